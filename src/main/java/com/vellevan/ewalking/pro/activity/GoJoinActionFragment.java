/*
 * Lists the actions the user has joined in a list that refreshes on pulling down and loads further
 * pages on pulling up, and opens an action's details when a row is tapped. Listeners are set in
 * onCreateView; the adapter and the first refresh follow in onActivityCreated. Each request sends
 * the stored cursor: a refresh first resets it to -1 and clears mAllActions when the reply comes,
 * while a load-more appends the reply to the same list before the adapter is notified.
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

public class GoJoinActionFragment extends GOBaseFragment implements XListView.IXListViewListener {

    private XListView mListView; // 下拉刷新
    private View mEmptyView;

    private GoAllActionListAdapter mAdatper;

    /**
     * Rows shown by the adapter; replies change this list in place.
     */
    private List<ActionBean> mAllActions = new ArrayList<>();

    private int isAdmin;
    /**
     * Cursor for the next page: -1 asks for the first page, and a reply's -1 means no page
     * follows.
     */
    private int next = -1;
    /**
     * Tells the reply whether it answers a refresh (clear the rows, stop refreshing) or a
     * load-more (append, stop loading).
     */
    private boolean mOnRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_go_joinaction, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        mListView = v.findViewById(R.id.list_go_joinactions);
        mEmptyView = v.findViewById(R.id.message_system_empty_layout);

        mListView.setPullLoadEnable(true);
        mListView.setEmptyView(mEmptyView);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(DateFormat.now2());

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before indexing, so the row at position 1
                // opens the first entry of mAllActions; the bean is parcelled in a Bundle under
                // the key "bundle".
                ActionBean bean = mAllActions.get(position - 1);
                Intent intent = new Intent(getActivity(), GOActionDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // mAllActions is handed to the adapter here; later replies change it and call
        // notifyDataSetChanged instead of passing a new list.
        mAdatper = new GoAllActionListAdapter(getActivity(), mAllActions);
        mListView.setAdapter(mAdatper);
        // Loads the first page as soon as the adapter is set.
        onRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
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
        // The cursor is left as the last reply set it, so this asks for the following page.
        mOnRefresh = false;
        getAllActions();
    }

    private void getAllActions() {
        RestClient.api().getActionList(GOConstants.vcode, "join", next).enqueue(new Callback<ReceiveData.ActionListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ActionListResponse> call, Response<ReceiveData.ActionListResponse> response) {
                final ReceiveData.ActionListResponse actionListResponse = response.body();
                if (actionListResponse != null && actionListResponse.info != null) {
                    // The cursor is saved before the rows change; a reply of -1 turns load-more
                    // off below, and the next refresh turns it on again.
                    next = actionListResponse.info.getNext();
                    isAdmin = actionListResponse.info.getIsAdmin();

                    if (mOnRefresh) {
                        mListView.setPullLoadEnable(true);
                        mListView.stopRefresh();
                        // Old rows are cleared only once the refresh reply arrives, so they stay
                        // on screen until then.
                        mAllActions.clear();
                    } else {
                        mListView.stopLoadMore();
                    }

                    if (next == -1) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }

                    // A null list adds nothing, but the indicators were still stopped above.
                    if (actionListResponse.info.getList() != null) {
                        mAllActions.addAll(actionListResponse.info.getList());
                    }

                    mAdatper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.ActionListResponse> call, Throwable t) {
                // On failure both indicators stop and the rows stay as they were.
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        });
    }

}
