/*
 * Runs a two-step password-reset check: the user enters a phone number or email, asks the server
 * to send a verification code, then submits that code to be checked before moving on to the
 * new-password screen. The send button starts a 60-second TimeCount that locks the button and
 * shows the seconds left. A server rejection or a network failure cancels the countdown early and
 * puts the button into its send-again state. The next-step button stays unclickable until the code
 * field has text, and netCheckCode disables it again while its request runs. A verified code,
 * along with the phone or email, is passed to GOForgetPwdActivity as extras.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GOCheckTokenRequest;
import com.vellevan.ewalking.pro.model.net.GOGetIdentifyingCodeRequest;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.NumberUtil;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

public class GOPwdForgetActivity extends GOBaseActivity implements View.OnClickListener{

    private EditText input_phone_or_email_et;//用户输入的手机号或邮箱
    /**
     * Holds the verification code; its text decides whether the next-step button is enabled, and
     * netCheckCode parses it as an int.
     */
    private EditText input_pwdvcode_et;
    private Button send_pwdvcode_btn;//获取验证码按钮
    private TextView next_step_btn3;//验证验证码，跳转到设置新密码的页面的按钮
    /**
     * Created once in initView and reused for every send, so a cancel followed by start restarts
     * the full 60 seconds.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gopwd_forget);
        // Must run before openInputMethod, because initView is what assigns
        // input_phone_or_email_et.
        initView();
        //弹出软键盘
        openInputMethod(input_phone_or_email_et);
    }

    private void initView(){
        setTitleTextView(getResources().getString(R.string.tab_title_rechange_pwd));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView,R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden,0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOPwdForgetActivity.this.finish();
            }
        });

        send_pwdvcode_btn = (Button) findViewById(R.id.send_pwdvcode_btn);
        next_step_btn3 = (TextView) findViewById(R.id.next_step_btn3);
        send_pwdvcode_btn.setOnClickListener(this);
        next_step_btn3.setOnClickListener(this);

        input_phone_or_email_et = (EditText) findViewById(R.id.input_phone_or_email_et);
        input_pwdvcode_et = (EditText) findViewById(R.id.input_pwdvcode_et);

        // Starts unclickable so the check cannot fire before any code is typed; the watcher below
        // is the only place that enables it.
        next_step_btn3.setClickable(false);
        input_pwdvcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, so a length of zero means the field has just been
                // cleared, and the button returns to its white, unclickable look.
                if (s.length() != 0) {
                    next_step_btn3.setBackgroundResource(R.drawable.bg_commit_btn);
                    next_step_btn3.setTextColor(Color.WHITE);
                    next_step_btn3.setClickable(true);
                } else {
                    next_step_btn3.setBackgroundResource(R.drawable.bg_commit_btn_white);
                    next_step_btn3.setTextColor(Color.BLACK);
                    next_step_btn3.setClickable(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 60000 ms in total with 1000 ms ticks; onTick truncates by integer division, so 59400 ms
        // left shows as 59s.
        timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    }

    /**
     * 显示软键盘
     * @param editText
     */
    public void openInputMethod(final EditText editText){
        // java.util.Timer runs the task on its own background thread 200 ms later, after onCreate
        // has returned.
        Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            public void run(){
                InputMethodManager inputMethodManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        },200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_pwdvcode_btn:
                // Checks emptiness first, then requires the phone or email format; only input that
                // passes both starts the timer, so netGetVcode always sees one of the two forms.
                if(TextUtils.isEmpty(input_phone_or_email_et.getText().toString().trim())) {
                    input_phone_or_email_et.setError("请输入手机号或邮箱");
                } else if(!NumberUtil.isPhone(input_phone_or_email_et.getText().toString().trim())
                        && !NumberUtil.isEmail(input_phone_or_email_et.getText().toString().trim())) {
                    input_phone_or_email_et.setError("请输入正确的手机号或邮箱");
                } else {
                    // The timer starts before the request so the button locks at once; the
                    // callbacks below cancel it if the server refuses.
                    timeCount.start();
                    send_pwdvcode_btn.setBackgroundResource(R.drawable.img_timecount);
                    netGetVcode();
                }
                break;
            case R.id.next_step_btn3:
                netCheckCode();
                break;
        }
    }

    private void netGetVcode(){

        // Returning here leaves the countdown already started, so the button stays locked until
        // TimeCount finishes.
        if(!Device.hasInternet(getApplicationContext())){
            showToast("请检查网络");
            return;
        }
        GOGetIdentifyingCodeRequest request = new GOGetIdentifyingCodeRequest();
        String mFunc = "";
        String mPhomeNumber = "";
        String mEmail = "";
        // The phone check runs first, so input that passes both checks is sent as a phone number;
        // the channel not chosen is sent as an empty string.
        if(NumberUtil.isPhone(input_phone_or_email_et.getText().toString().trim())) {
            mPhomeNumber = input_phone_or_email_et.getText().toString().trim();
            request.setFunc("send-code-sms");
            request.setPhone(Long.parseLong(input_phone_or_email_et.getText().toString().trim()));
            request.setEmail("");
            mFunc = "send-code-sms";
        } else if(NumberUtil.isEmail(input_phone_or_email_et.getText().toString().trim())) {
            mEmail = input_phone_or_email_et.getText().toString().trim();
            request.setFunc("send-code-email");
            request.setEmail(input_phone_or_email_et.getText().toString().trim());
            request.setPhone(0);
            mFunc = "send-code-email";
        }
        LogUtil.e("request===",request.toString());
        Call<ReceiveData.GetVcodeResponse> call = RestClient.api().getVcode(mFunc, mPhomeNumber, mEmail, GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {
                if(response != null && response.body() != null) {
                    // Only a code other than 1 is handled; a code of 1 leaves the countdown
                    // running, so the user waits out the 60 seconds before resending.
                    if(response.body().getCode() != 1) {
                        showToast(response.body().getMsg());
                        timeCount.cancel();
                        // These are the same four steps as TimeCount.onFinish, putting the button
                        // straight into its send-again state.
                        send_pwdvcode_btn.setText("重新发送");
                        send_pwdvcode_btn.setClickable(true);
                        send_pwdvcode_btn.setTextSize(12);
                        send_pwdvcode_btn.setBackgroundResource(R.drawable.img_send_again);
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {
                showToast("请求验证码失败，请重试");
                timeCount.cancel();
                send_pwdvcode_btn.setText("重新发送");
                send_pwdvcode_btn.setClickable(true);
                send_pwdvcode_btn.setTextSize(12);
                send_pwdvcode_btn.setBackgroundResource(R.drawable.img_send_again);
            }
        });
    }

    private void netCheckCode() {
        // Disabled up front so a second tap cannot send another check while this one is running;
        // the no-network, bad-number, response and failure paths turn it back on.
        next_step_btn3.setClickable(false);
        if(!Device.hasInternet(getApplicationContext())){
            showToast("请检查网络");
            next_step_btn3.setClickable(true);
            return;
        }

        GOCheckTokenRequest request = new GOCheckTokenRequest();

        if(!TextUtils.isEmpty(input_pwdvcode_et.getText().toString().trim())){
            try {
                // Parsing as int turns away input such as "12a4", or digits beyond int range, with
                // an error on the field.
                request.setToken(Integer.parseInt(input_pwdvcode_et.getText().toString().trim()));
            } catch (NumberFormatException e) {
                input_pwdvcode_et.setError("请输入正确的验证码");
                next_step_btn3.setClickable(true);
                return;
            }
        }else {
            input_pwdvcode_et.setError("请输入验证码");
            return ;
        }

        // The server gets the trimmed string, not the parsed int, so a code such as "0123" keeps
        // its leading zero.
        String mCode = input_pwdvcode_et.getText().toString().trim();
        String mPhomeNumber = "";
        String mEmail = "";
        if (NumberUtil.isPhone(input_phone_or_email_et.getText().toString().trim())) {
            mPhomeNumber = input_phone_or_email_et.getText().toString().trim();
            request.setPhone(Long.parseLong(input_phone_or_email_et.getText().toString().trim()));
            request.setEmail("");
        } else if (NumberUtil.isEmail(input_phone_or_email_et.getText().toString().trim())) {
            mEmail = input_phone_or_email_et.getText().toString().trim();
            request.setEmail(input_phone_or_email_et.getText().toString().trim());
            request.setPhone(0);
        } else {
            // Input that is no longer a phone number or an email ends the check here without
            // sending a request.
            return;
        }
        // Uses the same getVcode endpoint as sending, now with "verify-code" and the extra code
        // argument.
        Call<ReceiveData.GetVcodeResponse> call = RestClient.api().getVcode("verify-code",
                mPhomeNumber, mEmail, mCode, GOConstants.vcode);
        call.enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {
                if (response != null && response.body() != null) {
                    next_step_btn3.setClickable(true);
                    // Both isSuccess and a code of 1 are needed to move on; if either fails, the
                    // server's own message is shown.
                    if(response.body().isSuccess()) {
                        if(response.body().getCode() == 1) {
                            Intent intent = new Intent(GOPwdForgetActivity.this,GOForgetPwdActivity.class);
                            // The code and the phone or email are read from the fields again when
                            // the response arrives, so they carry whatever the fields hold at that
                            // moment.
                            intent.putExtra("TOKEN",input_pwdvcode_et.getText().toString().trim());
                            if(NumberUtil.isPhone(input_phone_or_email_et.getText().toString().trim())) {
                                intent.putExtra("PHONE",input_phone_or_email_et.getText().toString().trim());
                            } else if(NumberUtil.isEmail(input_phone_or_email_et.getText().toString().trim())){
                                intent.putExtra("EMAIL",input_phone_or_email_et.getText().toString().trim());
                            }
                            startActivity(intent);
                        } else {
                            showToast(response.body().getMsg());
                        }
                    } else {
                        showToast(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {
                showToast("验证码核对失败，请重试");
                next_step_btn3.setClickable(true);
            }
        });
    }

    /**
     * Being an inner class, it can reach send_pwdvcode_btn directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The text color is not reset here, so it stays white from onTick.
            send_pwdvcode_btn.setText("重新发送");
            send_pwdvcode_btn.setClickable(true);
            send_pwdvcode_btn.setTextSize(12);
            send_pwdvcode_btn.setBackgroundResource(R.drawable.img_send_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Locking the button on every tick keeps it unclickable for the whole countdown.
            send_pwdvcode_btn.setClickable(false);
            send_pwdvcode_btn.setText(millisUntilFinished / 1000 + "s");
            send_pwdvcode_btn.setTextColor(Color.WHITE);
        }
    }
}
