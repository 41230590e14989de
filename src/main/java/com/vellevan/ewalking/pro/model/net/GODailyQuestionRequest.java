/*
 * A request body whose func defaults to day_answer, with user_id and vcode copied from GOConstants
 * when the instance is created; the setters replace any of them.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.GOConstants;

public class GODailyQuestionRequest extends BaseRequest{
    private String func = "day_answer";
    /**
     * Read once at construction, so an instance built before GOConstants.uid changes keeps the
     * earlier value.
     */
    private String user_id = GOConstants.uid;
    private String vcode = GOConstants.vcode;
    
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
    
    @Override
    public String toString() {
        return "GODailyQuestionRequest{" +
            "func='" + func + '\'' +
            ", user_id='" + user_id + '\'' +
            ", vcode='" + vcode + '\'' +
            '}';
    }
}
