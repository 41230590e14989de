/*
 * Applies shared styling and data to MPAndroidChart step bar charts (week, month and 24-hour
 * views), a weight line chart and a sleep pie chart. Each chart takes an init call once and a data
 * call each time the data changes. initBarStyle gives bar and line charts the same bare look: no
 * description, legend or touch, bottom x labels only, and a hidden left axis starting at 0. The
 * month and line variants then override parts of it. Every data setter places the i-th value at x
 * = i, so axis formatters and callers can map an x value back to a list index.
 */
package com.vellevan.ewalking.pro.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.ChartHistoryMonthAxisValueFormatter;
import com.vellevan.ewalking.pro.adapter.ChartHistoryWeekAxisValueFormatter;
import com.vellevan.ewalking.pro.entity.ChartDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史步数柱状图、体重折线图、睡眠饼图的样式与数据。
 */
public class MPChartUtil {

    /** 步数为 0 的柱 */
    public static final int Color_History_Zero = 0xFFE6E6E6;
    /** 今天（或当前小时）的柱 */
    public static final int Color_History_Today = 0xFFFFA63E;
    /** 其他日子的柱 */
    public static final int Color_History_Normal = 0xFF3EA7D6;

    /** 睡眠饼图：深睡、浅睡、快速眼动 */
    private static final int[] SLEEP_COLORS = {0xFF3F51B5, 0xFF64B5F6, 0xFFAB47BC};

    /**
     * Takes BarLineChartBase so the line chart can reuse it. A null formatter leaves the x axis
     * formatter unchanged. Callers that need other settings must apply them after this call,
     * because it overwrites touch, grid and label settings.
     */
    private static void initBarStyle(BarLineChartBase<?> chart, int labelColor, IAxisValueFormatter formatter) {
        chart.getDescription().setText("");
        chart.getLegend().setEnabled(false);
        chart.setNoDataText("");
        chart.setTouchEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // A granularity of 1 keeps labels on whole x values, so formatters that cast value to int
        // never see fractional positions.
        xAxis.setGranularity(1f);
        xAxis.setTextColor(labelColor);
        if (formatter != null) {
            xAxis.setValueFormatter(formatter);
        }
        YAxis left = chart.getAxisLeft();
        // Bars grow from 0 instead of the smallest value, so bar heights stay proportional to step
        // counts.
        left.setAxisMinimum(0f);
        left.setDrawGridLines(false);
        left.setDrawAxisLine(false);
        left.setDrawLabels(false);
        chart.getAxisRight().setEnabled(false);
    }

    /** 一周 7 根柱，横轴为 一 … 日 */
    public static void initWeeksCharts(BarChart chart, int labelColor) {
        initBarStyle(chart, labelColor, new ChartHistoryWeekAxisValueFormatter());
    }

    /** 一个月每天一根柱，横轴标签在 setHistoryMonthChartData 中按当月天数设置 */
    public static void initMonthCharts(BarChart chart) {
        // No formatter yet, because the labels depend on the month's length.
        // setHistoryMonthChartData must run before the month chart shows correct labels.
        initBarStyle(chart, Color_History_Normal, null);
    }

    /** 一天 24 根柱，每 6 小时一个标签 */
    public static void initHoursCharts(BarChart chart, int labelColor) {
        initBarStyle(chart, labelColor, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only multiples of 6 get a label. 0, 6, 12 and 18 become "00:00", "06:00",
                // "12:00" and "18:00", and every other hour is blank.
                int hour = (int) value;
                return hour % 6 == 0 ? (hour < 10 ? "0" : "") + hour + ":00" : "";
            }
        });
    }

    /** 每个条目一根柱，柱色取条目的 color */
    public static void setHistoryWeekChartData(BarChart chart, List<ChartDataEntity> dataList) {
        // entries and colors are filled in the same order, so bar i gets colors[i]. An empty list
        // produces a data set with no bars.
        List<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            entries.add(new BarEntry(i, dataList.get(i).pace));
            colors.add(dataList.get(i).color);
        }
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        BarData barData = new BarData(dataSet);
        // The width is in x-axis units, so each bar fills half the space between neighbouring
        // indices.
        barData.setBarWidth(0.5f);
        chart.setData(barData);
        chart.invalidate();
    }

    public static void setHistoryMonthChartData(BarChart chart, List<ChartDataEntity> dataList, int labelColor) {
        XAxis xAxis = chart.getXAxis();
        // The formatter is rebuilt from the list size on every call, so changing the month's
        // length (28 to 31 days) changes the labels too. The label count asks for one label per
        // bar.
        xAxis.setValueFormatter(new ChartHistoryMonthAxisValueFormatter(dataList.size()));
        xAxis.setLabelCount(dataList.size());
        xAxis.setTextColor(labelColor);
        // The bars themselves are built exactly as in the week chart. Only the axis setup above
        // differs.
        setHistoryWeekChartData(chart, dataList);
    }

    /** 体重折线图，横轴标签依次取 labels（周、月、年各自的标签） */
    public static void initHwHistoryCharStyle(Context context, LineChart chart, final List<String> labels) {
        // The formatter returns "" for an x value outside labels, so an index past the end of the
        // list draws no label instead of throwing.
        initBarStyle(chart, ContextCompat.getColor(context, R.color.history_time_desc_font_color), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                return index >= 0 && index < labels.size() ? labels.get(index) : "";
            }
        });
        // This runs after initBarStyle, which turned touch off, so a point can be selected on this
        // chart only.
        chart.setTouchEnabled(true);
        chart.getXAxis().setLabelCount(labels.size());
        chart.getXAxis().setAxisMinimum(0f);
        // The axis spans exactly 0 to size - 1 to match the x = i entries. Math.max keeps the
        // maximum at 0 for an empty label list.
        chart.getXAxis().setAxisMaximum(Math.max(labels.size() - 1, 0));
        // This re-enables the horizontal grid lines that initBarStyle switched off.
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setGridColor(ContextCompat.getColor(context, R.color.history_tab_default_line_color));
    }

    /** 第 i 个值画在横轴 i 处，点选后可按下标取回对应的数据 */
    public static void initHwHistoryCharData(Context context, LineChart chart, List<Float> values) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // Values should line up one-to-one with the labels given to initHwHistoryCharStyle,
            // since the axis range was set from that list's size.
            entries.add(new Entry(i, values.get(i)));
        }
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawValues(false);
        chart.setData(new LineData(dataSet));
        chart.invalidate();
    }

    public static void initHwHistoryPieCharStyle(Context context, PieChart chart) {
        chart.getDescription().setText("");
        chart.getLegend().setEnabled(false);
        chart.setNoDataText("");
        chart.setTouchEnabled(false);
        // With percent values on, the slices are sized by each entry's share of the total, so the
        // inputs need not add up to 100.
        chart.setUsePercentValues(true);
        chart.setDrawEntryLabels(false);
        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(60f);
        chart.setHoleColor(0xFFFFFFFF);
    }

    /** 依次为深睡、浅睡、快速眼动的百分比 */
    public static void initHwHistoryPieCharData(Context context, PieChart chart, List<Float> percents) {
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < percents.size(); i++) {
            entries.add(new PieEntry(percents.get(i), ""));
            // Colors cycle through the three sleep colors by index. A fourth entry would reuse the
            // deep-sleep color.
            colors.add(SLEEP_COLORS[i % SLEEP_COLORS.length]);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        dataSet.setSliceSpace(2f);
        dataSet.setDrawValues(false);
        chart.setData(new PieData(dataSet));
        chart.invalidate();
    }
}
