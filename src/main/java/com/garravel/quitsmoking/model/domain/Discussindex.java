/*
 * Holds discussion home-page state: two flags, both false by default, and three String values that
 * stay null until set.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 讨论首页信息
 */
public class Discussindex {

    /**
     * The getter is isReceived() and the setter is setReceived(), so bean-style tools see this
     * flag as the property "received", not "isReceived". canReceived keeps its full name.
     */
    private boolean isReceived;
    private boolean canReceived;
    private String number;
    private String signing_time;
    private String content;

    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean received) {
        isReceived = received;
    }

    public boolean isCanReceived() {
        return canReceived;
    }

    public void setCanReceived(boolean canReceived) {
        this.canReceived = canReceived;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSigning_time() {
        return signing_time;
    }

    public void setSigning_time(String signing_time) {
        this.signing_time = signing_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
