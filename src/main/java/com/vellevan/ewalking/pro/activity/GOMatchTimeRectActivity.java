/*
 * Shows the current user's progress on a match map, placing their own avatar and the other
 * participants' avatars on a grid of gates drawn by MatchTimeRectView. onCreate reads the stored
 * match list and the cached compete list. initData loads the map level configuration, sets the
 * background theme and builds the gate image URLs, then requests the rank data from the server. A
 * successful response stores the totals in preferences and posts drawMap, which computes the level
 * count, initialises the view, draws every avatar and updates the remaining distance and days.
 * Types 1 and 3 measure progress by the parsed value string, and all other types use fenzi_value;
 * types 3 and 4 open showTeamTimeMatchDialog instead of a profile page.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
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
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.matchtime.MatchTimeRectView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * Several fields used here (mMatchInfo, mapBaseResponse, mLevelCount, levels, mGatePathUrlList,
 * mResponseRank) are inherited from GOBaseActivity and are filled in by this class in the order
 * onCreate, initData, then the network callback.
 */
public class GOMatchTimeRectActivity extends GOBaseActivity {
    public static final String TAG = "GOMatchTimeRectActivity";
    public static final String INTENT_COMPETITION_ICON = "INTENT_COMPETITION_ICON";
    /**
     * Progress mode, read from the first stored match entry; 1 and 3 select the step-value
     * calculations, and any other value selects the fenzi_value calculations.
     */
    private int type = 0;
    /**
     * Match id, used to pick the matching cached compete entry and sent with the rank request.
     */
    private int mid = 0;
    private ArrayList<GOGodMapMatchResponse> info = new ArrayList<>();

    private LayoutInflater mInflater;

    private View mThemeView;
    private TextView mTimeDescTv;
    private TextView mDistanceDescTv;
    private MatchTimeRectView mRectParentView;

