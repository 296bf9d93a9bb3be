/*
 * Holds a user's profile and smoking details, all as Strings with plain getters and setters and no
 * validation. Every field is null until its setter runs.
 */
package com.garravel.quitsmoking.model.domain;

public class Userinfo {

    private String nickname;
    private String avatar;
    // 戒烟天数
    private String quit_smoke_day;
    // 戒烟金额
    private String quit_smole_money;
    // 戒烟目标
    private String quit_smole_target;
    // 戒烟原因
    private String quit_smoke_reason;
    // 香烟价格
    private String smoke_price;
    // 吸烟时间
    private String smoke_time;
    // 吸烟数量
    private String smoke_quantity;
    // 性别
    private String sex;
    // 是否已签到
    private String alreadyClockIn;

    /**
     * Clock-in state is text rather than a boolean, so code that checks it must compare the string
     * value and treat null as not yet known.
     */
    public String getAlreadyClockIn() {
        return alreadyClockIn;
    }

    public void setAlreadyClockIn(String alreadyClockIn) {
        this.alreadyClockIn = alreadyClockIn;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSmoke_time() {
        return smoke_time;
    }

    public void setSmoke_time(String smoke_time) {
        this.smoke_time = smoke_time;
    }

    public String getSmoke_quantity() {
        return smoke_quantity;
    }

    public void setSmoke_quantity(String smoke_quantity) {
        this.smoke_quantity = smoke_quantity;
    }

    /**
     * Price, time, quantity, day count and money amount are all Strings here, so any cost or
     * savings arithmetic has to parse them first and cope with null or malformed text.
     */
    public String getSmoke_price() {
        return smoke_price;
    }

    public void setSmoke_price(String smoke_price) {
        this.smoke_price = smoke_price;
    }

    public String getQuit_smoke_reason() {
        return quit_smoke_reason;
    }

    public void setQuit_smoke_reason(String quit_smoke_reason) {
        this.quit_smoke_reason = quit_smoke_reason;
    }

    public String getQuit_smole_target() {
        return quit_smole_target;
    }

    public void setQuit_smole_target(String quit_smole_target) {
        this.quit_smole_target = quit_smole_target;
    }

    public String getQuit_smole_money() {
        return quit_smole_money;
    }

    public void setQuit_smole_money(String quit_smole_money) {
        this.quit_smole_money = quit_smole_money;
    }

    public String getQuit_smoke_day() {
        return quit_smoke_day;
    }

    public void setQuit_smoke_day(String quit_smoke_day) {
        this.quit_smoke_day = quit_smoke_day;
    }

    /**
     * The accessors keep the field names with underscores, as in getQuit_smoke_day, rather than
     * converting them to camel case.
     */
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
}
