/*
 * Bean for one comment as read from JSON: author nickname and avatar, text, creation time and
 * counters, all as Strings. Discussinfo reuses it unchanged, and RijiData extends it with reads,
 * pictures and an own-entry flag.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 评论
 */
public class Diary {

    /**
     * Identifier held as a String, so equality checks need equals rather than ==.
     */
    private String id;
    private String nickname;
    private String avatar;
    private String content;
    private String create_time;
    /**
     * Counters are decimal text, so adjusting one after a like means parsing it and writing a
     * String back, e.g. "4" becomes "5".
     */
    private String comment_number;
    private String like_number;
    // "1" = liked, "0" = not
    private String already_like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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
}
