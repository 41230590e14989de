/*
 * Shows one calendar month of step history: a bar chart, an average-step label and a list of days
 * whose rows open GOHistoryDayDetailActivity. mCurrentWeekIndex is a month offset passed to
 * TimeUtil, the arrows change it, and each change reloads through netHistoryData. A successful
 * reply refills mDataList for the chart and mListViewData for the list from the same days map,
 * then updates the header text and right-arrow state. onCreateView must bind initView, then
 * mListView and mChart, before initData sets up the list and sends the first request.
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

public class GOHistoryMonthFragment extends GOBaseFragment {
    public final static String TAG = "GOHistoryMonthFragment";
    private View mView;
    /**
     * Month offset handed to TimeUtil; it starts at 0, where the right arrow is hidden, and each
     * arrow moves it by one.
     */
    private int mCurrentWeekIndex = 0;

    private BarChart mChart;

    GOHistoryListAdapter mAdapter = null;
    private TextView mAvgDateTv;
    private TextView mAvgCountTv;
    private TextView mAvgLineCountTv;
    private ListView mListView;
    private ImageView mLeftQueryIv;
    private ImageView mRightQueryIv;
    /**
     * Label color passed to setHistoryMonthChartData on every chart fill.
     */
    private int mLabelColor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.go_fragment_history_today, container, false);
        initView();
        mLabelColor = ContextCompat.getColor(getActivity(), R.color.history_time_desc_font_color);
        mListView = (ListView) mView.findViewById(R.id.list_lv);
        mChart = (BarChart) mView.findViewById(R.id.go_history_week_chart);
        // Hidden until the first successful reply fills it.
        mChart.setVisibility(View.INVISIBLE);
        MPChartUtil.initMonthCharts(mChart);
        initData();
        return mView;
    }

    private void showDataDesc(int avgStep, int maxStep){
        String titleTime = TimeUtil.getFirstEndDayOfMonthDesc(mCurrentWeekIndex);
        mAvgDateTv.setText(titleTime);
        // Integer division of the reply's pace by the month's day count, so 300000 over a 30-day
        // month shows 10000.
        int pace = avgStep / TimeUtil.getMonthDayCountByMonthIndex(mCurrentWeekIndex);
        if(mCurrentWeekIndex == 0){
            mRightQueryIv.setVisibility(View.INVISIBLE);
        }else {
            mRightQueryIv.setVisibility(View.VISIBLE);
        }
        mAvgCountTv.setText("平均步数：" + pace);
        // The max-line label comes from the largest daily value that getMaxPace finds in the days
        // map.
        mAvgLineCountTv.setText(DataUitl.getMaxAboutNumber(maxStep));
    }

    private TreeMap<String,GoHistoryDataResponse.HistoryDayStepInfo> getTestData(){
        TreeMap<String,GoHistoryDataResponse.HistoryDayStepInfo> list = new TreeMap<>();
        GoHistoryDataResponse.HistoryDayStepInfo temp1 = new GoHistoryDataResponse.HistoryDayStepInfo();
        temp1.setPace(10000);
        GoHistoryDataResponse.HistoryDayStepInfo temp2 = new GoHistoryDataResponse.HistoryDayStepInfo();
        temp2.setPace(36000);
        GoHistoryDataResponse.HistoryDayStepInfo temp3 = new GoHistoryDataResponse.HistoryDayStepInfo();
        temp3.setPace(0);
        GoHistoryDataResponse.HistoryDayStepInfo temp4 = new GoHistoryDataResponse.HistoryDayStepInfo();
        temp4.setPace(4);
        GoHistoryDataResponse.HistoryDayStepInfo temp5 = new GoHistoryDataResponse.HistoryDayStepInfo();
        temp5.setPace(24);
        GoHistoryDataResponse.HistoryDayStepInfo temp6 = new GoHistoryDataResponse.HistoryDayStepInfo();
        temp6.setPace(0);
        GoHistoryDataResponse.HistoryDayStepInfo temp7 = new GoHistoryDataResponse.HistoryDayStepInfo();
        temp7.setPace(0);
        list.put("2017-07-03",temp1);
        list.put("2017-07-04",temp2);
        list.put("2017-07-05",temp3);
        list.put("2017-07-06",temp4);
        list.put("2017-07-07",temp5);
        list.put("2017-07-08",temp6);
        list.put("2017-07-09",temp7);
        return list;
    }

    private void netHistoryData(){
        // The analytics event is logged before the network check, so it counts the first load as
        // well as each arrow reload.
        MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_HISTORY_MONTH_ITEM");
        if (!Device.hasInternet(getActivity()))
        {
            showToast("请检查网络");
            return;
        }
        // Request key derived from the current month offset at send time.
        final String day = TimeUtil.getFirstEndDayOfMonth(mCurrentWeekIndex);

        // Any bar left from an earlier, unfinished request is dismissed before a new one is shown.
        dismissAnimationProgressBar();
        showAnimationProgressBar();
        RestClient.api().
                historyDataInfo("calendar", day, GOConstants.vcode).
                enqueue(new Callback<ReceiveData.HistoryDataResponse>()
                {
                    @Override
                    public void onResponse(Call<ReceiveData.HistoryDataResponse> call, Response<ReceiveData.HistoryDataResponse> response) {
                        dismissAnimationProgressBar();
                        if (response != null && response.body() != null && response.body().isSuccess()) {
                            if (response.body().info != null) {
                                GoHistoryDataResponse info = response.body().info;
                                // With no days the reply is dropped after the bar is dismissed,
                                // leaving the chart and the list as they were.
                                if( info.getDays() == null){
                                    return;
                                }
                                int maxPace = ChartDataManager.getInstance().getMaxPace(info.getDays());
                                int avgPace = info.getPace();
                                // Both lists are cleared and refilled in place from the same days
                                // map, so the chart, the list rows and the click lookup stay in
                                // step.
                                mDataList.clear();
                                mDataList.addAll(ChartDataManager.getInstance().convertToChartDataWeekHistory(info.getDays()));
                                MPChartUtil.setHistoryMonthChartData(mChart,mDataList,mLabelColor);
                                mChart.setVisibility(View.VISIBLE);
                                showDataDesc(avgPace,maxPace);

                                mListViewData.clear();
                                mListViewData.addAll(ChartDataManager.getInstance().convertToChartDataWeekHistoryForAdapter(info.getDays()));
                                mAdapter.setList(mListViewData);
                                mAdapter.notifyDataSetChanged();
                                LogUtil.dd(TAG,info.toString());
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ReceiveData.HistoryDataResponse> call, Throwable t) {
                        dismissAnimationProgressBar();
                    }
                });

    }

    /**
     * Chart entries, rebuilt on each successful reply.
     */
    private ArrayList<ChartDataEntity> mDataList = new ArrayList<>();
    /**
     * Row data for the list; item clicks read dates from it, so it must hold the same rows the
     * adapter shows.
     */
    private ArrayList<EntityHistoryItemData> mListViewData = new ArrayList<>();
    private void initData() {
        mAdapter = new GOHistoryListAdapter(getActivity());
        // Header and footer are added before setAdapter; the header is added as not selectable, so
        // tapping it opens no detail screen.
        mListView.addFooterView(new ViewStub(getActivity()));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_history_week_item_header, null);
        mListView.addHeaderView(view, null, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The id l indexes mListViewData rather than i, because i counts the header row;
                // an id not below the list size is ignored.
                if(l >= mListViewData.size()){
                    return;
                }
                Intent intent = new Intent(getActivity(),GOHistoryDayDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the tapped day's date under the key that GOHistoryDayDetailActivity reads
                // with getStringExtra.
                bundle.putSerializable(GOHistoryDayDetailActivity.INTENT_HISTORY_24_DAY, mListViewData.get((int)l).date);
                intent.putExtras(bundle);
                startActivity(intent);
                MobclickAgent.onEvent(GOApp.getCurrentApp(), "ID_GO_CLICK_HISTORY_DAY_ITEM");

            }
        });
        netHistoryData();

    }

    private void initView(){
        mAvgDateTv = (TextView)mView.findViewById(R.id.history_time_desc_tv);
        mAvgCountTv = (TextView)mView.findViewById(R.id.history_time_count_desc_tv);
        mAvgLineCountTv = (TextView)mView.findViewById(R.id.history_max_line_desc_tv);
        mLeftQueryIv = (ImageView)mView.findViewById(R.id.week_left_iv);
        mRightQueryIv = (ImageView)mView.findViewById(R.id.week_right_iv);
        mLeftQueryIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Connectivity is checked here before the offset changes, so an offline tap leaves
                // the month as it was.
                if (!Device.hasInternet(getActivity())) {
                    showToast("请检查网络");
                    return;
                }
                mCurrentWeekIndex -- ;
                netHistoryData();
            }
        });
        mRightQueryIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!Device.hasInternet(getActivity())) {
                    showToast("请检查网络");
                    return;
                }
                // There is no upper bound here; showDataDesc hides this arrow once a reply for
                // offset 0 arrives.
                mCurrentWeekIndex ++ ;
                netHistoryData();
            }
        });
    }
}
