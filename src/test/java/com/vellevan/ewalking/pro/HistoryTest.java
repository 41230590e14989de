/*
 * Robolectric tests for step history and health data (BMI, weight and sleep), together with static
 * helpers for other tests to reuse. follow opens the screen another screen just started, pick
 * turns wheel pickers with touch, and drawn, bars and tapPoint draw an MPAndroidChart onto a
 * recording canvas so its bars, points and arcs can be read back or tapped. Health screens read
 * the static Bmi_Value and Weight_Value of GOHwMyDataActivity, which are cleared before each test.
 * enterWeightAndHeight needs main, set by startOnTheMainScreen, and stores what the BMI screen
 * showed for the assertions that follow. Uploaded data is checked against the test server through
 * Steps.
 */
package com.vellevan.ewalking.pro;

import static com.vellevan.ewalking.pro.StepsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.vellevan.ewalking.pro.activity.GOHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOHistoryDayDetailActivity;
import com.vellevan.ewalking.pro.activity.GOHwHistoryActivity;
import com.vellevan.ewalking.pro.activity.GOHwHistorySleepActivity;
import com.vellevan.ewalking.pro.activity.GOHwInputSleepActivity;
import com.vellevan.ewalking.pro.activity.GOHwInputWeightActivity;
import com.vellevan.ewalking.pro.activity.GOHwMyDataActivity;
import com.vellevan.ewalking.pro.activity.GOHwSetWeightHeightActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.util.HealthUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.service.StepCounterService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

import cn.qqtheme.framework.widget.WheelView;
import server.Steps;

/** Step history and health data. */
public class HistoryTest extends AppTestBase {
    /**
     * Set by startOnTheMainScreen; enterWeightAndHeight clicks on it, so that has to run first.
     */
    private GOMainActivity main;
    /** The weight and BMI the BMI screen showed when they were submitted. */
    private String weightEntered;
    /**
     * Kept as the screen's text, so later checks compare against the screen's own formatting.
     */
    private String bmiEntered;

    @Before
    public void noHealthDataYet() {
        // The weight and sleep items refuse to open while Bmi_Value is empty, and weightHistory
        // waits until it is filled. A value left by an earlier test would let that wait pass
        // before this test's BMI arrives.
        GOHwMyDataActivity.Bmi_Value = "";
        GOHwMyDataActivity.Weight_Value = "";
    }

