package com.vellevan.ewalking.pro.model.net;

public class GOComProContentItem {
    private String subTitle;
    private String desc;

    public String getSubTitle() {
        return subTitle;
    }

    public String getDesc() {
        return desc;
    }
}
