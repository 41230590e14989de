/*
 * Shows a sleep summary for today's date. onCreate binds views and styles the pie chart through
 * MPChartUtil, then fetches today's history with type argument 2. A response entry for today is
 * passed to updateUI. updateUI either blanks the labels when key 44209 is empty, or fills the
 * labels and redraws the pie from deep, light and REM percentages. The input button opens
 * GOHwInputSleepActivity with request code 300, and returning from it fetches the data again.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MPChartUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOHwHistorySleepActivity extends GOBaseActivity {

    private TextView mTvSleepScoreValue;
    private TextView mTvSleepTotalMinute;
    private TextView mTvDeepSleepMinute;
    private TextView mTvLightSleepMinute;
    private TextView mTvEyeSleepMinute;
    private TextView mTvWakeNumberMinute;
    private Button mBtnGrantHwData;
    private TextView mTvChartDeepTime;
    private TextView mTvChartLightTime;
    private TextView mTvChartEyeTime;
    private PieChart mPieChart;
    private Button mCommit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_activity_hw_history_sleep);

        initView();
        initData();
    }

    private void initView() {
        setTitleTextView("睡眠数据");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mCommit = findViewById(R.id.btn_sleep_input);

        mBtnGrantHwData = findViewById(R.id.btn_grant_hw_data);
        mTvSleepScoreValue = findViewById(R.id.tv_sleep_score_value);
        mTvSleepTotalMinute = findViewById(R.id.tv_my_data_total);
        mTvDeepSleepMinute = findViewById(R.id.tv_deep_sleep_minute);
        mTvLightSleepMinute = findViewById(R.id.tv_light_sleep_minute);
        mTvEyeSleepMinute = findViewById(R.id.tv_eye_sleep_minute);
        mTvWakeNumberMinute = findViewById(R.id.tv_wake_sleep_minute);


        mTvChartDeepTime = findViewById(R.id.tv_chart_deep_time);
        mTvChartLightTime = findViewById(R.id.tv_chart_light_time);
        mTvChartEyeTime = findViewById(R.id.tv_chart_eye_time);
        mPieChart = findViewById(R.id.chart_pie);


        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(GOHwHistorySleepActivity.this,GOHwInputSleepActivity.class),300);
            }
        });


        mBtnGrantHwData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantHwData();
            }
        });




        // Chart styling is applied once, before any data arrives; updateUI later calls
        // initHwHistoryPieCharData with the computed values.
        MPChartUtil.initHwHistoryPieCharStyle(this, mPieChart);

    }

    private void updateUI(HashMap<String, String> todayHistory) {


        // An empty or missing 44209 value resets each label to its bare prefix and clears the
        // chart time labels, but the pie chart keeps whatever data it last drew.
        if (TextUtils.isEmpty(todayHistory.get("44209"))){
            mTvSleepScoreValue.setText("");
            mTvSleepTotalMinute.setText("夜间睡眠 ");
            mTvDeepSleepMinute.setText("深睡比例 ");
            mTvLightSleepMinute.setText("浅睡比例 ");
            mTvEyeSleepMinute.setText("快速眼动比例 ");
            mTvWakeNumberMinute.setText("清醒次数 ");

            mTvChartDeepTime.setText("");
            mTvChartLightTime.setText("");
            mTvChartEyeTime.setText("");
            return;
        }



        // Once 44209 is present, keys 44102, 44103 and 44101 must also parse as ints or a
        // NumberFormatException is thrown. A total of 0 gives shares of 0 in the divisions
        // below.
        int sleepTotal = Integer.parseInt(todayHistory.get("44209"));       // 夜间睡眠 总时长
        int sleepDeep = Integer.parseInt(todayHistory.get("44102")); //深睡
        int sleepLight = Integer.parseInt(todayHistory.get("44103"));       //浅睡
        int sleepREM = Integer.parseInt(todayHistory.get("44101"));         //快速眼动

        // Shares use integer division, so they truncate and may sum to less than 100. For example,
        // a total of 480 with parts of 100, 250 and 130 gives 20, 52 and 27, which sum to 99. The
        // parts are not checked against the total, so a share goes above 100 whenever a part
        // exceeds the total.
        int deepPer = sleepTotal == 0 ? 0 : (sleepDeep * 100) / sleepTotal;
        int lightPer = sleepTotal == 0 ? 0 : (sleepLight * 100) / sleepTotal;
        int remPer = sleepTotal == 0 ? 0 : (sleepREM * 100) / sleepTotal;

        // The values under 44203 and 44107 are shown as raw strings without parsing. If either key
        // is missing, the score label is left empty and the wake-count label ends in the literal
        // text null.
        mTvSleepScoreValue.setText(todayHistory.get("44203"));
        mTvSleepTotalMinute.setText("夜间睡眠 " + TimeUtil.minuteConvertHour(sleepTotal));
        mTvDeepSleepMinute.setText("深睡比例 " + deepPer + "%");
        mTvLightSleepMinute.setText("浅睡比例 " + lightPer + "%");
        mTvEyeSleepMinute.setText("快速眼动比例 " + remPer + "%");
        mTvWakeNumberMinute.setText("清醒次数 " + todayHistory.get("44107"));

        // The chart labels show each part's converted value, while the pie itself receives the
        // percentages computed above.
        mTvChartDeepTime.setText(TimeUtil.minuteConvertHour(sleepDeep));
        mTvChartLightTime.setText(TimeUtil.minuteConvertHour(sleepLight));
        mTvChartEyeTime.setText(TimeUtil.minuteConvertHour(sleepREM));


        // Entries are added in the order deep, light, REM, which matches the three chart time
        // labels, and they hold the truncated percentages rather than the raw values.
        ArrayList<Float> pieList = new ArrayList<>();
        pieList.add((float) deepPer);
        pieList.add((float) lightPer);
        pieList.add((float) remPer);

        MPChartUtil.initHwHistoryPieCharData(this, mPieChart, pieList);


    }

    /**
     * This only starts the fetch; updateUI runs later from the callback, so the labels keep their
     * layout values until a response with today's entry arrives.
     */
    private void initData() {
        netData();
    }

    public void netData() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }else{
            dismissAnimationProgressBar();
            showAnimationProgressBar();
            // The date is captured once and used both as the request range and as the lookup key.
            // The key therefore matches the requested day even if the clock passes midnight before
            // the response arrives.
            String endTime=TimeUtil.getNowTimeYYMMDD();
            Call<ReceiveData.HwHistoryResponse> call = RestClient.api().hwHealthDataHistory(GOConstants.vcode, 2, endTime,endTime);

            call.enqueue(new Callback<ReceiveData.HwHistoryResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.HwHistoryResponse> call, Response<ReceiveData.HwHistoryResponse> response) {
                    dismissAnimationProgressBar();

                    // A missing body, missing info or unsuccessful result only dismisses the
                    // indicator; no message is shown and the current labels stay as they are.
                    if (response.body()==null||response.body().info==null||!response.body().isSuccess()){
                        return;
                    }
                    TreeMap<String, HashMap<String,String>> days = response.body().info.getDays();
                    if (days!=null&&days.size()!=0){

                        HashMap<String, String> todayHistory = days.get(endTime);
                        if (todayHistory != null) {
                            updateUI(todayHistory);
                        }
                    }

                }

                // Network failures are handled the same way: the indicator is dismissed and
                // nothing else changes.
                @Override
                public void onFailure(Call<ReceiveData.HwHistoryResponse> call, Throwable t) {
                    dismissAnimationProgressBar();
                }
            });


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the 300 used when launching GOHwInputSleepActivity; the refetch runs regardless
        // of resultCode.
        if (requestCode==300){
            netData();
        }
    }
}
