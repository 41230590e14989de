/*
 * Request whose func starts as calendar_day, with user_id and day as strings. Unlike several other
 * requests, it has no vcode field.
 */
package com.vellevan.ewalking.pro.model.net;

public class GoHistoryDayRequest extends BaseRequest {
    private String user_id;
    private String func = "calendar_day"; // 转换相应功能
    private String day;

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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
