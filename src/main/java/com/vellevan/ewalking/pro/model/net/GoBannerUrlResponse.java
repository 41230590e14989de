package com.vellevan.ewalking.pro.model.net;

public class GoBannerUrlResponse {
    private String url;
    private String redirect;

    public String getUrl() {
        return url;
    }

    public String getRedirect() {
        return redirect;
    }
}
