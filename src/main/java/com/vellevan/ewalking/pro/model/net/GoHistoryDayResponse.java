/*
 * Response on BaseResponse20 with a pace, a date string ds, and hours, a map of string keys to
 * counts. getDayDataArray folds that map into 24 slots, following the key order in
 * GoStepDataManager.periodSectionStrArray.
 */
package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.core.GoStepDataManager;

import java.util.HashMap;

public class GoHistoryDayResponse extends BaseResponse20 {

    /**
     * pace : 7290
     * hours : {"14":72,"16":443,"18":1542,"20":345,"08":245,"22":4,"10":546,"12":41}
     * ds : 20180301
     */

    // 头部数字显示的值
    private int pace;
    // 点状图展示的数据
    private HashMap<String, Integer> hours;

    // 点击轨迹跳转的日期
    private String ds;

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public HashMap<String, Integer> getHours() {
        return hours;
    }

    public void setHours(HashMap<String, Integer> hours) {
        this.hours = hours;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    /**
     * Always returns a fresh 24-element array. It is all zeros when hours is null or empty;
     * otherwise slot i holds the sum of the values found for the table entries at positions 2i and
     * 2i+1. Keys absent from the table are ignored.
     */
    public int[] getDayDataArray() {
        int[] reData = new int[24];
        if (hours == null || hours.size() == 0) {
            return reData;
        }

        // The table's index picks the slot, so the table must hold at most 48 keys or the write
        // overflows. The HashMap's lack of order doesn't matter here.
        int[] array48 = new int[48];
        //按时段表的顺序取出各半小时的数据
        for (int i = 0; i < GoStepDataManager.periodSectionStrArray.length; i++) {
            String key = GoStepDataManager.periodSectionStrArray[i];
            if (hours.containsKey(key)) {
                // If a key is present but maps to null, unboxing the value throws
                // NullPointerException.
                array48[i] = hours.get(key);
            }
        }
        //将48变换为24
        for (int i = 0; i < 24; i++) {
            // For example, if the keys at table positions 16 and 17 map to 245 and 100, reData[8]
            // becomes 345.
            reData[i] = array48[i * 2] + array48[i * 2 + 1];
        }

        return reData;
    }
}
