/*
 * Turns step data keyed by date or by time period into value lists for charts and into items for a
 * history list. The day-window methods look up one value per day for a window that ends today. The
 * week methods walk a TreeMap in key order and choose a colour per entry for zero steps, today or
 * any other day. The hours method merges each pair of consecutive
 * GoStepDataManager.periodSectionStrArray keys into one bar. getInstance lazily creates the one
 * shared instance, and the class holds no other state.
 */
package com.vellevan.ewalking.pro.datacenter;

import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.entity.ChartDataEntity;
import com.vellevan.ewalking.pro.entity.EntityHistoryItemData;
import com.vellevan.ewalking.pro.model.net.GoHistoryDataResponse;
import com.vellevan.ewalking.pro.model.net.GoSummaryDayResponse;
import com.vellevan.ewalking.pro.util.DataUitl;
import com.vellevan.ewalking.pro.util.MPChartUtil;
import com.vellevan.ewalking.pro.util.StepDataSourceUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.util.UtilUserInfoCal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class ChartDataManager {
    private static ChartDataManager instance;

    private ChartDataManager(){

    }

    public static ChartDataManager getInstance(){
        if(instance == null) {
            instance = new ChartDataManager();
        }
        return instance;
    }
    /**
     * Returns null for a null or empty map. Otherwise it returns dayNum values, oldest first, with
     * 0 for days missing from the map, and passes that list to DataUitl.handler7DayDataForChart
     * before returning it. For dayNum 7 the offsets run from -6 to 0, so index 6 is today. Map
     * keys must use the same format that getSpecialDayMMDDByNumberF4 produces.
     */
    public ArrayList<Integer> getChartDataListBy7Days(HashMap<String,GoSummaryDayResponse.TodayStepInfo> mMapDataByDay, int dayNum) {
        ArrayList<Integer> chartDataList = null;
        if (mMapDataByDay!=null&&mMapDataByDay.size()>0) {
            chartDataList=new ArrayList<>();
            int numPre=dayNum-1;
            for(int i=-numPre;i<=0;i++){
                String timeKeyYYMMDD= TimeUtil.getSpecialDayMMDDByNumberF4(i);
                if (mMapDataByDay.containsKey(timeKeyYYMMDD)) {
                    chartDataList.add(mMapDataByDay.get(timeKeyYYMMDD).getPace());
                }else{
                    chartDataList.add(0);
                }
            }
            DataUitl.handler7DayDataForChart(chartDataList);
        }
        return chartDataList;
    }
    /**
     * Does the same per-day lookup as getChartDataListBy7Days but skips the DataUitl
     * post-processing step.
     */
    public ArrayList<Integer> getDataListBy7Days(HashMap<String,GoSummaryDayResponse.TodayStepInfo> mMapDataByDay, int dayNum) {
        ArrayList<Integer> chartDataList = null;
        if (mMapDataByDay!=null&&mMapDataByDay.size()>0) {
            chartDataList=new ArrayList<>();
            int numPre=dayNum-1;
            for(int i=-numPre;i<=0;i++){
                String timeKeyYYMMDD= TimeUtil.getSpecialDayMMDDByNumberF4(i);
                if (mMapDataByDay.containsKey(timeKeyYYMMDD)) {
                    chartDataList.add(mMapDataByDay.get(timeKeyYYMMDD).getPace());
                }else{
                    chartDataList.add(0);
                }
            }
        }
        return chartDataList;
    }

    /**
     * The TreeMap iterates keys in ascending order, so entries follow key order. The zero check
     * comes first, so today with 0 steps gets the zero colour. A null or empty map gives an empty
     * list.
     */
    public ArrayList<ChartDataEntity> convertToChartDataWeekHistory(TreeMap<String,GoHistoryDataResponse.HistoryDayStepInfo> mapData) {
        ArrayList<ChartDataEntity> chartDataList = new ArrayList<>();
        if (mapData!=null&&mapData.size()>0) {
            for (String timeKey : mapData.keySet()) {
                int stepNumTemp=mapData.get(timeKey).getPace();
                if (stepNumTemp==0)
                    chartDataList.add(new ChartDataEntity(stepNumTemp,timeKey,MPChartUtil.Color_History_Zero,mapData.get(timeKey).getDs()));
                else {
                    if ((TimeUtil.getNowTimeYYMMDD()).equals(timeKey)) {
                        chartDataList.add(new ChartDataEntity(stepNumTemp,timeKey,MPChartUtil.Color_History_Today,mapData.get(timeKey).getDs()));
                    }else {
                        chartDataList.add(new ChartDataEntity(stepNumTemp,timeKey,MPChartUtil.Color_History_Normal,mapData.get(timeKey).getDs()));
                    }
                }
            }
        }
        return chartDataList;
    }
    /**
     * Walks the keys from last to first, so items come out in reverse key order. Keys for which
     * TimeUtil.compareNowDate returns true are skipped. The time value is integer-divided by 60,
     * so 150 from getTime becomes 2.
     */
    public ArrayList<EntityHistoryItemData> convertToChartDataWeekHistoryForAdapter(TreeMap<String,GoHistoryDataResponse.HistoryDayStepInfo> mapData) {
        ArrayList<EntityHistoryItemData> listItemData=new ArrayList<EntityHistoryItemData>();
        if (mapData!=null&&mapData.size()>0) {
            Object[] objects=mapData.keySet().toArray();
            for(int i=objects.length-1;i>=0;i--){
                String timeKey=(String)objects[i];
                if(TimeUtil.compareNowDate(timeKey)) continue;
                GoHistoryDataResponse.HistoryDayStepInfo bean = mapData.get(timeKey);
                boolean isDevice= StepDataSourceUtil.isDeviceSource(bean.getDs());
                String weekDay=TimeUtil.dateTransWeekDay(timeKey);
                String mmdd=TimeUtil.dateTransMDD(timeKey);
                int step=bean.getPace();
                int cal= UtilUserInfoCal.getCal(step);
                int time= UtilUserInfoCal.getTime(step)/60;
                EntityHistoryItemData itemData = new EntityHistoryItemData(isDevice,weekDay,mmdd,step,cal,time,timeKey,bean.getDs());
                listItemData.add(itemData);
            }
        }
        return listItemData;
    }
    /**
     * Returns 0 for a null or empty map or when no pace is above 0.
     */
    public int getMaxPace(TreeMap<String,GoHistoryDataResponse.HistoryDayStepInfo> mapData) {
        int maxPace=0;
        if (mapData!=null&&mapData.size()>0) {
            for (String timeKey : mapData.keySet()) {
                int stepNumTemp=mapData.get(timeKey).getPace();
                if (stepNumTemp>maxPace) {
                    maxPace=stepNumTemp;
                }
            }
        }
        return maxPace;
    }
    /**
     * Only odd indices produce a bar, each being the sum of the entries at i-1 and i, so an array
     * of n keys gives n/2 bars, rounded down. For example, a pair holding 300 and 200 gives one
     * bar of 500. A null or empty map returns an empty list instead of zero-valued bars.
     */
    public ArrayList<ChartDataEntity> convertToChartDataHoursHistory(TreeMap<String,Integer> mapData,int dayOffset) {
        ArrayList<ChartDataEntity> listData=new ArrayList<ChartDataEntity>();
        if (mapData!=null&&mapData.size()>0) {
            for (int i = 0; i < GoStepDataManager.periodSectionStrArray.length; i++) {
                String currentPeriod=GoStepDataManager.periodSectionStrArray[i];
                if (i%2==0) continue;
                else {
                    int stepNum=0;
                    String preTimePeriod=GoStepDataManager.periodSectionStrArray[i-1];
                    // hour part of the period key
                    String hh=preTimePeriod.substring(0,2);
                    // Keys missing from the map add nothing, so a pair with neither key present
                    // becomes a zero bar.
                    if (mapData.containsKey(preTimePeriod)) {
                        stepNum+=mapData.get(preTimePeriod);
                    }
                    if(mapData.containsKey(currentPeriod)) {
                        stepNum+=mapData.get(currentPeriod);
                    }
                    if (stepNum==0) {
                        listData.add(new ChartDataEntity(stepNum,"", MPChartUtil.Color_History_Zero, ""));
                    }else {
                        // Only a non-zero bar is highlighted, and only on day offset 0 when the
                        // pair's first key starts with the current hour from TimeUtil.getNowHH.
                        if(dayOffset==0&&hh.equals(TimeUtil.getNowHH())) {
                            listData.add(new ChartDataEntity(stepNum, "", MPChartUtil.Color_History_Today, ""));
                        }else{
                            listData.add(new ChartDataEntity(stepNum, "", MPChartUtil.Color_History_Normal, ""));
                        }
                    }
                }
            }
        }
        return listData;
    }
}
