/*
 * Shows the points shop and lottery screen for the match id passed in the launching intent. One
 * list request fetches the match entries, and each entry is appended to parent_gridview_linear as
 * either an eight-cell prize wheel or a grid of redeemable pools. A wheel spin runs two things
 * side by side: a server draw call (takeDraw) writes the winning cell into resultPosition and
 * getPosition, while a worker thread posts tick messages to that wheel's Handler. The Handler
 * moves the highlight and stops once enough ticks have passed and the highlight reaches
 * resultPosition. mScore holds the displayed points; it is lowered after each draw reply and shown
 * again on every resume, and the static flag lets other screens ask for a full reload on the next
 * resume.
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
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.AnimationUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.widget.MyGridView;
import com.vellevan.ewalking.pro.widget.SelectableRoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * Clicks on the close, points-history and rules views go to onClick below; every other listener in
 * the screen is an anonymous class.
 */
public class GOShoppingActivity extends GOBaseActivity implements View.OnClickListener {

    private TextView tv_jifen, prohibit_all_act_v;
    private LinearLayout linear_goto_jifenHistory, linear_goto_luckdrawrules, parent_gridview_linear;
    private ImageView iv_finishshop;
    /**
     * Extra key read in onCreate; when the extra is missing, mMid stays -1 and is still sent in
     * the list request and passed to the history and rules screens.
     */
    public static final String Intent_Mid = "Intent_Mid";

