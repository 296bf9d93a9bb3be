/*
 * Plain holder for one course's fields, each a String with a matching getter and setter that keep
 * the underscore names. The accessors do no validation, and every field stays null until it is
 * set.
 */
package com.garravel.quitsmoking.model.domain;

/**
 * 课程
 */
public class Course {
    private String id;
    private String title;
    /**
     * The counts here are kept as text, so a caller that needs arithmetic must parse them and
     * handle null or non-numeric values itself.
     */
    private String course_number;
    private String like_number;
    private String play_number;
    private String player_number;
    private String comment_number;
    /**
     * Stored as a String rather than a boolean, so callers have to compare its text and treat null
     * as unknown.
     */
    private String learned;// 是否学过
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
    public String getCourse_number() {
        return course_number;
    }
    public void setCourse_number(String course_number) {
        this.course_number = course_number;
    }
    public String getLike_number() {
        return like_number;
    }
    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }
    public String getPlay_number() {
        return play_number;
    }
    public void setPlay_number(String play_number) {
        this.play_number = play_number;
    }
    public String getPlayer_number() {
        return player_number;
    }
    public void setPlayer_number(String player_number) {
        this.player_number = player_number;
    }
    public String getComment_number() {
        return comment_number;
    }
    public void setComment_number(String comment_number) {
        this.comment_number = comment_number;
    }

    public String getLearned() {
        return learned;
    }

    public void setLearned(String learned) {
        this.learned = learned;
    }
}
