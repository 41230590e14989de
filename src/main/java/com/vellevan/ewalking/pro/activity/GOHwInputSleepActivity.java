/*
 * Lets the user enter one night's sleep record: date, total duration, deep, light and
 * rapid-eye-movement shares as percentages, awake count and score. The pickers fill the date,
 * duration and awake count, and the commit button runs netCommitSleepData. That method validates
 * every input, turns the three percentages into minutes of the total and passes a map keyed by the
 * chosen date to handlerHwDataToUpload. After a fixed two-second progress display the screen
 * returns result code 300 and closes.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.Calendar;
import java.util.HashMap;

import totem.util.Device;

/**
 * 输入睡眠数据界面
 */
public class GOHwInputSleepActivity extends GOBaseActivity {

    private TextView mTvSleepDataDate;
    private TextView mTvSleepDataTime;
    private EditText mEtSleepDataDeep;
    private EditText mEtSleepDataLight;
    private EditText mEtSleepDataQuickEye;
    private TextView mTvSleepDataAwakeNumber;
    private TextView mTvSleepDataScore;
    private Button   mBtnCommit;
    /**
     * Picked year, month and day strings joined with no separator; null until a date is picked,
     * which netCommitSleepData rejects.
     */
    private String   mInputDate;
    /**
     * Total sleep in minutes from the time picker; 0 counts as not chosen, so a picked duration of
     * 0 hours 0 minutes is rejected as well.
     */
    private int      mSleepTimeMinute;
    /**
     * -1 marks that no awake count has been picked; 0 is a valid pick, so it cannot serve as the
     * marker.
     */
    private int      mSleepAwakeNumber = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_hw_input_sleep_data);
        initView();
    }


    /**
     * Checks inputs in a fixed order, stopping at the first failure with a toast naming it:
     * network, date, duration, the three percentages, awake count, then score.
     */
    private void netCommitSleepData() {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }
        if (TextUtils.isEmpty(mInputDate)) {
            showToast("请选择日期");
            return;
        }
        if (mSleepTimeMinute == 0) {
            showToast("请选择睡眠时间");
            return;
        }
        if (TextUtils.isEmpty(mEtSleepDataDeep.getText()
            .toString())) {
            showToast("请输入深睡比例");
            return;
        }
        if (TextUtils.isEmpty(mEtSleepDataLight.getText()
            .toString())) {
            showToast("请输入浅睡比例");
            return;
        }
        if (TextUtils.isEmpty(mEtSleepDataQuickEye.getText()
            .toString())) {
            showToast("请输入快速眼动比例");
            return;
        }
        if (mSleepAwakeNumber == -1) {
            showToast("请选择清醒次数");
            return;
        }
        if (TextUtils.isEmpty(mTvSleepDataScore.getText()
            .toString())) {
            showToast("请输入得分");
            return;
        }
        // Each share becomes minutes of the total by integer division, dropping fractions: 450
        // minutes at 33 gives 450 * 33 / 100 = 148. Integer.parseInt throws NumberFormatException
        // if a field holds text that is not a whole number.
        int sleepStartTimeDeep = mSleepTimeMinute * Integer.parseInt(mEtSleepDataDeep.getText()
            .toString()) / 100;
        int sleepStartTimeLight = mSleepTimeMinute * Integer.parseInt(mEtSleepDataLight.getText()
            .toString()) / 100;
        int sleepStartTimeQuickEye = mSleepTimeMinute * Integer.parseInt(mEtSleepDataQuickEye.getText()
            .toString()) / 100;
        // The outer map is keyed by the input date, holding one day's record; the inner map
        // carries every value as a string.
        HashMap<String, HashMap<String, String>> hashMapHashMap = new HashMap<>();
        HashMap<String, String> tempHashMap = new HashMap<>();
        // 睡眠总时长
        tempHashMap.put("44209", "" + mSleepTimeMinute);
        // 深睡时长
        tempHashMap.put("44102", "" + sleepStartTimeDeep);
        // 浅睡时长
        tempHashMap.put("44103", "" + sleepStartTimeLight);
        // 快速眼动时长
        tempHashMap.put("44101", "" + sleepStartTimeQuickEye);
        // 清醒次数
        tempHashMap.put("44107", "" + mSleepAwakeNumber);
        // 睡眠得分
        tempHashMap.put("44203", mTvSleepDataScore.getText()
            .toString());
        // 数据来源类型
        tempHashMap.put("data_source_type", "1");
        hashMapHashMap.put(mInputDate, tempHashMap);
        handlerHwDataToUpload("Hw_Health_Sleep_Data_Key", hashMapHashMap);
        showAnimationProgressBar();
        // Handler() binds to the calling thread's looper, the main thread for this click, so the
        // delayed step runs on the UI thread; after 2000 ms it hides the indicator, reports result
        // code 300 to the caller and finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAnimationProgressBar();
                setResult(300);
                finish();
            }
        }, 2000);
    }

    private void initView() {
        setTitleTextView("睡眠录入");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSleepDataDate = (TextView) findViewById(R.id.tv_sleep_date_value);
        mTvSleepDataTime = (TextView) findViewById(R.id.tv_my_data_date_value);
        mEtSleepDataDeep = (EditText) findViewById(R.id.tv_my_deep_sleep_value);
        mEtSleepDataLight = (EditText) findViewById(R.id.tv_my_light_sleep_value);
        mEtSleepDataQuickEye = (EditText) findViewById(R.id.tv_eye_open_sleep_value);
        mTvSleepDataAwakeNumber = (TextView) findViewById(R.id.tv_my_awake_date_value);
        mTvSleepDataScore = (TextView) findViewById(R.id.tv_score_sleep_value);
        mBtnCommit = (Button) findViewById(R.id.next_btn);
        mTvSleepDataDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onYearMonthDayPicker();
            }
        });
        mTvSleepDataTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimePicker();
            }
        });
        mTvSleepDataAwakeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAwakeNumberPicker();
            }
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netCommitSleepData();
            }
        });
    }

    /**
     * Uses a 24-hour clock picker as a duration input from 0:00 to 23:59, so the longest total is
     * 23 * 60 + 59 = 1439 minutes.
     */
    public void onTimePicker() {
        TimePicker picker = new TimePicker(this, TimePicker.HOUR_24);
        picker.setUseWeight(false);
        picker.setCycleDisable(true);
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setSelectedItem(8, 10);
        // Because this call comes last, the wheel opens on the current hour and minute.
        picker.setSelectedItem(Calendar.getInstance()
            .get(Calendar.HOUR_OF_DAY), Calendar.getInstance()
            .get(Calendar.MINUTE));
        picker.setTopLineVisible(false);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                mTvSleepDataTime.setText(hour + "小时" + minute + "分");
                // Picking "07" and "30" stores 7 * 60 + 30 = 450 minutes; parseInt accepts the
                // leading zero.
                mSleepTimeMinute = Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
            }
        });
        picker.show();
    }


    public void onYearMonthDayPicker() {
        // The string is read as four digits of year, two of month and two of day, so it must be at
        // least eight characters in that layout.
        String date = TimeUtil.getTime5();
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        // Selectable dates run from the same day one year back up to today, and the picker opens
        // on today.
        picker.setRangeStart(year - 1, month, day);
        picker.setRangeEnd(year, month, day);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String yearTemp, String monthTemp, String dayTemp) {
                mTvSleepDataDate.setText(yearTemp + "/" + monthTemp + "/" + dayTemp);
                // Stored without separators, unlike the slash-separated text shown to the user.
                mInputDate = yearTemp + monthTemp + dayTemp;
            }
        });
        picker.show();
    }


    public void showAwakeNumberPicker() {
        NumberPicker picker = new NumberPicker(this);
        picker.setCycleDisable(true);
        picker.setDividerVisible(true);
        picker.setOffset(2);
        // Offers awake counts from 0 to 5 in steps of 1, with the wheel starting on 0.
        picker.setRange(0, 5, 1);
        picker.setLabel("次");
        picker.setCancelVisible(false);
        picker.setTitleText("清醒次数");
        picker.setTitleTextColor(ContextCompat.getColor(this, R.color.history_hour_desc2_font_color));
        picker.setTitleTextSize(16);
        picker.setTextColor(ContextCompat.getColor(this, R.color.today_rank_me_index_font_color));
        picker.setSubmitText("完成");
        picker.setSubmitTextColor(ContextCompat.getColor(this, R.color.today_rank_me_index_font_color));
        picker.setSubmitTextSize(16);
        picker.setDividerColor(ContextCompat.getColor(this, R.color.theme_bac_line_gray_color));
        picker.setTopHeight(50);
        picker.setSelectedItem(0);
        picker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
            @Override
            public void onNumberPicked(int index, Number item) {
                mTvSleepDataAwakeNumber.setText(item.intValue() + "");
                // Storing the picked value replaces the -1 marker, which lets the awake-count
                // check in netCommitSleepData pass.
                mSleepAwakeNumber = item.intValue();
            }
        });
        picker.show();
    }
}
