/*
 * Shows the ranking screen for one competition. It reads the match settings from the launching
 * Intent, labels the header and column by type (2 individual, 3 team) and way (0 standard, other
 * mileage), then requests the ranking over Retrofit. The reply fills a header row for the current
 * user and an expandable list. The shared list field is appended to by the network callback and
 * read by both the adapter and the Handler, which opens a member's dynamic page for a tapped
 * index. A rules popup, built from the same Intent values, dims the window until it is dismissed.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GONewCompetitionsRankAdapter;
import com.vellevan.ewalking.pro.model.net.GOMatchesListResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 新竞赛 - 详情
 */

public class GOCompetitionsActivity extends GOBaseActivity implements View.OnClickListener{

    private ExpandableListView matchs_expand_lv;
    /**
     * Backing data for the adapter and the Handler; it is only filled by addAll in the ranking
     * callback, which also renumbers ranks by position.
     */
    private ArrayList<GOMatchesListResponse> list = new ArrayList<>();
    private View headView;
    private TextView match_head_rank_tv,match_head_group_tv,match_head_typeunit_tv,
            match_head_name_tv,match_head_type_tv,view_rules_tv,matchs_title,view_type_tv;
    private CircleImageView match_head_icon_iv;
    private GONewCompetitionsRankAdapter newCompetitionsRankAdapter;
    private PopupWindow popupWindow;
    /**
     * type 2 means individual and 3 means team; way 0 means standard. mHasMap 1 shows the map
     * button, mid defaults to -1, and organize 1 picks group icons while other values pick company
     * icons. datePace and dateMaxPace (defaults 10000 and 36000) only feed the rules popup text.
     */
    private int type, way, mHasMap, mid, organize, datePace, dateMaxPace; //比赛类型
    /**
     * time and description come straight from the Intent and are only shown in the rules popup;
     * title is forwarded to the map screen.
     */
    private String time,description,title;
    private ImageView finish_matchs_iv,empty_matches_rank_iv,personal_or_team_map_iv;

    /**
     * Order matters: views are bound first, then initData fills them and attaches the adapter, and
     * only then is the request sent, so the callback finds the adapter ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gocompetitions);
        initView();
        initData();

        netMatchesRank();
    }

    /**
     * Copies the Intent extras into fields, then sets titles, units and analytics events for the
     * four type/way combinations, wires the click listeners and shows the progress bar that the
     * ranking request later dismisses.
     */
    private void initData() {
        time = getIntent().getStringExtra("intent_match_search_date");
        description=getIntent().getStringExtra("MATCH_DESCRIPTION");
        datePace = getIntent().getIntExtra("DATEPACE", 10000);
        dateMaxPace = getIntent().getIntExtra("DATEMAXPACE", 36000);
        type = getIntent().getIntExtra("TYPE", 1);
        organize = getIntent().getIntExtra("ORGANIZE", 1);
        LogUtil.e("新竞赛", "=organize==" + organize);
        way = getIntent().getIntExtra("WAY", 0);
        mHasMap= getIntent().getIntExtra("intent_match_has_map", 0);
        mid = getIntent().getIntExtra("intent_match_search_id", -1);
        title =getIntent().getStringExtra("intent_match_search_name");
        // A type other than 2 or 3 skips this block, so the title, column label and unit keep
        // whatever the layout supplies.
        if (type == 2) {//个人
            match_head_group_tv.setVisibility(View.VISIBLE);
            if (way == 0) {//达标赛
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NEW_PERSON_STANDARD_MATCH_OPEN");
                matchs_title.setText("个人达标赛");
                view_type_tv.setText("达标率");
                match_head_typeunit_tv.setText("%");
            } else {//里程赛
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NEW_PERSON_MILEAGE_MATCH_OPEN");
                matchs_title.setText("个人里程赛");
                view_type_tv.setText("总步数");
                match_head_typeunit_tv.setText("步");
            }
        } else if (type == 3) {//团队
            match_head_group_tv.setVisibility(View.GONE);
            if (way == 0) {//达标赛
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NEW_TEAM_STANDARD_MATCH_OPEN");
                matchs_title.setText("团队达标赛");
                view_type_tv.setText("达标率");
                match_head_typeunit_tv.setText("%");
            } else {//里程赛
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_NEW_TEAM_MILEAGE_MATCH_OPEN");
                matchs_title.setText("团队里程赛");
                view_type_tv.setText("人均步数");
                match_head_typeunit_tv.setText("步");
            }

        }
        // The map button is visible and clickable only when the extra equals exactly 1.
        if (mHasMap == 1) {
            personal_or_team_map_iv.setVisibility(View.VISIBLE);
            personal_or_team_map_iv.setOnClickListener(this);
        } else {
            personal_or_team_map_iv.setVisibility(View.GONE);

        }
        // The adapter receives the Handler so that a row tap can post a message carrying "INDEX",
        // which handleMessage below resolves against the same list.
        newCompetitionsRankAdapter = new GONewCompetitionsRankAdapter(this, matchs_expand_lv, list, way, handler, type, organize);
        matchs_expand_lv.setAdapter(newCompetitionsRankAdapter);
        finish_matchs_iv.setOnClickListener(this);
        view_rules_tv.setOnClickListener(this);
        showAnimationProgressBar();
    }

