package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

/**
 * 我的签到记录
 */
public class GOSignInInfoMyHistoryBean {
    private String name;
    private String icon;
    private String company_name;
    private int sign_in_num;
    private ArrayList<SignInfoHistoryBean> sign_in_lists;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getSign_in_num() {
        return sign_in_num;
    }

    public ArrayList<SignInfoHistoryBean> getSign_in_lists() {
        return sign_in_lists;
    }

    public static class SignInfoHistoryBean {
        private String activity_name;
        private String sign_in_time;
        private String sign_in_address;

        public String getActivity_name() {
            return activity_name;
        }

        public String getSign_in_time() {
            return sign_in_time;
        }

        public String getSign_in_address() {
            return sign_in_address;
        }
    }
}
