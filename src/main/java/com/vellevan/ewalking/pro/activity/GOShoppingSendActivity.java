/*
 * Shows the organisation's donation campaigns for one mid and lets the user redeem items or spin
 * an eight-slot prize wheel with their points. onCreate reads the mid and builds the header, then
 * getDrawListData fetches the campaign list. For each entry in that list, the type of its first
 * pool decides between luckDraw (a wheel section) and addPrizeGridList (a grid of items), and each
 * section is appended to parent_gridview_linear. A wheel spin runs three things at once: takeDraw
 * asks the server for the result, a background thread paces the steps, and a per-wheel Handler
 * moves the highlight on the UI thread until it reaches resultPosition. resultPosition,
 * getPosition, mLotteryResponse and isDrawing are activity fields, so every wheel on the screen
 * shares them.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GridViewAdapter;
import com.vellevan.ewalking.pro.model.net.GOShoppingLuckDrawResponse;
import com.vellevan.ewalking.pro.model.net.LuckDrawDetailInResponse;
import com.vellevan.ewalking.pro.model.net.LuckDrawDetailResponses;
import com.vellevan.ewalking.pro.model.net.LuckDrawListRequest;
import com.vellevan.ewalking.pro.network.ReceiveData.DoDraw;
import com.vellevan.ewalking.pro.network.ReceiveData.LuckDrawList;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.AnimationUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.MyGridView;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * Also acts as the click listener for the three header views that onCreate registers.
 */
public class GOShoppingSendActivity extends GOBaseActivity implements View.OnClickListener {

    /**
     * Extra key for the mid that selects which campaigns to load. When the extra is absent, mMid
     * stays -1 and that value is sent as is.
     */
    public static final String Intent_Mid = "Intent_Mid";

