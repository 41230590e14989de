package com.vellevan.ewalking.pro.model.net;

public class GOSportDataBean {
    private String title;
    private String content;
    private String thumbnails;
    private String links;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getLinks() {
        return links;
    }
}
