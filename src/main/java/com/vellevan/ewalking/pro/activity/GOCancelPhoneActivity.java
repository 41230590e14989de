/*
 * Handles account cancellation behind SMS verification: the user enters a phone number, asks for a
 * code, types the code and taps the cancel button. The send button locks itself with a 60-second
 * countdown and requests a cancellation code. The cancel button sends the phone and typed code for
 * verification, and only a successful verification calls cancelAccount, which asks the server to
 * cancel the account. On server success, local files, globals and the activity stack are cleared
 * and login opens. Both the countdown callbacks and the network callbacks reset the shared send
 * button.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.GOGetIdentifyingCodeRequest;
import com.vellevan.ewalking.pro.network.ReceiveData.GetVcodeResponse;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.NumberUtil;
import com.vellevan.ewalking.pro.util.PushUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

public class GOCancelPhoneActivity extends GOBaseActivity implements View.OnClickListener {

    private EditText input_phone_et;
    private EditText input_vcode_et;
    private Button send_vcode_btn;
    private TextView next_step_btn2;
    /**
     * Holds the trimmed number last sent for verification; only netBindPhone writes it.
     */
    private String phone;

    /**
     * Created once in initView with a 60000 ms total and 1000 ms ticks, so each accepted send
     * locks the button for about a minute.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gobind_phone2);
        initView();
    }

    private void initView() {
        setTitleTextView("验证手机");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        this.findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        input_phone_et = (EditText) findViewById(R.id.input_phone_et);
        input_vcode_et = (EditText) findViewById(R.id.input_vcode_et);
        send_vcode_btn = (Button) findViewById(R.id.send_vcode_btn);
        next_step_btn2 = (TextView) findViewById(R.id.next_step_btn2);
        next_step_btn2.setText("注   销");
        next_step_btn2.setOnClickListener(this);
        // The cancel button starts unclickable; the watcher below enables it only while the code
        // field has text.
        next_step_btn2.setClickable(false);
        send_vcode_btn.setOnClickListener(this);
        timeCount = new TimeCount(60000, 1000);

        // The Handler is built in onCreate, so the keyboard request for the phone field runs on
        // the main thread 300 ms later instead of at once.
        final Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            public void run() {
                showKeyboard(input_phone_et);
            }
        }, 300);

        input_vcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the code field's length matters here. Typing one digit makes the button
                // filled, white-texted and clickable, and clearing the field reverts it. The phone
                // number is checked only on click.
                if (s.length() != 0) {
                    next_step_btn2.setBackgroundResource(R.drawable.bg_commit_btn);
                    next_step_btn2.setTextColor(Color.WHITE);
                    next_step_btn2.setClickable(true);
                } else {
                    next_step_btn2.setBackgroundResource(R.drawable.bg_commit_btn_white);
                    next_step_btn2.setTextColor(Color.BLACK);
                    next_step_btn2.setClickable(false);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons check the trimmed phone the same way: empty text gets one toast, text
            // that NumberUtil.isPhone rejects gets another, and only a valid number reaches the
            // network.
            case R.id.next_step_btn2:
                if (TextUtils.isEmpty(input_phone_et.getText().toString().trim())) {
                    showToast("请输入手机号");
                } else if (!NumberUtil.isPhone(input_phone_et.getText().toString().trim())) {
                    showToast("请输入正确的手机号码！");
                } else {
                    netBindPhone();
                }
                break;
            case R.id.send_vcode_btn:
                if (TextUtils.isEmpty(input_phone_et.getText().toString().trim())) {
                    showToast("请输入手机号");
                } else if (!NumberUtil.isPhone(input_phone_et.getText().toString().trim())) {
                    showToast("请输入正确的手机号码！");
                } else {
                    // The countdown starts before the request so the button locks at once; the
                    // request callbacks cancel it if sending fails.
                    timeCount.start();
                    send_vcode_btn.setBackgroundResource(R.drawable.img_timecount);
                    netGetVcode();
                }
                break;
        }
    }

    /**
     * Drives the send button: each tick disables it and shows the whole seconds left, and
     * finishing turns it back into a clickable resend button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            send_vcode_btn.setText("重新发送");
            send_vcode_btn.setClickable(true);
            send_vcode_btn.setTextSize(12);
            send_vcode_btn.setBackgroundResource(R.drawable.img_send_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            send_vcode_btn.setClickable(false);
            // Integer division floors the remaining time, so 59,400 ms shows "59s".
            send_vcode_btn.setText(millisUntilFinished / 1000 + "s");
            send_vcode_btn.setTextColor(Color.WHITE);
        }
    }

    private void netGetVcode() {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        GOGetIdentifyingCodeRequest request = new GOGetIdentifyingCodeRequest();
        request.setUser_id(GOConstants.uid);
        request.setFunc("send_code_sms");
        request.setPhone(Long.parseLong(input_phone_et.getText().toString().trim()));
        LogUtil.e("request===", request.toString());
        // Asks for a code with action "send_cancel_code", the trimmed phone, an empty string and
        // GOConstants.vcode.
        RestClient.api().getVcode("send_cancel_code",input_phone_et.getText().toString().trim(),"", GOConstants.vcode).enqueue(new Callback<GetVcodeResponse>() {

            @Override
            public void onResponse(Call<GetVcodeResponse> arg0, Response<GetVcodeResponse> arg1) {
                // A null response or body is ignored and leaves the countdown running. A body
                // reporting failure shows its message and puts the button into the same resend
                // state onFinish gives, so the user can retry at once.
                if (arg1 != null && arg1.body() != null) {
                    if (arg1.body().isSuccess()) {

                    } else {
                        showToast(arg1.body().getMsg());
                        timeCount.cancel();
                        send_vcode_btn.setText("重新发送");
                        send_vcode_btn.setClickable(true);
                        send_vcode_btn.setTextSize(12);
                        send_vcode_btn.setBackgroundResource(R.drawable.img_send_again);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetVcodeResponse> arg0, Throwable arg1) {
                // A transport failure resets the button the same way, after a toast.
                showToast("请求验证码失败，请重试");
                timeCount.cancel();
                send_vcode_btn.setText("重新发送");
                send_vcode_btn.setClickable(true);
                send_vcode_btn.setTextSize(12);
                send_vcode_btn.setBackgroundResource(R.drawable.img_send_again);
            }
        });
    }

    /**
     * In this file it is reached only from a successful code verification. It shows a progress
     * animation and posts "user_cancel" with GOConstants.vcode. A response code of 1 is treated as
     * success.
     */
    public void cancelAccount() {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        showAnimationProgressBar();

        RestClient.api().cancel("user_cancel",GOConstants.vcode).enqueue(new Callback<BaseResponse20>() {

            @Override
            public void onResponse(Call<BaseResponse20> arg0, Response<BaseResponse20> arg1) {
                dismissAnimationProgressBar();
                if (arg1 != null && arg1.body() != null) {
                    // On success the steps run in order: broadcast the notification cancel, stop
                    // counting, delete the step-data file, blank user_info, clear the device token
                    // and the login globals, stop push statistics, clear the activity stack, then
                    // open login with flag_hidden_back set to true.
                    if (arg1.body().getCode() == 1) {
                        // 清除所有数据
                        Intent notificationIntent = new Intent("broadcast_action_cancle_notification");
                        LocalBroadcastManager.getInstance(GOCancelPhoneActivity.this).sendBroadcast(notificationIntent);
                        GOMainActivity.stopCountingStatic();
                        FileUtil.deleteFile(GOApp.getCurrentApp(), "USER_STEP_NUMBER_DATA_" + 200);
                        FileUtil.writeFile(GOCancelPhoneActivity.this, "user_info","" );
                        GOApp.getPreferenceManager().setDeviceToken("");
                        GOConstants.LogicControl.FIRST_LOGIN_IN=false;
                        GOConstants.userInfo = null;
                        GOConstants.uid = "";
                        GOConstants.vcode = "";
                        PushUtil.getIntance(GOCancelPhoneActivity.this).stopStatistics();
                        GOApp.clearStack();
                        Intent login = new Intent(GOCancelPhoneActivity.this, GOLoginActivity.class);
                        login.putExtra("flag_hidden_back",true);
                        startActivity(login);
                    } else {
                        // Any other code opens the failure screen instead.
                        Intent intent = new Intent(GOCancelPhoneActivity.this,GOAccountCancelFailActivity.class);
                        startActivity(intent);
                    }
                }
                // finish runs after every response, including a null body, so this screen never
                // stays open once the server answers.
                finish();
            }

            @Override
            public void onFailure(Call<BaseResponse20> arg0, Throwable arg1) {
                dismissAnimationProgressBar();
                // A transport failure also closes the screen after a toast, so a retry means
                // opening it again.
                showToast(R.string.loading_server_failure);
                finish();
            }
        });
    }

    /**
     * Verifies the typed code against the phone, then chains into cancelAccount.
     */
    private void netBindPhone() {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        GOGetIdentifyingCodeRequest request = new GOGetIdentifyingCodeRequest();
        request.setUser_id(GOConstants.uid);
        request.setVcode(GOConstants.vcode);
        try {
            // The code must parse as an int. Text such as "12a4", or digits beyond the int range,
            // marks the field with an error and stops before any request.
            request.setToken(Integer.parseInt(input_vcode_et.getText().toString().trim()));
        } catch (NumberFormatException e) {
            input_vcode_et.setError("请输入正确的验证码");
            return;
        }
        request.setFunc("bind_phone");
        phone=input_phone_et.getText().toString().trim();
        // This parse relies on onClick having already accepted the number with NumberUtil.isPhone.
        request.setPhone(Long.parseLong(phone));
        // Sends action "verify_cancel_code" with the phone, an empty string, the raw trimmed code
        // text and GOConstants.vcode. A success body leads to cancelAccount. A failure body only
        // shows its message and leaves the screen open.
        RestClient.api().getVcode("verify_cancel_code",phone,"",input_vcode_et.getText().toString().trim(), GOConstants.vcode).enqueue(new Callback<GetVcodeResponse>() {

            @Override
            public void onResponse(Call<GetVcodeResponse> arg0, Response<GetVcodeResponse> arg1) {
                if (arg1 != null && arg1.body() != null) {
                    if (arg1.body().isSuccess()) {
                        cancelAccount();


                    } else {
                        showToast(arg1.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetVcodeResponse> arg0, Throwable arg1) {
                // A transport failure only toasts; the countdown and fields stay as they are.
                showToast("绑定失败，请重试");
            }
        });
    }
}
