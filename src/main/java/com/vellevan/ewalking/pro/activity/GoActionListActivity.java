/*
 * Shows a team's actions in a list with pull-to-refresh and pull-to-load, and lets the user open
 * or delete them. The launching intent's "bundle" extra supplies a flag and a team id. The flag
 * picks the detail screen and is passed to the adapter, and the team id goes with every list
 * request. Each resume runs onRefresh, which resets the page cursor and marks the next reply to
 * replace the rows, while onLoadMore resends the cursor the previous reply returned. The adapter
 * gets the handler, and a message with what 1 and an INDEX position opens a confirm dialog whose
 * OK button sends the delete request and drops the row on success.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GoActionListAdapter;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.ActionResponse;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DateFormat;
import com.vellevan.ewalking.pro.widget.XListView;
import com.vellevan.ewalking.pro.widget.dialog.BaseNiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.NiceDialog;
import com.vellevan.ewalking.pro.widget.dialog.ViewConvertListener;
import com.vellevan.ewalking.pro.widget.dialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoActionListActivity extends GOBaseActivity implements
        XListView.IXListViewListener, View.OnClickListener {

    /**
     * Key under which the handler reads the tapped row's index from a message's data Bundle.
     */
    public static String INDEX = "index";
    private ImageView mIvActionListBack;
    private XListView mXListView;
    private RelativeLayout mMessageEmptyXHMangeLayout;
    private GoActionListAdapter mAdatper;
    /**
     * Page cursor for each list request: onRefresh resets it to -1, each reply with info
     * overwrites it, and a returned -1 turns load-more off.
     */
    private int next = -1;
    /**
     * Backing list shared with the adapter; it is changed in place and then notifyDataSetChanged
     * is called, so it must not be reassigned.
     */
    private List<ActionBean> mDataActionBeans = new ArrayList<>();
    /**
     * Set by onRefresh and cleared by the first reply with info, which empties the list before
     * adding rows, so a refresh replaces rather than appends.
     */
    private boolean isrefresh = false;
    /**
     * Flag from the launching bundle; when it equals GOConstants.DETAILS_TYPE_MANAGER, taps open
     * GODelActionDetailsActivity, otherwise GOActionDetailsActivity.
     */
    private String mFlag;
    private int isAdmin;
    private String teamId;
    /**
     * Action picked through the handler; doDelAction sends its id and, on success, removes this
     * same object from the list.
     */
    private ActionBean mActionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actionlist);
        initView();
    }

    private void initView() {
        mIvActionListBack = (ImageView) findViewById(R.id.iv_actionlist_finish);
        mXListView = (XListView)findViewById(R.id.list_actionlist);
        mMessageEmptyXHMangeLayout = (RelativeLayout) findViewById(R.id.message_empty_xhmange_layout);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setXListViewListener(this);
        mXListView.setRefreshTime(DateFormat.now2());
        // Runs after the list view is found, because it sets the adapter on mXListView.
        initData();
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions run one ahead of the data, so position i maps to index i - 1 and
                // position 1 is the first action.
                ActionBean item = mDataActionBeans.get(i - 1);
                if (TextUtils.equals(mFlag, GOConstants.DETAILS_TYPE_MANAGER)) {//管理我的活动

                    Intent intent = new Intent(GoActionListActivity.this, GODelActionDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The action travels as a Parcelable under "bean" inside a Bundle put as the
                    // "bundle" extra.
                    bundle.putParcelable("bean", item);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }else{//我发布的活动
                    Intent intent = new Intent(GoActionListActivity.this, GOActionDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", item);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
        mIvActionListBack.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The launching intent must carry a "bundle" extra holding "flag" and "team_id"; without
        // that extra, bundle is null and getString fails.
        Bundle bundle = intent.getBundleExtra("bundle");
        mFlag = bundle.getString("flag");
        teamId = bundle.getString("team_id");
        mAdatper = new GoActionListAdapter(
                this, mDataActionBeans, mFlag, handler);
        mXListView.setAdapter(mAdatper);
        // The empty layout starts hidden, and nothing in this class shows it again.
        mMessageEmptyXHMangeLayout.setVisibility(View.GONE);
    }

    /**
     * Receives messages posted through the adapter; getData creates an empty Bundle when none is
     * attached, so a message without INDEX reads index 0.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundles = msg.getData();
            int index = bundles.getInt(INDEX);
            switch (msg.what){
                // what 1 asks for deletion: the row at index is stored in mActionBean before the
                // dialog opens, because the dialog's OK handler reads it.
                case 1:
                    mActionBean = mDataActionBeans.get(index);
                    showDelActionDialog();

                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume performs the first load and reloads the rows after a return
        // from a detail screen.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // -1 asks for the first page, and isrefresh makes the reply replace the current rows.
        next = -1;
        isrefresh = true;
        getActivityListOfTeam();
        mXListView.setRefreshTime(DateFormat.now2());
    }

    @Override
    public void onLoadMore() {
        // Resends the cursor from the last reply with info and leaves isrefresh untouched, so rows
        // are appended.
        getActivityListOfTeam();
    }

    /*
    获得队组里的活动列表
    */
    private void getActivityListOfTeam() {
        // Requests one page for teamId starting at next; the callback updates the cursor, the rows
        // and the pull states.
        RestClient.api().getActionListOfTeam(GOConstants.vcode, teamId, next).enqueue(new Callback<ReceiveData.ActionListResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.ActionListResponse> call, Response<ReceiveData.ActionListResponse> response) {
                ReceiveData.ActionListResponse responseData = response.body();
                // A null body, such as on an HTTP error, or a null info leaves the list unchanged
                // and ends the pulls as a failure does.
                ActionResponse info = responseData == null ? null : responseData.info;
                if (info != null) {
                    isAdmin = info.getIsAdmin();
                    next = info.getNext();
                    // Clearing only once the reply arrives keeps the old rows on screen while a
                    // refresh is in flight.
                    if (isrefresh) {
                        mDataActionBeans.clear();
                        isrefresh = false;
                    }
                    // next picks the footer state: -1 ends the refresh and turns load-more off, 1
                    // empties the list again and turns load-more on, and any other value, such as
                    // 5, only stops the load-more animation.
                    if (next == -1) {
                        mXListView.stopRefresh();
                        mXListView.setPullLoadEnable(false);
                    } else if (next == 1) {
                        mDataActionBeans.clear();
                        mXListView.setPullLoadEnable(true);
                        mXListView.stopRefresh();
                    } else {
                        mXListView.stopLoadMore();
                    }
                    // A null list, as for a team with no actions, adds nothing.
                    if (info.getList() != null) {
                        mDataActionBeans.addAll(info.getList());
                    }
                    mAdatper.notifyDataSetChanged();
                } else {
                    // onFailure does not read its Throwable, so passing null works.
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<ReceiveData.ActionListResponse> call, Throwable t) {
                // Both animations are stopped because the failure may end either a refresh or a
                // load-more; next and the rows stay as they were.
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_actionlist_finish://返回
                finish();
                break;
        }
    }
    /**
     * Confirmation for deleting mActionBean: Cancel only dismisses, and OK starts doDelAction and
     * dismisses without waiting for the reply. The dialog is centred with a margin of 50 and
     * closes on an outside touch.
     */
    private void showDelActionDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_delaction)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView tvCancel = holder.getView(R.id.tv_cancel);
                        TextView tvOk = holder.getView(R.id.tv_ok);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doDelAction();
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

    /*
    删除活动
    */
    private void doDelAction() {
        // mActionBean must be set by the handler first; its id is sent as a string.
        RestClient.api().doDelAction(GOConstants.vcode, String.valueOf(mActionBean.getId()))
                .enqueue(new Callback<BaseResponse20>() {
                    @Override
                    public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                        BaseResponse20 body = response.body();
                        // A missing body, such as on an HTTP error, returns here with no toast and
                        // the row stays.
                        if (body == null) {
                            return;
                        }
                        // Code 1 means deleted, and the row is removed by matching the stored
                        // bean; any other code shows the server's message.
                        if (body.getCode() == 1){
                            showToast("删除成功");
                            mDataActionBeans.remove(mActionBean);
                            mAdatper.notifyDataSetChanged();
                        }else{
                            showToast(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse20> call, Throwable t) {

                    }
                });
    }
}
