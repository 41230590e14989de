package com.vellevan.ewalking.pro.model.net;

public class GoMyPrizeResponse {
    private String name;
    private String icon;
    private long time; // 秒
    private String source_name;
    private int gate_number;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getTime() {
        return time;
    }

    public String getSource_name() {
        return source_name;
    }

    public int getGate_number() {
        return gate_number;
    }
}
