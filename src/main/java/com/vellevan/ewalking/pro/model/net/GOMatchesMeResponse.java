package com.vellevan.ewalking.pro.model.net;

/**
 * 竞赛排行中我的一项
 */
public class GOMatchesMeResponse {
    private int rank;
    private String name;
    private String group_name;
    private String icon;
    private String value;
    private String rate;

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public String getRate() {
        return rate;
    }
}
