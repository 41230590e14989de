/*
 * Request on BaseRequest with four string fields: func, user_id, vcode and mid. Unlike the feed
 * requests, func has no default here, so it stays null until setFunc is called.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class GoCompetitionSearchRequest extends BaseRequest {
    private String func;
    private String user_id;
    /**
     * Copied from GOConstants.vcode when the object is built, so a later change to that static
     * value doesn't reach requests already created.
     */
    private String vcode = GOConstants.vcode;
    private String mid;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    @Override
    public String toString() {
        return "GoCompetitionSearchRequest{" +
                "func='" + func + '\'' +
                ", user_id='" + user_id + '\'' +
                ", vcode='" + vcode + '\'' +
                ", mid='" + mid + '\'' +
                '}';
    }
}
