/*
 * Holds two prompt values as Strings, both null until set. The accessors store and return them
 * unchanged, which leaves any reading of their text to callers.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 是否弹窗
 */
public class Promptinfo {
    /**
     * 弹窗提示
     */
    private String popUpPrompt;
    /**
     * 好评提示
     */
    private String favorableComments;

    public String getPopUpPrompt() {
        return popUpPrompt;
    }

    public void setPopUpPrompt(String popUpPrompt) {
        this.popUpPrompt = popUpPrompt;
    }

    public String getFavorableComments() {
        return favorableComments;
    }

    public void setFavorableComments(String favorableComments) {
        this.favorableComments = favorableComments;
    }
}
