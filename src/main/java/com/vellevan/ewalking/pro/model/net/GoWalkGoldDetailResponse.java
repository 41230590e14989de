/*
 * Holds a gold-coin reward summary on top of BaseResponse: daily and total amounts, two caps,
 * three time strings and a list of rule texts. Each value has a plain getter and setter with no
 * checks or derived values, so the int amounts read as 0, and the strings and list as null, when
 * not set.
 */
package com.vellevan.ewalking.pro.model.net;

import java.util.ArrayList;

public class GoWalkGoldDetailResponse extends BaseResponse {

    /**
     * 某天公司对单个员工步数奖励 多少金币
     */
    private int company_get_gold_number;

    /**
     * 某天获取多少金币
     */
    private int money;

    /**
     * 一共获取了多少金币
     */
    private int get_total_money;

    /**
     * 公司奖励单个员工多步步数上限
     */
    private int personal_max_money;

    /**
     * 系统奖励单个员工最多金币数量
     */
    private int system_max_money;

    /**
     * 活动开始时间
     */
    private String start_time;

    /**
     * 结束时间
     */
    private String end_time;

    /**
     * 到期时间
     */
    private String invalid_time;

    /**
     * 规则内容
     */
    private ArrayList<String> rule_item;

    /**
     * Nothing here checks any amount against personal_max_money or system_max_money; the caps are
     * only carried for callers to use.
     */
    public int getCompany_get_gold_number() {
        return company_get_gold_number;
    }

    public void setCompany_get_gold_number(int company_get_gold_number) {
        this.company_get_gold_number = company_get_gold_number;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getGet_total_money() {
        return get_total_money;
    }

    public void setGet_total_money(int get_total_money) {
        this.get_total_money = get_total_money;
    }

    public int getPersonal_max_money() {
        return personal_max_money;
    }

    public void setPersonal_max_money(int personal_max_money) {
        this.personal_max_money = personal_max_money;
    }

    public int getSystem_max_money() {
        return system_max_money;
    }

    public void setSystem_max_money(int system_max_money) {
        this.system_max_money = system_max_money;
    }

    /**
     * The three times are kept as raw Strings; any parsing or comparison is left to callers.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getInvalid_time() {
        return invalid_time;
    }

    public void setInvalid_time(String invalid_time) {
        this.invalid_time = invalid_time;
    }

    /**
     * Returns the list as stored, so changes made by a caller show up in this response.
     */
    public ArrayList<String> getRule_item() {
        return rule_item;
    }

    public void setRule_item(ArrayList<String> rule_item) {
        this.rule_item = rule_item;
    }
}
