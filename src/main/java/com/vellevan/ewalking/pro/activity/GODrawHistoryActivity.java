/*
 * Lists lottery score records page by page in an XListView. Pull-to-refresh and load-more both
 * call getLotteryRecordList, and mOnRefresh decides whether the page cursor restarts and the list
 * is replaced. When a positive mid arrives in the intent it is sent with the request; otherwise
 * the call without mid is used. Each reply goes through handlerNetResult, which updates the list
 * shared with the adapter, moves mPageNo to the server's next value, and toggles the empty view
 * and load-more footer.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.DrawHistoryAdapter;
import com.vellevan.ewalking.pro.model.net.LotteryRecordListResponse;
import com.vellevan.ewalking.pro.model.net.LotteryRecordRequest;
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

public class GODrawHistoryActivity extends GOBaseActivity implements
        XListView.IXListViewListener {
    /**
     * Intent extra key for the mid; a missing extra gives 0, which selects the request without
     * mid.
     */
    public static final String Intent_Mid_Key = "Intent_Mid_Key";

    private ImageView iv_finish_history;

    private RelativeLayout drawhistory_emptyview_rel;
    private XListView xlist_drawhistory;
    private DrawHistoryAdapter drawHistoryAdapter;

    /**
     * True means the next successful reply clears the list before adding rows.
     */
    private boolean mOnRefresh = true;

    /**
     * Page cursor sent as `next`. It is reset to 0 on refresh and replaced by the server's next
     * value after a non-empty page.
     */
    private int mPageNo = 0;
    /**
     * The same list instance is handed to the adapter, so changes followed by notifyDataSetChanged
     * redraw the rows.
     */
    private List<LotteryRecordListResponse> lotteryRecordList = new ArrayList<LotteryRecordListResponse>();
    private int mMid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_history);
        initDrawHistoryView();
        iv_finish_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        drawHistoryAdapter = new DrawHistoryAdapter(this, lotteryRecordList);
        xlist_drawhistory.setAdapter(drawHistoryAdapter);

        mMid = getIntent().getIntExtra(Intent_Mid_Key, 0);
        // The first load runs with mOnRefresh at its default of true, so it starts from page 0.
        getLotteryRecordList();

    }

    /**
     * 初始化View
     */
    private void initDrawHistoryView() {
        iv_finish_history = (ImageView) findViewById(R.id.iv_finish_history);
        xlist_drawhistory = (XListView) findViewById(R.id.xlist_drawhistory);
        drawhistory_emptyview_rel = (RelativeLayout) findViewById(R.id.drawhistory_emptyview_rel);
        drawhistory_emptyview_rel.setVisibility(View.GONE);
        // Load-more stays off until a successful reply with records turns it on.
        xlist_drawhistory.setPullLoadEnable(false);
        xlist_drawhistory.setPullRefreshEnable(true);
        xlist_drawhistory.setXListViewListener(this);
        xlist_drawhistory.setRefreshTime(DateFormat.now2());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRefresh() {
        mOnRefresh = true;
        getLotteryRecordList();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps mPageNo, so the request continues from the last page's next value.
        mOnRefresh = false;
        getLotteryRecordList();
    }

    private void getLotteryRecordList() {

        // Offline: the refresh indicator and the load-more footer are stopped.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            xlist_drawhistory.stopRefresh();
            xlist_drawhistory.stopLoadMore();
            dismissAnimationProgressBar();
            return;
        }


        LotteryRecordRequest recordRequest = new LotteryRecordRequest();
        recordRequest.setUser_id(GOConstants.uid);
        recordRequest.setVcode(GOConstants.vcode);
        recordRequest.setFunc("score_record");
        LogUtil.e("TAG","UID==="+GOConstants.uid);
        // Refresh always starts again from page 0.
        if (mOnRefresh) {
            mPageNo = 0;
        }
        recordRequest.setNext(mPageNo);
        // A positive mid selects the drawHistory overload that includes it.
        if (mMid > 0) {
            RestClient.api().drawHistory("score_record", mPageNo, GOConstants.vcode, mMid).enqueue(new Callback<ReceiveData.LotteryHistoryInfoResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.LotteryHistoryInfoResponse> call, Response<ReceiveData.LotteryHistoryInfoResponse> response) {
                    handlerNetResult(response);
                }

                @Override
                public void onFailure(Call<ReceiveData.LotteryHistoryInfoResponse> call, Throwable t) {
                    // On failure both indicators are stopped so neither spinner is left running.
                    showToast("数据请求失败，请重试");
                    dismissAnimationProgressBar();
                    xlist_drawhistory.stopRefresh();
                    xlist_drawhistory.stopLoadMore();

                }
            });
        } else {
            RestClient.api().drawHistory("score_record", mPageNo, GOConstants.vcode).enqueue(new Callback<ReceiveData.LotteryHistoryInfoResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.LotteryHistoryInfoResponse> call, Response<ReceiveData.LotteryHistoryInfoResponse> response) {
                    handlerNetResult(response);
                }

                @Override
                public void onFailure(Call<ReceiveData.LotteryHistoryInfoResponse> call, Throwable t) {
                    showToast("数据请求失败，请重试");
                    dismissAnimationProgressBar();
                    xlist_drawhistory.stopRefresh();
                    xlist_drawhistory.stopLoadMore();

                }
            });
        }



    }

    /**
     * Hides the progress bar first, then returns early without touching the list if there is no
     * body.
     */
    private void handlerNetResult(Response<ReceiveData.LotteryHistoryInfoResponse> response) {
        dismissAnimationProgressBar();
        if (response == null || response.body() == null) {
            return;
        }
        xlist_drawhistory.stopRefresh();
        if (response.body().isSuccess()) {
            // On refresh, the old rows are cleared before the new page is appended.
            if (mOnRefresh) {
                xlist_drawhistory.setPullLoadEnable(true);
                lotteryRecordList.clear();
                drawHistoryAdapter.notifyDataSetChanged();
            }

            // A non-empty page moves the cursor and keeps load-more enabled, while an empty page
            // disables it. For example, a refresh returning 10 rows with next 10 sets mPageNo to
            // 10; a later load-more returning no rows then turns the footer off.
            if (response.body().info.getList() != null && response.body().info.getList().size() != 0) {
                mPageNo=response.body().info.getNext();
                xlist_drawhistory.setPullLoadEnable(true);
            } else {
                xlist_drawhistory.setPullLoadEnable(false);
            }
            ArrayList<LotteryRecordListResponse> recordListResponses = response.body().info.getList();
            if (recordListResponses != null && recordListResponses.size() > 0) {
                lotteryRecordList.addAll(recordListResponses);
                drawHistoryAdapter.notifyDataSetChanged();
                xlist_drawhistory.stopRefresh();
                xlist_drawhistory.stopLoadMore();
                xlist_drawhistory.setRefreshTime(DateFormat.now2());
            }
            // The empty view appears only when the whole list, not just this page, has no records.
            if (lotteryRecordList.size() == 0)
                drawhistory_emptyview_rel.setVisibility(View.VISIBLE);
            else
                drawhistory_emptyview_rel.setVisibility(View.GONE);

        } else {
            // Server-reported failure: its message is shown and the load-more footer is stopped.
            showToast(response.body().getMsg());
            xlist_drawhistory.stopLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes sure the progress bar does not outlive the screen.
        dismissAnimationProgressBar();
    }

}
