/*
 * Builds week-chart x-axis labels for a Monday-first week, mapping indexes 0 to 6 onto the Chinese
 * weekday characters.
 */
package com.vellevan.ewalking.pro.adapter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class ChartHistoryWeekAxisValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 1.9 is labelled as index 1; values outside 1 to 6, negatives
        // included, get the Monday label.
        switch ((int)value)
        {
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            case 5:
                return "六";
            case 6:
                return "日";
            case 0:
            default:
                return "一";

        }
    }
}
