/*
 * Request carrying a user id, with func fixed to "check" because the field has no setter.
 */
package com.vellevan.ewalking.pro.model.net;

public class VersionSettingRequest extends BaseRequest {
    private String user_id;
    private String func = "check";

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFunc() {
        return func;
    }
}
