/*
 * Shows the user's score records as a paged list with pull-to-refresh and load-more. Both gestures
 * call the same request method. mOnRefresh decides whether the request starts from page 0 and
 * whether the callback replaces or appends the adapter's data. mPageNo holds the page cursor the
 * server returns as "next". A "next" of -1 switches load-more off.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoRvMyScorePlatformAdapter;
import com.vellevan.ewalking.pro.adapter.GovAffMatrixItemDecoration;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOHistoryScorePlatformFragment extends GOBaseFragment {
    public static final String TAG = "GOHistoryPayFragment";
    private View mView;
    private RecyclerView mRvView;
    private GoRvMyScorePlatformAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Starts true so the first load clears the list and begins at page 0. A pull-to-refresh sets
     * it true, and a load-more sets it false.
     */
    private boolean mOnRefresh = true;
    /**
     * Cursor sent with the request. After each successful response it is overwritten with the
     * server's "next" value.
     */
    private int mPageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_score_platform_history, container, false);
        mRvView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mRefreshLayout = mView.findViewById(R.id.refreshLayout);
        mAdapter = new GoRvMyScorePlatformAdapter(getActivity());
        // The adapter owns the row list and is reached through getData, so it is set before any
        // data arrives.
        mRvView.setAdapter(mAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRvView.setLayoutManager(manager);
        mRvView.addItemDecoration(new GovAffMatrixItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                R.drawable.item_divider));
        // Refresh restarts from the first page and replaces the list.
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            mOnRefresh = true;
            getLotteryRecordList();
        });
        // Load-more keeps the cursor from the last response and appends to the list.
        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            mOnRefresh = false;
            getLotteryRecordList();
        });
        initData();
        return mView;
    }

    private void initData() {
        getLotteryRecordList();
    }

    private void getLotteryRecordList() {
        if (!Device.hasInternet(getActivity())) {
            showToast("请检查网络");
            // Both finish calls run because this path does not track which gesture is active.
            // Ending only one could leave the other's spinner running.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }

        if (mOnRefresh) {
            // Only a refresh resets the cursor. Load-more reuses the value stored by the previous
            // response.
            mPageNo = 0;
        }

        RestClient.api()
                .drawHistory("score_record", mPageNo, GOConstants.vcode)
                .enqueue(new Callback<ReceiveData.LotteryHistoryInfoResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.LotteryHistoryInfoResponse> call,
                                           Response<ReceiveData.LotteryHistoryInfoResponse> response) {
                        // A missing body is treated as a failure: both spinners stop and the data
                        // is left unchanged.
                        if (response.body() == null) {
                            showToast("数据请求失败，请重试");
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            return;
                        }
                        // For example, a response with next = 2 makes the following load-more ask
                        // for page 2. A next of -1 is stored too, but the following refresh resets
                        // it to 0.
                        mPageNo = response.body().info.getNext();
                        if (response.body().info.getNext() == -1) {
                            // This marks the footer as having no more data so load-more stops
                            // triggering. The refresh and load-more finish calls still run after
                            // it.
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // The flag is read when the response arrives, not when the request was
                        // sent.
                        if (mOnRefresh) {
                            mAdapter.getData().clear();
                        }
                        // New rows are appended in the order the server returns them.
                        mAdapter.getData().addAll(response.body().info.getList());
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(Call<ReceiveData.LotteryHistoryInfoResponse> call, Throwable t) {
                        // The toast and the spinner cleanup match the missing-body path, so both
                        // failure kinds look the same to the user.
                        showToast("数据请求失败，请重试");
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }
}
