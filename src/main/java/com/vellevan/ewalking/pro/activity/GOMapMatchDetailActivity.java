/*
 * Shows the ranking list of one map match. The launching Intent supplies the match id, rank id,
 * ranking type and title. initView builds a header row for the current user above an XListView of
 * entries, then requests page 1. Each successful response fills the header with the user's rank,
 * value and progress bar, and saves some of the user's totals in preferences. It then appends the
 * page's entries to the list the adapter shares and turns load-more on while the page is below
 * maxPage. onLoadMore raises pageNum before each further request, and rollbackPage steps it back
 * when a request fails.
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
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.util.NumberUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 比赛排行详情
 */
public class GOMapMatchDetailActivity extends GOBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    private View headView;
    private TextView my_rank_tv;
    private ImageView my_rank_img;
    private ProgressBar progress_value_me;
    private ImageView xiaomao_img;
    private CircleImageView map_rank_icon_iv;
    private TextView map_rank_name_tv;
    private TextView map_rank_pace_tv;
    private TextView map_rank_group_tv;
    private ImageView finish_map_rank_iv;
    private XListView map_rank_listview;
    private GOMapMatchRankAdapter mapMatchRankAdapter;
    /**
     * Match id from the "MID" extra, sent with every mapMatchRank request.
     */
    private int mid;
    /**
     * Rank id from the "ID" extra, also sent with every request.
     */
    private int rank_id;
    /**
     * Still 0 when initView hands it to the adapter, so the adapter receives 0. Later, types 2 and
     * 4 overwrite it from the response and use it only for the header's progress value.
     */
    private int totalDay;
    /**
     * Defaults to 0 when the extra is missing; type 0 matches no label branch and takes the
     * non-points server action.
     */
    private int type;//1总步数,2/4达标率,3日人均步数,100积分
    private boolean mOnRefresh = true;
    /**
     * Shared by reference with the adapter and the row-tap handler. Responses only ever append to
     * it, so loaded pages accumulate in order.
     */
    private ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> list = new ArrayList<GOGodMapDetailResponse.GOGodMapListResponse>();
    /**
     * 1-based number of the page most recently requested.
     */
    private int pageNum = 1;
    private String rankName = "";
    private TextView map_rank_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gomap_match_detail);
        // A missing int extra yields 0, which is then sent to the server as is.
        mid = getIntent().getIntExtra("MID", 0);
        rank_id = getIntent().getIntExtra("ID", 0);
        type = getIntent().getIntExtra("TYPE", 0);
        rankName = getIntent().getStringExtra("RankName");
        initView();
    }

    private void initView() {
        // Inflated without a parent and added as a list header below, so it scrolls with the
        // entries.
        headView = LayoutInflater.from(this).inflate(R.layout.map_rank_head_layout, null);
        my_rank_tv = (TextView) headView.findViewById(R.id.my_rank_tv);
        my_rank_img = (ImageView) headView.findViewById(R.id.my_rank_img);
        progress_value_me = (ProgressBar) headView.findViewById(R.id.progress_value_me);
        // The progress bar starts invisible and the medal image starts gone; the medal is shown
        // only for ranks 1 to 3 in the response.
        progress_value_me.setVisibility(View.INVISIBLE);
        my_rank_img.setVisibility(View.GONE);
        map_rank_icon_iv = (CircleImageView) headView.findViewById(R.id.map_rank_icon_iv);
        map_rank_name_tv = (TextView) headView.findViewById(R.id.map_rank_name_tv);
        // Shows the locally cached user name first; a response that carries the user's own entry
        // replaces it with the server's name.
        map_rank_name_tv.setText(GOConstants.userInfo.getName());
        map_rank_group_tv = (TextView) headView.findViewById(R.id.map_rank_group_tv);
        map_rank_pace_tv = (TextView) headView.findViewById(R.id.map_rank_pace_tv);
        map_rank_type = (TextView) headView.findViewById(R.id.map_rank_type);
        TextView rank_name_show = (TextView) findViewById(R.id.tv_rank_name);
        rank_name_show.setText(rankName);

        // Picks the column label from type; values outside 1 to 4 and 100 keep the layout's
        // default text.
        if (type == 2 || type == 4) {
            map_rank_type.setText("达标率");
        } else if (type == 1) {
            map_rank_type.setText("总步数");
        } else if (type == 3) {
            map_rank_type.setText("日人均步数");
        } else if (type == 100) {
            map_rank_type.setText("积分");
        }

        finish_map_rank_iv = (ImageView) findViewById(R.id.finish_map_rank_iv);
        finish_map_rank_iv.setOnClickListener(this);
        map_rank_icon_iv.setOnClickListener(this);
        xiaomao_img = (ImageView) findViewById(R.id.xiaomao_img);
        xiaomao_img.setVisibility(View.GONE);
        map_rank_listview = (XListView) findViewById(R.id.map_rank_listview);
        map_rank_listview.addHeaderView(headView);
        // Both pull gestures start disabled. Each response re-enables load-more only while more
        // pages remain.
        map_rank_listview.setPullLoadEnable(false);
        map_rank_listview.setVisibility(View.VISIBLE);
        map_rank_listview.setPullRefreshEnable(false);
        map_rank_listview.setXListViewListener(this);
        map_rank_listview.setRefreshTime(DateFormat.now2());
        // The adapter gets the shared list and this handler, which it uses to report row taps.
        mapMatchRankAdapter = new GOMapMatchRankAdapter(this, list, type, totalDay, handler);
        map_rank_listview.setAdapter(mapMatchRankAdapter);
        //获取排名
        showAnimationProgressBar();
        netMatchesRank();
    }

    @Override
    public void onRefresh() {
        // Only records the mode. No request is made here, and pull-to-refresh is turned off in
        // initView.
        mOnRefresh = true;
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request so that a failure can undo it through
        // rollbackPage.
        mOnRefresh = false;
        pageNum++;
        netMatchesRank();
    }

    /**
     * Receives row taps, with the position in the "INDEX" bundle entry used as an index into list.
     * Only types 1 and 2 open that user's profile, passing the user id as "SEEUID".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.getData().getInt("INDEX");
            if (type == 1 || type == 2) {
                Intent intent = new Intent(GOMapMatchDetailActivity.this, GOMyDynamicActivity.class);
                intent.putExtra("SEEUID", list.get(index).getUser_id());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_map_rank_iv:
                // When isMap2 is not 1, the MAP_HIDE_TITLE broadcast with MAP_START_RANK "1" goes
                // out before finishing, matching onBackPressed.
                if (GOStaticMapNewActivity.isMap2 == 1){
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(GOGodMapActivity.MAP_HIDE_TITLE);
                    intent.putExtra(GOGodMapActivity.MAP_START_RANK, "1");
                    sendBroadcast(intent);
                    finish();
                }
                break;
            case R.id.map_rank_icon_iv:
                // Tapping the user's own icon opens their profile with IS_ME 1, but only for types
                // 1 and 2.
                if (type == 1 || type == 2) {
                    Intent intent = new Intent(GOMapMatchDetailActivity.this, GOMyDynamicActivity.class);
                    intent.putExtra("IS_ME", 1);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * 地图比赛排行
     */
    private void netMatchesRank() {
        // When offline, no request is sent, and the page number is stepped back so that the next
        // load-more asks for the same page.
        if (!Device.hasInternet(this.getApplicationContext())) {
            showToast("请检查网络");
            rollbackPage();
            return;
        }
        String action;
        // Type 100 (points) uses a separate server action; every other type uses "rank_data".
        if (type == 100) {
            action = "score_rank_data";
        } else {
            action = "rank_data";
        }
        Call<ReceiveData.GOGodMapDataResponse> data = RestClient.api().mapMatchRank(action, mid, pageNum, rank_id, GOConstants.vcode);
        data.enqueue(new Callback<ReceiveData.GOGodMapDataResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOGodMapDataResponse> call, Response<ReceiveData.GOGodMapDataResponse> response) {
                // The spinner is dismissed before any body checks, so it closes on success and on
                // a server error alike.
                dismissAnimationProgressBar();
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            // Load-more stays on only while the returned page is below maxPage.
                            // For example, page 2 of 5 enables it, and page 5 of 5 disables it.
                            if (response.body().info.getPage() < response.body().info.getMaxPage()) {
                                map_rank_listview.setPullLoadEnable(true);
                            } else {
                                map_rank_listview.setPullLoadEnable(false);
                            }
                            // The user's own entry may be absent. The header then keeps its
                            // earlier content, and the page's entries are still appended.
                            if (response.body().info.getMe() != null) {
                                // Persists total_pace, total_day and fenmu_value from the user's
                                // entry in the app preferences.
                                GOApp.getPreferenceManager().setMapTotalPace(response.body().info.getMe().getTotal_pace()); //pace
                                GOApp.getPreferenceManager().setMapTotalDay(response.body().info.getMe().getTotal_day()); //总天数
                                GOApp.getPreferenceManager().setMapNowDay(response.body().info.getMe().getFenmu_value());
                                // Ranks above 3 are shown as text, for example rank 5 as "5".
                                // Ranks 1 to 3 show the first, second or third medal image
                                // instead.
                                if (response.body().info.getMe().getRank() > 3) {
                                    my_rank_img.setVisibility(View.GONE);
                                    my_rank_tv.setText("" + response.body().info.getMe().getRank());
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
                                // Step-based types 1 and 3 format the value through
                                // dfStepNumberByWan and set the bar from the value and total_pace.
                                if (type == 1 || type == 3) {
                                    map_rank_pace_tv.setText(NumberUtil.dfStepNumberByWan(response.body().info.getMe().getValue() + ""));

                                    int mTotalPace = response.body().info.getMe().getTotal_pace();
                                    // This is value as a percentage of total_pace. For example,
                                    // 4500 steps against 9000 gives 50. parseInt throws on a
                                    // non-numeric value; a total_pace of 0 leaves the bar
                                    // unchanged.
                                    if (mTotalPace > 0) {
                                        int target_pace = Integer.parseInt(response.body().info.getMe().getValue()) * 100 / mTotalPace;
                                        progress_value_me.setProgress(target_pace);
                                    }
                                } else {
                                    // Type 100 shows the raw value. Types 2 and 4 append a percent
                                    // sign, so a value of 85 shows as "85%".
                                    if (type == 100) {
                                        map_rank_pace_tv.setText("" + response.body().info.getMe().getValue());
                                    } else {
                                        map_rank_pace_tv.setText(response.body().info.getMe().getValue() + "%");
                                    }

                                    totalDay = response.body().info.getMe().getTotal_day();
                                    // The bar fills by fenzi_value as a percentage of total_day,
                                    // computed in float and truncated. For example, 12 of 20 gives
                                    // 60.0f, which becomes 60.
                                    int value = (int) (100.0f * response.body().info.getMe().getFenzi_value() / totalDay);
                                    progress_value_me.setProgress(value);
                                }
                                // Types 3 and 4 show a group entry: the group-name line is hidden,
                                // and the icon uses the group image loader or falls back to
                                // icon_group.
                                if (type == 3 || type == 4) {
                                    map_rank_name_tv.setText(response.body().info.getMe().getName() + "");
                                    map_rank_group_tv.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(response.body().info.getMe().getIcon())) {
                                        SpecialUtil.setGroupHeadImageView(GOMapMatchDetailActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), map_rank_icon_iv);
                                    } else {
                                        map_rank_icon_iv.setImageResource(R.drawable.icon_group);
                                    }
                                } else {
                                    // Person entries show the group name, except type 100, which
                                    // hides that line.
                                    map_rank_group_tv.setVisibility(View.VISIBLE);
                                    map_rank_name_tv.setText(response.body().info.getMe().getName() + "");
                                    if (type == 100) {
                                        map_rank_group_tv.setVisibility(View.GONE);
                                    } else {
                                        map_rank_group_tv.setText(response.body().info.getMe().getGroup_name() + "");
                                    }

                                    // A server icon always goes through setBoyHeadImageView.
                                    // Without one, the cached user icon is used, loaded as a girl
                                    // head when sex is 0, and otherwise the matching default
                                    // drawable.
                                    if (!TextUtils.isEmpty(response.body().info.getMe().getIcon())) {
                                        SpecialUtil.setBoyHeadImageView(GOMapMatchDetailActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), map_rank_icon_iv);
                                    } else {
                                        if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
                                            if (GOConstants.userInfo.getSex() == 0) {
                                                SpecialUtil.setGirlHeadImageView(GOMapMatchDetailActivity.this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), map_rank_icon_iv);
                                            } else {
                                                SpecialUtil.setBoyHeadImageView(GOMapMatchDetailActivity.this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), map_rank_icon_iv);
                                            }
                                        } else {
                                            if (GOConstants.userInfo.getSex() == 0) {
                                                map_rank_icon_iv.setImageResource(R.drawable.icon_girl);
                                            } else {
                                                map_rank_icon_iv.setImageResource(R.drawable.icon_boy);
                                            }
                                        }
                                    }
                                }
                            }
                            // pageNum is synced to the page the server returned, so the next
                            // onLoadMore asks for the page after it. For example, a returned page
                            // 2 leads to a request for page 3.
                            if (response.body().info.getPage() < response.body().info.getMaxPage()) {
                                map_rank_listview.setPullLoadEnable(true);
                                pageNum = response.body().info.getPage();
                            } else {
                                map_rank_listview.setPullLoadEnable(false);
                            }
                            ArrayList<GOGodMapDetailResponse.GOGodMapListResponse> infors = response.body().info.getList();
                            // New entries are appended after the rows already shown; the adapter
                            // is told to redraw once the list is updated.
                            list.addAll(infors);
                            // xiaomao_img serves as the empty-state picture and is shown only when
                            // no entries have been loaded at all.
                            if (list.size() > 0) {
                                xiaomao_img.setVisibility(View.GONE);
                            } else {
                                xiaomao_img.setVisibility(View.VISIBLE);
                            }
                            mapMatchRankAdapter.notifyDataSetChanged();
                        } else {
                            // On a server-side failure, its message is shown and the page number
                            // is rolled back.
                            showToast(response.body().getMsg());
                            rollbackPage();
                        }
                    } else {
                        // An empty body rolls the page back without any message.
                        rollbackPage();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GOGodMapDataResponse> call, Throwable t) {
                // Transport failures also dismiss the spinner and roll the page back.
                showToast("数据请求失败，请稍后重试");
                dismissAnimationProgressBar();
                rollbackPage();
            }
        });
    }

    /** A failed load-more asks for the same page again next time. */
    private void rollbackPage() {
        // The floor of 1 keeps the first page from going to 0 when page 1 fails.
        if (pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back does the same as the close icon: it sends the MAP_HIDE_TITLE broadcast
        // unless isMap2 is 1.
        if (GOStaticMapNewActivity.isMap2 == 1){
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.setAction(GOGodMapActivity.MAP_HIDE_TITLE);
            intent.putExtra(GOGodMapActivity.MAP_START_RANK, "1");
            sendBroadcast(intent);
            super.onBackPressed();
        }
    }

}
