/*
 * Shows one week of step history as a bar chart, a summary line with the week's dates, average
 * steps and a maximum-based description, and a list of daily rows. mCurrentWeekIndex selects the
 * week as an offset from the current one, and the arrow buttons move it by one before fetching
 * again. Each response is turned by ChartDataManager into chart entries and list rows, which
 * refill the two reused lists. Tapping a day opens its detail screen with that day's date.
 * initView, the chart setup and initData must run in the order shown, because initData and the
 * first fetch use the list view, the chart and the adapter they create.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.umeng.analytics.MobclickAgent;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GOHistoryListAdapter;
import com.vellevan.ewalking.pro.datacenter.ChartDataManager;
import com.vellevan.ewalking.pro.entity.ChartDataEntity;
import com.vellevan.ewalking.pro.entity.EntityHistoryItemData;
import com.vellevan.ewalking.pro.model.net.GoHistoryDataResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.DataUitl;
import com.vellevan.ewalking.pro.util.MPChartUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

/**
 * 历史记录今日记录Fragment
 */
public class GOHistoryTodayFragment extends GOBaseFragment {
    public static final String TAG = "GOHistoryTodayFragment";

    private View mView;

    private TextView mAvgDateTv;            //顶部显示日期
    private TextView mAvgCountTv;           //平均步数
    private TextView mAvgLineCountTv;       //最大平均线
    private ImageView mLeftQueryIv;         //左查询
    private ImageView mRightQueryIv;        //右查询
    private BarChart mChart;                //图表
    private ListView mListView;


    /**
     * 0 is the current week, and each left tap subtracts 1 to go further back. TimeUtil turns the
     * offset into the Sunday-based date used for the request and the header.
     */
    private int mCurrentWeekIndex = 0;                                  //查询时间截距
    private GOHistoryListAdapter mAdapter = null;                       //列表适配器
    /**
     * The list is reused across weeks: it is cleared and refilled on each successful response.
     */
    private ArrayList<ChartDataEntity> mDataList = new ArrayList<>();   //图表数据
    /**
     * Rows behind the ListView are indexed by the item click handler. They are refilled in step
     * with the adapter.
     */
    private ArrayList<EntityHistoryItemData> mListViewData = new ArrayList<>();  //列表数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.go_fragment_history_today, container, false);
        initView();
        mListView = (ListView) mView.findViewById(R.id.list_lv);
        mChart = (BarChart) mView.findViewById(R.id.go_history_week_chart);
        // The chart stays invisible until the first successful response gives it data.
        mChart.setVisibility(View.INVISIBLE);
        MPChartUtil.initWeeksCharts(mChart, ContextCompat.getColor(getActivity(), R.color.history_time_desc_font_color));
        // This needs mListView and mChart already assigned and the chart styled, because it
        // creates the adapter and starts the first request.
        initData();