    private int mMid = -1;
    private ImageView iv_finishshop;
    private TextView tv_jifen;
    /**
     * parent_gridview_linear gets one inflated section per campaign, in response order. onResume
     * clears it before it fetches again, so sections are not added twice.
     */
    private LinearLayout linear_goto_jifenHistory, linear_goto_luckdrawrules, parent_gridview_linear;
    private GridView gridview;
    /**
     * Starts bound to the page's own gridview. addPrizeGridList points this field at each new
     * section's adapter, so the notify call after loading reaches the adapter created last.
     */
    private GridViewAdapter gridviewAdapter;
    private LuckDrawListRequest request;
    private ArrayList<LuckDrawDetailResponses> info = new ArrayList<>();
    /**
     * Static refresh request. When it is true, the next onResume flips it back to false, drops
     * every section and loads the list again.
     */
    public static boolean flag;
    private RelativeLayout shop_emptyview_rel;
    private TextView prohibit_all_act_v;
    private boolean needAddView;
    /**
     * Index in the padded itemList of the slot the server's result maps to. takeDraw sets it, and
     * the Handler reads it once the spin stops.
     */
    private int getPosition;
    /**
     * Kept as a field so onActivityResult can update the buttons of the address dialog after the
     * address screen returns.
     */
    private View mWarningView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_shopping);
        // -1 is used when the caller passes no mid.
        mMid = getIntent().getIntExtra(Intent_Mid, -1);
        initView();
        linear_goto_jifenHistory.setOnClickListener(this);
        linear_goto_luckdrawrules.setOnClickListener(this);
        iv_finishshop.setOnClickListener(this);

        // Starts the list request. The progress bar that initView shows is dismissed in both
        // callbacks of this request.
        getDrawListData();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Records an analytics event every time the screen is created.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_SHOPPING");
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("爱心捐赠");
        findViewById(R.id.go_empty_iv).setBackgroundResource(R.drawable.send2_icon);
        ((TextView) findViewById(R.id.go_empty_tv)).setText("您机构尚未开展\"爱心捐赠\"活动哦！");
        prohibit_all_act_v = (TextView) findViewById(R.id.prohibit_all_act_v);
        // The overlay is made visible during a spin. Its empty click listener makes it consume
        // taps, so controls underneath cannot be pressed while the wheel turns.
        prohibit_all_act_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        prohibit_all_act_v.setVisibility(View.GONE);

        shop_emptyview_rel = (RelativeLayout) findViewById(R.id.shop_emptyview_rel);
        // The empty view stays hidden until a successful response comes back with no campaigns.
        shop_emptyview_rel.setVisibility(View.GONE);
        iv_finishshop = (ImageView) findViewById(R.id.iv_finishshop);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        // The score cached in preferences, with 0 when none is stored. onResume refreshes it.
        tv_jifen.setText(GOApp.getPreferenceManager().getScore(0) + "");
        linear_goto_jifenHistory = (LinearLayout) findViewById(R.id.linear_goto_jifenHistory);
        linear_goto_luckdrawrules = (LinearLayout) findViewById(R.id.linear_goto_luckdrawrules);
        parent_gridview_linear = (LinearLayout) findViewById(R.id.parent_gridview_linear);
        gridview = (GridView) findViewById(R.id.gridview);
        gridviewAdapter = new GridViewAdapter(this, info);
        gridview.setAdapter(gridviewAdapter);
        showAnimationProgressBar();
    }

    /**
     * 查找有无转盘
     */

    private void getDrawListData() {
        // With no connection it only shows a toast and returns, so no request is sent.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        request = new LuckDrawListRequest();
        request.setFunc("lottery_list_new");
        request.setUser_id(GOConstants.uid);
        request.setVcode(GOConstants.vcode);
        request.setTelephone(GOApp.getPreferenceManager().getPhone(""));
        LogUtil.e("奖品列表", "==request==" + request.toString());
        // Queries campaigns by mMid with a fixed trailing argument of 3. Retrofit on Android
        // delivers these callbacks on the main thread, which is why the views can be changed
        // directly.
        RestClient.api().luckDrawListById("lottery_list_mid", GOConstants.vcode, mMid, 3).enqueue(new Callback<LuckDrawList>() {
            @Override
            public void onResponse(Call<LuckDrawList> call, Response<LuckDrawList> response) {
                dismissAnimationProgressBar();
                // A missing body ends the load silently; the progress bar has already been
                // dismissed.
                if (response == null || response.body() == null) {
                    return;
                }

                if (response.body().isSuccess()) {
                    if (response.body().info != null && response.body().info.size() > 0) {
                        shop_emptyview_rel.setVisibility(View.GONE);
                        for (int i = 0; i < response.body().info.size(); i++) {
                            // Expects every entry to have at least one pool. The first pool's type
                            // picks the layout: 2 builds a wheel, any other value builds a grid
                            // section.
                            if (response.body().info.get(i).getPools().get(0).getType() == 2) {
                                luckDraw(response, i);
                            } else {
                                addPrizeGridList(response, i);
                            }
                        }
                    } else {
                        // A successful response with a null or empty list shows the empty-state
                        // view.
                        shop_emptyview_rel.setVisibility(View.VISIBLE);
                    }

                    gridviewAdapter.notifyDataSetChanged();
                } else {
                    // When the server reports failure, its own message is shown as a toast.
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<LuckDrawList> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("数据请求失败,请稍后重试");
            }
        });
    }

    /**
     * Builds one wheel section for entry i. The cost, remaining count and prize list all come from
     * that entry's first pool. The section's own views and spin state are captured by the
     * listeners and the Handler below.
     */
    private void luckDraw(final Response<LuckDrawList> response, final int i) {
        // Corner radius in dp, used for the rounded corners of each prize image.
        final double kb = 5.0;
        final String lpid = response.body().info.get(i).getPools().get(0).getId();
        final int mid = response.body().info.get(i).getMid();

        View inflateView = LayoutInflater.from(GOShoppingSendActivity.this).inflate(R.layout.shopping_draw_layout, null);
        parent_gridview_linear.addView(inflateView);
        final LinearLayout draw_left_time = (LinearLayout) inflateView.findViewById(R.id.draw_left_time);
        final ImageView animation_draw_bg_iv = (ImageView) inflateView.findViewById(R.id.animation_draw_bg_iv);
        final RelativeLayout draw_left_time_rel = (RelativeLayout) inflateView.findViewById(R.id.draw_left_time_rel);
        TextView every_rank_title_tv2 = (TextView) inflateView.findViewById(R.id.every_rank_title_tv2);
        every_rank_title_tv2.setText(response.body().info.get(i).getMatch_name());
        TextView go_to_winninglist2 = (TextView) inflateView.findViewById(R.id.go_to_winninglist2);
        go_to_winninglist2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GOShoppingSendActivity.this, GOWinningListActivity.class);
                intent.putExtra("MID", mid);
                intent.putExtra("MIDNAME", response.body().info.get(i).getMatch_name());
                startActivity(intent);
            }
        });
        final TextView draw_time_tv = (TextView) inflateView.findViewById(R.id.draw_time_tv);
        final TextView no_draw_time_tv = (TextView) inflateView.findViewById(R.id.no_draw_time_tv);

        final Button center_btn = (Button) inflateView.findViewById(R.id.center_btn);
        final int needScore = response.body().info.get(i).getPools().get(0).getScore();
        center_btn.setText(needScore + "积分/次");

        // Button state depends on the cached score and remain, with -1 treated as no cap. For
        // example, with a cost of 20 and a score of 50: remain 3 enables the button and shows the
        // counter; remain -1 enables it with the counter hidden; remain 0 disables it with the
        // "over" image. A score under 20 always disables it.
        if (GOApp.getPreferenceManager().getScore(0) < needScore) {
            LogUtil.e("抽奖", "==积分不足==");
            center_btn.setBackgroundResource(R.drawable.img_no_score);
            center_btn.setTextColor(getResources().getColor(R.color.no_enough_score));
            draw_left_time_rel.setVisibility(View.VISIBLE);
            draw_left_time.setVisibility(View.VISIBLE);
            no_draw_time_tv.setVisibility(View.GONE);
            center_btn.setClickable(false);

            if (response.body().info.get(i).getPools().get(0).getRemain() == -1) {
                draw_left_time_rel.setVisibility(View.GONE);
                draw_left_time.setVisibility(View.GONE);
            }
        } else {
            if (response.body().info.get(i).getPools().get(0).getRemain() > 0) {
                draw_left_time_rel.setVisibility(View.VISIBLE);
                draw_left_time.setVisibility(View.VISIBLE);
                no_draw_time_tv.setVisibility(View.GONE);
                center_btn.setClickable(true);
                center_btn.setBackgroundResource(R.drawable.img_draw_soon);
                center_btn.setTextColor(getResources().getColor(R.color.prize_name_color));
            } else {
                LogUtil.e("抽奖", "==无抽奖次数==");
                draw_left_time_rel.setVisibility(View.GONE);
                draw_left_time.setVisibility(View.GONE);
                no_draw_time_tv.setVisibility(View.GONE);
                if (response.body().info.get(i).getPools().get(0).getRemain() == -1) {
                    center_btn.setClickable(true);
                    center_btn.setBackgroundResource(R.drawable.img_draw_soon);
                    center_btn.setTextColor(getResources().getColor(R.color.prize_name_color));
                } else {
                    center_btn.setClickable(false);
                    center_btn.setBackgroundResource(R.drawable.img_draw_over);
                    center_btn.setTextColor(getResources().getColor(R.color.no_enough_score));
                }
            }
        }

        final SelectableRoundedImageView prize_one = (SelectableRoundedImageView) inflateView.findViewById(R.id.prize_one);
        final SelectableRoundedImageView prize_two = (SelectableRoundedImageView) inflateView.findViewById(R.id.prize_two);
        final SelectableRoundedImageView prize_three = (SelectableRoundedImageView) inflateView.findViewById(R.id.prize_three);
        final SelectableRoundedImageView prize_four = (SelectableRoundedImageView) inflateView.findViewById(R.id.prize_four);
        final SelectableRoundedImageView prize_five = (SelectableRoundedImageView) inflateView.findViewById(R.id.prize_five);
        final SelectableRoundedImageView prize_six = (SelectableRoundedImageView) inflateView.findViewById(R.id.prize_six);
        final SelectableRoundedImageView prize_seven = (SelectableRoundedImageView) inflateView.findViewById(R.id.prize_seven);
        final SelectableRoundedImageView prize_eight = (SelectableRoundedImageView) inflateView.findViewById(R.id.prize_eight);
        final List<SelectableRoundedImageView> imageList = new ArrayList<>();
        imageList.add(prize_one);
        imageList.add(prize_two);
        imageList.add(prize_three);
        imageList.add(prize_four);
        imageList.add(prize_five);
        imageList.add(prize_six);
        imageList.add(prize_seven);
        imageList.add(prize_eight);
        // Only the first two radii are 5 dp; the last two are 0.
        prize_one.setCornerRadiiDP((float) kb, (float) kb, 0, 0);
        prize_two.setCornerRadiiDP((float) kb, (float) kb, 0, 0);
        prize_three.setCornerRadiiDP((float) kb, (float) kb, 0, 0);
        prize_four.setCornerRadiiDP((float) kb, (float) kb, 0, 0);
        prize_five.setCornerRadiiDP((float) kb, (float) kb, 0, 0);
        prize_six.setCornerRadiiDP((float) kb, (float) kb, 0, 0);
        prize_seven.setCornerRadiiDP((float) kb, (float) kb, 0, 0);
        prize_eight.setCornerRadiiDP((float) kb, (float) kb, 0, 0);

        final TextView prize_one_name_tv = (TextView) inflateView.findViewById(R.id.prize_one_name_tv);
        final TextView prize_two_name_tv = (TextView) inflateView.findViewById(R.id.prize_two_name_tv);
        final TextView prize_three_name_tv = (TextView) inflateView.findViewById(R.id.prize_three_name_tv);
        final TextView prize_four_name_tv = (TextView) inflateView.findViewById(R.id.prize_four_name_tv);
        final TextView prize_five_name_tv = (TextView) inflateView.findViewById(R.id.prize_five_name_tv);
        final TextView prize_six_name_tv = (TextView) inflateView.findViewById(R.id.prize_six_name_tv);
        final TextView prize_seven_name_tv = (TextView) inflateView.findViewById(R.id.prize_seven_name_tv);
        final TextView prize_eight_name_tv = (TextView) inflateView.findViewById(R.id.prize_eight_name_tv);
        final List<TextView> nameList = new ArrayList<>();
        nameList.add(prize_one_name_tv);
        nameList.add(prize_two_name_tv);
        nameList.add(prize_three_name_tv);
        nameList.add(prize_four_name_tv);
        nameList.add(prize_five_name_tv);
        nameList.add(prize_six_name_tv);
        nameList.add(prize_seven_name_tv);
        nameList.add(prize_eight_name_tv);

        // The pool's own prize list is padded in place to eight slots by inserting blank entries
        // at indexes 1, 3, 5 and so on. For example, five prizes A..E become A,_,B,_,C,_,D,E. An
        // empty list becomes eight blanks. More than eight prizes are not supported, because there
        // are only eight slot views.
        final List<LuckDrawDetailInResponse> itemList = response.body().info.get(i).getPools().get(0).getAdmin_prize();
        int prizeHeadItem = 1;
        int numberLess = 8 - itemList.size();
        for (int j = 0; j < numberLess; j++) {
            LuckDrawDetailInResponse response1 = new LuckDrawDetailInResponse();
            if (prizeHeadItem < itemList.size()) {
                itemList.add(prizeHeadItem, response1);
            } else {
                itemList.add(response1);
            }

            prizeHeadItem += 2;
        }
        LogUtil.e("抽奖111", "=itemList==" + itemList.size());
        for (int l = 0; l < itemList.size(); l++) {
            // A blank name marks a no-prize slot. It gets the thanks image and no caption, and
            // takeDraw relies on the same test to find where a no-prize result should stop.
            if (!TextUtils.isEmpty(itemList.get(l).getName())) {
                LogUtil.e("抽奖222", "=tp==" + itemList.get(l).getPhoto());
                ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(itemList.get(l).getPhoto()),
                        imageList.get(l), SpecialUtil.optsDraw);
                nameList.get(l).setVisibility(View.VISIBLE);
                nameList.get(l).setText(itemList.get(l).getName());
            } else {
                imageList.get(l).setImageResource(R.drawable.img_thanks);
                nameList.get(l).setVisibility(View.GONE);
            }
        }

        // Only named slots open the detail screen. DRAW_FLAG 1 tells that screen the item comes
        // from a wheel, and the blanks get no listener.
        for (int k = 0; k < imageList.size(); k++) {
            final int finalK = k;
            if (!TextUtils.isEmpty(itemList.get(finalK).getName())) {
                imageList.get(finalK).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GOShoppingSendActivity.this, GOShoppingDetailSendActivity.class);
                        intent.putExtra("PHOTO", itemList.get(finalK).getPhoto());
                        intent.putExtra("NAME", itemList.get(finalK).getName());
                        intent.putExtra("SHORTDES", itemList.get(finalK).getPrizedesc());
                        intent.putExtra("PRICE", itemList.get(finalK).getPrice());
                        intent.putExtra("URL", itemList.get(finalK).getDesc_link());
                        intent.putExtra("SCORE", response.body().info.get(i).getPools().get(0).getScore());
                        intent.putExtra("DRAW_FLAG", 1);
                        intent.putExtra("data_shop", (Serializable) itemList.get(finalK));
                        startActivity(intent);
                    }
                });
            }
        }

        final ImageView prize_one_get = (ImageView) inflateView.findViewById(R.id.prize_one_get);
        final ImageView prize_two_get = (ImageView) inflateView.findViewById(R.id.prize_two_get);
        final ImageView prize_three_get = (ImageView) inflateView.findViewById(R.id.prize_three_get);
        final ImageView prize_four_get = (ImageView) inflateView.findViewById(R.id.prize_four_get);
        final ImageView prize_five_get = (ImageView) inflateView.findViewById(R.id.prize_five_get);
        final ImageView prize_six_get = (ImageView) inflateView.findViewById(R.id.prize_six_get);
        final ImageView prize_seven_get = (ImageView) inflateView.findViewById(R.id.prize_seven_get);
        final ImageView prize_eight_get = (ImageView) inflateView.findViewById(R.id.prize_eight_get);
        final List<ImageView> viewList = new ArrayList<>();

        // One-element arrays let the listeners, the thread and the Handler share mutable state.
        // drawingFlag keeps the thread looping, position is the next slot to light, jumpNumber
        // counts steps, sleepTime is the delay in ms, and startFlag selects speeding up or slowing
        // down.
        final boolean[] drawingFlag = {true};
        final int[] position = {0};
        final int[] jumpNumber = {0};
        final int[] sleepTime = {500};
        final int[] drawTime = {5};
        final boolean[] startFlag = new boolean[1];
        ArrayList<LuckDrawDetailResponses> pools = response.body().info.get(i).getPools();
        // Replaces the initial 5 with the pool's remain. takeDraw later updates this value from
        // the server.
        drawTime[0] = pools.get(0).getRemain();

        draw_time_tv.setText(drawTime[0] + "");
        viewList.add(prize_one_get);
        viewList.add(prize_two_get);
        viewList.add(prize_three_get);
        viewList.add(prize_four_get);
        viewList.add(prize_five_get);
        viewList.add(prize_six_get);
        viewList.add(prize_seven_get);
        viewList.add(prize_eight_get);

        // The Handler is created on the main thread, so handleMessage can change views while the
        // spin thread only posts messages. Message 1 advances the highlight one slot, and message
        // 3 cancels the spin.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Each step hides the previous slot, wraps from 8 back to 0, lights the
                        // current slot and then increments. After a step, position holds 1..8,
                        // matching the 1-based resultPosition. For example, position 8 hides slot
                        // 7, lights slot 0 and becomes 1.
                        jumpNumber[0]++;
                        if (position[0] > 0) {
                            viewList.get(position[0] - 1).setVisibility(View.GONE);
                        }

                        if (position[0] == 8) {
                            position[0] = 0;
                        }

                        viewList.get(position[0]).setVisibility(View.VISIBLE);
                        position[0]++;

                        // The first 42 steps speed the wheel up; from step 42 on, startFlag turns
                        // false and the thread lengthens the delay.
                        if (jumpNumber[0] < 6 * 7) {
                            startFlag[0] = true;
                        } else {
                            startFlag[0] = false;
                            // The spin may stop only after at least 45 steps, and then only when
                            // the highlight reaches resultPosition. If takeDraw never sets
                            // resultPosition for this wheel, the 0 set at the click is used.
                            // Position is never 0 after the increment, so
                            // in that case only message 3 ends the loop.
                            if (jumpNumber[0] > 6 * 7 + 3) {
                                if (position[0] == resultPosition) {
                                    drawingFlag[0] = false;
                                    isDrawing = true;
                                    center_btn.setClickable(true);
                                    Thread.interrupted();
                                    AnimationUtil.stopAnimation(animation_draw_bg_iv);
                                    animation_draw_bg_iv.setImageResource(R.drawable.animation_draw_bg);
                                    prohibit_all_act_v.setVisibility(View.GONE);
                                    center_btn.setText(needScore + "积分/次");
                                    draw_time_tv.setText(drawTime[0] + "");
                                    // After the draw, the cost is compared with
                                    // GOConstants.userInfo's score, not the preference value, to
                                    // pick the button look. drawTime below 1 and not -1 means no
                                    // draws are left.
                                    if (GOConstants.userInfo.getScore() < needScore) {
                                        center_btn.setClickable(false);
                                        center_btn.setBackgroundResource(R.drawable.img_no_score);
                                        center_btn.setTextColor(getResources().getColor(R.color.no_enough_score));
                                        if (drawTime[0] == -1) {
                                            draw_left_time_rel.setVisibility(View.GONE);
                                            draw_left_time.setVisibility(View.GONE);
                                            no_draw_time_tv.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (drawTime[0] < 1 && drawTime[0] != -1) {
                                            center_btn.setClickable(false);
                                            draw_left_time.setVisibility(View.GONE);
                                            no_draw_time_tv.setVisibility(View.VISIBLE);
                                            center_btn.setBackgroundResource(R.drawable.img_draw_over);
                                            center_btn.setTextColor(getResources().getColor(R.color.no_enough_score));
                                        } else {
                                            center_btn.setClickable(true);
                                            draw_left_time.setVisibility(View.VISIBLE);
                                            no_draw_time_tv.setVisibility(View.GONE);
                                            center_btn.setBackgroundResource(R.drawable.img_draw_soon);
                                            center_btn.setTextColor(getResources().getColor(R.color.prize_name_color));
                                        }
                                    }

                                    // The last highlight stays visible. A named slot opens the
                                    // share screen and then, if takeDraw kept a winning result,
                                    // the address dialog; a blank slot shows the thanks dialog
                                    // instead.
                                    if (!TextUtils.isEmpty(itemList.get(getPosition).getName())) {
                                        Intent intent = new Intent(GOShoppingSendActivity.this, GOWinningShareAvtivity.class);
                                        intent.putExtra("PHOTO", itemList.get(getPosition).getPhoto());
                                        intent.putExtra("PRIZENAME", itemList.get(getPosition).getName());
                                        intent.putExtra("MATCH_NAME", response.body().info.get(i).getMatch_name());
                                        startActivity(intent);
                                        if (mLotteryResponse != null) {
                                            showAddressDialog(mLotteryResponse);
                                        }
                                    } else {
                                        showNothingDialog();
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        // Cancel path, sent by takeDraw on failure. It ends the loop, hides every
                        // highlight and restores the enabled look whatever the score.
                        drawingFlag[0] = false;
                        isDrawing = true;
                        center_btn.setClickable(true);
                        Thread.interrupted();
                        AnimationUtil.stopAnimation(animation_draw_bg_iv);
                        animation_draw_bg_iv.setImageResource(R.drawable.animation_draw_bg);
                        prohibit_all_act_v.setVisibility(View.GONE);
                        center_btn.setText(needScore + "积分/次");

                        draw_time_tv.setText(drawTime[0] + "");
                        for (int m = 0; m < viewList.size(); m++) {
                            viewList.get(m).setVisibility(View.GONE);
                        }
                        center_btn.setBackgroundResource(R.drawable.img_draw_soon);
                        center_btn.setTextColor(getResources().getColor(R.color.prize_name_color));
                        break;
                }
            }
        };

        // All highlight overlays start hidden.
        for (int k = 0; k < viewList.size(); k++) {
            viewList.get(k).setVisibility(View.GONE);
        }
        center_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three guards run before a spin: connectivity, the cached score against the
                // pool's cost, and remain below 1 unless it is -1.
                if (!Device.hasInternet(getApplicationContext())) {
                    showToast("请检查网络");
                    return;
                }

                if (GOApp.getPreferenceManager().getScore(0) < response.body().info.get(i).getPools().get(0).getScore()) {
                    showToast("积分不足");
                    return;
                }

                if (response.body().info.get(i).getPools().get(0).getRemain() < 1 && response.body().info.get(i).getPools().get(0).getRemain() != -1) {
                    showToast("暂无抽奖次数");
                    return;
                }

                // resultPosition is cleared before the request so a value from an earlier spin
                // cannot stop this one. takeDraw fills it in asynchronously while the animation is
                // already running.
                resultPosition = 0;
                takeDraw(lpid, handler, itemList, drawTime);
                prohibit_all_act_v.setVisibility(View.VISIBLE);
                center_btn.setText("");
                center_btn.setBackgroundResource(R.drawable.img_drawing);
                drawingFlag[0] = true;

                // isDrawing false blocks the back key until the spin ends or is cancelled.
                // startFlag, jumpNumber and sleepTime reset the pacing for a new spin.
                isDrawing = false;
                startFlag[0] = true;
                jumpNumber[0] = 0;
                sleepTime[0] = 500;
                AnimationUtil.startAnimation(animation_draw_bg_iv);
                // Loop: post a step, sleep, then adjust the delay. While speeding up, the delays
                // run 500, 400, 300, 200, then stay at 100. After step 42 they grow by 100 per
                // step up to 1500. The loop exits once the Handler clears drawingFlag.
                new Thread() {
                    @Override
                    public void run() {
                        center_btn.setClickable(false);
                        while (drawingFlag[0]) {
                            handler.sendEmptyMessage(1);

                            try {
                                Thread.sleep(sleepTime[0]);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (startFlag[0]) {
                                sleepTime[0] = sleepTime[0] - 100;
                                if (sleepTime[0] <= 100) {
                                    sleepTime[0] = 100;
                                }
                            } else {
                                sleepTime[0] = sleepTime[0] + 100;
                                if (sleepTime[0] >= 1500) {
                                    sleepTime[0] = 1500;
                                }
                            }
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Builds a grid section for entry i, with one cell per pool. Each cell shows and passes on the
     * first admin prize of its pool, so every pool is expected to have at least one.
     */
    private void addPrizeGridList(final Response<LuckDrawList> response, final int i) {
        View inflateView = LayoutInflater.from(GOShoppingSendActivity.this).inflate(R.layout.draw_list_item_layout, null);
        parent_gridview_linear.addView(inflateView);
        TextView every_rank_title_tv = (TextView) inflateView.findViewById(R.id.every_rank_title_tv);
        TextView go_to_winninglist = (TextView) inflateView.findViewById(R.id.go_to_winninglist);
        go_to_winninglist.setText("捐赠名单>>");
        every_rank_title_tv.setText(response.body().info.get(i).getMatch_name());
        final int mid = response.body().info.get(i).getMid();
        final String midName = response.body().info.get(i).getMatch_name();
        go_to_winninglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GOShoppingSendActivity.this, GOWinningListSendActivity.class);
                intent.putExtra("MID", mid);
                intent.putExtra("MIDNAME", midName);
                startActivity(intent);
            }
        });
        MyGridView draw_list_grid = (MyGridView) inflateView.findViewById(R.id.draw_list_grid);
        // A fresh list per section, so every grid keeps its own pools for its click handler.
        final ArrayList<LuckDrawDetailResponses> prizeList = new ArrayList<>();
        prizeList.clear();
        prizeList.addAll(response.body().info.get(i).getPools());
        LogUtil.e("Lpid", "==对照==" + prizeList.toString());

        // Each section gets its own adapter, which also replaces the gridviewAdapter field.
        gridviewAdapter = new GridViewAdapter(GOShoppingSendActivity.this, prizeList);
        draw_list_grid.setAdapter(gridviewAdapter);
        draw_list_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GOShoppingSendActivity.this, GOShoppingDetailSendActivity.class);
                intent.putExtra("PHOTO", prizeList.get(position).getAdmin_prize().get(0).getPhoto());
                intent.putExtra("NAME", prizeList.get(position).getAdmin_prize().get(0).getName());
                intent.putExtra("NUM", prizeList.get(position).getAdmin_prize().get(0).getNum());
                intent.putExtra("SHORTDES", prizeList.get(position).getAdmin_prize().get(0).getPrizedesc());
                intent.putExtra("SCORE", prizeList.get(position).getScore());
                intent.putExtra("MID", mid);
                // LPID is read from the same pool index in the response, which prizeList copies in
                // the same order.
                intent.putExtra("LPID", response.body().info.get(i).getPools().get(position).getId());
                intent.putExtra("PRICE", prizeList.get(position).getAdmin_prize().get(0).getPrice());
                intent.putExtra("URL", prizeList.get(position).getAdmin_prize().get(0).getDesc_link());
                intent.putExtra("MATCH_NAME", response.body().info.get(i).getMatch_name());
                intent.putExtra("data_shop", (Serializable) prizeList.get(position).getAdmin_prize().get(0));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The score label is refreshed on every resume, since another screen may have spent
        // points.
        tv_jifen.setText(GOApp.getPreferenceManager().getScore(0) + "");
        LogUtil.e("flag", "是否刷新" + flag);
        if (flag) {
            flag = !flag;
            // Old sections are removed before the fetch, because each load appends new ones.
            parent_gridview_linear.removeAllViews();
            getDrawListData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finishshop:
                finish();
                break;
            case R.id.linear_goto_jifenHistory:
                startActivity(new Intent(this, GODrawHistoryActivity.class));
                break;
            case R.id.linear_goto_luckdrawrules:
                Intent intent = new Intent(this, GODrawRulesActivity.class);
                // The rules screen gets the same mid this screen was opened with.
                intent.putExtra("Intent_Param_Mid", mMid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAnimationProgressBar();
        Thread.interrupted();
    }

    /**
     * 进行抽奖请求
     */
    private void takeDraw(String lpid, final Handler handler, final List<LuckDrawDetailInResponse> itemList,
                          final int[] drawTime) {
        // Requests one draw from pool lpid with a fixed trailing 0. Code -1 takes the remaining
        // count from the server and maps the result to a slot. Rule 7 lowers drawTime by one, if
        // it is positive, and stops on a blank slot. Any other code, a failure or an empty body
        // sends message 3 and shows a toast.
        RestClient.api().doDraw("lottery", lpid, GOConstants.vcode, 0).enqueue(new Callback<DoDraw>() {
            @Override
            public void onFailure(Call<DoDraw> call, Throwable t) {
                showToast("抽奖失败,请检查网络");
                handler.sendEmptyMessage(3);
                mLotteryResponse = null;
            }

            @Override
            public void onResponse(Call<DoDraw> call, Response<DoDraw> response) {
                if (response == null || response.body() == null) {
                    showToast("抽奖失败,请检查网络");
                    mLotteryResponse = null;
                    handler.sendEmptyMessage(3);
                    return;
                }
                // The score label is updated from GOConstants.userInfo before the result is
                // processed.
                tv_jifen.setText(GOConstants.userInfo.getScore() + "");

                if (response.body().getCode() == -1) {
                    // remain is a string and is parsed with parseInt, so a non-numeric value
                    // throws here.
                    drawTime[0] = Integer.parseInt(response.body().info.getRemain());

                    for (int j = 0; j < itemList.size(); j++) {
                        // A prize_id other than -1 lands on the slot with the same prize_id
                        // (resultPosition = j + 1) and keeps the result for the address dialog.
                        // With -1, the last blank slot wins. For example, in A,_,B,_,C,_,D,E that
                        // is j 5, so resultPosition is 6.
                        if (response.body().info.getPrize_id() != -1) {
                            if (response.body().info.getPrize_id() == itemList.get(j).getPrize_id()) {
                                LogUtil.e("抽奖返回", "==getPrize_id==" + itemList.get(j).getPrize_id());
                                resultPosition = j + 1;
                                getPosition = j;
                                mLotteryResponse = response.body().info;
                            }
                        } else {
                            if (TextUtils.isEmpty(itemList.get(j).getName())) {
                                resultPosition = j + 1;
                                getPosition = j;
                            }
                            mLotteryResponse = null;
                        }
                    }
                } else {
                    if (response.body().getRule() == 7) {
                        if (drawTime[0] > 0) {
                            drawTime[0] = drawTime[0] - 1;
                        }
                        for (int j = 0; j < itemList.size(); j++) {
                            if (TextUtils.isEmpty(itemList.get(j).getName())) {
                                resultPosition = j + 1;
                                getPosition = j;
                            }
                        }
                    } else {
                        handler.sendEmptyMessage(3);
                        showToast(response.body().getMsg());
                    }
                    mLotteryResponse = null;
                }
            }
        });
    }

    /**
     * The result of the latest winning draw. It is set only when prize_id matched a slot and
     * cleared on every other outcome, and the Handler reads it when the spin stops.
     */
    private GOShoppingLuckDrawResponse mLotteryResponse;

    /**
     * Returns without a dialog for null data or address_type 0. A non-empty default address id is
     * copied into GOAddressManageActivity.AddressId, the static field that onActivityResult reads
     * later.
     */
    public void showAddressDialog(final GOShoppingLuckDrawResponse data) {
        if (data == null || data.getAddress_type() == 0) {
            return;
        }

        if (!TextUtils.isEmpty(data.getDefault_address_id())) {
            GOAddressManageActivity.AddressId = data.getDefault_address_id();
        }

        // Neither back nor an outside tap closes this dialog; only its own buttons act on it.
        final AlertDialog warningDialog = new AlertDialog.Builder(this).create();
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setCancelable(false);

        mWarningView = LayoutInflater.from(this).inflate(R.layout.go_dialog_address_tip, null);
        // The confirm button appears only when a default address exists, and the update button is
        // labelled to add or to change one to match.
        if (TextUtils.isEmpty(data.getDefault_address_id())) {
            mWarningView.findViewById(R.id.ok_tv).setVisibility(View.GONE);
            ((TextView) mWarningView.findViewById(R.id.tv_update)).setText("去填写");
        } else {
            mWarningView.findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
            ((TextView) mWarningView.findViewById(R.id.tv_update)).setText("去修改");
        }
        mWarningView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netBindAddress(data, warningDialog);
            }
        });
        mWarningView.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 201 opens address management. onActivityResult checks only the
                // result code.
                startActivityForResult(new Intent(GOShoppingSendActivity.this, GOAddressManageActivity.class), 201);
            }
        });
        warningDialog.setView(mWarningView);
        warningDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 801 re-labels the dialog buttons from the current AddressId. Any other
        // result code leaves them as they are. This depends on showAddressDialog having inflated
        // mWarningView first.
        if (resultCode == 801) {
            if (TextUtils.isEmpty(GOAddressManageActivity.AddressId)) {
                mWarningView.findViewById(R.id.ok_tv).setVisibility(View.GONE);
                ((TextView) mWarningView.findViewById(R.id.tv_update)).setText("去填写");
            } else {
                mWarningView.findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
                ((TextView) mWarningView.findViewById(R.id.tv_update)).setText("去修改");
            }
        }
    }

    /**
     * True when no spin is running. A click sets it false, and it turns true again when the spin
     * stops or is cancelled.
     */
    private boolean isDrawing = true;

    @Override
    public void onBackPressed() {
        // While a spin is running, the back key is ignored.
        if (isDrawing) {
            super.onBackPressed();
        }
    }

    /**
     * 1-based slot where the spin has to stop. 0 means takeDraw has not mapped a result yet.
     */
    private int resultPosition;

    private void showNothingDialog() {
        // Skipped once the activity is destroyed, because a dialog needs a live window to show.
        if (isDestroyed) {
            return;
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.draw_thanks_dialog_layout, null);
        alertDialog.setView(view);
        alertDialog.show();
        Button commit_thanks_btn = (Button) view.findViewById(R.id.commit_thanks_btn);
        commit_thanks_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }
}
