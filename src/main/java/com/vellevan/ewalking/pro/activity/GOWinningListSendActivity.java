/*
 * Shows a paginated donation list for the id passed as the MID intent extra, using the
 * activity_gowinning_list layout and GOWinningListAdapter, with the title set to the donation-list
 * label. A refresh requests cursor 0 and replaces infoList. Load-more sends lastId, the id of the
 * last row received, and appends. The adapter reads infoList directly, so every change is followed
 * by notifyDataSetChanged. The first successful response enables load-more, and an empty page
 * turns it off.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOWinningListAdapter;
import com.vellevan.ewalking.pro.model.net.GOGetWinningListRequest;
import com.vellevan.ewalking.pro.model.net.GOWinListItemResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 捐赠名单页面
 */

public class GOWinningListSendActivity extends GOBaseActivity implements XListView.IXListViewListener{
    private View winning_list_head;
    private XListView winning_list;
    /**
     * Cursor for load-more, set to the id of the final row of the latest non-empty page. It is not
     * reset on refresh, because refreshes send 0 directly.
     */
    private int lastId=0;
    private TextView win_list_rank_name_tv;
    private GOWinningListAdapter winningListAdapter = null;
    /**
     * Shared by reference with the adapter, so it is mutated in place and then followed by
     * notifyDataSetChanged.
     */
    private ArrayList<GOWinListItemResponse> infoList = new ArrayList<GOWinListItemResponse>();
    private int mid;
    private String midName;
    private ImageView finish_winninglist_iv;
    private RelativeLayout rel_emptyview_winninglist;
    /**
     * True on start, so the request made from onCreate clears the list and enables load-more like
     * a pull-to-refresh.
     */
    private boolean mOnRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gowinning_list);
        // Order matters: win_list_rank_name_tv is assigned in the view setup and written in the
        // data step.
        initWinListView();
        initWinListData();
    }

    private void initWinListData() {
        mid = getIntent().getIntExtra("MID",-1);
        midName = getIntent().getStringExtra("MIDNAME");
        win_list_rank_name_tv.setText(midName);
        finish_winninglist_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showAnimationProgressBar();
        getWinningList();
    }

    private void initWinListView() {
        rel_emptyview_winninglist = (RelativeLayout)findViewById(R.id.rel_emptyview_winninglist);
        rel_emptyview_winninglist.setVisibility(View.GONE);
        finish_winninglist_iv = (ImageView)findViewById(R.id.finish_winninglist_iv);
        winning_list = (XListView)findViewById(R.id.winning_list);
        // Load-more stays off until a successful response enables it, so no footer load can start
        // before the first page.
        winning_list.setPullLoadEnable(false);
        winning_list.setPullRefreshEnable(true);
        winning_list.setVisibility(View.VISIBLE);
        winning_list.setRefreshTime(DateFormat.now2());
        winning_list.setXListViewListener(this);
        winning_list_head = LayoutInflater.from(this).inflate(R.layout.winning_list_head, null);
        win_list_rank_name_tv = (TextView)winning_list_head.findViewById(R.id.win_list_rank_name_tv);
        winning_list.addHeaderView(winning_list_head);
        winningListAdapter = new GOWinningListAdapter(this, infoList);
        winning_list.setAdapter(winningListAdapter);
        // The title view comes from the activity layout, not the inflated header, and is
        // overwritten here with the donation-list label.
        TextView title_tv = (TextView)findViewById(R.id.title_tv);
        title_tv.setText("捐赠名单");
    }

    @Override
    public void onRefresh() {
        mOnRefresh = true;
        getWinningList();
    }

    @Override
    public void onLoadMore() {
        mOnRefresh = false;
        getWinningList();
    }

    /**
     * 捐赠名单
     */
    private void getWinningList() {
        // When offline, the progress indicator hides immediately, and the pull indicators stop
        // after a 300 ms delay posted on a new Handler.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            dismissAnimationProgressBar();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    winning_list.stopRefresh();
                    winning_list.stopLoadMore();
                    winning_list.setRefreshTime(DateFormat.now2());
                }
            }, 300);
            return;
        }
        // Used only for the log line; the call below passes mid and the cursor directly.
        GOGetWinningListRequest request = new GOGetWinningListRequest();
        request.setMid(mid+"");
        if(mOnRefresh){
            request.setNext(0);
        } else {
            request.setNext(lastId);
        }
        LogUtil.e("request", "===" + request.toString());
        // Sends "lottery_record", mid as a string, cursor 0 on refresh or lastId on load-more,
        // vcode, and a trailing argument of 3.
        Call<ReceiveData.WinningListData> listCall = RestClient.api().winList("lottery_record",mid+"",mOnRefresh ? 0 : lastId,GOConstants.vcode,3);
        listCall.enqueue(new Callback<ReceiveData.WinningListData>() {

            @Override
            public void onResponse(Call<ReceiveData.WinningListData> call, Response<ReceiveData.WinningListData> response) {
                dismissAnimationProgressBar();
                // The refresh indicator stops before the body check, so a response without a body
                // still clears it.
                winning_list.stopRefresh();
                if(response == null || response.body() == null){
                    return;
                }
                if (response.body().isSuccess()) {
                    // Clearing waits for a successful response, so a refresh that fails leaves the
                    // existing rows visible.
                    if (mOnRefresh) {
                        winning_list.setPullLoadEnable(true);
                        infoList.clear();
                    }
                    List<GOWinListItemResponse> listrsp = response.body().info;
                    if (listrsp != null && listrsp.size() > 0) {
                        // For example, a page of ids [12, 9, 4] appends three rows and sets lastId
                        // to 4 for the next load-more.
                        lastId = response.body().info.get(listrsp.size() - 1).getId();
                        infoList.addAll(listrsp);
                        winningListAdapter.notifyDataSetChanged();
                        winning_list.stopRefresh();
                        winning_list.stopLoadMore();
                        winning_list.setRefreshTime(DateFormat.now2());
                    } else {
                        // A page with no rows disables load-more; the next successful refresh
                        // enables it again.
                        winning_list.setPullLoadEnable(false);
                    }
                    // The empty view checks the whole accumulated list, so it appears only when no
                    // rows have been loaded at all.
                    if(infoList.size() == 0){
                        rel_emptyview_winninglist.setVisibility(View.VISIBLE);
                    } else {
                        rel_emptyview_winninglist.setVisibility(View.GONE);
                    }
                } else {
                    showToast(response.body().getMsg());
                    dismissAnimationProgressBar();
                    winning_list.stopRefresh();
                    winning_list.stopLoadMore();
                    winning_list.setRefreshTime(DateFormat.now2());
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.WinningListData> call, Throwable t) {
                // A transport or parsing failure keeps infoList and lastId unchanged, so a later
                // pull starts from the same state.
                showToast("数据请求失败，请稍后重试");
                dismissAnimationProgressBar();
                winning_list.stopRefresh();
                winning_list.stopLoadMore();
                winning_list.setRefreshTime(DateFormat.now2());
            }
        });
    }
}
