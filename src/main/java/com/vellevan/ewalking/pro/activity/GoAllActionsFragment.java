/*
 * Lists every action through the "all" scope with pull-to-refresh and pull-to-load paging, and
 * opens GOActionDetailsActivity for a tapped row. The list is inflated and wired in onCreateView.
 * onActivityCreated then attaches GoAllActionListAdapter over mAllActions and triggers onRefresh.
 * onRefresh resets the cursor to -1 and sets mOnRefresh, onLoadMore clears that flag and resends
 * the cursor from the previous reply, and one shared callback replaces or appends rows to match.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoAllActionListAdapter;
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

public class GoAllActionsFragment extends GOBaseFragment implements XListView.IXListViewListener {
    private XListView mListView;
    private View mEmptyView;
    private GoAllActionListAdapter mAdatper;
    /**
     * Backing data of the adapter, mutated in place.
     */
    private List<ActionBean> mAllActions = new ArrayList<>();
    /**
     * Cursor for the next request: onRefresh puts -1, each reply with info overwrites it, and a
     * returned -1 disables load-more.
     */
    private int next = -1;
    /**
     * Starts true so the first reply replaces the rows; onLoadMore sets it false.
     */
    private boolean mOnRefresh = true;
    private int isAdmin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_allactions, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.list_go_allactions);
        mEmptyView = view.findViewById(R.id.message_system_empty_layout);
        mListView.setPullLoadEnable(true);
        // The list shows mEmptyView while the adapter holds no rows.
        mListView.setEmptyView(mEmptyView);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i lands one past the data index, so the action sits at i - 1.
                ActionBean item = mAllActions.get(i - 1);
                Intent intent = new Intent(getActivity(), GOActionDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", item);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Called from onActivityCreated, after onCreateView has assigned mListView.
     */
    private void initData() {
        mAdatper = new GoAllActionListAdapter(getActivity(), mAllActions);
        mListView.setAdapter(mAdatper);
        onRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onRefresh() {
        next = -1;
        mOnRefresh = true;
        getAllActions();
        // The time is stamped when the request is sent, not when it succeeds.
        mListView.setRefreshTime(DateFormat.now2());
    }

    @Override
    public void onLoadMore() {
        mOnRefresh = false;
        getAllActions();
    }

    /**
     * 获得全部活动列表
     */
    private void getAllActions() {
        // Requests the "all" list at cursor next.
        RestClient.api().getActionList(GOConstants.vcode, "all", next).enqueue(new Callback<ReceiveData.ActionListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ActionListResponse> call, Response<ReceiveData.ActionListResponse> response) {
                // A null body or a null info is ignored, leaving the refresh spinner
                // running.
                ReceiveData.ActionListResponse responseBody = response.body();
                if (responseBody != null && responseBody.info != null) {
                    next = responseBody.info.getNext();
                    isAdmin = responseBody.info.getIsAdmin();
                    // Rows are replaced only on a refresh, and only once data has arrived.
                    if (mOnRefresh) {
                        mListView.setPullLoadEnable(true);
                        mListView.stopRefresh();
                        mAllActions.clear();
                    }
                    // A reply with next 2 keeps load-more on, so the next pull sends 2 as the
                    // cursor; -1 turns load-more off.
                    if (next == -1) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                    if (responseBody.info.getList() != null) {
                        mAllActions.addAll(responseBody.info.getList());
                    }
                    mAdatper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.ActionListResponse> call, Throwable t) {
                // A failure leaves the rows and the cursor untouched: a refresh only stops its
                // spinner, and a load-more re-enables pull-to-load.
                if (mOnRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
        });
    }

}
