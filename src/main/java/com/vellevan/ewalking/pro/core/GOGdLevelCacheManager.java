/*
 * Keeps an in-memory cache, keyed by map id, of GOGodMapResponse objects restored from the
 * preferences entry "MAP_LEVEL_DATA_new", together with running totals of each level's head count.
 * initData parses that JSON, builds one LevelCacheWrapper per id and stores it in
 * mMapLevelCacheWrapper. The getters read only from that map, so they return 0, false or null
 * until initData or reset has run. reset empties the map and reads preferences again, which picks
 * up newly saved data. getInstance is synchronized and lazily creates the shared instance.
 */
package com.vellevan.ewalking.pro.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GOGdLevelCacheManager {
    public static final String TAG = "GOGdLevelCacheManager";

    private static GOGdLevelCacheManager instance;
    /**
     * Filled only by initData and emptied only by reset.
     */
    private Map<String,LevelCacheWrapper> mMapLevelCacheWrapper=new HashMap<>();
    /**
     * Pairs one response with its cumulative head-count list and the final total from that list.
     */
    class LevelCacheWrapper {
        private int headTotalNumber;
        private GOGodMapResponse mapBaseResponse=null;
        private ArrayList<Integer> levelList=null;
        public LevelCacheWrapper(int headTotalNumber, ArrayList<Integer> levelList, GOGodMapResponse mapBaseResponse) {
            this.headTotalNumber = headTotalNumber;
            this.levelList = levelList;
            this.mapBaseResponse = mapBaseResponse;
        }

        public int getHeadTotalNumber() {
            return headTotalNumber;
        }

        public ArrayList<Integer> getLevelList() {
            return levelList;
        }

        public GOGodMapResponse getMapBaseResponse() {
            return mapBaseResponse;
        }
    }
    /**
     * Drops the shared reference so the next getInstance builds a new, empty manager. The current
     * object's map is left as it is.
     */
    public void clear(){
        instance=null;
    }
    public synchronized static GOGdLevelCacheManager getInstance() {
        if(instance == null){
            instance = new GOGdLevelCacheManager();
        }
        return instance;
    }
    /**
     * Entries are added to whatever the map already holds, so calling this without reset
     * overwrites ids that are present and keeps all others. If parsing throws, the stored entry is
     * set to an empty string so later loads skip it, and nothing is loaded.
     */
    public void initData(){
        Map<String, GOGodMapResponse> mMapLevelResponse = null;
        try{
            String preData=PreferencesManager.getInstance(GOApp.getCurrentApp()).getGoCache("MAP_LEVEL_DATA_new");
            if (!TextUtils.isEmpty(preData)) {
                mMapLevelResponse = JSON.parseObject(preData, new TypeReference<HashMap<String, GOGodMapResponse>>(){});
            }
        }catch (Exception ex){
            PreferencesManager.getInstance(GOApp.getCurrentApp()).setGoCache("MAP_LEVEL_DATA_new","");
        }
        if (mMapLevelResponse==null)return;
        Set<String> keySet=mMapLevelResponse.keySet();
        for(String mapId:keySet){
            GOGodMapResponse bean = mMapLevelResponse.get(mapId);
            // Ids whose stored value is null get no wrapper, so the getters treat them as absent.
            if (bean==null) continue;
            ArrayList<Integer> levelList = new ArrayList<>();
            int percent =0;
            int getPercent =0;
            // Builds prefix sums, which requires getLevelInfo to be non-null. For example, head
            // counts 10, 20 and 5 give levelList [10, 30, 35] and a total of 35.
            for (int i = 0; i < bean.getLevelInfo().size(); i++) {
                getPercent +=bean.getLevelInfo().get(i).getHeadCount();
                levelList.add(getPercent);
            }
            percent = getPercent;
            LevelCacheWrapper levelCacheWrapper=new LevelCacheWrapper(percent,levelList,bean);
            mMapLevelCacheWrapper.put(mapId,levelCacheWrapper);
        }
    }
    public void reset(){
        mMapLevelCacheWrapper.clear();
        initData();
    }
    /**
     * Returns 0 for an empty id or an id with no wrapper.
     */
    public int getHeadTotalNumber(String mapId){
        if (TextUtils.isEmpty(mapId))return 0;
        if (mMapLevelCacheWrapper.get(mapId)==null)return 0;
        return mMapLevelCacheWrapper.get(mapId).getHeadTotalNumber();
    }
    public boolean isHasLevelResponse(String mapId){
        if (TextUtils.isEmpty(mapId))return false;
        return mMapLevelCacheWrapper.get(mapId)!=null;
    }
    public GOGodMapResponse getSomeLevelResponse(String mapId){
        if (TextUtils.isEmpty(mapId))return null;
        if (mMapLevelCacheWrapper.get(mapId)==null)return null;
        return mMapLevelCacheWrapper.get(mapId).getMapBaseResponse();
    }

    /**
     * Returns the list held in the wrapper itself, so changes a caller makes show up in later
     * calls.
     */
    public ArrayList<Integer> levelList(String mapId){
        if (TextUtils.isEmpty(mapId))return null;
        if (mMapLevelCacheWrapper.get(mapId)==null)return null;
        return mMapLevelCacheWrapper.get(mapId).getLevelList();
    }
}
