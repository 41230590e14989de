package com.vellevan.ewalking.pro.model.net;

public class LotteryRecordListResponse {
    private String desc;
    private int score;
    private int record_time; // 秒
    private String award;

    public String getDesc() {
        return desc;
    }

    public int getScore() {
        return score;
    }

    public int getRecord_time() {
        return record_time;
    }

    public String getAward() {
        return award;
    }
}
