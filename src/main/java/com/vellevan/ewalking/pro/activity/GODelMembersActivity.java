/*
 * Shows a paged, searchable list of members and deletes the ticked ones from either a team or an
 * action, as chosen by the "FROM" intent extra. The two fetch methods share the `next` cursor and
 * the `isRefresh` flag. Refresh and search reset both, so the first successful response replaces
 * the rows, and later load-more responses append. Row taps toggle each user's selected flag and
 * keep `mDelUserBean` in step with it. The delete button opens a confirmation dialog, and
 * confirming sends that selection to the server as JSON.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoDelMembersPicdapter;
import com.vellevan.ewalking.pro.model.UserBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.TeamUserBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.GsonHelper;
import com.vellevan.ewalking.pro.widget.dialog.BaseNiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.NiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.ViewConvertListener;
import com.vellevan.ewalking.pro.widget.dialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GODelMembersActivity extends GOBaseActivity implements OnLoadMoreListener, OnRefreshListener, View.OnClickListener {

    /**
     * Intent extra key for the action id, read only when FROM equals GOConstants.ACTIONMEMBERS.
     */
    public static String ACTION_ID = "actionId";

    public SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private GoDelMembersPicdapter mAdatper;
    private ImageView mIvMemberBack;
    private TextView mTvDelMember;

    /**
     * Paging cursor sent with each member request. -1 asks for the first page, and -1 coming back
     * from the server marks the last page. For example, a reply with next 20 makes the following
     * load-more send 20, and a reply with next -1 switches the footer to its no-more-data state.
     */
    private int next = -1;
    private String teamId;
    private String actionId;
    /**
     * Users currently ticked for deletion. These are the same UserBean instances held in the
     * adapter's data, because they are taken from getData() at tap time.
     */
    private List<UserBean> mDelUserBean = new ArrayList<>();
    private static String TEAM_ID = "teamId";
    /**
     * Placeholder only: initData overwrites it from the intent before any request is made.
     */
    private int mFromCode = 1000;
    /**
     * True after a refresh or search, so the next successful response clears the rows and the
     * selection instead of appending to them.
     */
    private boolean isRefresh = true;
    /**
     * Search term reused by refresh and load-more. searchUsers stores "0" here whenever the typed
     * key is empty.
     */
    private String search = "0";
    private SearchView mSearchMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delmember);
        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        mIvMemberBack = findViewById(R.id.iv_delmember_finish);
        mRecyclerView = findViewById(R.id.recyclerview);
        mSearchMember = findViewById(R.id.keyWord_member);
        mTvDelMember = findViewById(R.id.tv_delmember);
        // Opens the search field expanded when the screen appears rather than leaving it collapsed
        // as an icon.
        mSearchMember.setIconified(false);
        mSearchMember.onActionViewExpanded();
        mSearchMember.setIconifiedByDefault(true);
        mSearchMember.setSubmitButtonEnabled(false);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs after the views are found and the layout manager is set, because initData attaches
        // the adapter and fires the first request whose callback uses smartRefreshLayout.
        initData();
        mIvMemberBack.setOnClickListener(this);
        mTvDelMember.setOnClickListener(this);
        mSearchMember.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchUsers(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // the search request is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text reloads the unfiltered list straight away; non-empty text only
                // triggers a search on submit.
                if (TextUtils.isEmpty(newText)) {
                    searchUsers("");
                }
                return true;
            }
        });


    }

    private void initData() {
        // The adapter starts with no rows; the fetch callbacks fill it through addData.
        mAdatper = new GoDelMembersPicdapter(null);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdatper);

        mAdatper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the delete icon and the whole row toggle the selection. The toggled state
                // decides whether the user is added to or removed from mDelUserBean.
                if (view.getId() == R.id.iv_delaction || view.getId() == R.id.relayout_delusers) {
                    UserBean userBean = (UserBean) mAdatper.getData().get(position);
                    userBean.setSelected(!userBean.isSelected());
                    mAdatper.notifyItemChanged(position);
                    if (userBean.isSelected()) {
                        mDelUserBean.add(userBean);
                    } else {
                        mDelUserBean.remove(userBean);
                    }
                }
            }
        });
        // FROM picks the data source and defaults to team members when absent. A value matching
        // neither constant loads nothing.
        mFromCode = getIntent().getIntExtra("FROM", GOConstants.XHMEMBERS);
        if (mFromCode == GOConstants.XHMEMBERS) {
            teamId = getIntent().getStringExtra(TEAM_ID);
            getXHUsers(teamId, search);
        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
            actionId = getIntent().getStringExtra(ACTION_ID);
            getActionUsers(actionId, search);
        }
    }

    /**
     * Resets the cursor and raises isRefresh so the reply replaces the current rows, then stores
     * the key for later refresh and load-more calls. The request itself receives the raw key,
     * while later pages send the stored `search` value.
     */
    private void searchUsers(String searchKey) {
        next = -1;
        isRefresh = true;
        if (TextUtils.isEmpty(searchKey)) {
            search = "0";
        } else {
            search = searchKey;
        }
        if (mFromCode == GOConstants.XHMEMBERS) {
            // The id is read from the intent again, so the search targets the same team or action
            // as the first load.
            teamId = getIntent().getStringExtra(TEAM_ID);
            getXHUsers(teamId, searchKey);
        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
            actionId = getIntent().getStringExtra(ACTION_ID);
            getActionUsers(actionId, searchKey);
        }
    }


    /**
     * Fetches one page of team members starting at `next`. Only a body with code -1 is handled;
     * any other code or a failed call leaves the rows and the refresh indicators as they are.
     */
    private void getXHUsers(String teamid, String searchKey) {
        RestClient.api().getTeamUsers(GOConstants.vcode, teamid, searchKey, next).enqueue(new Callback<ReceiveData.TeamUsersResponse>() {

            @Override
            public void onResponse(Call<ReceiveData.TeamUsersResponse> call, Response<ReceiveData.TeamUsersResponse> response) {

                ReceiveData.TeamUsersResponse result = response.body();
                if (result != null && result.getCode() == -1) {
                    TeamUserBean teamuserbean = result.info;
                    // The cursor is stored before the refresh branch so the following load-more
                    // continues from this page.
                    next = teamuserbean.getNext();
                    if (isRefresh) {
                        isRefresh = false;
                        // Rows are about to be replaced, so the old selection is dropped, since it
                        // would otherwise point at users no longer shown.
                        mDelUserBean.clear();
                        mAdatper.getData().clear();
                        mAdatper.notifyDataSetChanged();
                        // Re-arms the load-more footer in case an earlier last page had switched
                        // it to no-more-data.
                        smartRefreshLayout.setNoMoreData(false);
                        smartRefreshLayout.finishRefresh();
                    }
                    // addData appends each page after the rows already shown; a refresh or search
                    // clears the list first.
                    mAdatper.addData(teamuserbean.getList());
                    // A cursor of -1 marks this as the last page.
                    if (next == -1) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }

            }


            @Override
            public void onFailure(Call<ReceiveData.TeamUsersResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Same page handling as getXHUsers, but against the action-member endpoint keyed by actionId.
     */
    private void getActionUsers(String actionId, String searchKey) {
        RestClient.api().getActionUsers(GOConstants.vcode, actionId, searchKey, next).enqueue(new Callback<ReceiveData.TeamUsersResponse>() {

            @Override
            public void onResponse(Call<ReceiveData.TeamUsersResponse> call, Response<ReceiveData.TeamUsersResponse> response) {

                ReceiveData.TeamUsersResponse result = response.body();
                if (result != null && result.getCode() == -1) {
                    TeamUserBean teamuserbean = result.info;
                    next = teamuserbean.getNext();
                    if (isRefresh) {
                        isRefresh = false;
                        mDelUserBean.clear();
                        mAdatper.getData().clear();
                        mAdatper.notifyDataSetChanged();
                        smartRefreshLayout.setNoMoreData(false);
                        smartRefreshLayout.finishRefresh();
                    }
                    mAdatper.addData(teamuserbean.getList());
                    if (next == -1) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }

            }


            @Override
            public void onFailure(Call<ReceiveData.TeamUsersResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delmember_finish) {
            finish();
        } else if (v.getId() == R.id.tv_delmember) {
            // Deleting needs at least one ticked user; otherwise the user is asked to pick one.
            if (mDelUserBean.size() > 0) {
                showDelUsers();
            } else {
                showToast("请选择需要删除的用户");
            }
        }
    }

    /**
     * Confirmation dialog. OK calls delUsers and then dismisses, Cancel only dismisses, and
     * setOutCancel(true) lets a tap outside close it too.
     */
    private void showDelUsers() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_delusers)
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
                                delUsers();
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setPosition(Gravity.CENTER)
                .setOutCancel(true)
                .setMargin(50)
                .show(getSupportFragmentManager());
    }

    /**
     * Serialises the whole selection with Gson and posts it to the team or action delete endpoint
     * chosen by mFromCode. Here success is code 1, unlike the -1 used by the list fetches. On
     * success the rows are removed and the selection emptied; otherwise the server message is
     * shown and the selection is kept.
     */
    private void delUsers() {
        String users = GsonHelper.getGson().toJson(mDelUserBean);
        if (mFromCode == GOConstants.XHMEMBERS) {
            RestClient.api().doDelTeamUser(GOConstants.vcode, teamId, users).enqueue(new Callback<BaseResponse20>() {
                @Override
                public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                    BaseResponse20 result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() == 1) {
                        showToast(result.getMsg());
                        // removeAll must run before mDelUserBean.clear(); in the other order there
                        // would be nothing left to remove.
                        mAdatper.getData().removeAll(mDelUserBean);
                        mAdatper.notifyDataSetChanged();
                        mDelUserBean.clear();
                    } else {
                        showToast(result.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse20> call, Throwable t) {
                }
            });
        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
            // Action branch: same handling as the team branch, but sent with actionId.
            RestClient.api().delActionUsers(GOConstants.vcode, actionId, users).enqueue(new Callback<BaseResponse20>() {
                @Override
                public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                    BaseResponse20 result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() == 1) {
                        showToast(result.getMsg());
                        mAdatper.getData().removeAll(mDelUserBean);
                        mAdatper.notifyDataSetChanged();
                        mDelUserBean.clear();
                    } else {
                        showToast(result.getMsg());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse20> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from the first page with the stored search term and replaces
        // the list.
        next = -1;
        isRefresh = true;
        if (mFromCode == GOConstants.XHMEMBERS) {
            getXHUsers(teamId, search);
        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
            getActionUsers(actionId, search);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more leaves `next` as the last response set it, so the next page is appended.
        if (mFromCode == GOConstants.XHMEMBERS) {
            getXHUsers(teamId, search);
        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
            getActionUsers(actionId, search);
        }
    }
}
