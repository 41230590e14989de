package com.vellevan.ewalking.pro.model.net;

public class GOMapRuleResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
