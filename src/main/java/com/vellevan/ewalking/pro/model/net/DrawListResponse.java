/*
 * Holds the list of draw pools for one match, with its name, id and score fields; getTakeNeedScore
 * works out the points needed from the first pool.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

public class DrawListResponse {
    private ArrayList<LuckDrawDetailResponses> pools;
    private String match_name;
    private int mid;
    private int match_score;
    private int score = 0;// 当前登录用户所持有积分
    private int score_type;
    private String show_at;

    // 获取所需要的积分
    public int getTakeNeedScore(){
        // Returns the first pool's score, or 0 when pools is null or empty; for pools scored 30
        // and 50 the result is 30, and the later pools are never read.
        int needScore = 0;
        if (pools != null && pools.size() > 0)
            needScore = pools.get(0).getScore();
        return needScore;
    }

    public int getScore() {
        return score;
    }
    private int take_need_score;




    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns the list itself, null if unset, so changes made through it alter this object.
     */
    public ArrayList<LuckDrawDetailResponses> getPools() {
        return pools;
    }

    public void setPools(ArrayList<LuckDrawDetailResponses> pools) {
        this.pools = pools;
    }

    public String getMatch_name() {
        return match_name;
    }

    public void setMatch_name(String match_name) {
        this.match_name = match_name;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getMatch_score() {
        return match_score;
    }

    public void setMatch_score(int match_score) {
        this.match_score = match_score;
    }

    public int getScore_type() {
        return score_type;
    }

    public void setScore_type(int score_type) {
        this.score_type = score_type;
    }

    public String getShow_at() {
        return show_at;
    }

    public void setShow_at(String show_at) {
        this.show_at = show_at;
    }

    /**
     * Prints only pools, match_name and mid, leaving out the score fields; each pool prints
     * through its own toString.
     */
    @Override
    public String toString() {
        return "DrawListResponse{" +
                "pools=" + pools +
                ", match_name='" + match_name + '\'' +
                ", mid=" + mid +
                '}';
    }
}
