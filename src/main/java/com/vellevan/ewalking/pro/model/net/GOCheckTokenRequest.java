package com.vellevan.ewalking.pro.model.net;

public class GOCheckTokenRequest {
    private int token;
    private long phone;
    private String email;

    public void setToken(int token) {
        this.token = token;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
