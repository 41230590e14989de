/*
 * Runs every test under Robolectric against a StandInServer that is started and reset before each
 * test. After each test it clears the static state the app keeps for its process, so the next test
 * starts like a freshly launched phone. The static helpers act the way a user would: open builds a
 * screen, type and click or tap feed its views, and waitFor runs the main looper until a condition
 * holds. JUnit runs this class's @Before before a subclass's, so the server is up before any
 * subclass setup runs. logIn chains the helpers: it does the privacy-acceptance setup, fills in
 * the login screen and submits it.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vellevan.ewalking.pro.activity.GOLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Starts the stand-in server and gives the tests the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Default credentials used by the no-argument logIn; subclasses use PHONE to look up the
     * user's record on the server.
     */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "walk1234";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // As on a phone, Retrofit then hands its answers to the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // A phone used with fingers is in touch mode: a list keeps its place when a row's picture comes in.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Reset right after start, so each test sees the server's reset state rather than what an
        // earlier test left in it.
        server = StandInServer.start();
        server.reset();
    }

    /**
     * A phone has one application per process; here every test gets a new one, so the singletons
     * that hold the old one's settings and the logged-in user are let go after each test.
     */
    @After
    public void forgetProcessState() throws Exception {
        // The app's CrashHandler ends the process on an uncaught exception; it is the phone's
        // process, not the test run's, so it goes with the test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Each listed class keeps its singleton in a static field named "instance". Nulling it
        // means the next use builds a new one against the new application. If that field is
        // renamed, getDeclaredField throws and every test fails here.
        for (Class<?> singleton : new Class<?>[]{PreferencesManager.class, Preferences.class, UserSettings.class,
                com.vellevan.ewalking.pro.core.GoStepDataManager.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The click guards keep the last click time; each test's clock starts again.
        for (java.lang.reflect.Field guard : com.vellevan.ewalking.pro.util.SpecialUtil.class.getDeclaredFields()) {
            if (guard.getType() == long.class && java.lang.reflect.Modifier.isStatic(guard.getModifiers())
                    && !java.lang.reflect.Modifier.isFinal(guard.getModifiers())) {
                guard.setAccessible(true);
                guard.setLong(null, 0);
            }
        }
        // Receivers of this test's screens stay in the process-wide LocalBroadcastManager.
        java.lang.reflect.Field local = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        // The step counter keeps its counting state in static fields, which a new phone process starts without.
        for (String name : new String[]{"isCounting", "isValidStep", "ifOpenSmartCalcStep", "stepNumberBeforeValid",
                "preContinueNumber"}) {
            java.lang.reflect.Field state = com.vellevan.ewalking.service.StepCounterService.class.getDeclaredField(name);
            state.setAccessible(true);
            state.set(null, state.getType() == boolean.class ? (Object) false : state.getType() == int.class ? (Object) 0 : (Object) 0L);
        }
        GOConstants.userInfo = null;
        GOConstants.uid = "";
        GOConstants.vcode = "";
    }

    /** Runs the main looper until the condition holds; answers from the server come on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The 15 s limit is wall-clock time, while the looper's own clock only moves when it is
        // idled. If the condition already holds, the method returns without running the looper at
        // all.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // The pause lets the server's answer threads make progress before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume and makes it visible. The
        // controller is then thrown away, so a test that must later pause or destroy the screen
        // uses the overload below.
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    public static Intent nextStarted(Activity from) {
        // The shadow hands out each started intent once and returns null when none is queued.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the next screen that the given one starts. */
    public static Intent waitForStarted(Activity from) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(from)) != null);
        return next[0];
    }

    public static String toast() {
        // Null if no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The view must be a TextView; any other view type throws ClassCastException.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /**
     * Taps a view as a finger does: scrolls it into its window, then touches the middle of it from the
     * window's root, so the tap reaches whatever a user would hit there. The view must show and have a size.
     * A list hands a tap on a row to its listener once the row's pressed look has shown, so the clock runs on a little.
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("no size: " + view, view.getWidth() > 0 && view.getHeight() > 0);
        // Asks the scrolling parents to bring the whole view into sight, so a row far down a list
        // moves into the window before it is touched.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view placed at (20, 100) with size 200×40 is touched at
        // x = 120, y = 120.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        // Dispatching from the root lets the hierarchy route the touch, so an overlapping view
        // that lies on top gets it, just as it would for a finger.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share down time t; the release comes 50 ms later, which is short enough to
        // count as a tap rather than a long press.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Drags a finger across a view from one x to another, slowly. */
    public static void drag(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        // Events go straight to the view, so x and y are in the view's own coordinates and y is
        // fixed at 10.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps 100 ms apart: dragging from 0 to 200 moves through 20, 40, … 200. The
            // release comes at 2 s, a second after the last move.
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 100, android.view.MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, 10, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, toX, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Agrees to the privacy terms and logs in through the login screen, as a user does. */
    protected GOLoginActivity logIn(String phone, String password) {
        // What accepting the privacy terms does on a phone (GOStartLoginActivity).
        GOApp.initPhoneInfo(RuntimeEnvironment.getApplication());
        GOApp.initImageLoader(RuntimeEnvironment.getApplication());
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication())
                .setGoPrivateArgeementRead("Go_Private_Agreement_Read", true);
        GOConstants.InitValue(RuntimeEnvironment.getApplication());
        GOLoginActivity login = open(GOLoginActivity.class);
        type(login, R.id.login_username_et, phone);
        type(login, R.id.login_password_et, password);
        // Returns as soon as the form is submitted; the server's answer arrives later on another
        // thread.
        click(login, R.id.login_commit_btn);
        return login;
    }

    protected void logIn() {
        // Succeeds only once the login screen starts another screen. If the login never does, it
        // fails with "timed out" after 15 s.
        waitForStarted(logIn(PHONE, PASSWORD));
    }
}
