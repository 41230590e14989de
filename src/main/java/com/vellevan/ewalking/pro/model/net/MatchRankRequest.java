/*
 * Ranking request holding user_id, vcode, a load_map mode, a type and currentMid; none has a
 * default, and all are set by callers through setters.
 */
package com.vellevan.ewalking.pro.model.net;

public class MatchRankRequest extends BaseRequest {


    private String user_id;
    private String vcode;

    /**
     *  1:取7条:(id前后各三条)
     *  2:取id前7条；3:取id后7条
     */
    private int load_map;

    /**
     * 1:综合赛
     */
    private String type;

    /**
     * 当前终点赛mid,id(本人当前比赛的中间位置)
     */
    private String currentMid;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * load_map defaults to 0, which is none of the modes 1, 2 or 3 listed on the field, so set it
     * explicitly.
     */
    public int getLoad_map() {
        return load_map;
    }

    public void setLoad_map(int load_map) {
        this.load_map = load_map;
    }

    /**
     * type is a String, so the combined-race value is "1", not the int 1.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrentMid() {
        return currentMid;
    }

    public void setCurrentMid(String currentMid) {
        this.currentMid = currentMid;
    }
}
