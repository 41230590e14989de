package com.vellevan.ewalking.pro.model.net;

/**
 * 竞赛排行项
 */
public class GOMatchesListResponse {
    private int user_id;
    private int rank;
    private String name;
    private String group_name;
    private String icon;
    private String value;
    private String rate;

    public int getUser_id() {
        return user_id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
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
