/*
 * Lets the user set a new password, with the phone or email and a token received as intent extras.
 * The save button stays unclickable until the confirm field has text. onClick validates both
 * fields, then netResetPwd trims each password, hashes it with MD5, lowercases it, encrypts it
 * with AES and sends both through a Retrofit call. A successful response with code 1 opens
 * GOChangePwdOkActivity. Any other unsuccessful response shows the server's message, and a network
 * failure shows a fixed retry toast.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOResetPwdRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.AESHelper;
import totem.util.Device;
import totem.util.LogUtil;
import totem.util.StringUtil;

/**
 * 输入新密码
 */
public class GOForgetPwdActivity extends GOBaseActivity implements View.OnClickListener {

    private EditText reset_password_new_et;
    private EditText reset_password_commit_et;

    private ImageView pwd_appearorhide_img;
    private ImageView pwd_appearorhide_img2;

    private TextView save_reset_pwd_btn;

    /**
     * 标识，用于区分密码可见模式
     */
    private boolean flag1;
    /**
     * flag1 belongs to the new-password field and flag2 to the confirm field. False, the default,
     * means the next tap reveals the text; true means the next tap masks it again.
     */
    private boolean flag2;

    /**
     * 接口返回的上个页面传递过来的参数
     */
    private String phoneString;
    /**
     * When building the request object, phone takes priority over email. The API call below passes
     * both as they are.
     */
    private String emailString;
    private String tokenString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goforget_pwd);

        phoneString = getIntent().getStringExtra("PHONE");
        emailString = getIntent().getStringExtra("EMAIL");
        tokenString = getIntent().getStringExtra("TOKEN");

        initView();
        // Runs after initView so that reset_password_new_et is already assigned when the delayed
        // task fires.
        openInputMethod(reset_password_new_et);
    }

    private void initView() {
        setTitleTextView(getResources().getString(R.string.tab_title_rechange_pwd));
        //左侧按钮
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);

        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        reset_password_new_et = (EditText) findViewById(R.id.reset_password_new_et);
        reset_password_commit_et = (EditText) findViewById(R.id.reset_password_commit_et);
        pwd_appearorhide_img = (ImageView) findViewById(R.id.pwd_appearorhide_img);
        pwd_appearorhide_img2 = (ImageView) findViewById(R.id.pwd_appearorhide_img2);

        pwd_appearorhide_img.setOnClickListener(this);
        pwd_appearorhide_img2.setOnClickListener(this);

        save_reset_pwd_btn = (TextView) findViewById(R.id.save_reset_pwd_btn);
        save_reset_pwd_btn.setOnClickListener(this);
        // Starts disabled because the confirm field is empty; the watcher below switches it on and
        // off.
        save_reset_pwd_btn.setClickable(false);

        reset_password_commit_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the confirm field drives the button's look and clickability. An empty
                // new-password field is caught later, in onClick.
                if (s.length() != 0) {
                    save_reset_pwd_btn.setBackgroundResource(R.drawable.bg_commit_btn);
                    save_reset_pwd_btn.setTextColor(Color.WHITE);
                    save_reset_pwd_btn.setClickable(true);
                } else {
                    save_reset_pwd_btn.setBackgroundResource(R.drawable.bg_commit_btn_white);
                    save_reset_pwd_btn.setTextColor(Color.BLACK);
                    save_reset_pwd_btn.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置输入框获取焦点 展示输入键盘
     */
    public void openInputMethod(final EditText editText) {
        // The task runs on the Timer's own thread after 200 ms rather than immediately, giving the
        // layout time to attach the field first.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pwd_appearorhide_img:
                // The flag is flipped in the same step as the icon and transformation change, so a
                // true flag always matches visible text.
                if (flag1) {
                    flag1 = !flag1;
                    //隐藏密码
                    pwd_appearorhide_img.setImageResource(R.drawable.img_pwd_hide);
                    reset_password_new_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    flag1 = !flag1;
                    //显示密码
                    pwd_appearorhide_img.setImageResource(R.drawable.img_pwd_appear);
                    reset_password_new_et.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                break;
            case R.id.pwd_appearorhide_img2:
                if (flag2) {
                    flag2 = !flag2;
                    pwd_appearorhide_img2.setImageResource(R.drawable.img_pwd_hide);
                    reset_password_commit_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    flag2 = !flag2;
                    pwd_appearorhide_img2.setImageResource(R.drawable.img_pwd_appear);
                    reset_password_commit_et.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                break;
            case R.id.save_reset_pwd_btn:

                // Checks run in order and stop at the first error: empty new password, empty
                // confirm, new password shorter than 6 after trim, then mismatch. For example,
                // "abc12" typed in both fields fails the length check.
                if (reset_password_new_et.getText().toString().length() == 0) {
                    reset_password_new_et.setError("新密码不能为空");
                    return;
                } else if (reset_password_commit_et.getText().toString().length() == 0) {
                    reset_password_commit_et.setError("请再次输入新密码");
                    return;
                } else if (reset_password_new_et.getText().toString().trim().length() < 6) {
                    reset_password_new_et.setError("新密码不得少于6位");
                    return;
                } else if (!reset_password_new_et.getText().toString().trim().equals
                        (reset_password_commit_et.getText().toString().trim())) {
                    reset_password_commit_et.setError("两次输入的密码不一致");
                    return;
                }

                //调用重置密码的接口
               netResetPwd();
                break;

            default:
                break;
        }
    }

    /**
     * 重置用户密码
     */
    private void netResetPwd() {
        // Kept unclickable while the request runs. The no-network branch, a response with a body,
        // and onFailure each make it clickable again.
        save_reset_pwd_btn.setClickable(false);
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            save_reset_pwd_btn.setClickable(true);
            return;
        }

        final GOResetPwdRequest goResetPwdRequest = new GOResetPwdRequest();
        goResetPwdRequest.setToken(tokenString);
        if (phoneString != null) {
            //根据手机号
            goResetPwdRequest.setPhone(phoneString);
        } else if (emailString != null) {
            //根据邮箱
            goResetPwdRequest.setEmail(emailString);
        } else {
            return;
        }
        LogUtil.e("phoneString===", phoneString);
        LogUtil.e("emailString===", emailString);


        // Each password is trimmed, MD5-hashed, lowercased and then AES-encrypted before it goes
        // into the request.
        goResetPwdRequest.setPassword(AESHelper.encrypt(StringUtil.toMD5(reset_password_new_et.getText().toString().trim()).toLowerCase(), "AES_KEY_PLACEHOLDER"));
        goResetPwdRequest.setPassword_confirmation(AESHelper.encrypt(StringUtil.toMD5(reset_password_commit_et.getText().toString().trim()).toLowerCase(), "AES_KEY_PLACEHOLDER"));

        // Same derivation as above, computed again as the values actually passed to the call.
        String pwdString = AESHelper.encrypt(StringUtil.toMD5(reset_password_new_et.getText().toString().trim()).toLowerCase(), "AES_KEY_PLACEHOLDER");
        String pwdString2 = AESHelper.encrypt(StringUtil.toMD5(reset_password_commit_et.getText().toString().trim()).toLowerCase(), "AES_KEY_PLACEHOLDER");

        // "reset-password" names the action. Email, phone and token come straight from the intent
        // extras, so either email or phone may be null.
        Call<ReceiveData.GetVcodeResponse> call = RestClient.api().resetPwd("reset-password", pwdString, pwdString2, emailString, phoneString, tokenString, GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {
                // A response without a body ends here, with no toast and no button change.
                if (response == null || response.body() == null) {
                    return;
                }

                save_reset_pwd_btn.setClickable(true);

                // Success alone does not navigate: only code 1 opens the confirmation screen, and
                // other codes with success do nothing.
                if (response.body().isSuccess()) {
                    if (response.body().getCode() == 1) {
                        startActivity(new Intent(GOForgetPwdActivity.this, GOChangePwdOkActivity.class));

                    }
                } else {
                    showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {
                // Transport-level failures such as no connection or a timeout arrive here rather
                // than in onResponse.
                save_reset_pwd_btn.setClickable(true);
                showToast("密码重置失败，请重试");
            }
        });


    }
}
