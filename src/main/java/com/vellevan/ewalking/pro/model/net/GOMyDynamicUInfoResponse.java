package com.vellevan.ewalking.pro.model.net;

/**
 * 动态页的用户
 */
public class GOMyDynamicUInfoResponse {
    private String name;
    private String cname; // 公司
    private String gname; // 部门
    private String icon;

    public String getName() {
        return name;
    }

    public String getCname() {
        return cname;
    }

    public String getGname() {
        return gname;
    }

    public String getIcon() {
        return icon;
    }
}
