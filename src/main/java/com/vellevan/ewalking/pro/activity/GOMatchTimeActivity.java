/*
 * Draws one match as a winding path of gates, three to a row, with the user's marker, other
 * participants' markers and a header showing how much distance and time remain. onCreate reads the
 * cached match list from preferences, and its first entry supplies type and mid. It then finds the
 * cached competition entry with the same mid and builds the views. initData loads the level
 * config, builds the gate rows, start and end icons, gate names, images and theme, and finally
 * requests rank data. The response callback works out how many gates were passed, recolours the
 * gates, places the markers and fills in the header. mGateViewList, mGateEndImageView and
 * mHeadLocationList are built by the init steps and read by the callback, so those steps must
 * finish before the request is sent.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.vellevan.ewalking.pro.network.ReceiveData.GOGodMapDataResponse;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MapCalculateUtil;
import com.vellevan.ewalking.pro.util.MapTimeUtil;
import com.vellevan.ewalking.pro.util.ScreenSizeUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;
import com.vellevan.ewalking.pro.widget.axis.TimeLineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 比赛查看主界面
 */
public class GOMatchTimeActivity extends GOBaseActivity {
    /**
     * Key of the string extra holding the title icon URL, which initData loads into mTitleIcon
     * with Glide.
     */
    public final static String INTENT_COMPETITION_ICON = "INTENT_COMPETITION_ICON";
    /**
     * Key of the int extra read into mIsMatchMap, defaulting to 0 when absent.
     */
    public final static String INTENT_COMPETITION_IsMatchMap = "INTENT_COMPETITION_IsMatchMap";
    /**
     * Both come from the first cached match entry. Type 1 and 3 measure progress by step values;
     * any other type measures it by fenzi_value and day counts. Types 3 and 4 are team modes: they
     * skip their own entry by rank, show company heads and open the team dialog. mid selects the
     * cached competition entry and is sent with the rank request.
     */
    private int type = 0, mid = 0;

    private RelativeLayout mHeadLayout;
    private LinearLayout mGatesLayout;
    private TimeLineView mTimeLineView;
    /**
     * Replaced in onCreate by the list parsed from preferences; only element 0 is read, for type,
     * mid and id.
     */
    private ArrayList<GOGodMapMatchResponse> info = new ArrayList<>();

    private TextView mDistanceDescTv, mTimeDescTv;
    private ImageView mTitleIcon;
    private String mTitleUrl;

    private int mIsMatchMap;

    /**
     * Gate row height in dp (120). mGateHeightHalfDp below is a third of it: 120 / 3 = 40.
     */
    public static int mGateHeightDp = 90 + 30;
    public static int mGateLeftRightDp = 30;
    public static int mHeadLayoutTopDp = 30;
    private static int mStartEndIconOffet = 5;

    public static int mGateHeightHalfDp = mGateHeightDp / 3;
    public static int mHeadIconWidth = 20;
    public static int mHeadIconHeight = 20;
    /**
     * These static fields are computed once, when the class loads, from the device width in dp.
     * For example, at 360 dp each gate column is (360 - 60) / 3 = 100 dp, and the head-to-head
     * width is 33. mLineRightWidth is 330 and mLineLeftWidth is 20 - 10 = 10. The gate1 icon sits
     * at 30 + 50 = 80 dp (70 after removing half the image width), and gate2 at 180 dp (170).
     */
    public static int mGateBetweenWidthDp = (ScreenSizeUtil.getDevicedp()[0] - mGateLeftRightDp * 2) / 3;
    public static int mGateBetweenHeadAndHeadWidthDp = mGateBetweenWidthDp / 3;
    public static int mLineRightWidth = ScreenSizeUtil.getDevicedp()[0] - mGateLeftRightDp;
    public static int mLineLeftWidth = 20 - mHeadIconWidth / 2;
    public static int mGate1IconLeftDp = mGateLeftRightDp + mGateBetweenWidthDp / 2;
    public static int mGate1IconLeftDpDeleteHalfImage = mGateLeftRightDp + mGateBetweenWidthDp / 2 - mHeadIconWidth / 2;
    public static int mGate2IconLeftDp = mGateLeftRightDp + mGateBetweenWidthDp / 2 + mGateBetweenWidthDp;
    public static int mGate2IconLeftDpDeleteHalfImage = mGateLeftRightDp + mGateBetweenWidthDp / 2 + mGateBetweenWidthDp - mHeadIconWidth / 2;
    public static int mGate3IconLeftDp = mGateLeftRightDp + mGateBetweenWidthDp / 2 + mGateBetweenWidthDp;
    public static int mGate3IconLeftDpDeleteHalfImage = mGateLeftRightDp + mGateBetweenWidthDp / 2 + mGateBetweenWidthDp * 2 - mHeadIconWidth / 2;

