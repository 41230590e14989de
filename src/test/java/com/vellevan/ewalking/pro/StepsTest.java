/*
 * Exercises the main screen's step counting under Robolectric, with StepCounterService started by
 * hand from the last start request the app made. Steps come in two ways: walk calls the native
 * counter's static callback directly, while accelerate and walkWithPhone feed a shadow
 * accelerometer so the counter's own detection decides what counts as a step. Results are read
 * from the sport page's child fragments through panel, from the fake server's daily totals in
 * Steps, from preferences and from the step file. The service controller is kept across calls so
 * that each new start request reaches the same service. The screen-bright flag is reset after
 * every test because it is static.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vellevan.ewalking.pro.activity.GOBindDeviceNewActivity;
import com.vellevan.ewalking.pro.activity.GOBindWxTipActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOSportFragment;
import com.vellevan.ewalking.pro.activity.GOSportTodayDataFragment;
import com.vellevan.ewalking.pro.activity.GOSportYesterdayDataFragment;
import com.vellevan.ewalking.pro.activity.GOUnbindDeviceActivity;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.util.UtilUserInfoCal;
import com.vellevan.ewalking.service.StepCounterService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;


import server.Steps;
import totem.util.FileUtil;

/** The main screen, phone step counting and today's data. */
public class StepsTest extends AppTestBase {
    /**
     * Built on the first deliverServiceStart and reused after that, so later start requests reach
     * one service instance, as they would on a device.
     */
    private ServiceController<StepCounterService> service;

    /**
     * Registered before each test so that the service has an accelerometer to listen to.
     */
    private Sensor accelerometer;
    /**
     * A nanosecond sensor timestamp that only grows. JUnit makes a new instance for each test, so
     * every test starts it from zero.
     */
    private long sensorClock;

    /** The phone has an accelerometer, which the native step counter reads. */
    @Before
    public void phoneWithAccelerometer() {
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors().addSensor(accelerometer);
    }

