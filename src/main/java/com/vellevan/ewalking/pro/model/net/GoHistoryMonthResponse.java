/*
 * Response on BaseResponse20 with a pace and a sorted map of day keys to counts, plus an array
 * view of those counts.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GoHistoryMonthResponse extends BaseResponse20 {

    /**
     * "31": 0,
     * "30": 0,
     * "04": 94235,
     * "05": 51002,
     * "06": 63031,
     * "07": 73687,
     * "01": 73026,
     * "29": 0
     */

    // 头部数字显示的值
    private int pace;
    // 点状图展示的数据
    private TreeMap<String, Integer> days;

    public TreeMap<String, Integer> getDays() {
        return days;
    }

    public void setDays(TreeMap<String, Integer> days) {
        this.days = days;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    /**
     * Returns null, not an empty array, when days is null or empty. Values come out in string
     * order of the keys and are packed without gaps, so index k is the k-th present key, not day
     * k+1. With the sample above, reData[0] is 73026 for "01" and reData[1] is 94235 for "04".
     */
    public int[] getDayDataArray() {
        if (days == null || days.size() == 0) {
            return null;
        }

        int[] reData = new int[days.size()];
        Set<Map.Entry<String, Integer>> values = days.entrySet();

        int index = 0;
        for (Map.Entry<String, Integer> data : values) {
            reData[index] = data.getValue();
            index++;
        }

        return reData;
    }
}
