package com.vellevan.ewalking.pro.model.net;

public class GoFeedZanRequest {
    private String user_id;
    private String fid;
    private String vcode;
    private int type; // 0 点赞, 1 取消
    private String func;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFunc(String func) {
        this.func = func;
    }
}
