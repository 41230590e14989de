/*
 * Exercises how a user picks a step source and binds or unbinds step platforms and bands. Each
 * test drives the bind screens under Robolectric, feeds them web callbacks, dialog confirmations
 * and activity results, then checks three things together: the stored bind mode, the step_device
 * fields on the test server's user record, and whether the phone's own counter stays on. Row
 * helpers find the bind list's group and child rows by their labels and tap them as a finger
 * would. Sensor, Bluetooth, system-property and network state are set up through shadows before
 * the screens that read them are opened.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lifesense.ble.LsBleManager;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumBindDeviceMode;
import com.vellevan.ewalking.pro.activity.GOBindDeviceActivity;
import com.vellevan.ewalking.pro.activity.GOBindDeviceNewActivity;
import com.vellevan.ewalking.pro.activity.GOBindHwTipActivity;
import com.vellevan.ewalking.pro.activity.GOBindOtherTipActivity;
import com.vellevan.ewalking.pro.activity.GOBindWxTipActivity;
import com.vellevan.ewalking.pro.activity.GOBindWxTipTryActivity;
import com.vellevan.ewalking.pro.activity.GOHtmlCommonActivity;
import com.vellevan.ewalking.pro.activity.GOHuaMiLoginGrantActivity;
import com.vellevan.ewalking.pro.activity.GOLeXinGrantTipActivity;
import com.vellevan.ewalking.pro.activity.GOLexinLoginGrantActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOUnbindDeviceActivity;
import com.vellevan.ewalking.pro.activity.GOXiaomiGrantTipActivity;
import com.vellevan.ewalking.pro.activity.GoMisfitAuthActivity;
import com.vellevan.ewalking.pro.lifesense.BleDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import totem.util.FileUtil;

/** Picking a step source, binding and unbinding platforms and the mambo pedometer, help pages. */
public class DevicesTest extends AppTestBase {

    @Before
    public void allowStepCounting() {
        // Granting the activity-recognition permission up front keeps the step-counting setup from
        // stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    private static int bindMode() {
        // Returns 0 when no mode has been stored, which is the value the refusal test expects
        // after a failed grant.
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getBindDeviceMode(0);
    }

    private static boolean phoneCounts() {
        // The preference defaults to true, so the phone counts steps unless a bind has switched it
        // off.
        return Preferences.getPreferences(RuntimeEnvironment.getApplication()).getBoolean("useMobileStepCounter", true);
    }

