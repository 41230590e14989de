/*
 * Activity detail screen for a participant. The ActionBean passed in the intent is shown at once,
 * then onResume re-fetches it and setData redraws. Join, quit and pay all decide from the same
 * fields (status, isJoin, price, is_paid). A successful join or quit re-fetches the detail, so the
 * buttons follow the server.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.JoinAction;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 活动详情(参与者): 查看活动, 报名(收费活动先支付)或退出, 签到, 查看相册.
 */
public class GOActionDetailsActivity extends GOBaseActivity implements View.OnClickListener {
    /**
     * Starts as the bean from the intent and is replaced by each accepted detail response.
     */
    private ActionBean mActionBean;
    private Button mJoinBtn;
    private Button mSignBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_action_member_detail);
        setTitleTextView(getString(R.string.action_detail_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(this);
        mJoinBtn = (Button) findViewById(R.id.action_detail_join_btn);
        mSignBtn = (Button) findViewById(R.id.action_detail_sign_btn);
        mJoinBtn.setOnClickListener(this);
        mSignBtn.setOnClickListener(this);
        findViewById(R.id.action_detail_album_tv).setOnClickListener(this);

        // Requires a bundle extra holding a parcelable under bean; without the bundle this call
        // throws.
        mActionBean = getIntent().getBundleExtra("bundle").getParcelable("bean");
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 支付、签到回来后刷新报名状态
        netActionDetail();
    }

    private void setData() {
        ActionBean bean = mActionBean;
        SpecialUtil.setActionImageView(this, bean.getIcon_url(), (ImageView) findViewById(R.id.action_detail_pic_iv));
        setText(R.id.action_detail_title_tv, bean.getTitle());
        setText(R.id.action_detail_team_tv, "发起协会:" + bean.getTeam_name());
        String[] status = {"待开始", "已开始", "已结束"};
        // Status 0, 1 and 2 index the labels, so 1 shows 已开始; any other value shows blank.
        setText(R.id.action_detail_status_tv, bean.getStatus() >= 0 && bean.getStatus() < 3 ? status[bean.getStatus()] : "");
        setText(R.id.action_detail_time_tv, bean.getStart_at() + " 至 " + bean.getEnd_at());
        setText(R.id.action_detail_last_tv, "报名截止:" + bean.getLast_at());
        setText(R.id.action_detail_address_tv, bean.getAddress() + (TextUtils.isEmpty(bean.getFull_address()) ? "" : " " + bean.getFull_address()));
        // Example: 12 users with a max of 30 shows 已报名 12/30 人, while a max of 0 drops the limit
        // and shows 已报名 12 人.
        setText(R.id.action_detail_users_tv, "已报名 " + bean.getUsers() + (bean.getMax_users() > 0 ? "/" + bean.getMax_users() : "") + " 人");
        setText(R.id.action_detail_price_tv, isPaidAction() ? "报名费" + bean.getPrice() + "元" : "免费");
        setText(R.id.action_detail_desc_tv, bean.getDescription());

        // Text precedence is ended, then joined, then paid but unpaid, then free join. onClick
        // follows the same order, so both must change together.
        mJoinBtn.setEnabled(bean.getStatus() != 2);
        if (bean.getStatus() == 2) {
            mJoinBtn.setText("活动已结束");
        } else if (bean.getIsJoin() == 1) {
            mJoinBtn.setText("退出活动");
        } else if (isPaidAction() && bean.getIs_paid() != 1) {
            mJoinBtn.setText("支付报名");
        } else {
            mJoinBtn.setText("报名参加");
        }
        // 签到方式 1:地理位置 3:地理位置和二维码, 报名后才能签到
        boolean canSign = bean.getIsJoin() == 1 && bean.getStatus() != 2 && (bean.getSign_mode() == 1 || bean.getSign_mode() == 3);
        mSignBtn.setVisibility(canSign ? View.VISIBLE : View.GONE);
    }

    private boolean isPaidAction() {
        // Empty, 0 or 0.00 counts as free; any positive number counts as paid.
        return !TextUtils.isEmpty(mActionBean.getPrice()) && Double.parseDouble(mActionBean.getPrice()) > 0;
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_title_left_layout) {
            finish();
        } else if (id == R.id.action_detail_album_tv) {
            Intent intent = new Intent(this, GOActionPicsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("actionBean", mActionBean);
            intent.putExtra("bundle", bundle);
            intent.putExtra(GOConstants.PICTYPE, GOConstants.ACTIONPICS);
            // Marks the album as opened by a member, not a manager.
            intent.putExtra("flag", GOConstants.DETAILS_TYPE_USER);
            startActivity(intent);
        } else if (id == R.id.action_detail_sign_btn) {
            Intent intent = new Intent(this, GOActionSignInLocationActivity.class);
            intent.putExtra(GOConstants.IntentKey.Intent_Key_Activity_Action_Bean, mActionBean);
            startActivity(intent);
        } else if (id == R.id.action_detail_join_btn) {
            // Joined users quit even if the activity is paid; for an unpaid paid activity, the
            // payment screen opens instead of a direct join.
            if (mActionBean.getIsJoin() == 1) {
                netQuitAction();
            } else if (isPaidAction() && mActionBean.getIs_paid() != 1) {
                Intent intent = new Intent(this, GOActionPayActivity.class);
                intent.putExtra(GOConstants.IntentKey.Intent_Key_Activity_Action_Bean, mActionBean);
                startActivity(intent);
            } else {
                netJoinAction();
            }
        }
    }

    private void netActionDetail() {
        if (!Device.hasInternet(this)) {
            // When offline or on failure, the screen silently keeps the bean it already shows.
            return;
        }
        RestClient.api().getActionDetail(GOConstants.vcode, String.valueOf(mActionBean.getId())).enqueue(new Callback<ActionBean>() {
            @Override
            public void onResponse(Call<ActionBean> call, Response<ActionBean> response) {
                // Only a non-null body with a non-zero code replaces the bean and redraws.
                if (response.body() != null && response.body().getCode() != 0) {
                    mActionBean = response.body();
                    setData();
                }
            }

            @Override
            public void onFailure(Call<ActionBean> call, Throwable t) {
            }
        });
    }

    private void netJoinAction() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api().doJoinAction(GOConstants.vcode, String.valueOf(mActionBean.getId())).enqueue(new Callback<JoinAction>() {
            @Override
            public void onResponse(Call<JoinAction> call, Response<JoinAction> response) {
                dismissAnimationProgressBar();
                // A null body, for example from an error status, only hides the spinner and shows
                // no message.
                if (response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    showToast("报名成功");
                    // Re-fetching instead of editing the bean locally lets the server decide the
                    // new button state and user count.
                    netActionDetail();
                } else {
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<JoinAction> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    private void netQuitAction() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        RestClient.api().doQuitAction(GOConstants.vcode, String.valueOf(mActionBean.getId())).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                dismissAnimationProgressBar();
                if (response.body() == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    showToast("已退出活动");
                    // The refresh redraws the join button back to its join or pay text.
                    netActionDetail();
                } else {
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast(R.string.loading_server_failure);
            }
        });
    }
}