    /** Opens the screen the given one just started, with the intent it was started with. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = waitForStarted(from);
        // Checking the started component first makes a wrong screen fail here, not at a later view
        // lookup.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /**
     * Turns the wheels of the picker now showing to the given numbers, a row at a time with taps just
     * below or above a wheel's middle, then taps its OK button.
     */
    static void pick(String... items) {
        // With no items, no wheel is turned and the preset values are accepted with OK; the date
        // pickers are used this way. Items and wheel entries are parsed as integers, so "07"
        // compares as 7. The tap direction assumes that numbers grow downwards on a wheel. The
        // 60-tap cap ends the loop if the wheel never reaches the item, and the assertion then
        // fails.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < items.length; i++) {
            WheelView wheel = wheels(root)[i];
            for (int n = 0; n < 60 && !items[i].equals(wheel.getSelectedItem()); n++) {
                int row = Integer.parseInt(items[i]) > Integer.parseInt(wheel.getSelectedItem()) ? 1 : -1;
                touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f + row * wheel.getHeight() / 7f);
            }
            assertEquals(items[i], wheel.getSelectedItem());
        }
        // Pickers label their OK button either 完成 or 确定, so the first of these found in the dialog
        // is used.
        tap(StepsTest.find(root, StepsTest.find(root, "完成") != null ? "完成" : "确定"));
    }

    /** A finger's touch at the given point of a view, from its window's root. */
    static void touch(View view, float x, float y) {
        // Scrolls the view into sight first so that the point lies inside the window; the looper
        // is idled to let that scroll take effect.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Events go to the root, so the view's offset in the window is added to the point. The up
        // event follows 50 ms after the down, which makes a short tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        // Idling after the up lets click handlers posted by the tap run before the caller checks
        // anything.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Wheels are returned in the tree's pre-order, and pick pairs its items with them in that
     * order.
     */
    private static WheelView[] wheels(View root) {
        java.util.List<WheelView> found = new java.util.ArrayList<>();
        collect(root, found);
        return found.toArray(new WheelView[0]);
    }

    private static void collect(View view, java.util.List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        }
        // Children are searched even below a WheelView, as long as it is a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Draws the chart as the screen does and gives back what was drawn: its bars, points and slices. */
    static ShadowLegacyCanvas drawn(Chart<?> chart) {
        // A chart not yet laid out is given 480 by 300, since a bitmap of zero width or height
        // cannot be created.
        if (chart.getWidth() == 0 || chart.getHeight() == 0) {
            chart.layout(0, 0, 480, 300);
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The legacy shadow canvas records the rects, circles and arcs drawn, which the helpers
        // below read back.
        return (ShadowLegacyCanvas) shadowOf(canvas);
    }

    /** The heights of the bars drawn, in their order. */
    static float[] bars(BarChart chart) {
        ShadowLegacyCanvas canvas = drawn(chart);
        // Every rect the chart draws is counted as a bar, in paint order; the tests check the
        // count (7 or 24) before reading heights. A rect from top 100 to bottom 250 gives a height
        // of 150.
        float[] heights = new float[canvas.getRectPaintHistoryCount()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = canvas.getDrawnRect(i).bottom - canvas.getDrawnRect(i).top;
        }
        return heights;
    }

    /** Taps the line chart's point at x index i of count, where it is drawn. */
    static void tapPoint(LineChart chart, int i, int count) {
        ShadowLegacyCanvas canvas = drawn(chart);
        // The count is asserted first so that index i refers to the expected set of points. The
        // circle's centre is in the chart's own coordinates, which touch turns into window
        // coordinates.
        assertEquals(count, canvas.getCirclePaintHistoryCount());
        touch(chart, canvas.getDrawnCircle(i).centerX, canvas.getDrawnCircle(i).centerY);
    }

    private void startOnTheMainScreen() {
        logIn();
        main = open(GOMainActivity.class);
    }

    /** From the main screen, enters weight and height, then opens the weight history from my data. */
    private ActivityController<GOHwHistoryActivity> weightHistory() {
        startOnTheMainScreen();
        GOHwMyDataActivity myData = enterWeightAndHeight().get();
        // The weight item only opens once the BMI has been stored, so the click waits for that.
        waitFor(() -> !GOHwMyDataActivity.Bmi_Value.isEmpty());
        click(myData, R.id.rl_weight_item);
        return follow(myData, GOHwHistoryActivity.class);
    }

    /** My data, then BMI: sets weight and height with the rulers and submits them. */
    private ActivityController<GOHwMyDataActivity> enterWeightAndHeight() {
        click(main, R.id.sport_health_tv);
        ActivityController<GOHwMyDataActivity> myData = follow(main, GOHwMyDataActivity.class);
        click(myData.get(), R.id.rl_item_bmi);
        GOHwSetWeightHeightActivity set = follow(myData.get(), GOHwSetWeightHeightActivity.class).get();
        // Next stays disabled until both rulers have been moved.
        assertFalse(set.findViewById(R.id.next_btn).isEnabled());
        drag(set.findViewById(R.id.ruler_weight), 400, 300);
        drag(set.findViewById(R.id.ruler_height_weight), 300, 400);
        weightEntered = text(set.getWindow().getDecorView(), R.id.tv_user_weight_value);
        bmiEntered = text(set.getWindow().getDecorView(), R.id.tv_bmi_value);
        // The BMI shown must equal HealthUtil.calcBMI of the weight and the height truncated to an
        // int.
        assertEquals(String.valueOf(HealthUtil.calcBMI(Float.parseFloat(weightEntered),
                (int) Float.parseFloat(text(set.getWindow().getDecorView(), R.id.tv_user_height_value)))), bmiEntered);
        Dialog dialog = ShadowDialog.getLatestDialog(); // before the tap: the answer may come while it is handled
        click(set, R.id.next_btn);
        // The next dialog to appear is the BMI dialog, not whatever dialog was up before the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog bmiDialog = ShadowDialog.getLatestDialog();
        // The dialog shows the screen's BMI with ".0" added; for example, 23 on the screen is 23.0
        // in the dialog.
        assertEquals(bmiEntered + ".0",
                text(bmiDialog.getWindow().getDecorView(), R.id.tv_dialog_bmi_value));
        tap(bmiDialog.findViewById(R.id.commit_btn));
        assertTrue(set.isFinishing());
        // My data is given the result of the screen it started, with code 300, the code used at
        // every such return in this class.
        shadowOf(myData.get()).receiveResult(shadowOf(myData.get()).getNextStartedActivityForResult().intent, 300, null);
        return myData;
    }

    @Test
    public void historyShowsTheWeekAndMonthWithTheirAverageAndADayItsHours() {
        // Today's 640 phone steps are recorded before the main screen opens, and the test waits
        // until the server's day total for today is 640.
        GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), 640, StepCounterService.SourcePhone);
        startOnTheMainScreen();
        String today = LocalDate.now().toString();
        waitFor(() -> Steps.dayTotal(PHONE, today) == 640);

        click(main, R.id.sport_history_tv);
        GOHistoryActivity history = follow(main, GOHistoryActivity.class).get();
        BarChart chart = history.findViewById(R.id.go_history_week_chart);
        waitFor(() -> chart.getVisibility() == View.VISIBLE);
        // weekDay is today's 1-based place in the week, so today's bar is at index weekDay - 1.
        int weekDay = TimeUtil.getTodayIsWeekDay();
        int weekSum = 0;
        for (int d = 0; d < weekDay; d++) {
            weekSum += Steps.dayTotal(PHONE, LocalDate.now().minusDays(d).toString());
        }
        // The average is the integer sum of this week's days so far divided by weekDay. For
        // example, on day 3 with 640, 7000 and 7200 steps the text is 平均步数：4946 (14840 / 3).
        assertEquals("平均步数：" + weekSum / weekDay, text(history.getWindow().getDecorView(), R.id.history_time_count_desc_tv));
        float[] week = bars(chart);
        assertEquals(7, week.length);
        assertTrue(week[weekDay - 1] > 0);
        ListView list = history.findViewById(R.id.list_lv);
        // The list has a row for each day so far plus two more, and today's row sits at adapter
        // position 1. Subtracting the first visible position turns that into a child index.
        assertEquals(weekDay + 2, list.getAdapter().getCount());
        View todayRow = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("640", text(todayRow, R.id.item_step_tv));

        tap(todayRow);
        // The looper runs for a second before the started day screen is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GOHistoryDayDetailActivity detail = follow(history, GOHistoryDayDetailActivity.class).get();
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> "640".equals(text(screen, R.id.total_pace_tv)));
        assertEquals(TimeUtil.dateTransMDDChina(today), text(screen, R.id.history_time_desc_tv));
        // There is no later day than today, so the right arrow is hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.week_right_iv).getVisibility());
        BarChart hours = detail.findViewById(R.id.go_history_week_chart);
        assertEquals(View.VISIBLE, hours.getVisibility());
        // today's 640 steps stand in the bar of this hour, the others are empty
        float[] hourBars = bars(hours);
        assertEquals(24, hourBars.length);
        for (int h = 0; h < 24; h++) {
            // Only the bar of the current hour may have height; all 23 others must be empty.
            assertEquals("hour " + h, h == Integer.parseInt(TimeUtil.getNowHH()), hourBars[h] > 0);
        }

        click(detail, R.id.week_left_iv);
        waitFor(() -> "7000".equals(text(screen, R.id.total_pace_tv)));
        // the day before: 2400 of its 7000 steps came at 18:00, its tallest bar
        float[] dayBefore = bars(hours);
        for (int h = 0; h < 24; h++) {
            assertTrue("hour " + h, dayBefore[h] <= dayBefore[18]);
        }
        // The right arrow returns on a past day.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.week_right_iv).getVisibility());
        // a day counted by a band: totals only, no hourly chart
        click(detail, R.id.week_left_iv);
        waitFor(() -> "7200".equals(text(screen, R.id.total_pace_tv)));
        assertEquals(View.GONE, hours.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_support_layout).getVisibility());

        // the week before: a whole week's average, and the way back to this week
        click(history, R.id.week_left_iv);
        int lastWeekSum = 0;
        // The previous week is the seven days before this week's first day, counted back from d =
        // weekDay, and its average is divided by all 7.
        for (int d = weekDay; d < weekDay + 7; d++) {
            lastWeekSum += Steps.dayTotal(PHONE, LocalDate.now().minusDays(d).toString());
        }
        String lastWeekAverage = "平均步数：" + lastWeekSum / 7;
        waitFor(() -> lastWeekAverage.equals(text(history.getWindow().getDecorView(), R.id.history_time_count_desc_tv)));
        assertEquals(View.VISIBLE, history.findViewById(R.id.week_right_iv).getVisibility());
        // Nine rows: seven days plus the two extra rows.
        assertEquals(9, ((ListView) history.findViewById(R.id.list_lv)).getAdapter().getCount());

        click(history, R.id.history_month_tv);
        int monthSum = 0;
        for (LocalDate d = LocalDate.now().withDayOfMonth(1); !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            monthSum += Steps.dayTotal(PHONE, d.toString());
        }
        // The month's average divides the sum up to today by the whole month's length, not by the
        // days elapsed. For example, 14840 steps by the 10th of a 30-day month give 494.
        String monthAverage = "平均步数：" + monthSum / LocalDate.now().lengthOfMonth();
        waitFor(() -> monthAverage.equals(text(history.getWindow().getDecorView(), R.id.history_time_count_desc_tv)));
        assertEquals(TimeUtil.getFirstEndDayOfMonthDesc(0), text(history.getWindow().getDecorView(), R.id.history_time_desc_tv));
        // One row per day so far plus the same two extra rows.
        assertEquals(LocalDate.now().getDayOfMonth() + 2, ((ListView) history.findViewById(R.id.list_lv)).getAdapter().getCount());
    }

    @Test
    public void theMonthTabStaysAloneWhenThePhoneIsTurnedOnTheHistory() {
        startOnTheMainScreen();
        click(main, R.id.sport_history_tv);
        ActivityController<GOHistoryActivity> history = follow(main, GOHistoryActivity.class);
        click(history.get(), R.id.history_month_tv);
        ShadowLooper.idleMainLooper();

        history.recreate(); // what turning the phone does to the screen
        String month = TimeUtil.getFirstEndDayOfMonthDesc(0);
        waitFor(() -> month.equals(text(history.get().getWindow().getDecorView(), R.id.history_time_desc_tv)));
        // After recreation the container must hold one fragment, not the restored one plus a new
        // one, and the month tab must still look selected.
        assertEquals(1, ((ViewGroup) history.get().findViewById(R.id.history_fragment_container)).getChildCount());
        assertEquals(history.get().getResources().getColor(R.color.history_tab_selected_font_color),
                ((android.widget.TextView) history.get().findViewById(R.id.history_month_tv)).getCurrentTextColor());
    }

    @Test
    public void myHealthDataAsksForTheBmiFirstThenShowsWhatWasEntered() {
        startOnTheMainScreen();
        ActivityController<GOHwMyDataActivity> myData = enterWeightAndHeight();
        View screen = myData.get().getWindow().getDecorView();
        // The screen waits until the saved BMI shows, then checks its description with
        // HealthUtil.getBMIByValue.
        waitFor(() -> bmiEntered.equals(text(screen, R.id.tv_bmi_number)));
        assertEquals(HealthUtil.getBMIByValue(Double.parseDouble(bmiEntered)), text(screen, R.id.tv_bmi_desc));
        assertEquals(weightEntered, text(screen, R.id.tv_weight_number));
        // The drag must have moved the weight ruler to above 60.
        assertTrue(Float.parseFloat(weightEntered) > 60);
    }

    @Test
    public void theWeightAndSleepScreensWaitForTheBmi() {
        startOnTheMainScreen();
        click(main, R.id.sport_health_tv);
        GOHwMyDataActivity myData = follow(main, GOHwMyDataActivity.class).get();
        // The empty weight text shows that the screen has loaded with no health data yet.
        waitFor(() -> "".equals(text(myData.getWindow().getDecorView(), R.id.tv_weight_number)));
        click(myData, R.id.rl_weight_item);
        assertEquals("请先录入上面BMI数据!", toast());
        click(myData, R.id.rl_sleep_item);
        assertEquals("请先录入上面BMI数据!", toast());
        ShadowLooper.idleMainLooper();
        // Both refusals must start no screen at all.
        assertEquals(null, shadowOf(myData).getNextStartedActivity());
    }

    @Test
    public void aManualWeightRecordIsUploadedAndShowsInTheWeightHistory() {
        ActivityController<GOHwHistoryActivity> weights = weightHistory();
        View screen = weights.get().getWindow().getDecorView();
        // The weight history opens showing the weight saved through the BMI screen.
        assertEquals(GOHwMyDataActivity.Weight_Value, text(screen, R.id.tv_weight_value));

        click(weights.get(), R.id.btn_weight_input);
        GOHwInputWeightActivity input = follow(weights.get(), GOHwInputWeightActivity.class).get();
        // The input screen checks its fields in order: date first, then fat rate, then the score,
        // each refused with its own toast.
        click(input, R.id.next_btn);
        assertEquals("请选择日期", toast());
        click(input, R.id.tv_weight_date_value);
        pick();
        click(input, R.id.next_btn);
        assertEquals("请输入脂肪率", toast());
        int[] fields = {R.id.tv_my_fat_rate_value, R.id.tv_my_muscle_mass_value, R.id.tv_my_fat_grade_value,
                R.id.tv_my_base_rate_value, R.id.tv_my_water_rate_value, R.id.tv_my_bone_salt_value, R.id.tv_my_protein_value,
                R.id.tv_my_muscle_value, R.id.tv_my_body_age_value};
        String[] values = {"22.5", "30.1", "7", "1520", "55.2", "2.9", "18.3", "48.6", "31"};
        for (int i = 0; i < fields.length; i++) {
            type(input, fields[i], values[i]);
        }
        click(input, R.id.next_btn);
        assertEquals("请输入得分", toast());
        type(input, R.id.tv_my_weight_score_value, "86");
        click(input, R.id.next_btn);
        // Before the upload, the typed score 86 is cached in the weight data JSON under the key
        // 2029.
        assertTrue(PreferencesManager.getInstance(input).getGoCache(PreferencesManager.Hw_Health_Weight_Data_Key).contains("\"2029\":\"86\""));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(input.isFinishing());
        String today = LocalDate.now().toString();
        // The server's type 1 record for today then holds 86 under the same key.
        waitFor(() -> "86".equals(Steps.record(PHONE, 1, today).get("2029")));

        // the day tab reloads when the input screen returns
        shadowOf(weights.get()).receiveResult(shadowOf(weights.get()).getNextStartedActivityForResult().intent, 300, null);
        waitFor(() -> "86".equals(text(screen, R.id.tv_weight_score)));
        assertEquals("22.5", text(screen, R.id.tv_weight_item_zhifang_value));

        // week tab: today's point shows its values when tapped
        click(weights.get(), R.id.tv_tab_week);
        LineChart chart = weights.get().findViewById(R.id.go_history_week_chart);
        // The week chart draws one point per day, 7 in all.
        waitFor(() -> drawn(chart).getCirclePaintHistoryCount() == 7);
        // Clearing the score first means it can only reappear through the tap on the point.
        type(weights.get(), R.id.tv_weight_score, "");
        tapPoint(chart, TimeUtil.getTodayIsWeekDay() - 1, 7);
        assertEquals("86", text(screen, R.id.tv_weight_score));

        // month tab: one point a day
        click(weights.get(), R.id.tv_tab_month);
        LineChart month = weights.get().findViewById(R.id.go_history_week_chart);
        int days = LocalDate.now().lengthOfMonth();
        // The month chart draws one point per day of the month, and today's is at index day - 1.
        waitFor(() -> drawn(month).getCirclePaintHistoryCount() == days);
        type(weights.get(), R.id.tv_weight_score, "");
        tapPoint(month, LocalDate.now().getDayOfMonth() - 1, days);
        assertEquals("86", text(screen, R.id.tv_weight_score));

        // year tab: one point a month, this month's is the latest record
        click(weights.get(), R.id.tv_tab_year);
        LineChart year = weights.get().findViewById(R.id.go_history_week_chart);
        // The year chart draws 12 points, and this month's is at index month - 1.
        waitFor(() -> drawn(year).getCirclePaintHistoryCount() == 12);
        type(weights.get(), R.id.tv_weight_score, "");
        tapPoint(year, LocalDate.now().getMonthValue() - 1, 12);
        assertEquals("86", text(screen, R.id.tv_weight_score));
    }

    @Test
    public void theWeightHistoryKeepsOneDayTabWhenThePhoneIsTurned() {
        ActivityController<GOHwHistoryActivity> weights = weightHistory();

        weights.recreate(); // what turning the phone does to the screen
        ShadowLooper.idleMainLooper();
        // Recreation must leave a single day-tab fragment and still show the saved weight.
        assertEquals(1, ((ViewGroup) weights.get().findViewById(R.id.history_fragment_container)).getChildCount());
        assertEquals(GOHwMyDataActivity.Weight_Value, text(weights.get().getWindow().getDecorView(), R.id.tv_weight_value));
    }

    @Test
    public void theWeightHistoryKeepsOneTabWhenThePhoneIsTurnedOnTheMonthTab() {
        ActivityController<GOHwHistoryActivity> weights = weightHistory();
        click(weights.get(), R.id.tv_tab_month);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        weights.recreate(); // what turning the phone does to the screen
        // The recreated screen reloads, so the test waits until no dialog it has shown is still
        // up.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(1, ((ViewGroup) weights.get().findViewById(R.id.history_fragment_container)).getChildCount());
        assertEquals(GOHwMyDataActivity.Weight_Value, text(weights.get().getWindow().getDecorView(), R.id.tv_weight_value));
    }

    @Test
    public void theWeightHistoryMonthTabLabelsTheMonthItStepsBackTo() {
        GOHwHistoryActivity weights = weightHistory().get();
        click(weights, R.id.tv_tab_month);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        click(weights, R.id.week_left_iv);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        LocalDate before = LocalDate.now().minusMonths(1);
        XAxis days = ((LineChart) weights.findViewById(R.id.go_history_week_chart)).getXAxis();
        // Going back one month labels the 7th point with that month; for example, from March it
        // reads "2/7", and the axis has 28 or 29 labels.
        assertEquals(before.getMonthValue() + "/7", days.getFormattedLabel(6));
        assertEquals(before.lengthOfMonth(), days.getLabelCount());
    }

    @Test
    public void aManualSleepRecordIsUploadedAndShowsInTodaysSleepWithItsPie() {
        startOnTheMainScreen();
        GOHwMyDataActivity myData = enterWeightAndHeight().get();
        waitFor(() -> !GOHwMyDataActivity.Bmi_Value.isEmpty());
        click(myData, R.id.rl_sleep_item);
        ActivityController<GOHwHistorySleepActivity> sleep = follow(myData, GOHwHistorySleepActivity.class);
        View screen = sleep.get().getWindow().getDecorView();
        // The trailing space with no duration means no sleep has been recorded today.
        waitFor(() -> "夜间睡眠 ".equals(text(screen, R.id.tv_my_data_total)));

        click(sleep.get(), R.id.btn_sleep_input);
        GOHwInputSleepActivity input = follow(sleep.get(), GOHwInputSleepActivity.class).get();
        click(input, R.id.tv_sleep_date_value);
        pick();
        // Sleep input checks the duration first, then the number of times awake.
        click(input, R.id.next_btn);
        assertEquals("请选择睡眠时间", toast());
        click(input, R.id.tv_my_data_date_value);
        // 07 hours and 30 minutes are picked on the two wheels.
        pick("07", "30");
        assertEquals("07小时30分", text(input.getWindow().getDecorView(), R.id.tv_my_data_date_value));
        type(input, R.id.tv_my_deep_sleep_value, "20");
        type(input, R.id.tv_my_light_sleep_value, "60");
        type(input, R.id.tv_eye_open_sleep_value, "20");
        click(input, R.id.next_btn);
        assertEquals("请选择清醒次数", toast());
        click(input, R.id.tv_my_awake_date_value);
        pick("2");
        type(input, R.id.tv_score_sleep_value, "78");
        click(input, R.id.next_btn);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(input.isFinishing());
        // 7 hours 30 minutes is 450 minutes, which the server's type 2 record holds under the key
        // 44209.
        waitFor(() -> "450".equals(Steps.record(PHONE, 2, LocalDate.now().toString()).get("44209")));

        // The sleep screen is handed the input screen's result so that today's sleep reloads.
        shadowOf(sleep.get()).receiveResult(shadowOf(sleep.get()).getNextStartedActivityForResult().intent, 300, null);
        waitFor(() -> "夜间睡眠 7小时30分".equals(text(screen, R.id.tv_my_data_total)));
        assertEquals("78", text(screen, R.id.tv_sleep_score_value));
        assertEquals("深睡比例 20%", text(screen, R.id.tv_deep_sleep_minute));
        assertEquals("浅睡比例 60%", text(screen, R.id.tv_light_sleep_minute));
        assertEquals("清醒次数 2", text(screen, R.id.tv_wake_sleep_minute));
        // Deep sleep at 20% of 450 minutes is 90 minutes, shown as 1小时30分.
        assertEquals("1小时30分", text(screen, R.id.tv_chart_deep_time));
        // the pie: deep, light and eye-movement sleep; light sleep takes 60% of the circle (less the gap)
        ShadowLegacyCanvas pie = drawn(sleep.get().findViewById(R.id.chart_pie));
        assertEquals(3, pie.getArcPaintHistoryCount());
        // Arc 1 is light sleep: 60% of 360 degrees is 216, less the 2-degree gap, giving 214.
        assertEquals(0.6f * 360 - 2, pie.getDrawnArc(1).sweepAngle, 0.01f);
    }
}
