package com.vellevan.ewalking.pro.model.net;

public class GOScoreRankItemResponse {
    private int id;
    private int mid;
    private String alias;

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public String getAlias() {
        return alias;
    }
}
