/*
 * Account screen that routes to the phone, password and cancellation screens and handles logout.
 * Logout is confirmed in a dialog and sent to the server. On any server response,
 * clearUserAndGoLogin wipes local login state in GOConstants, the preference manager and the
 * user_info file, then restarts at login in a fresh task.
 */
package com.vellevan.ewalking.pro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.LogoutRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.PushUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;

/**
 * 账号与安全: 绑定手机、修改密码、注销账号、退出登录.
 */
public class GOAccountAndSecurityActivity extends GOBaseActivity implements View.OnClickListener {
    /**
     * Filled in onResume, so a phone bound on another screen shows on return.
     */
    private TextView mPhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_account_security);
        setTitleTextView(getString(R.string.account_security_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(this);
        mPhoneTv = (TextView) findViewById(R.id.account_phone_tv);
        findViewById(R.id.account_phone_layout).setOnClickListener(this);
        findViewById(R.id.account_change_pwd_layout).setOnClickListener(this);
        findViewById(R.id.account_cancel_layout).setOnClickListener(this);
        findViewById(R.id.account_logout_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String phone = GOConstants.userInfo == null ? null : GOConstants.userInfo.getPhone();
        // 11 位号码中间四位打码
        if (TextUtils.isEmpty(phone)) {
            mPhoneTv.setText("未绑定");
        } else if (phone.length() >= 7) {
            // Example: 12345678901 becomes 123****8901; a length of exactly 7 gives 123****, and
            // shorter numbers show unmasked.
            mPhoneTv.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        } else {
            mPhoneTv.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_title_left_layout) {
            finish();
        } else if (id == R.id.account_phone_layout) {
            boolean hasPhone = GOConstants.userInfo != null && !TextUtils.isEmpty(GOConstants.userInfo.getPhone());
            // A bound phone opens the display screen; otherwise the bind screen opens.
            startActivity(new Intent(this, hasPhone ? GOShowBindPhoneActivity.class : GOBindPhoneActivity.class));
        } else if (id == R.id.account_change_pwd_layout) {
            startActivity(new Intent(this, GOChangePwdActivity.class));
        } else if (id == R.id.account_cancel_layout) {
            startActivity(new Intent(this, GOCancelPhoneActivity.class));
        } else if (id == R.id.account_logout_btn) {
            new AlertDialog.Builder(this).setMessage(R.string.account_logout_confirm)
                    .setNegativeButton("取消", null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button logs out; cancel just closes the dialog.
                            netLogout();
                        }
                    }).show();
        }
    }

    private void netLogout() {
        if (!Device.hasInternet(this)) {
            // Offline, nothing is sent and the user stays logged in.
            showToast("请检查网络");
            return;
        }
        LogoutRequest request = new LogoutRequest();
        request.setUser_id(GOConstants.uid);
        showAnimationProgressBar();
        // Sends only the request's func value and the session vcode.
        RestClient.api().logout(request.getFunc(), GOConstants.vcode).enqueue(new Callback<ReceiveData.LogoutResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.LogoutResponse> call, Response<ReceiveData.LogoutResponse> response) {
                dismissAnimationProgressBar();
                // 服务器有应答即退出, 登录已失效时也清掉本地用户
                clearUserAndGoLogin();
            }

            @Override
            public void onFailure(Call<ReceiveData.LogoutResponse> call, Throwable t) {
                // On a network failure the local login is kept, so the user can retry.
                dismissAnimationProgressBar();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    /**
     * 与注销账号相同的清理: 停止计步和通知, 清空用户文件、登录凭据和 GOConstants, 清空页面栈回到登录.
     */
    private void clearUserAndGoLogin() {
        // Stops the step notification and counting before their data file is deleted.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast_action_cancle_notification"));
        GOMainActivity.stopCountingStatic();
        FileUtil.deleteFile(GOApp.getCurrentApp(), "USER_STEP_NUMBER_DATA_" + 200);
        // An empty user_info file makes InitValue read userInfo back as null on the next start.
        FileUtil.writeFile(this, "user_info", "");
        // Clearing uid and vcode in the preferences makes hasLogin false even if userInfo were set
        // again.
        GOApp.getPreferenceManager().setUid("");
        GOApp.getPreferenceManager().setVCode("");
        GOApp.getPreferenceManager().setLoginPreviousPassword("");
        GOApp.getPreferenceManager().setDeviceToken("");
        GOConstants.LogicControl.FIRST_LOGIN_IN = false;
        GOConstants.LogicControl.Is_Show_Society = false;
        // The statics are cleared too, because screens read GOConstants.uid and vcode directly
        // rather than the preferences.
        GOConstants.userInfo = null;
        GOConstants.uid = "";
        GOConstants.vcode = "";
        PushUtil.getIntance(this).stopStatistics();
        GOApp.clearStack();
        Intent login = new Intent(this, GOLoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every remaining activity, so Back from login
        // cannot return into the account.
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
        finish();
    }
}
