/*
 * Response on BaseResponse20 with pace, a map of hour keys to counts, and a date string ds, as
 * sampled above the fields.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.TreeMap;

public class GoHistoryDataHoursResponse extends BaseResponse20 {
    /**
     * pace : 7290
     * hours : {"14":72,"16":443,"18":1542,"20":345,"08":245,"22":4,"10":546,"12":41}
     * ds : 20180301
     */

    // 头部数字显示的值
    private int pace;
    // 点状图展示的数据
    private TreeMap<String, Integer> hours;

    // 点击轨迹跳转的日期
    private String ds;

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    /**
     * Returns the live map. TreeMap sorts keys as strings, so a zero-padded "08" comes before
     * "10", but an unpadded "8" would sort after "22".
     */
    public TreeMap<String, Integer> getHours() {
        return hours;
    }

    public void setHours(TreeMap<String, Integer> hours) {
        this.hours = hours;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }
}
