package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

/**
 * 画画竞赛的地图: 底图及路线上的点(其中部分为关卡)
 */
public class GOGodMapDrawResponse {
    private String map_url;
    private int map_width;
    private int map_height;
    private ArrayList<GOMapCheckPointDrawResponse> dot_list;

    public String getMap_url() {
        return map_url;
    }

    public void setMap_url(String map_url) {
        this.map_url = map_url;
    }

    public int getMap_width() {
        return map_width;
    }

    public void setMap_width(int map_width) {
        this.map_width = map_width;
    }

    public int getMap_height() {
        return map_height;
    }

    public void setMap_height(int map_height) {
        this.map_height = map_height;
    }

    public ArrayList<GOMapCheckPointDrawResponse> getDot_list() {
        return dot_list;
    }

    public void setDot_list(ArrayList<GOMapCheckPointDrawResponse> dot_list) {
        this.dot_list = dot_list;
    }

    public static class GOMapCheckPointDrawResponse {
        private double x;
        private double y;
        private boolean isLevel;

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public void setIsLevel(boolean isLevel) {
            this.isLevel = isLevel;
        }
    
            public boolean getIsLevel() {
                return isLevel;
            }
    }
}