    private static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** The phone in a pocket: the acceleration's magnitude (m/s²), one reading every readingMillis. */
    void accelerate(long readingMillis, float... magnitudes) {
        for (float g : magnitudes) {
            // Timestamps are in nanoseconds, so a 100 ms gap adds 100,000,000. The counter sees
            // this clock, not the wall clock, so the reading rate depends only on readingMillis.
            sensorClock += readingMillis * 1_000_000L;
            // Only z carries the value and x and y stay 0, so the vector's magnitude equals g.
            sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, g}).setTimestamp(sensorClock).build(), accelerometer);
        }
        // Idling runs what the service posted to the main thread, such as the panel update, before
        // a test reads the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Steps as a walk gives them: each a push up to 13 m/s² and back below gravity, half a second apart. */
    void walkWithPhone(int steps) {
        for (int i = 0; i < steps; i++) {
            // Five readings 100 ms apart make each step last half a second: the value rises from
            // 9.8 to a peak of 13.1 m/s², then drops to 8.3, below gravity.
            accelerate(100, 9.8f, 12.4f, 13.1f, 9.1f, 8.3f);
        }
    }

    @After
    public void screenNotKeptOn() {
        // KEEP_SCREEN_BRIGHT is static, so a test that turns it on would otherwise leave it on for
        // the next test.
        GOConstants.Config.KEEP_SCREEN_BRIGHT = false;
    }

    /** Hands the service the last start request the app made, as the system would. */
    StepCounterService deliverServiceStart() {
        Intent start = null;
        // Drains every pending start request and keeps only the last one, which carries the latest
        // mode or pause setting.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            start = next;
        }
        // The test fails here if the app made no start request since the last delivery.
        assertNotNull(start);
        // withIntent swaps the intent on the existing controller instead of building a second
        // service.
        service = service == null ? Robolectric.buildService(StepCounterService.class, start).create()
                : service.withIntent(start);
        // Runs onStartCommand with flags 0 and start id 1, then returns the live service so tests
        // can inspect its notification and sensor listeners.
        return service.startCommand(0, 1).get();
    }

    /** The native counter reports steps, the first one gapMillis after the last (the counter reads the wall clock). */
    static void walk(int steps, long gapMillis) throws InterruptedException {
        // A real sleep is needed because the counter measures the gap between steps on the wall
        // clock, not on the looper's clock.
        Thread.sleep(gapMillis);
        for (int i = 0; i < steps; i++) {
            StepCounterService.stepCounterCallback(0, 0);
        }
        ShadowLooper.idleMainLooper();
    }

    static View panel(GOMainActivity main, Class<? extends Fragment> page) {
        // The today and yesterday panels are child fragments of the sport fragment, so the search
        // goes one fragment manager deeper.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GOSportFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(child)) {
                        return child.getView();
                    }
                }
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the text shown, as a finger on the row or button that shows it does. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        tap(view);
    }

    static View find(View view, String text) {
        // A depth-first search in which the first TextView whose whole text matches wins, so
        // duplicated text resolves to the earliest match in the tree.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition checks the type before each cast, so a view that is not a group ends
        // its branch at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void phoneStepsCountAfterTenQuickStepsAndFillTodaysAndYesterdaysPanels() throws Exception {
        // Seeds 4321 phone steps for yesterday at 08:30, before login, so the yesterday panel has
        // data to show.
        GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getSpecialDayYYMMDDByNumber(-1) + "083000", 4321,
                StepCounterService.SourcePhone);
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        StepCounterService counter = deliverServiceStart();
        assertTrue(StepCounterService.isCounting());
        View today = panel(main, GOSportTodayDataFragment.class);

        // Nine quick steps still show 0 and the tenth shows all ten, so steps are held until ten
        // arrive without a pause.
        walk(9, 0);
        assertEquals("0", text(today, R.id.today_step_number_tv));
        walk(1, 0);
        assertEquals("10", text(today, R.id.today_step_number_tv));
        walk(5, 0);
        assertEquals("15", text(today, R.id.today_step_number_tv));
        // a pause of more than 2 s: the walk has to be validated again, its first step included
        walk(1, 2100);
        // After the pause, 1 + 8 = 9 steps are pending and the total stays at 15. The tenth brings
        // it to 15 + 10 = 25.
        walk(8, 0);
        assertEquals("15", text(today, R.id.today_step_number_tv));
        walk(1, 0);
        assertEquals("25", text(today, R.id.today_step_number_tv));
        // Distance and calories come from the same 25 steps through the app's own formulas, so
        // these lines check which count feeds the labels, not the formulas themselves.
        assertEquals(SpecialUtil.convertDistanceToChinese(UtilUserInfoCal.getDistance(25)), text(today, R.id.today_step_distance_tv));
        assertEquals(SpecialUtil.convertCalToChinese(UtilUserInfoCal.getCal(25)), text(today, R.id.today_step_cal_tv));
        assertEquals("10000", text(today, R.id.today_step_max_tv));
        // The foreground notification's title must carry today's count as well.
        assertEquals("今日: 25 步", shadowOf(counter).getLastForegroundNotification().extras.getString("android.title"));

        String todayKey = TimeUtil.getSpecialDayYYMMDDByNumber(0);
        // Today's entry is absent from the step file at 25 steps and present after 100 more (125
        // in all), so the file is not written on every step.
        assertFalse(FileUtil.readFile(main, "USER_STEP_NUMBER_DATA_200").contains(todayKey));
        walk(100, 0);
        assertTrue(FileUtil.readFile(main, "USER_STEP_NUMBER_DATA_200").contains(todayKey));
        assertEquals("125", text(today, R.id.today_step_number_tv));

        View yesterday = panel(main, GOSportYesterdayDataFragment.class);
        assertEquals("4321", text(yesterday, R.id.today_step_number_tv));
        // The yesterday panel's description must read yesterday's month and day.
        assertEquals(TimeUtil.getSpecialDayMMDDByNumber(-1), text(yesterday, R.id.today_step_desc_tv));
        assertEquals(SpecialUtil.convertDistanceToChinese(UtilUserInfoCal.getDistance(4321)), text(yesterday, R.id.today_step_distance_tv));
    }

    @Test
    public void walkingWithThePhoneInStandardModeCountsStepsOnTheSportPage() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        deliverServiceStart();
        View today = panel(main, GOSportTodayDataFragment.class);
        walkWithPhone(9);
        // Nine steps are still short of a validated walk. Three more make twelve, and all twelve
        // count once the tenth arrives.
        assertEquals("0", text(today, R.id.today_step_number_tv));
        walkWithPhone(3);
        assertEquals("12", text(today, R.id.today_step_number_tv));
    }

    @Test
    public void aJiggleIsNoStepAPushHeldLongIsOneAndShakingCountsAtMostFourStepsASecond() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        deliverServiceStart();
        View today = panel(main, GOSportTodayDataFragment.class);
        // Sixty jiggles peak at only 10.9 m/s² and dip to 9.3, never reaching the push of a step,
        // so none of them count.
        for (int i = 0; i < 60; i++) {
            accelerate(100, 9.8f, 10.9f, 9.3f);
        }
        assertEquals("0", text(today, R.id.today_step_number_tv));
        for (int i = 0; i < 10; i++) {
            // Each group stays near 13 m/s² for 800 ms before one drop below gravity, so it counts
            // as one step. Ten groups make the first validated walk of 10.
            accelerate(100, 12.5f, 13f, 13f, 12.8f, 13f, 12.6f, 13f, 12.9f, 9f, 8.5f);
        }
        assertEquals("10", text(today, R.id.today_step_number_tv));
        // ten shakes a second for three seconds
        for (int i = 0; i < 30; i++) {
            // Each pair takes 100 ms, giving thirty shakes over three seconds, yet the total must
            // rise by only 10.
            accelerate(50, 13f, 8f);
        }
        assertEquals("20", text(today, R.id.today_step_number_tv));
    }

    @Test
    public void stepsReachTheServerWhenTheAppComesBackToTheFront() {
        // Five steps are stored for now before login; the service start must upload them.
        GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), 5, StepCounterService.SourcePhone);
        logIn();
        ActivityController<GOMainActivity> screen = Robolectric.buildActivity(GOMainActivity.class).setup();
        deliverServiceStart();
        String today = TimeUtil.getNowTimeYYMMDD();
        waitFor(() -> Steps.dayTotal(PHONE, today) == 5);
        walkWithPhone(12);
        // Twelve new steps are counted on the phone but not sent while the screen stays in front,
        // so the server still holds 5.
        assertEquals(5, Steps.dayTotal(PHONE, today));

        // Going to the background and back must upload the new steps: 5 + 12 = 17.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> Steps.dayTotal(PHONE, today) == 17);
    }

    @Test
    public void afterBindingAndUnbindingADevicePhoneStepsCountAgainWithoutARestart() {
        logIn();
        ActivityController<GOMainActivity> screen = Robolectric.buildActivity(GOMainActivity.class).setup();
        deliverServiceStart();
        // The main screen is paused, as when another screen covers it, while the device screens
        // are in front.
        screen.pause();
        GOBindWxTipActivity tip = open(GOBindWxTipActivity.class);
        click(tip, R.id.bind_wx_continue_im);
        // Continuing leads to the device status screen; the start request made then must stop
        // phone counting.
        GOUnbindDeviceActivity status = open(GOUnbindDeviceActivity.class, waitForStarted(tip)).get();
        deliverServiceStart();
        assertFalse(StepCounterService.isCounting());

        click(status, R.id.go_bind_device_iv);
        // Confirming the unbind finishes the status screen. Resuming the main screen and
        // delivering its start request must bring counting back with no restart of the app.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
        waitFor(status::isFinishing);
        screen.resume();
        deliverServiceStart();
        View today = panel(screen.get(), GOSportTodayDataFragment.class);
        walkWithPhone(12);
        assertEquals("12", text(today, R.id.today_step_number_tv));
    }

    @Test
    public void stepsStillCountOnTheSportPageAfterTheScreenTurns() {
        logIn();
        ActivityController<GOMainActivity> screen = Robolectric.buildActivity(GOMainActivity.class).setup();
        deliverServiceStart();
        // Recreation replaces the activity and its fragments, so the panel is looked up again
        // through screen.get() rather than from the old view.
        screen.recreate();
        View today = panel(screen.get(), GOSportTodayDataFragment.class);
        walkWithPhone(12);
        assertEquals("12", text(today, R.id.today_step_number_tv));
    }

    @Test
    public void theMainScreenUploadsTodaysStepsForTheHistory() {
        // 640 steps stored before login must reach the server's history just from opening the main
        // screen.
        GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), 640, StepCounterService.SourcePhone);
        logIn();
        open(GOMainActivity.class);
        String today = TimeUtil.getNowTimeYYMMDD();
        waitFor(() -> Steps.dayTotal(PHONE, today) == 640);
    }

    @Test
    public void choosingTheBuiltInCounterOrSmartCountingSwitchesHowStepsAreCounted() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // A hardware step counter sensor is registered so that the built-in counter mode has one
        // to listen to.
        shadowSensors.addSensor(stepCounter);
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        StepCounterService counter = deliverServiceStart();

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        View list = bind.findViewById(R.id.go_calc_mode_lv);
        clickText(list, "微信运动");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("您正在使用手机计步，如果要切换到微信运动计步，您今天的手机步数将被微信运动步数替换，您确定要切换吗？",
                ((TextView) warning.findViewById(R.id.go_warning_text_tv)).getText().toString());
        // The first option shows a warning that today's phone steps would be replaced; cancelling
        // leaves the current mode in place.
        tap(warning.findViewById(R.id.btn_cancel));

        clickText(list, "手机计步");
        clickText(list, "内置计步器计步");
        waitFor(() -> "开启内置计步器计步".equals(toast()));
        assertEquals(GOConstants.LogicControl.EnumBindDeviceMode.Phone_Inner_Calc.value,
                PreferencesManager.getInstance(bind).getBindDeviceMode(0));
        // The start request made after the mode change must make the service listen to the
        // hardware counter.
        deliverServiceStart();
        assertTrue(shadowSensors.hasListener(counter, stepCounter));

        // the counter's running total: the first reading is the baseline, growth is added and uploaded
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{5000}).build());
        // 5120 - 5000 = 120 steps since the baseline, which both the panel and the server must
        // show.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepCounter, new float[]{5120}).build());
        View todayPanel = panel(main, GOSportTodayDataFragment.class);
        assertEquals("120", text(todayPanel, R.id.today_step_number_tv));
        String today = TimeUtil.getNowTimeYYMMDD();
        waitFor(() -> Steps.dayTotal(PHONE, today) == 120);
        // the phone's controls are hidden in this mode
        assertEquals(View.GONE, todayPanel.findViewById(R.id.go_phone_calc_open_iv).getVisibility());

        // smart counting (taps closer than 2 s apart are dropped): back to the native counter, where each step counts at once
        Thread.sleep(2100);
        // The sleep above leaves more than 2 s since the last tap, so this choice is not dropped.
        clickText(list, "智能计步(beta测试)");
        waitFor(() -> "开启智能计步".equals(toast()));
        deliverServiceStart();
        // In smart mode the service must stop listening to the hardware counter.
        assertFalse(shadowSensors.hasListener(counter, stepCounter));
        StepCounterService.stepCounterCallback(0, 0);
        // 120 + 1 = 121 shows that the native step is added to the total the built-in counter
        // left, rather than starting again from zero.
        assertEquals("121", text(todayPanel, R.id.today_step_number_tv));
    }

    @Test
    public void keepScreenOnTogglesThePreferenceTheFlagAndTheWakeLock() throws Exception {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        deliverServiceStart();
        View keepLight = panel(main, GOSportTodayDataFragment.class).findViewById(R.id.go_keep_light_open_iv);

        tap(keepLight);
        assertEquals("开启屏幕常亮", toast());
        assertTrue(Preferences.getPreferences(main).getBoolean("mobileKeepLigint", false));
        assertTrue(GOConstants.Config.KEEP_SCREEN_BRIGHT);
        // The latest wake lock is the one the first tap acquired; the second tap must release this
        // same lock.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        tap(keepLight);
        assertEquals("关闭屏幕常亮", toast());
        assertFalse(Preferences.getPreferences(main).getBoolean("mobileKeepLigint", true));
        assertFalse(GOConstants.Config.KEEP_SCREEN_BRIGHT);
        assertFalse(lock.isHeld());
    }

    @Test
    public void pausingPhoneCountingStopsTheCounterAndDimsTheSteps() {
        logIn();
        GOMainActivity main = open(GOMainActivity.class);
        deliverServiceStart();
        View today = panel(main, GOSportTodayDataFragment.class);

        tap(today.findViewById(R.id.go_phone_calc_open_iv));
        // The tap turns the useMobileStepCounter preference off, and the next start request must
        // stop the counter.
        assertFalse(Preferences.getPreferences(main).getBoolean("useMobileStepCounter", true));
        deliverServiceStart();
        assertFalse(StepCounterService.isCounting());
        assertEquals(View.VISIBLE, today.findViewById(R.id.go_calc_phone_pause_iv).getVisibility());
        // While counting is paused, the step count is dimmed to 30% opacity.
        assertEquals(0.3f, today.findViewById(R.id.today_step_number_tv).getAlpha(), 0.01f);
        // the native counter has stopped reading the accelerometer
        walkWithPhone(12);
        assertEquals("0", text(today, R.id.today_step_number_tv));

        // Tapping again turns counting back on, and the pause icon must then be hidden.
        tap(today.findViewById(R.id.go_phone_calc_open_iv));
        deliverServiceStart();
        assertTrue(StepCounterService.isCounting());
        assertEquals(View.GONE, today.findViewById(R.id.go_calc_phone_pause_iv).getVisibility());
    }

    @Test
    public void theMainScreenShowsTheUnreadMessageCount() {
        logIn();
        org.robolectric.android.controller.ActivityController<GOMainActivity> screen =
                Robolectric.buildActivity(GOMainActivity.class).setup();
        TextView count = screen.get().findViewById(R.id.sport_message_count_tv);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        // The badge total is checked together with two of the per-kind counts held in the static
        // mMessageCountInfo.
        assertEquals("6", count.getText().toString());
        assertEquals(3, GOMainActivity.mMessageCountInfo.getPraise_count());
        assertEquals(2, GOMainActivity.mMessageCountInfo.getSys_count());

        // Clearing the fake server's unread list and resuming the screen refreshes the count,
        // which must hide the badge.
        Steps.unread(PHONE).clear();
        screen.pause().resume();
        waitFor(() -> count.getVisibility() == View.GONE);
    }
}
