/*
 * Shows a screen that explains WeChat Sport binding. Tapping its continue image asks the server to
 * bind the current user to a virtual WeChat device. The tap goes through netGetXmAccessToken,
 * which checks connectivity, shows a progress dialog and enqueues a Retrofit call. Its callback
 * dismisses the dialog and branches on the reply. On success, bindDeviceSuccess writes the cached
 * user info, turns off phone step counting and stores the new bind mode, and then the unbind
 * screen opens. One specific failure message opens GOBindWxTipTryActivity instead. The show and
 * hide helpers and the network callback all share the progressDialog field.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.entity.CalcModeEntity;
import com.vellevan.ewalking.pro.model.net.GoXmDeviceBindRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;

public class GOBindWxTipActivity extends GOBaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used later by the callback and helpers for intents,
     * broadcasts and preferences, so it is null until onCreate has run.
     */
    private Context mContext;
    private ImageView mBindWxIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_bind_wx_tip);
        mContext = this;

        initView();
    }

    private void initView() {
        String name = getResources().getString(R.string.go_wx_tip_title);
        setTitleTextView(name);

        // The left title image works as a back button that only finishes the activity, and the
        // right title image is hidden.
        super.setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        super.setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        super.findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        super.findViewById(R.id.tip_desc_tv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GOBindWxTipActivity.this, GOHtmlCommonActivity.class);
                // Passes this key with the value 100 to the HTML screen, so a change to either one
                // changes what that screen receives.
                intent.putExtra("Intent_Html_Bind_Device", 100);
                startActivity(intent);
            }
        });

        mBindWxIv = (ImageView) super.findViewById(R.id.bind_wx_continue_im);
        mBindWxIv.setOnClickListener(this);

        TextView tv = (TextView) super.findViewById(R.id.tip_desc2_tv);
        // Html.fromHtml renders the font and big tags, so the number 7 appears enlarged and
        // coloured; the text is fixed in code, not taken from a string resource.
        tv.setText(Html.fromHtml("每次点击按钮将自动同步微信运动数据，最多一次同步<font color='#FFA500'><big>7</big></font>天数据。"));

        tv = (TextView) super.findViewById(R.id.tip_desc1_tv);
        tv.setText(Html.fromHtml("2、因为安卓手机型号和版本众多，为了保证您的步数采集的稳定性，<font color='#FF8C00'><big>特别建议</big></font>安卓手机绑定微信运动。"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_wx_continue_im:
                // Only the WeChat mode is ever passed here, with null calc entities and a null
                // serial, so the Bind_Wei_Xin request branch is the one that runs.
                netGetXmAccessToken(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Wei_Xin, null, null, null);
                break;
        }
    }


    /**
     * 获取token
     */
    private void netGetXmAccessToken(GOConstants.LogicControl.EnumBindDeviceMode mode, CalcModeEntity smartCalcModeEntity, CalcModeEntity.CalcPhoneModeEntity calcPhoneModeEntity, String sn) {

        // With no connection, a toast is the only effect: no dialog opens and no request is sent.
        if (!Device.hasInternet(getApplicationContext())) {
            super.showToast("请检查网络");
            return;
        }

        // The dialog is shown only while the activity is not finishing, but the request below is
        // sent in both cases.
        if (!this.isFinishing()) {
            // 蓝牙设备或者手机模式
            if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Standard
                    || mode == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Smart
                    || mode == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Inner_Calc) {
                showProgressDialog("校验中", getString(R.string.bindPhoneTip));
            } else {
                // Bind_Wei_Xin matches none of the three phone modes, so this branch and its
                // bindMamboSN message are the ones used from this screen.
                showProgressDialog("校验中", getString(R.string.bindMamboSN));
            }
        }

        // 校验权限
        GoXmDeviceBindRequest bindRequest = new GoXmDeviceBindRequest();
        if (mode == GOConstants.LogicControl.EnumBindDeviceMode.Bind_Wei_Xin) {
            bindRequest.setGrant_type("virtual");
            bindRequest.setDevice("weixin");
            bindRequest.setUser_id(GOConstants.uid);
            // The call is enqueued asynchronously, and on Android Retrofit delivers its callbacks
            // on the main thread, so they may touch the dialog and start activities.
            RestClient.api()
                    .bindDevice("grant", "virtual", "", "weixin", GOConstants.vcode)
                    .enqueue(new Callback<ReceiveData.BindDevice>() {
                        @Override
                        public void onResponse(Call<ReceiveData.BindDevice> call, Response<ReceiveData.BindDevice> response) {
                            hiddenProgressDialog();
                            // If the response or its body is null, the only effect is the
                            // dismissed dialog and no message is shown.
                            if (response != null && response.body() != null) {
                                if (response.body().isSuccess()) {
                                    // Order on success: the step data manager call, then the local
                                    // switch to WeChat mode, then the toast and navigation.
                                    GoStepDataManager.getInstance().deleteCurrenDateData();
                                    bindDeviceSuccess(GOConstants.LogicControl.EnumBindDeviceMode.Bind_Wei_Xin);
                                    showLongToast("绑定成功");
                                    // 跳转到绑定微信运动成功页
                                    Intent intent = new Intent(mContext, GOUnbindDeviceActivity.class);
                                    // Opens the unbind screen and finishes this one so back does
                                    // not return to the tip; the broadcast after it reaches any
                                    // receiver registered for that action through the local
                                    // broadcast manager.
                                    startActivityForResult(intent, 200);
                                    finish();
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("BROADCAST_ACTION_NET_UPDATE_WX_BIND"));
                                } else {
                                    // The server message is compared as an exact string. Only that
                                    // text sends the user to the step-by-step guide; any other
                                    // failure shows its message as a toast.
                                    if ("未授权微信运动".equals(response.body().getMsg())) {
                                        // 跳转到新手绑定页面
                                        Intent intent = new Intent(GOBindWxTipActivity.this, GOBindWxTipTryActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        showToast(response.body().getMsg());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ReceiveData.BindDevice> call, Throwable t) {
                            // A network failure only dismisses the dialog, with no message, and
                            // the user can tap again.
                            hiddenProgressDialog();
                        }
                    });

        }
    }

    /**
     * Applies a successful bind locally in four steps: it saves the in-memory user info to the
     * user_info file, sets useMobileStepCounter to false, broadcasts stopCounting on the
     * setp_change action, and saves mode.value as the bind mode. The preference is written before
     * the broadcast, so receivers that read it already see false.
     */
    private void bindDeviceSuccess(GOConstants.LogicControl.EnumBindDeviceMode mode) {
        // A null mode returns before any step, leaving the file and the preferences unchanged.
        if (mode == null)
            return;

        // 1.更新本地缓存数据
        FileUtil.writeFile(this, "user_info", JSON.toJSONString(GOConstants.userInfo));

        // 2.停止手机活动计步服务
        Preferences.getPreferences(mContext).putBoolean("useMobileStepCounter", false);
        Intent intent = new Intent("setp_change");
        intent.putExtra("flag", "stopCounting");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        // 3.保存当前绑定的模式类型
        int lastMode = PreferencesManager.getInstance(mContext).getBindDeviceMode(-1);

        if (mode.value != lastMode && mode.value != GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value) {
            int currentValue = mode.value;
            int leXinValue = GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value;
        }

        // Stored whatever the earlier mode was; the read above returns -1 when no mode was saved
        // before.
        PreferencesManager.getInstance(mContext).setBindDeviceMode(mode.value);
    }

    /**
     * Holds the single dialog this activity manages, and is null whenever none is held.
     */
    private ProgressDialog progressDialog;

    private void showProgressDialog(String title, String message) {
        // Dismisses any dialog still held first, so at most one progress dialog belongs to the
        // activity at a time.
        hiddenProgressDialog();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        } else {
            // Creates an indeterminate dialog that the back key may cancel but an outside touch
            // may not. Cancelling it does not stop the pending request, whose callback dismisses
            // the dialog again.
            progressDialog = ProgressDialog.show(this, title, message, true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Can be called when nothing is shown; the field is cleared in every case, so the next show
     * creates a new dialog.
     */
    private void hiddenProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
