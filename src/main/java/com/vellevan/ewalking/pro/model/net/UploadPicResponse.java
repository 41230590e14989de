package com.vellevan.ewalking.pro.model.net;

import java.util.List;

public class UploadPicResponse {
    private List<String> url;

    public List<String> getUrl() {
        return url;
    }
}
