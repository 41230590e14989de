/*
 * Builds a sign-in link for the e-book service: a query string of app id, key, a timestamp, user
 * name and user id, followed by a lowercased toMD5 signature of that string.
 */
package com.vellevan.ewalking.pro.util;

import totem.util.StringUtil;

/**
 * E书链接签名工具
 */
public class EBookSignUtil {

    //appID: 应用标识
    //appKey: 密钥
    //time: 时间戳，秒数
    //userName: 当前登录用户
    //userId: 当前登录用户在E书系统中的标识
    private static final String appID = "YOUR_APP_ID";
    private static final String appKey = "YOUR_APP_KEY";


    public static String getUrl(String userName, String userId) {
        StringBuffer sb = new StringBuffer();
        sb.append("appID=" + appID);
        sb.append("&appKey=" + appKey);
        sb.append("&time=" + ((System.currentTimeMillis() / 1000) - 60 * 60));//当前秒数减去一小时
        sb.append("&userName=" + userName);
        sb.append("&userId=" + userId);
        // sb.toString() is evaluated before the sign parameter is appended, so the signature
        // covers every preceding parameter but not itself.
        return "http://open.dzzgsw.com/weixin/" + "index.html?" + sb.append("&sign=" + StringUtil.toMD5(sb.toString()).toLowerCase()).toString();
    }


}
