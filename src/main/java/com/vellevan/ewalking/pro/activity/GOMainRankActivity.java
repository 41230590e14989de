/*
 * Shows a daily step ranking for the user's departments, with one tab per department, a header row
 * for the current user and a list of the other people. At start-up the department list comes from
 * a five-minute preference cache or from the network; the tabs are then built and the ranking for
 * the selected department is requested. Choosing a different tab, or picking from the title
 * drop-down, requests the ranking again. Likes are kept in a pending comma-terminated id string:
 * each is sent at once, removed when the server answers, saved to preferences when the screen is
 * destroyed and resent on the next start. The share button passes the last rank and pace to the
 * share screen.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOSportTodayRankListAdapter;
import com.vellevan.ewalking.pro.core.CacheDataManager;
import com.vellevan.ewalking.pro.entity.EntityDepartmentInfo;
import com.vellevan.ewalking.pro.entity.EntityTodayRankDetailItem;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;
import com.vellevan.ewalking.pro.widget.PopMenuCategory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

public class GOMainRankActivity extends GOBaseActivity implements View.OnClickListener {

    TabLayout mTabLayout;
    private ListView mListView;
    /**
     * Each successful ranking response replaces this list completely. The handler looks up a
     * tapped row's index in whichever list is current at that moment.
     */
    private List<EntityTodayRankDetailItem> todayRankList = new ArrayList<>();
    private LinearLayout rank_tip_linear;

    private View mTitleNameLayout;
    private TextView mTitleNameTv;
    private View mTitleLayout;
    private ImageView mTitleBackIm;
    private ImageView mTitleShareIm;

    public static final String INTENT_GO_TOADY_RANK_DETAIL_RANK = "intent_go_toady_rank_detail_rank";
    public static final String INTENT_GO_TOADY_RANK_DETAIL_POSITION = "intent_go_toady_rank_detail_position";
    public static final String INTENT_GO_TOADY_RANK_DETAIL_NUMS = "intent_go_toady_rank_detail_nums";
    public static final String INTENT_GO_TOADY_RANK_DETAIL_SPACE = "intent_go_toady_rank_detail_space";
    private Context mContext;

    private GOSportTodayRankListAdapter mGOSportTodayRankListAdapter;
    public boolean mGroupType = true;

    private ImageView empty_rank_iv;
    /**
     * ranks and myPace hold the rank and step count from the last response that carried the user's
     * own entry. They stay 0 until such a response arrives, and they are the values the share
     * screen receives.
     */
    private int ranks = 0;
    private int totalPersons = 0;
    private int myPace = 0;

    private CircleImageView my_head_icon_iv_head;
    private TextView my_name_tv_head;
    private TextView my_group_tv_head;
    private TextView my_number_tv_head;
    private ImageView mNoRankShowIv;
    private TextView my_space_tv_head;
    private TextView my_zan_num_tv_head;

    /**
     * The adapter is given this handler and sends row taps to it. The message's "INDEX" int is
     * used as a position in todayRankList, and that row's user id is passed as "SEEUID" to open
     * the user's dynamic page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = msg.getData().getInt("INDEX");
            Intent intent = new Intent(GOMainRankActivity.this, GOMyDynamicActivity.class);
            intent.putExtra("SEEUID", todayRankList.get(position).getUser_id());
            startActivity(intent);
        }
    };

    /**
     * Five minutes, in seconds. This is the window within which the cached department list is
     * reused instead of fetched again.
     */
    private final int Cache_Net_Department_Valid_Time_Second = 60 * 5;
    private ArrayList<EntityDepartmentInfo> mDepartmentInfoList = new ArrayList<>();
    /**
     * Index into mDepartmentInfoList, shared by the tabs, the title text and the drop-down menu.
     * Every selection path compares the new position with it first, so choosing the same
     * department again does not refetch.
     */
    private int mCurrentSelectIndex = 0;
    public static final String INTENT_MAIN_RANK_SELECT_LAST_COMPANY = "INTENT_MAIN_RANK_SELECT_LAST_COMPANY";
    /**
     * When the launching intent asks for it, the last department is selected instead of the first,
     * once the list is known.
     */
    private boolean mDefaultRequestLast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_rank);

        mContext = this;
        mDefaultRequestLast = getIntent().getBooleanExtra(INTENT_MAIN_RANK_SELECT_LAST_COMPANY, false);

        initView();
        initData();
        // This listener is registered after initView because the adapter only exists once initView
        // has run. The liked id is appended with its trailing comma before the request goes out,
        // so it stays pending until a response removes it; if the screen closes first, onDestroy
        // saves it.
        mGOSportTodayRankListAdapter.setOnRankZanClickListener(new GOSportTodayRankListAdapter.OnRankZanClickListener() {
            @Override
            public void zanClick(EntityTodayRankDetailItem item) {
                if (item == null) {
                    return;
                }
                mSbZanIds += item.getUser_id() + ",";
                netZan(item.getUser_id() + "");
            }
        });
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTabLayout.setTabTextColors(getResources().getColor(R.color.history_tab_default_font_color), getResources().getColor(R.color.history_tab_selected_font_color));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_bac_color));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Adding the first tab selects it and reports position 0. This guard ignores that
                // while the index is still 0, and it also skips a refetch whenever the tab already
                // matches the index.
                if (tab.getPosition() == mCurrentSelectIndex) {
                    return;
                }
                mCurrentSelectIndex = tab.getPosition();
                updateTitleName();
                netTodayRankInfo(mDepartmentInfoList.get(mCurrentSelectIndex));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTitleBackIm = (ImageView) findViewById(R.id.iv_history_finish);
        mTitleShareIm = (ImageView) findViewById(R.id.share_iv);
        mTitleNameTv = (TextView) findViewById(R.id.department_name_tv);
        mTitleNameLayout = findViewById(R.id.department_name_layout);
        mTitleLayout = findViewById(R.id.title_layout);

        mTitleBackIm.setOnClickListener(this);
        mTitleShareIm.setOnClickListener(this);
        mTitleNameLayout.setOnClickListener(this);

        empty_rank_iv = (ImageView) findViewById(R.id.empty_rank_iv);
        empty_rank_iv.setVisibility(View.GONE);

        // setOnClickListener above makes the view clickable, so this call must come after it.
        // Sharing stays off until a ranking response includes the user's own entry.
        mTitleShareIm.setClickable(false);

        my_head_icon_iv_head = (CircleImageView) findViewById(R.id.my_head_icon_iv_head);

        // The header shows the logged-in user's icon, or a default image when the profile has no
        // icon.
        if (!TextUtils.isEmpty(GOConstants.userInfo.getIcon())) {
            SpecialUtil.setBoyHeadImageView(GOMainRankActivity.this, SpecialUtil.getAbsoIconURL(GOConstants.userInfo.getIcon()), my_head_icon_iv_head);
        } else {
            my_head_icon_iv_head.setImageResource(R.drawable.go_me_icon_default);
        }

        my_head_icon_iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GOMainRankActivity.this, GOMyDynamicActivity.class);
                startActivity(intent);
            }
        });
        my_number_tv_head = (TextView) findViewById(R.id.my_number_tv_head);
        mNoRankShowIv = (ImageView) findViewById(R.id.my_number_no_rank_iv);
        my_name_tv_head = (TextView) findViewById(R.id.my_name_tv_head);
        my_name_tv_head.setText(GOConstants.userInfo.getName());
        my_group_tv_head = (TextView) findViewById(R.id.my_group_tv_head);
        my_group_tv_head.setText("");
        my_space_tv_head = (TextView) findViewById(R.id.my_space_tv_head);
        my_zan_num_tv_head = (TextView) findViewById(R.id.my_zan_num_tv_head);

        mListView = (ListView) findViewById(R.id.today_rank_detail_lv);
        mGOSportTodayRankListAdapter = new GOSportTodayRankListAdapter(this, handler, this);
        // The footer is not selectable. It is attached before setAdapter, which older platform
        // versions require for footers.
        View foot_view = LayoutInflater.from(this).inflate(R.layout.go_today_rank_foot_view, null);
        mListView.addFooterView(foot_view, null, false);
        mListView.setAdapter(mGOSportTodayRankListAdapter);
        mGOSportTodayRankListAdapter.setSelectedPosition(0);
    }

    private void initData() {
        // The cache is used only when the stored JSON is non-empty and its saved time is still
        // within the five-minute window. Otherwise the list comes from netDepartmentInfo, which
        // builds the tabs and requests the ranking in its own callback.
        String companyInfo = PreferencesManager.getInstance(this).getGoCache("NET_DEPARTMENT_INFO_DATA");
        long time = PreferencesManager.getInstance(this).getGoCacheTime("NET_DEPARTMENT_INFO_DATA_Valid");

        if (!(TextUtils.isEmpty(companyInfo)) && (TimeUtil.isValidTime(time, Cache_Net_Department_Valid_Time_Second))) {// 有缓存
            List<EntityDepartmentInfo> list = JSON.parseArray(companyInfo, EntityDepartmentInfo.class);
            mDepartmentInfoList.addAll(list);

            for (int index = 0; index < mDepartmentInfoList.size(); index++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(mDepartmentInfoList.get(index).getName()));
            }
            if (mDefaultRequestLast) {
                mCurrentSelectIndex = mDepartmentInfoList.size() - 1;
            }

            updateTitleName();
            netTodayRankInfo(mDepartmentInfoList.get(mCurrentSelectIndex));
        } else {
            netDepartmentInfo();
        }

        // resend likes that were still pending when the screen was last closed
        mSbZanIds = PreferencesManager.getInstance(mContext).getGoCache("NET_Main_Rank_Zan_DATA", "");
        LogUtil.ee("rank_debug", "initData()点赞缓存 = " + mSbZanIds);
        // String.split drops trailing empty strings, so "7,12," yields "7" and "12". The
        // preference is cleared right away, but mSbZanIds still holds the ids, so any that are not
        // answered before onDestroy are saved again.
        if (!(TextUtils.isEmpty(mSbZanIds))) {
            String[] uids = mSbZanIds.split(",");
            for (String userId : uids) {
                netZan(userId);
            }
            PreferencesManager.getInstance(mContext).setGoCache("NET_Main_Rank_Zan_DATA", "");
        }
    }

    private void netTodayRank(final EntityDepartmentInfo dInfo) {
        if (!Device.hasInternet(this.getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        if (dInfo == null) {
            return;
        }

        showAnimationProgressBar();
        Call<ReceiveData.TodayRankList> req = RestClient.api().getTodayOrgRankInfo("today_comp_rank_new", dInfo.getId(), GOConstants.vcode);
        req.enqueue(new Callback<ReceiveData.TodayRankList>() {
            @Override
            public void onResponse(Call<ReceiveData.TodayRankList> call, Response<ReceiveData.TodayRankList> response) {
                dismissAnimationProgressBar();

                // When there is no body, the progress bar is dismissed and the list and header
                // keep their previous content.
                if (response == null || response.body() == null) {
                    return;
                }

                if (response.body().isSuccess()) {
                    if (response.body().info == null) {
                        return;
                    }

                    todayRankList = response.body().info;
                    // An empty list shows the empty-state image in place of the list. The header
                    // below is still updated from "me".
                    if (todayRankList.size() != 0) {
                        CacheDataManager.updateZanItemStatus(GOMainRankActivity.this, todayRankList);
                        mGOSportTodayRankListAdapter.setTodayRankList(todayRankList, dInfo.getName());
                        // The highlighted row uses this response's own rank; without "me" no row
                        // is highlighted.
                        mGOSportTodayRankListAdapter.setSelectedPosition(response.body().me != null ? response.body().me.getRank() : 0);
                        mGOSportTodayRankListAdapter.notifyDataSetChanged();
                        empty_rank_iv.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    } else {
                        empty_rank_iv.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }

                    if (response.body().me != null) {
                        EntityTodayRankDetailItem me = response.body().me;

                        // A rank of 0 or less means the user is unranked; this is shown as an
                        // image rather than a number.
                        if (me.getRank() > 0) {
                            my_number_tv_head.setText(me.getRank() + "");
                            my_number_tv_head.setVisibility(View.VISIBLE);
                            mNoRankShowIv.setVisibility(View.GONE);
                        } else {
                            my_number_tv_head.setVisibility(View.GONE);
                            mNoRankShowIv.setVisibility(View.VISIBLE);
                        }
                        myPace = me.getPace();
                        my_space_tv_head.setText("" + myPace);

                        // Pace is shown in red when it is below the company goal from
                        // GOSportFragment, and in the theme colour when it meets the goal. With no
                        // company settings, or a goal of 0 or less, it always uses the theme
                        // colour. Example: with a goal of 6000, a pace of 5999 is red and 6000 is
                        // theme-coloured.
                        if (GOSportFragment.companyCustom != null && GOSportFragment.companyCustom.getGoal() > 0) {
                            if (myPace < GOSportFragment.companyCustom.getGoal()) {
                                my_space_tv_head.setTextColor(mContext.getResources().getColor(R.color.wx_tip_red_color));
                            } else {
                                my_space_tv_head.setTextColor(mContext.getResources().getColor(R.color.theme_bac_color));
                            }
                        } else {
                            my_space_tv_head.setTextColor(mContext.getResources().getColor(R.color.theme_bac_color));
                        }
                        if (me.getPraise_count() > 0) {
                            my_zan_num_tv_head.setVisibility(View.VISIBLE);
                            my_zan_num_tv_head.setText("" + me.getPraise_count());
                        } else {
                            my_zan_num_tv_head.setVisibility(View.GONE);
                        }
                        my_group_tv_head.setText(dInfo.getName());
                        // Sharing becomes available only here. ranks and myPace are set at the
                        // same point, so the share screen gets this department's values.
                        mTitleShareIm.setClickable(true);
                        ranks = me.getRank();
                        myPace = me.getPace();
                    }
                } else {
                    // A response that reports failure shows the server's message and leaves the
                    // current content untouched.
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.TodayRankList> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("数据请求失败，请重试");
            }
        });
    }

    private String mSbZanIds = "";

    private void netZan(final String uid) {
        // The analytics event is logged before the connectivity check, so offline taps are counted
        // too. Without internet the id stays in mSbZanIds and is saved by onDestroy.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_TODAY_RANK_GOODAT_ITEM");
        if (!Device.hasInternet(this.getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        Call<ReceiveData.ZanResponse> req = RestClient.api().zan("rank_praise", uid, "2", GOConstants.vcode);
        req.enqueue(new Callback<ReceiveData.ZanResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ZanResponse> call, Response<ReceiveData.ZanResponse> response) {
                if (response == null || response.body() == null) {
                    return;
                }

                LogUtil.ee("rank_debug", "点赞成功前 = " + mSbZanIds);
                // Drops only the first "uid," match from the pending-like list, so a user liked
                // twice stays pending once. Any non-null body counts as done, even one reporting
                // failure. The match starts at a separator, so "12," inside "112," is not matched.
                int at = ("," + mSbZanIds).indexOf("," + uid + ",");
                if (at >= 0) {
                    mSbZanIds = mSbZanIds.substring(0, at) + mSbZanIds.substring(at + uid.length() + 1);
                }
                LogUtil.ee("rank_debug", "点赞成功后 = " + mSbZanIds);
                CacheDataManager.putCacheMyZanPeople(GOMainRankActivity.this, uid);
            }

            @Override
            public void onFailure(Call<ReceiveData.ZanResponse> call, Throwable t) {

            }
        });
    }

    private void netDepartmentInfo() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }

        Call<ReceiveData.DepartmentInfoResponse> req = RestClient.api().getDepartmentInfo("department", GOConstants.vcode);
        req.enqueue(new Callback<ReceiveData.DepartmentInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.DepartmentInfoResponse> call, Response<ReceiveData.DepartmentInfoResponse> response) {
                // A good response replaces the whole list and appends one tab per entry. An empty
                // list is neither cached nor used to request a ranking.
                if (response != null && response.body() != null && response.body().isSuccess() && response.body().info != null) {
                    mDepartmentInfoList.clear();
                    mDepartmentInfoList.addAll(response.body().info);

                    for (int index = 0; index < mDepartmentInfoList.size(); index++) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(mDepartmentInfoList.get(index).getName()));
                    }
                    if (mDepartmentInfoList.isEmpty()) {
                        return;
                    }

                    // save cache
                    PreferencesManager.getInstance(mContext).setGoCache("NET_DEPARTMENT_INFO_DATA", JSON.toJSONString(mDepartmentInfoList));
                    PreferencesManager.getInstance(mContext).setGoCacheTime("NET_DEPARTMENT_INFO_DATA_Valid");

                    // The flag is cleared here, so it applies only to the first successful load.
                    if (mDefaultRequestLast) {
                        mDefaultRequestLast = false;
                        mCurrentSelectIndex = mDepartmentInfoList.size() - 1;
                    }
                    updateTitleName();
                    // The info list is non-empty here, so get(mCurrentSelectIndex) is valid.
                    netTodayRankInfo(mDepartmentInfoList.get(mCurrentSelectIndex));
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.DepartmentInfoResponse> call, Throwable t) {
            }
        });
    }

    public void showCategoryMenu() {
        final PopMenuCategory categoryMenu = new PopMenuCategory(mContext, this);
        // The menu is given the current index. Choosing the same position only dismisses the menu;
        // any other choice updates the index, the title and the ranking, and the tab strip is not
        // moved.
        categoryMenu.addItems(mDepartmentInfoList, mCurrentSelectIndex);
        categoryMenu.showAsDropDown(mTitleLayout);

        categoryMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryMenu.dismiss();
                if (position == mCurrentSelectIndex) {
                    return;
                }
                mCurrentSelectIndex = position;
                updateTitleName();
                netTodayRankInfo(mDepartmentInfoList.get(mCurrentSelectIndex));
            }
        });

        categoryMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                categoryMenu.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_history_finish:
                finish();
                break;

            case R.id.department_name_layout:
                showCategoryMenu();
                // The analytics event is logged after the menu is shown.
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_TODAY_RANK_LIST_ITEM");
                break;

            case R.id.share_iv: {
                // ranks and myPace are 0 until a ranking response with "me" arrives. Before then
                // the button is not clickable.
                Intent intent = new Intent(GOMainRankActivity.this, GOShareActivity.class);
                intent.putExtra("HEADIMG", GOConstants.userInfo.getIcon());
                intent.putExtra("MYNAME", GOConstants.userInfo.getName());
                intent.putExtra("RANK", ranks);
                intent.putExtra("PACE", myPace);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Nothing changes while the list is empty, for example before the department request answers.
     * Otherwise mCurrentSelectIndex must be in range.
     */
    private void updateTitleName() {
        if (mDepartmentInfoList.size() == 0) {
            return;
        }
        mTitleNameTv.setText(mDepartmentInfoList.get(mCurrentSelectIndex).getName());
    }

    /**
     * Single entry point for ranking requests from the tabs, the menu and start-up; it forwards to
     * netTodayRank.
     */
    private void netTodayRankInfo(EntityDepartmentInfo info) {
        netTodayRank(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a non-empty pending string is saved. When nothing is pending nothing is written,
        // and the stored value stays as initData left it, which is empty whenever it had held ids.
        if (!TextUtils.isEmpty(mSbZanIds)) {
            PreferencesManager.getInstance(mContext).setGoCache("NET_Main_Rank_Zan_DATA", mSbZanIds);
            LogUtil.ee("rank_debug", "保存点赞信息" + mSbZanIds);
        }
    }
}
