/*
 * Shows a paged match ranking. The intent extras choose the match, the ranking and the display
 * type. initView builds a header for the current user's own entry above an XListView, and
 * netMatchesRank fetches page pageNum through RestClient. Each successful response fills the
 * header from the "me" record, saves the user's totals to preferences, appends that page's rows to
 * the shared list the adapter reads, and enables load-more only while the page is below the max
 * page. onLoadMore advances pageNum before fetching, and rollbackPage undoes that step on any
 * failure.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOMapMatchRankAdapter;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 赛事排名详情
 */

public class GOProMatchDetailActivity extends GOBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * mid and rank_id are sent with the ranking request as the match and ranking ids; both default
     * to 0 when the extras are absent.
     */
    private int mid;
    private int rank_id;
    /**
     * type defaults to 1. Types 1 and 3 show step totals, 2 and 4 show a rate, and 3 and 4 hide
     * the group label and use group icons.
     */
    private int type;
    /**
     * totalDay is still 0 when the adapter is built in initView and is set only later from the
     * "me" record, where it is the divisor for the rate progress bar.
     */
    private int totalDay;
    private TextView map_rank_type;
    private XListView map_rank_listview;
    private String rankName = "";
    private View headView;
    private TextView my_rank_tv;
    private ProgressBar progress_value_me;
    private TextView map_rank_name_tv;
    private TextView map_rank_group_tv;
    private TextView map_rank_pace_tv;
    private CircleImageView map_rank_icon_iv;
    private ImageView finish_promatch_iv, my_rank_img;
    private GOMapMatchRankAdapter mapMatchRankAdapter;
    /**
     * True for the first load and for refresh, false for load-more; rollbackPage steps pageNum
     * back only when it is false.
     */
    private boolean mOnRefresh = true;
    //排名列表
    private ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list = new ArrayList<>();
    /**
     * One-based page number sent with every ranking request.
     */
    private int pageNum = 1;
    /**
     * The adapter receives this handler in initView. A message whose data bundle holds "INDEX"
     * opens GOMyDynamicActivity for the user at that position in list, passed as "SEEUID".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int index = bundle.getInt("INDEX");
            Intent intent = new Intent(GOProMatchDetailActivity.this, GOMyDynamicActivity.class);
            // list.get throws if INDEX is outside the rows loaded so far.
            intent.putExtra("SEEUID", list.get(index).getUser_id());
            startActivity(intent);
        }
    };
    /**
     * The default of -1 keeps the type-based label and title color; score, question and walk-money
     * matches override both.
     */
    private int mMatchType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gopro_match_detail);
        mid = getIntent().getIntExtra("MID", 0);
        rank_id = getIntent().getIntExtra("ID", 0);
        type = getIntent().getIntExtra("TYPE", 1);
        // rankName becomes the title; it is null if the extra is missing, replacing the ""
        // default.
        rankName = getIntent().getStringExtra("RankName");
        mMatchType = getIntent().getIntExtra("Intent_Match_Type", -1);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(rankName);
        // The header is inflated without a parent and added with addHeaderView, so it scrolls as
        // the first list item above the adapter rows.
        headView = LayoutInflater.from(this).inflate(R.layout.map_rank_head_layout, null);
        my_rank_tv = headView.findViewById(R.id.my_rank_tv);
        my_rank_img = headView.findViewById(R.id.my_rank_img);
        my_rank_img.setVisibility(View.GONE);
        map_rank_icon_iv = headView.findViewById(R.id.map_rank_icon_iv);
        progress_value_me = headView.findViewById(R.id.progress_value_me);
        map_rank_name_tv = headView.findViewById(R.id.map_rank_name_tv);
        map_rank_group_tv = headView.findViewById(R.id.map_rank_group_tv);
        map_rank_pace_tv = headView.findViewById(R.id.map_rank_pace_tv);
        map_rank_type = headView.findViewById(R.id.map_rank_type);
        //将团队赛中 分组信息隐藏
        if (type == 3 || type == 4) {
            map_rank_group_tv.setVisibility(View.GONE);
        } else {
            map_rank_group_tv.setVisibility(View.VISIBLE);
        }
        // Order matters here: this sets the type-based label, and the match-type branch below
        // overwrites it for the three special match kinds.
        if (type == 1 || type == 3) {
            map_rank_type.setText("总步数");
        } else {
            map_rank_type.setText("达标率");
        }
        if (mMatchType == EntityCompeteList.Match_Type.Match_Type_Score.value) {
            map_rank_type.setText("总积分");
            findViewById(R.id.title_layout).setBackgroundResource(R.color.color_B1CF95);
        } else if (mMatchType == EntityCompeteList.Match_Type.Match_Type_Question.value) {
            map_rank_type.setText("答题正确率");
            findViewById(R.id.title_layout).setBackgroundResource(R.color.color_5ABFD4);
        } else if (mMatchType == EntityCompeteList.Match_Type.Match_Type_Walk_Money.value) {
            map_rank_type.setText("走币数量");
            findViewById(R.id.title_layout).setBackgroundResource(R.color.color_FCD256_walk_gold);
        }

        finish_promatch_iv = findViewById(R.id.finish_promatch_iv);
        finish_promatch_iv.setOnClickListener(this);

        map_rank_icon_iv.setOnClickListener(this);

        map_rank_listview = (XListView) findViewById(R.id.map_rank_listview);
        map_rank_listview.addHeaderView(headView);
        // Pull-to-load stays off until a response reports more pages; pull-to-refresh is off for
        // this screen.
        map_rank_listview.setPullLoadEnable(false);
        map_rank_listview.setVisibility(View.VISIBLE);
        map_rank_listview.setPullRefreshEnable(false);
        map_rank_listview.setXListViewListener(this);
        map_rank_listview.setRefreshTime(DateFormat.now2());

        // The adapter holds list itself, so appending to list and calling notifyDataSetChanged is
        // how new rows appear.
        mapMatchRankAdapter = new GOMapMatchRankAdapter(this, list, type, totalDay, handler);
        map_rank_listview.setAdapter(mapMatchRankAdapter);
        //进入页面进行排名请求
        netMatchesRank();
    }


    @Override
    public void onRefresh() {
        // Resets the state for page 1 but sends no request here.
        mOnRefresh = true;
        pageNum = 1;

    }

    @Override
    public void onLoadMore() {
        // Marks the call as load-more so that a failure can roll pageNum back.
        mOnRefresh = false;
        // The page is advanced before the request; if the call fails or there is no network,
        // pageNum is stepped back so the same page is requested again next time.
        pageNum++;
        netMatchesRank();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish_promatch_iv:
                finish();
                break;
            case R.id.map_rank_icon_iv:
                // 进我的页面
                if (type == 1 || type == 2) {
                    Intent intent = new Intent(GOProMatchDetailActivity.this, GOMyDynamicActivity.class);
                    intent.putExtra("IS_ME", 1);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 排行榜.
     */
    private void netMatchesRank() {
        // With no network, a toast is shown and the page advance from onLoadMore is undone before
        // any request is sent.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            rollbackPage();
            return;
        }
        // Sends the fixed action "rank_data" with the match id, page, ranking id and
        // GOConstants.vcode. Retrofit delivers callbacks on the Android main thread, so views are
        // updated directly.
        RestClient.api().mapMatchRank("rank_data", mid, pageNum, rank_id, GOConstants.vcode).enqueue(new Callback<ReceiveData.GOGodMapDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapDataResponse> call, Response<ReceiveData.GOGodMapDataResponse> response) {
                // A missing body counts as a failure: no toast is shown, but the page is rolled
                // back.
                if (response == null || response.body() == null) {
                    rollbackPage();
                    return;
                }
                if (response.body().isSuccess()) {
                    // Example: page 2 of a maxPage of 3 enables load-more; page 3 of 3 disables
                    // it.
                    if (response.body().info.getPage() < response.body().info.getMaxPage()){
                        map_rank_listview.setPullLoadEnable(true);
                    }else {
                        map_rank_listview.setPullLoadEnable(false);
                    }
                    if (response.body().info.getMe() != null) {
                        // The user's totals are written to preferences on every successful page,
                        // not only the first.
                        GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace());
                        GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day());
                        GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());
                        //我的名次显示
                        if (response.body().info.getMe().getRank() > 3) {
                            my_rank_img.setVisibility(View.GONE);
                            my_rank_tv.setText(response.body().info.getMe().getRank() + "");
                        } else {
                            my_rank_img.setVisibility(View.VISIBLE);
                            if (response.body().info.getMe().getRank() == 1) {
                                my_rank_img.setImageResource(R.drawable.img_first);
                            } else if (response.body().info.getMe().getRank() == 2) {
                                my_rank_img.setImageResource(R.drawable.img_second);
                            } else if (response.body().info.getMe().getRank() == 3) {
                                my_rank_img.setImageResource(R.drawable.img_third);
                            }
                        }


                        if (type == 1 || type == 3) {
                            map_rank_pace_tv.setText(response.body().info.getMe().getValue() + "");
                            // Step progress is value as a percent of total_pace. For example,
                            // value "4500" with total_pace 9000 gives 4500*100/9000 = 50. value is
                            // a string parsed with Integer.parseInt, integer division truncates,
                            // and the bar is left unchanged when total_pace is 0 or less.
                            int allProgress = response.body().info.getMe().getTotal_pace();
                            if (allProgress > 0) {
                                int progress = (Integer.parseInt(response.body().info.getMe().getValue()) * 100 / allProgress);
                                progress_value_me.setProgress(progress);
                            }
                        } else {
                            map_rank_pace_tv.setText(response.body().info.getMe().getValue() + "%");
                            totalDay = response.body().info.getMe().getTotal_day();
                            if (totalDay > 0) {
                                // Rate progress is fenzi_value over total_day as a percent. For
                                // example, 12 of 20 days gives 12*100.0/20 = 60. The float result
                                // is cast to int, which truncates toward zero.
                                int progress = (int) (response.body().info.getMe().getFenzi_value() * 100.0F / totalDay);
                                progress_value_me.setProgress(progress);
                            }
                        }
                        //头象排名 我的半身像 显示加载
                        if (type == 3 || type == 4) {
                            map_rank_group_tv.setVisibility(View.GONE);
                            map_rank_name_tv.setText(response.body().info.getMe().getName() + "");
                            if (!TextUtils.isEmpty(response.body().info.getMe().getIcon())) {
                                // Group rankings use the group head loader, or the group
                                // placeholder when the icon is empty.
                                SpecialUtil.setGroupHeadImageView(GOProMatchDetailActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), map_rank_icon_iv);
                            }else {
                                map_rank_icon_iv.setImageResource(R.drawable.icon_group);
                            }
                        } else {
                            map_rank_name_tv.setText(response.body().info.getMe().getName() + "");
                            map_rank_group_tv.setVisibility(View.VISIBLE);
                            map_rank_group_tv.setText(response.body().info.getMe().getGroup_name() + "");
                            // The "me" icon comes first. Otherwise the logged-in user's icon from
                            // GOConstants.userInfo is used, with sex 0 selecting the girl loader
                            // or placeholder and any other value the boy one.
                            if (!TextUtils.isEmpty(response.body().info.getMe().getIcon())) {
                                SpecialUtil.setBoyHeadImageView(GOProMatchDetailActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), map_rank_icon_iv);
                            } else if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {                                  // 显示头象
                                if (GOConstants.userInfo.getSex() == 0) {
                                    SpecialUtil.setGirlHeadImageView(GOProMatchDetailActivity.this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), map_rank_icon_iv);
                                } else {
                                    SpecialUtil.setBoyHeadImageView(GOProMatchDetailActivity.this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), map_rank_icon_iv);
                                }
                            } else {                            // 显示头像
                                if (GOConstants.userInfo.getSex() == 0) {
                                    map_rank_icon_iv.setImageResource(R.drawable.icon_girl);
                                } else {
                                    map_rank_icon_iv.setImageResource(R.drawable.icon_boy);
                                }
                            }
                        }
                    }
                    ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> dynamicList = response.body().info.getList();
                    // Rows are appended, never replaced, so each page is added after earlier pages
                    // in order.
                    list.addAll(dynamicList);
                    //获取分母总天数
                    if (response.body().info.getMe()!=null) {
                        // Sets totalDay for every type here, including types 1 and 3, whose branch
                        // above does not touch it.
                        totalDay = response.body().info.getMe().getTotal_day();
                    }
                    mapMatchRankAdapter.notifyDataSetChanged();
                }else {
                    // A failure reported by the server shows its message and undoes the page
                    // advance.
                    showToast(response.body().getMsg());
                    rollbackPage();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GOGodMapDataResponse> call, Throwable t) {
                // A network or parsing failure shows a generic toast and undoes the page advance.
                showToast("数据请求失败，请稍后重试");
                rollbackPage();
            }
        });
    }


    /**
     * Steps pageNum back by one after a failed load-more, so the next pull requests the same page;
     * for example, a failed request for page 3 leaves pageNum at 2. It never goes below 1 and does
     * nothing for the first load or a refresh.
     */
    private void rollbackPage() {
        if (!mOnRefresh && pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onBackPressed() {
        // When GOStaticMapActivity.isMap2 is 1, the activity simply closes. Otherwise it first
        // broadcasts GOGodMapActivity's MAP_HIDE_TITLE action with MAP_START_RANK set to "1".
        if (GOStaticMapActivity.isMap2 == 1){
            super.onBackPressed();
        }else {
            Intent intent1 = new Intent();
            intent1.setAction(GOGodMapActivity.MAP_HIDE_TITLE);
            intent1.putExtra(GOGodMapActivity.MAP_START_RANK,"1");
            sendBroadcast(intent1);
            super.onBackPressed();
        }
    }
}