    private Object bound(String field) {
        // Reads one field of the test server's record for the logged-in user. A cleared field
        // reads as null.
        return server.users.get(PHONE).get(field);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The list row (group or phone mode) on screen showing the given name; scrolls the list down once to find it. */
    private static View row(ExpandableListView list, String name) {
        // Makes at most two passes: one over the children now on screen, then a second after
        // selecting the last item to scroll down. If the row is still not found, it throws
        // AssertionError.
        for (int pass = 0; pass < 2; pass++) {
            // Idling first lets a pending layout, such as one after expansion or setSelection,
            // finish before the children are read.
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView group = row.findViewById(R.id.name_tv);
                TextView mode = row.findViewById(R.id.go_phone_checked_name_tv);
                // && binds tighter than ||, so a row matches on either its group name or its
                // phone-mode child name.
                if (group != null && name.contentEquals(group.getText()) || mode != null && name.contentEquals(mode.getText())) {
                    return row;
                }
            }
            list.setSelection(list.getCount() - 1);
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the row's name, as a finger does. */
    private static void tapRow(ExpandableListView list, String name) {
        View row = row(list, name);
        View group = row.findViewById(R.id.name_tv);
        // Group rows are tapped on their name view. Phone-mode child rows have no name_tv, so
        // their checked-name view is tapped instead.
        tap(group != null ? group : row.findViewById(R.id.go_phone_checked_name_tv));
    }

    private static ExpandableListView list(GOBindDeviceNewActivity bind) {
        return bind.findViewById(R.id.go_calc_mode_lv);
    }

    private static void confirmLatestDialog() {
        // Taps the OK view of whichever dialog was shown last, so it must follow the step that
        // shows the dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
    }

    private static String latestAlertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when the latest dialog is not an AlertDialog, so the caller
        // never casts a custom dialog.
        return dialog instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
    }

    @Test
    public void pickingAPhoneModeOrWeChatSportFromTheMeTab() {
        logIn();
        // Clearing the static sensor manager lets the screen look it up again, now with the
        // step-counter sensor added just below.
        GOBindDeviceNewActivity.mSensorManager = null;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        GOMainActivity main = open(GOMainActivity.class);
        click(main, R.id.main_tab_me_tv);
        click(main, R.id.go_me_bind_device_layout);
        assertEquals(GOBindDeviceNewActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        // Before any pick, the phone group's description shows the standard counting mode.
        assertEquals("普通计步", text(row(list(bind), "手机计步"), R.id.name_desc_tv));
        // The first tap expands the phone group, and the second picks its built-in counter child.
        tapRow(list(bind), "手机计步");
        tapRow(list(bind), "内置计步器计步");
        waitFor(() -> "开启内置计步器计步".equals(toast()));
        assertEquals(EnumBindDeviceMode.Phone_Inner_Calc.value, bindMode());
        // Picking the built-in counter also tells the server, which stores android_self as the
        // user's step device.
        assertEquals("android_self", bound("step_device"));
        assertTrue(phoneCounts());
        assertEquals(View.VISIBLE, row(list(bind), "内置计步器计步").findViewById(R.id.go_phone_checked_iv).getVisibility());
        // After the pick, the child is checked and the group's description shows the chosen mode.
        assertEquals("内置计步器计步", text(row(list(bind), "手机计步"), R.id.name_desc_tv));

        tapRow(list(bind), "微信运动");
        // Choosing the sport platform first shows a warning that today's phone steps will be
        // replaced. The platform's tip screen opens only after the warning is confirmed.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(R.id.go_warning_text_tv)).getText().toString().contains("您今天的手机步数将被微信运动步数替换"));
        confirmLatestDialog();
        assertEquals(GOBindWxTipActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void bindingWeChatSportOpensItsStatusAndUnbindingFallsBackToThePhone() {
        logIn();
        GOBindWxTipActivity tip = open(GOBindWxTipActivity.class);
        click(tip, R.id.bind_wx_continue_im);
        // Continuing from the tip binds at once for this user. The status screen is started after
        // the server answers, hence waitForStarted.
        assertEquals(GOUnbindDeviceActivity.class.getName(), waitForStarted(tip).getComponent().getClassName());
        assertEquals("绑定成功", toast());
        assertEquals(EnumBindDeviceMode.Bind_Wei_Xin.value, bindMode());
        assertEquals("weixin", bound("step_device"));
        // Once a platform is bound, the phone's own counter is switched off.
        assertFalse(phoneCounts());

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        tapRow(list(bind), "微信运动");
        // Tapping a bound platform opens its status screen for a result with request code 200.
        ShadowActivity.IntentForResult status = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(200, status.requestCode);
        GOUnbindDeviceActivity unbind = open(GOUnbindDeviceActivity.class, status.intent).get();
        assertEquals("微信运动", text(unbind, R.id.go_bind_name));
        click(unbind, R.id.go_bind_device_iv);
        confirmLatestDialog();
        waitFor(unbind::isFinishing);
        assertEquals("设备删除成功", toast());
        // Unbinding finishes the status screen with RESULT_OK_UNBIND, clears the server's step
        // device and returns to standard phone counting.
        assertEquals(GOUnbindDeviceActivity.RESULT_OK_UNBIND, shadowOf(unbind).getResultCode());
        assertNull(bound("step_device"));
        assertEquals(EnumBindDeviceMode.Phone_Standard.value, bindMode());
        assertTrue(phoneCounts());

        // Handing that result back to the bind screen resets the phone group's description and
        // shows a dialog.
        shadowOf(bind).receiveResult(status.intent, GOUnbindDeviceActivity.RESULT_OK_UNBIND, null);
        assertEquals("普通计步", text(row(list(bind), "手机计步"), R.id.name_desc_tv));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv) != null);
    }

    @Test
    public void theHuamiWebGrantIsBoundByTheServerAndOpensItsStatus() {
        logIn();
        // The static first-bind flag is reset so that the assertion below proves the bind set it.
        GOMainActivity.First_Bind_Device_Success = false;
        GOHuaMiLoginGrantActivity grant = open(GOHuaMiLoginGrantActivity.class);
        WebView web = grant.findViewById(R.id.webview_drawrules);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://openapi.mi-ae.cn/xiaomiLogin.json"));
        // Loading the callback address and then reporting 100% progress makes the grant screen
        // read the callback's parameters and finish with BIND_HUAMI_RESULT_OK.
        web.loadUrl("http://partner.example/callback/index/huami?state=ok&userId=5001&appToken=tk9");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(GOHuaMiLoginGrantActivity.BIND_HUAMI_RESULT_OK, shadowOf(grant).getResultCode());

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        // The grant's result intent is delivered with request code 1005, the bind screen's code
        // for this grant.
        shadowOf(bind).callOnActivityResult(1005, GOHuaMiLoginGrantActivity.BIND_HUAMI_RESULT_OK, shadowOf(grant).getResultIntent());
        Intent status = waitForStarted(bind);
        assertEquals(GOUnbindDeviceActivity.class.getName(), status.getComponent().getClassName());
        assertEquals("授权成功", toast());
        assertTrue(GOMainActivity.First_Bind_Device_Success);
        assertTrue(bind.isFinishing());
        assertEquals(EnumBindDeviceMode.Bind_Xiaomi.value, bindMode());
        assertEquals("huami", bound("step_device"));
        // The server stores the grant as a JSON string that keeps the app token.
        assertTrue(((String) bound("step_device_code")).contains("\"appToken\":\"tk9\""));

        GOUnbindDeviceActivity unbind = open(GOUnbindDeviceActivity.class, status).get();
        assertEquals("小米运动", text(unbind, R.id.go_bind_name));
        assertEquals(4, ((ViewPager) unbind.findViewById(R.id.go_bind_other_device_vp)).getAdapter().getCount());
        click(unbind, R.id.go_bind_device_iv);
        confirmLatestDialog();
        waitFor(unbind::isFinishing);
        assertNull(bound("step_device"));
    }

    @Test
    public void theHuamiGrantReadsAUserIdThatComesFirstInTheCallback() {
        logIn();
        GOHuaMiLoginGrantActivity grant = open(GOHuaMiLoginGrantActivity.class);
        WebView web = grant.findViewById(R.id.webview_drawrules);
        // This callback has no state parameter and userId comes first, so the parameter reading
        // must not depend on the order of the parameters.
        web.loadUrl("http://partner.example/callback/index/huami?userId=5001&appToken=tk9");
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(GOHuaMiLoginGrantActivity.BIND_HUAMI_RESULT_OK, shadowOf(grant).getResultCode());
        String token = shadowOf(grant).getResultIntent().getStringExtra(GOHuaMiLoginGrantActivity.Bind_Huami_Status);
        assertTrue(token, token.contains("\"userId\":\"5001\""));
    }

    /**
     * The older bind screen is the one that scans for a mambo band: the band is found and pairing starts. (The new
     * screen's serial check is handed to no scan, so it is not reached.) A mambo bound earlier is unbound from its
     * status screen and the paired list is emptied.
     */
    @Test
    public void aMamboBandIsFoundAndPairedAndOneBoundEarlierIsUnbound() {
        logIn();
        // Bluetooth LE support, an enabled adapter and a band set in range for the test all have
        // to be in place before the scan can find the band.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        LsBleManager.setBandInRangeForTest("A40F3E1B2C02");
        GOBindDeviceActivity older = open(GOBindDeviceActivity.class);
        click(older, R.id.go_bind_lexin_device_iv);
        confirmLatestDialog();
        ShadowLooper.idleMainLooper();
        // Finding the band moves the progress dialog on to the prompt to long-press the band for
        // pairing.
        assertEquals("请长按手环进行配对...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // The earlier bind is set up directly: the server record, the stored mode and the
        // paired-device file together make the status screen show a bound mambo.
        server.users.get(PHONE).put("step_device", "mambo");
        server.users.get(PHONE).put("step_device_code", "A40F3E1B2C02");
        PreferencesManager.getInstance(older).setBindDeviceMode(EnumBindDeviceMode.Bind_LeXin.value);
        FileUtil.writeParcelableList(older, GOBindDeviceNewActivity.DEVICE_LIST,
                new ArrayList<>(List.of(new BleDevice(new LsDeviceInfo("A40F3E1B2C02", "mambo", 1)))));
        GOUnbindDeviceActivity unbind = open(GOUnbindDeviceActivity.class);
        assertEquals("一起走智能手环(mambo)", text(unbind, R.id.go_bind_name));
        click(unbind, R.id.go_bind_device_iv);
        confirmLatestDialog();
        waitFor(unbind::isFinishing);
        assertNull(bound("step_device"));
        // Unbinding also empties the paired-device file, not just the server record and the mode.
        assertTrue(FileUtil.readParcelableList(unbind, GOBindDeviceNewActivity.DEVICE_LIST, BleDevice.class.getClassLoader()).isEmpty());
        assertEquals(EnumBindDeviceMode.Phone_Standard.value, bindMode());
    }

    /** The Misfit app answers the authorization with a link to this app's scheme; it opens GoMisfitAuthActivity and the bind screen binds. */
    @Test
    public void theMisfitAppsAnswerReachesItsAuthScreenAndTheBindScreenBinds() {
        logIn();
        // The bind screen is set up and then paused, so it sits in the background while the auth
        // screen handles the answer. Resuming it afterwards triggers the bind.
        ActivityController<GOBindDeviceNewActivity> bind = Robolectric.buildActivity(GOBindDeviceNewActivity.class).setup().pause();
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse("com.vellevan.ewalking.pro://misfit?access_token=mf77"));
        // Resolving through the package manager proves the manifest routes the custom-scheme link
        // to GoMisfitAuthActivity and exports it to other apps.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0);
        assertEquals(GoMisfitAuthActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);
        answer.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // The auth screen takes the token from the link and finishes straight away.
        assertTrue(open(GoMisfitAuthActivity.class, answer).get().isFinishing());

        bind.resume();
        // The bind happens after the resume, so the test waits for the stored mode to change.
        waitFor(() -> bindMode() == EnumBindDeviceMode.Bind_Misfit.value);
        assertEquals("misfit", bound("step_device"));
        assertEquals("mf77", bound("step_device_code"));
    }

    @Test
    public void xiaomiAndHuaweiSignInsAreRefusedAndTheRefusalShows() {
        logIn();
        GOBindDeviceActivity older = open(GOBindDeviceActivity.class);
        click(older, R.id.go_bind_xiaomi_device_iv);
        confirmLatestDialog();
        waitFor(() -> "授权失败，请重试".equals(toast()));
        // A refused grant leaves the stored mode at 0, with nothing chosen.
        assertEquals(0, bindMode());

        // Overriding the EMUI build property makes the device look like one on which the
        // health-kit row is offered.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_14.0.0");
        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        tapRow(list(bind), "华为运动健康");
        assertEquals(GOBindHwTipActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
        GOBindHwTipActivity hw = open(GOBindHwTipActivity.class);
        click(hw, R.id.bind_wx_continue_im);
        ShadowActivity.IntentForResult auth = shadowOf(hw).getNextStartedActivityForResult();
        // Continuing starts the authorization for a result with request code 1009.
        assertEquals(1009, auth.requestCode);
        // RESULT_OK with an empty intent reads as failure code -1 and puts it in the message.
        // RESULT_CANCELED gives the message without a code.
        shadowOf(hw).receiveResult(auth.intent, Activity.RESULT_OK, new Intent());
        assertEquals("授权失败，-1请尝试其他计步方式", toast());
        shadowOf(hw).receiveResult(auth.intent, Activity.RESULT_CANCELED, null);
        assertEquals("授权失败，请尝试其他计步方式", toast());
        assertNull(bound("step_device"));

        // A Huawei grant made earlier can only be cancelled through Health Kit, which is not here.
        PreferencesManager.getInstance(hw).setBindDeviceMode(EnumBindDeviceMode.Hw_Health.value);
        GOUnbindDeviceActivity unbind = open(GOUnbindDeviceActivity.class);
        assertEquals("华为运动健康", text(unbind, R.id.go_bind_name));
        // The right title button cancels the grant. It fails here, so the status screen stays
        // open.
        click(unbind, R.id.base_title_right_layout);
        confirmLatestDialog();
        waitFor(() -> "取消授权失败，请重试".equals(toast()));
        assertFalse(unbind.isFinishing());
    }

    @Test
    public void theOlderBindScreenBindsThePacer() {
        logIn();
        GOBindDeviceActivity older = open(GOBindDeviceActivity.class);
        // The pacer row on the older screen binds as soon as it is confirmed, and the phone's own
        // counter is switched off.
        click(older, R.id.go_bind_pacer_device_iv);
        confirmLatestDialog();
        waitFor(() -> "授权成功".equals(toast()));
        assertEquals("jibuqi", bound("step_device"));
        assertEquals(EnumBindDeviceMode.Bind_Pacer.value, bindMode());
        assertFalse(phoneCounts());

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        // While a device is bound, both phone counting and the other platform are refused until it
        // is unbound.
        tapRow(list(bind), "手机计步");
        assertEquals("请先解绑设备", toast());
        // Resetting the toasts makes the next assertion read the second tap's toast rather than
        // the first one's.
        ShadowToast.reset();
        tapRow(list(bind), "微信运动");
        assertEquals("请先解绑设备", toast());
        // The refused taps start no screen.
        assertNull(nextStarted(bind));
    }

    @Test
    public void helpPagesAndTipScreensLeadOn() {
        logIn();
        GOBindWxTipActivity wx = open(GOBindWxTipActivity.class);
        click(wx, R.id.tip_desc_tv5);
        // The tip's help link opens the common HTML screen, which loads the help article.
        Intent help = nextStarted(wx);
        GOHtmlCommonActivity page = open(GOHtmlCommonActivity.class, help).get();
        assertEquals("绑定微信运动", text(page, R.id.base_title_name_tv));
        assertEquals("http://mp.weixin.qq.com/s/Z8EqZqaqJqCdJhvZccqdbg",
                shadowOf((WebView) page.findViewById(R.id.webview_drawrules)).getLastLoadedUrl());
        GOBindOtherTipActivity other = open(GOBindOtherTipActivity.class);
        click(other, R.id.tip_desc_tv5);
        // The other-tip screen's help link opens the same HTML screen, marked with the Wx tip
        // constant.
        assertEquals(GOHtmlCommonActivity.Intent_Html_Wx_Tip, nextStarted(other).getIntExtra(GOHtmlCommonActivity.Intent_Html_Bind_Device, -1));
        // For each device constant the HTML screen is titled as a device description and loads an
        // article page.
        for (EnumBindDeviceMode device : new EnumBindDeviceMode[]{EnumBindDeviceMode.Bind_YM2, EnumBindDeviceMode.Bind_YX2}) {
            page = open(GOHtmlCommonActivity.class, new Intent(wx, GOHtmlCommonActivity.class)
                    .putExtra(GOHtmlCommonActivity.Intent_Html_Bind_Device, device.value)).get();
            assertEquals("设备说明", text(page, R.id.base_title_name_tv));
            assertTrue(shadowOf((WebView) page.findViewById(R.id.webview_drawrules)).getLastLoadedUrl().startsWith("http://mp.weixin.qq.com/s/"));
        }

        GOXiaomiGrantTipActivity xiaomi = open(GOXiaomiGrantTipActivity.class);
        assertEquals("小米运动", text(xiaomi, R.id.name_tv));
        click(xiaomi, R.id.go_tel_tv);
        // The dial intent is nested as EXTRA_INTENT in the intent that was started, as a chooser
        // intent carries it.
        Intent dial = nextStarted(xiaomi).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertEquals("乐心运动", text(open(GOLeXinGrantTipActivity.class), R.id.name_tv));

        GOLexinLoginGrantActivity lexin = open(GOLexinLoginGrantActivity.class);
        WebView web = lexin.findViewById(R.id.webview_drawrules);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://open.lexin.example/oauth/authorize"));
        // The web client returns true for the callback address, which intercepts the load. The
        // grant screen finishes with BIND_LEXIN_RESULT_OK and the code from the address.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://partner.example/callback/index/lexin?code=lx42"));
        assertEquals(GOLexinLoginGrantActivity.BIND_LEXIN_RESULT_OK, shadowOf(lexin).getResultCode());
        assertEquals("lx42", shadowOf(lexin).getResultIntent().getStringExtra(GOLexinLoginGrantActivity.Bind_Lexin_Status));

        GoMisfitAuthActivity misfit = open(GoMisfitAuthActivity.class);
        // Opened without an answer link, the auth screen shows the prompt to install the app and
        // finishes.
        assertEquals("请下载安装最新版Misfit App", toast());
        assertTrue(misfit.isFinishing());
    }

    @Test
    public void refusalsShowTheirMessages() {
        // The second user's platform grant is refused by the test server, so the refusal paths
        // below can be reached.
        waitForStarted(logIn("13800000002", "walk5678"));
        GOBindWxTipActivity wx = open(GOBindWxTipActivity.class);
        click(wx, R.id.bind_wx_continue_im);
        // The first refusal leads to the retry tip screen, not to the status screen.
        assertEquals(GOBindWxTipTryActivity.class.getName(), waitForStarted(wx).getComponent().getClassName());
        GOBindWxTipTryActivity again = open(GOBindWxTipTryActivity.class);
        click(again, R.id.bind_wx_continue_im);
        waitFor(() -> "未授权微信运动".equals(toast()));
        // A refusal on the retry screen keeps it open and leaves the server record without a step
        // device.
        assertFalse(again.isFinishing());
        assertNull(server.users.get("13800000002").get("step_device"));

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        // Result 1007 with an empty status extra reads as a failed grant and shows the retry
        // toast.
        shadowOf(bind).callOnActivityResult(1007, 1007, new Intent().putExtra("Bind_Lexin_Status", ""));
        assertEquals("授权失败，请重试", toast());
    }
}
