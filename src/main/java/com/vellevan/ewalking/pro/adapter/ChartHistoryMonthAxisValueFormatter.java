/*
 * Builds month-chart x-axis labels from a zero-based day index, labelling only days 1, 5, 10, 15,
 * 20 and 25 and the month's last day, and leaving every other day blank.
 */
package com.vellevan.ewalking.pro.adapter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class ChartHistoryMonthAxisValueFormatter implements IAxisValueFormatter {

    /**
     * Days in the month; the constructor always replaces the default of 31.
     */
    private int monthCount = 31;
    public ChartHistoryMonthAxisValueFormatter(int monthCount)
    {
        this.monthCount = monthCount;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Adding one turns the index into a day number, e.g. 29.0 with monthCount 30 gives day 30
        // and the label "30", while 28.0 gives day 29 and an empty label.
        switch ((int)value+1)
        {
            case 1:
                return "1";
            case 5:
                return "5";
            case 10:
                return "10";
            case 15:
                return "15";
            case 20:
                return "20";
            case 25:
                return "25";
            default:
                if (monthCount==((int)value+1))
                    return String.valueOf((int)value+1);
                else
                    return "";

        }
    }
}
