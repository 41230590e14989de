package com.vellevan.ewalking.pro.model.net;

/**
 * 比赛下的排行(个人/团队/公司)
 */
public class GOGodMapMatchResponse {
    private int id;
    private int mid;
    private int type;
    private String name;
    private int isMatchMap;

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIsMatchMap() {
        return isMatchMap;
    }
}
