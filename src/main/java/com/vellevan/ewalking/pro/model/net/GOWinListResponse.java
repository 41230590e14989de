/*
 * Wraps a list of GOWinListItemResponse under info, on top of the BaseResponse20 fields.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

public class GOWinListResponse extends BaseResponse20 {
    private ArrayList<GOWinListItemResponse> info;

    public ArrayList<GOWinListItemResponse> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<GOWinListItemResponse> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // The output relies on each item's toString, and a null list prints as null.
        return "GOWinListResponse{" +
                "info=" + info +
                '}';
    }
}