    /**
     * Header views come from a separately inflated layout, with no parent, so they are looked up
     * on headView rather than on the activity.
     */
    private void initView() {
        headView = LayoutInflater.from(this).inflate(R.layout.match_head_layout, null);
        match_head_rank_tv = headView.findViewById(R.id.match_head_rank_tv);
        match_head_name_tv = headView.findViewById(R.id.match_head_name_tv);
        match_head_group_tv = headView.findViewById(R.id.match_head_group_tv);
        match_head_type_tv = headView.findViewById(R.id.match_head_type_tv);
        match_head_typeunit_tv = headView.findViewById(R.id.match_head_typeunit_tv);
        match_head_icon_iv = headView.findViewById(R.id.match_head_icon_iv);
        finish_matchs_iv = findViewById(R.id.finish_matchs_iv);
        empty_matches_rank_iv = findViewById(R.id.empty_matches_rank_iv);
        personal_or_team_map_iv = findViewById(R.id.personal_or_team_map_iv);
        matchs_title = findViewById(R.id.matchs_title);
        view_rules_tv = findViewById(R.id.view_rules_tv);
        view_type_tv = findViewById(R.id.view_type_tv);
        matchs_expand_lv =findViewById(R.id.matchs_expand_lv);
        // The header is added here, before initData calls setAdapter, so it sits above the ranking
        // rows.
        matchs_expand_lv.addHeaderView(headView);
        // Null indicators remove the default expand and collapse arrows from groups and children.
        matchs_expand_lv.setGroupIndicator(null);
        matchs_expand_lv.setChildIndicator(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish_matchs_iv:
                finish();
                break;
            case R.id.personal_or_team_map_iv:
                // Rapid repeated taps are dropped so the map screen is not started twice.
                if (SpecialUtil.isFastClick())
                    return;
                if (!Device.hasInternet(getApplicationContext())) {
                    showToast("请检查网络");
                    return;
                }
                // Only the match title is passed on; the map screen gets no match id from here.
                startActivity(new Intent(GOCompetitionsActivity.this, GOCompeteMapActivity.class).putExtra("titleText", title));

                break;
            case R.id.view_rules_tv:
                showPopupWindow(view_rules_tv);
                break;

        }
    }


