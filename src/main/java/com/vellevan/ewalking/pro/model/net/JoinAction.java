/*
 * Adds one int team_id to BaseResponse20; it reads as 0 when not set.
 */
package com.vellevan.ewalking.pro.model.net;

public class JoinAction extends BaseResponse20 {

    private int team_id;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }
}
