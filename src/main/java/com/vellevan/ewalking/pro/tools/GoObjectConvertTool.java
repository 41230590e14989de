/*
 * Picks entries out of a sign-in bean's user list. getMySignInfo returns the entry whose user id,
 * as a string, equals GOConstants.uid. getSignListInfoByState collects every entry whose sign_in
 * value equals the given state. Both treat a null bean, a null list or an empty list as having no
 * data.
 */
package com.vellevan.ewalking.pro.tools;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.model.net.GOSignInInfoBean;

import java.util.ArrayList;

public class GoObjectConvertTool {

    /**
     * 获取自己的活动签到的值
     */
    public static GOSignInInfoBean.SignInfoUser getMySignInfo(GOSignInInfoBean signInfoBean){
        if(signInfoBean == null || signInfoBean.getUsers() == null || signInfoBean.getUsers().size() == 0){
            return null;
        }else{
            for(GOSignInInfoBean.SignInfoUser signInfoUser : signInfoBean.getUsers()){
                // The id is compared as decimal text, so GOConstants.uid must hold the id in that
                // form; the first match is returned and later duplicates are ignored.
                if(String.valueOf(signInfoUser.getUser_id()).equals(GOConstants.uid)){
                    return signInfoUser;
                }
            }
        }
        // Reached when no user matches, so callers get null both for no data and for no match.
        return null;
    }

    /**
     * 根据signState的值选择具体的状态的参与人
     * @param signInfoBean 活动签到的数据
     * @param signState 需要获取参与人的状态
     */
    public static ArrayList<GOSignInInfoBean.SignInfoUser> getSignListInfoByState(GOSignInInfoBean signInfoBean,
                                                                             int signState){
        ArrayList<GOSignInInfoBean.SignInfoUser> signInfoList = new ArrayList<>();
        if(signInfoBean == null || signInfoBean.getUsers() == null || signInfoBean.getUsers().size() == 0){
            // An empty list, never null, is returned, so callers can iterate without a null check.
            return signInfoList;
        }else{
            for(GOSignInInfoBean.SignInfoUser signInfoUser : signInfoBean.getUsers()){
                // Matches keep the order they have in the source list.
                if(signInfoUser.getSign_in() == signState){
                    signInfoList.add(signInfoUser);
                }
            }
        }
        return signInfoList;
    }
}
