/*
 * Plain bean for one course chapter as read from JSON. Every field is held as a String, including
 * counts, flags and the length in seconds, so callers parse numbers such as time and compare flags
 * such as already_like as text.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 课程章节
 */
public class Chapter {

    /**
     * Identifier kept as a String, so comparisons with preId or nextId need equals, not ==.
     */
    private String id;
    private String title;
    // HTML text
    private String describe;
    // 音频地址
    private String url;
    // 时长，整秒数
    private String time;
    /**
     * Play, comment and like counts arrive as decimal text, so changing one means parsing it and
     * storing a String back, e.g. "12" becomes "13".
     */
    private String play_number;
    private String comment_number;
    private String like_number;
    // "1" = liked, "0" = not
    private String already_like;
    // 上一节，空 = 没有
    private String preId;
    // 下一节，空 = 没有
    private String nextId;
    // "0" = not finished
    private String is_end;

    /**
     * Accessor names keep the underscores of the fields, so bean-style mapping uses keys such as
     * play_number and is_end unchanged.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlay_number() {
        return play_number;
    }

    public void setPlay_number(String play_number) {
        this.play_number = play_number;
    }

    public String getComment_number() {
        return comment_number;
    }

    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getLike_number() {
        return like_number;
    }

    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }

    public String getAlready_like() {
        return already_like;
    }

    public void setAlready_like(String already_like) {
        this.already_like = already_like;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }
}
