/*
 * Shows a line chart of one health value for a week, a month or a year, chosen by the tab index (1
 * week, 2 month, anything else year), and lets the user step back through earlier periods and
 * forward again to the current one. initView builds the x-axis labels and the arrow handlers.
 * netData fetches the shown period asynchronously, and getDataValues or getDataValuesForYear turn
 * the response into plotted values while filling mCurrentChartData with one map per point. Tapping
 * a point passes its map to updateHwWeightCommonUI. The arrows change the period offset, mYear and
 * mMonth before each fetch, so the label, the date range and the request stay in step.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.MPChartUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

public class GOHwHistoryWeekFragment extends GOBaseFragment implements OnChartValueSelectedListener {

    private View                         mView;
    /**
     * X-axis labels for the current tab; the year tab also uses them as the month keys looked up
     * in the response, so their order fixes the order of the plotted points.
     */
    final ArrayList<String>              mCharLabelDataList = new ArrayList<>();
    private LineChart                    mLineChart;
    /**
     * Offset of the shown period from the current one: 0 is the current week, month or year, and
     * each left tap subtracts one; the right arrow never moves it above 0.
     */
    private int                          mCurrentWeekIndex  = 0;
    /**
     * Year and 1-based month of the shown period, starting at the current ones; Calendar.MONTH is
     * 0-based, hence the +1 on the month.
     */
    private int                          mYear              = Calendar.getInstance()
        .get(Calendar.YEAR);
    private int                          mMonth             = Calendar.getInstance()
        .get(Calendar.MONTH) + 1;
    private TextView                     mTvTime;
    private ImageView                    mIvTimeLeft;
    private ImageView                    mIvTimeRight;
    /**
     * One data map per plotted point, in the same order as the values handed to the chart, so a
     * selected point's x can index it.
     */
    ArrayList<HashMap<String, String>>   mCurrentChartData  = new ArrayList<>();
    private int                          mTabIndex;

    /**
     * Keeps the tab index both in the field and in the arguments; onCreateView reads it from the
     * arguments, which outlive the instance.
     */
    GOHwHistoryWeekFragment(int tabIndex) {
        mTabIndex = tabIndex;
        Bundle arguments = new Bundle();
        arguments.putInt("index", tabIndex);
        setArguments(arguments);
    }

    /**
     * Used when the fragment is restored after the activity is recreated; the tab index comes
     * back from the arguments.
     */
    public GOHwHistoryWeekFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab index must be read before initView because the label, range and request code all
        // branch on it.
        if (getArguments() != null) {
            mTabIndex = getArguments().getInt("index");
        }
        mView = inflater.inflate(R.layout.go_fragment_hw_history_week, container, false);
        initView();
        initData();
        return mView;
    }

    private void initView() {
        mLineChart = (LineChart) mView.findViewById(R.id.go_history_week_chart);
        mLineChart.setOnChartValueSelectedListener(this);
        mTvTime = (TextView) mView.findViewById(R.id.tv_history_time);
        mIvTimeLeft = (ImageView) mView.findViewById(R.id.week_left_iv);
        mIvTimeRight = (ImageView) mView.findViewById(R.id.week_right_iv);
        // The right arrow starts hidden because the current period is shown first and there is
        // nothing later to step to.
        mIvTimeRight.setVisibility(View.INVISIBLE);
        mCharLabelDataList.clear();
        if (mTabIndex == 1) {
            mTvTime.setText(TimeUtil.getSundayOfThisWeek(mCurrentWeekIndex));
            mCharLabelDataList.add("周一");
            mCharLabelDataList.add("周二");
            mCharLabelDataList.add("周三");
            mCharLabelDataList.add("周四");
            mCharLabelDataList.add("周五");
            mCharLabelDataList.add("周六");
            mCharLabelDataList.add("周日");
        } else if (mTabIndex == 2) {
            mTvTime.setText(mYear + "-" + mMonth);
            // One label per day of the month, blank except at indexes 6, 13, 20 and 27, which name
            // days 7, 14, 21 and 28; for month 3 with 31 days that gives 31 labels, four of them
            // "3/7" through "3/28".
            int daysByYearMonth = TimeUtil.getDaysByYearMonth(mYear, mMonth);
            for (int i = 0; i < daysByYearMonth; i++) {
                if (i == 6) {
                    mCharLabelDataList.add(mMonth + "/7");
                } else if (i == 13) {
                    mCharLabelDataList.add(mMonth + "/14");
                } else if (i == 20) {
                    mCharLabelDataList.add(mMonth + "/21");
                } else if (i == 27) {
                    mCharLabelDataList.add(mMonth + "/28");
                } else {
                    mCharLabelDataList.add("");
                }
            }
        } else {
            // Year tab: twelve labels "1" to "12", which double as the month keys of the year
            // response.
            mTvTime.setText(mYear + "");
            mCharLabelDataList.add("1");
            mCharLabelDataList.add("2");
            mCharLabelDataList.add("3");
            mCharLabelDataList.add("4");
            mCharLabelDataList.add("5");
            mCharLabelDataList.add("6");
            mCharLabelDataList.add("7");
            mCharLabelDataList.add("8");
            mCharLabelDataList.add("9");
            mCharLabelDataList.add("10");
            mCharLabelDataList.add("11");
            mCharLabelDataList.add("12");
        }
        // The chart style is applied only after the labels are complete because it receives the
        // label list.
        MPChartUtil.initHwHistoryCharStyle(getActivity(), mLineChart, mCharLabelDataList);
        mIvTimeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap changes nothing, so the offset, label and chart stay on the same
                // period.
                if (!Device.hasInternet(getActivity())) {
                    showToast("请检查网络");
                    return;
                }
                // The offset changes before updateMonthYearExec so the week label is computed for
                // the new offset, and before netData so the request covers the new period.
                mCurrentWeekIndex--;
                updateMonthYearExec(false);
                mIvTimeRight.setVisibility(View.VISIBLE);
                netData();
            }
        });
        mIvTimeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At offset 0 the current period is shown, so a step to a later one is refused
                // with a toast.
                if (mCurrentWeekIndex == 0) {
                    showToast("未来日期数据没有诶.");
                    return;
                }
                if (!Device.hasInternet(getActivity())) {
                    showToast("请检查网络");
                    return;
                }
                mCurrentWeekIndex++;
                updateMonthYearExec(true);
                netData();
                // Returning to offset 0 hides the arrow again, matching the state initView sets.
                if (mCurrentWeekIndex == 0) {
                    mIvTimeRight.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Moves the shown period one step, forward when isRight is true and back otherwise, and
     * updates the label; the week tab derives its text from mCurrentWeekIndex, so the caller must
     * change the offset first, while the month and year tabs step mMonth and mYear here.
     */
    private void updateMonthYearExec(boolean isRight) {
        if (mTabIndex == 1) {
            mTvTime.setText(TimeUtil.getSundayOfThisWeek(mCurrentWeekIndex));
        } else if (mTabIndex == 2) {
            // Month stepping wraps across years: forward from 12 gives month 1 of the next year,
            // back from 1 gives month 12 of the previous year.
            if (isRight) {
                if (mMonth == 12) {
                    mYear++;
                    mMonth = 1;
                } else {
                    mMonth++;
                }
            } else {
                if (mMonth == 1) {
                    mYear--;
                    mMonth = 12;
                } else {
                    mMonth--;
                }
            }
            mTvTime.setText(mYear + "-" + mMonth);
            // The labels are rebuilt for the new month as initView builds them, so their text
            // and count follow its days.
            mCharLabelDataList.clear();
            int daysByYearMonth = TimeUtil.getDaysByYearMonth(mYear, mMonth);
            for (int i = 0; i < daysByYearMonth; i++) {
                mCharLabelDataList.add(i == 6 || i == 13 || i == 20 || i == 27 ? mMonth + "/" + (i + 1) : "");
            }
            MPChartUtil.initHwHistoryCharStyle(getActivity(), mLineChart, mCharLabelDataList);
        } else {
            // The year tab keeps its twelve month labels; only the year changes.
            if (isRight) {
                mYear++;
            } else {
                mYear--;
            }
            mTvTime.setText(mYear + "");
        }
    }

    private void initData() {
        netData();
    }

    /**
     * Builds the request range as start then end. The week tab splits the label text, the month
     * tab builds both dates from mYear and mMonth, and the year tab gets an empty list, which
     * netData does not read for that tab.
     */
    private ArrayList<String> getStartEndTime() {
        ArrayList<String> dateRangeInfo = new ArrayList<>(2);
        if (mTabIndex == 1) {
            String time = TimeUtil.getSundayOfThisWeek(mCurrentWeekIndex);
            // Relies on the label text having the form "start - end"; without that separator index
            // 1 is missing and the call throws ArrayIndexOutOfBoundsException.
            String[] splitForDateRange = time.split(" - ");
            dateRangeInfo.add(splitForDateRange[0]);
            dateRangeInfo.add(splitForDateRange[1]);
        } else if (mTabIndex == 2) {
            String startTime;
            String endTime;
            String month2;
            // The month is zero-padded to two digits and the end day is the month's day count, so
            // month 3 with 31 days gives <year>-03-01 to <year>-03-31.
            if (mMonth < 10) {
                month2 = "0" + mMonth;
            } else {
                month2 = String.valueOf(mMonth);
            }
            startTime = mYear + "-" + month2 + "-" + "01";
            int daysByYearMonth = TimeUtil.getDaysByYearMonth(mYear, mMonth);
            endTime = mYear + "-" + month2 + "-" + daysByYearMonth;
            dateRangeInfo.add(startTime);
            dateRangeInfo.add(endTime);
        }
        return dateRangeInfo;
    }

    /**
     * Fetches the shown period and redraws the chart: week and month tabs send the range from
     * getStartEndTime, the year tab sends only mYear. A null, unsuccessful or empty response just
     * hides the progress indicator, leaving the previous chart and summary on screen.
     */
    public void netData() {
        if (!Device.hasInternet(getActivity())) {
            showToast("请检查网络");
            return;
        }
        // Any indicator left from an earlier request is dismissed before a new one is shown.
        dismissAnimationProgressBar();
        showAnimationProgressBar();
        // The range is kept so the callback can later look up the summary for its start date.
        final ArrayList<String> time = getStartEndTime();
        if (mTabIndex == 1 || mTabIndex == 2) {
            RestClient
                .api()
                .hwHealthDataHistory(GOConstants.vcode, 1, time.get(0), time.get(1))
                .enqueue(new Callback<ReceiveData.HwHistoryResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.HwHistoryResponse> call, Response<ReceiveData.HwHistoryResponse> response) {
                        dismissAnimationProgressBar();
                        if (response.body() == null || response.body().info == null || !response.body().isSuccess()) {
                            return;
                        }
                        TreeMap<String, HashMap<String, String>> days = response.body().info.getDays();
                        if (days == null || days.size() == 0) {
                            return;
                        }
                        // Points are plotted in the map's ascending key order, one per day that
                        // the response contains.
                        MPChartUtil.initHwHistoryCharData(mContext, mLineChart, getDataValues(days));
                        // The summary starts on the first day of the range; a response with no
                        // entry for that date shows it empty.
                        HashMap<String, String> defaultData = days.get(time.get(0));
                        updateHwWeightCommonUI(mView, defaultData != null ? defaultData : new HashMap<String, String>());
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.HwHistoryResponse> call, Throwable t) {
                        // A network failure only hides the indicator; the request is not retried.
                        dismissAnimationProgressBar();
                    }
                });
        } else {
            RestClient
                .api()
                .hwHealthDataHistoryYear(GOConstants.vcode, 1, mYear)
                .enqueue(new Callback<ReceiveData.HwHistoryYearResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.HwHistoryYearResponse> call, Response<ReceiveData.HwHistoryYearResponse> response) {
                        dismissAnimationProgressBar();
                        if (response.body() == null || response.body().info == null || !response.body().isSuccess()) {
                            return;
                        }
                        TreeMap<String, HashMap<String, String>> months = response.body().info.getMonths();
                        if (months == null || months.size() == 0) {
                            return;
                        }
                        MPChartUtil.initHwHistoryCharData(mContext, mLineChart, getDataValuesForYear(months));
                        // The year data is keyed by month label "1".."12", and the summary starts
                        // on January, taken from the chart data so a missing month shows empty.
                        HashMap<String, String> defaultData = mCurrentChartData.get(0);
                        updateHwWeightCommonUI(mView, defaultData);
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.HwHistoryYearResponse> call, Throwable t) {
                        dismissAnimationProgressBar();
                    }
                });
        }
    }

    /**
     * Resets mCurrentChartData and adds each day's map as its value is produced, so both lists
     * share positions. A day whose "2004" entry is missing or empty plots as 0; text that is not a
     * number makes Float.parseFloat throw NumberFormatException.
     */
    private ArrayList<Float> getDataValues(TreeMap<String, HashMap<String, String>> days) {
        mCurrentChartData.clear();
        ArrayList<Float> dataValues = new ArrayList<>();
        Iterator<Map.Entry<String, HashMap<String, String>>> iterator = days.entrySet()
            .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HashMap<String, String>> next = iterator.next();
            HashMap<String, String> days1 = next.getValue();
            if (TextUtils.isEmpty(days1.get("2004"))) {
                dataValues.add(0f);
            } else {
                dataValues.add(Float.parseFloat(days1.get("2004")));
            }
            mCurrentChartData.add(days1);
        }
        return dataValues;
    }

    /**
     * Walks the twelve month labels in order, not the map's sorted order, because string keys
     * would sort "10" before "2". A month missing from the map plots as 0 with an empty entry.
     */
    private ArrayList<Float> getDataValuesForYear(TreeMap<String, HashMap<String, String>> days) {
        mCurrentChartData.clear();
        ArrayList<Float> dataValues = new ArrayList<>();
        for (int i = 0; i < mCharLabelDataList.size(); i++) {
            // Label "10" sits at index 9, so that month's map lands at position 9 of both lists.
            HashMap<String, String> days1 = days.get(mCharLabelDataList.get(i));
            if (days1 == null) {
                days1 = new HashMap<>();
            }
            if (TextUtils.isEmpty(days1.get("2004"))) {
                dataValues.add(0f);
            } else {
                dataValues.add(Float.parseFloat(days1.get("2004")));
            }
            mCurrentChartData.add(days1);
        }
        return dataValues;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The entry's x is truncated to int and used as the index into mCurrentChartData, so
        // tapping the third point shows the third map.
        int x = (int) e.getX();
        updateHwWeightCommonUI(mView, mCurrentChartData.get(x));
    }

    @Override
    public void onNothingSelected() {
    }
}
