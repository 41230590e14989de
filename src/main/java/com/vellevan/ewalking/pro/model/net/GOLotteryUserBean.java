package com.vellevan.ewalking.pro.model.net;

public class GOLotteryUserBean {
    private String name;
    private String prize_name;
    private String prize_url;
    private int get_time; // 秒

    public String getName() {
        return name;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public String getPrize_url() {
        return prize_url;
    }

    public int getGet_time() {
        return get_time;
    }
}
