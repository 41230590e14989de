/*
 * Builds a sync_data request that carries device_tokens, with user_id and vcode preset from
 * GOConstants when the object is created.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class GoUploadDeviceTokenRequest extends BaseRequest {

    private String func = "sync_data";
    /**
     * The value is read once, at construction; a later change to GOConstants does not reach a
     * request that already exists.
     */
    private String user_id = GOConstants.uid;
    private String vcode = GOConstants.vcode;
    private String device_tokens;

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getDevice_tokens() {
        return device_tokens;
    }

    /**
     * device_tokens stays null until this is called, and toString then prints it as 'null'.
     */
    public void setDevice_tokens(String device_tokens) {
        this.device_tokens = device_tokens;
    }

    @Override
    public String toString() {
        return "GoUploadDeviceTokenRequest{" +
                "func='" + func + '\'' +
                ", user_id='" + user_id + '\'' +
                ", vcode='" + vcode + '\'' +
                ", device_tokens='" + device_tokens + '\'' +
                '}';
    }
}
