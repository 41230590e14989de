package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

/**
 * 抽奖池
 */
public class LuckDrawDetailResponses {
    private String id;
    private int type;
    private int score;
    private int remain; // 剩余次数, -1 不限
    private ArrayList<LuckDrawDetailInResponse> admin_prize;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public int getRemain() {
        return remain;
    }

    public ArrayList<LuckDrawDetailInResponse> getAdmin_prize() {
        return admin_prize;
    }
}