    private GridView gridview;
    private GridViewAdapter gridviewAdapter;
    private LuckDrawListRequest request;
    private ArrayList<LuckDrawDetailResponses> info = new ArrayList<LuckDrawDetailResponses>();
    private int mMid = -1;
    /**
     * Static so another activity can set it; onResume clears it again and rebuilds every row from
     * a fresh list request.
     */
    public static boolean flag = false;
    /**
     * False only while a wheel spin is in progress, and during that time onBackPressed ignores the
     * back key; both Handler stop paths set it back to true.
     */
    private boolean isDrawing = true;
    /**
     * resultPosition is the 1-based number of the cell the highlight must stop on, and getPosition
     * is the 0-based index of the same cell in itemList; takeDraw sets both and the wheel Handler
     * reads them, and all wheels on the screen share them.
     */
    private int resultPosition, getPosition;
    private RelativeLayout shop_emptyview_rel;
    /**
     * mScore is the displayed points and mNeedScore the cost of one draw; both come from the first
     * entry of the list response.
     */
    private int mScore = 0, mNeedScore;
    private boolean needAddView;
    /**
     * Kept only when the server names a real prize, so the stopped wheel can pass its address type
     * to the share screen and open the address dialog; every other outcome sets it to null.
     */
    private GOShoppingLuckDrawResponse mLotteryResponse;
    /**
     * Content view of the address dialog, kept so onActivityResult can switch its buttons after
     * the address screen returns.
     */
    private View mWarningView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_shopping);
        mMid = getIntent().getIntExtra(Intent_Mid, -1);
        initView();
        linear_goto_jifenHistory.setOnClickListener(this);
        linear_goto_luckdrawrules.setOnClickListener(this);
        iv_finishshop.setOnClickListener(this);
        // The progress animation started in initView is dismissed in both callbacks of this
        // request.
        getDrawListData();
        // Taps on this grid do nothing; the tappable cells are in the rows added later by luckDraw
        // and addPrizeGridList.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_COME_SHOPPING");
    }

    private void initView() {
        prohibit_all_act_v = (TextView) this.findViewById(R.id.prohibit_all_act_v);
        // The empty listener makes this overlay consume every tap, so while it is visible during a
        // spin nothing underneath can be clicked.
        prohibit_all_act_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        prohibit_all_act_v.setVisibility(View.GONE);
        shop_emptyview_rel = (RelativeLayout) this.findViewById(R.id.shop_emptyview_rel);
        shop_emptyview_rel.setVisibility(View.GONE);
        iv_finishshop = (ImageView) findViewById(R.id.iv_finishshop);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        // Shows the locally stored score until the list response replaces it with the server value
        // through updateScore.
        tv_jifen.setText(GOApp.getPreferenceManager().getScore(0) + "");
        linear_goto_jifenHistory = (LinearLayout) findViewById(R.id.linear_goto_jifenHistory);
        linear_goto_luckdrawrules = (LinearLayout) findViewById(R.id.linear_goto_luckdrawrules);

        parent_gridview_linear = (LinearLayout) findViewById(R.id.parent_gridview_linear);
        gridview = (GridView) findViewById(R.id.gridview);
        // The field is reassigned to the adapter of each grid row that addPrizeGridList builds, so
        // the later notifyDataSetChanged reaches the most recently built one.
        gridviewAdapter = new GridViewAdapter(this, info);
        gridview.setAdapter(gridviewAdapter);

        showAnimationProgressBar();
    }

    private void getDrawListData() {
        // Without a connection it only shows a toast and returns, so no rows are added.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        // This LuckDrawListRequest is filled with user id, vcode and phone for the log line; the
        // call below passes the method name, vcode, mMid and 0 as its own arguments.
        request = new LuckDrawListRequest();
        request.setFunc("lottery_list_new");
        request.setUser_id(GOConstants.uid);
        request.setVcode(GOConstants.vcode);
        request.setTelephone(GOApp.getPreferenceManager().getPhone(""));
        LogUtil.e("奖品列表", "==request==" + request.toString());
        // Retrofit on Android delivers enqueue callbacks on the main thread, so views are changed
        // directly inside them.
        RestClient.api().luckDrawListByIdNew("lottery_list_mid", GOConstants.vcode, mMid, 0).enqueue(new retrofit2.Callback<ReceiveData.LuckDrawList>() {
            @Override
            public void onResponse(Call<ReceiveData.LuckDrawList> call, Response<ReceiveData.LuckDrawList> response) {
                // Dismissed in every outcome; when the body is null nothing else happens, with no
                // row and no message.
                dismissAnimationProgressBar();
                if (response != null && response.body() != null) {
                    if (response.body().isSuccess()) {
                        if (response.body().info != null && response.body().info.size() > 0) {
                            shop_emptyview_rel.setVisibility(View.GONE);
                            // Score and draw cost come from entry 0 only; updateScore(false) just
                            // clamps mScore at zero and shows it.
                            mScore = response.body().info.get(0).getScore();
                            mNeedScore = response.body().info.get(0).getTakeNeedScore();
                            updateScore(false);
                            for (int x = 0; x < response.body().info.size(); x++) {
                                // The first pool of each entry decides its kind: type 2 builds a
                                // wheel and any other type builds a grid, so each entry needs at
                                // least one pool.
                                if (response.body().info.get(x).getPools().get(0).getType() == 2) {
                                    luckDraw(response, x);
                                } else {
                                    addPrizeGridList(response, x);
                                }
                            }
                        } else {
                            // A success reply with null or empty info shows the empty view instead
                            // of rows.
                            shop_emptyview_rel.setVisibility(View.VISIBLE);
                        }
                        gridviewAdapter.notifyDataSetChanged();
                    } else {
                        showToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.LuckDrawList> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("数据请求失败,请稍后重试");
            }
        });
    }

    /**
     * Subtracts one draw's cost only when isSuccess is true, then clamps at zero and displays the
     * result; for example mScore 30 with mNeedScore 50 gives -20, shown as 0.
     */
    private void updateScore(boolean isSuccess) {
        if (isSuccess) {
            mScore = mScore - mNeedScore;
        }
        if (mScore < 0) {
            mScore = 0;
        }
        tv_jifen.setText(mScore + "");
    }

    /**
     * Builds one wheel row for entry position and appends it below the earlier rows. Each call has
     * its own views, Handler and counters. The listeners created here read response again later,
     * so its body must keep its content after this method returns.
     */
    private void luckDraw(Response<ReceiveData.LuckDrawList> response, final int position) {
        // lpid names the first pool and is the id takeDraw sends; mid is handed to the winners
        // list screen.
        final String lpid = response.body().info.get(position).getPools().get(0).getId();
        final int mid = response.body().info.get(position).getMid();
        View inflate = LayoutInflater.from(this).inflate(R.layout.shopping_draw_layout, null);
        parent_gridview_linear.addView(inflate);
        final LinearLayout draw_left_time = (LinearLayout) inflate.findViewById(R.id.draw_left_time);
        final ImageView animation_draw_bg_iv = (ImageView) inflate.findViewById(R.id.animation_draw_bg_iv);
        final RelativeLayout draw_left_time_rel = (RelativeLayout) inflate.findViewById(R.id.draw_left_time_rel);
        TextView every_rank_title_tv = (TextView) inflate.findViewById(R.id.every_rank_title_tv2);
        every_rank_title_tv.setText(response.body().info.get(position).getMatch_name());
        TextView go_to_winninglist = (TextView) inflate.findViewById(R.id.go_to_winninglist2);
        go_to_winninglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GOShoppingActivity.this, GOWinningListActivity.class);
                intent.putExtra("MID", mid);
                intent.putExtra("MIDNAME", response.body().info.get(position).getMatch_name());
                startActivity(intent);
            }
        });

        final TextView draw_time_tv = (TextView) inflate.findViewById(R.id.draw_time_tv);
        final TextView no_draw_time_tv = (TextView) inflate.findViewById(R.id.no_draw_time_tv);
        final Button center_btn = (Button) inflate.findViewById(R.id.center_btn);
        // Cost of one spin, shown on the button as the number followed by "积分/次".
        final int needScore = response.body().info.get(position).getPools().get(0).getScore();
        center_btn.setText(needScore + "积分/次");
        // The first button state uses the locally stored score. Below cost, the button is disabled
        // with the no-score look, and a remain of -1 also hides the remaining-count rows.
        if (GOApp.getPreferenceManager().getScore(0) < needScore) {
            LogUtil.e("抽奖", "==积分不足==");
            center_btn.setBackgroundResource(R.drawable.img_no_score);
            center_btn.setTextColor(getResources().getColor(R.color.no_enough_score));
            draw_left_time_rel.setVisibility(View.VISIBLE);
            draw_left_time.setVisibility(View.VISIBLE);
            no_draw_time_tv.setVisibility(View.GONE);
            center_btn.setClickable(false);
            if (response.body().info.get(position).getPools().get(0).getRemain() == -1) {
                draw_left_time_rel.setVisibility(View.GONE);
                draw_left_time.setVisibility(View.GONE);
            }
        } else {
            // With enough points, a positive remain enables the button and shows the count. A
            // remain of -1 also enables it but hides the count, and 0 or another negative value
            // disables it with the draw-over look.
            if (response.body().info.get(position).getPools().get(0).getRemain() > 0) {//抽奖次数大于0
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
                if (response.body().info.get(position).getPools().get(0).getRemain() == -1) {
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


//                        放置图片
        SelectableRoundedImageView prize_one = (SelectableRoundedImageView) inflate.findViewById(R.id.prize_one);
        SelectableRoundedImageView prize_two = (SelectableRoundedImageView) inflate.findViewById(R.id.prize_two);
        SelectableRoundedImageView prize_three = (SelectableRoundedImageView) inflate.findViewById(R.id.prize_three);
        SelectableRoundedImageView prize_four = (SelectableRoundedImageView) inflate.findViewById(R.id.prize_four);
        SelectableRoundedImageView prize_five = (SelectableRoundedImageView) inflate.findViewById(R.id.prize_five);
        SelectableRoundedImageView prize_six = (SelectableRoundedImageView) inflate.findViewById(R.id.prize_six);
        SelectableRoundedImageView prize_seven = (SelectableRoundedImageView) inflate.findViewById(R.id.prize_seven);
        SelectableRoundedImageView prize_eight = (SelectableRoundedImageView) inflate.findViewById(R.id.prize_eight);
        // Cells are indexed 0 to 7 in this order, and the same index is used in itemList,
        // prizeNames and getImages, so the order of prize_one to prize_eight defines the path the
        // highlight travels.
        final List<SelectableRoundedImageView> prizeImages = new ArrayList<SelectableRoundedImageView>();
        prizeImages.add(prize_one);
        prizeImages.add(prize_two);
        prizeImages.add(prize_three);
        prizeImages.add(prize_four);
        prizeImages.add(prize_five);
        prizeImages.add(prize_six);
        prizeImages.add(prize_seven);
        prizeImages.add(prize_eight);

        // Only the two top corners of each prize image are rounded, by 5 dp.
        prize_one.setCornerRadiiDP(5, 5, 0, 0);
        prize_two.setCornerRadiiDP(5, 5, 0, 0);
        prize_three.setCornerRadiiDP(5, 5, 0, 0);
        prize_four.setCornerRadiiDP(5, 5, 0, 0);
        prize_five.setCornerRadiiDP(5, 5, 0, 0);
        prize_six.setCornerRadiiDP(5, 5, 0, 0);
        prize_seven.setCornerRadiiDP(5, 5, 0, 0);
        prize_eight.setCornerRadiiDP(5, 5, 0, 0);
//                        放置文字
        TextView prize_one_name_tv = (TextView) inflate.findViewById(R.id.prize_one_name_tv);
        TextView prize_two_name_tv = (TextView) inflate.findViewById(R.id.prize_two_name_tv);
        TextView prize_three_name_tv = (TextView) inflate.findViewById(R.id.prize_three_name_tv);
        TextView prize_four_name_tv = (TextView) inflate.findViewById(R.id.prize_four_name_tv);
        TextView prize_five_name_tv = (TextView) inflate.findViewById(R.id.prize_five_name_tv);
        TextView prize_six_name_tv = (TextView) inflate.findViewById(R.id.prize_six_name_tv);
        TextView prize_seven_name_tv = (TextView) inflate.findViewById(R.id.prize_seven_name_tv);
        TextView prize_eight_name_tv = (TextView) inflate.findViewById(R.id.prize_eight_name_tv);
        final List<TextView> prizeNames = new ArrayList<TextView>();
        prizeNames.add(prize_one_name_tv);
        prizeNames.add(prize_two_name_tv);
        prizeNames.add(prize_three_name_tv);
        prizeNames.add(prize_four_name_tv);
        prizeNames.add(prize_five_name_tv);
        prizeNames.add(prize_six_name_tv);
        prizeNames.add(prize_seven_name_tv);
        prizeNames.add(prize_eight_name_tv);


        // itemList is padded in place up to the eight wheel cells, and every later index into it
        // assumes at most eight entries.
        final List<LuckDrawDetailInResponse> itemList = response.body().info.get(position).getPools().get(0).getAdmin_prize();//大转盘
        // 用空奖项间隔填充到 8 格
        int size = 8 - itemList.size();
        int pos = 1;
        for (int x = 0; x < size; x++) {
            LuckDrawDetailInResponse request = new LuckDrawDetailInResponse();
            if (pos < itemList.size()) {
                itemList.add(pos, request);
            } else {
                itemList.add(request);
            }
            pos += 2;
        }
        LogUtil.e("抽奖111", "=itemList==" + itemList.size());
        for (int x = 0; x < itemList.size(); x++) {
            // A cell is blank exactly when its name is null or empty, and a blank gets the thanks
            // image and no caption; takeDraw and the stop logic use the same test to tell a win
            // from a no-prize result.
            if (!TextUtils.isEmpty(itemList.get(x).getName())) {
                LogUtil.e("抽奖222", "=tp==" + itemList.get(x).getPhoto());
                ImageLoader.getInstance().displayImage(SpecialUtil.getAbsoIconURL(itemList.get(x).getPhoto()), prizeImages.get(x), SpecialUtil.optsDraw);
                prizeNames.get(x).setVisibility(View.VISIBLE);
                prizeNames.get(x).setText(itemList.get(x).getName());
            } else {
                prizeImages.get(x).setImageResource(R.drawable.img_thanks);
                prizeNames.get(x).setVisibility(View.GONE);
            }
        }

        // Only named cells get a click listener. The detail screen is started for result with
        // request code 10008, and onActivityResult here acts only on result code 801.
        for (int x = 0; x < prizeImages.size(); x++) {
            if (!TextUtils.isEmpty(itemList.get(x).getName())) {
                final int finalX = x;
                prizeImages.get(x).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GOShoppingActivity.this, GOShoppingDetailActivity.class);
                        intent.putExtra("PHOTO", itemList.get(finalX).getPhoto());
                        intent.putExtra("NAME", itemList.get(finalX).getName());
                        intent.putExtra("SHORTDES", itemList.get(finalX).getPrizedesc());
                        intent.putExtra("PRICE", itemList.get(finalX).getPrice());
                        intent.putExtra("URL", itemList.get(finalX).getDesc_link());
                        intent.putExtra("SCORE", response.body().info.get(position).getPools().get(0).getScore());
                        intent.putExtra("DRAW_FLAG", 1);
                        intent.putExtra("data_shop", (Serializable) itemList.get(finalX));
                        intent.putExtra("show_at", response.body().info.get(position).getShow_at());
                        // Sends the points held in mScore at the moment of the click.
                        intent.putExtra("people_score", mScore);
                        intent.putExtra("type", response.body().info.get(position).getPools().get(0).getType());
                        startActivityForResult(intent, 10008);
                    }
                });

            }
        }

        final ImageView prize_one_get = (ImageView) inflate.findViewById(R.id.prize_one_get);
        final ImageView prize_two_get = (ImageView) inflate.findViewById(R.id.prize_two_get);
        final ImageView prize_three_get = (ImageView) inflate.findViewById(R.id.prize_three_get);
        final ImageView prize_four_get = (ImageView) inflate.findViewById(R.id.prize_four_get);
        final ImageView prize_five_get = (ImageView) inflate.findViewById(R.id.prize_five_get);
        final ImageView prize_six_get = (ImageView) inflate.findViewById(R.id.prize_six_get);
        final ImageView prize_seven_get = (ImageView) inflate.findViewById(R.id.prize_seven_get);
        final ImageView prize_eight_get = (ImageView) inflate.findViewById(R.id.prize_eight_get);

