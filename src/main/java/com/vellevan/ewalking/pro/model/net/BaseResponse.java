/*
 * Holds a status code and message filled by hand from a fastjson JSONObject; initWithJsonObject
 * must run before the getters mean anything.
 */
package com.vellevan.ewalking.pro.model.net;

import com.alibaba.fastjson.JSONObject;

/**
 * 手动解析(fastjson)的返回的公共部分: code 为 1 表示成功.
 */
public class BaseResponse {

    private int code;
    private String msg;

    /**
     * A null obj throws NullPointerException; a missing code reads as 0, which isSuccess treats as
     * failure.
     */
    public void initWithJsonObject(JSONObject obj) {
        code = obj.getIntValue("code");
        msg = obj.getString("msg");
    }

    /**
     * Only exactly 1 counts as success; before initWithJsonObject, code is 0.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
