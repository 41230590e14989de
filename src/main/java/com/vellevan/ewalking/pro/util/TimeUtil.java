/*
 * Formats, parses, shifts and compares times for display and for server and local storage keys.
 * Every pattern is applied through a new SimpleDateFormat in the device's default locale and time
 * zone, so all day boundaries are local. Parsing helpers return null on failure, and the public
 * wrappers turn that into 0, "" or false, so callers never see a ParseException. Week and month
 * ranges are built by moving a Calendar to local midnight and adding day or month offsets from
 * today.
 */
package com.vellevan.ewalking.pro.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化工具。服务器的日期键为 yyyy-MM-dd，本地步数按 yyyyMMdd 存储，时间戳多为秒。
 */
public class TimeUtil {

    /** 保留两位小数 */
    public static final DecimalFormat dfPoint = new DecimalFormat("0.00");
    /** 服务器日期键 */
    public static final SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-dd");
    /** 图表下方的短日期 */
    public static final SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * A new formatter on each call means these private helpers share no parser state.
     */
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            // parse(String) reads only a leading match, so text with extra characters after a
            // valid date still parses.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** 依次尝试服务器常用的日期写法 */
    private static Date parseServerDate(String text) {
        // The order matters because only a prefix is parsed. If "yyyy-MM-dd" came first, a string
        // with a time would lose its time part.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyyMMdd"};
        for (String pattern : patterns) {
            Date date = parse(pattern, text);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    private static Calendar dayOffset(Date base, int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(base);
        // Calendar.add carries over month and year ends, so an offset of -1 on the 1st lands on
        // the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar;
    }

    private static Calendar startOfDay(Calendar calendar) {
        // Mutates and returns the same Calendar, so callers can chain it.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String pad2(long value) {
        // Only single digits get padded, so 100 or more prints in full, such as "100".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String getNowTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    public static String getNowTimeYYMMDD() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getNowHH() {
        return format("HH", System.currentTimeMillis());
    }

    public static String getTime5() {
        return getTime5(System.currentTimeMillis());
    }

    public static String getTime5(long millis) {
        return format("yyyyMMddHHmmss", millis);
    }

    public static String getTime6() {
        return format("yyyyMMdd", System.currentTimeMillis());
    }

    public static String getTime7(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String getTime9(long millis) {
        return format("yyyy年MM月dd日 HH:mm", millis);
    }

    /** 手环时间: 当前时间减去时区差 offsetMillis，精确到分钟 */
    public static String getTime5Back8Hour(long offsetMillis) {
        // The offset is subtracted from the current epoch milliseconds before formatting in local
        // time. Passing 8 hours in milliseconds gives local time minus 8 hours.
        return format("yyMMddHHmm", System.currentTimeMillis() - offsetMillis);
    }

    public static String getTime11Back8Hour(long offsetMillis) {
        return format("yyMMdd", System.currentTimeMillis() - offsetMillis);
    }

    public static String getTime12Back8Hour(long offsetMillis) {
        // Produces the same output as getTime5Back8Hour.
        return format("yyMMddHHmm", System.currentTimeMillis() - offsetMillis);
    }

    /** 按 pattern 解析，返回毫秒；无法解析时为 0 */
    public static long getStringToDate(String text, String pattern) {
        Date date = parse(pattern, text);
        // A parse failure gives 0, which callers cannot tell apart from the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    public static Date getDateFromSeconds(long seconds) {
        return new Date(seconds * 1000L);
    }

    /** 日期字符串转为秒 */
    public static long dateTransMill(String date) {
        Date parsed = parseServerDate(date);
        // Accepts any of the server formats that parseServerDate tries, returns seconds rather
        // than milliseconds, and gives 0 when none match.
        return parsed == null ? 0 : parsed.getTime() / 1000L;
    }

    public static Date dateTransDate(String day) {
        return parse("yyyy-MM-dd", day);
    }

    public static String dateTransMDD(String day) {
        Date date = dateTransDate(day);
        // An unparsable day gives "" instead of null, so the result can go straight into a view.
        return date == null ? "" : format("MM/dd", date);
    }

    public static String dateTransMDDChina(String day) {
        Date date = dateTransDate(day);
        return date == null ? "" : format("MM月dd日", date);
    }

    public static String dateTransWeekDay(String day) {
        Date date = dateTransDate(day);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 indexes WEEK_DAYS,
        // where Sunday comes first.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getYYYYMMDDByTime(long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    public static String getYYMMDDByTime(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String getYYYYMMDDByDotTime(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    public static String getYYYYMMDDByListTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String getTimeHaveHour(long millis) {
        return format("HH:mm", millis);
    }

    public static String getTimeHaveMonth(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String getTimeHaveSimpleMonth(long millis) {
        return format("MM-dd", millis);
    }

    public static String getTimeHaveYearAndMonth(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /** 返回该时间是当月的第几天 */
    public static int getMyMonth(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Despite the name, this returns the day within the month (1 to 31), not the month.
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getMyYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    /** 今天加 offset 天，yyyyMMdd（本地步数的键） */
    public static String getSpecialDayYYMMDDByNumber(int offset) {
        return format("yyyyMMdd", dayOffset(new Date(), offset).getTime());
    }

    /** 今天加 offset 天，服务器日期键 */
    public static String getSpecialDayMMDDByNumberF4(int offset) {
        return format("yyyy-MM-dd", dayOffset(new Date(), offset).getTime());
    }

    public static String getSpecialDayMMDDByNumber(int offset) {
        return format("MM月dd日", dayOffset(new Date(), offset).getTime());
    }

    public static String getSpecialDayYY_MM_DDByNumberAndDate(int offset, Date base) {
        return format("yyyy-MM-dd", dayOffset(base == null ? new Date() : base, offset).getTime());
    }

    /** 最近 7 天（含今天）的 yyyyMMdd，逗号分隔 */
    public static String getLast7DayStr() {
        StringBuilder builder = new StringBuilder();
        // Runs from 6 days ago up to today, oldest first. Only the last entry has no trailing
        // comma, so the result holds 7 keys and 6 commas.
        for (int i = -6; i <= 0; i++) {
            builder.append(getSpecialDayYYMMDDByNumber(i));
            if (i < 0) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private static Calendar mondayOfWeek(int weekIndex) {
        // Midnight is set before the shift, so the result is the start of that Monday.
        Calendar calendar = startOfDay(Calendar.getInstance());
        int weekDay = getTodayIsWeekDay();
        // Weeks start on Monday. On a Wednesday the weekday is 3, so the shift is 1 - 3 = -2 for
        // this week and -9 for weekIndex -1. On a Sunday (7) the shift is -6, so Sunday belongs to
        // the week that began six days earlier.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - weekDay + weekIndex * 7);
        return calendar;
    }

    /** 第 weekIndex 周（0 为本周）周一到周日: "yyyy-MM-dd - yyyy-MM-dd" */
    public static String getSundayOfThisWeek(int weekIndex) {
        Calendar monday = mondayOfWeek(weekIndex);
        String start = format("yyyy-MM-dd", monday.getTime());
        // Moving the same Calendar 6 days ahead reaches Sunday. The start string was captured
        // before the move.
        monday.add(Calendar.DAY_OF_MONTH, 6);
        return start + " - " + format("yyyy-MM-dd", monday.getTime());
    }

    public static String getSundayOfThisWeekDesc(int weekIndex) {
        Calendar monday = mondayOfWeek(weekIndex);
        String start = format("MM月dd日", monday.getTime());
        monday.add(Calendar.DAY_OF_MONTH, 6);
        return start + " - " + format("MM月dd日", monday.getTime());
    }

    /** 今天是本周第几天，周一为 1，周日为 7 */
    public static int getTodayIsWeekDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    private static Calendar firstDayOfMonth(int monthIndex) {
        Calendar calendar = startOfDay(Calendar.getInstance());
        // Day 1 is set before adding months, so starting from the 31st cannot roll over into the
        // wrong month when the target month is shorter.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthIndex);
        return calendar;
    }

    /** 第 monthIndex 月（0 为本月）的首日与末日: "yyyy-MM-dd - yyyy-MM-dd" */
    public static String getFirstEndDayOfMonth(int monthIndex) {
        Calendar first = firstDayOfMonth(monthIndex);
        String start = format("yyyy-MM-dd", first.getTime());
        // getActualMaximum gives 28 to 31 depending on the month and leap year.
        first.set(Calendar.DAY_OF_MONTH, first.getActualMaximum(Calendar.DAY_OF_MONTH));
        return start + " - " + format("yyyy-MM-dd", first.getTime());
    }

    public static String getFirstEndDayOfMonthDesc(int monthIndex) {
        return format("yyyy年MM月", firstDayOfMonth(monthIndex).getTime());
    }

    public static int getMonthDayCountByMonthIndex(int monthIndex) {
        return firstDayOfMonth(monthIndex).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so the current time's fields cannot affect the result. month
        // is 1-based and becomes 0-based for Calendar, so month 2 of a leap year gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 秒数转为 "X小时Y分" / "Y分钟" */
    public static String secToTime(int seconds) {
        int hour = seconds / 3600;
        // Leftover seconds are dropped. 3725 gives "1小时2分", and 59 gives "0分钟".
        int minute = seconds % 3600 / 60;
        return hour > 0 ? hour + "小时" + minute + "分" : minute + "分钟";
    }

    /** 秒数转为 HH:mm:ss */
    public static String secToTimeAll(long seconds) {
        // 3725 gives "01:02:05". Hours stay unpadded past 99, so 360000 gives "100:00:00".
        return pad2(seconds / 3600) + ":" + pad2(seconds % 3600 / 60) + ":" + pad2(seconds % 60);
    }

    public static String minuteConvertHour(int minutes) {
        // 125 gives "2小时5分".
        return minutes / 60 + "小时" + minutes % 60 + "分";
    }

    public static String formatSecondsToDateString(long seconds) {
        // 90061 gives "1天1小时1分". Leftover seconds are dropped.
        return seconds / 86400 + "天" + seconds % 86400 / 3600 + "小时" + seconds % 3600 / 60 + "分";
    }

    /** 用时拆成单个数字：天（至少两位）、时两位、分两位 */
    public static ArrayList<String> formatSecondsToDateArray(long seconds) {
        // 90061 gives "010101", which becomes the list 0,1,0,1,0,1. At 100 days or more the day
        // part has three digits, so the list has 7 entries instead of 6.
        String digits = pad2(seconds / 86400) + pad2(seconds % 86400 / 3600) + pad2(seconds % 3600 / 60);
        ArrayList<String> list = new ArrayList<>();
        for (char c : digits.toCharArray()) {
            list.add(String.valueOf(c));
        }
        return list;
    }

    /** 距结束时间（秒）的剩余时间 */
    public static String getEndTimeByStartTimeSeconds(long endSeconds) {
        // The argument is an end time in seconds, compared with the current time in seconds.
        long left = endSeconds - System.currentTimeMillis() / 1000L;
        if (left <= 0) {
            return "已结束";
        }
        // 90000 seconds left gives "1天1小时". Minutes are not shown.
        return left / 86400 + "天" + left % 86400 / 3600 + "小时";
    }

    /** 两个 "yyyy年MM月dd日 HH:mm" 时间，second 晚于 first 时为 true */
    public static boolean isDateOneBigger(String first, String second) {
        Date one = parse("yyyy年MM月dd日 HH:mm", first);
        Date two = parse("yyyy年MM月dd日 HH:mm", second);
        // If either string fails to parse the result is false, and equal times also give false.
        return one != null && two != null && two.after(one);
    }

    /** yyyy-MM-dd 比较: first 晚为 1，早为 -1，相同为 0 */
    public static int compartDate(String first, String second) {
        Date one = dateTransDate(first);
        Date two = dateTransDate(second);
        if (one == null || two == null) {
            // Unparsable input returns 0, the same result as equal days.
            return 0;
        }
        // signum reduces compareTo's result to exactly -1, 0 or 1.
        return Integer.signum(one.compareTo(two));
    }

    /** 日期在今天之后时为 true */
    public static boolean compareNowDate(String day) {
        // Today itself gives 0 and therefore false. Only a strictly later day gives true.
        return compartDate(day, getNowTimeYYMMDD()) == 1;
    }

    /** 当前时间在 date 之前时为 true */
    public static boolean compareDateCurrent(String date) {
        Date parsed = parseServerDate(date);
        // An unparsable date gives false.
        return parsed != null && System.currentTimeMillis() < parsed.getTime();
    }

    /** savedSeconds 起 validSeconds 秒内为有效 */
    public static boolean isValidTime(long savedSeconds, int validSeconds) {
        // Saved 1000 s ago with validSeconds 3600 gives true. A savedSeconds later than now also
        // gives true, because the difference is negative.
        return System.currentTimeMillis() / 1000L - savedSeconds < validSeconds;
    }

    public static boolean isToday(long seconds) {
        return ifSameDay(seconds * 1000L, System.currentTimeMillis());
    }

    public static boolean ifSameDay(long millis1, long millis2) {
        // Comparing local yyyyMMdd strings compares calendar days in the device time zone, not
        // 24-hour spans.
        return format("yyyyMMdd", millis1).equals(format("yyyyMMdd", millis2));
    }

    /** 服务器时间（秒）与本机相差超过半小时 */
    public static boolean isSystemTimeErrorThanHalfAnHour(long serverSeconds) {
        // Strictly over 1800 seconds in either direction. A gap of exactly 30 minutes gives false.
        return Math.abs(System.currentTimeMillis() / 1000L - serverSeconds) > 30 * 60;
    }
}
