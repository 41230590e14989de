/*
 * Wraps the info list of GOComProListResponse groups; getInfo returns the stored list, or null
 * when none was set, and toString prints it.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

/**
 * 问题列表 问题和回复
 */
public class GOCommentProblemResponse {
    private ArrayList<GOComProListResponse> info;
    
    public ArrayList<GOComProListResponse> getInfo() {
        return info;
    }
    
    public void setInfo(ArrayList<GOComProListResponse> info) {
        this.info = info;
    }
    
    @Override
    public String toString() {
        return "GOCommentProblemResponse{" +
            "info=" + info +
            '}';
    }
}
