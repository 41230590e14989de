package com.vellevan.ewalking.pro.model.net;

public class GoXmDeviceBindRequest {
    private String user_id;
    private String grant_type;
    private String device;
    private String code;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
