/*
 * Lets the user pick a weight and height on two ruler widgets, plus a date and time, and uploads
 * them with a BMI. Each ruler change stores the value in mWeight or mHeight and recomputes the BMI
 * text through updateBmi. The date and time labels hold the chosen moment, which getDataStr turns
 * into a compact digit string for the request. Submitting checks connectivity, sends the values
 * through RestClient, and on success sets result code 300 and shows the BMI dialog.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.HealthUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.widget.DecimalScaleRulerView;
import com.vellevan.ewalking.pro.widget.DrawUtil;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOHwSetWeightHeightActivity extends GOBaseActivity {

    /**
     * Default weight, shown by initData and used as the ruler's starting value; it changes only
     * through the weight ruler listener.
     */
    private float mWeight = 60;
    /**
     * Default height, kept as a float but cast to int when the BMI is computed.
     */
    private float mHeight = 160;
    private TextView mTvWeight, mTvHeight, mTvDate, mTvTime, mBmiValue;
    private DecimalScaleRulerView mWeightRulerView, mHeightRulerView;
    private Button mCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_calc_bmi);
        initView();
        initData();
    }

    private void initView() {
        setTitleTextView("录入数据");
        setTitleLeftImageView(
                GOConstants.LogicControl.EnumTitileShowType.ShowImageView,
                R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommit = (Button) findViewById(R.id.next_btn);
        // The submit button stays disabled and grey until a ruler reports a change, so the BMI
        // label has been filled by updateBmi before any upload.
        mCommit.setEnabled(false);
        mCommit.setBackgroundResource(R.color.color_e6e6e6);
        mBmiValue = (TextView) findViewById(R.id.tv_bmi_value);
        mTvDate = (TextView) findViewById(R.id.tv_my_data_date_value);
        mTvTime = (TextView) findViewById(R.id.tv_my_data_time_value);

        mTvWeight = (TextView) findViewById(R.id.tv_user_weight_value);
        mWeightRulerView = (DecimalScaleRulerView) findViewById(R.id.ruler_weight);
        mTvHeight =  (TextView) findViewById(R.id.tv_user_height_value);
        mHeightRulerView = (DecimalScaleRulerView) findViewById(R.id.ruler_height_weight);
        mWeightRulerView.setRuleColor(R.color.color_333333, R.color.color_979797);
        mWeightRulerView.setParam(
                DrawUtil.dip2px(20),
                DrawUtil.dip2px(64),
                DrawUtil.dip2px(48),
                DrawUtil.dip2px(28),
                DrawUtil.dip2px(30),
                DrawUtil.dip2px(32));
        // The ruler starts at the current mWeight, followed by the arguments 20, 200 and 1.
        mWeightRulerView.initViewParam(mWeight, 20, 200, 1);
        mWeightRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Any ruler movement enables submitting and switches the button to the theme
                // colour.
                mCommit.setEnabled(true);
                mCommit.setBackgroundResource(R.color.theme_bac_color);
                mTvWeight.setText("" + value);
                mWeight = value;
                updateBmi();
            }
        });

        mHeightRulerView.setRuleColor(R.color.color_333333, R.color.color_979797);
        mHeightRulerView.setParam(
                DrawUtil.dip2px(20),
                DrawUtil.dip2px(64),
                DrawUtil.dip2px(48),
                DrawUtil.dip2px(28),
                DrawUtil.dip2px(30),
                DrawUtil.dip2px(32));
        // The height ruler is set up the same way as the weight ruler, with the arguments 50, 250
        // and 1 after the current mHeight.
        mHeightRulerView.initViewParam(mHeight, 50, 250, 1);
        mHeightRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                mCommit.setEnabled(true);
                mCommit.setBackgroundResource(R.color.theme_bac_color);
                mTvHeight.setText("" + value);
                mHeight = value;
                updateBmi();
            }
        });
        findViewById(R.id.rl_selected_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYearMonthDayPicker();
            }
        });
        findViewById(R.id.rl_selected_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimePicker();
            }
        });
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netSetHealthData();
            }
        });
    }

    /**
     * Does nothing beyond a toast when offline, and ignores both failed calls and unsuccessful
     * responses.
     */
    public void netSetHealthData() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        RestClient.api().setHealthData(
                GOConstants.vcode,
                mWeight,
                mHeight,
                mBmiValue.getText().toString(),
                getDataStr()).enqueue(new Callback<ReceiveData.CommonResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.CommonResponse> call, Response<ReceiveData.CommonResponse> response) {
                if (response != null && response.body() != null && response.body().isSuccess()) {
                    // Result code 300 tells the calling activity that new health data was saved.
                    setResult(300);
                    // The label holds an integer string, so parsing it as a double gives a
                    // whole-number BMI.
                    showBMIDialog(GOHwSetWeightHeightActivity.this, Double.parseDouble(mBmiValue.getText().toString()));
                }
            }
            @Override
            public void onFailure(Call<ReceiveData.CommonResponse> call, Throwable t) {
            }
        });
    }
    private void updateBmi() {
        // The height is truncated before the call, so 170.6 is passed as 170, and the result is
        // stored as an int.
        int bmi = HealthUtil.calcBMI(mWeight, (int)mHeight);
        mBmiValue.setText("" + bmi);
        ((TextView)findViewById(R.id.tv_bmi_body_name)).setText(HealthUtil.getBMIByValue(bmi));
    }
    private void initData() {
        mTvWeight.setText("" + mWeight);
        mTvHeight.setText("" + mHeight);

        // The code reads the first twelve characters of this string as four-digit year, then two
        // digits each for month, day, hour and minute.
        String dateTime = TimeUtil.getTime5();
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(4, 6));
        int day = Integer.parseInt(dateTime.substring(6, 8));
        int hour = Integer.parseInt(dateTime.substring(8, 10));
        int minute = Integer.parseInt(dateTime.substring(10, 12));
        // parseInt drops leading zeros, so month 03 is shown as 3 and minute 05 as 5; getDataStr
        // pads them back.
        mTvDate.setText(year + "/" + month + "/" + day);
        mTvTime.setText(hour + ":" + minute);
    }

    /**
     * Rebuilds a fixed-width string from the date and time labels. Each one-digit part gets a
     * leading zero and seconds are always "00", so YYYY/1/2 with 8:5 becomes YYYY + "0102" +
     * "0805" + "00". It expects the labels in the "/" and ":" forms that initData and the pickers
     * write.
     */
    private String getDataStr() {
        StringBuffer stringBuffer = new StringBuffer();
        String date0 = mTvDate.getText().toString();
        String dates[] = date0.split("/");
        stringBuffer.append(dates[0]);
        if (dates[1].length() == 1) {
            stringBuffer.append("0"+dates[1]);
        } else {
            stringBuffer.append(dates[1]);
        }
        if (dates[2].length() == 1) {
            stringBuffer.append("0"+dates[2]);
        } else {
            stringBuffer.append(dates[2]);
        }

        String time0 = mTvTime.getText().toString();
        String times[] = time0.split(":");
        if (times[0].length() == 1) {
            stringBuffer.append("0"+times[0]);
        } else {
            stringBuffer.append(times[0]);
        }
        if (times[1].length() == 1) {
            stringBuffer.append("0"+times[1]);
        } else {
            stringBuffer.append(times[1]);
        }

        stringBuffer.append("00");
        return stringBuffer.toString();
    }
    /**
     * Limits the selectable dates to the span from one year before today up to today, with today
     * preselected.
     */
    public void onYearMonthDayPicker() {
        String dateTime = TimeUtil.getTime5();
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(4, 6));
        int day = Integer.parseInt(dateTime.substring(6, 8));
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        picker.setRangeStart(year - 1, month, day);
        picker.setRangeEnd(year, month, day);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are written back in the same slash form that getDataStr splits.
                mTvDate.setText(year + "/" + month + "/" + day);
            }
        });
        picker.show();
    }

    public void onTimePicker() {
        String dateTime = TimeUtil.getTime5();
        int hour = Integer.parseInt(dateTime.substring(8, 10));
        int minute = Integer.parseInt(dateTime.substring(10, 12));
        // The time picker covers the whole day from 00:00 to 23:59.
        TimePicker picker = new TimePicker(this, 3);
        picker.setUseWeight(false);
        picker.setCycleDisable(false);
        picker.setRangeStart(0, 0);//00:00
        picker.setRangeEnd(23, 59);//23:59
        picker.setSelectedItem(hour, minute);
        // The selection is set from Calendar's current hour and minute.
        picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        picker.setTopLineVisible(false);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // The picked hour and minute go back into the label in colon form for getDataStr
                // to parse.
                mTvTime.setText(hour + ":" + minute);
            }
        });
        picker.show();
    }
}