    LinearLayout.LayoutParams mStartIconParams;

    /**
     * When non-null, calcGateNumberByData uses the smaller of this value and the fresh response's
     * value for the level count. When null, the fresh value is used directly.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse response1 = null;
    /**
     * The "me" entry of the latest rank response. It must be set before drawOtherHeadData, which
     * compares ranks against it in team modes.
     */
    private GOGodMapDetailResponse.GOGodMapMeResponse myNewData;
    // 分组的组数
    private int mGroupNumber = 0;
    LinearLayout.LayoutParams mHeadIconParams;
    LinearLayout.LayoutParams mMeIconParams;
    /**
     * Gate views in travel order, so index i is level i even where a row runs right to left.
     * Filled by initGateView, then read by initJsonConfig and changeGateState.
     */
    private ArrayList<View> mGateViewList;
    /**
     * Pixel positions of marker slots, indexed by the position that MapCalculateUtil returns.
     * Rebuilt at the end of initJsonConfig.
     */
    private ArrayList<int[]> mHeadLocationList;
    /**
     * Buckets participants by slot position: the key is the position index and the value is
     * everyone standing there. Keys run from 0 to the head total number inclusive.
     */
    private HashMap<Integer, ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>> dataMap;
    private LayoutInflater mInflater;
    /**
     * Default gate images. updateDescViewByType replaces them before changeGateState reads them.
     */
    private int mGateImageNo = R.drawable.img_map_no;
    private int mGateImageYes = R.drawable.img_map_yes;
    private boolean mGateIsGif = false;
    private int mGateTextColor = R.color.gray;
    /**
     * Grayscale filter applied to the images of gates not yet passed.
     */
    private ColorMatrixColorFilter mGrayColorFilter;
    /**
     * End-of-path icon. It is kept as a field so changeGateState can swap it to the finished image
     * once every gate is passed.
     */
    private ImageView mGateEndImageView;
    private View mThemeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_time);

        // Start and end icons and marker icons are 30x30 dp; head icons are 25x20 dp.
        mStartIconParams = new LinearLayout.LayoutParams(
                ScreenSizeUtil.dip2px(30), ScreenSizeUtil.dip2px(30));
        mHeadIconParams = new LinearLayout.LayoutParams(
                ScreenSizeUtil.dip2px(25), ScreenSizeUtil.dip2px(20));
        mMeIconParams = new LinearLayout.LayoutParams(
                ScreenSizeUtil.dip2px(30), ScreenSizeUtil.dip2px(30));
        mGateViewList = new ArrayList<>();
        dataMap = new HashMap<>();
        mHeadLocationList = new ArrayList<>();
        // Requires at least one cached match entry: info.get(0) below throws if the parsed list is
        // null or empty.
        Gson gson = new Gson();
        info = gson.fromJson(GOApp.getPreferenceManager().getMapMatchData(""), new TypeToken<ArrayList<GOGodMapMatchResponse>>() {
        }.getType());

        type = info.get(0).getType();
        mid = info.get(0).getMid();

        // Saturation 0 turns every colour to its gray value, which produces the filter used for
        // locked gates.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        mGrayColorFilter = new ColorMatrixColorFilter(cm);

        // Takes the first cached rank entry whose mid matches. If nothing matches, mMatchInfo
        // keeps its prior value, and the theme and hide-gate checks later test it for null.
        String rankList = PreferencesManager.getInstance(GOMatchTimeActivity.this).getGoCache("match_rank_list_new");
        List<EntityCompeteList> snapShotsInfo = JSON.parseArray(rankList, EntityCompeteList.class);
        if (snapShotsInfo != null && snapShotsInfo.size() > 0) {
            for (EntityCompeteList item : snapShotsInfo) {
                if (item.mid == mid) {
                    mMatchInfo = item;
                    break;
                }
            }
        }

        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }


    private void initView() {
        // The menu is built first with false and rebuilt in the rank callback using the response's
        // is_score_rank flag.
        initMenuView(this, mid, mMatchInfo, false);
        mTitleIcon = findViewById(R.id.title_icon_iv);
        mThemeView = findViewById(R.id.theme_layout);
        mTimeLineView = findViewById(R.id.time_line_view);
        mGatesLayout = findViewById(R.id.gates_layout);
        mHeadLayout = findViewById(R.id.head_layout);
        mDistanceDescTv = findViewById(R.id.title_distance_desc_tv);
        mTimeDescTv = findViewById(R.id.title_time_desc_tv);
    }

    private void initData() {
        // The inflater must exist before initGateView and the marker methods inflate layouts.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitleUrl = getIntent().getStringExtra(INTENT_COMPETITION_ICON);
        mIsMatchMap = getIntent().getIntExtra(INTENT_COMPETITION_IsMatchMap, 0);

        updateDescViewByType(mIsMatchMap);
        Glide.with(this)
                .load(mTitleUrl)
                .into(mTitleIcon);
        // Loads the level config if it is not cached yet. If it still cannot be read, the screen
        // shows a toast and closes, and the return stops any use of the null config.
        if (!GOGdLevelCacheManager.getInstance().isHasLevelResponse(GOConstants.map_level_url)) {
            GOGdLevelCacheManager.getInstance().initData();
        }

        mapBaseResponse = GOGdLevelCacheManager.getInstance().getSomeLevelResponse(GOConstants.map_level_url);
        if (mapBaseResponse == null) {
            showToast("地图配置文件初始化失败");
            finish();
            return;
        }
        // The number of levels is the number of gates. The time line view is told the count and
        // redrawn.
        mLevelCount = mapBaseResponse.getLevelInfo().size();
        mTimeLineView.mLevelCount = mLevelCount;
        mTimeLineView.invalidate();
        // Order matters. initGateView fills mGateViewList; initStartEndIcon creates
        // mGateEndImageView; initJsonConfig names the gates and builds mHeadLocationList. The
        // request goes last because its callback draws onto all of these.
        initGateView();
        initStartEndIcon();
        initJsonConfig();
        netMatchesRank();
    }

    /**
     * Makes the header text white and orange and the time line white, then switches to the newer
     * gate image set with the passed flag played as a GIF. The gate fields it sets are read later
     * by changeGateState.
     */
    private void updateDescViewByType(int type) {
        LinearLayout mTimeDescLayout = findViewById(R.id.go_time_desc_layout);
        mTimeDescLayout.setBackgroundResource(R.drawable.shape_corner_time_macth_new);
        TextView mDescSpaceTv = findViewById(R.id.title_distance_desc1_tv);
        mDescSpaceTv.setTextColor(getResources().getColor(R.color.white));
        TextView mDescTimeTv = findViewById(R.id.title_distance_desc2_tv);
        mDescTimeTv.setTextColor(getResources().getColor(R.color.white));
        TextView mTitleDistanceDescTv = findViewById(R.id.title_distance_desc_tv);
        mTitleDistanceDescTv.setTextColor(getResources().getColor(R.color.color_FCB775));
        TextView mTitleTimeDescTv = findViewById(R.id.title_time_desc_tv);
        mTitleTimeDescTv.setTextColor(getResources().getColor(R.color.color_FCB775));
        TimeLineView timeLineView = findViewById(R.id.time_line_view);
        timeLineView.updateLineColor(getResources().getColor(R.color.white));

        mGateImageNo = R.drawable.img_map_no_new;
        mGateImageYes = R.drawable.map_pass_gate_flag;
        mGateIsGif = true;
        mGateTextColor = R.color.white;
    }

    private void netMatchesRank() {
        // With no connection, only a toast is shown. The gates stay drawn, but no markers or
        // header values appear.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        // Sends the fixed "rank_data" tag, mid, page 1, the first cached match's id and the
        // version code.
        RestClient.api().mapMatchRank("rank_data", mid, 1, info.get(0).getId(), GOConstants.vcode)
                .enqueue(new Callback<GOGodMapDataResponse>() {
                    @Override
                    public void onResponse(Call<GOGodMapDataResponse> call,
                                           Response<GOGodMapDataResponse> response) {
                        // A missing response or body is ignored silently.
                        if (response == null || response.body() == null) return;
                        if (response.body().isSuccess()) {
                            // Stores the totals in preferences. updateTitleDistanceView reads the
                            // total pace back from there, so these writes must come before it.
                            GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace());
                            GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day());
                            GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());
                            myNewData = response.body().info.getMe();
                            mResponseRank = response;
                            initMenuView(GOMatchTimeActivity.this, mid, mMatchInfo, response.body().info.getIs_score_rank() == 1);
                            calcGateNumberByData(response);//在drawMeHead之前执行
                            // changeGateState reads the levels value that calcGateNumberByData has
                            // just set. Both marker methods need mHeadLocationList from
                            // initJsonConfig, and calcPopupBusiness runs after everything is
                            // drawn.
                            changeGateState();
                            drawMeHeadView(response);
                            drawOtherHeadData(response);
                            updateTitleDistanceView(response);
                            calcPopupBusiness();
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<GOGodMapDataResponse> call, Throwable t) {
                        // On failure only a toast is shown; nothing is drawn.
                        showToast("数据请求失败，请稍后重试");
                    }
                });
    }


    /**
     * 更新标题的距离和时间
     */
    private void updateTitleDistanceView(Response<GOGodMapDataResponse> response) {
        // Step modes. The remaining distance is the total pace (1000000 if none is stored) minus
        // the user's value, and the days are remaining / 6000 + 1. For example, total 100000 and
        // value 40000 leave 60000, which gives 60000 / 6000 + 1 = 11 days. At or past the total,
        // the header shows zero. A non-numeric value makes parseInt throw.
        if (type == 1 || type == 3) {
            int allplace = GOApp.getPreferenceManager().getMapTotalPace(1000000);
            int meplace = Integer.parseInt(response.body().info.getMe().getValue());
            int shengyuplace = 0;
            if (meplace >= allplace) {
                mDistanceDescTv.setText("0m");
                mTimeDescTv.setText("0天");
            } else {
                shengyuplace = allplace - meplace;
                mDistanceDescTv.setText(SpecialUtil.convertDistanceToEnglishUnit(shengyuplace) + "");
                mTimeDescTv.setText(((shengyuplace / 6000) + 1) + "天");
            }
        } else {
            // Day modes. The remaining days are the total days (10 if none is stored) minus the
            // truncated fenzi_value, and the distance is the per-day pace (default 6000) times
            // those days. For example, total 30 and value 12 give 18 days and 108000 before unit
            // conversion. Zero is shown only when the two counts are exactly equal.
            int allPlace = GOApp.getPreferenceManager().getMapTotalDay(10);
            int meplace = (int) response.body().info.getMe().getFenzi_value();
            int shengyuplace = allPlace - meplace;
            int juli = GOApp.getPreferenceManager().getMatchPaceAll(6000);
            if (meplace == allPlace) {
                mDistanceDescTv.setText("0m");
                mTimeDescTv.setText("0天");
            } else {
                mDistanceDescTv.setText(SpecialUtil.convertDistanceToEnglishUnit(juli * shengyuplace) + "");
                mTimeDescTv.setText(shengyuplace + "天");
            }
        }
    }


    private void drawOtherHeadData(Response<GOGodMapDataResponse> response) {
        // Creates level + 1 empty buckets, the same count of slots that initJsonConfig asks
        // getAllLocationPx for.
        int level = GOGdLevelCacheManager.getInstance().getHeadTotalNumber(GOConstants.map_level_url);
        int duixianPos;
        int[] locationPx;
        for (int i = 0; i <= level; i++) {
            ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> data = new ArrayList<>();
            dataMap.put(i, data);
        }

        // Each entry's slot is found the same way as the user's own. The computed position must
        // fall within 0..level, or dataMap.get returns null.
        for (int i = 0; i < response.body().info.getList().size(); i++) {
            if (type == 1 || type == 3) {
                duixianPos = MapCalculateUtil.getPosition(Integer.parseInt(response.body().info.getList().get(i).getValue()));
            } else {
                duixianPos = MapCalculateUtil.getDbPosition((int) response.body().info.getList().get(i).getFenzi_value());
            }
            // 跳过自己（团队赛按排名判断）
            if ((type == 3 || type == 4) && response.body().info.getList().get(i).getRank() == myNewData.getRank()) {

            } else if (GOConstants.uid.equals(response.body().info.getList().get(i).getUser_id() + "")) {

            } else {
                dataMap.get(duixianPos).add(response.body().info.getList().get(i));
            }
        }

        //下面绘制的是其他人的marker
        for (int i = 0; i < dataMap.size(); i++) {
            if (dataMap.get(i).size() == 1) {
                if (type == 1 || type == 3) {
                    // This recomputation yields i again, since entries were bucketed by this same
                    // position.
                    duixianPos = MapCalculateUtil.getPosition(Integer.parseInt(dataMap.get(i).get(0).getValue()));
                } else {
                    duixianPos = MapCalculateUtil.getDbPosition((int) dataMap.get(i).get(0).getFenzi_value());
                }
                // Maps the slot index to pixels and sets the marker's top-left margins from it.
                locationPx = MapTimeUtil.getLocationPxByHeadIndex(mHeadLocationList, duixianPos);
                mMeIconParams.setMargins(locationPx[0], locationPx[1], 0, 0);

                View personalMarker = mInflater.inflate(R.layout.map_marker_personal_time, null);
                SelectableRoundedImageView head_image = personalMarker.findViewById(R.id.map_head_personal);

                mHeadLayout.addView(personalMarker, mMeIconParams);

                // Copies i into a local so the click listener can capture it.
                int index = i;
                personalMarker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // In team modes a click opens the team dialog for the entry; otherwise it
                        // opens that user's profile, passing the user id as SEEUID.
                        if (type == 3 || type == 4) {
                            showTeamTimeMatchDialog(dataMap.get(index).get(0), type);
                        } else {
                            Intent mIntent = new Intent(GOMatchTimeActivity.this, GOMyDynamicActivity.class);
                            mIntent.putExtra("SEEUID", dataMap.get(index).get(0).getUser_id());
                            startActivity(mIntent);
                        }
                    }
                });
                // Team markers pass no icon from the entry to the company head loader; individual
                // markers load the entry's own icon.
                if (type == 3 || type == 4) {
                    SpecialUtil.setCompanyHeadImageView(this,
                            SpecialUtil.getAbsoIconURL(""),
                            head_image);
                } else {
                    SpecialUtil.setBoyHeadImageView(this,
                            SpecialUtil.getAbsoIconURL(dataMap.get(i).get(0).getIcon()),
                            head_image);
                }
            } else if (dataMap.get(i).size() > 1) {
                if (type == 1 || type == 3) {
                    duixianPos = MapCalculateUtil.getPosition(Integer.parseInt(dataMap.get(i).get(0).getValue()));
                } else {
                    duixianPos = MapCalculateUtil.getDbPosition((int) dataMap.get(i).get(0).getFenzi_value());
                }
                locationPx = MapTimeUtil.getLocationPxByHeadIndex(mHeadLocationList, duixianPos);
                mMeIconParams.setMargins(locationPx[0], locationPx[1], 0, 0);

                View groupMarker = mInflater.inflate(R.layout.map_marker_group_time, null);
                TextView groupSizeText = groupMarker.findViewById(R.id.group_size_tv);
                int size = dataMap.get(i).size();
                // The count shown is capped at 99, so a bucket of 150 shows 99.
                if (size > 99) {
                    size = 99;
                }
                groupSizeText.setText(size + "");
                mHeadLayout.addView(groupMarker, mMeIconParams);
                int index = i;
                groupMarker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In team modes a click shows the dialog for the bucket's first entry
                        // only. Otherwise the whole bucket list and the type go to the group
                        // screen as extras.
                        if (type == 3 || type == 4) {
                            showTeamTimeMatchDialog(dataMap.get(index).get(0), type);
                        } else {
                            Intent intent = new Intent(GOMatchTimeActivity.this, GOMapGroupActivity.class);
                            Bundle bundle = new Bundle();

                            bundle.putSerializable("LIST", dataMap.get(index));
                            bundle.putInt("TYPE", type);
                            intent.putExtras(bundle);
                            LogUtil.e("点击Marker", "==小组过去=" + dataMap.get(index).toString());
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    private void changeGateState() {
        // Every gate is first reset to the not-passed dot and the text colour chosen in
        // updateDescViewByType.
        for (int i = 0; i < mGateViewList.size(); i++) {
            View gateLayout = mGateViewList.get(i);
            ImageView gateNum = gateLayout.findViewById(R.id.gate_dot_img);
            gateNum.setImageResource(mGateImageNo);
            final ImageView gateImage = gateLayout.findViewById(R.id.gate_img);

            if (mMatchInfo != null && mMatchInfo.isSupportHideGate()) {
                gateImage.setVisibility(View.GONE);
            }

            TextView gateName = gateLayout.findViewById(R.id.gate_name);
            gateName.setTextColor(ContextCompat.getColor(GOMatchTimeActivity.this, mGateTextColor));
            if (i == 0) {
                // The first gate's dot stays invisible, since the start icon sits at that spot.
                gateNum.setVisibility(View.INVISIBLE);
            }
            // Gates with index below levels get the passed flag and a click that opens the gate
            // popup; the rest get grayed images. For example, levels = 4 marks gates 0 to 3 as
            // passed and grays gate 4 onward.
            if (i < levels) {
                if (mGateIsGif) {
                    Glide.with(GOMatchTimeActivity.this)
                            .asGif()
                            .load(mGateImageYes)
                            .into(gateNum);
                } else {
                    gateNum.setImageResource(mGateImageYes);
                }
                final int gateIndex = i;
                gateImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        calcPopup(gateIndex, GOConstants.LogicControl.EnumMatchPopType.Gate, 1);
                    }
                });
            } else {
                gateImage.setColorFilter(mGrayColorFilter);
            }
        }
        // When levels equals the gate count, every gate is passed.
        if (mGateViewList.size() == levels) {
            // 全部通关后变成完成图标
            mGateEndImageView.setImageResource(R.drawable.img_map_end);
        }
    }

    /**
     * Calculate the number of gates based on the data
     *
     * @param mResponse data obj
     */
    private void calcGateNumberByData(Response<GOGodMapDataResponse> mResponse) {
        // Type 1 measures by the user's value, type 3 by total_person_pace, and other types by
        // fenzi_value through getNowDbLevel. When response1 is set, the smaller of the two values
        // is used, so a fresh value of 50000 against a stored 30000 gives getNowLevel(30000).
        if (type == 1 || type == 3) {
            if (type == 1) {
                if (response1 == null) {
                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(mResponse.body().info.getMe().getValue()));
                } else {
                    if (Integer.parseInt(mResponse.body().info.getMe().getValue()) <= Integer.parseInt(response1.getValue())) {
                        levels = MapCalculateUtil.getNowLevel(Integer.parseInt(mResponse.body().info.getMe().getValue()));
                    } else {
                        levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response1.getValue()));
                    }
                }
            } else {
                if (response1 == null) {
                    levels = MapCalculateUtil.getNowLevel(Integer.parseInt(mResponse.body().info.getMe().getTotal_person_pace()));
                } else {
                    if (Integer.parseInt(mResponse.body().info.getMe().getTotal_person_pace()) <= Integer.parseInt(response1.getTotal_person_pace())) {
                        levels = MapCalculateUtil.getNowLevel(Integer.parseInt(mResponse.body().info.getMe().getTotal_person_pace()));
                    } else {
                        levels = MapCalculateUtil.getNowLevel(Integer.parseInt(response1.getTotal_person_pace()));
                    }
                }
            }

        } else {
            if (response1 == null) {
                levels = MapCalculateUtil.getNowDbLevel((int) mResponse.body().info.getMe().getFenzi_value());
            } else {
                if (mResponse.body().info.getMe().getFenzi_value() <= response1.getFenzi_value()) {
                    levels = MapCalculateUtil.getNowDbLevel((int) mResponse.body().info.getMe().getFenzi_value());

                } else {
                    levels = MapCalculateUtil.getNowDbLevel((int) response1.getFenzi_value());
                }
            }
        }
    }


    private void drawMeHeadView(Response<GOGodMapDataResponse> response) {
        // Finds the user's slot the same way drawOtherHeadData finds everyone else's, then draws
        // the marker 5 dp left of and 10 dp above that slot.
        int meCalculatedPos;
        if (type == 1 || type == 3) {
            meCalculatedPos = MapCalculateUtil.getPosition(Integer.parseInt(response.body().info.getMe().getValue()));
        } else {
            meCalculatedPos = MapCalculateUtil.getDbPosition((int) response.body().info.getMe().getFenzi_value());
        }
        int[] locationPx = MapTimeUtil.getLocationPxByHeadIndex(mHeadLocationList, meCalculatedPos);
        mMeIconParams.setMargins(locationPx[0] - ScreenSizeUtil.dip2px(5),
                locationPx[1] - ScreenSizeUtil.dip2px(10), 0, 0);
        View meMarker = mInflater.inflate(R.layout.map_marker_me_time, null);
        mHeadLayout.addView(meMarker, mMeIconParams);
        meMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In team modes a click opens the team dialog with myNewData. Otherwise it opens
                // the user's own profile, with IS_ME set to 1.
                if (type == 3 || type == 4) {
                    showTeamTimeMatchDialog(myNewData, type);
                } else {
                    Intent mIntent = new Intent(GOMatchTimeActivity.this, GOMyDynamicActivity.class);
                    mIntent.putExtra("SEEUID", GOConstants.uid);
                    mIntent.putExtra("IS_ME", 1);
                    startActivity(mIntent);
                }
            }
        });
        ImageView head_image = meMarker.findViewById(R.id.map_head_me);

        // A team head uses myNewData's icon, or an empty path when that is null. An individual
        // head uses the signed-in user's own icon.
        if (type == 3 || type == 4) {
            if (myNewData == null) {
                SpecialUtil.setCompanyHeadImageView(this, SpecialUtil.getAbsoIconURL(
                        ""), head_image);
            } else {
                SpecialUtil.setCompanyHeadImageView(this, SpecialUtil.getAbsoIconURL(
                        myNewData.getIcon()), head_image);
            }

        } else {
            SpecialUtil.setBoyHeadImageView(this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), head_image);
        }
    }

    private void initGateView() {
        // The row count is the level count divided by 3, rounded up. For example, 7 levels give a
        // remainder of 1 and 3 rows.
        int YuShu = mLevelCount % 3;
        if (mLevelCount % 3 == 0) {
            mGroupNumber = mLevelCount / 3;
        } else {
            mGroupNumber = mLevelCount / 3 + 1;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenSizeUtil.dip2px(mGateHeightDp)
        );
        params.setMargins(ScreenSizeUtil.dip2px(mGateLeftRightDp), 0, ScreenSizeUtil.dip2px(mGateLeftRightDp), 0);

        //奇数组倒序加入门，形成蛇形排列
        for (int i = 0; i < mGroupNumber; i++) {

            View gateUnit = mInflater.inflate(R.layout.go_time_axis__unit_three, null);
            // Inserting at index i keeps rows in order from top to bottom.
            mGatesLayout.addView(gateUnit, i, params);

            // Even rows add gate1, gate2, gate3 and odd rows add gate3, gate2, gate1, so the list
            // follows the winding path. Each add stops once mLevelCount views are collected.
            if (i % 2 == 0) {
                if (mGateViewList.size() < mLevelCount) {
                    mGateViewList.add(gateUnit.findViewById(R.id.gate1_layout));
                }
                if (mGateViewList.size() < mLevelCount) {
                    mGateViewList.add(gateUnit.findViewById(R.id.gate2_layout));
                }
                if (mGateViewList.size() < mLevelCount) {
                    mGateViewList.add(gateUnit.findViewById(R.id.gate3_layout));
                }
            } else {
                if (mGateViewList.size() < mLevelCount) {
                    mGateViewList.add(gateUnit.findViewById(R.id.gate3_layout));
                }
                if (mGateViewList.size() < mLevelCount) {
                    mGateViewList.add(gateUnit.findViewById(R.id.gate2_layout));
                }
                if (mGateViewList.size() < mLevelCount) {
                    mGateViewList.add(gateUnit.findViewById(R.id.gate1_layout));
                }
            }
            // The last row hides its unused slots and the dot of the final gate. With an even row
            // count the last row runs right to left, so the spare slots are gate1 and gate2 on the
            // left. With an odd count the spare slots are on the right. For example, 7 levels give
            // 3 rows: in the last row gate2 and gate3 are hidden and gate1's dot is hidden.
            if (i == mGroupNumber - 1) {
                if (mGroupNumber % 2 == 0) {
                    if (YuShu == 1) {
                        gateUnit.findViewById(R.id.gate1_layout).setVisibility(View.INVISIBLE);
                        gateUnit.findViewById(R.id.gate2_layout).setVisibility(View.INVISIBLE);
                        gateUnit.findViewById(R.id.gate3_layout)
                                .findViewById(R.id.gate_dot_img).setVisibility(View.INVISIBLE);
                    } else if (YuShu == 2) {
                        gateUnit.findViewById(R.id.gate1_layout).setVisibility(View.INVISIBLE);
                        gateUnit.findViewById(R.id.gate2_layout)
                                .findViewById(R.id.gate_dot_img).setVisibility(View.INVISIBLE);
                    } else {
                        gateUnit.findViewById(R.id.gate1_layout)
                                .findViewById(R.id.gate_dot_img).setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (YuShu == 1) {
                        gateUnit.findViewById(R.id.gate2_layout).setVisibility(View.INVISIBLE);
                        gateUnit.findViewById(R.id.gate3_layout).setVisibility(View.INVISIBLE);
                        gateUnit.findViewById(R.id.gate1_layout)
                                .findViewById(R.id.gate_dot_img).setVisibility(View.INVISIBLE);
                    } else if (YuShu == 2) {
                        gateUnit.findViewById(R.id.gate3_layout).setVisibility(View.INVISIBLE);
                        gateUnit.findViewById(R.id.gate2_layout)
                                .findViewById(R.id.gate_dot_img).setVisibility(View.INVISIBLE);
                    } else {
                        gateUnit.findViewById(R.id.gate3_layout)
                                .findViewById(R.id.gate_dot_img).setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The first gate's dot is hidden; initStartEndIcon places the start icon next to it.
            if (i == 0) {
                gateUnit.findViewById(R.id.gate1_layout)
                        .findViewById(R.id.gate_dot_img).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initStartEndIcon() {
        // The start icon sits half a column plus 5 dp left of level 1's location and 7 dp above
        // it. The end icon sits 5 dp right of the last level's location and 7 dp above it.
        ImageView startIconImg = new ImageView(this);
        mStartIconParams.setMargins(
                MapTimeUtil.getGateLocationByLevelNumber(1)[0]
                        - ScreenSizeUtil.dip2px(mGateBetweenWidthDp / 2 + 5),
                MapTimeUtil.getGateLocationByLevelNumber(1)[1] - ScreenSizeUtil.dip2px(7),
                0, 0
        );
        startIconImg.setLayoutParams(mStartIconParams);
        startIconImg.setImageResource(R.drawable.img_map_start);
        mHeadLayout.addView(startIconImg);

        // Kept in a field so changeGateState can replace its image once every gate is passed.
        mGateEndImageView = new ImageView(this);
        mStartIconParams.setMargins(
                MapTimeUtil.getGateLocationByLevelNumber(mLevelCount)[0]
                        + ScreenSizeUtil.dip2px(mStartEndIconOffet),
                MapTimeUtil.getGateLocationByLevelNumber(mLevelCount)[1]
                        - ScreenSizeUtil.dip2px(7),
                0, 0
        );
        mGateEndImageView.setLayoutParams(mStartIconParams);
        mGateEndImageView.setImageResource(R.drawable.img_map_end2);
        mHeadLayout.addView(mGateEndImageView);
    }

    public interface PopupCallBack {
        void callback();
    }

    private void initJsonConfig() {
        // Only runs when the gate view count equals the level count. Otherwise the gates get no
        // names, images or theme, and mHeadLocationList stays the empty list created in onCreate.
        if (mLevelCount != mGateViewList.size()) return;

        // Uses the same drawable as placeholder and error image. thumbnail(0.1f) shows a
        // tenth-size preview while the full image loads.
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(R.drawable.go_time_title_bg_icon).error(R.drawable.go_time_title_bg_icon);
        String startUrl = mapBaseResponse.getFirst_image_url();
        String middleUrl = mapBaseResponse.getBase_image_url();

        for (int i = 0; i < mGateViewList.size(); i++) {
            View gateLayout = mGateViewList.get(i);
            TextView name = gateLayout.findViewById(R.id.gate_name);
            name.setText(mapBaseResponse.getLevelInfo().get(i).getName() + "");

            ImageView gateImg = gateLayout.findViewById(R.id.gate_img);
            Glide
                    .with(GOMatchTimeActivity.this)
                    .load(startUrl + mapBaseResponse.getLevelInfo().get(i).getImage_url())
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(gateImg);
            // Entry i holds the description URL for gate i: the base URL plus that level's
            // desc_url.
            mGatePathUrlList.add(middleUrl + mapBaseResponse.getLevelInfo().get(i).getDesc_url());

            // When is_question is -1, the theme comes from the config's theme_type (0 to 7);
            // otherwise from the match's bg_color (0 to 10). Themes 0, 2 and 3 also turn the gate
            // names white. Values not listed leave the background unchanged, and a null mMatchInfo
            // applies no theme.
            if (mMatchInfo != null && mMatchInfo.getIs_question() == -1) {
                if (mapBaseResponse.getTheme_type() == 0) {
                    mThemeView.setBackgroundResource(R.drawable.time_theme_black_0);
                    name.setTextColor(ContextCompat.getColor(GOMatchTimeActivity.this, R.color.white));
                } else if (mapBaseResponse.getTheme_type() == 1) {
                    mThemeView.setBackgroundResource(R.drawable.time_theme_white_1);
                } else if (mapBaseResponse.getTheme_type() == 2) {
                    mThemeView.setBackgroundResource(R.drawable.time_theme_red_2);
                    name.setTextColor(ContextCompat.getColor(GOMatchTimeActivity.this, R.color.white));
                } else if (mapBaseResponse.getTheme_type() == 3) {
                    mThemeView.setBackgroundResource(R.drawable.time_theme_blue_3);
                    name.setTextColor(ContextCompat.getColor(GOMatchTimeActivity.this, R.color.white));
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
                if (mMatchInfo.getBg_color() == 0) {
                    mThemeView.setBackgroundResource(R.drawable.time_theme_black_0);
                    name.setTextColor(ContextCompat.getColor(GOMatchTimeActivity.this, R.color.white));
                } else if (mMatchInfo.getBg_color() == 1) {
                    mThemeView.setBackgroundResource(R.drawable.time_theme_white_1);
                } else if (mMatchInfo.getBg_color() == 2) {
                    mThemeView.setBackgroundResource(R.drawable.time_theme_red_2);
                    name.setTextColor(ContextCompat.getColor(GOMatchTimeActivity.this, R.color.white));
                } else if (mMatchInfo.getBg_color() == 3) {
                    mThemeView.setBackgroundResource(R.drawable.time_theme_blue_3);
                    name.setTextColor(ContextCompat.getColor(GOMatchTimeActivity.this, R.color.white));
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
        // Builds one pixel slot for each dataMap bucket, head total + 1 in all, so every position
        // index used by the markers has a location.
        mHeadLocationList = MapTimeUtil.getAllLocationPx(GOGdLevelCacheManager.getInstance().getHeadTotalNumber(GOConstants.map_level_url) + 1, 3);
    }
}
