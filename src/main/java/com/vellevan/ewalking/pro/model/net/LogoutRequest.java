/*
 * Logout request whose func is fixed at "logout" with no setter, so user_id is the only field
 * callers set.
 */
package com.vellevan.ewalking.pro.model.net;

public class LogoutRequest extends BaseRequest {

    /**
     * 用户 员工ID
     */
    private String user_id;

    /**
     * 用户操作
     */
    private String func = "logout";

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
