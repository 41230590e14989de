/*
 * Shows one day's step history: a per-hour bar chart plus step, calorie, distance and minute
 * totals. The date starts as the INTENT_HISTORY_24_DAY extra and can be shifted with the two arrow
 * buttons. onCreate reads the date, initView binds the views and sets the right-arrow state, and
 * initData sends the first request. Each request asks RestClient for the day built from
 * mIntentDayStr and the offset mCurrentWeekIndex. The callback then fills either the chart or the
 * no-support layout, depending on the data source, and refreshes the arrow and the totals for that
 * same day.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.datacenter.ChartDataManager;
import com.vellevan.ewalking.pro.model.net.GoHistoryDataHoursResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MPChartUtil;
import com.vellevan.ewalking.pro.util.StepDataSourceUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.util.UtilUserInfoCal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 历史日详情
 */
public class GOHistoryDayDetailActivity extends GOBaseActivity{
    /**
     * Extra key for the date string to show; GOHistoryMonthFragment puts the tapped row's date
     * under this key.
     */
    public static final String INTENT_HISTORY_24_DAY = "INTENT_HISTORY_24_DAY";
    private ImageView mLeftQueryIv;
    private ImageView mRightQueryIv;
    private BarChart mChart;
    /**
     * Offset from the intent date, starting at 0; the left arrow lowers it by one and the right
     * arrow raises it by one, and each request passes it with that date to TimeUtil.
     */
    private int mCurrentWeekIndex;
    private TextView mDateTv;
    private View mNoSupportView;
    private ImageView mStepSourceIv;
    private TextView mPaceTv;
    private TextView mCalTv;
    private TextView mDistanceTv;
    private TextView mMinuteTv;

