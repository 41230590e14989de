/*
 * Holds one read-only association list entry with its member counts, join flag and admin.
 */
package com.vellevan.ewalking.pro.model.net;

/**
 * 协会列表项
 */
public class AssociationBean {
    private int id;
    private String name;
    private String icon_url;
    private String city;
    private int users;
    private int max_users;
    /**
     * Int flag, so compare it with 1; a missing value reads as 0.
     */
    private int isJoin; // 1 已加入
    private AdminUserBean admin;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getCity() {
        return city;
    }

    public int getUsers() {
        return users;
    }

    public int getMax_users() {
        return max_users;
    }

    public int getIsJoin() {
        return isJoin;
    }

    /**
     * Nested object; null if the reply has no admin.
     */
    public AdminUserBean getAdmin() {
        return admin;
    }
}
