/*
 * Shows a 15-gate winter-games progress board for the first match in the cached match list.
 * onCreate reads that match's type and mid, and finds the cached rank entry with the same mid.
 * initData makes sure the level map for that entry's level URL is available, fetching and caching
 * it at most once, and then requests the user's rank data. The rank response sets levels, which
 * decides how many gate images are lit and the remaining count shown in the title text. Calls run
 * in order: initView, initData, netMatchesRank, then the response handler.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MapCalculateUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOMatchWinterGamesActivity extends GOBaseActivity {
    /**
     * Own entry from the last successful rank response; updateTitleDistanceView reads its value,
     * so it is set before that call.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse myNewData;
    /**
     * Match type from the first cached match; 1 and 3 make calcGateNumberByData parse the value as
     * an integer, any other type uses the fenzi value.
     */
    private int type = 0;
    /**
     * Match id, used both to find the cached rank entry and in the rank request.
     */
    private int mid = 0;
    private ArrayList<GOGodMapMatchResponse> info = new ArrayList<>();
    /**
     * Optional cap on progress: when non-null, calcGateNumberByData uses whichever of the new
     * value and this value is smaller.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse response1 = null;
    /**
     * Lets initData fetch the level map over the network at most once; the second pass either
     * finds the map or gives up.
     */
    private boolean fetchedLevelMap = false;

    /**
     * Gate images in display order; index i pairs with index i of mGateIconList, and both hold 15
     * entries to match mLevelCount.
     */
    private ArrayList<ImageView> mGateImageViewList = new ArrayList<>();

    /**
     * Drawable ids for the lit state of each gate, parallel to mGateImageViewList.
     */
    private ArrayList<Integer> mGateIconList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_winter_games);
        // Number of gates; must match the 15 views and icons added in initView.
        mLevelCount = 15;
        String datas = GOApp.getPreferenceManager().getMapMatchData("");
        Gson gson = new Gson();
        // Cached match list; get(0) below needs at least one entry, and only the first entry is
        // used.
        info = gson.fromJson(datas,
                new TypeToken<ArrayList<GOGodMapMatchResponse>>() {
                }.getType());
        type = info.get(0).getType();
        mid = info.get(0).getMid();
        // The cached rank list is searched for this mid; initData later reads mMatchInfo for the
        // level URL, so a matching entry is expected.
        String matchRankMsg = PreferencesManager.getInstance(this).getGoCache("match_rank_list_new");
        List<EntityCompeteList> gameAllInfos = JSON.parseArray(matchRankMsg, EntityCompeteList.class);
        if (gameAllInfos != null && gameAllInfos.size() > 0) {
            for (EntityCompeteList ee: gameAllInfos) {
                if (ee.mid == mid) {
                    mMatchInfo = ee;
                    break;
                }
            }
        }
        // Views must be collected before initData, because the rank response updates the gate
        // images.
        initView();
        initData();
    }

    private void initView() {
        setTitleTextView("冬季奥运会");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Added in the layout's gate order; changeGateState lights gates from the front, so this
        // order decides which gates light first.
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_1));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_2));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_3));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_4));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_5));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_6));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_7));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_8));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_9));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_91));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_92));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_93));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_94));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_95));
        mGateImageViewList.add((ImageView)findViewById(R.id.iv_pass_96));

        mGateIconList.add(R.drawable.winter_game_pass_1);
        mGateIconList.add(R.drawable.winter_game_pass_2);
        mGateIconList.add(R.drawable.winter_game_pass_3);
        mGateIconList.add(R.drawable.winter_game_pass_4);
        mGateIconList.add(R.drawable.winter_game_pass_5);
        mGateIconList.add(R.drawable.winter_game_pass_6);
        mGateIconList.add(R.drawable.winter_game_pass_7);
        mGateIconList.add(R.drawable.winter_game_pass_8);
        mGateIconList.add(R.drawable.winter_game_pass_9);
        mGateIconList.add(R.drawable.winter_game_pass_91);
        mGateIconList.add(R.drawable.winter_game_pass_92);
        mGateIconList.add(R.drawable.winter_game_pass_93);
        mGateIconList.add(R.drawable.winter_game_pass_94);
        mGateIconList.add(R.drawable.winter_game_pass_95);
        mGateIconList.add(R.drawable.winter_game_pass_96);
    }

    /**
     * Resolves the level map for the match and only then asks for rank data; it can run twice,
     * once before and once after a network fetch.
     */
    private void initData() {
        final String levelUrl = mMatchInfo.getGaode_level_url();
        // When the cache has no entry for this URL, the cache manager is reinitialized before the
        // lookup.
        if (!GOGdLevelCacheManager.getInstance().isHasLevelResponse(levelUrl)) {
            GOGdLevelCacheManager.getInstance().initData();
        }
        mapBaseResponse = GOGdLevelCacheManager.getInstance().getSomeLevelResponse(levelUrl);
        if (mapBaseResponse == null && !fetchedLevelMap) {
            // Not cached yet: fetched and kept with the other level maps, as the match list does before it opens a map.
            fetchedLevelMap = true;
            (levelUrl.startsWith("http") ? RestClient.api().mapNew(levelUrl) : RestClient.api().map(levelUrl)).enqueue(new Callback<ReceiveData.GodMapResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.GodMapResponse> call, Response<ReceiveData.GodMapResponse> response) {
                    if (response.body() != null && response.body().info != null) {
                        JSONObject maps = JSON.parseObject(PreferencesManager.getInstance(GOMatchWinterGamesActivity.this).getGoCache("MAP_LEVEL_DATA_new"));
                        maps = maps == null ? new JSONObject() : maps;
                        maps.put(levelUrl, response.body().info);
                        PreferencesManager.getInstance(GOMatchWinterGamesActivity.this).setGoCache("MAP_LEVEL_DATA_new", maps.toJSONString());
                    }
                    // Re-enters initData after both success and failure; fetchedLevelMap is
                    // already true, so this pass cannot fetch again and ends in either
                    // netMatchesRank or finish.
                    initData();
                }

                @Override
                public void onFailure(Call<ReceiveData.GodMapResponse> call, Throwable t) {
                    initData();
                }
            });
            return;
        }
        // A null map here means the single fetch attempt did not help, so the screen closes with a
        // message.
        if (mapBaseResponse == null) {
            showToast("地图配置文件初始化失败");
            finish();
            return;
        }
        netMatchesRank();
    }

    private void netMatchesRank() {
        // Without a connection only a toast is shown, and the gates stay unlit.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        // Requests rank data for this mid, using the id of the first cached match.
        Call<ReceiveData.GOGodMapDataResponse> call = RestClient.api().mapMatchRank("rank_data", mid, 1, info.get(0).getId(), GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.GOGodMapDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapDataResponse> call, final Response<ReceiveData.GOGodMapDataResponse> response) {
                // A missing body is ignored silently, with no toast and no change to the UI.
                if (response == null || response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    // Total pace, total day and fenmu value are stored in preferences before the
                    // UI is updated.
                    GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace());
                    GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day());
                    GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());
                    myNewData = response.body().info.getMe();
                    mResponseRank = response;
                    // Order matters: levels must be computed before changeGateState and
                    // updateTitleDistanceView, because both read it.
                    calcGateNumberByData(response);
                    changeGateState();
                    updateTitleDistanceView();
                    calcPopupBusiness();
                } else {
                    showToast(response.body().getMsg());
                }
            }
            @Override
            public void onFailure(Call<ReceiveData.GOGodMapDataResponse> call, Throwable t) {
                showToast("数据请求失败，请稍后重试");
            }
        });
    }

    private void updateTitleDistanceView() {
        // 步数
        String currentValue = myNewData.getValue();
        TextView tvStepNumber = (TextView)findViewById(R.id.tv_winter_step_number);
        tvStepNumber.setText(currentValue);

        // 可兑换
        TextView tvWinterNext = (TextView)findViewById(R.id.tv_winter_next);
        // Shows the number of gates not yet lit, mLevelCount minus levels; for example, levels 4
        // gives 15 - 4 = 11.
        tvWinterNext.setText(
                "每1万步可兑换1块勋章,目前可兑换"
                         + (mLevelCount - levels) + "块"
        );
    }

    private void changeGateState() {
        // Sets the lit icon on gates 0 through levels-1, and the other gates keep their current
        // background; a levels above 15 is bounded by the list size.
        for (int i=0; i<mGateImageViewList.size(); i++) {
            if (i < levels) {
                mGateImageViewList.get(i).setBackgroundResource(mGateIconList.get(i));
            }
        }
    }

    private void calcGateNumberByData(Response<ReceiveData.GOGodMapDataResponse> response) {
        // Turns the user's progress value into a gate count stored in levels. Integer types parse
        // getValue as a decimal string, so a non-numeric value throws NumberFormatException.
        if (type == 1 || type == 3) {//整型
            if (response1 == null) {
                levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()), mLevelCount);
            } else {
                // For example, a new value of 25000 with a response1 value of 18000 uses 18000,
                // the smaller of the two.
                if (Integer.parseInt(response.body().info.getMe().getValue()) <= Integer.parseInt(response1.getValue())) {
                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()), mLevelCount);
                } else {
                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response1.getValue()), mLevelCount);
                }
            }

        } else {//float型
            if (response1 == null) {
                // The fenzi value is narrowed to int by the cast before the level is computed.
                levels = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value(), mLevelCount);
            } else {
                if (response.body().info.getMe().getFenzi_value() <=
                        response1.getFenzi_value()) {
                    levels = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value(), mLevelCount);
                } else {
                    levels = MapCalculateUtil.getNowDbLevel((int) response1.getFenzi_value(), mLevelCount);
                }
            }
        }
    }

}
