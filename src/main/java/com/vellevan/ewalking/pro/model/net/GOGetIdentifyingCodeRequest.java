package com.vellevan.ewalking.pro.model.net;

public class GOGetIdentifyingCodeRequest {
    private String user_id;
    private String func;
    private long phone;
    private String email;
    private String vcode;
    private int token;
    private String old_password;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }
}
