/*
 * Bean for sharing a course chapter: cover image address, title, HTML description and the link to
 * share, all Strings.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 分享课程
 */
public class Sharechapter {

    // 封面地址
    private String image;
    private String title;
    // HTML text
    private String describe;
    /**
     * The address the share points at; image is only the cover.
     */
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
