/*
 * Bean for the update check reply: newest version name, release notes and download address, all as
 * text. Comparing with the installed version happens outside this class.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 版本更新
 */
public class Versionindex {

    // 最新版本号
    private String version_name;
    // 更新内容
    private String describe;
    // 下载地址
    private String url;

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
