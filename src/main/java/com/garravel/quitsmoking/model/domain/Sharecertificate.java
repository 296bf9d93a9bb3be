/*
 * Bean for the data behind a shared quit certificate: serial number, text, signing time, subtitle
 * and the QR content in url, all Strings shown as given.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 分享证书
 */
public class Sharecertificate {

    // 二维码内容
    private String url;
    /**
     * Kept as text, so a number with leading zeros is not altered.
     */
    private String number;
    private String content;
    private String signing_time;
    private String subtitle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSigning_time() {
        return signing_time;
    }

    public void setSigning_time(String signing_time) {
        this.signing_time = signing_time;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
