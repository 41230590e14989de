package com.vellevan.ewalking.pro.model.net;

/**
 * 中奖名单项
 */
public class GOWinListItemResponse {
    private int id;
    private String name;
    private String icon;
    private String prize_name;
    private long date_at; // 秒

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public long getDate_at() {
        return date_at;
    }
}
