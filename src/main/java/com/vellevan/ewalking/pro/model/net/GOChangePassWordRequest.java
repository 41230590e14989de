package com.vellevan.ewalking.pro.model.net;

public class GOChangePassWordRequest {
    private String user_id;
    private String vcode;
    private String old_password;
    private String password;
    private String password_confirmation;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }
}