    private String mTitleUrl; //接收的参数
    /**
     * Starts as null and is not assigned anywhere in this class; while it stays null,
     * calcGateNumberByData uses only the server value.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse response1 = null; // 我当前的信息
    /**
     * Holds the "me" part of the latest successful rank response and is read when the user's own
     * avatar is drawn or tapped.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse myNewData; // 我全部的信息
    private ImageView mTitleIcon1;
    private ArrayList<View> mGateViewList = new ArrayList<>();

    /**
     * A zero-saturation colour matrix, so any view given this filter is drawn in greyscale.
     */
    private ColorMatrixColorFilter mGrayColorFilter;
    /**
     * Buckets of other participants keyed by map position, from 0 to the head total inclusive;
     * drawOtherHeadData refills them on each call.
     */
    private HashMap<Integer, ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>> dataMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_time_rect);

        // The stored match list must hold at least one entry, because its first element supplies
        // type, mid and the id sent with the rank request.
        Type type1 = new TypeToken<ArrayList<GOGodMapMatchResponse>>() {
        }.getType();
        String json = GOApp.getPreferenceManager().getMapMatchData("");
        info = new Gson().fromJson(json, type1);
        type = info.get(0).getType();
        mid = info.get(0).getMid();

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        mGrayColorFilter = new ColorMatrixColorFilter(matrix);
        // 默认加载缓存数据出来
        String json1 = PreferencesManager.getInstance(this).getGoCache("match_rank_list_new");
        // If no cached entry has this mid, mMatchInfo stays unset. initBg then leaves the default
        // background, and gate taps open no popup.
        List<EntityCompeteList> entityCompeteList = JSON.parseArray(json1, EntityCompeteList.class);
        if (entityCompeteList != null && entityCompeteList.size() > 0) {
            for (EntityCompeteList item : entityCompeteList) {
                if (item.mid == mid) {
                    mMatchInfo = item;
                    break;
                }
            }
        }
        initView();
        initData();
    }

    private void initView() {
        // The menu is built first with the score-rank flag off, and is rebuilt once the server
        // says whether score ranking applies.
        initMenuView(this, mid, mMatchInfo, false);
        mTitleIcon1 = findViewById(R.id.title_icon_iv);
        mThemeView = findViewById(R.id.theme_layout);
        mDistanceDescTv = findViewById(R.id.title_distance_desc_tv);
        mTimeDescTv = findViewById(R.id.title_time_desc_tv);
        mRectParentView = findViewById(R.id.mtr_view);
    }

    private void initData() {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitleUrl = getIntent().getStringExtra(INTENT_COMPETITION_ICON);

        SpecialUtil.setCompanyHeadImageView(this, SpecialUtil.getAbsoIconURL(mTitleUrl), mTitleIcon1);

        // Loads the level configuration on demand, so that getSomeLevelResponse below can find it
        // when the cache is still empty.
        if (!GOGdLevelCacheManager.getInstance().isHasLevelResponse(GOConstants.map_level_url)) {
            GOGdLevelCacheManager.getInstance().initData();
        }
        mapBaseResponse = GOGdLevelCacheManager.getInstance().getSomeLevelResponse(GOConstants.map_level_url);  //地图详情数据
        if (mapBaseResponse == null) {        //万一没配置文件需要提示一下
            showToast("地图配置文件初始化失败");
            finish();
            return;
        }
        // One entry per level; the count sets how many gate URLs are built and is passed to the
        // view as its level count.
        mLevelCount = mapBaseResponse.getLevelInfo().size();
        // No button is passed here, so only the background is set and no text colour is changed.
        initBg(null);

        initGateUrlList();

        netMatchesRank();
    }


    /**
     * Without a network connection it only shows a toast and returns, which leaves the map
     * undrawn.
     */
    private void netMatchesRank() {
        if (!Device.hasInternet(getApplicationContext())) { //没网
            showToast("请检查网络");
            return;
        }

        // The request sends the match id, a fixed 1, the id of the first stored match entry and
        // the app version code; the reply is handled on the callback thread Retrofit uses.
        RestClient.api().mapMatchRank("rank_data",mid, 1, info.get(0).getId(), GOConstants.vcode).enqueue(new Callback<ReceiveData.GOGodMapDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapDataResponse> call, Response<ReceiveData.GOGodMapDataResponse> response) {
                if (response == null || response.body() == null) return;
                // On success, the pace total, day total and fenmu_value are stored in preferences
                // first, so updateTitleDistanceView can read them while drawing.
                if (response.body().isSuccess()) {
                    //总目标
                    GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace());
                    GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day());
                    GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());

                    myNewData = response.body().info.getMe();


                    // The whole response is kept so that the rebuilt menu can read is_score_rank
                    // from it; a value of 1 turns the flag on.
                    mResponseRank = response;
                    initMenuView(GOMatchTimeRectActivity.this, mid, mMatchInfo, mResponseRank.body().info.getIs_score_rank() == 1);
                    // drawMap is queued on the view's message queue rather than called directly,
                    // so it runs after the view has been laid out.
                    mRectParentView.post(new Runnable() {
                        @Override
                        public void run() {
                            drawMap(response);
                        }
                    });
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

    private void initGateUrlList() {
        // Appends one URL per level, in level order, by joining the base URL with each level's
        // desc_url, so index k of the list belongs to level k.
        String base_image_url = mapBaseResponse.getBase_image_url();  //基础Url
        for (int k = 0; k < mLevelCount; k++) {
            mGatePathUrlList.add(base_image_url + mapBaseResponse.getLevelInfo().get(k).getDesc_url());
        }
    }

    /**
     * The order matters: levels must be computed before initData receives it, and the view must be
     * initialised before any avatar is drawn on it.
     */
    private void drawMap(Response<ReceiveData.GOGodMapDataResponse> response) {

        MatchTimeRectView.OnGateClickListener onGateClickListener = new MatchTimeRectView.OnGateClickListener() {
            @Override
            public void onGateClick(int position) {
                // Gate taps open a popup only when a cached match has this mid and it does not
                // hide gates.
                if (mMatchInfo != null && !mMatchInfo.isSupportHideGate()) {
                    // The gate popup is only reached through this check; calcPopup receives the
                    // tapped gate position and a fixed 1.
                    calcPopup(position, GOConstants.LogicControl.EnumMatchPopType.Gate, 1);
                }
            }
        };

        calcGateNumberByData(response); //计算门的个数的

        // The grid width comes from the first level's head count minus one; for example, a head
        // count of 6 gives 5.
        int hang = mapBaseResponse.getLevelInfo().get(0).getHeadCount() - 1;
        mRectParentView.initData(mLevelCount, levels, hang, mGatePathUrlList, onGateClickListener);

        drawMeHeadView(response);  //画我的头像

        drawOtherHeadData(response);   //画别人的头像

        updateTitleDistanceView(response); // 跟新距离和剩余时间

        // Called last, after the map and title are filled in.
        calcPopupBusiness();
    }

    /**
     * In step mode the days left assume 6000 per day. Because int division runs before the string
     * is joined, total 100000 and value 40000 give last 60000, then 60000 / 6000 + 1 = 11, shown
     * as "11天".
     */
    private void updateTitleDistanceView(Response<ReceiveData.GOGodMapDataResponse> response) {
        if (type == 1 || type == 3) {
            int total = GOApp.getPreferenceManager().getMapTotalPace(1000000);
            // The step value comes as a string and is parsed here; text that is not an int throws
            // NumberFormatException.
            int nowPace = Integer.parseInt(response.body().info.getMe().getValue());

            int last = total - nowPace;
            // Reaching or passing the total shows zero distance and zero days instead of a
            // negative remainder.
            if (nowPace >= total) {
                mDistanceDescTv.setText("0m");
                mTimeDescTv.setText("0天");
            } else {
                mDistanceDescTv.setText("" + SpecialUtil.convertDistanceToEnglishUnit(last));
                mTimeDescTv.setText(last / 6000 + 1 + "天");
            }

        } else {
            // In day mode, the defaults of 10 days and 6000 per day apply when the preferences
            // hold no value.
            int total = GOApp.getPreferenceManager().getMapTotalDay(10);
            int nowDay = (int) response.body().info.getMe().getFenzi_value();
            int last = total - nowDay;   //剩余天数
            int pace1 = GOApp.getPreferenceManager().getMatchPaceAll(6000);

            // Only an exact match with the total shows zeros. Otherwise days = total - nowDay and
            // distance = days * pace; for example, 30 - 12 = 18 days and 18 * 6000 = 108000.
            if (nowDay == total) {
                mDistanceDescTv.setText("0m");
                mTimeDescTv.setText("0天");
            } else {
                mDistanceDescTv.setText("" + SpecialUtil.convertDistanceToEnglishUnit(last * pace1));
                mTimeDescTv.setText(last + "天");
            }
        }
    }

    /**
     * Groups other participants by map position, then draws one avatar for a position with one
     * person and a counted group avatar for a position with several.
     */
    private void drawOtherHeadData(final Response<ReceiveData.GOGodMapDataResponse> response) {
        MatchTimeRectView.OnHeadClickListener onHeadClickListener;
        int count = GOGdLevelCacheManager.getInstance().getHeadTotalNumber(GOConstants.map_level_url);
        // The bound is inclusive, so a head total of count creates count + 1 buckets, keyed 0 to
        // count.
        for (int i = 0; i <= count; i++) {
            ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> Data = new ArrayList<>();
            dataMap.put(i, Data);
        }

        for (int i = 0; i < response.body().info.getList().size(); i++) {
            int position = 0;
            // Each entry's position comes from the same function used for the user's own avatar,
            // so everyone is placed on the same scale.
            if (type == 1 || type == 3) {

                position = MapCalculateUtil.getPosition(Integer.parseInt(response.body().info.getList().get(i).getValue()));

            } else {

                position = MapCalculateUtil.getDbPosition((int) response.body().info.getList().get(i).getFenzi_value());

            }

            // In types 3 and 4, an entry whose rank equals the user's rank is also skipped, as
            // well as one whose user id equals the current uid. Other types skip only by user id.
            if (type == 3 || type == 4) {
                if (response.body().info.getList().get(i).getRank() == myNewData.getRank()) {//跳过自己

                } else if (GOConstants.uid.equals("" + response.body().info.getList().get(i).getUser_id())) {//跳过自己

                } else {

                    // The position must be a bucket key, because dataMap.get returns the list
                    // created above for that position.
                    dataMap.get(position).add(response.body().info.getList().get(i));

                }
            } else {

                if (GOConstants.uid.equals("" + response.body().info.getList().get(i).getUser_id())) {//跳过自己
                } else {

                    dataMap.get(position).add(response.body().info.getList().get(i));

                }
            }
        }

        // The keys run from 0 to size - 1, the same keys that were put in above, so every bucket
        // is visited once.
        for (int i = 0; i < dataMap.size(); i++) {

            if (dataMap.get(i).size() == 1) {
                int position = 0;
                if (type == 1 || type == 3) {

                    // Every entry in bucket i was placed there by this same function, so the
                    // position recomputed from the first entry is i again.
                    position = MapCalculateUtil.getPosition(Integer.parseInt(dataMap.get(i).get(0).getValue()));

                } else {

                    position = MapCalculateUtil.getDbPosition((int) dataMap.get(i).get(0).getFenzi_value());

                }

                // Types 3 and 4 pass an empty icon name, so one-person avatars for those types do
                // not show that person's own icon.
                final String url;
                if (type == 3 || type == 4) {
                    url = SpecialUtil.getAbsoIconURL("");
                } else {
                    url = SpecialUtil.getAbsoIconURL(dataMap.get(i).get(0).getIcon());
                }

                onHeadClickListener = new MatchTimeRectView.OnHeadClickListener() {
                    @Override
                    public void onHeadClick(int index) {
                        // The tap looks up dataMap by index, so index must be one of the bucket
                        // keys given to drawHead as i; that bucket's first entry is used.
                        if (type == 3 || type == 4) {
                            showTeamTimeMatchDialog(dataMap.get(index).get(0), type);
                        } else {
                            // 点击其他头像 跳转到的对方的头像记录页面
                            Intent intent = new Intent(GOMatchTimeRectActivity.this, GOMyDynamicActivity.class);
                            intent.putExtra("SEEUID", dataMap.get(index).get(0).getUser_id());
                            startActivity(intent);

                        }
                    }
                };
                mRectParentView.drawHead(position, url, onHeadClickListener, true, i, -1);
                Log.e(TAG, "-----------other头像位 =" + position);
            } else if (dataMap.get(i).size() > 1) {
                int position = 0;
                if (type == 1 || type == 3) {

                    position = MapCalculateUtil.getPosition(Integer.parseInt(dataMap.get(i).get(0).getValue()));

                } else {

                    position = MapCalculateUtil.getDbPosition((int) dataMap.get(i).get(0).getFenzi_value());

                }
                onHeadClickListener = new MatchTimeRectView.OnHeadClickListener() {
                    @Override
                    public void onHeadClick(int index) {
                        if (type == 3 || type == 4) {
                            showTeamTimeMatchDialog(dataMap.get(index).get(0), type);
                        } else {
                            // 点击组头像 跳转到小组成员页面
                            Intent intent = new Intent(GOMatchTimeRectActivity.this, GOMapGroupActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole bucket list goes to the group page, together with the
                            // type, so that page can show every member at this position.
                            bundle.putSerializable("LIST", dataMap.get(index));
                            bundle.putInt("TYPE", type);
                            intent.putExtras(bundle);
                            LogUtil.e("点击Marker", "==小组过去=" + dataMap.get(index).toString());
                            startActivity(intent);

                        }
                    }
                };
                int num = dataMap.get(i).size();

                // The count shown is capped at 99, so 150 people at one position show as 99.
                if (dataMap.get(i).size() > 99) {
                    num = 99;  //记录组头像个数
                }

                // The true flag and the bucket index mark this as another participant's avatar;
                // the user's own avatar uses false and -1.
                mRectParentView.drawHead(position, "", onHeadClickListener, true, i, num);
            }
        }
    }

    /**
     * 根据数据来计算门的个数
     */
    private void calcGateNumberByData(Response<ReceiveData.GOGodMapDataResponse> response) {

        // When response1 is set, the smaller of the two progress values decides the level. For
        // example, a current value of 50000 and a stored value of 30000 give the level for 30000.
        if (type == 1 || type == 3) {

            if (response1 == null) {

                levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()));//根据数据算层数

            } else {

                if (Integer.parseInt(response.body().info.getMe().getValue()) <= Integer.parseInt(response1.getValue())) {

                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response.body().info.getMe().getValue()));//根据数据算层数

                } else {

                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response1.getValue()));//根据数据算层数

                }

            }

        } else {

            if (response1 == null) {

                levels = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value());

            } else {

                // Same rule as above for the day-based types, using fenzi_value cast to int.
                if (response.body().info.getMe().getFenzi_value() <= response1.getFenzi_value()) {

                    levels = MapCalculateUtil.getNowDbLevel((int) response.body().info.getMe().getFenzi_value());

                } else {

                    levels = MapCalculateUtil.getNowDbLevel((int) response1.getFenzi_value());

                }

            }
        }
    }

    /**
     * Draws the user's own avatar at the position computed from the "me" progress. It is drawn
     * before the others, with false and -1 arguments instead of a bucket key.
     */
    private void drawMeHeadView(final Response<ReceiveData.GOGodMapDataResponse> response) {
        int position = 0;
        if (type == 1 || type == 3) {

            position = MapCalculateUtil.getPosition(Integer.parseInt(response.body().info.getMe().getValue()));

        } else {

            position = MapCalculateUtil.getDbPosition((int) response.body().info.getMe().getFenzi_value());
        }
        String url;
        // Types 3 and 4 take the icon from the server's "me" entry and fall back to an empty icon
        // name when no response has been stored yet; other types use the logged-in user's profile
        // icon.
        if (type == 3 || type == 4) {
            if (myNewData == null) {
                url = SpecialUtil.getAbsoIconURL("");
            } else {
                url = SpecialUtil.getAbsoIconURL(SpecialUtil.getAbsoIconURL(myNewData.getIcon()));
            }
        } else {
            url = SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()); //自己的头像
        }
        // Tapping the user's own avatar opens the team dialog for types 3 and 4, or the user's own
        // dynamic page with IS_ME set to 1.
        MatchTimeRectView.OnHeadClickListener onHeadClickListener = new MatchTimeRectView.OnHeadClickListener() {
            @Override
            public void onHeadClick(int index) {
                if (type == 3 || type == 4) {
                    showTeamTimeMatchDialog(myNewData, type);
                } else {
                    Intent intent = new Intent(GOMatchTimeRectActivity.this, GOMyDynamicActivity.class);
                    intent.putExtra("SEEUID", GOConstants.uid);
                    intent.putExtra("IS_ME", 1);
                    startActivity(intent);
                }
            }
        };
        mRectParentView.drawHead(position, url, onHeadClickListener, false, -1, -1);
        Log.e(TAG, "-----------我得头像位 =" + position);
    }

    /**
     * summaryChoiceBtn is optional. When it is given, it turns white for the dark themes 0, 2, 3
     * and, in the second branch, 0, 2 and 3 again. A theme value not listed here leaves the
     * background as it was.
     */
    private void initBg(TextView summaryChoiceBtn) {
        // An is_question value of -1 takes the theme from the map configuration's theme_type (0 to
        // 7); any other value uses the match's own bg_color (0 to 10). With no cached match,
        // neither branch runs.
        if (mMatchInfo != null && mMatchInfo.getIs_question() == -1) {
            if (mapBaseResponse.getTheme_type() == 0) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_black_0);
                if (summaryChoiceBtn != null)
                    summaryChoiceBtn.setTextColor(ContextCompat.getColor(this, R.color.white));

            } else if (mapBaseResponse.getTheme_type() == 1) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_white_1);

            } else if (mapBaseResponse.getTheme_type() == 2) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_red_2);
                if (summaryChoiceBtn != null)
                    summaryChoiceBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else if (mapBaseResponse.getTheme_type() == 3) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_blue_3);
                if (summaryChoiceBtn != null)
                    summaryChoiceBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else if (mapBaseResponse.getTheme_type() == 4) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_yellow_4);
            } else if (mapBaseResponse.getTheme_type() == 5) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_orange_5);
            } else if (mapBaseResponse.getTheme_type() == 6) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_green_6);
            } else if (mapBaseResponse.getTheme_type() == 7) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_history_7);
            }
        } else if (mMatchInfo != null) {
            // bg_color offers three more backgrounds (8 to 10) than theme_type; any value outside
            // 0 to 10 leaves the background unchanged.
            if (mMatchInfo.getBg_color() == 0) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_black_0);
                if (summaryChoiceBtn != null)
                    summaryChoiceBtn.setTextColor(ContextCompat.getColor(this, R.color.white));

            } else if (mMatchInfo.getBg_color() == 1) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_white_1);

            } else if (mMatchInfo.getBg_color() == 2) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_red_2);
                if (summaryChoiceBtn != null)
                    summaryChoiceBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else if (mMatchInfo.getBg_color() == 3) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_blue_3);
                if (summaryChoiceBtn != null)
                    summaryChoiceBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
            } else if (mMatchInfo.getBg_color() == 4) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_yellow_4);
            } else if (mMatchInfo.getBg_color() == 5) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_orange_5);
            } else if (mMatchInfo.getBg_color() == 6) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_green_6);
            } else if (mMatchInfo.getBg_color() == 7) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_history_7);
            } else if (mMatchInfo.getBg_color() == 8) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_great_wall_8);
            } else if (mMatchInfo.getBg_color() == 9) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_games_9);
            } else if (mMatchInfo.getBg_color() == 10) {
                mThemeView.setBackgroundResource(R.drawable.time_theme_games_10);
            }

        }
    }


}
