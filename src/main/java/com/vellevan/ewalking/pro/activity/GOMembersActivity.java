/*
 * Lists the members of either a team or an activity in a five-column grid, chosen by the "FROM"
 * intent extra, and pages through them with a server cursor. initData reads the extras and wires
 * the adapter. onResume resets the cursor and refresh flag and reloads, and the adapter's
 * load-more callback reaches loadMoreUsers, which clears the flag so the next response appends.
 * Both loaders share next, ISREFRESH and isAdmin: on the last page an admin gets an extra
 * placeholder tile at the end, and tapping that last tile opens GODelMembersActivity. Admins also
 * see a banner that opens GOCheckMembersActivity, with a pending-count badge in team mode.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoMembersPicdapter;
import com.vellevan.ewalking.pro.model.UserBean;
import com.vellevan.ewalking.pro.model.net.TeamUserBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.RxRecyclerViewDividerTool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 活动和向导下成员
 */

public class GOMembersActivity extends GOBaseActivity implements View.OnClickListener {

    private ImageView mIvMemberBack;
    private RecyclerView mRecyclerView;
    private GoMembersPicdapter mAdatper;
    private String teamId;
    private String actionId;
    public static String TEAM_ID = "teamId";
    public static String ACTION_ID = "actionId";
    /**
     * When true, the next page response replaces the adapter's data; when false, it is appended.
     * onResume sets it true and loadMoreUsers sets it false.
     */
    private boolean ISREFRESH = true;
    /**
     * Paging cursor passed with every member request. It is reset to -1 on each resume and
     * overwritten by the server's value after each page, where a returned -1 ends paging.
     */
    private int next = -1;
    //来自向导 还是 活动
    private int mFromCode = 1000;
    /**
     * Admin marker from the intent. Only the exact string "1" enables the review banner and the
     * trailing placeholder tile, and a missing extra (null) counts as not admin.
     */
    private String isAdmin;
    private RelativeLayout mRlAddmemberMsg;
    private TextView mTvUnReadNum;
    /**
     * When equal to GOConstants.DETAILS_TYPE_USER, the placeholder tile is never appended, even
     * for admins.
     */
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        initView();
    }

    private void initView() {
        mIvMemberBack = (ImageView) findViewById(R.id.iv_member_finish);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRlAddmemberMsg = (RelativeLayout) findViewById(R.id.rl_addmember_msg);
        mTvUnReadNum = (TextView) findViewById(R.id.tv_unreadnum);

        initData();
        mIvMemberBack.setOnClickListener(this);
        mRlAddmemberMsg.setOnClickListener(this);
    }

    private void initData() {
        isAdmin = getIntent().getStringExtra(GOConstants.ISADMIN);
        // A missing "FROM" extra falls back to team mode, and only the id matching the mode is
        // read, so the other id stays null.
        mFromCode = getIntent().getIntExtra("FROM", GOConstants.XHMEMBERS);
        mFlag = getIntent().getStringExtra("flag");
        if (mFromCode == GOConstants.XHMEMBERS) {
            teamId = getIntent().getStringExtra(TEAM_ID);
        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
            actionId = getIntent().getStringExtra(ACTION_ID);
        }

        // Starts with no data; the first rows arrive from the request made in onResume.
        mAdatper = new GoMembersPicdapter(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        mRecyclerView.addItemDecoration(new RxRecyclerViewDividerTool(getResources().getDimensionPixelSize(R.dimen.dimen20)));

        mRecyclerView.setAdapter(mAdatper);

        // Bound to mRecyclerView so the adapter fires this when the user scrolls to the end,
        // fetching the page at the stored cursor.
        mAdatper.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreUsers();
            }
        }, mRecyclerView);

        mAdatper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.riv_head) {
                    // The placeholder tile is only added last for admins, so the last position
                    // plus an admin check picks it out. For example, 12 members plus the tile give
                    // 13 items, and a tap at position 12 gives 12 + 1 == 13 and opens the delete
                    // screen with the same mode and id.
                    if (position + 1 == mAdatper.getData().size() && TextUtils.equals(isAdmin, "1")) {
                        Intent intent = new Intent(GOMembersActivity.this, GODelMembersActivity.class);
                        if (mFromCode == GOConstants.XHMEMBERS) {
                            intent.putExtra(TEAM_ID, teamId);
                            intent.putExtra("FROM", GOConstants.XHMEMBERS);
                        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
                            intent.putExtra(ACTION_ID, actionId);
                            intent.putExtra("FROM", GOConstants.ACTIONMEMBERS);
                        }
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on each resume, so the banner follows the isAdmin value read at creation.
        if (TextUtils.equals(isAdmin, "1")) {
            mRlAddmemberMsg.setVisibility(View.VISIBLE);
        } else {
            mRlAddmemberMsg.setVisibility(View.GONE);
        }

        // Runs on every resume, so returning from the delete or review screens reloads members
        // from the first page.
        next = -1;
        ISREFRESH = true;
        if (mFromCode == GOConstants.XHMEMBERS) {
            getXHUsers(teamId);

            // The pending-approval badge exists only in team mode, since it queries by teamId.
            getWaitAgreeCount();
        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
            getActionUsers(actionId);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_member_finish) {
            finish();
        } else if (view.getId() == R.id.rl_addmember_msg) {
            Intent intent = new Intent(this, GOCheckMembersActivity.class);
            if (mFromCode == GOConstants.XHMEMBERS) {
                intent.putExtra(TEAM_ID, teamId);
            } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
                intent.putExtra(ACTION_ID, actionId);
            }
            intent.putExtra("FROM", mFromCode);
            startActivity(intent);
            // The badge is cleared as soon as the review screen opens; the count is fetched again
            // on the next resume.
            mTvUnReadNum.setText("");
            mTvUnReadNum.setVisibility(View.GONE);
        }
    }

    private void loadMoreUsers() {
        // Marks the coming response as a continuation so getXHUsers or getActionUsers append
        // instead of replace.
        ISREFRESH = false;
        if (mFromCode == GOConstants.XHMEMBERS) {
            getXHUsers(teamId);

        } else if (mFromCode == GOConstants.ACTIONMEMBERS) {
            getActionUsers(actionId);
        }
    }

    /**
     * 某积分赛 某个队成员
     */

    private void getXHUsers(String id) {
        // The list is replaced on a refresh and appended on a load-more.
        RestClient.api().getTeamUsers(GOConstants.vcode, id, null, next).enqueue(new Callback<ReceiveData.TeamUsersResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamUsersResponse> call, Response<ReceiveData.TeamUsersResponse> response) {
                ReceiveData.TeamUsersResponse body = response.body();
                // A code of 0 or a missing body is treated as a failed request and the current
                // list is kept.
                if (body == null || body.getCode() == 0) {
                    return;
                }
                TeamUserBean info = body.info;
                if (ISREFRESH) {
                    mAdatper.setNewData(info.getList());
                } else {
                    mAdatper.addData(info.getList());
                }
                // Saved before the end check so the next load-more continues from the server's
                // cursor.
                next = info.getNext();
                if (info.getNext() == -1) {
                    // On the last page, an admin outside the user-details flag gets a placeholder
                    // UserBean with id 0 and "default" name and icon appended after the real
                    // members. This is the tile the child-click listener treats as the entry to
                    // the delete screen.
                    if (!TextUtils.equals(mFlag, GOConstants.DETAILS_TYPE_USER)) {
                        if(TextUtils.equals(isAdmin, "1")) {
                            mAdatper.loadMoreEnd(true);
                            UserBean userBean = new UserBean();
                            userBean.setIcon("default");
                            userBean.setId(0);
                            userBean.setName("default");
                            mAdatper.addData(userBean);
                        }
                    }
                    // With true, the adapter hides its end footer and stops asking for more pages.
                    mAdatper.loadMoreEnd(true);
                } else {
                    // Re-arms the load-more listener so scrolling to the end requests the next
                    // cursor.
                    mAdatper.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.TeamUsersResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as getXHUsers but queried by activity id, with the same replace-or-append, cursor
     * and placeholder handling.
     */
    private void getActionUsers(String id) {
        RestClient.api().getActionUsers(GOConstants.vcode, id, "0", next).enqueue(new Callback<ReceiveData.TeamUsersResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamUsersResponse> call, Response<ReceiveData.TeamUsersResponse> response) {
                ReceiveData.TeamUsersResponse body = response.body();
                if (body == null || body.getCode() == 0) {
                    return;
                }
                TeamUserBean info = body.info;
                if (ISREFRESH) {
                    mAdatper.setNewData(info.getList());
                } else {
                    mAdatper.addData(info.getList());
                }
                next = info.getNext();
                if (info.getNext() == -1) {
                    if (!TextUtils.equals(mFlag, GOConstants.DETAILS_TYPE_USER)) {
                        if(TextUtils.equals(isAdmin, "1")) {
                            mAdatper.loadMoreEnd(true);
                            UserBean userBean = new UserBean();
                            userBean.setIcon("default");
                            userBean.setId(0);
                            userBean.setName("default");
                            mAdatper.addData(userBean);
                        }
                    }
                    mAdatper.loadMoreEnd(true);
                } else {
                    mAdatper.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.TeamUsersResponse> call, Throwable t) {

            }
        });
    }

    private void getWaitAgreeCount() {
        // Asks for the team's members awaiting approval and uses only the returned count for the
        // badge on the review banner.
        RestClient.api().getWaitCheckOfTeamUsers(GOConstants.vcode, teamId, null, 2, next).enqueue(new Callback<ReceiveData.TeamUsersResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamUsersResponse> call, Response<ReceiveData.TeamUsersResponse> response) {
                ReceiveData.TeamUsersResponse body = response.body();
                // A missing body or code 0 hides the badge rather than keeping a stale number.
                if (body == null || body.getCode() == 0) {
                    mTvUnReadNum.setVisibility(View.GONE);
                    return;
                }
                TeamUserBean info = body.info;
                // Any count above 0 is shown as its number, so 3 shows "3"; 0 or less hides the
                // badge.
                if (info.getCount() > 0) {
                    mTvUnReadNum.setVisibility(View.VISIBLE);
                    mTvUnReadNum.setText(String.valueOf(info.getCount()));
                } else {
                    mTvUnReadNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.TeamUsersResponse> call, Throwable t) {

            }
        });
    }
}
