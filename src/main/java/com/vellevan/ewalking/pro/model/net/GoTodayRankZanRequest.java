/*
 * Builds a rank_praise request in which func, user_id and vcode are preset when the object is
 * created, while p_uid and p_type stay null until the caller sets them.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class GoTodayRankZanRequest extends BaseRequest {

    private String func = "rank_praise";
    /**
     * Field initializers read GOConstants.uid and GOConstants.vcode at construction. A request
     * built before those values change keeps the old ones unless its setters are called.
     */
    private String user_id = GOConstants.uid;
    private String vcode = GOConstants.vcode;
    private String p_uid;
    private String p_type;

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

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an unset field prints as 'null'.
        return "GoTodayRankZanRequest{" +
                "func='" + func + '\'' +
                ", user_id='" + user_id + '\'' +
                ", vcode='" + vcode + '\'' +
                ", p_uid='" + p_uid + '\'' +
                ", p_type='" + p_type + '\'' +
                '}';
    }
}
