/*
 * Holds one score-match summary: its name, summed score and map id, all read and written through
 * plain accessors.
 */
package com.vellevan.ewalking.pro.model.net;

import java.io.Serializable;

/**
 * 我的积分赛事
 */
public class GOScoreMyBean implements Serializable{

    /***
     * 属性
     “sum_score”-->总积分
     “mid”-->地图id
     “match_name”-->赛事名称
     */

    private String match_name;
    private int sum_score;
    /**
     * mid is an int here, while GOMatchesRankRequest holds mid as a String, so passing it on needs
     * a conversion such as String.valueOf(mid).
     */
    private int mid;

    public String getMatch_name() {
        return match_name;
    }

    public void setMatch_name(String match_name) {
        this.match_name = match_name;
    }

    public int getSum_score() {
        return sum_score;
    }

    public void setSum_score(int sum_score) {
        this.sum_score = sum_score;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}
