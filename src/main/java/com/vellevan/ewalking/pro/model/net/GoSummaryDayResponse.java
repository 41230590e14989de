/*
 * Holds step summaries keyed by String. Each TodayStepInfo carries a total, an hourly map, a ds
 * string and an upload time.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.HashMap;

public class GoSummaryDayResponse {

    private HashMap<String, TodayStepInfo> info;

    /**
     * The numbers default to 0, and the hours map and ds to null, when not set; getHours returns
     * the live map, not a copy.
     */
    public static class TodayStepInfo {

        /**
         * 总步数
         */
        private int pace;

        /**
         * 每小时步数
         */
        private HashMap<String, Integer> hours;

        private String ds;

        private long upload_time;

        public int getPace() {
            return pace;
        }

        public void setPace(int pace) {
            this.pace = pace;
        }

        public HashMap<String, Integer> getHours() {
            return hours;
        }

        public void setHours(HashMap<String, Integer> hours) {
            this.hours = hours;
        }

        public String getDs() {
            return ds;
        }

        public void setDs(String ds) {
            this.ds = ds;
        }

        public long getUpload_time() {
            return upload_time;
        }

        public void setUpload_time(long upload_time) {
            this.upload_time = upload_time;
        }
    }


    /**
     * Returns the map as stored; it is null until set.
     */
    public HashMap<String, TodayStepInfo> getInfo() {
        return info;
    }

    public void setInfo(HashMap<String, TodayStepInfo> info) {
        this.info = info;
    }
}
