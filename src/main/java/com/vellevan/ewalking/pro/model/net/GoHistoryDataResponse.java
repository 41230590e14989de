/*
 * Response on BaseResponse20 pairing a pace value with a map of string keys to HistoryDayStepInfo
 * entries, each holding its own pace and ds.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.TreeMap;

public class GoHistoryDataResponse extends BaseResponse20 {

    /**
     * A TreeMap iterates in string order of its keys. Nothing here ties the outer pace to the sum
     * of the entries' pace values.
     */
    private TreeMap<String, HistoryDayStepInfo> days;
    private int pace;

    public TreeMap<String, HistoryDayStepInfo> getDays() {
        return days;
    }

    public void setDays(TreeMap<String, HistoryDayStepInfo> days) {
        this.days = days;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public static class HistoryDayStepInfo {
        private int pace;
        private String ds;

        public int getPace() {
            return pace;
        }

        public void setPace(int pace) {
            this.pace = pace;
        }

        public String getDs() {
            return ds;
        }

        public void setDs(String ds) {
            this.ds = ds;
        }
    }
}