        return mView;
    }

    /**
     * 初始化顶部描述数据
     */
    private void showDataDesc(int pace, int linePec) {
        String weekDesc = TimeUtil.getSundayOfThisWeekDesc(mCurrentWeekIndex);
        mAvgDateTv.setText(weekDesc);
        int avgPace = 0;

        // The current week divides only by the days elapsed so far, so 21000 steps with
        // getTodayIsWeekDay returning 3 gives 7000. Past weeks divide by 7, so 49000 gives 7000.
        // Integer division drops any remainder.
        if (mCurrentWeekIndex == 0) {
            avgPace = pace / TimeUtil.getTodayIsWeekDay();
            // The right arrow is hidden on the current week, so the UI cannot step past it into a
            // later week.
            mRightQueryIv.setVisibility(View.INVISIBLE);
        } else {
            avgPace = pace / 7;
            mRightQueryIv.setVisibility(View.VISIBLE);
        }

        mAvgCountTv.setText("平均步数：" + avgPace);

        // linePec is the largest single-day pace of the week, formatted by DataUitl.
        String lineDesc = DataUitl.getMaxAboutNumber(linePec);
        mAvgLineCountTv.setText(lineDesc);
    }

    private TreeMap<String, GoHistoryDataResponse.HistoryDayStepInfo> getTestData() {
        TreeMap<String, GoHistoryDataResponse.HistoryDayStepInfo> map = new TreeMap<>();

        GoHistoryDataResponse.HistoryDayStepInfo info1 = new GoHistoryDataResponse.HistoryDayStepInfo();
        info1.setPace(10000);
        GoHistoryDataResponse.HistoryDayStepInfo info2 = new GoHistoryDataResponse.HistoryDayStepInfo();
        info2.setPace(36000);
        GoHistoryDataResponse.HistoryDayStepInfo info3 = new GoHistoryDataResponse.HistoryDayStepInfo();
        info3.setPace(0);
        GoHistoryDataResponse.HistoryDayStepInfo info4 = new GoHistoryDataResponse.HistoryDayStepInfo();
        info4.setPace(4);
        GoHistoryDataResponse.HistoryDayStepInfo info5 = new GoHistoryDataResponse.HistoryDayStepInfo();
        info5.setPace(24);
        GoHistoryDataResponse.HistoryDayStepInfo info6 = new GoHistoryDataResponse.HistoryDayStepInfo();
        info6.setPace(0);
        GoHistoryDataResponse.HistoryDayStepInfo info7 = new GoHistoryDataResponse.HistoryDayStepInfo();
        info7.setPace(0);

        map.put("2017-07-03", info1);
        map.put("2017-07-04", info2);
        map.put("2017-07-05", info3);
        map.put("2017-07-06", info4);
        map.put("2017-07-07", info5);
        map.put("2017-07-08", info6);
        map.put("2017-07-09", info7);

        return map;
    }


    /**
     * 网络请求数据
     */
    private void netHistoryData() {
        // The analytics event is logged on every call, including offline ones, because it comes
        // before the connectivity check.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_HISTORY_WEEK_ITEM");
        if (!Device.hasInternet(getActivity())) {
            showToast("请检查网络");
            return;
        }
        // The selected week is requested by its Sunday date string.
        String sendDay = TimeUtil.getSundayOfThisWeek(mCurrentWeekIndex);
        // Any bar still showing from an earlier request is dismissed before a new one is shown.
        dismissAnimationProgressBar();
        showAnimationProgressBar();
        RestClient.api()
                .historyDataInfo("calendar", sendDay, GOConstants.vcode)
                .enqueue(new Callback<ReceiveData.HistoryDataResponse>() {
                    @Override
                    public void onResponse(Call<ReceiveData.HistoryDataResponse> call, Response<ReceiveData.HistoryDataResponse> response) {
                        dismissAnimationProgressBar();
                        // Any early return here leaves the previous week's chart and list on
                        // screen, even though mCurrentWeekIndex has already moved.
                        if (null == response || null == response.body() || !response.body().isSuccess()) {
                            return;
                        }
                        if (null == response.body().info) {
                            return;
                        }
                        GoHistoryDataResponse info = response.body().info;

                        if (info.getDays() == null) {
                            return;
                        }

                        // The week total comes straight from the server, while the maximum is
                        // computed from the per-day entries.
                        int maxPace = ChartDataManager.getInstance().getMaxPace(info.getDays());
                        int weekPace = info.getPace();

                        mDataList.clear();
                        mDataList.addAll(ChartDataManager.getInstance().convertToChartDataWeekHistory(info.getDays()));

                        // The chart data is set before the chart is made visible, so the first
                        // render already has bars.
                        MPChartUtil.setHistoryWeekChartData(mChart, mDataList);
                        mChart.setVisibility(View.VISIBLE);
                        showDataDesc(weekPace, maxPace);

                        mListViewData.clear();
                        mListViewData.addAll(ChartDataManager.getInstance().convertToChartDataWeekHistoryForAdapter(info.getDays()));
                        // The adapter receives the same list object that the click handler reads,
                        // keeping positions in step.
                        mAdapter.setList(mListViewData);
                        mAdapter.notifyDataSetChanged();

                        LogUtil.dd(TAG, info.toString());
                    }

                    @Override
                    public void onFailure(Call<ReceiveData.HistoryDataResponse> call, Throwable t) {
                        dismissAnimationProgressBar();
                    }
                });
    }

    private void initData() {
        mAdapter = new GOHistoryListAdapter(getActivity());
        ViewStub viewStub = new ViewStub(getActivity());
        // An empty ViewStub is added as the footer, and the header is added before setAdapter.
        mListView.addFooterView(viewStub);

        View item = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_history_week_item_header, null);
        // Passing false makes the header unselectable. Because the header shifts positions by one,
        // the click handler indexes rows by id instead of position.
        mListView.addHeaderView(item, null, false);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {      //点击某一天历史统计
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ids at or beyond the row count are ignored.
                if (id >= mListViewData.size()) {
                    return;
                }
                Intent mIntent = new Intent(getActivity(), GOHistoryDayDetailActivity.class);    //跳转到一天详细数据
                Bundle mBundle = new Bundle();
                // The clicked day's date is passed as a Serializable extra to the day detail
                // screen.
                mBundle.putSerializable("INTENT_HISTORY_24_DAY", mListViewData.get((int) id).date);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_HISTORY_DAY_ITEM");
            }
        });

        // The first fetch is for the current week, since mCurrentWeekIndex starts at 0.
        netHistoryData();
    }

    private void initView() {
        mAvgDateTv = (TextView) mView.findViewById(R.id.history_time_desc_tv);
        mAvgCountTv = (TextView) mView.findViewById(R.id.history_time_count_desc_tv);
        mAvgLineCountTv = (TextView) mView.findViewById(R.id.history_max_line_desc_tv);
        mLeftQueryIv = (ImageView) mView.findViewById(R.id.week_left_iv);
        mRightQueryIv = (ImageView) mView.findViewById(R.id.week_right_iv);
        mLeftQueryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check runs before the index changes, so an offline tap leaves
                // the selected week unchanged.
                if (!Device.hasInternet(getActivity())) {
                    showToast("请检查网络");
                    return;
                }
                mCurrentWeekIndex = mCurrentWeekIndex - 1;
                netHistoryData();
            }
        });
        mRightQueryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Device.hasInternet(getActivity())) {
                    showToast("请检查网络");
                    return;
                }
                mCurrentWeekIndex = mCurrentWeekIndex + 1;
                netHistoryData();
            }
        });
    }
}
