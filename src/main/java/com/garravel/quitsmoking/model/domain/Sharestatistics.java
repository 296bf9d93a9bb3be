/*
 * Bean for a shared quit-smoking tally: day, hour and mini as separate text values, a message, and
 * the QR content in url.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 分享戒烟统计
 */
public class Sharestatistics {

    /**
     * Held as separate Strings, so a display joins them itself rather than splitting one duration.
     */
    private String day;
    private String hour;
    private String mini;
    private String content;
    // 二维码内容
    private String url;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMini() {
        return mini;
    }

    public void setMini(String mini) {
        this.mini = mini;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
