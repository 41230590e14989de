/*
 * Adds to BaseResponse20 an info list of DrawListResponse items; it is returned as stored and is
 * null when absent.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

public class LuckDrawListResponse extends BaseResponse20 {
    private ArrayList<DrawListResponse> info;

    public ArrayList<DrawListResponse> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<DrawListResponse> info) {
        this.info = info;
    }

}
