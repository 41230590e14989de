package com.vellevan.ewalking.pro.model.net;

public class GoWalkGoldRecordResponse {
    private String desc;
    private String date;
    private int money;

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public int getMoney() {
        return money;
    }
}
