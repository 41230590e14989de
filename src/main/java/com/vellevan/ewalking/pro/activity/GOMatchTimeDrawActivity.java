/*
 * Shows a match map on screen, with the signed-in user and the other entrants placed along the
 * route by their progress. onCreate reads the cached match list and match details, builds the
 * views, then loads the map configuration. That configuration sets the background scale and the
 * gate image URLs before a rank request is sent. When the rank request succeeds, its callback
 * stores the user's totals in preferences and computes the reached gate level. It then draws the
 * gates, the user's own head, the grouped heads of others, and the title progress bar, in that
 * order. The field type picks which response value counts as progress.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MapCalculateUtil;
import com.vellevan.ewalking.pro.util.ScreenSizeUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.GoMapDrawView;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

public class GOMatchTimeDrawActivity extends GOBaseActivity {

    /**
     * Intent extra keys read in initData: the competition icon URL and an int flag that defaults
     * to 0.
     */
    public static final String INTENT_COMPETITION_ICON = "INTENT_COMPETITION_ICON";
    public static final String INTENT_COMPETITION_IsMatchMap = "INTENT_COMPETITION_IsMatchMap";

    private ImageView mTitleIcon;
    private GoMapDrawView mMapDrawView;
    private TextView mDistanceDescTv;
    private TextView mTimeDescTv;
    private ImageView mThemeView;
    private int mIsMatchMap;

    /**
     * 关卡
     */
    private ImageView mGateEndImageView;
    private LinearLayout mGatesLayout;
    private LayoutInflater mInflater;
    private RelativeLayout mHeadLayout;
    private String mTitleUrl;

    //头像 和 percent progress 自己的数据
    SelectableRoundedImageView mIvMeHead;
    TextView mTvUserInfoName;
    TextView mTvUserInfoStepTotal;
    TextView mTvUserInfoPercent;
    /**
     * Taken from the first cached match entry. Types 1 and 3 measure progress by a step value, and
     * every other type uses getFenzi_value. Types 3 and 4 also open a team dialog on a head click
     * instead of a profile screen.
     */
    private int type = 0;

    /**
     * Match id from the first cached entry. It selects mMatchInfo from the cached compete list and
     * is sent in the rank request.
     */
    private int mid = 0;
    /**
     * Replaced in onCreate by the parsed preference JSON. Only element 0 is read, for type, mid
     * and the request id.
     */
    private ArrayList<GOGodMapMatchResponse> info = new ArrayList<GOGodMapMatchResponse>();
    /**
     * The user's own entry from the latest rank response. drawOtherHeadData compares ranks against
     * it, and the own-head click passes it to the team dialog.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse myNewData;
    /**
     * When non-null, calcGateNumberByData uses the smaller of this value and the fresh response's
     * value to decide the gate level.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse response1 = null;
    //地图点位 -> 该点位上的其他人
    private HashMap<Integer, ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>> dataMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_time_draw);
        findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
        String mapJson = GOApp.getPreferenceManager().getMapMatchData("");
        Gson gson = new Gson();
        // The stored list must hold at least one element, because element 0 is read right after
        // parsing.
        info = gson.fromJson(mapJson, new TypeToken<ArrayList<GOGodMapMatchResponse>>() {
        }.getType());

        type = info.get(0).getType();
        mid = info.get(0).getMid();

        // Looks up the full match details for mid in the cached rank list. If no entry matches, or
        // the cache parses to null or empty, mMatchInfo is left unchanged.
        String str = PreferencesManager.getInstance(this).getGoCache("match_rank_list_new");
        List<EntityCompeteList> mCompeteList = JSON.parseArray(str, EntityCompeteList.class);
        if (mCompeteList != null && mCompeteList.size() > 0) {
            for (EntityCompeteList matchInfo : mCompeteList) {

                if (matchInfo.mid == mid) {  //根据mid取出对应的Mtach 详细信息
                    mMatchInfo = matchInfo;
                    break;
                }
            }
        }
        // initView must run first, because initDrawRoad in initData uses mMapDrawView and
        // mThemeView.
        initView();
        initData();//参数

    }

    private void initView() {
        initMenuView(this, mid, mMatchInfo, false);
        mTitleIcon = (ImageView) findViewById(R.id.title_icon_iv);
        mThemeView = (ImageView) findViewById(R.id.iv_ll_bg);
        mGatesLayout = (LinearLayout) findViewById(R.id.gates_layout);
        mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
        mMapDrawView = (GoMapDrawView) findViewById(R.id.view_go_map_draw);
        mDistanceDescTv = (TextView) findViewById(R.id.title_distance_desc_tv);
        mTimeDescTv = (TextView) findViewById(R.id.title_time_desc_tv);

        //头像
        mIvMeHead = (SelectableRoundedImageView) findViewById(R.id.iv_map_head_me);
        mTvUserInfoName = (TextView) findViewById(R.id.tv_user_name);
        mTvUserInfoStepTotal = (TextView) findViewById(R.id.tv_user_step_total);
        mTvUserInfoPercent = (TextView) findViewById(R.id.tv_user_percent);
    }

    private void initData() {
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitleUrl = getIntent().getStringExtra(INTENT_COMPETITION_ICON);
        mIsMatchMap = getIntent().getIntExtra(INTENT_COMPETITION_IsMatchMap, 0);
        // Loads the level cache when it lacks the map configuration, then reads it back. If it is
        // still missing, the screen closes and the early return stops any further use of the null
        // config.
        if (!GOGdLevelCacheManager.getInstance().isHasLevelResponse(GOConstants.map_level_url)) {
            GOGdLevelCacheManager.getInstance().initData();
        }
        mapBaseResponse = GOGdLevelCacheManager.getInstance().getSomeLevelResponse(GOConstants.map_level_url);
        if (mapBaseResponse == null) {
            showToast("地图配置文件初始化失败");
            finish();
            return;
        }

        mLevelCount = mapBaseResponse.getLevelInfo().size();

        // Sets up the route and background before any rank data exists, so the heads and gates
        // drawn later have a map to sit on.
        initDrawRoad();

        String baseUrl = mapBaseResponse.getBase_image_url();
        // One description image URL per level, built as base URL plus the level's desc_url, in the
        // same order as getLevelInfo.
        for (GOGodMapResponse.GOMapCheckPointResponse checkPointResponse : mapBaseResponse.getLevelInfo()) {
            mGatePathUrlList.add(baseUrl + checkPointResponse.getDesc_url());
        }

        // The network call comes last, so mid, type and the map config are all ready when its
        // callback draws on them.
        netMatchesRank();
    }

    private void initDrawRoad() {
        if (mapBaseResponse.getDrawing_map() != null && mapBaseResponse.getDrawing_map().getDot_list() != null) {
            // Scales the config's map units to screen pixels by width. For example, a 1080 px wide
            // screen and a map width of 750 give 1.44 px per unit, so a map height of 2000 yields
            // a 2880 px tall background.
            float singleWidth = (float) ScreenSizeUtil.getDevicePx()[0] / mapBaseResponse.getDrawing_map().getMap_width();
            mMapDrawView.setMapJson(mapBaseResponse, mMatchInfo);
            mThemeView.setLayoutParams(new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, (int) (mapBaseResponse.getDrawing_map().getMap_height() * singleWidth)));
            Glide.with(this)
                    .load(mapBaseResponse.getDrawing_map().getMap_url())
                    .into(mThemeView);
        }
    }

    private void netMatchesRank() {
        // Without a connection only a toast is shown. Nothing is drawn beyond the background, and
        // no retry is made.
        if (!Device.hasInternet(getApplicationContext())) {//检测网络
            showToast("请检查网络");
            return;
        }
        // Sends the fixed key "rank_data", the match id, page 1 and the id of the first cached
        // entry.
        RestClient.api().mapMatchRank("rank_data", mid, 1, info.get(0).getId(), GOConstants.vcode).enqueue(new Callback<ReceiveData.GOGodMapDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapDataResponse> call, retrofit2.Response<ReceiveData.GOGodMapDataResponse> response) {
                // A missing body returns silently, with no toast.
                if (response == null || response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    // The totals are saved before updateTitleDistanceView runs, because that
                    // method reads them back as the divisors for the percentage.
                    GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace());
                    GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day());
                    GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());
                    myNewData = response.body().info.getMe();
                    mResponseRank = response;
                    // Rebuilds the menu that initView created with false, this time passing
                    // whether the match uses score ranking.
                    initMenuView(GOMatchTimeDrawActivity.this, mid, mMatchInfo,
                            ((ReceiveData.GOGodMapDataResponse) mResponseRank.body()).info.getIs_score_rank() == 1);
                    //计算当前GateNumber
                    calcGateNumberByData(response);

                    mMapDrawView.setMapGate(levels, response.body().info, new GoMapDrawView.OnGateClickListener() {
                        @Override
                        public void onClick(int level) {
                            calcPopup(level, GOConstants.LogicControl.EnumMatchPopType.Gate, 1);
                        }
                    });
                    // myNewData is already set at this point, and drawOtherHeadData depends on it
                    // to skip entries that share the user's rank.
                    drawMeHeadView(response);
                    drawOtherHeadData(response);
                    updateTitleDistanceView(response);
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

    private void updateTitleDistanceView(Response<ReceiveData.GOGodMapDataResponse> response) {

        //用户信息
        mIvMeHead.setCornerRadiiDP(50, 50, 50, 50);
        SpecialUtil.setCompanyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), mIvMeHead);
        mTvUserInfoName.setText(GOConstants.userInfo.getName());
        // The own value arrives as a string, and parseInt throws NumberFormatException if it is
        // not numeric.
        int nowdb = Integer.parseInt(response.body().info.getMe().getValue());
        mTvUserInfoStepTotal.setText(nowdb + "步");
        //计算progress
        int progValue;
        // Integer percentage. For example, 5000 steps against a stored total pace of 20000 gives
        // 25. Other types divide the numerator value times 100 by the stored total days, so 3 out
        // of 10 gives 30. The defaults 1000000 and 10 apply when nothing has been stored.
        if (type == 1 || type == 3) {
            progValue = nowdb * 100 / GOApp.getPreferenceManager().getMapTotalPace(1000000);//progValue 为百分比
        } else {
            progValue = (int) response.body().info.getMe().getFenzi_value() * 100 / GOApp.getPreferenceManager().getMapTotalDay(10);//除以所有日数
        }
        //重置background width
        RelativeLayout progBg = (RelativeLayout) findViewById(R.id.ll_progress_bg);
        // The bar is 1.2 dp per percent, so 100% is 120 dp wide and 25% is 30 dp, with a fixed
        // height of 15 dp.
        progBg.setLayoutParams(new RelativeLayout.LayoutParams(dp2px((int) (progValue * 1.2)), dp2px(15)));
        mTvUserInfoPercent.setText(progValue + "%");
    }

    /**
     * 解释Response 把所有人的绘制出来
     *
     * @param response
     */
    private void drawOtherHeadData(Response<ReceiveData.GOGodMapDataResponse> response) {
        int size = mapBaseResponse.getDrawing_map().getDot_list().size();

        //准备dataMap
        for (int i = 0; i <= size; i++) {
            ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> dataList = new ArrayList<>();
            dataMap.put(i, dataList);
        }

        //把返回拆分成一个个单独数据
        for (int i = 0; i < response.body().info.getList().size(); i++) {
            int dbIndex;
            if (type == 1 || type == 3) {
                // The bucket index comes from the same position helpers used for the user's own
                // head, with size - 1 passed as the last dot index.
                dbIndex = MapCalculateUtil.getPositionDraw(Integer.parseInt(response.body().info.getList().get(i).getValue()), size - 1);
            } else {
                dbIndex = MapCalculateUtil.getDbPositionDraw((int) response.body().info.getList().get(i).getFenzi_value(), size - 1);
            }

            // In types 3 and 4, an entry with the same rank as the user is treated as the user's
            // own team and left out. In every type, the user's own uid is left out.
            if ((type == 3 || type == 4) && (response.body().info.getList().get(i).getRank() == myNewData.getRank())) {
                // 与自己名次相同，跳过
            } else if (GOConstants.uid.equals("" + response.body().info.getList().get(i).getUser_id())) {
                // 自己，跳过
            } else {
                dataMap.get(dbIndex).add(response.body().info.getList().get(i));
            }
        }

        //循环绘制
        for (int i = 0; i < dataMap.size(); i++) {
            //单个
            if (dataMap.get(i).size() == 1) {
                // Because the entry was bucketed with this same formula, the result equals i.
                int dbIndex;
                if (type == 1 || type == 3) {
                    dbIndex = MapCalculateUtil.getPositionDraw(Integer.parseInt(dataMap.get(i).get(0).getValue()), size - 1);
                } else {
                    dbIndex = MapCalculateUtil.getDbPositionDraw((int) dataMap.get(i).get(0).getFenzi_value(), size - 1);
                }

                String iconUrl = "";
                // Team types show the default icon that getAbsoIconURL returns for an empty path,
                // in place of a member's picture.
                if (type == 3 || type == 4) {
                    iconUrl = SpecialUtil.getAbsoIconURL("");
                } else {
                    iconUrl = SpecialUtil.getAbsoIconURL(dataMap.get(i).get(0).getIcon());
                }
                // The listener captures the bucket key and reads dataMap when the click happens.
                // It therefore sees whatever list that key holds at that moment.
                final int position = i;
                mMapDrawView.drawMeHeaderIcon(dbIndex, iconUrl,
                        new GoMapDrawView.OnMeHeadClickListener() {
                            @Override
                            public void onClick() {
                                //弹出来看详情
                                if (type == 3 || type == 4) {
                                    showTeamTimeMatchDialog(dataMap.get(position).get(0), type);
                                } else {
                                    //进入别人dynamic profile
                                    Intent intent = new Intent(GOMatchTimeDrawActivity.this, GOMyDynamicActivity.class);
                                    intent.putExtra("SEEUID", dataMap.get(position).get(0).getUser_id());
                                    startActivity(intent);
                                }
                            }
                        }, false);

            }
            //多个
            else if (dataMap.get(i).size() > 1) {
                int dbIndex;
                if (type == 1 || type == 3) {
                    dbIndex = MapCalculateUtil.getPositionDraw(Integer.parseInt(dataMap.get(i).get(0).getValue()), size - 1);
                } else {
                    dbIndex = MapCalculateUtil.getDbPositionDraw((int) dataMap.get(i).get(0).getFenzi_value(), size - 1);
                }

                int teamNum = dataMap.get(i).size();

                // The badge count is capped at 99, though the group screen still receives the full
                // list.
                if (teamNum > 99) {
                    teamNum = 99;
                }
                final int position = i;
                mMapDrawView.drawOtherTeamIcon(dbIndex, teamNum, new GoMapDrawView.OnMeHeadClickListener() {
                    @Override
                    public void onClick() {
                        //弹出小组list
                        if (type == 3 || type == 4) {
                            showTeamTimeMatchDialog(dataMap.get(position).get(0), type);
                        } else {
                            Intent intent = new Intent(GOMatchTimeDrawActivity.this, GOMapGroupActivity.class);
                            // 向Intent中存入要传递的Bean
                            Bundle bundle = new Bundle();

                            // Passes the whole bucket list as a Serializable, together with the
                            // match type, to the group screen.
                            bundle.putSerializable("LIST", dataMap.get(position));
                            bundle.putInt("TYPE", type);
                            intent.putExtras(bundle);
                            LogUtil.e("点击Marker", "==小组过去=" + dataMap.get(position).toString());
                            startActivity(intent);
                        }
                    }
                });
            }
        }

    }


    private void calcGateNumberByData(Response<ReceiveData.GOGodMapDataResponse> response) {
        // The gate level uses the own step value for type 1, the total person pace for type 3, and
        // the numerator value with the day-based level helper for all other types.
        if (type == 1 || type == 3) {
            if (type == 1) {
                if (response1 == null) {
                    int db = Integer.parseInt(response.body().info.getMe().getValue());
                    levels = MapCalculateUtil.getNowLevel(db);
                } else {
                    int step1 = Integer.parseInt(response.body().info.getMe().getValue());
                    int step2 = Integer.parseInt(response1.getValue());
                    // The smaller of the two step values decides the level. For example, 8000 and
                    // 6500 give a level for 6500.
                    int db = step1 > step2 ? step2 : step1;
                    levels = MapCalculateUtil.getNowLevel(db);
                }

            } else {
                if (response1 == null) {
                    int db = Integer.parseInt(response.body().info.getMe().getTotal_person_pace());
                    levels = MapCalculateUtil.getNowLevel(db);
                } else {
                    int db = Integer.parseInt(response.body().info.getMe().getTotal_person_pace());
                    int db2 = Integer.parseInt(response1.getTotal_person_pace());
                    db = db > db2 ? db2 : db;
                    levels = MapCalculateUtil.getNowLevel(db);
                }

            }
        } else {
            if (response1 == null) {
                int db = (int) response.body().info.getMe().getFenzi_value();
                levels = MapCalculateUtil.getNowDbLevel(db);
            } else {
                int db1 = (int) response.body().info.getMe().getFenzi_value();
                int db2 = (int) response1.getFenzi_value();
                db1 = db1 > db2 ? db2 : db1;
                levels = MapCalculateUtil.getNowDbLevel(db1);
            }


        }
    }

    private void drawMeHeadView(Response<ReceiveData.GOGodMapDataResponse> response) {

        //绘制自己数据
        int dbIndex;
        // The own head uses the same size - 1 bound as the other heads, so equal progress lands on
        // the same dot.
        int size = mapBaseResponse.getDrawing_map().getDot_list().size();
        if (type == 1 || type == 3) {
            int step = Integer.parseInt(response.body().info.getMe().getValue());
            dbIndex = MapCalculateUtil.getPositionDraw(step, size - 1);
            LogUtil.ee("testme", "步数： step = " + step);
        } else {
            dbIndex = MapCalculateUtil.getDbPositionDraw((int) response.body().info.getMe().getFenzi_value(), size - 1);
        }
        String iconUrl = "";
        // Team types use the icon from the response's own entry. Other types use the signed-in
        // user's profile icon.
        if (type == 3 || type == 4) {

            if (myNewData == null) {
                iconUrl = SpecialUtil.getAbsoIconURL("");
            } else {
                iconUrl = SpecialUtil.getAbsoIconURL(myNewData.getIcon());
            }
        } else {
            iconUrl = SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon());
        }
        mMapDrawView.drawMeHeaderIcon(dbIndex, iconUrl, new GoMapDrawView.OnMeHeadClickListener() {
            @Override
            public void onClick() {
                // Team types open the dialog with the user's own entry. Otherwise the user's own
                // profile opens, flagged with IS_ME set to 1.
                if (type == 3 || type == 4) {
                    showTeamTimeMatchDialog(myNewData, type);
                } else {
                    Intent intent = new Intent(GOMatchTimeDrawActivity.this, GOMyDynamicActivity.class);
                    intent.putExtra("SEEUID", GOConstants.uid);
                    intent.putExtra("IS_ME", 1);
                    startActivity(intent);

                }
            }
        }, true);


    }


}
