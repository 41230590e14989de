/*
 * Lets a signed-in user change their password. Each of the three fields (current, new,
 * confirmation) has an eye icon that toggles masking, and the save button only becomes tappable
 * once the confirmation field has text. Tapping save runs the checks in a fixed order. If they all
 * pass, netChangePassWord hashes and encrypts each entry and sends them, with the static
 * GOConstants.vcode, through RestClient. A success response with code 1 opens
 * GOChangePwdOkActivity; other outcomes appear as field errors or toasts.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOChangePassWordRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.AESHelper;
import totem.util.Device;
import totem.util.StringUtil;

/**
 * Every tap on the eye icons, the save button and the forget link goes to the single onClick
 * below, which dispatches on the view id.
 */
public class GOChangePwdActivity extends GOBaseActivity implements View.OnClickListener {

    public static final String AESKEY = "YOUR_AES_KEY";

    private EditText password_now_et;
    private EditText password_new_et;
    private EditText pwd_commit_et;
    private ImageView pwd_appear_or_hide_img;
    private ImageView pwd_appear_or_hide_img2;
    private ImageView pwd_appear_or_hide_img3;
    private String password_old;

    /**
     * Each flag flips on every tap of its eye icon. For the current-password field a true flag
     * means plain text is shown, while for the new and confirmation fields a true flag means the
     * text is masked, so each branch has to be read on its own.
     */
    private boolean isPasswordNowStar = false;
    private boolean isPasswordNewStar = false;
    private boolean isPasswordCommitStar = false;
    private TextView save_newpwd_btn;
    private TextView forget_pwd_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gochange_pwd);
        initView();
        // The keyboard request for the current-password field is posted 300 ms later rather than
        // made at once, after initView has bound the field.
        new Handler().postDelayed(new Runnable() {
            public void run(){
                showKeyboard(password_now_et);
            }
        }, 300);

        SpecialUtil.setEditKeyListener(this,password_now_et);
        SpecialUtil.setEditKeyListener(this,password_new_et);
        SpecialUtil.setEditKeyListener(this,pwd_commit_et);

    }

    /**
     * Must run after setContentView, because every findViewById here looks up views in that
     * layout; onCreate relies on password_now_et being bound before its delayed keyboard call
     * runs.
     */
    private void initView() {
        setTitleTextView(getResources().getString(R.string.tab_title_change_pwd));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        // The left title area works as the back button and simply closes this screen.
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        password_now_et = findViewById(R.id.password_now_et);
        password_new_et = findViewById(R.id.password_new_et);
        pwd_commit_et = findViewById(R.id.pwd_commit_et);
        pwd_appear_or_hide_img = findViewById(R.id.pwd_appear_or_hide_img);
        pwd_appear_or_hide_img2 = findViewById(R.id.pwd_appear_or_hide_img2);
        pwd_appear_or_hide_img3 = findViewById(R.id.pwd_appear_or_hide_img3);
        pwd_appear_or_hide_img.setOnClickListener(this);
        pwd_appear_or_hide_img2.setOnClickListener(this);
        pwd_appear_or_hide_img3.setOnClickListener(this);

        forget_pwd_tv = findViewById(R.id.forget_pwd_tv);
        save_newpwd_btn = findViewById(R.id.save_newpwd_btn);
        forget_pwd_tv.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the setClickable(false) that follows must
        // stay after it, or the button would be live before the confirmation field has any text.
        save_newpwd_btn.setOnClickListener(this);

        // 按钮默认不可点击
        save_newpwd_btn.setClickable(false);
        // 修改button的状态
        pwd_commit_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the confirmation field drives the button state. Going back to zero length
                // greys the button out and disables it again; empty current or new fields are
                // caught later in onClick.
                if (s.length() != 0) {
                    save_newpwd_btn.setBackgroundResource(R.drawable.bg_commit_btn);
                    save_newpwd_btn.setTextColor(Color.WHITE);
                    save_newpwd_btn.setClickable(true);
                } else {
                    save_newpwd_btn.setBackgroundResource(R.drawable.bg_commit_btn_white);
                    save_newpwd_btn.setTextColor(Color.BLACK);
                    save_newpwd_btn.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pwd_tv:
                startActivity(new Intent(GOChangePwdActivity.this, GOPwdForgetActivity.class));
                break;
            case R.id.save_newpwd_btn:
                // The checks run in order and stop at the first failure: empty current, empty new,
                // empty confirmation, new shorter than 6, mismatch. Emptiness is tested on raw
                // text but length and equality on trimmed text. So a new password of three spaces
                // passes the empty check, trims to length 0 and is rejected by the 6-character
                // rule, while " abc123 " trims to "abc123" (length 6) and is accepted.
                if (password_now_et.getText().toString().length() == 0) {
                    password_now_et.setError("请输入当前密码");
                    return;
                } else if (password_new_et.getText().toString().length() == 0) {
                    password_new_et.setError("新密码不能为空");
                    return;
                } else if (this.pwd_commit_et.getText().toString().length() == 0){
                    this.pwd_commit_et.setError("请再次输入新密码");
                    return;
                }if (password_new_et.getText().toString().trim().length() < 6) {
                    password_new_et.setError("新密码不得少于6位");
                    return;
                }
                // The trimmed confirmation must equal the trimmed new password; "abc123" and
                // "abc123 " count as equal. On a mismatch no request is sent.
                if (!pwd_commit_et.getText().toString().trim().equals(password_new_et.getText().toString().trim())) {
                    pwd_commit_et.setError("两次输入的密码不一致");
                } else {
                    netChangePassWord();
                }

                break;
            case R.id.pwd_appear_or_hide_img:
                // The flag is read before it is flipped, so the first tap (flag false) switches
                // this field to plain text and shows the open-eye image.
                if (isPasswordNowStar) {
                    isPasswordNowStar = false;
                    pwd_appear_or_hide_img.setImageResource(R.drawable.img_pwd_hide);
                    password_now_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else if (!isPasswordNowStar) {
                    isPasswordNowStar = true;
                    password_now_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    pwd_appear_or_hide_img.setImageResource(R.drawable.img_pwd_appear);
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                Editable etableNow = password_now_et.getText();
                Selection.setSelection(etableNow, etableNow.length());

                break;
            case R.id.pwd_appear_or_hide_img2:
                // Here the first tap (flag false) masks the field and shows the closed-eye image,
                // the reverse of the current-password field.
                if (!isPasswordNewStar) {
                    isPasswordNewStar = true;
                    pwd_appear_or_hide_img2.setImageResource(R.drawable.img_pwd_hide);
                    password_new_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else if (isPasswordNewStar) {
                    isPasswordNewStar = false;
                    password_new_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    pwd_appear_or_hide_img2.setImageResource(R.drawable.img_pwd_appear);
                }
                Editable etableNow2 = password_new_et.getText();
                Selection.setSelection(etableNow2, etableNow2.length());


                break;
            case R.id.pwd_appear_or_hide_img3:
                // The confirmation field follows the same order as the new-password field: the
                // first tap masks it.
                if (!isPasswordCommitStar) {
                    isPasswordCommitStar = true;
                    pwd_commit_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_appear_or_hide_img3.setImageResource(R.drawable.img_pwd_hide);
                } else if (isPasswordCommitStar) {
                    isPasswordCommitStar = false;
                    pwd_commit_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_appear_or_hide_img3.setImageResource(R.drawable.img_pwd_appear);
                }

                //内容变换后让光标移动到最后一个内容的位置
                pwd_commit_et.setSelection(pwd_commit_et.getText().length());

                break;
        }

    }

    /**
     * Returns with a toast before building anything when the device has no connection.
     */
    private void netChangePassWord() {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        GOChangePassWordRequest changePwdReq = new GOChangePassWordRequest();
        changePwdReq.setUser_id(GOConstants.uid);
        changePwdReq.setVcode(GOConstants.vcode);
        // Each password is trimmed, MD5-hashed through StringUtil, lowercased and then
        // AES-encrypted with AESHelper under one fixed key, so the typed text itself is not what
        // gets sent.
        changePwdReq.setOld_password(AESHelper.encrypt(StringUtil.toMD5(password_now_et.getText().toString().trim()).toLowerCase(), "YOUR_PASSWORD_AES_KEY"));
        changePwdReq.setPassword(AESHelper.encrypt(StringUtil.toMD5(password_new_et.getText().toString().trim()).toLowerCase(), "YOUR_PASSWORD_AES_KEY"));
        changePwdReq.setPassword_confirmation(AESHelper.encrypt(StringUtil.toMD5(pwd_commit_et.getText().toString().trim()).toLowerCase(), "YOUR_PASSWORD_AES_KEY"));

        String old_password = AESHelper.encrypt(StringUtil.toMD5(password_now_et.getText().toString().trim()).toLowerCase(), "YOUR_PASSWORD_AES_KEY");
        String password = AESHelper.encrypt(StringUtil.toMD5(password_new_et.getText().toString().trim()).toLowerCase(), "YOUR_PASSWORD_AES_KEY");
        String password_confirmation = AESHelper.encrypt(StringUtil.toMD5(pwd_commit_et.getText().toString().trim()).toLowerCase(), "YOUR_PASSWORD_AES_KEY");


        // The call sends these three encrypted strings and the vcode under the api name
        // "modify_password".
        String api = "modify_password";
        RestClient.api().changePwd(api,old_password, password, password_confirmation, GOConstants.vcode).enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {

                // Retrofit leaves body() null for non-2xx replies, so those show nothing. A body
                // with isSuccess true but a code other than 1 also shows nothing and leaves the
                // user on this screen.
                if (response != null && response.body() != null) {
                    if (response.body().isSuccess()) {
                        if(response.body().getCode() == 1){
                            Intent intent = new Intent(GOChangePwdActivity.this, GOChangePwdOkActivity.class);
                            startActivity(intent);
                        }

                    } else {
                        showToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {

                // Reached on transport errors such as timeouts; the user only sees a toast and can
                // tap save again.
                showToast("绑定失败，请重试");
            }
        });
    }


}
