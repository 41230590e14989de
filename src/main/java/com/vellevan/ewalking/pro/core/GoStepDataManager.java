/*
 * Keeps phone step counts per day and per half-hour slot in a TreeMap keyed by yyyyMMdd. The map
 * is loaded once as JSON from a private file when the singleton is created. addPhoneStepOne
 * changes memory only. save trims old days and writes the whole map back, and deleteCurrenDateData
 * removes today and then saves. Readers either total one day's slots or build the hourly upload
 * string from today's slots. Every method that touches mDays synchronizes on the singleton;
 * total() does so by delegating.
 */
package com.vellevan.ewalking.pro.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.Map;
import java.util.TreeMap;

import totem.util.FileUtil;

/**
 * 手机计步数据：按天（yyyyMMdd）、按半小时时段（HH:mm）记录步数，保存在私有文件
 * USER_STEP_NUMBER_DATA_200 中（注销账号时删除该文件），只保留最近 7 天。
 */
public class GoStepDataManager {

    private static final String FILE_NAME = "USER_STEP_NUMBER_DATA_" + 200;
    private static final int KEEP_DAYS = 7;

    /** 一天的 48 个半小时时段："00:00", "00:30" … "23:30" */
    public static final String[] periodSectionStrArray = new String[48];

    static {
        // Index i maps to hour i / 2, with even indexes on the hour and odd ones at half past.
        for (int i = 0; i < 48; i++) {
            int hour = i / 2;
            // Example: i = 19 gives hour 9 and an odd index, so "09:30". Hours below 10 get a
            // leading zero so these strings match the slot keys built in addPhoneStepOne.
            periodSectionStrArray[i] = (hour < 10 ? "0" : "") + hour + (i % 2 == 0 ? ":00" : ":30");
        }
    }

    /** 一天的数据：来源与各时段步数 */
    public static class DayData {
        /**
         * Source of the latest addPhoneStepOne call for this day; each call overwrites it.
         */
        public String ds;
        /**
         * Slot key (HH:00 or HH:30) mapped to summed steps, kept in time order by the TreeMap.
         */
        public TreeMap<String, Integer> hours = new TreeMap<>();

        /**
         * Sums every slot. A day with no slots totals 0.
         */
        int total() {
            int sum = 0;
            for (int steps : hours.values()) {
                sum += steps;
            }
            return sum;
        }
    }

    private static GoStepDataManager instance;

    /**
     * Day key mapped to its data. yyyyMMdd strings sort in date order, which save relies on when
     * it calls headMap.
     */
    private TreeMap<String, DayData> mDays = new TreeMap<>();

    private GoStepDataManager() {
        // A blank result leaves the empty map. A parse that returns null keeps it too.
        String text = FileUtil.readFile(GOApp.getCurrentApp(), FILE_NAME);
        if (!TextUtils.isEmpty(text)) {
            TreeMap<String, DayData> saved = JSON.parseObject(text, new TypeReference<TreeMap<String, DayData>>() {
            });
            if (saved != null) {
                mDays = saved;
            }
        }
    }

    /**
     * Created on the first call. Synchronization stops two threads from both building an instance
     * and loading the file.
     */
    public static synchronized GoStepDataManager getInstance() {
        if (instance == null) {
            instance = new GoStepDataManager();
        }
        return instance;
    }

    /**
     * 记入步数。
     *
     * @param time   yyyyMMddHHmmss（TimeUtil.getTime5()）
     * @param steps  步数
     * @param source 数据来源，如 StepCounterService.SourcePhone
     */
    public synchronized void addPhoneStepOne(String time, int steps, String source) {
        // Needs at least 12 characters laid out as yyyyMMdd, HH, mm; a shorter string throws
        // StringIndexOutOfBoundsException. Example: HH 09 with mm 35 goes to slot "09:30", while
        // mm 10 goes to "09:00".
        String day = time.substring(0, 8);
        int minute = Integer.parseInt(time.substring(10, 12));
        String period = time.substring(8, 10) + (minute < 30 ? ":00" : ":30");
        DayData data = mDays.get(day);
        if (data == null) {
            data = new DayData();
            mDays.put(day, data);
        }
        // The last caller's source wins for the whole day, even when earlier slots came from
        // another source.
        data.ds = source;
        Integer old = data.hours.get(period);
        // Steps are added, not replaced, so repeated calls for the same half hour accumulate.
        // Nothing reaches the file until save.
        data.hours.put(period, (old == null ? 0 : old) + steps);
    }

    /** 某天（yyyyMMdd）的总步数 */
    public synchronized int getTotalSomeDay(String day) {
        DayData data = mDays.get(day);
        return data == null ? 0 : data.total();
    }

    /** 今天的总步数 */
    public int total() {
        // Today's key comes from TimeUtil with offset 0. It must match the yyyyMMdd form of the
        // keys written by addPhoneStepOne, or this returns 0.
        return getTotalSomeDay(TimeUtil.getSpecialDayYYMMDDByNumber(0));
    }

    /** 删除今天的手机步数（改用其他来源时） */
    public synchronized void deleteCurrenDateData() {
        // Removes today's counts from memory and then rewrites the file at once.
        mDays.remove(TimeUtil.getSpecialDayYYMMDDByNumber(0));
        save();
    }

    /** 去掉 7 天以前的数据后写入文件 */
    public synchronized void save() {
        // With KEEP_DAYS 7 the offset is -6, so today and the six days before it survive. headMap
        // returns the strictly earlier keys, and clearing that view removes them from mDays.
        String oldest = TimeUtil.getSpecialDayYYMMDDByNumber(1 - KEEP_DAYS);
        mDays.headMap(oldest).clear();
        // The whole remaining map is rewritten as JSON on each call.
        FileUtil.writeFile(GOApp.getCurrentApp(), FILE_NAME, JSON.toJSONString(mDays));
    }

    /**
     * 上传用的今日分时步数（upload_pace 的 paces 参数）："0:步数;1:步数;…;23:步数"，每小时为两个半小时时段之和。
     */
    public synchronized String getUpdatePaceInfo() {
        DayData data = mDays.get(TimeUtil.getSpecialDayYYMMDDByNumber(0));
        StringBuilder builder = new StringBuilder();
        // Always emits all 24 hours, with 0 for each hour when there is no data for today.
        for (int hour = 0; hour < 24; hour++) {
            int steps = 0;
            if (data != null) {
                for (int half = 0; half < 2; half++) {
                    // Hour h combines slots 2h and 2h+1. Example: hour 9 adds "09:00" = 120 and
                    // "09:30" = 30, giving "9:150".
                    Integer value = data.hours.get(periodSectionStrArray[hour * 2 + half]);
                    steps += value == null ? 0 : value;
                }
            }
            builder.append(hour).append(':').append(steps);
            // The separator goes only between entries, so the string ends with "23:n" and no
            // trailing ';'.
            if (hour < 23) {
                builder.append(';');
            }
        }
        return builder.toString();
    }

    @Override
    public synchronized String toString() {
        // Lists each stored day with its total and source, for logging.
        StringBuilder builder = new StringBuilder("GoStepDataManager{");
        for (Map.Entry<String, DayData> entry : mDays.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue().total())
                    .append('(').append(entry.getValue().ds).append(") ");
        }
        return builder.append('}').toString();
    }
}
