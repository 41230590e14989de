/*
 * Holds the logged-in user's profile, filled from the login reply and stored as JSON in the user
 * file. Fields follow the server's snake_case names, and getters and setters give the JSON library
 * access to each one. isNeedShowGuide derives its answer from height, weight and birthday, and is
 * kept out of the JSON output.
 */
package com.vellevan.ewalking.pro.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录用户信息(登录返回的 info, 也以 JSON 保存在用户文件 user_info 中)
 */
public class UserInfo {
    /**
     * Ids are kept as strings, not numbers, for uid, company_id, organize_id and group_id alike.
     */
    private String uid;
    private String vcode;
    private String name;
    private String nickname;
    private String icon;
    private int sex; // 0女 1男
    private String phone;
    private String email;
    /**
     * A missing goal reads as 0.
     */
    private int goal; // 每日目标步数
    private int score;
    private String company_id;
    private String company_name;
    private String organize_id;
    private String group_id;
    private String group_name;
    private String location;
    /**
     * Both null and an empty string count as not filled in by isNeedShowGuide.
     */
    private String birthday;
    /**
     * Floats default to 0 when absent, and isNeedShowGuide treats 0 or less as not filled in.
     */
    private float height;
    private float weight;
    private String device_card;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGoal() {
        return goal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getOrganize_id() {
        return organize_id;
    }

    public void setOrganize_id(String organize_id) {
        this.organize_id = organize_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setDevice_card(String device_card) {
        this.device_card = device_card;
    }

    /** 身高、体重、生日未填写时需先走资料引导 */
    @JSONField(serialize = false)
    public boolean isNeedShowGuide() {
        // True when any one of the three is missing, e.g. height 170, weight 0 and birthday set
        // gives true. serialize = false stops this derived value from being written as an extra
        // needShowGuide property.
        return height <= 0 || weight <= 0 || birthday == null || birthday.length() == 0;
    }
}
