/*
 * Shapes one day of step data for storage as JSON: StepDay holds a list of StepPeriod, and each
 * period has a start, a length and a count. The outer class only groups the two nested types and
 * has no fields.
 */
package com.vellevan.ewalking.pro.entity;

import java.util.List;

/**
 * 一天的分段步数(以 JSON 存成按日期命名的文件)
 */
public class StepsOfADay {

    /** 一天: 各时间段 */
    public static class StepDay {
        private List<StepPeriod> steps;

        /**
         * No-arg constructor and setters let a JSON mapper rebuild the object field by field.
         */
        public StepDay() {
        }

        public StepDay(List<StepPeriod> steps) {
            this.steps = steps;
        }

        public List<StepPeriod> getSteps() {
            return steps;
        }

        public void setSteps(List<StepPeriod> steps) {
            this.steps = steps;
        }
    }

    /** 一段: 开始时间(毫秒)、时长(秒)、步数 */
    public static class StepPeriod {
        /**
         * Start is in milliseconds but duration is in seconds, so the end is start + duration *
         * 1000, e.g. 1000000 with 60 ends at 1060000.
         */
        private long start;
        private long duration;
        private int count;

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
