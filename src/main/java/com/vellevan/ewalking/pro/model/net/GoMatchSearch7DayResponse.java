/*
 * Holds a map of per-day values for the preceding seven days and turns it into a list of
 * MatchCount rows. Because the map is a TreeMap, get7DayList emits rows in ascending key order.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GoMatchSearch7DayResponse extends BaseResponse20 {

    /**
     * One row of the list, holding the key and value of one map entry.
     */
    public static class MatchCount {

        /**
         * 日期
         */
        public String date;

        /**
         * 当天走了多少米
         */
        public long pace;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public long getPace() {
            return pace;
        }

        public void setPace(long pace) {
            this.pace = pace;
        }
    }


    /**
     * 前 7 天的数据
     */
    private TreeMap<String, Long> info;

    /**
     * Builds a new list on every call, but returns null instead of an empty list when info is null
     * or has no entries, so callers must check for null. With keys "20170102" and "20170101", the
     * rows come out 20170101 first and then 20170102, because TreeMap compares the Strings
     * character by character.
     */
    public List<MatchCount> get7DayList() {

        List<MatchCount> list = new ArrayList<MatchCount>();

        if (info != null && info.size() != 0) {

            for (Map.Entry<String, Long> entry : info.entrySet()) {

                MatchCount mc = new MatchCount();

                mc.date = entry.getKey();
                // The Long value is unboxed here, so a null value in the map throws
                // NullPointerException.
                mc.pace = entry.getValue();

                list.add(mc);

            }

            return list;
        }

        return null;
    }


    public TreeMap<String, Long> getInfo() {
        return info;
    }

    public void setInfo(TreeMap<String, Long> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "GoMatchSearch7DayResponse{" +
                "info=" + info +
                '}';
    }
}
