package com.vellevan.ewalking.pro.model.net;

/**
 * 公司自定义信息
 */
public class GoCompanyCustomResponse {
    private int goal; // 公司每日目标步数

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }
}