    /**
     * Skips the request entirely when there is no connection, showing a toast instead. Otherwise
     * it calls the rank API and, on success, populates the user's header row and the list.
     */
    private void netMatchesRank() {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        String matchesRank;
        // type 2 selects the individual endpoint name; every other type, including 3, uses the
        // team one.
        if (type == 2) {
            matchesRank = "match_rank_new2";
        } else {
            matchesRank = "match_rank_new3";
        }

        // way and mid are sent as strings by concatenation, while type and the app version code go
        // as they are.
        Call<ReceiveData.GOMatchesInfoResponse> call = RestClient.api().matchesRank(matchesRank, way + "", mid + "", type, GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.GOMatchesInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GOMatchesInfoResponse> call, Response<ReceiveData.GOMatchesInfoResponse> response) {
                // The spinner is closed before the body is checked, so a null body or a failed
                // status still hides it.
                dismissAnimationProgressBar();
                // With no body nothing is shown and no toast appears; with a body flagged
                // unsuccessful, the server's message is toasted.
                if (response != null && response.body() != null) {
                    if (response.body().isSuccess()) {
                        match_head_rank_tv.setText(response.body().info.getMe().getRank() + "");
                        // Standard matches show the value as a percentage through setPercentData;
                        // other ways treat it as a step count.
                        if (way == 0) {
                            match_head_type_tv.setText(setPercentData(response.body().info.getMe().getValue()));

                        } else {
                            // The value arrives as a string, is parsed as a double and then
                            // truncated: "12345.7" becomes 12345. Both the unit and the number are
                            // formatted from that long, replacing the unit set in initData.
                            long maxpace = (long) Double.parseDouble(response.body().info.getMe().getValue());
                            match_head_typeunit_tv.setText(SpecialUtil.setPaceUnit(maxpace));
                            match_head_type_tv.setText(SpecialUtil.setNewMatchPace(maxpace));
                        }
                        match_head_name_tv.setText(response.body().info.getMe().getName());
                        match_head_group_tv.setText(response.body().info.getMe().getGroup_name());
                        // A non-empty icon path is resolved to an absolute URL and loaded with a
                        // placeholder style chosen like the fallback below: by the signed-in
                        // user's sex for individual matches, and by organize for team matches.
                        if (!TextUtils.isEmpty(response.body().info.getMe().getIcon())) {
                            if (type == 2)//个人
                            {
                                // Sex 0 gets the girl style and any other value the boy style,
                                // using the global user info rather than the ranked entry.
                                if (GOConstants.userInfo.getSex() == 0) {
                                    SpecialUtil.setGirlHeadImageView(GOCompetitionsActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), match_head_icon_iv);
                                } else {
                                    SpecialUtil.setBoyHeadImageView(GOCompetitionsActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), match_head_icon_iv);
                                }
                            } else {
                                if (organize == 1) {
                                    SpecialUtil.setGroupHeadImageView(GOCompetitionsActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), match_head_icon_iv);
                                } else {
                                    SpecialUtil.setCompanyHeadImageView(GOCompetitionsActivity.this, SpecialUtil.getAbsoIconURL(response.body().info.getMe().getIcon()), match_head_icon_iv);
                                }
                            }
                        } else {
                            // Without an icon, the same four-way choice sets a local drawable
                            // instead.
                            if (type == 2) {//个人
                                if (GOConstants.userInfo.getSex() == 0) {
                                    match_head_icon_iv.setImageResource(R.drawable.icon_girl);
                                } else {
                                    match_head_icon_iv.setImageResource(R.drawable.icon_boy);
                                }
                            } else {//团队
                                if (organize == 1) {
                                    match_head_icon_iv.setImageResource(R.drawable.icon_group);
                                } else {
                                    match_head_icon_iv.setImageResource(R.drawable.icon_company);
                                }

                            }
                        }
                        // Ranks are rewritten by list position: the first entry gets 1, the second
                        // 2, and so on, so the display follows the server's ordering.
                        list.addAll(response.body().info.getList());
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setRank(i + 1);
                        }
                        // The empty-state image covers a successful reply that has no ranked
                        // entries.
                        if (list.size() == 0) {
                            empty_matches_rank_iv.setVisibility(View.VISIBLE);
                        } else {
                            empty_matches_rank_iv.setVisibility(View.GONE);
                        }
                        LogUtil.e("新竞赛", "=我的排名==" + list.toString());
                        // The user's own rank is handed to the adapter as the selected position so
                        // it can highlight that row.
                        newCompetitionsRankAdapter.setSelectedPosition(response.body().info.getMe().getRank());
                        newCompetitionsRankAdapter.notifyDataSetChanged();
                    } else {
                        showToast(response.body().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<ReceiveData.GOMatchesInfoResponse> call, Throwable t) {
                // A transport failure shows a generic retry toast; the list stays as it was.
                showToast("数据请求失败，请稍后重试");
                dismissAnimationProgressBar();
            }
        });

    }

    /**
     * The spinner is also dismissed here, because the request may still be pending when the screen
     * closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissAnimationProgressBar();
    }

    /**
     * Each tap builds a new focusable popup below the rules label. Setting a background drawable
     * lets outside touches dismiss it, and dismissal runs the listener that undoes the 0.5 dimming
     * applied here.
     */
    private void showPopupWindow(View parent) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_gomatches_rule, null);
        initPopWindow(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        backgroundAlpha(0.5f);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new poponDismissListener());
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Fills the rules popup. way 1 picks the mileage text with the daily maximum; any other way
     * picks the standard text with the daily target. A type that is neither 2 nor 3 shows both
     * limits and hides the rule sentence.
     */
    private void initPopWindow(View view){
        TextView match_rule_time_tv = (TextView) view.findViewById(R.id.match_rule_time_tv);
        TextView match_rule_type_tv = (TextView) view.findViewById(R.id.match_rule_type_tv);
        TextView match_rule_tv = (TextView) view.findViewById(R.id.match_rule_tv);
        TextView match_rule_dayup_tv = (TextView) view.findViewById(R.id.match_rule_dayup_tv);
        TextView match_rule_daymax_tv = (TextView) view.findViewById(R.id.match_rule_daymax_tv);
        TextView match_rule_description_tv = (TextView) view.findViewById(R.id.match_rule_description_tv);
        match_rule_time_tv.setText("开赛时间: " + time);
        if (type == 2) {//个人
            if (way == 1) {//里程赛
                match_rule_dayup_tv.setVisibility(View.GONE);
                match_rule_daymax_tv.setVisibility(View.VISIBLE);
                match_rule_tv.setText("竞赛规则:规定时间内完成步数多的人获胜");
                match_rule_type_tv.setText("竞赛类型:个人里程赛");
                match_rule_daymax_tv.setText("日最高步数限制: " + dateMaxPace);
            } else {//达标赛
                match_rule_daymax_tv.setVisibility(View.GONE);
                match_rule_dayup_tv.setVisibility(View.VISIBLE);
                match_rule_dayup_tv.setText("日达标步数: " + datePace);
                match_rule_tv.setText("竞赛规则: 规定时间内达标率高的人获胜（达标率一致的情况下步数高的人在前）");
                match_rule_type_tv.setText("竞赛类型: 个人达标赛");
            }
        } else if (type == 3) {//团队
            if (way == 1) {//里程赛
                match_rule_daymax_tv.setVisibility(View.VISIBLE);
                match_rule_dayup_tv.setVisibility(View.GONE);
                match_rule_tv.setText("竞赛规则: 规定时间内人均总步数高的团队获胜");
                match_rule_type_tv.setText("竞赛类型: 团队里程赛");
                match_rule_daymax_tv.setText("日最高步数限制: " + dateMaxPace);
            } else {//达标赛
                match_rule_daymax_tv.setVisibility(View.GONE);
                match_rule_dayup_tv.setVisibility(View.VISIBLE);
                match_rule_dayup_tv.setText("日达标步数: " + datePace);
                match_rule_tv.setText("竞赛规则: 规定时间内达标率高的团队获胜（达标率一致的情况下人均步数高的人在前）");
                match_rule_type_tv.setText("竞赛类型: 团队达标赛");
            }
        } else {
            match_rule_daymax_tv.setVisibility(View.VISIBLE);
            match_rule_daymax_tv.setText("日最高步数限制: " + dateMaxPace);
            match_rule_tv.setVisibility(View.GONE);
            match_rule_type_tv.setText("竞赛类型: 全国竞赛");
            match_rule_dayup_tv.setVisibility(View.VISIBLE);
            match_rule_dayup_tv.setText("日达标步数: " + datePace);
        }
        // An empty or null description hides its row; otherwise it is shown under a heading line.
        if(!TextUtils.isEmpty(description)){
            match_rule_description_tv.setText("描述:\n"+description);
        }else{
            match_rule_description_tv.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the whole activity window's alpha (0 to 1); 0.5 dims it behind the popup and 1 restores
     * it.
     */
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Restores full window opacity whenever the rules popup closes, by any means.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }

    }

    /**
     * Runs on the thread that created the activity. It reads "INDEX" from the message bundle (0 if
     * the key is absent), looks up that entry in list, and opens its owner's dynamic page with the
     * user id as "SEEUID".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.getData().getInt("INDEX");
            Intent intent = new Intent(GOCompetitionsActivity.this, GOMyDynamicActivity.class);
            intent.putExtra("SEEUID", list.get(index).getUser_id());
            LogUtil.e("新竞赛", "=SEEUID==" + list.get(index).getUser_id());
            startActivity(intent);
        }

    };

}
