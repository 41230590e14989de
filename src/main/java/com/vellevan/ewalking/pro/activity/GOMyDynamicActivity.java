/*
 * Shows one user's feed page: a list header with the user's name, company, department, avatar and
 * a seven-day step bar chart, then a paged list of posts that can be liked, unliked, deleted or
 * opened. onCreate reads the target user from the intent and builds the views and the adapter. It
 * then starts two independent Retrofit calls, one for the feed and one for the weekly steps, and
 * their callbacks fill the shared header views. mOnRefresh and mPageNo carry the paging state
 * between netSnsList calls. The adapter reports like, unlike and delete taps back through
 * listeners and a Handler, and each of these runs its own network call that updates mFeedList in
 * place.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOSnsListAdapter;
import com.vellevan.ewalking.pro.entity.EntitySnsList;
import com.vellevan.ewalking.pro.model.UserInfo;
import com.vellevan.ewalking.pro.model.net.CommonRequestPageNo;
import com.vellevan.ewalking.pro.model.net.GoFeedZanRequest;
import com.vellevan.ewalking.pro.model.net.GoGet7SetpDataRequest;
import com.vellevan.ewalking.pro.model.net.GoMatchSearch7DayResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;
import com.vellevan.ewalking.pro.widget.SelectPicPopupWindow;
import com.vellevan.ewalking.pro.widget.XListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * Acts as the back-button click listener and as the XListView pull-to-refresh and load-more
 * listener.
 */
