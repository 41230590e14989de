/*
 * Shows two grids of associations in one scrolling list: the joined ones in a header grid and the
 * not-joined ones, paged, below it, both fetched from the team-list endpoint by status. A
 * pull-to-refresh, and every onResume, resets the paging cursor and asks for both lists at once;
 * pulling up asks for the next not-joined page with the cursor the last reply stored. Tapping a
 * card or its details button opens the association's details screen, and the join button on a
 * not-joined card opens a confirm dialog whose OK sends the join request. After a successful join
 * the card is removed from the lower grid and the joined list is fetched again.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoXHListAdapter;
import com.vellevan.ewalking.pro.model.net.AssociationBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.GridLayoutItemDecoration;
import com.vellevan.ewalking.pro.widget.dialog.BaseNiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.NiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.ViewConvertListener;
import com.vellevan.ewalking.pro.widget.dialog.ViewHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own refresh layout for both pull directions; both listeners are set in initView.
 */
public class GoAssociationFragment extends GOBaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Wraps the not-joined grid; it is hidden in favour of mEmptyView when a not-joined request
     * fails or its reply has no info.
     */
    public SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mGridRecyclerView;
    private GoXHListAdapter mXHListAdapter;

    /**
     * Paging cursor for the not-joined list: -1 asks for the first page, and each reply's next
     * replaces it, with -1 there meaning no further page. For example a refresh sends -1, the
     * reply stores the cursor it carries, and the following load-more sends that value.
     */
    private int next = -1;
    /**
     * True from onRefresh until the first not-joined reply or failure; while true, the reply
     * empties the grid before adding its cards and ends the refresh animation.
     */
    private boolean isRefresh = true;

    private RelativeLayout mEmptyView;
    /**
     * Adapter position of the card whose join button was tapped last; doJoinTeam removes that
     * position from the not-joined grid once the server accepts the join.
     */
    private int removeIndex = 0;

    /**
     * Header layout that holds the joined grid; it becomes the not-joined adapter's header, so
     * both grids scroll together in one RecyclerView.
     */
    private View mHeaderView;
    private RecyclerView mHeaderRv;
    private GoXHListAdapter mXHListJoinAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_go_association, container, false);
        // Views and listeners are wired before the view is returned, so the refresh started in
        // onResume finds both adapters ready.
        initView(v);
        return v;
    }

    private void initView(View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mGridRecyclerView = (RecyclerView) view.findViewById(R.id.grid_rv);
        // Inflated without a parent because the not-joined adapter attaches it as a header at the
        // end of initView.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_jointeam_header,null);
        mHeaderRv = mHeaderView.findViewById(R.id.grid_rv_header);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.rl_nodata);

        //已加入
        mHeaderRv.setHasFixedSize(true);
        // Both grids lay out two cards per row.
        mHeaderRv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mHeaderRv.addItemDecoration(new GridLayoutItemDecoration(getActivity(),false,R.drawable.item_divider));
        // Both adapters start with no data; the requests fill them.
        mXHListJoinAdapter = new GoXHListAdapter(null);
        mHeaderRv.setAdapter(mXHListJoinAdapter);

        //未加入
        mGridRecyclerView.setHasFixedSize(true);
        mGridRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mXHListAdapter = new GoXHListAdapter(null);

        mGridRecyclerView.setAdapter(mXHListAdapter);
        mGridRecyclerView.addItemDecoration(new GridLayoutItemDecoration(getActivity(),true,R.drawable.item_divider));

        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        // The join button opens the dialog only for cards whose isJoin is not 1, and remembers the
        // tapped position for removal after a successful join; the details button opens the
        // details screen.
        mXHListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_joinxh){//加入
                    AssociationBean bean = mXHListAdapter.getData().get(position);
                    if(bean.getIsJoin() != 1){
                        removeIndex = position;
                        showJoinInDialog(bean, (TextView) view);
                    }
                }else if(view.getId() == R.id.tv_xhdetails){//协会详情
                    AssociationBean bean = mXHListAdapter.getData().get(position);
                    startActivityXHDetails(bean);
                }
            }
        });

        // The joined grid has no join action; only its details button and the card itself react.
        mXHListJoinAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.tv_xhdetails){//协会详情
                    AssociationBean bean = mXHListJoinAdapter.getData().get(position);
                    startActivityXHDetails(bean);
                }
            }
        });

        mXHListJoinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击协会item
                AssociationBean bean = mXHListJoinAdapter.getData().get(position);
                startActivityXHDetails(bean);
            }
        });

        mXHListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击协会item
                AssociationBean bean = mXHListAdapter.getData().get(position);
                startActivityXHDetails(bean);
            }
        });

        // From here on the joined grid is the first row of the not-joined list, above its cards.
        mXHListAdapter.addHeaderView(mHeaderView);
    }

    /**
     * 获取协会数据(未加入)
     */
    private void getNotJoinTeamData() {
        // Uses the next cursor. A refresh resets it to -1 before this call; load-more reuses
        // whatever the last response stored.
        RestClient.api().getTeamListOfStatus(GOConstants.vcode, "not_join", next).enqueue(new Callback<ReceiveData.TeamListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamListResponse> call, Response<ReceiveData.TeamListResponse> response) {
                final ReceiveData.TeamListResponse teamListResponse = response.body();

                // Any body with info counts as a success, even with an empty list, so the list
                // stays visible with the joined header and the empty view is hidden.
                if (teamListResponse != null && teamListResponse.info != null) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);

                    // Stored before the cards are added so that the next onLoadMore sees the new
                    // cursor.
                    next = teamListResponse.info.getNext();

                    if (isRefresh) {
                        isRefresh = false;
                        // Clears earlier pages before this reply's list is added; without it a
                        // refresh would show the old cards again followed by the new ones.
                        mXHListAdapter.setNewData(null);
                        smartRefreshLayout.finishRefresh();

                        // The gap under the joined grid is dropped when no not-joined card follows
                        // it and set to dimen15 otherwise. The cast expects the header grid's
                        // parent to be a LinearLayout.
                        if(teamListResponse.info.getList().size() == 0){
                            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mHeaderRv.getLayoutParams();
                            layoutParam.bottomMargin = 0;
                            mHeaderRv.setLayoutParams(layoutParam);
                        }else{
                            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mHeaderRv.getLayoutParams();
                            layoutParam.bottomMargin = mHeaderRv.getResources().getDimensionPixelOffset(R.dimen.dimen15);
                            mHeaderRv.setLayoutParams(layoutParam);
                        }
                    }

                    // Each page is added after the ones before; a refresh has emptied the list
                    // above.
                    mXHListAdapter.addData(teamListResponse.info.getList());
                    // Both branches only end the load-more animation; after the last page
                    // (next == -1) onLoadMore asks for nothing more.
                    if (next == -1) {
                        smartRefreshLayout.finishLoadMore();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    // A null body or info means no data at all: the refresh animation is stopped and
                    // the empty view replaces the whole list.
                    if (isRefresh) {
                        isRefresh = false;
                        smartRefreshLayout.finishRefresh();
                    }

                    smartRefreshLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<ReceiveData.TeamListResponse> call, Throwable t) {
                // On a network failure the pulls are ended and the empty view is shown.
                if (isRefresh) {
                    isRefresh = false;
                    smartRefreshLayout.finishRefresh();
                }
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取协会数据(已加入)
     */
    private void getIsJoinTeamData() {
        // The joined list is not paged: it always asks for its own first page (-1), whatever the
        // not-joined list's cursor holds.
        RestClient.api().getTeamListOfStatus(GOConstants.vcode, "is_join", -1).enqueue(new Callback<ReceiveData.TeamListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamListResponse> call, Response<ReceiveData.TeamListResponse> response) {
                final ReceiveData.TeamListResponse teamListResponse = response.body();

                if (teamListResponse != null && teamListResponse.info != null) {

                    // Only a non-empty joined list shows the header grid and replaces its data; an
                    // empty or missing list just hides the grid.
                    if(teamListResponse.info.getList() != null && teamListResponse.info.getList().size() > 0){
                        mHeaderRv.setVisibility(View.VISIBLE);
                        mXHListJoinAdapter.setNewData(teamListResponse.info.getList());
                    }else{
                        mHeaderRv.setVisibility(View.GONE);
                    }
                }else{
                    mHeaderRv.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the header grid as it was.
            @Override
            public void onFailure(Call<ReceiveData.TeamListResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are fetched again each time the fragment comes back to the foreground, for
        // example after the details screen is closed.
        onRefresh();
    }

    /**
     * The details screen gets its arguments in a nested Bundle under the key "bundle": the flag
     * DETAILS_TYPE_USER and the association id as a string.
     */
    private void startActivityXHDetails(AssociationBean bean) {
        Intent mIntent = new Intent(getActivity(), GOXieHuiDetailsActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("flag", GOConstants.DETAILS_TYPE_USER);
        mBundle.putString("team_id", String.valueOf(bean.getId()));
        mIntent.putExtra("bundle", mBundle);
        startActivity(mIntent);
    }

    /**
     * OK sends the join request and dismisses at once, without waiting for the reply; cancel only
     * dismisses.
     */
    private void showJoinInDialog(final AssociationBean bean, final TextView finalHolder) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_joinin_xh)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView tvCancel = holder.getView(R.id.tv_cancel);
                        TextView tvOk = holder.getView(R.id.tv_ok);

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doJoinTeam(bean);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setPosition(Gravity.CENTER)
                .setOutCancel(true)
                .setMargin(50)
                .show(getChildFragmentManager());
    }

    /**
     * Shown when the join reply carries code 2; its single button only closes it.
     */
    private void showJoinInDialogCheck() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_joinin_xh_check)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView tvOk = holder.getView(R.id.tv_know);

                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setPosition(Gravity.CENTER)
                .setOutCancel(true)
                .setMargin(50)
                .show(getChildFragmentManager());
    }

    /**
     * Code 1 removes the card at removeIndex, sets the gap under the joined grid by the cards
     * left, and refetches the joined list so the new association shows in the header. Code 2 opens
     * the check dialog, and any other code shows the reply's message. A missing body or a network
     * failure changes nothing on screen.
     */
    private void doJoinTeam(final AssociationBean bean) {
        RestClient.api().doJoinTeam(GOConstants.vcode, String.valueOf(bean.getId())).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 baseResponse20 = response.body();
                if (baseResponse20 == null) {
                    return;
                }

                if (baseResponse20.getCode() == 1) {
                    showToast("加入协会成功");
                    mXHListAdapter.remove(removeIndex);
                    if(mXHListAdapter.getData().size() == 0){
                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mHeaderRv.getLayoutParams();
                        layoutParam.bottomMargin = 0;
                        mHeaderRv.setLayoutParams(layoutParam);
                    }else{
                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mHeaderRv.getLayoutParams();
                        layoutParam.bottomMargin = mHeaderRv.getResources().getDimensionPixelOffset(R.dimen.dimen15);
                        mHeaderRv.setLayoutParams(layoutParam);
                    }
                    // Redraws the grid after the removal and the margin change.
                    mXHListAdapter.notifyDataSetChanged();
                    getIsJoinTeamData();
                } else if(baseResponse20.getCode() == 2){
                    showJoinInDialogCheck();
                }else {
                    showToast(baseResponse20.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // -1 here means the last page has come, so only the load-more animation is ended.
        if (next != -1) {
            getNotJoinTeamData();
        } else {
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Pull-to-refresh and onResume share the same path.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        onRefresh();
    }

    /**
     * Resets the cursor and the refresh flag before sending, so the not-joined reply replaces the
     * grid from its first page; the joined request is sent right after, and the two replies may
     * come back in either order.
     */
    public void onRefresh() {
        next = -1;
        isRefresh = true;
        getNotJoinTeamData();
        getIsJoinTeamData();
    }
}
