/*
 * Second step of phone binding: the user enters a phone number, requests an SMS verification code
 * for it, then submits the number together with the typed code. The send button starts a 60-second
 * TimeCount that blocks resending, and the getVcode callbacks cancel and reset it when the server
 * rejects the request or the call fails. The intent flag isChangePhoneAction picks the server
 * action names for both requests, using the edit actions instead of the bind ones. On a successful
 * bind, the shared GOConstants.userInfo gets the new phone and is saved to the "user_info" file,
 * then step three opens with the number.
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

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOGetIdentifyingCodeRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.NumberUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

/**
 *  绑定手机号第二步
 */

public class GOBindPhone2Activity extends GOBaseActivity implements View.OnClickListener {


    private EditText input_phone_et;
    private EditText input_vcode_et;
    private Button send_vcode_btn;
    private TextView next_step_btn2;
    /**
     * Holds the trimmed phone text captured in netBindPhone when the bind request is sent. The
     * response callback reads this field rather than the edit box, so edits made while the request
     * is in flight don't change what gets stored.
     */
    private String phone;


    /**
     * Created once in initView. The send button click starts it, and both getVcode callbacks
     * cancel it on error.
     */
    private TimeCount timeCount;

    /**
     * Read from the launching intent; it defaults to false when the extra is absent, which selects
     * the bind actions.
     */
    private Boolean isChangePhoneAction = false;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gobind_phone2);
        isChangePhoneAction = getIntent().getBooleanExtra("isChangePhoneAction",false);
        initView();

    }

    private void initView() {
        setTitleTextView(getResources().getString(R.string.tab_me_title_bind_phone));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        input_phone_et = (EditText) findViewById(R.id.input_phone_et);
        input_vcode_et = (EditText) findViewById(R.id.input_vcode_et);
        send_vcode_btn = (Button) findViewById(R.id.send_vcode_btn);
        next_step_btn2 = (TextView) findViewById(R.id.next_step_btn2);
        next_step_btn2.setOnClickListener(this);
        // This must come after setOnClickListener, which makes the view clickable again. The text
        // watcher on the code field re-enables the button once any character is typed.
        next_step_btn2.setClickable(false);

        send_vcode_btn.setOnClickListener(this);


        // The timer runs for 60000 ms with a tick every 1000 ms, so the button counts down in
        // whole seconds before onFinish allows resending.
        timeCount = new TimeCount(60 * 1000, 1000);// 构造CountDownTimer对象

        // 在300毫秒后自动弹出键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(input_phone_et);

            }
        }, 300);

        input_vcode_et.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Only emptiness is checked here; netBindPhone checks that the code is numeric.
                // Empty text restores the white style and disables the button.
                if (charSequence.length() != 0) {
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
            public void afterTextChanged(Editable editable) {


            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.send_vcode_btn:       //获取验证码

                // The same two checks guard both buttons: empty trimmed text first, then
                // NumberUtil.isPhone. Long.parseLong later only sees text that passed both.
                if (TextUtils.isEmpty(input_phone_et.getText().toString().trim())) {

                    showToast("请输入手机号");

                } else if (!NumberUtil.isPhone(input_phone_et.getText().toString().trim())) {

                    showToast("请输入正确的手机号码！");

                } else {

                    // The timer starts before the request goes out, so the button locks at once;
                    // the callbacks undo this if sending fails.
                    timeCount.start();
                    send_vcode_btn.setBackgroundResource(R.drawable.img_timecount);

                    //上传获取验证码
                    netGetVcode();


                }
                break;
            case R.id.next_step_btn2:  //下一步

                if (TextUtils.isEmpty(input_phone_et.getText().toString().trim())) {

                    showToast("请输入手机号");

                } else if (!NumberUtil.isPhone(input_phone_et.getText().toString().trim())) {

                    showToast("请输入正确的手机号码！");

                }else {

                    //上传绑定手机号
                    netBindPhone();

                }

                break;
        }


    }

    /**
     * Countdown bound to send_vcode_btn: each tick shows the remaining whole seconds and keeps the
     * button unclickable, and finishing restores a clickable resend state.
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

            // Set on every tick rather than once at start, so the button stays locked for the
            // whole countdown.
            send_vcode_btn.setClickable(false);
            // Integer division drops the fraction, so 45300 ms left shows as "45s".
            send_vcode_btn.setText(millisUntilFinished / 1000 + "s");
            send_vcode_btn.setTextColor(Color.WHITE);

        }
    }

    private void netGetVcode() {

        //手机网络连接
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        // This request object is filled in and logged. The getVcode call below takes the action,
        // phone text, an empty string and GOConstants.vcode as plain arguments.
        GOGetIdentifyingCodeRequest newRequest = new GOGetIdentifyingCodeRequest();
        newRequest.setUser_id(GOConstants.uid);
        newRequest.setFunc("send_code_sms");
        newRequest.setPhone(Long.parseLong(input_phone_et.getText().toString().trim()));
        LogUtil.e("request===", newRequest.toString());

        String action = "send_bind_code";
        if (isChangePhoneAction){

            action = "send_edit_code";
        }
        RestClient.api().getVcode(action,input_phone_et.getText().toString().trim(),"",GOConstants.vcode).enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {

                // A missing body returns silently and leaves the countdown running, so the button
                // unlocks only when the timer finishes.
                if (response == null || response.body() == null) {
                    return;
                }

                ReceiveData.GetVcodeResponse result = response.body();

                // A server rejection shows its message and resets the button at once, the same way
                // onFinish does, so the user can retry without waiting out the countdown.
                if (!result.isSuccess()) {

                    showToast(result.getMsg());
                    timeCount.cancel();
                    send_vcode_btn.setText("重新发送");
                    send_vcode_btn.setClickable(true);
                    send_vcode_btn.setTextSize(12);
                    send_vcode_btn.setBackgroundResource(R.drawable.img_send_again);
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {

                showToast("请求验证码失败，请重试");
                timeCount.cancel();
                send_vcode_btn.setText("重新发送");
                send_vcode_btn.setClickable(true);
                send_vcode_btn.setTextSize(12);
                send_vcode_btn.setBackgroundResource(R.drawable.img_send_again);
            }
        });


    }

    private void netBindPhone() {

        //手机网络连接
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        GOGetIdentifyingCodeRequest newRequest = new GOGetIdentifyingCodeRequest();
        newRequest.setUser_id(GOConstants.uid);
        newRequest.setVcode(GOConstants.vcode);
        try {
            // Parsing to int only checks that the code is numeric: a typo such as "12a4" throws,
            // sets an inline error and stops before any request. The call itself sends the trimmed
            // text, so a leading zero in "0123" is kept.
            newRequest.setToken(Integer.parseInt(input_vcode_et.getText().toString().trim()));
        } catch (NumberFormatException e) {
            input_vcode_et.setError("请输入正确的验证码");
            return;
        }
        newRequest.setFunc("bind_phone");
        phone = input_phone_et.getText().toString().trim();
        newRequest.setPhone(Long.parseLong(phone));
        LogUtil.e("request===", newRequest.toString());

        String action = "bind_phone";
        if (isChangePhoneAction){

            action = "edit_bind_phone";
        }

        RestClient.api().getVcode(action,phone,"",input_vcode_et.getText().toString().trim(),GOConstants.vcode).enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {
                if (response == null || response.body() == null) {
                    return;
                }

                ReceiveData.GetVcodeResponse result = response.body();

                // The screen advances only when isSuccess holds and the code is 1; a success with
                // any other code does nothing visible.
                if (result.isSuccess()) {
                    if (result.getCode() == 1){
                        // The shared user info is updated before step three starts, because that
                        // screen prefers the phone in GOConstants.userInfo over the PHONE extra.
                        GOConstants.userInfo.setPhone(phone);
                        // Saves the whole user info as JSON under "user_info", so the stored copy
                        // matches the updated in-memory one.
                        FileUtil.writeFile(GOBindPhone2Activity.this,"user_info", JSON.toJSONString(GOConstants.userInfo));
                        Intent newIntent = new Intent(GOBindPhone2Activity.this,GOBindPhone3Activity.class);
                        newIntent.putExtra("PHONE",phone);
                        startActivity(newIntent);
                    }

                } else {

                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {

                showToast("绑定失败，请重试");
            }
        });
    }
}
