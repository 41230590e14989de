/*
 * Lists the actions of the "team" scope with pull-to-refresh and pull-to-load, and opens
 * GOActionDetailsActivity for a tapped row. onCreateView finds and wires the views.
 * onActivityCreated then attaches the adapter over mAllActions and starts a refresh. Each request
 * sends the page cursor from the previous reply, and mOnRefresh tells the shared callback whether
 * to stop the spinner and replace rows or to append them.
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

import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.indicator.BaseFragment;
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

public class GoActionsOfTeamFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView mListView;
    private View mEmptyView;
    private GoAllActionListAdapter mAdatper;
    /**
     * Adapter's backing data, changed in place.
     */
    private List<ActionBean> mAllActions = new ArrayList<>();
    /**
     * Cursor: onRefresh puts -1 to ask for the first page, each reply with info overwrites it, and
     * a returned -1 turns load-more off.
     */
    private int next = -1;
    /**
     * True for a refresh and false for a load-more; the callback reads it to choose between
     * replacing and appending.
     */
    private boolean mOnRefresh = true;
    private int isAdmin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_actionsofteam, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.list_go_allactionsofteam);
        mEmptyView = view.findViewById(R.id.message_system_empty_layout);
        mListView.setPullLoadEnable(true);
        // The list shows mEmptyView whenever the adapter has no rows.
        mListView.setEmptyView(mEmptyView);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions run one ahead of mAllActions, so i - 1 gives the tapped action.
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
     * Runs from onActivityCreated, after onCreateView has set mListView, so the adapter and the
     * first refresh have a view to use.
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
        mListView.setRefreshTime(DateFormat.now2());
    }

    @Override
    public void onLoadMore() {
        mOnRefresh = false;
        getAllActions();
    }

    /**
     * 获得队组的活动列表
     */
    private void getAllActions() {
        // Asks for the "team" list at cursor next; only a reply with both a body and info changes
        // any state.
        RestClient.api().getActionList(GOConstants.vcode, "team", next).enqueue(new Callback<ReceiveData.ActionListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ActionListResponse> call, Response<ReceiveData.ActionListResponse> response) {
                // A null body, such as on an HTTP error, or a null info leaves everything
                // unchanged.
                ReceiveData.ActionListResponse responseBody = response.body();
                if (responseBody != null && responseBody.info != null) {
                    next = responseBody.info.getNext();
                    isAdmin = responseBody.info.getIsAdmin();
                    // Only a refresh stops the spinner and clears the rows, just before the new
                    // page is added, so old rows stay visible during the request.
                    if (mOnRefresh) {
                        mListView.setPullLoadEnable(true);
                        mListView.stopRefresh();
                        mAllActions.clear();
                    }
                    // For example, a reply with next -1 hides load-more, while any other value,
                    // such as 3, keeps it on for the following onLoadMore.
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
                // A failed refresh stops its spinner and a failed load-more re-enables
                // pull-to-load; the rows and the cursor are unchanged.
                if (mOnRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
        });
    }

}
