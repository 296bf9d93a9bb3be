/*
 * Carries a single common_token string, which stays null until setCommon_token is called.
 */
package com.garravel.quitsmoking.model.domain;

public class Configindex {

    private String common_token;

    public String getCommon_token() {
        return common_token;
    }

    public void setCommon_token(String common_token) {
        this.common_token = common_token;
    }
}
