/*
 * Shows the Health Kit binding tip screen and turns a full Health Kit grant into a server-side
 * device binding. onCreate builds the views and then the SettingController, and that order matters
 * because both the continue tap and onActivityResult use the controller. A tap on the continue
 * image opens the authorization flow, and onActivityResult accepts the result only when every
 * scope in HwHeathKitUtil.scopes was granted. When it is, netGetXmAccessToken sends the bind
 * request. If the server reports success, bindDeviceSuccess stores the new step source, the unbind
 * screen opens, this screen finishes and a local broadcast announces the change.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.huawei.hms.hihealth.HuaweiHiHealth;
import com.huawei.hms.hihealth.SettingController;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.entity.CalcModeEntity;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.HwHeathKitUtil;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

public class GOBindHwTipActivity extends GOBaseActivity implements View.OnClickListener {
    private static final String TAG = "HwHeathKitUtil";
    private Context mContext;

    private ImageView mBindWxIv;
    private TextView mBindGrantCheck;

    /**
     * Static, so every instance shares it, and it is replaced on each onCreate; anything that
     * reads it must run after initService.
     */
    public static SettingController mSettingController;
    /**
     * Holds at most one dialog; it is null whenever no dialog is tracked.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_hw_tip);

        mContext = this;
        initView();
        // Must come after initView and before any user input, since both the click handler and
        // onActivityResult call methods on mSettingController.
        initService();

    }

    private void initService() {
        // 获取 SettingController 实例
        mSettingController = HuaweiHiHealth.getSettingController(this);
    }

    private void initView() {

        setTitleTextView(getResources().getString(R.string.go_hw_tip_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOBindHwTipActivity.this.finish();
            }
        });
        mBindWxIv = findViewById(R.id.bind_wx_continue_im);
        mBindGrantCheck = findViewById(R.id.tv_check_hw_grant);
        mBindWxIv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the continue image is given this listener, so its id is the only case handled.
        switch (v.getId()) {
            case R.id.bind_wx_continue_im:
                HwHeathKitUtil.openAuth(this, mSettingController);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only results carrying request code 1009 are handled; results with any other code pass
        // through untouched after the super call.
        if (requestCode == 1009) {
            HealthKitAuthResult result = mSettingController.parseHealthKitAuthResultFromIntent(data);
            // With no parsable result the user is told to pick another step source and nothing is
            // bound.
            if (result == null) {
                LogUtil.w(TAG, "authorization fail");
                showToast("授权失败，请尝试其他计步方式");
                return;
            }
            if (result.isSuccess()) {
                LogUtil.i(TAG, "authorization success");
                // A success with no account or no scope set ends silently, without a toast and
                // without binding.
                if (result.getAuthAccount() == null || result.getAuthAccount().getAuthorizedScopes() == null) {
                    return;
                }
                Set grantedScopes = result.getAuthAccount().getAuthorizedScopes();
                LogUtil.i(TAG, "authorization scope size " + grantedScopes.size());

                // Only the counts are compared. For example, with three requested scopes and two
                // granted, 2 != 3, so the user is prompted and the authorization opens again; this
                // repeats until all three are granted or the user gives up.
                if (grantedScopes.size() != HwHeathKitUtil.scopes.length) {
                    showToast("授权请勾选全部授权项");
                    //如果没有完全授权，则继续请求授权
                    HwHeathKitUtil.openAuth(this, mSettingController);
                    return;
                }

                //如果授权成功，则绑定华为的账号
                netGetXmAccessToken(GOConstants.LogicControl.EnumBindDeviceMode.Hw_Health, null, null, null);
            } else {
                // Error code from the Health Kit result is embedded in the toast so the user can
                // report it.
                showToast("授权失败，" + result.getErrorCode() + "请尝试其他计步方式");
                LogUtil.w(TAG, "authorization fail, errorCode:" + result.getErrorCode());
            }
        }
    }

    /**
     * Checks connectivity, shows a progress dialog chosen by mode, then sends the bind request
     * only in the Hw_Health branch; the response is handled asynchronously in the callback.
     */
    private void netGetXmAccessToken(GOConstants.LogicControl.EnumBindDeviceMode enumBindDeviceMode, CalcModeEntity phoneCalcEntity, CalcModeEntity.CalcPhoneModeEntity phoneMode, String phoneSyncType) {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        // The dialog is shown only while the activity is alive, because a dialog needs a live
        // window. The three phone modes get the phone tip text; Hw_Health takes the else branch
        // and shows the bindMamboSN text.
        if (!isFinishing()) {
            if (enumBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Standard || enumBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Smart || enumBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Phone_Inner_Calc)
                showProgressDialog("校验中", getString(R.string.bindPhoneTip));
            else
                showProgressDialog("校验中", getString(R.string.bindMamboSN));
        }


        if (enumBindDeviceMode == GOConstants.LogicControl.EnumBindDeviceMode.Hw_Health) {
                // Retrofit enqueue runs the call off the main thread and delivers onResponse and
                // onFailure on the main thread, so the callbacks may touch views and start
                // activities.
                RestClient.api().bindDevice("grant", "virtual", "", "HuaWeiHealth", GOConstants.vcode).enqueue(new Callback<ReceiveData.BindDevice>() {
                    @Override
                    public void onResponse(Call<ReceiveData.BindDevice> call, Response<ReceiveData.BindDevice> response) {
                        // The dialog is dismissed before any other check so that it closes on
                        // every outcome, including an empty body.
                        hiddenProgressDialog();
                        // Retrofit leaves body() null for non-2xx responses, so those end here
                        // with no message.
                        if (response == null || response.body() == null) return;

                        if (response.body().isSuccess()) {
                            // Clears the steps recorded for the current date before switching the
                            // step source, so today's figures are not mixed.
                            GoStepDataManager.getInstance().deleteCurrenDateData();

                            bindDeviceSuccess(GOConstants.LogicControl.EnumBindDeviceMode.Hw_Health);
                            showLongToast("绑定成功");
                            // Request code 200 is passed, and finish follows straight away, so
                            // this screen leaves the stack once the unbind screen opens.
                            Intent intent = new Intent(mContext, GOUnbindDeviceActivity.class);
                            startActivityForResult(intent, 200);

                            finish();
                            // finish only schedules destruction, so this broadcast is still sent
                            // after the call above.
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("BROADCAST_ACTION_NET_UPDATE_WX_BIND"));
                        } else {
                            // On a server-side refusal its own message is shown as it arrives.
                            showToast(response.body().getMsg());
                        }

                    }

                    @Override
                    public void onFailure(Call<ReceiveData.BindDevice> call, Throwable t) {
                        hiddenProgressDialog();

                    }
                });
        }
    }

    /**
     * Persists the new binding: it writes GOConstants.userInfo as JSON to the "user_info" file,
     * turns the mobile step counter preference off, tells listeners to stop counting, and stores
     * the mode value. A null mode returns before any of this.
     */
    private void bindDeviceSuccess(GOConstants.LogicControl.EnumBindDeviceMode enumBindDeviceMode) {


        if (enumBindDeviceMode == null) return;


        FileUtil.writeFile(this,  "user_info", JSON.toJSONString(GOConstants.userInfo));
        Preferences.getPreferences(mContext).putBoolean("useMobileStepCounter", false);
        Intent intent = new Intent("setp_change");
        // Receivers of the "setp_change" action get the "stopCounting" flag, which halts
        // phone-based counting now that a different source is bound.
        intent.putExtra("flag", "stopCounting");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);


        int curBindDeviceMode = PreferencesManager.getInstance(mContext).getBindDeviceMode(-1);
        if ((enumBindDeviceMode.value != curBindDeviceMode && enumBindDeviceMode.value !=                                      GOConstants.LogicControl.EnumBindDeviceMode.Bind_Xiaomi.value)
                || (enumBindDeviceMode.value != GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value
                && enumBindDeviceMode.value != GOConstants.LogicControl.EnumBindDeviceMode.Bind_LeXin.value)) {

        }


        // This stored value is what getBindDeviceMode returns on later reads, so the new source
        // takes effect from here on.
        PreferencesManager.getInstance(mContext).setBindDeviceMode(enumBindDeviceMode.value);
        LogUtil.ee("QS", " bindDeviceSuccess()...." + enumBindDeviceMode.value);

    }

    /**
     * hiddenProgressDialog runs first, so each call ends up creating a fresh indeterminate dialog.
     * The dialog can be cancelled with back but not by touching outside it.
     */
    private void showProgressDialog(String title, String message) {
        hiddenProgressDialog();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(this, title, message, true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Setting the field to null after dismissing lets this be called repeatedly, or before any
     * dialog exists, with no effect.
     */
    private void hiddenProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
