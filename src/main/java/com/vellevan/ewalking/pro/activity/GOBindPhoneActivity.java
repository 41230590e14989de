/*
 * First step of phone binding: the user re-enters the login password, which is hashed, encrypted
 * and sent to the server for verification, and on success step two opens. The next button stays
 * disabled until the password field has text. The click handler sets editPassword before
 * netCheckOldPwd sends it, so those two calls must stay in that order.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOGetIdentifyingCodeRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.AESHelper;
import totem.util.Device;
import totem.util.StringUtil;

public class GOBindPhoneActivity extends GOBaseActivity implements View.OnClickListener {
    private TextView next_step_btn;

    private EditText login_pwd_et;
    /**
     * Key passed to AESHelper.encrypt when encrypting the hashed password.
     */
    public static final String AESKEY = "YOUR_AES_KEY";
    /**
     * Encrypted form of the typed password, set by onClick just before netCheckOldPwd reads it.
     */
    private String editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gobind_phone);


        next_step_btn = (TextView) findViewById(R.id.next_step_btn);
        next_step_btn.setBackgroundResource(R.drawable.bg_commit_btn_white);
        login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);
        next_step_btn.setOnClickListener(this);
        // Disabled after setOnClickListener, which makes the view clickable; the text watcher
        // enables it when the field is not empty.
        next_step_btn.setClickable(false);

        setTitleTextView(getResources().getString(R.string.tab_me_title_bind_phone));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //在300毫秒后自动弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                showKeyboard(login_pwd_et);
            }
        }, 300);

        login_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text enables the button, spaces included; onClick then trims and
                // reports an all-blank password as a field error.
                if (s.length() != 0) {
                    next_step_btn.setBackgroundResource(R.drawable.bg_commit_btn);
                    next_step_btn.setTextColor(Color.WHITE);
                    next_step_btn.setClickable(true);
                } else {
                    next_step_btn.setBackgroundResource(R.drawable.bg_commit_btn_white);
                    next_step_btn.setTextColor(Color.BLACK);
                    next_step_btn.setClickable(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {

        if (TextUtils.isEmpty(login_pwd_et.getText().toString().trim())) {

            login_pwd_et.setError("请输入登录密码");

        } else {

            String newPassword = login_pwd_et.getText().toString().trim();
            // The trimmed password is hashed with StringUtil.toMD5 and lowercased, so the hash
            // text is always in lower case whatever case toMD5 returns, then AES-encrypted with
            // AESKEY.
            editPassword = AESHelper.encrypt(StringUtil.toMD5(newPassword).toLowerCase(), AESKEY);

            //验证旧密码是否正确
            netCheckOldPwd();

        }

    }

    private void netCheckOldPwd() {
        //手机网络连接
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        // The request object is filled in, but the getVcode call takes its values as separate
        // arguments: the verify_password action, editPassword and GOConstants.vcode, with the
        // other slots empty or 0.
        GOGetIdentifyingCodeRequest newRequest = new GOGetIdentifyingCodeRequest();
        newRequest.setUser_id(GOConstants.uid);
        newRequest.setFunc("verify_password");
        newRequest.setVcode(GOConstants.vcode);
        newRequest.setOld_password(editPassword);

        RestClient.api().getVcode("verify_password","","",0,"",editPassword,GOConstants.vcode).enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {

                // A missing body ends silently, leaving the user on this screen.
                if (response == null || response.body() == null) {
                return;
                    }

                ReceiveData.GetVcodeResponse result = response.body();
                if (result.isSuccess()) {


                    // Step two starts without the isChangePhoneAction extra, so it sends the bind
                    // actions rather than the edit ones.
                    Intent intent = new Intent(GOBindPhoneActivity.this, GOBindPhone2Activity.class);
                    startActivity(intent);

                } else {
                    showToast(result.getMsg());

                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {
                showToast("验证密码失败，请重试");
            }
        });

    }
}
