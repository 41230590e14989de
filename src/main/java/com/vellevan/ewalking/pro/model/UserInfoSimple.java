/*
 * Boxed Integer and Float let an absent sex, height or weight stay null instead of 0.
 */
package com.vellevan.ewalking.pro.model;

/**
 * 修改资料的返回: 服务端回写的资料字段, 未返回的保持为 null
 */
public class UserInfoSimple {
    private String icon;
    private String nickname;
    private Integer sex;
    private Float height;
    private Float weight;
    private String birthday;
    private String location;
}
