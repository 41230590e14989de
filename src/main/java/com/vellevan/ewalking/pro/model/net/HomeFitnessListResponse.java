package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

/**
 * 云健身分类
 */
public class HomeFitnessListResponse {
    private CategoryInfo category_info;
    private ArrayList<HomeFitnessListItemResponse> data;

    public CategoryInfo getCategory_info() {
        return category_info;
    }

    public ArrayList<HomeFitnessListItemResponse> getData() {
        return data;
    }

    public static class CategoryInfo {
        private String banner;
        private String jump;

        public String getBanner() {
            return banner;
        }

        public String getJump() {
            return jump;
        }
    }

    public static class HomeFitnessListItemResponse {
        private int class_id;
        private String class_name;
        private String class_banner;
        private String class_path;
        private int class_level;
        private long class_length; // 秒
        private int class_play_num;
        private String category_logo;
        private String category_company_name;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getClass_banner() {
            return class_banner;
        }

        public String getClass_path() {
            return class_path;
        }

        public int getClass_level() {
            return class_level;
        }

        public long getClass_length() {
            return class_length;
        }

        public int getClass_play_num() {
            return class_play_num;
        }

        public String getCategory_logo() {
            return category_logo;
        }

        public String getCategory_company_name() {
            return category_company_name;
        }
    }
}
