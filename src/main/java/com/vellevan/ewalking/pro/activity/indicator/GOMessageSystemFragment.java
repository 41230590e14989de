/*
 * System-message tab: pages notices from the server into an XListView with pull-to-refresh and
 * load-more. Refresh sets the cursor to 0 and replaces the list, while load-more appends using the
 * cursor the server returned. On each refresh the first rows, up to the system unread count in
 * GOMainActivity.mMessageCountInfo, are flagged with a tip. That count is not reset here, so every
 * refresh flags the same number of rows again.
 */
package com.vellevan.ewalking.pro.activity.indicator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.adapter.GOMessageSystemAdapter;
import com.vellevan.ewalking.pro.entity.EntityMessageSystem;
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

/**
 * 系统消息页签: 平台和机构管理员的通知, 未读的前几条带红点, 带链接的可打开详情.
 */
public class GOMessageSystemFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView mListView;
    private View mEmptyView;
    private GOMessageSystemAdapter mAdapter;
    private final List<EntityMessageSystem> mMessages = new ArrayList<>();
    /**
     * Paging cursor: 0 requests the first page, and the server's -1 means no further pages.
     */
    private int mNext = 0;
    /**
     * Read by the callback: true clears mMessages before adding, false appends.
     */
    private boolean mOnRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_fragment_message_system, container, false);
        mEmptyView = mView.findViewById(R.id.message_system_empty_layout);
        mListView = (XListView) mView.findViewById(R.id.message_system_list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());
        // The unread count goes to the adapter once, at creation.
        mAdapter = new GOMessageSystemAdapter(getActivity(), GOMainActivity.mMessageCountInfo.getSys_count());
        mAdapter.setList(mMessages);
        mListView.setAdapter(mAdapter);
        // Fetches immediately when the view is built; the tab holder keeps every tab alive, so
        // this happens once per opening of the message screen.
        onRefresh();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return so the adapter's current state of the shared list shows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mOnRefresh = true;
        mNext = 0;
        netMessages();
    }

    @Override
    public void onLoadMore() {
        mOnRefresh = false;
        netMessages();
    }

    private void netMessages() {
        // Without a connection only the refresh header is stopped and nothing is sent.
        if (!Device.hasInternet(mContext)) {
            showToast("请检查网络");
            mListView.stopRefresh();
            return;
        }
        RestClient.api().msgSystem("message1", mNext, GOConstants.vcode).enqueue(new Callback<ReceiveData.GoMessageSystemResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GoMessageSystemResponse> call, Response<ReceiveData.GoMessageSystemResponse> response) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // isAdded skips replies that come back after the fragment has detached.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                if (!response.body().isSuccess() || response.body().info == null) {
                    showToast(response.body().getMsg());
                    return;
                }
                if (mOnRefresh) {
                    mMessages.clear();
                }
                List<EntityMessageSystem> list = response.body().info.getList();
                if (list != null) {
                    // 未读数之内的前几条标红点
                    int unread = GOMainActivity.mMessageCountInfo.getSys_count();
                    // Example: with 2 unread and a page of 15, rows 0 and 1 get the tip, and
                    // load-more pages get none.
                    for (int i = 0; mOnRefresh && i < unread && i < list.size(); i++) {
                        list.get(i).setHasTip(true);
                    }
                    mMessages.addAll(list);
                }
                // The cursor is saved from every successful reply, and -1 switches load-more off.
                mNext = response.body().info.getNext();
                mListView.setPullLoadEnable(mNext != -1);
                // The empty layout is shown by hand here based on the merged list, not attached as
                // the list's empty view.
                mEmptyView.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ReceiveData.GoMessageSystemResponse> call, Throwable t) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
                showToast("数据请求失败，请稍后重试");
            }
        });
    }
}
