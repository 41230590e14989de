/*
 * Request whose func starts as every_day_pace, with vcode copied from GOConstants.vcode at
 * construction. user_id, check_id and type stay null until set. All values are strings, type
 * included, so any number must be turned into text by the caller.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class GoGet7SetpDataRequest extends BaseRequest {
    private String func = "every_day_pace";
    private String vcode = GOConstants.vcode;
    private String user_id;
    private String check_id;
    /**
     * Kept as a string, and no allowed values are checked here.
     */
    private String type;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getCheck_id() {
        return check_id;
    }

    public void setCheck_id(String check_id) {
        this.check_id = check_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Quotes each value, so unset fields show as 'null'.
        return "GoGet7SetpDataRequest{" +
                "func='" + func + '\'' +
                ", vcode='" + vcode + '\'' +
                ", user_id='" + user_id + '\'' +
                ", check_id='" + check_id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
