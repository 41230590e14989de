package com.vellevan.ewalking.pro.model.net;

import java.util.List;

/**
 * 往期竞赛排行
 */
public class GoMatchSearchResponse {

    public static class SearchInfo {
        private SearchInfoMe me;
        private List<SearchInfoObj> list;

        public SearchInfoMe getMe() {
            return me;
        }

        public List<SearchInfoObj> getList() {
            return list;
        }
    }

    public static class SearchInfoMe {
        private int rank;
        private long pace;
        private String rate;

        public int getRank() {
            return rank;
        }

        public long getPace() {
            return pace;
        }

        public String getRate() {
            return rate;
        }
    }

    public static class SearchInfoObj {
        private String user_id;
        private String name;
        private String group_name;
        private String icon;
        private long pace;
        private String rate;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getIcon() {
            return icon;
        }

        public long getPace() {
            return pace;
        }

        public String getRate() {
            return rate;
        }
    }
}
