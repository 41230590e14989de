/*
 * Shows a read-only preview of an event built on an earlier screen and, when the user presses
 * send, posts it to the server. onCreate binds the views, then reads an ActionBean and a reminder
 * text from the intent's "bundle" extra and fills the preview; the bean's values are also copied
 * into string and int fields. Pressing send rebuilds the three times from the displayed text, then
 * createActivity passes those fields plus fee and sign-in settings from the bean to the create
 * call. A reply with code 1 sets RESULT_OK and closes the screen; the other three buttons just
 * close it.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.ActionBean;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GOCreateActionEditorActivity extends GOBaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private ImageView mIvActionPic;
    private TextView mTvXHName, mTvXHTitle, mTvActionStartTime, mTvActionEndTime,
            mTvActionAddress, mTvActionLastTime, mTvActionWarmTime, mTvActionDesc;
    private TextView mTvEditAction, mTvActionCancel, mTvSendAction;
    private LinearLayout mLinearWarm;
    /**
     * Copies of the bean's values that createActivity sends; the three times and the description
     * are replaced from the displayed text just before sending.
     */
    private String actionTitle, actionStartTime, actionEndTime, actionLastTime, actionDesc,
            warmdesc, actionpic, address, fullAddress, maxUsers;
    /**
     * Team id and reminder index taken from the bean, both sent to the server as strings.
     */
    private int warmIndex, XieHuiIndex;
    private ActionBean actionBean;

    private ImageView mIsComeInAll;

    private TextView mPayNumber;
    private TextView mSignInTypeContent;
    private View mSignInTypeView;
    /**
     * 1 when the bean's price parses above zero, otherwise 0; sent to the server as the pay flag.
     */
    private int mIsPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createactioneditor);
        initView();
    }

    /**
     * Looks up every view and wires the four buttons to onClick before initData runs, since
     * initData writes into these views.
     */
    private void initView(){

        mIvBack = (ImageView) findViewById(R.id.iv_editaction_finish);
        mIvActionPic = (ImageView) findViewById(R.id.iv_actionpic);
        mTvXHName = (TextView) findViewById(R.id.tv_xhname);
        mTvXHTitle = (TextView) findViewById(R.id.tv_title);
        mLinearWarm = (LinearLayout) findViewById(R.id.ll_warm);
        mTvActionStartTime = (TextView) findViewById(R.id.tv_action_starttime);
        mTvActionEndTime = (TextView) findViewById(R.id.tv_action_endtime);
        mTvActionAddress = (TextView) findViewById(R.id.tv_action_address);
        mTvActionLastTime = (TextView) findViewById(R.id.tv_action_lasttime);
        mTvActionWarmTime = (TextView) findViewById(R.id.tv_action_warmtime);
        mTvActionDesc = (TextView) findViewById(R.id.tv_action_desc);

        mTvEditAction = (TextView) findViewById(R.id.btn_edit_action);
        mTvActionCancel = (TextView) findViewById(R.id.btn_cancel_action);
        mTvSendAction = (TextView) findViewById(R.id.btn_send_action);

        mIsComeInAll = (ImageView) findViewById(R.id.iv_is_come_in_all);
        mPayNumber = (TextView) findViewById(R.id.tv_pay_number);
        mSignInTypeContent = (TextView) findViewById(R.id.tv_sign_in_type);
        mSignInTypeView = findViewById(R.id.ll_sign_in);

        mIvBack.setOnClickListener(this);
        mTvEditAction.setOnClickListener(this);
        mTvActionCancel.setOnClickListener(this);
        mTvSendAction.setOnClickListener(this);

        initData();
    }

    private void initData(){
        // The caller must pass a "bundle" extra holding the bean under "actionBean" and,
        // optionally, "warmdesc"; a null bean leaves the views as laid out and the copied fields
        // unset.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        actionBean = bundle.getParcelable("actionBean");
        if (actionBean != null){

            actionpic = actionBean.getIcon_url();
            SpecialUtil.setActionImageView(this, actionpic, mIvActionPic);

            mTvXHName.setText("发起协会:" + actionBean.getTeam_name());
            actionTitle = actionBean.getTitle();
            actionStartTime = actionBean.getStart_at();
            actionEndTime = actionBean.getEnd_at();
            actionLastTime = actionBean.getLast_at();
            actionDesc = actionBean.getDescription();
            address = actionBean.getAddress();
            fullAddress = actionBean.getFull_address();
            // max_users is turned into text here because createActivity sends it as a string, e.g.
            // 30 becomes "30".
            maxUsers = String.valueOf(actionBean.getMax_users());
            XieHuiIndex = actionBean.getTeam_id();
            warmIndex = actionBean.getInform();
            // The reminder description comes from the bundle itself, not from the bean; an empty
            // or missing one hides the whole reminder row.
            warmdesc = bundle.getString("warmdesc");

            mTvXHTitle.setText(actionTitle);
            mTvActionStartTime.setText(actionStartTime);
            mTvActionEndTime.setText(actionEndTime);
            mTvActionLastTime.setText(actionLastTime);
            mTvActionAddress.setText(address);
            if (TextUtils.isEmpty(warmdesc)){
                mLinearWarm.setVisibility(View.GONE);
            }else {
                mTvActionWarmTime.setText(warmdesc);
            }

            mTvActionDesc.setText(actionDesc);
            // An if_all_user value of 1 shows the marker image; any other value hides it.
            if (actionBean.getIf_all_user() == 1) {
                mIsComeInAll.setVisibility(View.VISIBLE);
            } else {
                mIsComeInAll.setVisibility(View.GONE);
            }
            Log.e("testme", "money :" + actionBean.getPrice() + " 签到方式: " + actionBean.getSign_mode());
            // The fee block shows only for a non-empty price that parses above zero; "20" shows
            // the fee and sign-in mode and sets mIsPay to 1, while "0" or an empty price hides the
            // fee, the sign-in row and its tip and sets mIsPay to 0.
            if (!TextUtils.isEmpty(actionBean.getPrice())
                    && Double.parseDouble(actionBean.getPrice()) > 0) {
                mPayNumber.setText("报名费" + actionBean.getPrice() + "元");
                String signInType = "";
                // Sign mode 1 is location with the bean's max_distance in metres, 2 is QR code,
                // and 3 is both; any other value leaves the sign-in text empty.
                if (actionBean.getSign_mode() == 1) {
                    signInType = "地理位置(范围" + actionBean.getMax_distance() + "米)";
                } else if (actionBean.getSign_mode() == 2) {
                    signInType = "二维码";
                } else if (actionBean.getSign_mode() == 3) {
                    signInType = "地理位置和二维码(范围" + actionBean.getMax_distance() + "米)";
                }
                mSignInTypeContent.setText(signInType);
                mIsPay = 1;
            } else {
                mIsPay = 0;
                mPayNumber.setVisibility(View.GONE);
                mSignInTypeView.setVisibility(View.GONE);
                findViewById(R.id.tv_sign_in_tip).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back, edit and cancel all close the screen without setting a result; only send calls the
        // server.
        if (v.getId() == R.id.iv_editaction_finish){
            this.finish();
        }else if (v.getId() == R.id.btn_edit_action){
            this.finish();
        }else if (v.getId() == R.id.btn_cancel_action){
            this.finish();
        }else if (v.getId() == R.id.btn_send_action){

            // Converts the display format back to the request format. These fields are overwritten
            // in place, so the conversion always reads the displayed text, which keeps the display
            // pattern on every press of send.
            actionStartTime = TimeUtil.getTime7(TimeUtil.getStringToDate(
                    mTvActionStartTime.getText().toString(), "yyyy年MM月dd日 HH:mm"));
            actionEndTime = TimeUtil.getTime7(TimeUtil.getStringToDate(
                    mTvActionEndTime.getText().toString(), "yyyy年MM月dd日 HH:mm"));
            actionLastTime = TimeUtil.getTime7(TimeUtil.getStringToDate(
                    mTvActionLastTime.getText().toString(), "yyyy年MM月dd日 HH:mm"));
            // The description is trimmed before sending, while the preview text stays as it was.
            actionDesc = mTvActionDesc.getText().toString().trim();
            createActivity();
        }

    }

    private void createActivity(){
        // The progress bar shown here is dismissed in both callbacks.
        showAnimationProgressBar();
        // Argument order must match the API method: team id and reminder index go as strings,
        // while the all-users flag, price, sign mode, distance and coordinates come straight from
        // the bean, alongside the computed pay flag.
        RestClient.api().doCreateActivity(GOConstants.vcode,
                String.valueOf(XieHuiIndex),
                actionTitle,
                actionpic,
                actionDesc,
                address,
                fullAddress,
                maxUsers,
                actionStartTime,
                actionEndTime,
                actionLastTime,
                String.valueOf(warmIndex),
                actionBean.getIf_all_user(),
                mIsPay,
                actionBean.getPrice(),
                actionBean.getSign_mode(),
                actionBean.getMax_distance(),
                actionBean.getLongitude(),
                actionBean.getLatitude()).enqueue(new Callback<BaseResponse20>() {
            @Override
            public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                BaseResponse20 baseResponse20 = response.body();
                if (baseResponse20 != null){
                    // Only code 1 counts as success and returns RESULT_OK to the caller; any other
                    // code shows the server's message and keeps the screen open.
                    if (baseResponse20.getCode() == 1){
                        showToast("创建成功");
                        setResult(RESULT_OK);
                        GOCreateActionEditorActivity.this.finish();
                    }else {
                        showToast(baseResponse20.getMsg());
                    }
                }else {
                    // A null body, as Retrofit gives for a non-2xx reply, falls back to the
                    // response's status message.
                    showToast(response.message());
                }
                dismissAnimationProgressBar();
            }

            @Override
            public void onFailure(Call<BaseResponse20> call, Throwable t) {
                // A network failure only hides the progress bar; no message is shown and the
                // screen stays open.
                dismissAnimationProgressBar();
            }
        });

    }
}
