package com.vellevan.ewalking.pro.model.net;

public class GOResetPwdRequest {
    private String token;
    private String phone;
    private String email;
    private String password;
    private String password_confirmation;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword_confirmation(String password_confirmation) {
        this.password_confirmation = password_confirmation;
    }
}
