/*
 * Holds three message counts plus a score and a time, nested in a MessageCountInfo under info;
 * getInfo returns null until info is set.
 */
package com.vellevan.ewalking.pro.model.net;

/**
 * 消息数量返回
 */
public class GoMessageCountResponse {

    private MessageCountInfo info;

    public MessageCountInfo getInfo() {
        return info;
    }

    public void setInfo(MessageCountInfo info) {
        this.info = info;
    }

    /**
     * The three counts and the time are primitives and read as 0 when not set. Score is an Integer
     * and reads as null, so unboxing getScore into an int without a check throws
     * NullPointerException.
     */
    public static class MessageCountInfo {

        private Integer score;
        private int comm_count;
        private int sys_count;
        private int praise_count;
        private long time;

        public Integer getScore() {
            return score;
        }

        public void setScore(Integer score) {
            this.score = score;
        }

        public int getComm_count() {
            return comm_count;
        }

        public void setComm_count(int comm_count) {
            this.comm_count = comm_count;
        }

        public int getSys_count() {
            return sys_count;
        }

        public void setSys_count(int sys_count) {
            this.sys_count = sys_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
