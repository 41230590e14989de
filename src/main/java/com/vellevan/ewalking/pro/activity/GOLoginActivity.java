/*
 * Signs a user in with an account name and a password. The click handler checks both fields, turns
 * the password into a lowercase MD5 hex string and AES-encrypts it with the bind-phone screen's
 * key before calling the login endpoint. On success the returned user is stored in static
 * GOConstants fields, in a user_info file and in preferences, and the screen moves on to profile
 * completion or the main tabs. The flag_hidden_back extra decides whether back leads to the start
 * screen or only sends the app to the background.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.UserInfo;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.AESHelper;
import totem.util.Device;
import totem.util.FileUtil;
import totem.util.StringUtil;

/**
 * 登录: 手机号(或邮箱) + 密码, 成功后保存用户并进入资料引导或主界面.
 */
public class GOLoginActivity extends GOBaseActivity implements View.OnClickListener {
    // 微信拉起时是否打开测试 H5 页面, 以及该页面使用的账号
    public static boolean Is_Test_H5 = false;
    /**
     * saveUser sets this to the entered account name after each successful login. Being static, it
     * lasts only as long as the process.
     */
    public static String Is_Test_Phone = "";

    private EditText mUsernameEt;
    private EditText mPasswordEt;
    /**
     * True when the screen is started with flag_hidden_back. In that case no back arrow is shown
     * and the title bar's back handler is never attached.
     */
    private boolean mHiddenBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_login_screen);
        mHiddenBack = getIntent().getBooleanExtra("flag_hidden_back", false);

        setTitleTextView(getString(R.string.login_title));
        if (mHiddenBack) {
            setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        } else {
            setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
            findViewById(R.id.base_title_left_layout).setOnClickListener(this);
        }
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        mUsernameEt = (EditText) findViewById(R.id.login_username_et);
        mPasswordEt = (EditText) findViewById(R.id.login_password_et);
        SpecialUtil.setEditKeyListener(this, mPasswordEt);
        // Prefilled with the name that saveUser stored on the last successful login, or empty on
        // first use.
        mUsernameEt.setText(GOApp.getPreferenceManager().getLoginPreviousUsername(""));
        findViewById(R.id.login_commit_btn).setOnClickListener(this);
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_title_left_layout) {
            onBackPressed();
        } else if (id == R.id.login_forget_pwd_tv) {
            startActivity(new Intent(this, GOPwdForgetActivity.class));
        } else if (id == R.id.login_commit_btn) {
            // Both fields are trimmed, so input made only of spaces counts as empty, and spaces at
            // either end of the password are dropped before hashing.
            String username = mUsernameEt.getText().toString().trim();
            String password = mPasswordEt.getText().toString().trim();
            if (TextUtils.isEmpty(username)) {
                showToast("请输入手机号");
            } else if (TextUtils.isEmpty(password)) {
                showToast("请输入密码");
            } else {
                hideKeyboard();
                // The order is MD5, then lowercase, then AES. Only this encrypted value reaches
                // the server, and saveUser stores the same value as the previous password.
                netLogin(username, AESHelper.encrypt(StringUtil.toMD5(password).toLowerCase(), GOBindPhoneActivity.AESKEY));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 注销账号后进入的登录页没有返回
        if (mHiddenBack) {
            moveTaskToBack(true);
            return;
        }
        // Opens the start login screen and closes this one, so it is not left on the back stack.
        startActivity(new Intent(this, GOStartLoginActivity.class));
        finish();
    }

    private void netLogin(final String username, final String password) {
        // Without a connection it returns before the progress bar is shown, so no spinner is left
        // waiting for a request that never goes out.
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device ID is sent together with the stored push device token, which is empty if none
        // was saved.
        String deviceToken = GOApp.getPreferenceManager().getDeviceToken("");
        RestClient.api().login("login", username, password, deviceId, deviceToken, 0).enqueue(new Callback<ReceiveData.LoginResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.LoginResponse> call, Response<ReceiveData.LoginResponse> response) {
                dismissAnimationProgressBar();
                // A null body covers HTTP errors and replies that could not be parsed. A body that
                // reports failure, or that has no info, shows the server's own message instead.
                if (response.body() == null) {
                    showToast(R.string.loading_server_failure);
                } else if (!response.body().isSuccess() || response.body().info == null) {
                    showToast(response.body().getMsg());
                } else {
                    saveUser(username, password, response.body().info);
                    // isNeedShowGuide picks the next screen: profile completion when true, the
                    // main tabs otherwise.
                    Intent next = new Intent(GOLoginActivity.this, response.body().info.isNeedShowGuide()
                            ? GOUiCompleteActivity.class : GOMainActivity.class);
                    startActivity(next);
                    // Finishing here drops the login page, so back from the next screen does not
                    // return to it.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.LoginResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    /**
     * 登录用户写入内存、用户文件和偏好设置, 下次启动由 GOConstants.InitValue 读回.
     */
    private void saveUser(String username, String password, UserInfo info) {
        // Memory is filled first, so the next screen can read the new uid and vcode from
        // GOConstants at once.
        GOConstants.userInfo = info;
        GOConstants.uid = info.getUid();
        GOConstants.vcode = info.getVcode();
        GOConstants.LogicControl.FIRST_LOGIN_IN = true;
        Is_Test_Phone = username;
        // The whole UserInfo is written as JSON to the user_info file, while preferences keep
        // individual fields.
        FileUtil.writeFile(this, "user_info", JSON.toJSONString(info));
        PreferencesManager preferences = GOApp.getPreferenceManager();
        preferences.setUid(info.getUid());
        preferences.setVCode(info.getVcode());
        preferences.setLoginPreviousUsername(username);
        // What gets stored is the encrypted hash that was passed in, not the typed password.
        preferences.setLoginPreviousPassword(password);
        preferences.setScore(info.getScore());
        // An empty phone leaves any earlier stored bound number in place instead of clearing it.
        if (!TextUtils.isEmpty(info.getPhone())) {
            preferences.setBindPhoneNumber(info.getPhone());
        }
    }
}