    private String mIntentDayStr = null;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_fragment_history_24);
        // May be null if the extra is missing, in which case netCalendarHoursData sends no request
        // and the chart stays invisible.
        mIntentDayStr = getIntent().getStringExtra(INTENT_HISTORY_24_DAY);
        initView();
        initData();
    }


    private void initView(){
        setTitleTextView(getResources().getString(R.string.tab_sns_detail));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                GOHistoryDayDetailActivity.this.finish();
            }
        });
        mDateTv = (TextView)findViewById(R.id.history_time_desc_tv);
        mStepSourceIv = (ImageView)findViewById(R.id.history_step_source_im);
        mPaceTv = (TextView)findViewById(R.id.total_pace_tv);
        mCalTv = (TextView)findViewById(R.id.history_cal_tv);
        mDistanceTv = (TextView)findViewById(R.id.distance_cal_tv);
        mMinuteTv = (TextView)findViewById(R.id.minute_cal_tv);
        mLeftQueryIv = (ImageView)findViewById(R.id.week_left_iv);
        mRightQueryIv = (ImageView)findViewById(R.id.week_right_iv);
        mNoSupportView = findViewById(R.id.no_support_layout);
        mLeftQueryIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mCurrentWeekIndex-- ;
                netCalendarHoursData();
            }
        });
        mRightQueryIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mCurrentWeekIndex++ ;
                netCalendarHoursData();
            }
        });
        mChart = (BarChart)findViewById(R.id.go_history_week_chart);
        // Kept invisible until a response decides between the chart and the no-support layout.
        mChart.setVisibility(View.INVISIBLE);
        MPChartUtil.initHoursCharts(mChart, ContextCompat.getColor(this, R.color.history_tab_default_font_color));
        // Sets the right arrow from the intent date before any response arrives; an empty or null
        // date skips this and leaves the arrow as laid out.
        if(!TextUtils.isEmpty(mIntentDayStr)) {
            updateNextButtonStatue(mIntentDayStr);
        }
    }

    private void initData(){
        netCalendarHoursData();
    }

    private void netCalendarHoursData()
    {
        if(!Device.hasInternet(this))
        {
            showToast("请检查网络");
            return;
        }
        if(mIntentDayStr == null) {
            return;
        }
        // Computed once per call and captured by the callback, so the arrow state and date label
        // match the day that was requested even if the index moves again before the reply.
        final String day = TimeUtil.getSpecialDayYY_MM_DDByNumberAndDate(mCurrentWeekIndex,TimeUtil.dateTransDate(mIntentDayStr));

        RestClient.api().
                historyDataHoursInfo("calendar_day", day,GOConstants.vcode).
                enqueue(new Callback<ReceiveData.HistoryDataHoursResponse>()
                {
                    @Override
                    public void onResponse(Call<ReceiveData.HistoryDataHoursResponse> call, Response<ReceiveData.HistoryDataHoursResponse> response) {
                        // Retrofit runs these callbacks on the Android main thread, so views are
                        // updated directly; an unsuccessful response or a null info changes
                        // nothing on screen.
                        if (response != null && response.body() != null && response.body().isSuccess()) {
                            if (response.body().info != null) {
                                GoHistoryDataHoursResponse info = response.body().info;
                                // Hourly bars are drawn only for phone-sourced or unlabelled data;
                                // any other source gets the no-support layout, but the arrow and
                                // totals below are still updated.
                                if(StepDataSourceUtil.isPhoneSource(info.getDs()) || TextUtils.isEmpty(info.getDs())){
                                    mChart.setVisibility(View.VISIBLE);
                                    mNoSupportView.setVisibility(View.GONE);
                                    MPChartUtil.setHistoryWeekChartData(mChart, ChartDataManager.getInstance().convertToChartDataHoursHistory(info.getHours(), mCurrentWeekIndex));
                                }else{
                                    mChart.setVisibility(View.GONE);
                                    mNoSupportView.setVisibility(View.VISIBLE);
                                }
                                updateNextButtonStatue(day);
                                showPaceInfo(info,day);
                                LogUtil.dd("tester","dfd");
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ReceiveData.HistoryDataHoursResponse> call, Throwable t) {

                    }
                });
    }

    private void showPaceInfo(GoHistoryDataHoursResponse info,String day){
        if(info == null){
            return;
        }
        mDateTv.setText(TimeUtil.dateTransMDDChina(day));
        // Icon choice checks the device source first, then one exact source string for
        // go_step_wx_icon; anything else falls back to the phone icon.
        if(StepDataSourceUtil.isDeviceSource(info.getDs())){
            mStepSourceIv.setImageResource(R.drawable.go_step_device_icon);
        }else if("WEIXIN-370D9C01BAD9".equals(info.getDs())){
            mStepSourceIv.setImageResource(R.drawable.go_step_wx_icon);
        }else{
            mStepSourceIv.setImageResource(R.drawable.go_step_phone_icon);
        }
        // Appending "" builds a String, because TextView.setText(int) would treat the raw number
        // as a resource id.
        mPaceTv.setText(info.getPace()+"");
        mCalTv.setText(UtilUserInfoCal.getCal(info.getPace()) + "千卡");
        mDistanceTv.setText((TimeUtil.dfPoint).format(UtilUserInfoCal.getDistance(info.getPace())) + "公里");
        // Integer division by 60 drops the remainder, so a getTime result of 1500 shows as 25分.
        mMinuteTv.setText(UtilUserInfoCal.getTime(info.getPace())/60 + "分");
    }

    /**
     * Hides the right arrow when the day equals the getNowTimeYYMMDD string or when
     * compartDate(day, today) returns 1, and shows it otherwise, so the arrow follows the last day
     * requested.
     */
    private void updateNextButtonStatue(String day){
        if(TimeUtil.getNowTimeYYMMDD().equals(day)){
            mRightQueryIv.setVisibility(View.INVISIBLE);
        }else if(TimeUtil.compartDate(day,TimeUtil.getNowTimeYYMMDD()) == 1){
            mRightQueryIv.setVisibility(View.INVISIBLE);
        }else{
            mRightQueryIv.setVisibility(View.VISIBLE);
        }
    }
}
