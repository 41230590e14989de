package com.vellevan.ewalking.pro.model.net;

public class GoHistoryRankItemResponse {
    private String name;
    private int is_team;
    private int me_rank;
    private int total_count;

    public String getName() {
        return name;
    }

    public int getIs_team() {
        return is_team;
    }

    public int getMe_rank() {
        return me_rank;
    }

    public int getTotal_count() {
        return total_count;
    }
}
