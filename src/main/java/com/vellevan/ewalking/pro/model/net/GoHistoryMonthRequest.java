/*
 * Request whose func starts as calendar_month, with user_id and month as strings and no vcode
 * field. setFunc can replace the default function name.
 */
package com.vellevan.ewalking.pro.model.net;

public class GoHistoryMonthRequest extends BaseRequest {
    private String user_id;
    private String func = "calendar_month"; // 转换相应功能
    private String month;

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

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
