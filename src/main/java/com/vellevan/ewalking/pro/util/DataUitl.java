/*
 * Rescales lists of integer readings into bar heights for charts. The two list methods change the
 * given list in place. getMaxAboutNumber rounds a value up to a top label for the chart axis.
 */
package com.vellevan.ewalking.pro.util;

import java.util.ArrayList;

public class DataUitl {
    /**
     * Minimum bar height; handler7DayDataForChart also multiplies the zero-bar floor by it.
     */
    private final static int CHART_ZERO_HEIGHT = 1;

    /**
     * 处理7天的数据用于显示图表表示
     */
    public static ArrayList<Integer> handler7DayDataForChart(ArrayList<Integer> monthDatas) {
        if (monthDatas == null) {
            return null;
        }
        int temp = 0;
        for (int i = 0; i < monthDatas.size(); i++) {
            // Each value is multiplied by 100 in place, so the caller's list is changed as well as
            // returned.
            monthDatas.set(i, monthDatas.get(i) * 100);
        }
        for (Integer tempData : monthDatas) {
            if (tempData > temp) {
                temp = tempData;
            }
        }
        // The maximum is a multiple of 100, so this recovers the largest original value; for [0,
        // 5, 3] it gives 5.
        temp = temp / 100 * CHART_ZERO_HEIGHT;
        for (int j = 0; j < monthDatas.size(); j++) {
            if (monthDatas.get(j) == 0) {
                // Zero bars are raised to that floor so they still show; [0, 500, 300] becomes [5,
                // 500, 300].
                monthDatas.set(j, temp);
            }
            // A small last bar gets the floor added: for [300, 1], the list is [30000, 100] and
            // temp is 300, so 100 < 150 and it becomes 400.
            if(j == monthDatas.size() - 1)
            	if(monthDatas.get(j) < temp/2)
            		monthDatas.set(j, monthDatas.get(j)+temp);            	
        }
        return monthDatas;
    }

    /**
     * 处理历史的数据用于显示图表表示
     */
    public static void handlerHistoryDataConvertChart(ArrayList<Integer> monthDatas) {
        if (monthDatas == null) {
            return;
        }
        // An empty list, or one with no value above 0, keeps temp at 0 and is left unchanged.
        int temp = 0;
        double base = 1;
        for (int i = 0; i < monthDatas.size(); i++) {
            Integer tempData = monthDatas.get(i);
            if (tempData > temp) {
                temp = tempData;
                // base is max/100, so dividing by base maps the maximum to 100.
                base = tempData / 100.0;
            }
        }
        // When the maximum is exactly 100, values below 1 are raised to 1 and nothing is scaled.
        if(temp == 100){
            for (int i = 0; i < monthDatas.size(); i++) {
                if(monthDatas.get(i) < 1) monthDatas.set(i,1);
            }
        }
        if(temp != 0 && temp < 100){
            // For a maximum below 100, values scale up by 100/max: a maximum of 40 gives 2.5, so
            // 16 becomes 40, 40 becomes 100, and values below 1 become 1.
            double n = 100.0/temp;
            for (int j = 0; j < monthDatas.size(); j++) {
                int value = monthDatas.get(j);
                if(value < CHART_ZERO_HEIGHT){
                    monthDatas.set(j, CHART_ZERO_HEIGHT);
                }else{
                    value = (int) (n* value);
                    monthDatas.set(j, value);
                }
            }
        }else if(temp != 0 && temp > 100) {
            for (int j = 0; j < monthDatas.size(); j++) {
                int data = monthDatas.get(j);
                // For a maximum above 100, values above 1 and at least base are divided by base,
                // and others become 1: a maximum of 500 gives base 5, so 250 becomes 50 and 3
                // becomes 1.
                if (data > 1 && data >= base) {
                    data = (int) ((data / base));
                    monthDatas.set(j, data);
                } else {
                    monthDatas.set(j, 1);
                }
            }
        }
    }

    /**
     * 根据数值获取自适应的最大门限
     */
    public static String getMaxAboutNumber(int number){
        double n ;
        if(number <= 10){
            // The division is integer division before widening, so the label always lies above
            // number: 7 gives 17/10 = 1, so "10"; 10 gives "20"; 55 gives "100"; 2500 gives
            // 3500/1000 = 3, so "3K".
            n = (number + 10)/10;
            return (((int)n)*10)+"";
        }
        else if(number <= 100){
            n = (number + 100)/100;
            return (((int)n)*100)+"";
        }
        else {
            n = (number + 1000)/1000;
            return (((int)n)+"K");
        }
    }

}
