package com.vellevan.ewalking.pro.model.net;

/**
 * 比赛菜单项, id: 1 排行 2 奖品 3 规则 4 介绍 5 分享 7 第二排 8 徽章
 */
public class GOGodMapMatchMenuResponse {
    private int id;

    public int getId() {
        return id;
    }
}
