/*
 * Write-only request body for binding a Bluetooth device: fields have setters but no getters.
 */
package com.vellevan.ewalking.pro.model.net;

/**
 * func and type come from the caller as given; this class does not check them.
 */
public class BindingBLEDeviceRequest {
    private String user_id;
    private String code; // 设备 id
    private String func;
    private int type;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
