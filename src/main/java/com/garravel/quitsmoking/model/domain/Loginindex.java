package com.garravel.quitsmoking.model.domain;

/**
 * 登录结果
 */
public class Loginindex {

    private String token;
    // 是否已绑定手机
    private boolean hasMobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The accessors are isHasMobile() and setHasMobile(), so the JSON key stays "hasMobile".
     */
    public boolean isHasMobile() {
        return hasMobile;
    }

    public void setHasMobile(boolean hasMobile) {
        this.hasMobile = hasMobile;
    }
}
