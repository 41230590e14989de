/*
 * Shows team members awaiting approval in a five-column grid and lets an admin approve or reject a
 * selection of them at once. The list is paged: getXHUsers fetches from the cursor in next,
 * replaces the data for the first page and appends afterwards, and the adapter's load-more
 * callback repeats the fetch. Tapping a member's check view puts it into both mSelectedUserId,
 * which is sent with the request, and mAgreeUserBean, whose beans are removed from the grid after
 * success. The refuse and pass buttons share one confirmation dialog, whose OK calls checkVerify
 * with verify type "2" or "3".
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoCheckMembersPicdapter;
import com.vellevan.ewalking.pro.model.UserBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.TeamUserBean;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.RxRecyclerViewDividerTool;
import com.vellevan.ewalking.pro.widget.dialog.BaseNiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.NiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.ViewConvertListener;
import com.vellevan.ewalking.pro.widget.dialog.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GOCheckMembersActivity extends GOBaseActivity implements View.OnClickListener {

    private ImageView mIvMemberBack;
    private RecyclerView mRecyclerView;
    private GoCheckMembersPicdapter mAdatper;
    /**
     * Sent as the page cursor, and -1 also comes back from the server when no pages remain.
     * Because of this, any fetch made after the last page would replace the list instead of
     * appending to it.
     */
    private int next = -1;//刷新的起点，初始化为-1
    private String isAdmin;
    private String teamId;
    public static String TEAM_ID = "teamId";
    /**
     * Overwritten in initData; when the intent has no "FROM" extra it falls back to
     * GOConstants.XHMEMBERS.
     */
    private int mFromCode = 1000;
    private TextView mTvRefuseMember;
    private TextView mTvPassMember;
    /**
     * Keys have the form user_ids[<id>] with the id as value; for id 42 the entry is
     * "user_ids[42]" → "42". Selecting the same user again therefore overwrites one entry. Always
     * changed together with mAgreeUserBean.
     */
    private HashMap<String,String> mSelectedUserId = new HashMap<>();
    private List<UserBean> mAgreeUserBean = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkmember);
        initView();
    }

    private void initView() {
        mIvMemberBack = findViewById(R.id.iv_member_finish);
        mRecyclerView = findViewById(R.id.recyclerview);
        mTvRefuseMember = findViewById(R.id.tv_refuse_member);
        mTvPassMember = findViewById(R.id.tv_pass_member);
        initData();

        mIvMemberBack.setOnClickListener(this);
        mTvRefuseMember.setOnClickListener(this);
        mTvPassMember.setOnClickListener(this);
    }

    private void initData() {
        // If reading the extras throws, the trace is printed and teamId stays null.
        try {
            isAdmin = getIntent().getStringExtra(GOConstants.ISADMIN);
            mFromCode = getIntent().getIntExtra("FROM", GOConstants.XHMEMBERS);
            if (mFromCode == GOConstants.XHMEMBERS){
                teamId = getIntent().getStringExtra(TEAM_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts with no data; the first getXHUsers response fills it.
        mAdatper = new GoCheckMembersPicdapter(null);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView.addItemDecoration(new RxRecyclerViewDividerTool(getResources().getDimensionPixelSize(R.dimen.dimen20)));
        mRecyclerView.setAdapter(mAdatper);
        mAdatper.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreUsers();
            }
        }, mRecyclerView);
        mAdatper.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the check view toggles selection; taps on other child views are ignored.
                // The bean's flag is flipped first, so isSelected() below reads the new state.
                if (view.getId() == R.id.srl_check){
                    UserBean userBean = mAdatper.getData().get(position);
                    userBean.setSelected(!userBean.isSelected());
                    mAdatper.notifyItemChanged(position);
                    if (userBean.isSelected()){
                        mSelectedUserId.put("user_ids[" + userBean.getId()+"]",String.valueOf(userBean.getId()));
                        mAgreeUserBean.add(userBean);
                    }else{
                        mSelectedUserId.remove("user_ids[" + userBean.getId()+"]");
                        mAgreeUserBean.remove(userBean);
                    }

                }
            }
        });
        // Any other FROM code leaves teamId null and loads nothing, and load-more fetches nothing
        // either.
        if (mFromCode == GOConstants.XHMEMBERS){
            getXHUsers(teamId);
        }
    }

    private void loadMoreUsers() {
        if (mFromCode == GOConstants.XHMEMBERS){
            getXHUsers(teamId);
        }
    }

    private void getXHUsers(String teamId) {
        // Passes the current cursor; the null and 2 arguments are sent as given.
        Call<ReceiveData.TeamUsersResponse> request = RestClient.api().getWaitCheckOfTeamUsers(GOConstants.vcode, teamId, null, 2, next);
        request.enqueue(new Callback<ReceiveData.TeamUsersResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.TeamUsersResponse> call, Response<ReceiveData.TeamUsersResponse> response) {
                ReceiveData.TeamUsersResponse teamUsersResponse = response.body();
                // A code of 0 counts as failure: the list and the load-more footer are left
                // unchanged.
                if (teamUsersResponse != null && teamUsersResponse.getCode() != 0) {
                    TeamUserBean teamUserBean = teamUsersResponse.info;
                    if (next == -1) {
                        mAdatper.setNewData(teamUserBean.getList());
                    } else {
                        mAdatper.addData(teamUserBean.getList());
                    }
                    // The cursor is stored before the end check so the next load-more continues
                    // from it. For example, next returned as 20 gives loadMoreComplete and the
                    // following fetch sends 20; -1 ends paging.
                    next = teamUserBean.getNext();
                    if (teamUserBean.getNext() == -1) {
                        mAdatper.loadMoreEnd(true);//true is gone, false is visible
                    } else {
                        mAdatper.loadMoreComplete();
                    }
                }
            }

            // Failures are ignored, so no message is shown.
            @Override
            public void onFailure(Call<ReceiveData.TeamUsersResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_member_finish){
            finish();
        }else if (view.getId() == R.id.tv_refuse_member){//拒绝成员
            // Both actions need at least one selected member; otherwise only a toast appears.
            if (mSelectedUserId.size() > 0){
                showRefuseDialog("refuseofteamusers");
            }else {
                showToast("请选择要拒绝的用户");
            }
        }else if (view.getId() == R.id.tv_pass_member){//通过成员
            if (mSelectedUserId.size() > 0){
                showRefuseDialog("passofteamusers");
            }else {
                showToast("请选择要同意的用户");
            }
        }
    }

    /**
     * The type string picks both the dialog text and the verify code. A string other than the two
     * handled ones leaves the text unset, and OK only dismisses the dialog.
     */
    private void showRefuseDialog(final String type) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_refusemember)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView tvContent = holder.getView(R.id.tv_diaog_content);
                        TextView tvCancel = holder.getView(R.id.tv_cancel);
                        TextView tvOk = holder.getView(R.id.tv_ok);
                        if (TextUtils.equals(type,"refuseofteamusers")){
                            tvContent.setText(getResources().getString(R.string.string_refuse_joininteam));
                        }else if (TextUtils.equals(type,"passofteamusers")){
                            tvContent.setText(getResources().getString(R.string.string_agree_joininteam));
                        }

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.equals(type,"refuseofteamusers")){
                                    // "2" rejects and "3" approves. The dialog closes right after
                                    // the call is queued, and the result arrives later in
                                    // checkVerify's callback.
                                    checkVerify(teamId,"2");
                                }else if (TextUtils.equals(type,"passofteamusers")){
                                    checkVerify(teamId,"3");
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                }).setPosition(Gravity.CENTER)
                .setOutCancel(true)
                .setMargin(50)
                .show(getSupportFragmentManager());
    }

    private void checkVerify(String teamId, String verifyType) {

        // The whole selection map is sent as request parameters, one entry per selected user.
        Call<BaseResponse20> request = RestClient.api().getTeamUsersVerify(GOConstants.vcode, teamId, verifyType, mSelectedUserId);
        request.enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 baseResponse20 = response.body();
                // An empty body returns without a message and keeps the selection.
                if (baseResponse20 == null) {
                    return;
                }
                // On code 1 the selected beans are removed from the adapter data for both approve
                // and reject. notifyDataSetChanged is used because the removed rows can be
                // anywhere in the grid. Both selection collections are then cleared so they stay
                // in step.
                if (baseResponse20.getCode() == 1){
                    showToast("审核成功");
                    mAdatper.getData().removeAll(mAgreeUserBean);
                    mAdatper.notifyDataSetChanged();
                    mSelectedUserId.clear();
                    mAgreeUserBean.clear();
                }else {
                    // On any other code the server's message is shown and the selection is kept,
                    // so the user can retry.
                    showToast(baseResponse20.getMsg());
                }
            }

            // Transport failures are ignored; the selection remains as it was.
            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {

            }
        });
    }
}
