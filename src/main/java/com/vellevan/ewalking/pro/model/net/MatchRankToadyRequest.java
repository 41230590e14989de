/*
 * Ranking request with only user_id, vcode and currentMid, each null until set; unlike
 * MatchRankRequest it has no load_map or type.
 */
package com.vellevan.ewalking.pro.model.net;

public class MatchRankToadyRequest extends BaseRequest {

    /**
     * 用户 员工ID
     */
    private String user_id;

    private String vcode;

    /**
     * 本人当前比赛的中间位置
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

    public String getCurrentMid() {
        return currentMid;
    }

    public void setCurrentMid(String currentMid) {
        this.currentMid = currentMid;
    }
}
