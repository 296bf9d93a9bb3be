/*
 * Bean for one entry in the user's own comment list. It carries what they wrote and when, the text
 * they answered, the author's nickname and avatar, and a link to the source through origin and
 * origin_id, with a flag for a deleted source.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 我的评论
 */
public class Mydiscuss {

    /**
     * The user's own text, as opposed to subject_content, which is the text being answered.
     */
    private String content;
    private String create_time;
    // 被评论的内容
    private String subject_content;
    private String nickname;
    private String avatar;
    // "diary", "chapter" or a comment
    private String origin;
    /**
     * Key of the item that origin names; the two are read as a pair to find the source.
     */
    private String origin_id;
    // 来源是否已删除
    private boolean origin_is_deleted;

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

    public String getSubject_content() {
        return subject_content;
    }

    public void setSubject_content(String subject_content) {
        this.subject_content = subject_content;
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

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    /**
     * A boolean read through getOrigin_is_deleted(), which keeps the JSON key "origin_is_deleted".
     */
    public boolean getOrigin_is_deleted() {
        return origin_is_deleted;
    }

    /**
     * A Java boolean field starts as false, so an entry whose source was never marked reads as not
     * deleted.
     */
    public void setOrigin_is_deleted(boolean origin_is_deleted) {
        this.origin_is_deleted = origin_is_deleted;
    }
}
