/*
 * Tests binding wristbands over BLE, forwarding phone calls, SMS and app notifications to them,
 * and the notification settings screen. Bluetooth runs on Robolectric's shadows: the helpers build
 * each band's GATT table, play the band's answers by calling the app's registered GATT callback,
 * and raise incoming calls, texts and notifications. A typical test logs in and lets a scan screen
 * pick a band. It then hands the scan's result to GOBindDeviceNewActivity, which records the band
 * on the server and starts the status screen. Finally it checks the last bytes written to the
 * band's GATT. The @Before here runs after AppTestBase's startServer, and listeners registered
 * through listen are dropped by AppTestBase after each test.
 */
package com.vellevan.ewalking.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumBindDeviceMode;
import com.vellevan.ewalking.pro.activity.GOBindDeviceNewActivity;
import com.vellevan.ewalking.pro.activity.GOBindFitBandActivity;
import com.vellevan.ewalking.pro.activity.GOBindLoveFitActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GONewNotifyActivity;
import com.vellevan.ewalking.pro.activity.GOSettingActivity;
import com.vellevan.ewalking.pro.activity.GOUnbindDeviceActivity;
import com.vellevan.ewalking.pro.device.fitband.FitBandDataManager;
import com.vellevan.ewalking.pro.device.fitband.GoBluetoothLeService;
import com.vellevan.ewalking.pro.devices.lovefit.AirBLEService;
import com.vellevan.ewalking.pro.devices.lovefit.NotificationCollectorService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Bands over BLE (on Robolectric's Bluetooth shadows), phone alerts forwarded to them, notification settings. */
public class BandTest extends AppTestBase {
    /**
     * The address each test expects the app to pick, bind and connect to.
     */
    private static final String BAND = "C4:7C:8D:6A:10:02";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithBluetooth() {
        // As on a phone, binding a service of the app creates it and hands its binder to the caller.
        System.setProperty("robolectric.bindRealServices", "true");
        // Each permission the bind and forwarding paths check is granted up front. BLE is reported
        // as present and the adapter as on; scansThatFindNoBandOrCannotRunSayWhy switches both off
        // later to reach the error paths.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter()).setEnabled(true);
    }

    private BluetoothAdapter adapter() {
        return RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
    }

    private BluetoothDevice band(String address, String name) {
        // The adapter gives the shadowed device for this address, and its name is set on the
        // shadow; a null name stands for a band that advertises none.
        BluetoothDevice device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private static int bindMode() {
        // Returns 0 when no bind mode has been stored.
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getBindDeviceMode(0);
    }

    private static void setBindMode(EnumBindDeviceMode mode) {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setBindDeviceMode(mode.value);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties, 0);
        // Each characteristic gets the standard 0x2902 client configuration descriptor, so the app
        // has a place to write ENABLE_NOTIFICATION_VALUE when it turns notices on.
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(c);
        return c;
    }

    private static BluetoothGattService service(String uuid) {
        return new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    /** The fit band's GATT table: write 0001 and notify 0002 in service 190a, message write 0005 in 190c. */
    private static BluetoothGattCharacteristic fitBandTable(BluetoothGatt gatt) {
        // Returns the notify characteristic, which bandSays later uses to play the band's answers.
        BluetoothGattService main = service("0000190a-0000-1000-8000-00805f9b34fb");
        characteristic(main, "00000001-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattCharacteristic notify = characteristic(main, "00000002-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattService messages = service("0000190c-0000-1000-8000-00805f9b34fb");
        characteristic(messages, "00000005-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        shadowOf(gatt).addDiscoverableService(main);
        shadowOf(gatt).addDiscoverableService(messages);
        // Without this, the shadow refuses the app's request to turn on notifications for that
        // characteristic.
        shadowOf(gatt).allowCharacteristicNotification(notify);
        return notify;
    }

    /** The band answers on its notify characteristic. */
    private static void bandSays(BluetoothGatt gatt, BluetoothGattCharacteristic notify, String answer) {
        notify.setValue(answer.getBytes(StandardCharsets.UTF_8));
        // Calls the callback the app registered with connectGatt directly, as if the band had
        // notified. The idle that follows runs whatever the app posts to the main thread in reply.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        ShadowLooper.idleMainLooper();
    }

    private BluetoothGatt gattOf(String address) {
        // Each connectGatt adds one BluetoothGatt, so the newest is the live one after a
        // reconnect. If the app has not connected yet, the list is empty and get throws
        // IndexOutOfBoundsException.
        List<BluetoothGatt> gatts = shadowOf(adapter().getRemoteDevice(address)).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /** The fit band message the app writes: "abcd", length, 06, title, 01 20, message length, message (UTF-8). */
    private static byte[] fitBandMessage(String title, String message) {
        byte[] t = title.getBytes(StandardCharsets.UTF_8);
        byte[] m = message.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xab);
        out.write(0xcd);
        // Worked example: title 短信 is 6 UTF-8 bytes and message 会议改到三点 is 18, so the length byte
        // is 6 + 4 + 18 = 28. Lengths are single bytes, so write keeps only the low 8 bits of
        // anything over 255.
        out.write(t.length + 4 + m.length);
        out.write(6);
        out.write(t, 0, t.length);
        out.write(1);
        out.write(0x20);
        out.write(m.length);
        out.write(m, 0, m.length);
        return out.toByteArray();
    }

    /** The band answers the app's connection: its GATT table, the link, and a second for the app's first command. */
    private BluetoothGatt fitBandAnswers() {
        BluetoothGatt gatt = gattOf(BAND);
        fitBandTable(gatt);
        // Shows the band as connected to the app that has just called connectGatt; the 1 s idle
        // lets the app send its first command.
        shadowOf(gatt).notifyConnection(BAND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return gatt;
    }

    private void ring(String number) {
        // The phone-state broadcast is sent and handled before the state changes. setCallState
        // then hands RINGING and the number to whatever listeners are registered with
        // TelephonyManager at that moment.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    private void sms(String body) {
        // Like the platform's SMS_RECEIVED intent, the message comes as an array of PDUs under
        // "pdus"; here it is a single one.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{smsPdu(body)}));
        ShadowLooper.idleMainLooper();
    }

    private static void chat(String pkg, String text) {
        // The notification's only text is its ticker; the package passed in decides whether the
        // band gets it, as the forwarding test shows.
        Notification message = new Notification.Builder(RuntimeEnvironment.getApplication(), "c").setTicker(text).build();
        // Builds a new collector service on each call and hands it the posted notification
        // directly.
        Robolectric.buildService(NotificationCollectorService.class).create().get().onNotificationPosted(
                new StatusBarNotification(pkg, pkg, 1, null, 0, 0, message, Process.myUserHandle(), null, 0));
        ShadowLooper.idleMainLooper();
    }

    private List<Intent> listen(String... actions) {
        List<Intent> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // The receiver is never unregistered here; AppTestBase drops it with the broadcast manager
        // after the test.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        return heard;
    }

    @Test
    public void theLoveFitScanPicksTheStrongestBandAndTheBindScreenBindsItAndItsServiceStartsButItsLicenceRefuses() {
        logIn();
        PreferencesManager.getInstance(app).setLoveFitManage(true);
        open(GOMainActivity.class);
        // These statics outlive screens, so they are cleared before the bind to see whether the
        // bind and the connection set them.
        GOMainActivity.First_Bind_Device_Success = false;
        GOMainActivity.mIsLovefitNear = false;
        List<Intent> heard = listen("mil.bt");
        GOBindLoveFitActivity scan = open(GOBindLoveFitActivity.class);
        click(scan, R.id.go_search_lovefit_btn);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.searching_layout).getVisibility());
        BluetoothAdapter.LeScanCallback radio = shadowOf(adapter()).getSingleLeScanCallback();
        // The two strongest signals come from a band with another name and one with no name. The
        // expected pick at −45 dBm therefore shows that only bands with a matching name compete on
        // strength.
        radio.onLeScan(band("C4:7C:8D:6A:10:01", "AirIII-7"), -80, new byte[0]);
        radio.onLeScan(band(BAND, "CoolBand 2"), -45, new byte[0]);
        radio.onLeScan(band("C4:7C:8D:6A:10:03", "Mi Band 4"), -30, new byte[0]);
        radio.onLeScan(band("C4:7C:8D:6A:10:04", null), -20, new byte[0]);
        // Twelve seconds carries the scan past its end, after which the scan callback is gone and
        // the best match is returned.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        assertTrue(scan.isFinishing());
        assertEquals(GOBindLoveFitActivity.BIND_LOVEFIT_RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(BAND, shadowOf(scan).getResultIntent().getStringExtra("Bind_Misfit_Status"));

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        // 500 is the request code under which the bind screen takes a love fit result; the fit
        // band uses 502.
        shadowOf(bind).callOnActivityResult(500, GOBindLoveFitActivity.BIND_LOVEFIT_RESULT_OK, shadowOf(scan).getResultIntent());
        Intent status = waitForStarted(bind);
        assertEquals(GOUnbindDeviceActivity.class.getName(), status.getComponent().getClassName());
        assertTrue(GOMainActivity.First_Bind_Device_Success);
        assertEquals(EnumBindDeviceMode.Bind_LoveFit.value, bindMode());
        assertEquals(BAND, PreferencesManager.getInstance(app).getBindMovesDeviceMacAddress());
        assertEquals("lovefit", server.users.get(PHONE).get("step_device"));
        assertEquals(BAND, server.users.get(PHONE).get("step_device_code"));

        GOUnbindDeviceActivity unbind = open(GOUnbindDeviceActivity.class, status).get();
        assertEquals("一起走手环(YLF系列)", ((TextView) unbind.findViewById(R.id.go_bind_name)).getText().toString());
        // The status screen also sends the user to grant notification listener access.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted(unbind).getAction());

        // A second after the bind the main screen starts the band's service, which connects to it and
        // turns its notices on; the band library's Parser then checks its licence, finds none and stays closed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BluetoothGatt gatt = gattOf(BAND);
        // The love fit table: data service fff0 with write F1 and notify F2, and a firmware update
        // service with notify 31 and write 32.
        BluetoothGattService data = service("0000fff0-0000-1000-8000-00805f9b34fb");
        characteristic(data, AirBLEService.AIR_DATA_F1, BluetoothGattCharacteristic.PROPERTY_WRITE);
        characteristic(data, AirBLEService.AIR_DATA_F2, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattService dfu = service(AirBLEService.AIR_FW_1530);
        characteristic(dfu, AirBLEService.AIR_FW_31, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        characteristic(dfu, AirBLEService.AIR_FW_32, BluetoothGattCharacteristic.PROPERTY_WRITE);
        shadowOf(gatt).addDiscoverableService(data);
        shadowOf(gatt).addDiscoverableService(dfu);
        shadowOf(gatt).notifyConnection(BAND);
        ShadowLooper.idleMainLooper();
        assertTrue(GOMainActivity.mIsLovefitNear);
        // The first "mil.bt" broadcast carries cmd 1 once the band's data service is found.
        assertEquals(1, heard.get(0).getIntExtra("cmd", 0));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        ring("13900000000");
        sms("会议改到三点");
        // The last write is still the enable-notification descriptor after a call and an SMS, so
        // nothing was forwarded to this band.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void aLoveFitBandWithoutTheFirmwareUpdateServiceIsStillConnectedAndItsNoticesTurnedOn() {
        GOMainActivity.mIsLovefitNear = false;
        List<Intent> heard = listen("mil.bt");
        // Starts and binds the band service directly with the band's address, without logging in
        // or using the bind screens.
        Robolectric.buildService(AirBLEService.class, new Intent(app, AirBLEService.class).putExtra("address", BAND)).create().bind();
        BluetoothGatt gatt = gattOf(BAND);
        BluetoothGattService data = service("0000fff0-0000-1000-8000-00805f9b34fb");
        characteristic(data, AirBLEService.AIR_DATA_F1, BluetoothGattCharacteristic.PROPERTY_WRITE);
        characteristic(data, AirBLEService.AIR_DATA_F2, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        shadowOf(gatt).addDiscoverableService(data);
        shadowOf(gatt).notifyConnection(BAND);
        ShadowLooper.idleMainLooper();
        assertTrue(GOMainActivity.mIsLovefitNear);
        assertEquals(1, heard.get(0).getIntExtra("cmd", 0));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
    }

    /** Binds the fit band through its bind screen (scan, connect, the band's bond answer, the server); gives the status screen. */
    private Intent fitBandBoundOnItsScreen() {
        // Two broadcasts are expected from the connection: the GATT-connected notice and the start
        // of data sync.
        List<Intent> heard = listen("com.example.bluetooth.le.ACTION_GATT_CONNECTED", "BROADCAST_ACTION_LOVEFIT_BEGIN_SYNC_DATA");
        ActivityController<GOBindFitBandActivity> screen = Robolectric.buildActivity(GOBindFitBandActivity.class).setup();
        GOBindFitBandActivity scan = screen.get();
        click(scan, R.id.go_search_fitband_btn);
        BluetoothAdapter.LeScanCallback radio = shadowOf(adapter()).getSingleLeScanCallback();
        radio.onLeScan(band("C4:7C:8D:6A:10:05", "FitBandF2-A"), -70, new byte[0]);
        // Both fit band names match despite their different case, and the stronger one at −40 dBm
        // is picked. CoolBand at −10 dBm is ignored whatever its strength.
        radio.onLeScan(band(BAND, "fitbandf2 b"), -40, new byte[0]);
        radio.onLeScan(band("C4:7C:8D:6A:10:06", "CoolBand"), -10, new byte[0]);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        BluetoothGatt gatt = gattOf(BAND);
        BluetoothGattCharacteristic notify = fitBandTable(gatt);
        shadowOf(gatt).notifyConnection(BAND);
        // The 1 s idle lets the app send its bond command after connecting; the extra idle runs
        // what that posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
        assertEquals("AT+BOND\r\n", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        // The scan screen waits for the band's bond answer before it closes.
        assertFalse(scan.isFinishing());

        bandSays(gatt, notify, "AT+BOND:OK\r\n");
        assertTrue(scan.isFinishing());
        assertEquals(GOBindFitBandActivity.BIND_FITBAND_RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(BAND, shadowOf(scan).getResultIntent().getStringExtra("Bind_Misfit_Status"));

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        shadowOf(bind).callOnActivityResult(502, GOBindFitBandActivity.BIND_FITBAND_RESULT_OK, shadowOf(scan).getResultIntent());
        Intent status = waitForStarted(bind);
        assertEquals(GOUnbindDeviceActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(EnumBindDeviceMode.Fit_Band.value, bindMode());
        assertEquals("fitband", server.users.get(PHONE).get("step_device"));
        // The bind screen closes; a second after the bind the main screen binds the band's service.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return status;
    }

    @Test
    public void aFitBandBoundOnItsScreenIsReconnectedAfterARestartAndGetsCallsSmsAndQq() {
        logIn();
        ActivityController<GOMainActivity> main = Robolectric.buildActivity(GOMainActivity.class).setup();
        fitBandBoundOnItsScreen();
        // Destroying and reopening the main screen plays a restart; the reconnect's first command
        // is then AT+DT instead of AT+BOND.
        main.pause().stop().destroy();

        open(GOMainActivity.class);
        BluetoothGatt gatt = fitBandAnswers();
        assertEquals("AT+DT\r\n", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        ring("13900000000");
        assertArrayEquals(fitBandMessage("来电", "13900000000来电话了..."), shadowOf(gatt).getLatestWrittenBytes());
        sms("会议改到三点");
        assertArrayEquals(fitBandMessage("短信", "会议改到三点"), shadowOf(gatt).getLatestWrittenBytes());
        chat("com.tencent.mobileqq", "一条很长很长的QQ消息超过了二十个字会被截短的");
        // The expected text is the first 19 characters of the ticker, so longer messages are cut
        // before they reach the band.
        assertArrayEquals(fitBandMessage("消息", "一条很长很长的QQ消息超过了二十个字会"), shadowOf(gatt).getLatestWrittenBytes());
        chat("com.example.other", "别的应用的通知");
        // A notification from any other package leaves the last write unchanged, so it was not
        // sent to the band.
        assertArrayEquals(fitBandMessage("消息", "一条很长很长的QQ消息超过了二十个字会"), shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void afterTheFitBandIsUnboundNothingMoreIsWrittenToIt() {
        logIn();
        open(GOMainActivity.class);
        Intent status = fitBandBoundOnItsScreen();
        BluetoothGatt gatt = fitBandAnswers();
        ring("13900000000");
        byte[] last = shadowOf(gatt).getLatestWrittenBytes();
        assertArrayEquals(fitBandMessage("来电", "13900000000来电话了..."), last);

        GOUnbindDeviceActivity unbind = open(GOUnbindDeviceActivity.class, status).get();
        click(unbind, R.id.go_bind_device_iv);
        // Unbinding needs the confirm dialog's OK after tapping the band's picture.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv));
        waitFor(unbind::isFinishing);
        assertTrue(shadowOf(gatt).isClosed());
        ring("13900000002");
        sms("会议改到三点");
        chat("com.tencent.mobileqq", "晚上一起走");
        // Calls, texts and notifications after the unbind write nothing, so the last bytes are
        // still the first call's.
        assertArrayEquals(last, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void scansThatFindNoBandOrCannotRunSayWhy() {
        logIn();
        GOBindLoveFitActivity scan = open(GOBindLoveFitActivity.class);
        click(scan, R.id.go_search_lovefit_btn);
        // Only a band with another name is seen, so the love fit search ends in its failure layout
        // and the screen stays open.
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(band("C4:7C:8D:6A:10:03", "Mi Band 4"), -30, new byte[0]);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.search_fail_layout).getVisibility());
        assertFalse(scan.isFinishing());

        GOBindFitBandActivity fit = open(GOBindFitBandActivity.class);
        click(fit, R.id.go_search_fitband_btn);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, fit.findViewById(R.id.search_fail_layout).getVisibility());

        // Each check is reached only once the one before passes: first the adapter being off,
        // which leads to an enable request.
        shadowOf(adapter()).setEnabled(false);
        click(scan, R.id.go_search_lovefit_again_btn);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(scan).getNextStartedActivityForResult().intent.getAction());
        // Then, with BLE missing, the screen refuses with a toast instead of asking to enable
        // Bluetooth.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        click(scan, R.id.go_search_lovefit_again_btn);
        assertEquals("必须大于等于4.3版本才能绑定", toast());

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        // An empty address in the scan result is refused with a toast instead of being bound.
        shadowOf(bind).callOnActivityResult(500, GOBindLoveFitActivity.BIND_LOVEFIT_RESULT_OK, new Intent().putExtra("Bind_Misfit_Status", ""));
        assertEquals("蓝牙设备地址错误，请重试", toast());
    }

    @Test
    public void aFitBandThatRefusedTheBondIsSearchedForAgain() {
        logIn();
        GOBindFitBandActivity scan = open(GOBindFitBandActivity.class);
        click(scan, R.id.go_search_fitband_btn);
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(band(BAND, "FitBandF2-A"), -40, new byte[0]);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        BluetoothGatt gatt = gattOf(BAND);
        BluetoothGattCharacteristic notify = fitBandTable(gatt);
        shadowOf(gatt).notifyConnection(BAND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An ERR answer to the bond command shows a toast, and the screen stays open for another
        // search.
        bandSays(gatt, notify, "AT+BOND:ERR\r\n");
        assertEquals("绑定失败,请将手环靠近手机", toast());

        // the band is out of range for the next search, which then says so
        click(scan, R.id.go_search_fitband_again_btn);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.search_fail_layout).getVisibility());

        // brought near, it is found and answers after 25 s, when the first try's 40 s wait is over
        click(scan, R.id.go_search_fitband_again_btn);
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(band(BAND, "FitBandF2-A"), -40, new byte[0]);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        gatt = gattOf(BAND);
        notify = fitBandTable(gatt);
        shadowOf(gatt).notifyConnection(BAND);
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        // After 25 s the screen is still searching, which shows the band's late answer is still
        // awaited.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.searching_layout).getVisibility());
        bandSays(gatt, notify, "AT+BOND:OK\r\n");
        assertTrue(scan.isFinishing());
        assertEquals(BAND, shadowOf(scan).getResultIntent().getStringExtra("Bind_Misfit_Status"));
    }

    /** An SMS-DELIVER PDU from 13900000001 with a UCS-2 body. */
    private static byte[] smsPdu(String body) {
        // Each character of the body takes two bytes in UTF-16BE, so 会议改到三点 gives 12, the value of
        // the header's last byte. A body longer than 255 bytes does not fit that single length
        // byte.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        int[] head = {0x00, 0x04, 0x0b, 0x81, 0x31, 0x09, 0x00, 0x00, 0x00, 0xf1, 0x00, 0x08,
                0x52, 0x10, 0x91, 0x21, 0x00, 0x00, 0x00, text.length};
        for (int b : head) {
            pdu.write(b);
        }
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    @Test
    public void newMessageNotificationSettingsAreStoredAndReadBack() {
        logIn();
        GOSettingActivity setting = open(GOSettingActivity.class);
        click(setting, R.id.go_me_new_tip_linear);
        assertEquals(GONewNotifyActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        ActivityController<GONewNotifyActivity> screen = Robolectric.buildActivity(GONewNotifyActivity.class).setup();
        GONewNotifyActivity notify = screen.get();
        assertTrue(((CheckBox) notify.findViewById(R.id.display_notification_cb)).isChecked());
        assertEquals(View.GONE, notify.findViewById(R.id.spread_nodistrub_linear).getVisibility());
        toggle(notify, R.id.display_notification_cb);
        toggle(notify, R.id.receive_system_msg_cb);
        toggle(notify, R.id.receive_comment_msg_cb);
        toggle(notify, R.id.set_nodisturb_cb);
        toggle(notify, R.id.set_nodisturb_cb_gg);
        assertEquals(View.VISIBLE, notify.findViewById(R.id.spread_nodistrub_linear).getVisibility());
        pickTime(notify, R.id.time_picker1, 22, 30);
        pickTime(notify, R.id.time_picker2, 7, 5);
        // The chosen time is shown as two-digit hours and minutes.
        assertEquals("07:05", ((TextView) notify.findViewById(R.id.time_picker2)).getText().toString());
        toggle(notify, R.id.love_fit_notification_cb);
        // The band notice switch refuses with a toast and stays off while no band is bound.
        assertEquals("请先绑定手环", toast());
        assertFalse(((CheckBox) notify.findViewById(R.id.love_fit_notification_cb)).isChecked());

        setBindMode(EnumBindDeviceMode.Fit_Band);
        toggle(notify, R.id.love_fit_notification_cb);
        assertFalse(((CheckBox) notify.findViewById(R.id.love_fit_notification_cb)).isChecked());
        // With a band bound but no listener access, the switch stays off and opens the
        // notification listener settings.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted(notify).getAction());
        // Listing the collector service in enabled_notification_listeners grants that access, so
        // the next toggle succeeds.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCollectorService.class).flattenToString());
        toggle(notify, R.id.love_fit_notification_cb);
        assertEquals("设置成功", toast());
        screen.pause().stop().destroy();

        GONewNotifyActivity again = open(GONewNotifyActivity.class);
        for (int id : new int[]{R.id.display_notification_cb, R.id.receive_system_msg_cb, R.id.receive_comment_msg_cb}) {
            assertFalse(((CheckBox) again.findViewById(id)).isChecked());
        }
        for (int id : new int[]{R.id.set_nodisturb_cb, R.id.set_nodisturb_cb_gg, R.id.love_fit_notification_cb}) {
            assertTrue(((CheckBox) again.findViewById(id)).isChecked());
        }
        assertEquals(View.VISIBLE, again.findViewById(R.id.spread_nodistrub_linear).getVisibility());
        assertEquals("22:30", ((TextView) again.findViewById(R.id.time_picker1)).getText().toString());
        assertEquals("07:05", ((TextView) again.findViewById(R.id.time_picker2)).getText().toString());
    }

    @Test
    public void quietHoursConfirmedWithoutTurningThePickerTakeTheTimeItShows() {
        logIn();
        GONewNotifyActivity notify = open(GONewNotifyActivity.class);
        toggle(notify, R.id.set_nodisturb_cb);
        click(notify, R.id.time_picker1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        // Read before confirming, so the expected text is whatever the picker first showed.
        String shown = String.format("%02d:%02d", picker.getHour(), picker.getMinute());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(shown, ((TextView) notify.findViewById(R.id.time_picker1)).getText().toString());
    }

    /** A check box has no click listener of its own, so a tap only toggles it. */
    private static void toggle(GONewNotifyActivity screen, int id) {
        click(screen, id);
    }

    private static void pickTime(GONewNotifyActivity screen, int field, int hour, int minute) {
        click(screen, field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        // The picker is set in the dialog before the positive button is tapped, so the screen
        // takes this hour and minute.
        picker.setHour(hour);
        picker.setMinute(minute);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
