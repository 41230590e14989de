/*
 * Covers the app's entry path under Robolectric: routing on the welcome screen by login state, the
 * start-login screen's privacy dialog with its accept and decline buttons, and password login
 * results. It also covers the four-step profile guide for a new account and logging out. Started
 * activities are not launched automatically, so each test reads the intent a screen started and
 * opens the next screen itself. The decline test swaps in a temporary SecurityManager so that the
 * process exit the app requests is caught instead of ending the test run.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.vellevan.ewalking.pro.activity.GOAccountAndSecurityActivity;
import com.vellevan.ewalking.pro.activity.GOLoginActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GORegisterActivity;
import com.vellevan.ewalking.pro.activity.GOStartLoginActivity;
import com.vellevan.ewalking.pro.activity.GOUiCompleteActivity;
import com.vellevan.ewalking.pro.activity.GOWelcomeActivity;
import com.vellevan.ewalking.pro.widget.DecimalScaleRulerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The start chain, logging in and out, the profile guide. */
public class StartTest extends AppTestBase {

    /**
     * Reads through the application context, so no activity has to be alive when a test checks a
     * stored value.
     */
    private static PreferencesManager prefs() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loggedOutWelcomeRoutesToStartLoginWhereThePrivacyDialogShows() {
        GOWelcomeActivity welcome = open(GOWelcomeActivity.class);
        // Advances the main looper by five seconds so that routing posted with a delay has run
        // before the started intent is read.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(GOStartLoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        // The welcome screen must finish itself, so that back does not return to it.
        assertTrue(welcome.isFinishing());

        GOStartLoginActivity start = open(GOStartLoginActivity.class);
        // The start screen shows this dialog on creation, and nothing else has shown a dialog
        // since, so the latest dialog is the privacy one.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        tap(privacy.findViewById(R.id.tv_continue_open_account));
        // Accepting records the agreement and, as the next line checks, sets the crash log path.
        assertTrue(prefs().getGoPrivateArgeementRead("Go_Private_Agreement_Read"));
        assertNotNull(totem.util.FileUtil.tempCrashLogPath);

        // Each button's target is read right after its own click, so the two started intents are
        // not mixed up.
        click(start, R.id.register_btn);
        assertEquals(GORegisterActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        click(start, R.id.login_btn);
        assertEquals(GOLoginActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void thePrivacyDialogExplainsThePhoneStateAndTheStoragePermissions() {
        open(GOStartLoginActivity.class);
        // The first paragraph must name the phone-state permission and then, on a new line, the
        // storage permission.
        String first = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_private_1)).getText().toString();
        assertTrue(first.startsWith("读取手机状态信息:"));
        assertTrue(first.contains("\n读写存储卡信息:"));
    }

    @Test
    public void decliningThePrivacyTermsEndsTheApp() {
        open(GOStartLoginActivity.class);
        // The current manager is saved so that the finally block can put it back. A replacement
        // left in place would intercept exits in every later test in the same JVM.
        SecurityManager before = System.getSecurityManager();
        // The value -1 marks that no exit was requested; an exit call overwrites it with its
        // status.
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission lets every other privileged action run, so only exits are
            // intercepted.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status and throws, so the System.exit call returns into the test
                // instead of ending the JVM.
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_back));
        } catch (SecurityException expected) {
            // the app asked to end the process
        } finally {
            System.setSecurityManager(before);
        }
        // Status 0 proves exit was requested with a normal status, and declining must leave the
        // agreement unread.
        assertEquals(0, exitStatus[0]);
        assertFalse(prefs().getGoPrivateArgeementRead("Go_Private_Agreement_Read"));
    }

    @Test
    public void logInWithAKnownUserStoresItAndOpensTheMainScreen() {
        // The intent is waited for because it depends on the server's reply, after which the uid
        // and the user's nickname must also be stored in the app.
        Intent next = waitForStarted(logIn(PHONE, PASSWORD));
        assertEquals(GOMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", prefs().getUid(""));
        assertTrue(GOConstants.hasLogin());
        assertEquals("张伟", GOConstants.userInfo.getNickname());

        // With a stored login, the welcome screen routes straight to the main screen instead of
        // the start-login screen.
        GOWelcomeActivity welcome = open(GOWelcomeActivity.class);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(GOMainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStaysOnLogin() {
        GOLoginActivity login = logIn(PHONE, "wrong");
        // The wrong-password and unknown-number toasts follow a server reply, so they are polled.
        // The empty-password toast is read at once, which shows that case is rejected before any
        // request is made.
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());

        logIn("13900000000", PASSWORD);
        waitFor(() -> "该手机号尚未注册".equals(toast()));

        logIn(PHONE, "");
        assertEquals("请输入密码", toast());
    }

    @Test
    public void aNewUserGoesThroughTheProfileGuide() {
        // This account has not completed its profile, so logging in leads to the guide instead of
        // the main screen.
        Intent next = waitForStarted(logIn("13800000002", "walk5678"));
        assertEquals(GOUiCompleteActivity.class.getName(), next.getComponent().getClassName());

        GOUiCompleteActivity guide = open(GOUiCompleteActivity.class);
        // Step one picks the women's option, which the end of the test expects as sex 0.
        click(guide, R.id.go_ui_women_layout);
        click(guide, R.id.next_btn);
        assertEquals("2/4", ((android.widget.TextView) guide.findViewById(R.id.ui_complete_step_tv)).getText().toString());
        // Steps two and three each drag their ruler and then advance; the step label must then
        // read the number of the step now shown.
        for (String step : new String[]{"3/4", "4/4"}) {
            android.view.View tab = shownTab(guide);
            // The drag only has to move the ruler; the value it sets is not checked for these two
            // steps.
            drag(tab.findViewById(R.id.ui_step_ruler), 400, 300);
            tap(tab.findViewById(R.id.next_btn));
            assertEquals(step, ((android.widget.TextView) guide.findViewById(R.id.ui_complete_step_tv)).getText().toString());
        }
        android.view.View weightTab = shownTab(guide);
        DecimalScaleRulerView ruler = weightTab.findViewById(R.id.ruler_weight);
        drag(ruler, 400, 300);
        String shown = ((android.widget.TextView) weightTab.findViewById(R.id.tv_user_weight_value_two)).getText().toString();
        // The weight is parsed from the label that the ruler updates, with the "kg" unit stripped
        // first. It must exceed 60, which shows the drag changed it.
        float weight = Float.parseFloat(shown.replace("kg", ""));
        assertTrue(weight > 60);
        tap(weightTab.findViewById(R.id.next_btn));
        assertEquals(GOMainActivity.class.getName(), waitForStarted(guide).getComponent().getClassName());
        // The same weight, within 0.01 for float rounding, must reach both the in-memory user and
        // the fake server's stored record.
        assertEquals(weight, GOConstants.userInfo.getWeight(), 0.01f);
        assertEquals(0, GOConstants.userInfo.getSex());
        assertEquals(weight, ((Number) server.users.get("13800000002").get("weight")).floatValue(), 0.01f);
    }

    /** The step of the profile guide on screen now. */
    private static android.view.View shownTab(GOUiCompleteActivity guide) {
        // Idling first applies any fragment change left pending by the last tap.
        ShadowLooper.idleMainLooper();
        // All guide steps are held as fragments at once; the visible one is the current step.
        for (androidx.fragment.app.Fragment tab : guide.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                return tab.getView();
            }
        }
        throw new AssertionError("no step shown");
    }

    @Test
    public void logOutClearsTheUserAndReturnsToLogin() {
        logIn();
        android.view.View actionTab = open(GOMainActivity.class).findViewById(R.id.main_tab_action_tv);
        // Waiting for the action tab makes sure the main screen has loaded the first user's
        // company data before logging out.
        waitFor(() -> actionTab.getVisibility() == android.view.View.VISIBLE);
        GOAccountAndSecurityActivity account = open(GOAccountAndSecurityActivity.class);
        click(account, R.id.account_logout_btn);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = waitForStarted(account);
        assertEquals(GOLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(GOConstants.hasLogin());
        // Logging out must also end the session on the fake server.
        assertTrue(server.sessions.isEmpty());

        // the next user's company lists no module, so the action tab stays hidden, as in a new process
        server.users.get("13800000006").put("company_id", "3");
        waitForStarted(logIn("13800000006", "walk6666"));
        GOMainActivity main = open(GOMainActivity.class);
        // An empty JSON array in the cache shows that the new company's module list has arrived.
        // The tab's GONE state is therefore final, not merely not yet updated.
        waitFor(() -> PreferencesManager.getInstance(main).getGoCache(PreferencesManager.NET_EXTEND_INFO, "").equals("[]"));
        assertEquals(android.view.View.GONE, main.findViewById(R.id.main_tab_action_tv).getVisibility());
    }
}
