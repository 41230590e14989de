/*
 * Lets the user replace the phone number bound to their account. The old and new numbers are
 * checked locally, a verification code is requested for the new number, and that code is then
 * submitted. On success, the new number is written into GOConstants.userInfo, saved as JSON to the
 * "user_info" file, and passed to GOBindPhone3Activity. A single TimeCount countdown is shared by
 * the send button and both request callbacks, so it locks the button while a code request is
 * pending or recent and is reset early when the request fails.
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

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.NumberUtil;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import totem.util.FileUtil;

/**
 * One onClick handles both the send-code button and the next-step button, switching on the view
 * id.
 */
public class GOChangeBindPhoneActivity extends GOBaseActivity implements View.OnClickListener {

    private EditText input_oldphone_et;
    private EditText input_newphone_et;
    private EditText input_newvcode_et;
    private Button send_newvcode_btn;
    private TextView next_newstep_btn;

    /**
     * Created once in initView and reused for every send, so start, cancel and onFinish all act on
     * the same countdown.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gochange_bind_phone);
        initView();
    }

    private void initView() {
        setTitleTextView(getResources().getString(R.string.tab_me_title_changebind_phone));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        this.findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        input_oldphone_et = (EditText) this.findViewById(R.id.input_oldphone_et);
        input_newphone_et = (EditText) this.findViewById(R.id.input_newphone_et);
        input_newvcode_et = (EditText) this.findViewById(R.id.input_newvcode_et);
        send_newvcode_btn = (Button) this.findViewById(R.id.send_newvcode_btn);
        next_newstep_btn = (TextView) this.findViewById(R.id.next_newstep_btn);
        send_newvcode_btn.setOnClickListener(this);
        next_newstep_btn.setOnClickListener(this);
        // The next-step button begins disabled and is only enabled by the text watcher on the code
        // field below.
        next_newstep_btn.setClickable(false);
        // 60000 ms total with 1000 ms ticks; onTick divides the remaining time by 1000, so 45300
        // ms left shows as "45s".
        timeCount = new TimeCount(60000, 1000);
        // Pops up the keyboard on the old-phone field once the screen is built.
        openInputMethod(input_oldphone_et);


        // Only the raw length is tested here, so a code of just spaces enables the button; the
        // click handler's trimmed empty check still rejects it.
        input_newvcode_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {

                    next_newstep_btn.setBackgroundResource(R.drawable.bg_commit_btn);
                    next_newstep_btn.setTextColor(Color.WHITE);
                    next_newstep_btn.setClickable(true);
                } else {
                    next_newstep_btn.setBackgroundResource(R.drawable.bg_commit_btn_white);
                    next_newstep_btn.setTextColor(Color.BLACK);
                    next_newstep_btn.setClickable(false);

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

    //自动弹出输入框
    public void openInputMethod(final EditText editText){
        // The keyboard request runs once, 200 ms later, on the Timer's own thread rather than
        // inside this call.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.next_newstep_btn:
                // The checks run in a fixed order: old number empty, new number empty, both
                // formats, then code empty. The first one that fails shows its toast and returns
                // before any request.
                if (TextUtils.isEmpty(input_oldphone_et.getText().toString().trim())) {
                    showToast("请输入旧手机号");
                    return;
                }
                if (TextUtils.isEmpty(input_newphone_et.getText().toString().trim())) {
                    showToast("请输入新手机号");
                    return;
                }
                if (NumberUtil.isPhone(input_oldphone_et.getText().toString().trim()) && NumberUtil.isPhone(input_newphone_et.getText().toString().trim())) {
                } else {
                    showToast("请输入正确的手机号码！");
                    return;
                }
                if (TextUtils.isEmpty(input_newvcode_et.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                final String phone = input_newphone_et.getText().toString().trim();
                // This call passes the entered code as an extra argument alongside the new number.
                // The old number is validated locally but is not sent.
                RestClient.api().getVcode("edit_bind_phone", phone, "", input_newvcode_et.getText().toString().trim(), GOConstants.vcode).enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {
                        // A missing body ends the callback silently, with no toast and no state
                        // change.
                        if (response == null || response.body() == null) {
                            return;
                        }
                        if (response.body().isSuccess()) {
                            // The in-memory user info is updated first so the JSON written to
                            // "user_info" carries the new phone. The next screen gets the same
                            // number under the "PHONE" extra, and this activity stays open beneath
                            // it.
                            GOConstants.userInfo.setPhone(phone);
                            FileUtil.writeFile(GOChangeBindPhoneActivity.this, "user_info", JSON.toJSONString(GOConstants.userInfo));
                            startActivity(new Intent(GOChangeBindPhoneActivity.this, GOBindPhone3Activity.class).putExtra("PHONE", phone));
                        } else {
                            showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {
                        showToast("绑定失败，请重试");
                    }
                });
                break;
            case R.id.send_newvcode_btn:
                if (TextUtils.isEmpty(input_oldphone_et.getText().toString().trim())) {
                    showToast("请输入旧手机号");
                } else if (TextUtils.isEmpty(input_newphone_et.getText().toString().trim())) {
                    showToast("请输入新手机号");
                } else if (NumberUtil.isPhone(input_oldphone_et.getText().toString().trim())&&NumberUtil.isPhone(input_newphone_et.getText().toString().trim())) {
                    // The countdown starts before the request is sent, so the button is locked
                    // while the call is pending. A successful reply leaves the countdown running
                    // to its end.
                    timeCount.start();
                    send_newvcode_btn.setBackgroundResource(R.drawable.img_timecount);
                    RestClient.api().getVcode("send_edit_code", input_newphone_et.getText().toString().trim(), "", GOConstants.vcode).enqueue(new Callback<ReceiveData.GetVcodeResponse>() {
                        @Override
                        public void onResponse(Call<ReceiveData.GetVcodeResponse> call, Response<ReceiveData.GetVcodeResponse> response) {
                            // Only an explicit non-success reply resets the button; a null
                            // response or body leaves the countdown running.
                            if (response != null && response.body() != null && !response.body().isSuccess()) {
                                showToast(response.body().getMsg());
                                // cancel on a CountDownTimer does not invoke onFinish, so it is
                                // called directly to restore the button right away.
                                timeCount.cancel();
                                timeCount.onFinish();
                            }
                        }

                        @Override
                        public void onFailure(Call<ReceiveData.GetVcodeResponse> call, Throwable t) {
                            showToast("请求验证码失败，请重试");
                            timeCount.cancel();
                            timeCount.onFinish();
                        }
                    });
                }else {
                    showToast("请输入正确的手机号码！");
                }
                break;
        }
    }

    /**
     * Inner class, so its callbacks can reach send_newvcode_btn directly and update the send
     * button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores clickability and swaps to the resend background. The white text color set
            // in onTick is kept.
            send_newvcode_btn.setText("重新发送");
            send_newvcode_btn.setClickable(true);
            send_newvcode_btn.setTextSize(12);
            send_newvcode_btn.setBackgroundResource(R.drawable.img_send_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is cleared on every tick, so the button cannot send again until
            // onFinish runs.
            send_newvcode_btn.setClickable(false);
            send_newvcode_btn.setText(millisUntilFinished / 1000 + "s");
            send_newvcode_btn.setTextColor(Color.WHITE);
        }
    }

}
