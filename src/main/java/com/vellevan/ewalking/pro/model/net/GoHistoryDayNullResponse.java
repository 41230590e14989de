/*
 * Response on BaseResponse20 holding a single ds and pace pair inside a static nested class.
 */
package com.vellevan.ewalking.pro.model.net;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 历史数据页面当天数据为空的转换类
 */

public class GoHistoryDayNullResponse extends BaseResponse20 {

    /**
     * fastjson fills this field from the JSON key info, so renaming the Java field leaves the wire
     * name unchanged.
     */
    @JSONField(name = "info")
    private TempHistoryDayInfo tempHistoryDay;

    public TempHistoryDayInfo getTempHistoryDay() {
        return tempHistoryDay;
    }

    public void setTempHistoryDay(TempHistoryDayInfo tempHistoryDay) {
        this.tempHistoryDay = tempHistoryDay;
    }

    /**
     * A static nested class, so it can be built without an enclosing response object.
     */
    public static class TempHistoryDayInfo {
        private String ds;
        private int pace;

        public String getDs() {
            return ds;
        }

        public void setDs(String ds) {
            this.ds = ds;
        }

        public int getPace() {
            return pace;
        }

        public void setPace(int pace) {
            this.pace = pace;
        }
    }
}
