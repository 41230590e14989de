/*
 * Shows a pull-to-refresh list of competitions from the match_list request and turns a tap on a
 * row into the screen that row needs. mJumpType, read from the launch intent, picks the title,
 * goes into the list request, and sends taps in modes 1 and 2 to history screens. Other taps
 * branch on the row's type and isMatchMap: some open web pages, some open screens directly, and
 * the rest go through netMapData. netMapData fetches the match's rank data and, for map types,
 * calls jumpToGodMap, which loads level data from cache or network before opening a match screen.
 * mTodayRankList and ifOpenMatch are parallel lists that must stay the same length and order, and
 * isLoading blocks repeat taps while a tap is being handled.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOCompetitionListAdapter;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.entity.EntityCompeteRank;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchMenuResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.Engine;
import totem.util.LogUtil;

/**
 * 赛事
 */
public class GOCompetitionActivity extends GOBaseActivity implements XListView.IXListViewListener {
    /**
     * Holds this activity so the anonymous listeners and callbacks below can use it as a Context
     * without qualifying this.
     */
    private GOCompetitionActivity mActivity;
    private static final String TAG = "GOCompetitionActivity";
    /**
     * Set to true by onRefresh and to false by onLoadMore, so it records which list gesture came
     * last.
     */
    private boolean mOnRefresh = true;
    private XListView mListView;
    private GOCompetitionListAdapter mGOCompetitionListAdapter = null;
    /**
     * Rows in display order, including group child rows and prepended photo-track rows. Click
     * positions are one higher than indexes here, so the row at index i is tapped at position i +
     * 1.
     */
    private List<EntityCompeteList> mTodayRankList = new ArrayList<>();
    /**
     * One open flag per row of mTodayRankList at the same index. It is filled together with that
     * list and cleared together with it, and is handed to the adapter when the adapter is built.
     */
    private ArrayList<Boolean> ifOpenMatch = new ArrayList<>();
    private List<Map<String, GOGodMapResponse>> mapLevelList = new ArrayList<>();
    /**
     * Menu from the most recent mapMatch response, replaced on each successful netMapData call. It
     * is static, so it outlives this activity instance.
     */
    public static ArrayList<GOGodMapMatchMenuResponse> menu;
    /**
     * Title of the last tapped row, forwarded as Intent_Match_Second_Title when a score, question
     * or walk-money match opens.
     */
    private String mClickSecondTitle = "";
    /**
     * 0 is the competition list, 1 the competition records and 2 the prize records, as the titles
     * in initView show.
     */
    private int mJumpType; //显示 赛事/比赛记录
    /**
     * Intent extra key that sets mJumpType; a launch without it gets 0.
     */
    public static final String Intent_Param_My_Honor_Type = "Intent_Param_My_Honor_Type";
    /**
     * Set when a tap starts being handled and cleared by the request failure paths and by onStop,
     * so the list accepts taps again after the user returns here.
     */
    private boolean isLoading = false; //快速点击

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_fragment_compete);
        mActivity = this;
        // A missing extra gives 0, which shows the full competition list.
        mJumpType = getIntent().getIntExtra(Intent_Param_My_Honor_Type, 0);
        initView();
        // Must run after initView because it attaches the adapter and click listener to mListView,
        // which initView looks up.
        initData();
        // Reports an analytics event each time this screen is created.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_MAIN_COMPETITION");
    }

    private void initView() {
        // Mode 1 and mode 2 get fixed record titles; any other value falls back to the competition
        // tab string.
        if (mJumpType == 1) {
            setTitleTextView("竞赛记录");
        } else if (mJumpType == 2) {
            setTitleTextView("中奖记录");
        } else {
            setTitleTextView(getResources().getString(R.string.tab_compete));
        }
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (XListView) findViewById(R.id.compete_list);
        // Only pull-to-refresh is enabled; a pull calls onRefresh, which fetches the list again.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());
        // The progress bar stays up until the list request answers or fails.
        showAnimationProgressBar();
    }

    private void initData() {
        // The adapter is built with the open-flag list and the mode so it can render rows by their
        // open state.
        mGOCompetitionListAdapter = new GOCompetitionListAdapter(this, ifOpenMatch, mJumpType);
        mListView.setAdapter(mGOCompetitionListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops taps while an earlier tap is still being handled.
                if (isLoading) {
                    return;
                }
                //打开对应的比赛的地图界面
                if (mTodayRankList == null) return;
                isLoading = true;
                // Converts the click position into a list index, e.g. tapping the first row gives
                // position 1 and index 0.
                EntityCompeteList entity = mTodayRankList.get(position - 1);
                mClickSecondTitle = entity.title;
                // In the record modes a tap only opens the history screen for that match's mid and
                // title, whatever the row's type.
                if (mJumpType == 1) {
                    Intent intent = new Intent(GOCompetitionActivity.this, GOBadgeHistoryActivity.class);
                    intent.putExtra("Intent_Param_Mid", entity.mid);
                    intent.putExtra("Intent_Param_Mid_Name", entity.title);
                    startActivity(intent);
                    return;
                }
                if (mJumpType == 2) {
                    Intent intent = new Intent(GOCompetitionActivity.this, GOMyDrawHistoryActivity.class);
                    intent.putExtra("Intent_Param_Mid", entity.mid);
                    intent.putExtra("Intent_Param_Mid_Name", entity.title);
                    startActivity(intent);
                    return;
                }
                // Type 20 is set on photo-track rows by netTakePhotoMatchData. This check comes
                // before the open-flag check, so these rows open even though their flag is false.
                if (entity.getType() == 20) { //拍照赛道
                    Intent intent_take = new Intent(mActivity, GOHtmlFullSmartSportActivity.class);
                    intent_take.putExtra("Intent_Html_Smart_Sport", entity.getUrl());
                    startActivity(intent_take);
                    return;
                }
                // Score, question and walk-money matches save their rule URL and fetch rank data
                // with jump type 3. They pass their own type as matchType so netMapData's final
                // branch adds the match-specific extras.
                if (entity.getType() == EntityCompeteList.Match_Type.Match_Type_Score.value) {
                    GOApp.getPreferenceManager().setMapRuleUrl(entity.getMatch_rule());
                    netMapData(position - 1, 3, false, entity.getType());
                    return;
                }
                if (entity.getType() == EntityCompeteList.Match_Type.Match_Type_Question.value) {
                    GOApp.getPreferenceManager().setMapRuleUrl(entity.getMatch_rule());
                    netMapData(position - 1, 3, false, entity.getType());
                    return;
                }
                if (entity.getType() == EntityCompeteList.Match_Type.Match_Type_Walk_Money.value) {
                    GOApp.getPreferenceManager().setMapRuleUrl(entity.getMatch_rule());
                    netMapData(position - 1, 3, false, entity.getType());
                    return;
                }
                //点亮赛道
                if (entity.getType() == EntityCompeteList.Match_Type.Match_Type_H5_Light.value) {
                    if (TextUtils.isEmpty(entity.getH5_url())) {
                        showToast("链接不存在");
                    }
                    Intent intent = new Intent(GOCompetitionActivity.this, GOWebViewCommonActivity.class);
                    intent.putExtra("Intent_Title_Name", entity.getName());
                    intent.putExtra("Intent_Url", entity.getH5_url() + GOConstants.vcode);
                    Log.e("GOTest", "点亮竞赛url = " + entity.getH5_url());
                    startActivity(intent);
                    return;
                }
                // Group rows are the child rows built in netQueryCompetitionInfo from a parent's
                // group list. They open the child's H5 URL unchanged, titled with the child's
                // name.
                if (entity.getType() == EntityCompeteList.Match_Type.Match_Type_Group.value) {
                    if (TextUtils.isEmpty(entity.getH5_url())) {
                        showToast("链接不存在");
                    }
                    Intent intent = new Intent(GOCompetitionActivity.this, GOWebViewCommonActivity.class);
                    intent.putExtra("Intent_Title_Name", entity.getTitle());
                    intent.putExtra("Intent_Url", entity.getH5_url());
                    Log.e("GOTest", "集团竞赛url = " + entity.getH5_url());
                    startActivity(intent);
                    return;
                }
                // For all remaining types, the pace limits, mid, rule URL and virtual map URL are
                // written to preferences before routing on isMatchMap.
                GOApp.getPreferenceManager().setMatchPaceAll(entity.getPace_all());
                GOApp.getPreferenceManager().setMatchPaceDay(entity.getPace_day());
                GOApp.getPreferenceManager().setMatchRuleId(entity.getMid());
                GOApp.getPreferenceManager().setMapRuleUrl(entity.getMatch_rule());
                GOApp.getPreferenceManager().setMapVirtualUrl(entity.getVirtual_map());
                LogUtil.e("竞赛列表点击", "===" + entity.toString());
                // Closed rows skip every network step and open the not-started screen with the
                // match details.
                if (ifOpenMatch.get(position - 1)) {
                    // Winter games may show the match video dialog first, which starts the request
                    // only from its callback. netMapData then gets isMatchMap as the jump type,
                    // which sends it to GOMatchWinterGamesActivity.
                    if (entity.getIsMatchMap() == EntityCompeteList.Match_Type.Match_Type_Winter_Games.value) { //冬季奥运会
                        if (entity.getIs_play() == 1 && !TextUtils.isEmpty(entity.getPlay_url())) {
                            showMatchMp4Dialog(entity.getPlay_url(), new OnCallBack() {
                                @Override
                                public void onCallBack() {
                                    netMapData(position - 1, entity.getIsMatchMap(), false, -1);
                                }
                            }, null);
                        } else {
                            netMapData(position - 1, entity.getIsMatchMap(), false, -1);
                        }
                    } else if (entity.getIsMatchMap() == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Draw_Pic.value) {
                        netMapData(position - 1, entity.getIsMatchMap(), false, -1);
                    } else if (entity.getIsMatchMap() == 3) {
                        if (entity.getIs_play() == 1 && !TextUtils.isEmpty(entity.getPlay_url())) {
                            showMatchMp4Dialog(entity.getPlay_url(), new OnCallBack() {
                                @Override
                                public void onCallBack() {
                                    netMapData(position - 1, 1, false, -1);
                                }
                            }, null);
                        } else {
                            netMapData(position - 1, 1, false, -1);
                        }
                    } else if (entity.getIsMatchMap() == 2) { //虚拟地图
                        netMapData(position - 1, 2, false, -1);
                    } else if (entity.getIsMatchMap() == 0) {
                        netMapData(position - 1, 3, false, -1);
                    } else if (entity.getIsMatchMap() != 20 && entity.getIsMatchMap() < 25) {
                        if (entity.getIsMatchMap() == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Rect.value) { //时空算法
                            if (entity.getIs_play() == 1 && !TextUtils.isEmpty(entity.getPlay_url())) {
                                showMatchMp4Dialog(entity.getPlay_url(), new OnCallBack() {
                                    @Override
                                    public void onCallBack() {
                                        netMapData(position - 1, entity.getIsMatchMap(), false, -1);
                                    }
                                }, null);
                            } else {
                                netMapData(position - 1, entity.getIsMatchMap(), false, -1);
                            }
                        } else if (entity.getIsMatchMap() == 21) {
                            // isMatchMap 21 is the donation match: jump type 3 with
                            // isJuanZengMatch true opens the national match screen with distance
                            // and daily pace.
                            netMapData(position - 1, 3, true, -1);
                        }
                    } else {
                        if (entity.getIs_play() == 1 && !TextUtils.isEmpty(entity.getPlay_url())) {
                            showMatchMp4Dialog(entity.getPlay_url(), new OnCallBack() {
                                @Override
                                public void onCallBack() {
                                    netMapData(position - 1, 4, false, -1);
                                }
                            }, null);
                        } else {
                            netMapData(position - 1, 4, false, -1);

                        }
                    }
                } else {
                    goNoStartMatche(entity);
                }
            }

            /**
             * 跳到 没有开始比赛 界面
             */

            private void goNoStartMatche(EntityCompeteList item) {
                // Builds the not-started screen from the row's display fields, with no request.
                Intent intent = new Intent(mActivity, GONoStartMatchActivity.class);
                intent.putExtra("intent_match_search_name", item.getName());
                intent.putExtra("TITLE2", item.getTitle());
                intent.putExtra("MATCH_DESCRIPTION", item.getInfo());
                intent.putExtra("DATEPACE", item.getPace_all());
                intent.putExtra("DATEMAXPACE", item.getPace_day());
                intent.putExtra("intent_match_search_people_number", item.getPersons());
                // start_time and end_time are in seconds. Multiplying by 1000L works in long, e.g.
                // 1700000000 becomes 1700000000000 ms, which would overflow int.
                intent.putExtra("intent_match_search_date", TimeUtil.getYYYYMMDDByTime(item.getStart_time() * 1000L) + " - " + TimeUtil.getYYYYMMDDByTime(item.getEnd_time() * 1000L));
                intent.putExtra("intent_match_search_icon", item.getIcon());
                intent.putExtra("WAY", item.getWay());
                intent.putExtra("TYPE", item.getType());
                startActivity(intent);
            }

        });
        // The list is first fetched only after the adapter and the click listener are in place.
        netQueryCompetitionInfo();
    }

    /**
     * Level responses keyed by gaode_level_url, kept across calls and mirrored as JSON under the
     * MAP_LEVEL_DATA_new cache key.
     */
    private HashMap<String, GOGodMapResponse> meMap;

    /**
     * Opens the map screen for the row at position, which is already a list index. If
     * GOGdLevelCacheManager reports the level URL as cached, the screen opens at once. Otherwise
     * the level is fetched, stored in meMap and the cache, and the screen opens 500 ms later.
     */
    private void jumpToGodMap(int position, int mapType) {
        final int type = mapType;
        final EntityCompeteList entityCompete = mTodayRankList.get(position);
        // The row's level URL goes into the global GOConstants.map_level_url, which is the key
        // passed to the cache check below.
        GOConstants.map_level_url = mTodayRankList.get(position).getGaode_level_url();
        try {
            // Reloads meMap from the cached JSON each call. When the cache is empty, the map from
            // earlier calls is kept as is.
            String mapData = PreferencesManager.getInstance(GOCompetitionActivity.this).getGoCache("MAP_LEVEL_DATA_new");
            if (!TextUtils.isEmpty(mapData)) {
                meMap = JSON.parseObject(mapData, new TypeReference<HashMap<String, GOGodMapResponse>>() {
                });
            }
        } catch (Exception e) {
            // Cached JSON that fails to parse is wiped, so later calls start from an empty cache.
            PreferencesManager.getInstance(GOCompetitionActivity.this).setGoCache("MAP_LEVEL_DATA_new", "");
        }
        // Guarantees a map for the put calls in the network callbacks.
        if (meMap == null) {
            meMap = new HashMap<String, GOGodMapResponse>();
        }

        // Cached branch: it opens the screen without a request and without the LEVEL_KEY extra
        // that the network branches add.
        if (GOGdLevelCacheManager.getInstance().isHasLevelResponse(GOConstants.map_level_url)) {
            // Types 4 and 25 open the timed match screen; Time_Rect and Great_Wall open the rect
            // variant; Draw_Pic opens the drawing screen; everything else opens the question map.
            if (type == 4 || type == 25) {
                Intent intent = new Intent(mActivity, GOMatchTimeActivity.class);
                intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                startActivity(intent);
            } else if (type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Rect.value || type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Great_Wall.value) {
                Intent intent = new Intent(mActivity, GOMatchTimeRectActivity.class);
                intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                startActivity(intent);
            } else if (type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Draw_Pic.value) {//画画竞赛
                Intent intent = new Intent(mActivity, GOMatchTimeDrawActivity.class);
                intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                startActivity(intent);
            } else {
                // Both outcomes of the bound-question check open GOGodMapQuestionActivity with no
                // extras.
                if (PreferencesManager.getInstance(GOCompetitionActivity.this).getGoCommonCacheInt("GD_MAP_BIND_QUESTION_STATE") == 1 || entityCompete.getIs_question() == 1) {
                    Intent intent = new Intent(mActivity, GOGodMapQuestionActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, GOGodMapQuestionActivity.class);
                    startActivity(intent);
                }

            }
        } else {
            //没有此参数的缓存
            showAnimationProgressBar();
            // Level URLs starting with "http" go through mapNew; other values go through map. Both
            // callbacks handle the response the same way.
            if (mTodayRankList.get(position).getGaode_level_url().startsWith("http")) {
                RestClient.api().mapNew(mTodayRankList.get(position).getGaode_level_url()).enqueue(new Callback<ReceiveData.GodMapResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.GodMapResponse> call, Response<ReceiveData.GodMapResponse> response) {
                        // An empty response clears isLoading so the list takes taps again.
                        if (response == null || response.body() == null) {
                            isLoading = false;
                            return;
                        }
                        final GOGodMapResponse info = response.body().info;
                        if (info == null) {
                            isLoading = false;
                            return;
                        }
                        // Stores the level's bind_question flag in preferences, where the cached
                        // branch reads it on a later tap.
                        PreferencesManager.getInstance(GOCompetitionActivity.this).setGoCommonCacheInt("GD_MAP_BIND_QUESTION_STATE", info.getBind_question());
                        // Copies drawing_map onto info only when it has at least one dot, so the
                        // cached entry carries the drawing only when there is one.
                        if (response.body().drawing_map != null && response.body().drawing_map.getDot_list() != null && response.body().drawing_map.getDot_list().size() > 0) {
                            response.body().info.setDrawing_map(response.body().drawing_map);
                        }
                        // Adds the level under its URL and rewrites the whole map to the cache as
                        // JSON.
                        meMap.put(mTodayRankList.get(position).getGaode_level_url(), response.body().info);
                        PreferencesManager.getInstance(GOCompetitionActivity.this).setGoCache("MAP_LEVEL_DATA_new", JSON.toJSONString(meMap));
                        // Opens the screen 500 ms after caching, with the same routing as the
                        // cached branch plus LEVEL_KEY set to the level URL.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (type == 4 || type == 25) {
                                    Intent intent = new Intent(mActivity, GOMatchTimeActivity.class);
                                    intent.putExtra("LEVEL_KEY", mTodayRankList.get(position).getGaode_level_url());
                                    intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                                    intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                                    startActivity(intent);
                                } else if (type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Rect.value || type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Great_Wall.value) {
                                    Intent intent = new Intent(mActivity, GOMatchTimeRectActivity.class);
                                    intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                                    intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                                    startActivity(intent);
                                } else if (type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Draw_Pic.value) {//画画竞赛
                                    Intent intent = new Intent(mActivity, GOMatchTimeDrawActivity.class);
                                    intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                                    intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                                    startActivity(intent);
                                } else {
                                    if (info.getBind_question() == 1 || entityCompete.getIs_question() == 1) {
                                        Intent intent = new Intent(mActivity, GOGodMapQuestionActivity.class);
                                        intent.putExtra("LEVEL_KEY", mTodayRankList.get(position).getGaode_level_url());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mActivity, GOGodMapQuestionActivity.class);
                                        intent.putExtra("LEVEL_KEY", mTodayRankList.get(position).getGaode_level_url());
                                        startActivity(intent);
                                    }

                                }
                            }
                        }, 500);
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.GodMapResponse> call, Throwable t) {
                        // On failure the progress bar is hidden and taps are accepted again.
                        isLoading = false;
                        dismissAnimationProgressBar();
                    }
                });
            } else {
                // The non-http level URL goes through the map request; the rest matches the mapNew
                // path above.
                RestClient.api().map(mTodayRankList.get(position).getGaode_level_url()).enqueue(new Callback<ReceiveData.GodMapResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.GodMapResponse> call, Response<ReceiveData.GodMapResponse> response) {
                        // An empty response clears isLoading so the list takes taps again.
                        if (response == null || response.body() == null) {
                            isLoading = false;
                            return;
                        }
                        final GOGodMapResponse info = response.body().info;
                        if (info == null) {
                            isLoading = false;
                            return;
                        }
                        // Same caching of the bind-question flag, drawing map and level entry as
                        // the mapNew path.
                        PreferencesManager.getInstance(GOCompetitionActivity.this).setGoCommonCacheInt("GD_MAP_BIND_QUESTION_STATE", info.getBind_question());
                        if (response.body().drawing_map != null && response.body().drawing_map.getDot_list() != null && response.body().drawing_map.getDot_list().size() > 0) {
                            response.body().info.setDrawing_map(response.body().drawing_map);
                        }
                        meMap.put(mTodayRankList.get(position).getGaode_level_url(), response.body().info);
                        PreferencesManager.getInstance(GOCompetitionActivity.this).setGoCache("MAP_LEVEL_DATA_new", JSON.toJSONString(meMap));
                        // Opens the screen 500 ms later with LEVEL_KEY, using the same type
                        // routing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (type == 4 || type == 25) {
                                    Intent intent = new Intent(mActivity, GOMatchTimeActivity.class);
                                    intent.putExtra("LEVEL_KEY", mTodayRankList.get(position).getGaode_level_url());
                                    intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                                    intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                                    startActivity(intent);
                                } else if (type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Rect.value || type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Great_Wall.value) {
                                    Intent intent = new Intent(mActivity, GOMatchTimeRectActivity.class);
                                    intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                                    intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                                    startActivity(intent);
                                } else if (type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Draw_Pic.value) {//画画竞赛
                                    Intent intent = new Intent(mActivity, GOMatchTimeDrawActivity.class);
                                    intent.putExtra("INTENT_COMPETITION_ICON", mTodayRankList.get(position).getIcon());
                                    intent.putExtra("INTENT_COMPETITION_IsMatchMap", mTodayRankList.get(position).getIsMatchMap());
                                    startActivity(intent);
                                } else {
                                    if (info.getBind_question() == 1 || entityCompete.getIs_question() == 1) {
                                        Intent intent = new Intent(mActivity, GOGodMapQuestionActivity.class);
                                        intent.putExtra("LEVEL_KEY", mTodayRankList.get(position).getGaode_level_url());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mActivity, GOGodMapQuestionActivity.class);
                                        intent.putExtra("LEVEL_KEY", mTodayRankList.get(position).getGaode_level_url());
                                        startActivity(intent);
                                    }

                                }
                            }
                        }, 500);

                    }

                    @Override
                    public void onFailure(Call<ReceiveData.GodMapResponse> call, Throwable t) {
                        // On failure the progress bar is hidden and taps are accepted again.
                        isLoading = false;
                        dismissAnimationProgressBar();
                    }
                });
            }

        }

    }

    /**
     * 访问地图相关数据
     *
     * @param type 跳转类型，2 为虚拟地图
     */
    public void netMapData(final int index, final int type, boolean isJuanZengMatch, final int matchType) {

        // index is a list index, not a click position. type picks the route: 1, 4, Time_Rect,
        // Draw_Pic and 21 go to jumpToGodMap, 2 and Winter_Games open screens directly, and
        // anything else opens GONewNationalMatchActivity. matchType is -1 except for score,
        // question and walk-money rows.
        if (!Device.hasInternet(mActivity)) {
            showToast("请检查网络");
            isLoading = false;
            return;
        }

        showAnimationProgressBar();
        // Requests the rank_list data for the row's mid, with GOConstants.vcode.
        RestClient.api().mapMatch("rank_list", GOConstants.vcode, mTodayRankList.get(index).getMid()).enqueue(new Callback<ReceiveData.GodMapMatchResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GodMapMatchResponse> call, Response<ReceiveData.GodMapMatchResponse> response) {
                if (response == null || response.body() == null) {
                    isLoading = false;
                    return;
                }
                LogUtil.e("地图请求", "==rank_list=" + response.body().toString());
                if (response.body().info == null) {
                    isLoading = false;
                    return;
                }
                // Saves the response info as Gson JSON in preferences, together with the day of
                // the month (1 to 31) when it was fetched.
                String object = new Gson().toJson(response.body().info);
                GOApp.getPreferenceManager().setMapMatchData(object);
                menu = response.body().menu;
                GOApp.getPreferenceManager().setGetMapMatchData(Calendar.getInstance().get(Calendar.DATE));
                // Type 21 is checked here, but the click handler turns isMatchMap 21 into type 3,
                // so those rows reach the donation branch below.
                if (type == 1) {
                    jumpToGodMap(index, 1);
                } else if (type == 4) {
                    jumpToGodMap(index, 4);
                } else if (type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Rect.value) {
                    jumpToGodMap(index, EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Time_Rect.value);
                } else if (type == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Draw_Pic.value) {
                    jumpToGodMap(index, EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Draw_Pic.value);
                } else if (type == 21) {
                    jumpToGodMap(index, 21);
                } else if (type == 2) {
                    Intent intent = new Intent(mActivity, GOVirtualMapActivity.class);
                    startActivity(intent);
                } else if (type == EntityCompeteList.Match_Type.Match_Type_Winter_Games.value) { //冬季奥运会
                    Intent winter_intent = new Intent(mActivity, GOMatchWinterGamesActivity.class);
                    startActivity(winter_intent);
                } else {
                    // The final branch covers type 3 and any value not matched above, and picks
                    // its extras from isJuanZengMatch and matchType.
                    EntityCompeteList item_compete = mTodayRankList.get(index);
                    if (isJuanZengMatch) { //进入捐赠相关的活动
                        Intent jzIntent = new Intent(mActivity, GONewNationalMatchActivity.class);
                        jzIntent.putExtra("Intent_Juan_Zeng_Total_Step_Number", item_compete.getDistance());
                        jzIntent.putExtra("Intent_Pace_Day", item_compete.getPace_day());
                        startActivity(jzIntent);
                    } else if (EntityCompeteList.Match_Type.Match_Type_Score.value == matchType || EntityCompeteList.Match_Type.Match_Type_Question.value == matchType || EntityCompeteList.Match_Type.Match_Type_Walk_Money.value == matchType) {
                        Intent intent = new Intent(mActivity, GONewNationalMatchActivity.class);
                        intent.putExtra("Intent_Match_Type", matchType);
                        intent.putExtra("Intent_Match_Question_Desc", item_compete.getDesc());
                        intent.putExtra("Intent_Match_Icon_Url", item_compete.getIcon());
                        intent.putExtra("Intent_Match_Mid", item_compete.mid);
                        intent.putExtra("Intent_Match_Question_Percent", item_compete.getQuestion_percent());
                        intent.putExtra("Intent_Match_Question_EndTime", item_compete.end_time);
                        intent.putExtra("Intent_Match_Second_Title", mClickSecondTitle);
                        startActivity(intent);
                    } else {
                        // Every other row gets only the mid.
                        Intent intent = new Intent(mActivity, GONewNationalMatchActivity.class);
                        intent.putExtra("Intent_Param_Mid", item_compete.mid);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onFailure(Call<ReceiveData.GodMapMatchResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                isLoading = false;
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull refetches the whole list, which clears and rebuilds both parallel lists.
        mOnRefresh = true;
        netQueryCompetitionInfo();
    }

    @Override
    public void onLoadMore() {
        // Only records the gesture and makes no request.
        mOnRefresh = false;
    }

    /**
     * Fetches the list for the current mode and rebuilds mTodayRankList and ifOpenMatch from it,
     * appending group child rows after their parent and filtering out rows not yet due to show.
     */
    private void netQueryCompetitionInfo() {
        // Without a connection it warns and hides the progress bar, then still enqueues the
        // request below.
        if (!Device.hasInternet(mActivity)) {
            showToast("请检查网络");
            dismissAnimationProgressBar();
        }
        // The request carries the app version code, vcode and mJumpType, so the server answers
        // with the list for this mode.
        RestClient.api().matchList("match_list", Engine.getVersionCode2(mActivity), GOConstants.vcode, mJumpType).enqueue(new Callback<ReceiveData.MatchListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.MatchListResponse> call, Response<ReceiveData.MatchListResponse> response) {
                dismissAnimationProgressBar();
                if (response == null || response.body() == null) return;
                mListView.stopRefresh();
                if (response.body().isSuccess()) {
                    if (mTodayRankList == null) {
                        mTodayRankList = new ArrayList<>();
                    }
                    // Clears both lists together so their indexes stay aligned.
                    if (mTodayRankList.size() > 0) {
                        mTodayRankList.clear();
                        ifOpenMatch.clear();
                    }
                    // Only the competition list fetches photo tracks. That request is
                    // asynchronous, and its rows are inserted at the front of both lists when its
                    // response arrives.
                    if (mJumpType == 0) { //显示竞赛列表
                        netTakePhotoMatchData();
                    }
                    // An empty list updates the adapter with the now empty lists and returns.
                    if (response.body().info == null || response.body().info.size() == 0) {
                        mGOCompetitionListAdapter.setTodayRankList(mTodayRankList);
                        mGOCompetitionListAdapter.notifyDataSetChanged();
                        return;
                    }

                    // A row is kept only once show_at, in seconds, is in the past, e.g. show_at
                    // 100 becomes 100000 ms and is compared with the current time.
                    for (int i = 0; i < response.body().info.size(); i++) {
                        EntityCompeteList item = response.body().info.get(i);
                        if ((response.body().info.get(i).getShow_at() * 1000L) < System.currentTimeMillis()) {
                            mTodayRankList.add(item);
                            // Each group child becomes its own Group-type row right after its
                            // parent. It takes its icon, title and H5 URL from the child, and its
                            // name, status, start time and show time from the parent.
                            if (item.getGroup() != null && item.getGroup().size() > 0) {
                                for (EntityCompeteRank childItem : item.getGroup()) {
                                    EntityCompeteList tempItem = new EntityCompeteList();
                                    tempItem.icon = childItem.getIcon();
                                    tempItem.name = item.getName();
                                    tempItem.title = childItem.getName();
                                    tempItem.setH5_url(childItem.h5_url);
                                    tempItem.setStatus(item.getStatus());
                                    tempItem.setStart_time(item.getStart_time());
                                    tempItem.setShow_at(item.getShow_at());
                                    tempItem.type = EntityCompeteList.Match_Type.Match_Type_Group.value;
                                    mTodayRankList.add(tempItem);
                                }
                            }
                        }
                    }
                    // Status 1 is closed, 2 opens once start_time has passed, and 3 is open. Any
                    // other status is treated as closed.
                    for (int i = 0; i < mTodayRankList.size(); i++) {
                        if (mTodayRankList.get(i).getStatus() == 1) {
                            ifOpenMatch.add(false);
                        } else if (mTodayRankList.get(i).getStatus() == 2) { //设置是否开放,是否点击显示
                            // For status 2, e.g. a start_time of 60 seconds later than now
                            // compares as a later millisecond value, so the row stays closed until
                            // then.
                            if (System.currentTimeMillis() < (mTodayRankList.get(i).getStart_time() * 1000L)) {
                                ifOpenMatch.add(false);
                            } else {
                                ifOpenMatch.add(true);
                            }
                        } else if (mTodayRankList.get(i).getStatus() == 3) {
                            ifOpenMatch.add(true);
                        } else {
                            ifOpenMatch.add(false);
                        }
                    }
                    // Hands the rebuilt rows to the adapter and stamps the refresh time.
                    mGOCompetitionListAdapter.setTodayRankList(mTodayRankList);
                    mGOCompetitionListAdapter.notifyDataSetChanged();
                    mListView.stopRefresh();
                    mListView.setRefreshTime(DateFormat.now2());
                    // Only the competition list is cached as JSON under match_rank_list_new.
                    if (mJumpType == 0) {
                        PreferencesManager.getInstance(GOCompetitionActivity.this).setGoCache("match_rank_list_new", JSON.toJSONString(mTodayRankList));
                    }
                } else {
                    // A response that is not successful leaves the old rows in place and only
                    // reports the error.
                    showToast("数据请求失败，请重试");
                    dismissAnimationProgressBar();
                    mListView.stopRefresh();

                }
            }

            @Override
            public void onFailure(Call<ReceiveData.MatchListResponse> call, Throwable t) {
                // Network failure also leaves the current rows and stops the refresh header.
                showToast("数据请求失败，请稍后重试");
                dismissAnimationProgressBar();
                mListView.stopRefresh();
            }
        });
    }

    /**
     * 拍照的赛道
     */
    private void netTakePhotoMatchData() {
        // Offline, photo tracks are skipped without a message.
        if (!Device.hasInternet(mActivity)) {
            return;
        }
        RestClient.api().getTakePhotoMatchList("photo-graph", GOConstants.vcode).enqueue(new Callback<ReceiveData.MatchListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.MatchListResponse> call, Response<ReceiveData.MatchListResponse> response) {
                // No photo tracks means no change to the list.
                if (response.body() == null || response.body().info == null || response.body().info.size() == 0) {
                    return;
                }
                // Each photo row is marked type 20 and inserted at index 0 with a false open flag,
                // so the flags stay aligned. Inserting one at a time reverses their order, e.g. A
                // then B ends as B, A.
                for (EntityCompeteList item : response.body().info) {
                    item.setType(20);
                    if (mTodayRankList != null) {
                        mTodayRankList.add(0, item);
                        ifOpenMatch.add(0, false);
                    }
                }
                // Refreshes the adapter after the photo rows are added and stamps the refresh time
                // again.
                mGOCompetitionListAdapter.setTodayRankList(mTodayRankList);
                mGOCompetitionListAdapter.notifyDataSetChanged();
                mListView.stopRefresh();
                mListView.setRefreshTime(DateFormat.now2());
            }

            @Override
            public void onFailure(Call<ReceiveData.MatchListResponse> call, Throwable t) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e("competition", "==onDestroy==");
        // Makes sure the progress bar is not left showing after the screen is destroyed.
        dismissAnimationProgressBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the progress bar and clears isLoading when another screen covers this one, so the
        // list takes taps again on return.
        dismissAnimationProgressBar();
        isLoading = false;
        LogUtil.e("competition", "==onStop==");
    }
}