public class GOMyDynamicActivity extends GOBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageView iv_back;
    private XListView xlist_mydynamics;
    private CircleImageView iv_head;
    private View headview_dynamic;
    private UserInfo userInfo;
    private RelativeLayout rel_dynamic_empty;
    private TextView tv_name, tv_company, tv_head_department, title_myName_tv;
    /**
     * User whose feed is shown, taken from the SEEUID extra; -1 means fall back to
     * GOConstants.uid.
     */
    private int uid;
    private LinearLayout my_7day_data_linear, my_image_linear, my_date_linear, myDynamic_title_linear;

    /**
     * Static switch checked in onResume; while it is true, the next resume reloads the feed from
     * the first page and clears the switch.
     */
    public static boolean flag;
    /**
     * True when the next netSnsList call should replace the list from the first page, false when
     * it appends the next page.
     */
    private boolean mOnRefresh = true;
    /**
     * Paging cursor sent as "next"; a refresh resets it to 0, and each successful response
     * replaces it with the server's next value, where -1 means no more pages.
     */
    private int mPageNo = 1;
    /**
     * Backing list for the adapter; positions in the ListView are offset from it by the two header
     * rows.
     */
    private List<EntitySnsList> mFeedList = new ArrayList<EntitySnsList>();
    private GOSnsListAdapter mGOSnsListAdapter;
    private String icon, name, group_name;
    private SelectPicPopupWindow mDeleteMenuWindow;
    private AlertDialog deleteDialog;
    /**
     * IS_ME intent extra, -1 when absent; it is passed to the adapter and decides whether a
     * missing avatar follows the local user's sex.
     */
    private int isMe = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_gomydynamic);
        // The adapter is rebuilt in initDynamicView, so the extras must be read before that call
        // because its constructor takes isMe.
        mGOSnsListAdapter = null;
        userInfo = GOConstants.userInfo;
        uid = getIntent().getIntExtra("SEEUID", -1);
        isMe = getIntent().getIntExtra("IS_ME", -1);
        initDynamicView();
        // initData has to follow initDynamicView because it attaches listeners to the adapter
        // created there and then fires the first requests.
        initData();

        xlist_mydynamics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are header rows, so a tap at position 2 opens
                // mFeedList.get(0); taps on the header are ignored.
                if (position > 1) {
                    Intent intent = new Intent(GOMyDynamicActivity.this, GOSnsDetailActivity.class);
                    intent.putExtra("FID", mFeedList.get(position - 2).getFid());
                    startActivity(intent);
                }
            }
        });
        xlist_mydynamics.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the list is scrolled past the two header rows, the title bar turns opaque
                // and shows a name; scrolling back makes it fully transparent (0x00000000) and
                // clears the text.
                if (firstVisibleItem >= 2) {
                    myDynamic_title_linear.setBackgroundColor(getResources().getColor(R.color.theme_bac_color));
                    title_myName_tv.setText(GOConstants.userInfo.getName() + "");
                } else {
                    myDynamic_title_linear.setBackgroundColor(0x00000000);
                    title_myName_tv.setText("");
                }

            }
        });
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_MY_SPACE");// 进入我的个人空间的动态
    }

    private void initDynamicView() {
        myDynamic_title_linear = findViewById(R.id.myDynamic_title_linear);
        title_myName_tv = findViewById(R.id.title_myName_tv);
        userInfo = GOConstants.userInfo;
        // Inflated with no parent; it becomes a list header below, so its child views are found on
        // headview_dynamic rather than on the activity.
        headview_dynamic = LayoutInflater.from(this).inflate(R.layout.headview_dynamic, null);
        iv_head = (CircleImageView) headview_dynamic.findViewById(R.id.iv_head);
        rel_dynamic_empty = (RelativeLayout) findViewById(R.id.rel_dynamic_empty);
        rel_dynamic_empty.setVisibility(View.GONE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        xlist_mydynamics = (XListView) findViewById(R.id.xlist_mydynamics);
        tv_name = (TextView) headview_dynamic.findViewById(R.id.tv_name);
        tv_company = (TextView) headview_dynamic.findViewById(R.id.tv_company);
        tv_head_department = (TextView) headview_dynamic.findViewById(R.id.tv_head_department);
        my_7day_data_linear = (LinearLayout) headview_dynamic.findViewById(R.id.my_7day_data_linear);
        my_image_linear = (LinearLayout) headview_dynamic.findViewById(R.id.my_image_linear);
        my_date_linear = (LinearLayout) headview_dynamic.findViewById(R.id.my_date_linear);
        my_7day_data_linear.setVisibility(View.GONE);// 默认一开始进度条布局不显示，加载完数据才显示
        iv_back.setOnClickListener(this);
        // 当前页面在进入时不再显示上拉加载
        xlist_mydynamics.addHeaderView(headview_dynamic, null, false);
        // Both pull gestures start disabled; a successful feed response turns pull-to-load back on
        // when the server reports a further page.
        xlist_mydynamics.setPullLoadEnable(false);
        xlist_mydynamics.setPullRefreshEnable(false);
        xlist_mydynamics.setXListViewListener(this);
        xlist_mydynamics.setRefreshTime(DateFormat.now2());
        // The Handler lets the adapter ask this activity to open a picture by feed index.
        mGOSnsListAdapter = new GOSnsListAdapter(this, handler, isMe, this);
        xlist_mydynamics.setAdapter(mGOSnsListAdapter);
        // The progress animation is dismissed by the feed callbacks and again in onDestroy.
        showAnimationProgressBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        mOnRefresh = true;
        netSnsList();
    }

    @Override
    public void onLoadMore() {
        mOnRefresh = false;
        netSnsList();
    }

    /**
     * Only message code 2 is handled: the INDEX value in the message bundle selects a post in
     * mFeedList, and its image is opened full screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int whichOne = msg.getData().getInt("INDEX");
            if (msg.what == 2) {
                Intent intent = new Intent(GOMyDynamicActivity.this, GOBigPictureActivity.class);
                intent.putExtra("IMG", mFeedList.get(whichOne).getF_img());
                startActivity(intent);
            }
        }
    };

    private void initData() {
        mGOSnsListAdapter.setOnZanClickListener(new GOSnsListAdapter.OnZanClickListener() {

            @Override
            public void zanClick(EntitySnsList entitySns) {
                netZan(entitySns);

            }

            @Override
            public void deletelick(EntitySnsList entitySns) {
                showDeleteDialog(entitySns);

            }
        });
        // The like and unlike listeners differ only in the type sent to the server, 0 for like and
        // 1 for unlike.
        mGOSnsListAdapter.setOnCancelZanClickListener(new GOSnsListAdapter.OnCancelZanClickListener() {
            @Override
            public void cancelzanClick(EntitySnsList entitySns) {
                cancelZan(entitySns);

            }
        });
        // The feed and weekly-step requests run in parallel, and neither waits for the other.
        netSnsList();

        netSportsOneWeekData();
    }

    /**
     * Builds a two-button confirm dialog from R.layout.dialogview; the buttons are looked up on
     * the inflated view after show().
     */
    private void showDeleteDialog(final EntitySnsList entitySns) {
        deleteDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialogview, null);
        deleteDialog.setView(view);
        deleteDialog.show();
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_commit = (Button) view.findViewById(R.id.btn_commit);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request starts; the post is removed from the
                // list only when the server reports success.
                netFeedDelte(entitySns);
                deleteDialog.dismiss();
            }
        });

    }

    /**
     * Loads one page of posts for uid, or for the current user when uid is -1, and updates both
     * the header and the list from the response.
     */
    private void netSnsList() {
        // Without a connection it shows a toast and returns before any paging state changes.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        CommonRequestPageNo commonRequestPageNo = new CommonRequestPageNo();
        commonRequestPageNo.setUser_id(GOConstants.uid);
        commonRequestPageNo.setVcode(GOConstants.vcode);
        final String id;
        if (uid != -1) {
            id = uid + "";
            commonRequestPageNo.setSee_uid(uid + "");
        } else {
            id = GOConstants.uid;
            commonRequestPageNo.setSee_uid(GOConstants.uid);
        }
        commonRequestPageNo.setFunc("feed_list");
        // A refresh always restarts at page 0, whatever cursor the previous response left.
        if (mOnRefresh) {
            mPageNo = 0;
        }
        commonRequestPageNo.setNext(mPageNo);

        LogUtil.dd("QS", "mOnRefresh = " + mOnRefresh + "; pageNumber = " + mPageNo);

        LogUtil.e("TAG", "request===" + commonRequestPageNo.toString());

        // The actual call sends func, page, user id, the stored phone number and vcode as separate
        // arguments.
        RestClient.api().feedList("feed_list", mPageNo, id,
                GOApp.getPreferenceManager().getPhone(""),
                GOConstants.vcode).enqueue(new Callback<ReceiveData.FeedList>() {
            @Override
            public void onResponse(Call<ReceiveData.FeedList> call, Response<ReceiveData.FeedList> response) {
                // The progress animation is closed before the null check, so an empty response
                // still hides it, but it returns without stopping the refresh indicator.
                dismissAnimationProgressBar();
                if (null == response || response.body() == null) {
                    return;
                }
                xlist_mydynamics.stopRefresh();
                if (response.body().isSuccess()) {
                    // The old rows are cleared only here, after a successful reply, so a failed
                    // refresh keeps the list that was already shown.
                    if (mOnRefresh) {
                        xlist_mydynamics.setPullLoadEnable(true);
                        mFeedList.clear();
                    }

                    // The header is rewritten from uinfo on every successful page, including
                    // load-more pages.
                    tv_name.setText(response.body().info.getUinfo().getName());
                    tv_company.setText(response.body().info.getUinfo().getCname());
                    tv_head_department.setText(response.body().info.getUinfo().getGname());
                    String icon = response.body().info.getUinfo().getIcon();

                    if (!TextUtils.isEmpty(response.body().info.getUinfo().getIcon())) {
                        SpecialUtil.setBoyHeadImageView(GOMyDynamicActivity.this,
                                SpecialUtil.getAbsoIconURL(icon), iv_head);
                    } else {
                        // With no icon URL, the avatar follows the local user's sex (0 means girl
                        // icon) only when IS_ME was given; otherwise the boy icon is the default.
                        if (isMe != -1) {
                            if (userInfo.getSex() == 0) {
                                iv_head.setImageResource(R.drawable.icon_girl);
                            } else {
                                iv_head.setImageResource(R.drawable.icon_boy);
                            }
                        } else {
                            iv_head.setImageResource(R.drawable.icon_boy);
                        }

                    }
                    // Stores the server cursor for the next load-more; for example, next = 2 makes
                    // the following onLoadMore request page 2, and next = -1 turns pull-to-load
                    // off.
                    mPageNo = response.body().info.getNext();
                    if (response.body().info.getNext() == -1) {
                        xlist_mydynamics.setPullLoadEnable(false);
                    } else {
                        xlist_mydynamics.setPullLoadEnable(true);
                    }
                    List<EntitySnsList> list = response.body().info.getList();
                    // An empty or null page leaves mFeedList unchanged, but the empty view below
                    // still reflects the whole list.
                    if (list != null && list.size() > 0) {
                        mFeedList.addAll(list);
                        mGOSnsListAdapter.setTodayRankList(mFeedList);
                        mGOSnsListAdapter.notifyDataSetChanged();
                        xlist_mydynamics.stopRefresh();
                        xlist_mydynamics.stopLoadMore();
                        xlist_mydynamics.setRefreshTime(DateFormat.now2());
                    }
                    xlist_mydynamics.stopLoadMore();
                    // The empty-state layout appears only when no posts have been loaded at all.
                    if (mFeedList.size() == 0) {
                        rel_dynamic_empty.setVisibility(View.VISIBLE);
                    } else {
                        rel_dynamic_empty.setVisibility(View.GONE);
                    }
                } else {
                    showToast("数据请求失败，请重试");
                    dismissAnimationProgressBar();
                    xlist_mydynamics.stopRefresh();
                    xlist_mydynamics.stopLoadMore();
                }

            }

            @Override
            public void onFailure(Call<ReceiveData.FeedList> call, Throwable t) {
                showToast("数据请求失败，请稍后重试");
                dismissAnimationProgressBar();
                xlist_mydynamics.stopRefresh();
                xlist_mydynamics.stopLoadMore();
            }
        });

    }

    /**
     * Sends a like with type 0; on success the post's count goes up by one and its me flag is set
     * to 1, so the adapter redraws it as liked.
     */
    private void netZan(final EntitySnsList entitySns) {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        GoFeedZanRequest feedZanRequest = new GoFeedZanRequest();
        feedZanRequest.setUser_id(GOConstants.uid);
        feedZanRequest.setFid(entitySns.getFid() + "");
        // The call passes the fid, type and vcode directly.
        RestClient.api().feedListZan("feed_praise", entitySns.getFid() + "", 0, GOConstants.vcode)
                .enqueue(new Callback<ReceiveData.FeedListZan>() {
                    @Override
                    public void onResponse(Call<ReceiveData.FeedListZan> call, Response<ReceiveData.FeedListZan> response) {
                        if (null != response && response.body() != null && response.body().isSuccess()) {
                            entitySns.setPraise_count(entitySns.getPraise_count() + 1);
                            entitySns.setMe(1);
                            mGOSnsListAdapter.notifyDataSetChanged();
                        }
                    }

                    // Network failures are ignored without a toast, and the post keeps its old
                    // count.
                    @Override
                    public void onFailure(Call<ReceiveData.FeedListZan> call, Throwable t) {

                    }
                });
    }

    /**
     * Mirror of netZan using type 1: on success the count drops by one and me goes back to 0.
     */
    private void cancelZan(final EntitySnsList entitySns) {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        GoFeedZanRequest feedZanRequest = new GoFeedZanRequest();
        feedZanRequest.setUser_id(GOConstants.uid);
        feedZanRequest.setVcode(GOConstants.vcode);
        feedZanRequest.setType(1);
        feedZanRequest.setFid(entitySns.getFid() + "");
        LogUtil.dd("QS", "mOnRefresh = " + mOnRefresh + "; pageNumber = " + mPageNo);
        RestClient.api().feedListZan("feed_praise", entitySns.getFid() + "", 1, GOConstants.vcode)
                .enqueue(new Callback<ReceiveData.FeedListZan>() {
                    @Override
                    public void onResponse(Call<ReceiveData.FeedListZan> call, Response<ReceiveData.FeedListZan> response) {
                        if (null != response && response.body() != null && response.body().isSuccess()) {
                            entitySns.setPraise_count(entitySns.getPraise_count() - 1);
                            entitySns.setMe(0);
                            mGOSnsListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.FeedListZan> call, Throwable t) {

                    }
                });
    }

    /**
     * Deletes a post on the server; on success the same object is removed from mFeedList and the
     * list is redrawn, otherwise the server message is shown.
     */
    private void netFeedDelte(final EntitySnsList entitySns) {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        GoFeedZanRequest feedZanRequest = new GoFeedZanRequest();
        feedZanRequest.setUser_id(GOConstants.uid);
        feedZanRequest.setFunc("feed_del");
        feedZanRequest.setFid(entitySns.getFid() + "");
        feedZanRequest.setVcode(GOConstants.vcode);
        RestClient.api().deleteFeed("feed_del", entitySns.getFid() + "", GOConstants.vcode)
                .enqueue(new Callback<ReceiveData.FeedListZan>() {
                    @Override
                    public void onResponse(Call<ReceiveData.FeedListZan> call, Response<ReceiveData.FeedListZan> response) {
                        if (null == response || response.body() == null) {
                            return;
                        }

                        // Removal uses the entity passed to the dialog, so the matching row
                        // disappears even if the list order changed since the tap.
                        if (response.body().isSuccess()) {
                            mFeedList.remove(entitySns);
                            mGOSnsListAdapter.notifyDataSetChanged();
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.FeedListZan> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // flag is true on entry here, so negating it clears it and the reload happens once per
        // setting.
        if (flag) {
            flag = !flag;
            mOnRefresh = true;
            netSnsList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the progress animation if a request was still pending when the activity was
        // destroyed.
        dismissAnimationProgressBar();
    }


    /**
     * 接口：GO7日运动记步
     */
    private void netSportsOneWeekData() {
        // Fetches daily step totals for uid, or the current user when uid is -1, and draws one
        // labelled bar per day into the header.
        GoGet7SetpDataRequest goGet7SetpDataRequest = new GoGet7SetpDataRequest();
        goGet7SetpDataRequest.setUser_id(GOConstants.uid);
        goGet7SetpDataRequest.setType("1");
        final String id;
        if (uid != -1) {
            id = uid + "";
            goGet7SetpDataRequest.setCheck_id(uid + "");
        } else {
            id = GOConstants.uid;
            goGet7SetpDataRequest.setCheck_id(GOConstants.uid + "");
        }
        LogUtil.e("个人动态", "=request=777=" + goGet7SetpDataRequest.toString());
        // The call sends func, the checked user id, type "1" and vcode.
        RestClient.api().oneWeekData("every_day_pace", id, "1", GOConstants.vcode)
                .enqueue(new Callback<ReceiveData.SportsOneWeekDataResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.SportsOneWeekDataResponse> call,
                                           Response<ReceiveData.SportsOneWeekDataResponse> response) {

                        if (null == response || response.body() == null) {
                            return;
                        }
                        // The chart block becomes visible on any non-null response, even when a
                        // no-data toast follows.
                        my_7day_data_linear.setVisibility(View.VISIBLE);// 根据数据请求的到来来决定本部分的显示
                        if (response.body().isSuccess()) {

                            // info maps a date string to that day's step count; a null or empty
                            // map shows a toast and leaves the old bars in place.
                            if (response.body().info == null || response.body().info.size() < 1) {
                                showToast(R.string.no_data);
                                return;
                            }
                            List<GoMatchSearch7DayResponse.MatchCount> matchCountList = new ArrayList<GoMatchSearch7DayResponse.MatchCount>();
                            Set<Map.Entry<String, Long>> entrys = response.body().info.entrySet();
                            for (Map.Entry<String, Long> entry : entrys) {
                                GoMatchSearch7DayResponse.MatchCount matchCount = new GoMatchSearch7DayResponse.MatchCount();
                                matchCount.date = entry.getKey();
                                matchCount.pace = entry.getValue().longValue();
                                matchCountList.add(matchCount);
                            }
                            if (matchCountList.size() == 0) {
                                showToast(R.string.loading_server_failure);
                                return;
                            }

                            final Map<String, List<GoMatchSearch7DayResponse.MatchCount>> tempMap = new HashMap<String, List<GoMatchSearch7DayResponse.MatchCount>>();
                            tempMap.put("MY7DATA", matchCountList);
                            // Finds the largest daily count; it starts at 0 and only grows, so the
                            // scale below is always at least 100.
                            long matchPace = 0L;
                            for (GoMatchSearch7DayResponse.MatchCount matchCountTemp : tempMap.get("MY7DATA")) {
                                if (matchCountTemp.getPace() > matchPace) {
                                    matchPace = matchCountTemp.getPace();
                                }
                            }

                            // Old bars and dates are cleared so that a repeated request does not
                            // append a second chart.
                            my_image_linear.removeAllViews();// 先移除view后，加载view
                            my_date_linear.removeAllViews();
                            for (final GoMatchSearch7DayResponse.MatchCount matchCount : tempMap.get("MY7DATA")) {

                                TextView dateView = new TextView(GOMyDynamicActivity.this);
                                try {
                                    // Dates are reparsed from format4 into format2 for display; if
                                    // parsing fails, the label stays blank but the column is still
                                    // added so bars and dates stay aligned.
                                    Date date = TimeUtil.format4.parse(matchCount.getDate());
                                    dateView.setText(TimeUtil.format2.format(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                dateView.setGravity(Gravity.CENTER);

                                // Each date label and each bar column is one eighth of the screen
                                // wide.
                                dateView.setLayoutParams(new LinearLayout.LayoutParams(GOConstants.screenWidth / 8,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                dateView.setTextColor(getResources().getColor(R.color.message_system_gray_date));
                                my_date_linear.addView(dateView);

                                final View view = LayoutInflater.from(GOMyDynamicActivity.this).inflate(
                                        R.layout.activity_rank_histogram, null);

                                view.setLayoutParams(new LinearLayout.LayoutParams(GOConstants.screenWidth / 8,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));

                                final ImageView histogramImageView = (ImageView) view.findViewById(R.id.histogram_image);
                                final TextView todayPace = (TextView) view.findViewById(R.id.pace_text);
                                // Days at or above 6000 steps get the blue bar and lower days the
                                // red bar.
                                if (matchCount.getPace() >= 6000) {
                                    histogramImageView.setBackgroundColor(getResources().getColor(R.color.chat_blue_color));
                                } else {
                                    histogramImageView.setBackgroundColor(getResources().getColor(R.color.red));
                                }
                                long imageViewHeight = getImageViewHeight(matchPace);
                                // Bar height in pixels is pace scaled to a 100-pixel range: with a
                                // maximum of 7450 the scale is 8000, so a 7450-step day gives 100
                                // * 7450 / 8000 = 93 and a 4000-step day gives 50.
                                int etWidth = (int) ((100 * matchCount.getPace()) / imageViewHeight);
                                int width = getResources().getDimensionPixelSize(R.dimen.rank_icon_width);
                                histogramImageView.setLayoutParams(new LinearLayout.LayoutParams(width, etWidth));
                                // The label under each bar is the step count converted by
                                // SpecialUtil.convertSpaceToChinese.
                                String todayPaceStr = SpecialUtil.convertSpaceToChinese(matchCount.getPace());
                                todayPace.setText(todayPaceStr);
                                my_image_linear.addView(view);

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<ReceiveData.SportsOneWeekDataResponse> call, Throwable t) {

                    }
                });

    }

    /**
     * Rounds the maximum pace up to the next whole step above it, so the tallest bar stays below
     * 100 pixels: 7450 becomes 8000, 1000 becomes 1100, 350 becomes 400, and anything up to 100
     * becomes 100.
     */
    private long getImageViewHeight(long matchPace) {
        long imageViewHeight;
        if (matchPace > 1000L) {
            imageViewHeight = (matchPace / 1000L + 1) * 1000L;
        } else if (matchPace <= 1000L && matchPace > 100L) {
            imageViewHeight = (matchPace / 100L + 1) * 100L;
        } else if (matchPace <= 100L) {
            imageViewHeight = 100L;
        } else {
            imageViewHeight = 0L;
        }
        return imageViewHeight;
    }

}
