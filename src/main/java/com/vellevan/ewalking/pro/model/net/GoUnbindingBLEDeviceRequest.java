package com.vellevan.ewalking.pro.model.net;

public class GoUnbindingBLEDeviceRequest {
    private String user_id;
    private String code; // 设备 id
    private String device;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