//                        控制动画
        final boolean[] isRunning = {true};
        // One-element arrays let the Handler, the click listener and the worker thread share and
        // change these values, which captured plain locals could not. isRunning ends the worker
        // loop, start picks speeding up or slowing down, index is the 1-based number of the last
        // lit cell, count is the number of ticks so far and sleepTime is the delay between ticks.
        final boolean[] start = {true};
        final int[] index = {0};
        final int[] count = {0};
        final int[] sleepTime = {500};//ms
        final int[] flashCount = {5};
        final List<ImageView> getImages = new ArrayList<ImageView>();
        // The initial 5 is replaced by the pool's remain, so this holds the remaining draws, with
        // -1 passed through unchanged; takeDraw updates it from each draw reply.
        flashCount[0] = response.body().info.get(position).getPools().get(0).getRemain();
        draw_time_tv.setText(flashCount[0] + "");
        getImages.add(prize_one_get);
        getImages.add(prize_two_get);
        getImages.add(prize_three_get);
        getImages.add(prize_four_get);
        getImages.add(prize_five_get);
        getImages.add(prize_six_get);
        getImages.add(prize_seven_get);
        getImages.add(prize_eight_get);
        // Created on the main thread, because luckDraw runs from the list callback, so
        // handleMessage can change views. Message 1 moves the highlight one cell, and message 3
        // aborts the spin.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Each tick hides the previously lit cell, wraps index from 8 to 0, lights
                    // cell index and then increments it, so afterwards index is the 1-based number
                    // of the lit cell. Example: with index 8 it hides cell 7, wraps to 0, lights
                    // cell 0 and leaves index at 1.
                    case 1:
                        count[0]++;
                        if (index[0] > 0) {
                            getImages.get(index[0] - 1).setVisibility(View.GONE);
                        }
                        if (index[0] == 8) {
                            index[0] = 0;
                        }
                        getImages.get(index[0]).setVisibility(View.VISIBLE);
                        index[0]++;
                        // Ticks 1 to 41 keep start true so the worker shortens the delay; from
                        // tick 42 on, it lengthens it.
                        if (count[0] < 42) {
                            start[0] = true;
                        } else {
                            start[0] = false;
                            // From tick 46 on, the spin stops at the first tick whose lit cell
                            // number equals resultPosition. While resultPosition is still 0 the
                            // test cannot pass, so the wheel keeps turning at the slow pace until
                            // takeDraw sets it.
                            if (count[0] > 45) {
                                if (index[0] == resultPosition) {
                                    // Clearing isRunning lets the worker loop end after its
                                    // current sleep.
                                    isRunning[0] = false;
                                    isDrawing = true;
                                    center_btn.setClickable(true);
                                    Thread.interrupted();
                                    AnimationUtil.stopAnimation(animation_draw_bg_iv);
                                    animation_draw_bg_iv.setImageResource(R.drawable.animation_draw_bg);

                                    prohibit_all_act_v.setVisibility(View.GONE);
                                    center_btn.setText(needScore + "积分/次");
                                    draw_time_tv.setText(flashCount[0] + "");
                                    // After the spin, the button state is decided from the score
                                    // in GOConstants.userInfo and from flashCount as updated by
                                    // takeDraw; before the spin it was decided from the stored
                                    // preference score and the list response.
                                    if (GOConstants.userInfo.getScore() < needScore) {
                                        center_btn.setClickable(false);
                                        center_btn.setBackgroundResource(R.drawable.img_no_score);
                                        center_btn.setTextColor(getResources().getColor(R.color.no_enough_score));
                                        if (flashCount[0] == -1) {
                                            draw_left_time_rel.setVisibility(View.GONE);
                                            draw_left_time.setVisibility(View.GONE);
                                            no_draw_time_tv.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Zero or a negative count other than -1 disables the
                                        // button and shows the no-draw text; -1 or a positive
                                        // count enables it again.
                                        if (flashCount[0] < 1 && flashCount[0] != -1) {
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
                                    // getPosition selects the won cell. A named prize opens the
                                    // share screen, plus the address dialog when takeDraw kept a
                                    // result; a blank opens the thanks dialog.
                                    if (!TextUtils.isEmpty(itemList.get(getPosition).getName())) {
                                        Intent intent = new Intent(GOShoppingActivity.this, GOWinningShareAvtivity.class);
                                        intent.putExtra("PHOTO", itemList.get(getPosition).getPhoto());
                                        intent.putExtra("PRIZENAME", itemList.get(getPosition).getName());
                                        intent.putExtra("MATCH_NAME", response.body().info.get(position).getMatch_name());
                                        if (mLotteryResponse != null) {
                                            intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Address_Type, mLotteryResponse.getAddress_type());
                                        }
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
                    // takeDraw sends this when a draw fails or is refused. It stops the spin at
                    // once wherever the highlight is, hides every highlight and shows the button
                    // enabled with the ready look, without checking points or remaining draws
                    // again.
                    case 3:

                        isRunning[0] = false;
                        isDrawing = true;
                        center_btn.setClickable(true);
                        Thread.interrupted();
                        AnimationUtil.stopAnimation(animation_draw_bg_iv);
                        animation_draw_bg_iv.setImageResource(R.drawable.animation_draw_bg);

                        prohibit_all_act_v.setVisibility(View.GONE);
                        center_btn.setText(needScore + "积分/次");
                        draw_time_tv.setText(flashCount[0] + "");
                        for (int y = 0; y < getImages.size(); y++) {
                            getImages.get(y).setVisibility(View.GONE);
                        }
                        center_btn.setBackgroundResource(R.drawable.img_draw_soon);
                        center_btn.setTextColor(getResources().getColor(R.color.prize_name_color));
                        break;
                    default:
                        break;
                }
            }
        };

        // All highlights start hidden; the Handler shows one at a time.
        for (int x = 0; x < getImages.size(); x++) {
            getImages.get(x).setVisibility(View.GONE);
        }
        center_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These checks read the stored score and the remain of the original list response,
                // not flashCount; a remain of -1 passes the third check like a positive count.
                if (!Device.hasInternet(getApplicationContext())) {
                    showToast("请检查网络");
                    return;
                }
                if (GOApp.getPreferenceManager().getScore(0) < response.body().info.get(position).getPools().get(0).getScore()) {
                    showToast("积分不足");
                    return;
                }
                if (response.body().info.get(position).getPools().get(0).getRemain() < 1 && response.body().info.get(position).getPools().get(0).getRemain() != -1) {
                    showToast("暂无抽奖次数");
                    return;
                }
                // The draw request starts before the animation. The spin stops only once the
                // server result has set resultPosition again for this draw.
                resultPosition = 0;
                takeDraw(lpid, handler, itemList, flashCount);

                // The overlay blocks taps and isDrawing false blocks the back key until the
                // Handler stops the spin; the counters are reset so every spin starts from cell 0
                // with a 500 ms delay.
                prohibit_all_act_v.setVisibility(View.VISIBLE);
                center_btn.setText("");
                center_btn.setBackgroundResource(R.drawable.img_drawing);
                isRunning[0] = true;
                isDrawing = false;
                start[0] = true;
                index[0] = 0;
                count[0] = 0;
                sleepTime[0] = 500;

//                        动画开始
                AnimationUtil.startAnimation(animation_draw_bg_iv);
                // The worker posts a tick, sleeps, then changes the delay: 500, 400, 300, 200 and
                // then 100 ms while start is true, and 100 ms longer per tick, up to 1500 ms, once
                // it is false. The loop ends only when the Handler clears isRunning.
                new Thread() {
                    @Override
                    public void run() {
                        center_btn.setClickable(false);
                        while (isRunning[0]) {
                            handler.sendEmptyMessage(1);
                            try {
                                Thread.sleep(sleepTime[0]);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (start[0]) {
                                sleepTime[0] -= 100;
                                if (sleepTime[0] <= 100) {
                                    sleepTime[0] = 100;
                                }
                            } else {
                                sleepTime[0] += 100;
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
     * Builds one grid row listing every pool of entry position and appends it below the earlier
     * rows. Tapping a cell opens the detail screen for the first prize of that pool with request
     * code 10008, so every pool needs at least one prize.
     */
    private void addPrizeGridList(Response<ReceiveData.LuckDrawList> response, final int position) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.draw_list_item_layout, null);
        parent_gridview_linear.addView(inflate);

        TextView every_rank_title_tv = (TextView) inflate.findViewById(R.id.every_rank_title_tv);
        TextView go_to_winninglist = (TextView) inflate.findViewById(R.id.go_to_winninglist);
        every_rank_title_tv.setText(response.body().info.get(position).getMatch_name());
        final int mid = response.body().info.get(position).getMid();
        final String midName = response.body().info.get(position).getMatch_name();
        go_to_winninglist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GOShoppingActivity.this, GOWinningListActivity.class);
                intent.putExtra("MID", mid);
                intent.putExtra("MIDNAME", midName);
                startActivity(intent);
            }
        });
        MyGridView draw_list_grid = (MyGridView) inflate.findViewById(R.id.draw_list_grid);

        // The pools are copied into a list owned by this row, which both the row's adapter and its
        // click listener index by grid position.
        final ArrayList<LuckDrawDetailResponses> poolList = new ArrayList<LuckDrawDetailResponses>();
        poolList.clear();
        poolList.addAll(response.body().info.get(position).getPools());
        LogUtil.e("Lpid", "==对照==" + poolList.toString());
        gridviewAdapter = new GridViewAdapter(this, poolList);
        draw_list_grid.setAdapter(gridviewAdapter);
        draw_list_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(GOShoppingActivity.this, GOShoppingDetailActivity.class);
                intent.putExtra("PHOTO", poolList.get(i).getAdmin_prize().get(0).getPhoto());
                intent.putExtra("NAME", poolList.get(i).getAdmin_prize().get(0).getName());
                intent.putExtra("NUM", poolList.get(i).getAdmin_prize().get(0).getNum());
                intent.putExtra("SHORTDES", poolList.get(i).getAdmin_prize().get(0).getPrizedesc());
                intent.putExtra("SCORE", poolList.get(i).getScore());
                intent.putExtra("MID", mid);
                // LPID is read from pool i of the response, the same pool as poolList.get(i)
                // because the list was filled from it in order; "type" always comes from pool 0 of
                // the entry.
                intent.putExtra("LPID", response.body().info.get(position).getPools().get(i).getId());
                intent.putExtra("PRICE", poolList.get(i).getAdmin_prize().get(0).getPrice());
                intent.putExtra("URL", poolList.get(i).getAdmin_prize().get(0).getDesc_link());
                intent.putExtra("MATCH_NAME", response.body().info.get(position).getMatch_name());
                intent.putExtra("data_shop", (Serializable) poolList.get(i).getAdmin_prize().get(0));
                intent.putExtra("people_score", mScore);
                intent.putExtra("show_at", response.body().info.get(position).getShow_at());
                intent.putExtra("type", response.body().info.get(position).getPools().get(0).getType());
                startActivityForResult(intent, 10008);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows mScore again on every resume. When flag is set, it clears the flag, removes all
        // rows and refetches; the removal has to come first because rows are only ever appended,
        // so a reload would otherwise duplicate them.
        updateScore(false);
        LogUtil.e("flag", "是否刷新" + flag);
        if (flag) {
            flag = !flag;
            parent_gridview_linear.removeAllViews();
            getDrawListData();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_finishshop:
                finish();
                break;
            case R.id.linear_goto_jifenHistory:
                intent = new Intent(GOShoppingActivity.this, GODrawHistoryActivity.class);
                // The history and rules screens get the same mMid under different extra keys.
                intent.putExtra("Intent_Mid_Key", mMid);
                startActivity(intent);
                break;
            case R.id.linear_goto_luckdrawrules:
                intent = new Intent(GOShoppingActivity.this, GODrawRulesActivity.class);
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
        // Hides the progress animation in case the list request is still pending when the screen
        // closes.
        dismissAnimationProgressBar();
        Thread.interrupted();
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing while a spin is in progress.
        if (isDrawing) {
            super.onBackPressed();
        }
    }

    /**
     * Sends one draw for pool lpid and turns the reply into either a stop cell for the wheel
     * Handler or a message 3 abort. Any reply with a body lowers mScore through updateScore(true)
     * before its code is checked, including a refused draw.
     */
    private void takeDraw(String lpid, final Handler handler, List<LuckDrawDetailInResponse> itemList, final int[] flashCount) {
        Call<ReceiveData.DoDraw> call = RestClient.api().doDraw("lottery", lpid, GOConstants.vcode, 0);
        call.enqueue(new retrofit2.Callback<ReceiveData.DoDraw>() {
            @Override
            public void onResponse(Call<ReceiveData.DoDraw> call, Response<ReceiveData.DoDraw> response) {
                if (response != null && response.body() != null) {
                    updateScore(true);
                    // Code -1 is the branch that reads a draw result. The remaining count is
                    // parsed from a string, so a non-numeric value throws NumberFormatException
                    // here.
                    if (response.body().getCode() == -1) {
                        flashCount[0] = Integer.parseInt(response.body().info.getRemain());
                        for (int x = 0; x < itemList.size(); x++) {
                            // If prize_id is not -1, the cell with the same prize_id becomes the
                            // target and the result is kept for the address dialog. If it is -1,
                            // the last blank cell wins, because later matches overwrite earlier
                            // ones: with A,_,B,_,C,_,D,E, getPosition becomes 5 and resultPosition
                            // 6.
                            if (response.body().info.getPrize_id() != -1) {
                                if (response.body().info.getPrize_id() == itemList.get(x).getPrize_id()) {
                                    LogUtil.e("抽奖返回", "==getPrize_id==" + itemList.get(x).getPrize_id());
                                    resultPosition = x + 1;
                                    getPosition = x;
                                    mLotteryResponse = response.body().info;
                                }
                            } else  {
                                if (TextUtils.isEmpty(itemList.get(x).getName())) {
                                    resultPosition = x + 1;
                                    getPosition = x;
                                }
                                mLotteryResponse = null;
                            }
                        }
                    } else {
                        // Rule 7 counts one draw as used locally and lands on the last blank cell,
                        // like a no-prize result; any other code aborts the spin with message 3
                        // and shows the server message.
                        if (response.body().getRule() == 7) {
                            if (flashCount[0] > 0) {
                                flashCount[0]--;
                            }
                            for (int x = 0; x < itemList.size(); x++) {
                                if (TextUtils.isEmpty(itemList.get(x).getName())) {
                                    resultPosition = x + 1;
                                    getPosition = x;
                                }
                            }
                        } else {
                            handler.sendEmptyMessage(3);
                            showToast(response.body().getMsg());
                        }
                        mLotteryResponse = null;
                    }
                } else {
                    // A reply without a body aborts the spin the same way a network failure does.
                    showToast("抽奖失败,请检查网络");
                    mLotteryResponse = null;
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.DoDraw> call, Throwable e) {
                showToast("抽奖失败,请检查网络");
                mLotteryResponse = null;
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Shows a non-cancellable address dialog for a result whose address type is not 0. A default
     * address id from the result is copied into the static GOAddressManageActivity.AddressId,
     * which onActivityResult reads later. Without an address, only the "去填写" button is shown; with
     * one, the confirm button and "去修改" are shown.
     */
    public void showAddressDialog(final GOShoppingLuckDrawResponse data) {
        if (data == null) {
            return;
        }
        if (data.getAddress_type() == 0) {
            return;
        }
        if (!TextUtils.isEmpty(data.getDefault_address_id())) {//判断地址有值
            GOAddressManageActivity.AddressId = data.getDefault_address_id();
        }
        final AlertDialog warningDialog = new AlertDialog.Builder(this).create();
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setCancelable(false);
        mWarningView = LayoutInflater.from(this).inflate(R.layout.go_dialog_address_tip, null);
        if (TextUtils.isEmpty(data.getDefault_address_id())) {
            mWarningView.findViewById(R.id.ok_tv).setVisibility(View.GONE);
            ((TextView)mWarningView.findViewById(R.id.tv_update)).setText("去填写");
        } else {
            mWarningView.findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
            ((TextView)mWarningView.findViewById(R.id.tv_update)).setText("去修改");
        }
        mWarningView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming hands the result and this dialog to netBindAddress.
                netBindAddress(data, warningDialog);
            }
        });
        mWarningView.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GOShoppingActivity.this, GOAddressManageActivity.class);
                // Started with request code 201; the dialog is refreshed when the address screen
                // returns result code 801.
                startActivityForResult(intent, 201); // 修改
            }
        });
        warningDialog.setView(mWarningView);
        warningDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on result code 801 from any request and switches the dialog buttons to match
        // AddressId. It needs mWarningView, which only showAddressDialog sets.
        if (resultCode == 801) { //选择地址
            if (TextUtils.isEmpty(GOAddressManageActivity.AddressId)) {
                mWarningView.findViewById(R.id.ok_tv).setVisibility(View.GONE);
                ((TextView)mWarningView.findViewById(R.id.tv_update)).setText("去填写");
            } else {
                mWarningView.findViewById(R.id.ok_tv).setVisibility(View.VISIBLE);
                ((TextView)mWarningView.findViewById(R.id.tv_update)).setText("去修改");
            }
        }
    }

    private void showNothingDialog() {
        // A spin can finish after the activity is destroyed; in that case no dialog is shown.
        if (isDestroyed) {
            return;
        }
        final AlertDialog nothingDialog = new AlertDialog.Builder(this).create();
        View inflate = LayoutInflater.from(this).inflate(R.layout.draw_thanks_dialog_layout, null);
        nothingDialog.setView(inflate);
        nothingDialog.show();
        Button commit_thanks_btn = (Button) inflate.findViewById(R.id.commit_thanks_btn);
        // The button only dismisses the dialog; nothing else changes on the screen.
        commit_thanks_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nothingDialog.dismiss();
            }
        });
    }
}
