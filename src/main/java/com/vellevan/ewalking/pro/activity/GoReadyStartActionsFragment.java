/*
 * One tab of the activity-management screen, listing actions whose status matches the argument
 * passed to newInstance and opening GODelActionDetailsActivity for the one tapped. Data is paged
 * by a server cursor: onRefresh resets the cursor and replaces the list, and onLoadMore sends the
 * stored cursor and appends. Both go through netManagerActions, whose callback reads mOnRefresh to
 * choose replace or append. The first load comes from onResume rather than onCreateView, so every
 * return to the tab reloads from the first page.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoReadyActionsListAdapter;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动管理的一个页签: 我管理的协会中待开始(wait)、进行中(start)或已结束(end)的活动, 点击进入管理详情.
 */
public class GoReadyStartActionsFragment extends GOBaseFragment implements XListView.IXListViewListener {
    /**
     * Bundle key under which newInstance stores the status; onCreateView reads it back.
     */
    private static final String ARG_STATUS = "status";

    private XListView mListView;
    private GoReadyActionsListAdapter mAdapter;
    private final List<ActionBean> mActions = new ArrayList<>();
    private String mStatus;
    /**
     * Paging cursor. -1 is sent to ask for the first page, and the server returns -1 when there
     * are no more pages. Load-more is enabled only when next is not -1, so -1 is only sent by a
     * refresh.
     */
    private int next = -1;
    /**
     * Read in the response callback: true replaces mActions, false appends to it.
     */
    private boolean mOnRefresh = true;

    /**
     * Builds the fragment with its status in the arguments, which survive re-creation; a fragment
     * made through the constructor alone would crash when onCreateView calls
     * getArguments().getString.
     */
    public static GoReadyStartActionsFragment newInstance(String status) {
        GoReadyStartActionsFragment fragment = new GoReadyStartActionsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_allactions, container, false);
        mStatus = getArguments().getString(ARG_STATUS);
        mListView = (XListView) view.findViewById(R.id.list_go_allactions);
        mListView.setEmptyView(view.findViewById(R.id.message_system_empty_layout));
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // Stamps the pull header with the current time.
        mListView.setRefreshTime(DateFormat.now2());
        // The adapter is handed the same mActions list object, so later changes to it appear after
        // notifyDataSetChanged.
        mAdapter = new GoReadyActionsListAdapter(getActivity(), mActions, mStatus);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置 0 是 XListView 的下拉头
                Intent intent = new Intent(getActivity(), GODelActionDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Tapping the header itself would give index -1 and throw.
                bundle.putParcelable("bean", mActions.get(position - 1));
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从管理详情返回时活动可能已被修改或删除
        onRefresh();
    }

    @Override
    public void onRefresh() {
        next = -1;
        mOnRefresh = true;
        netManagerActions();
    }

    @Override
    public void onLoadMore() {
        mOnRefresh = false;
        netManagerActions();
    }

    private void netManagerActions() {
        // The literal "admin" is passed along with the status and cursor on every call.
        RestClient.api().getActionListOfManager(GOConstants.vcode, "admin", mStatus, next).enqueue(new Callback<ReceiveData.ActionListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ActionListResponse> call, Response<ReceiveData.ActionListResponse> response) {
                // The pull header and footer are stopped before any check, so they never stay
                // spinning after an empty or late reply.
                mListView.stopRefresh();
                mListView.stopLoadMore();
                ReceiveData.ActionListResponse body = response.body();
                // isAdded skips replies that arrive after the fragment has left its activity, when
                // the adapter context may be gone.
                if (body == null || body.info == null || !isAdded()) {
                    return;
                }
                // Cleared only after a usable reply arrives, so a failed refresh leaves the old
                // rows on screen.
                if (mOnRefresh) {
                    mActions.clear();
                }
                // The cursor is stored before the list is checked, so a page with a null list
                // still moves the cursor.
                next = body.info.getNext();
                mListView.setPullLoadEnable(next != -1);
                if (body.info.getList() != null) {
                    mActions.addAll(body.info.getList());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ReceiveData.ActionListResponse> call, Throwable t) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        });
    }
}
