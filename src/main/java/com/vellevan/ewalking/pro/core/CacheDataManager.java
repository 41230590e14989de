/*
 * Keeps a JSON map in the preferences cache entry "Cache_My_Zan_Data" from today's date key to the
 * user ids recorded today, and answers whether a given id is in today's list. putCacheMyZanPeople
 * appends an id and removes every other date's entry before writing back, so the stored map keeps
 * only the current day. isHasZanCacheToday reads and parses the entry on each call, and
 * updateZanItemStatus applies that check to each list item. All three take the date from
 * TimeUtil.getNowTimeYYMMDD, so an id recorded on an earlier day reads as absent.
 */
package com.vellevan.ewalking.pro.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.entity.EntityTodayRankDetailItem;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheDataManager {

    /**
     * A null context or empty id returns without writing. Duplicates are not checked, so the same
     * id can appear twice in today's list.
     */
    public static void putCacheMyZanPeople(Context context,String zan_user_id) {
        if (context==null||TextUtils.isEmpty(zan_user_id))return;
        String preHistoryZanData= PreferencesManager.getInstance( context ).getGoCache("Cache_My_Zan_Data");
        Map<String, List<String>> cacheMapData=null;
        if (TextUtils.isEmpty(preHistoryZanData)) {
            cacheMapData=new HashMap<>();
            List<String> listZanIds=new ArrayList<>();
            listZanIds.add(zan_user_id);
            cacheMapData.put(TimeUtil.getNowTimeYYMMDD(),listZanIds);
        }else{
            cacheMapData= JSON.parseObject(preHistoryZanData, HashMap.class);
            // If the stored text parses to null, the method returns and nothing is written, so
            // this id is not recorded.
            if (cacheMapData==null)return;
            if (cacheMapData.containsKey(TimeUtil.getNowTimeYYMMDD())) {
                cacheMapData.get(TimeUtil.getNowTimeYYMMDD()).add(zan_user_id);
            }else{
                List<String> listPeopleIds=new ArrayList<>();
                listPeopleIds.add(zan_user_id);
                cacheMapData.put(TimeUtil.getNowTimeYYMMDD(),listPeopleIds);
            }
        }
        //清除之前的记录
        Iterator<Map.Entry<String, List<String>>> it = cacheMapData.entrySet().iterator();
        // Removes every key except today's, so the first call on a new day drops earlier days. For
        // example, {earlier:[1], today:[2]} becomes {today:[2]}.
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            if(TimeUtil.getNowTimeYYMMDD().equals(entry.getKey())) {
                continue;
            }
            it.remove();
        }
        PreferencesManager.getInstance( context ).setGoCache("Cache_My_Zan_Data", JSON.toJSONString(cacheMapData));
    }
    /**
     * Sets is_praise_cache to 1 or 0 on every item in place. Each item triggers its own read and
     * parse of the cache entry. The id is turned into a string with +"" so it can match the
     * strings that putCacheMyZanPeople stores.
     */
    public static void updateZanItemStatus(Context context,List<EntityTodayRankDetailItem> listBeanExtends){
        if (context==null||listBeanExtends==null)return;
        for(EntityTodayRankDetailItem entityTodayRankDetailItem:listBeanExtends){
            if (isHasZanCacheToday(context,entityTodayRankDetailItem.getUser_id()+"")) {
                entityTodayRankDetailItem.is_praise_cache=1;
            }else{
                entityTodayRankDetailItem.is_praise_cache=0;
            }
        }
    }
    /**
     * Returns false when the entry is empty, parses to null or has no list for today. zan_user_id
     * must be non-null when today's list exists, because equals is called on it.
     */
    public static boolean isHasZanCacheToday(Context context,String zan_user_id) {
        boolean isHasZan=false;
        String preHistoryZanData= PreferencesManager.getInstance( context ).getGoCache("Cache_My_Zan_Data");
        Map<String, List<String>> cacheMapData=null;
        if (TextUtils.isEmpty(preHistoryZanData))return isHasZan;
        cacheMapData= JSON.parseObject(preHistoryZanData, HashMap.class);
        if (cacheMapData==null)return isHasZan;
        List<String> listPeopleIds=cacheMapData.get(TimeUtil.getNowTimeYYMMDD());
        if (listPeopleIds!=null) {
            for(String user_id:listPeopleIds){
                if (zan_user_id.equals(user_id)) {
                    isHasZan=true;
                    break;
                }

            }
        }
        return isHasZan;
    }
}
