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
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Issue 14: bands over BLE (on Robolectric's Bluetooth shadows), phone alerts forwarded to them, notification settings. */
public class BandTest extends AppTestBase {
    private static final String BAND = "C4:7C:8D:6A:10:02";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithBluetooth() throws Exception {
        // Receivers of earlier tests' screens stay in the process-wide LocalBroadcastManager.
        java.lang.reflect.Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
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
        BluetoothDevice device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private static int bindMode() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getBindDeviceMode(0);
    }

    private static void setBindMode(EnumBindDeviceMode mode) {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setBindDeviceMode(mode.value);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties, 0);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(c);
        return c;
    }

    private static BluetoothGattService service(String uuid) {
        return new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    /** The fit band's GATT table: write 0001 and notify 0002 in service 190a, message write 0005 in 190c. */
    private static BluetoothGattCharacteristic fitBandTable(BluetoothGatt gatt) {
        BluetoothGattService main = service("0000190a-0000-1000-8000-00805f9b34fb");
        characteristic(main, "00000001-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        BluetoothGattCharacteristic notify = characteristic(main, "00000002-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattService messages = service("0000190c-0000-1000-8000-00805f9b34fb");
        characteristic(messages, "00000005-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        shadowOf(gatt).addDiscoverableService(main);
        shadowOf(gatt).addDiscoverableService(messages);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        return notify;
    }

    /** The band answers on its notify characteristic. */
    private static void bandSays(BluetoothGatt gatt, BluetoothGattCharacteristic notify, String answer) {
        notify.setValue(answer.getBytes(StandardCharsets.UTF_8));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        ShadowLooper.idleMainLooper();
    }

    private BluetoothGatt gattOf(String address) {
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
        out.write(t.length + 4 + m.length);
        out.write(6);
        out.write(t, 0, t.length);
        out.write(1);
        out.write(0x20);
        out.write(m.length);
        out.write(m, 0, m.length);
        return out.toByteArray();
    }

    /** A fit band connected through GoBluetoothLeService and already bonded, as after its bind. */
    private BluetoothGatt connectedFitBand() {
        GoBluetoothLeService service = Robolectric.buildService(GoBluetoothLeService.class).create().get();
        assertTrue(service.initialize());
        assertTrue(service.connect(BAND));
        BluetoothGatt gatt = gattOf(BAND);
        fitBandTable(gatt);
        shadowOf(gatt).notifyConnection(BAND);
        for (BluetoothGattService s : service.getSupportedGattServices()) {
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                service.mGattCharacteristics.put(c.getUuid().toString(), c);
            }
        }
        FitBandDataManager.getInstance().initDevice(service, service.mGattCharacteristics.get("00000001-0000-1000-8000-00805f9b34fb"),
                service.mGattCharacteristics.get("00000005-0000-1000-8000-00805f9b34fb"), true, new FitBandDataManager.FitBandProcessDataResultListener() {
                    @Override
                    public void onDataSuccess(java.util.Map<String, Integer> lastDayData) {
                    }

                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onBondState(boolean isOk) {
                    }
                });
        return gatt;
    }

    private List<Intent> listen(String... actions) {
        List<Intent> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        return heard;
    }

    @Test
    public void theLoveFitScanPicksTheStrongestBandAndTheBindScreenBindsIt() {
        logIn();
        GOMainActivity.First_Bind_Device_Success = false;
        GOBindLoveFitActivity scan = open(GOBindLoveFitActivity.class);
        click(scan, R.id.go_search_lovefit_btn);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.searching_layout).getVisibility());
        BluetoothAdapter.LeScanCallback radio = shadowOf(adapter()).getSingleLeScanCallback();
        radio.onLeScan(band("C4:7C:8D:6A:10:01", "AirIII-7"), -80, new byte[0]);
        radio.onLeScan(band(BAND, "CoolBand 2"), -45, new byte[0]);
        radio.onLeScan(band("C4:7C:8D:6A:10:03", "Mi Band 4"), -30, new byte[0]);
        radio.onLeScan(band("C4:7C:8D:6A:10:04", null), -20, new byte[0]);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        assertTrue(scan.isFinishing());
        assertEquals(GOBindLoveFitActivity.BIND_LOVEFIT_RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(BAND, shadowOf(scan).getResultIntent().getStringExtra("Bind_Misfit_Status"));

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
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
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted(unbind).getAction());
    }

    /** Lets bindService reach the real GoBluetoothLeService. */
    private void fitBandServiceBindable() {
        GoBluetoothLeService service = Robolectric.buildService(GoBluetoothLeService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, GoBluetoothLeService.class), service.onBind(null));
    }

    @Test
    public void theFitBandScanConnectsBondsAndIsBound() {
        logIn();
        fitBandServiceBindable();
        List<Intent> heard = listen("com.example.bluetooth.le.ACTION_GATT_CONNECTED", "BROADCAST_ACTION_LOVEFIT_BEGIN_SYNC_DATA");
        GOBindFitBandActivity scan = open(GOBindFitBandActivity.class);
        assertEquals(GoBluetoothLeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        click(scan, R.id.go_search_fitband_btn);
        BluetoothAdapter.LeScanCallback radio = shadowOf(adapter()).getSingleLeScanCallback();
        radio.onLeScan(band("C4:7C:8D:6A:10:05", "FitBandF2-A"), -70, new byte[0]);
        radio.onLeScan(band(BAND, "fitbandf2 b"), -40, new byte[0]);
        radio.onLeScan(band("C4:7C:8D:6A:10:06", "CoolBand"), -10, new byte[0]);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        BluetoothGatt gatt = gattOf(BAND);
        BluetoothGattCharacteristic notify = fitBandTable(gatt);
        shadowOf(gatt).notifyConnection(BAND);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
        assertEquals("AT+BOND\r\n", new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        assertFalse(scan.isFinishing());

        bandSays(gatt, notify, "AT+BOND:OK\r\n");
        assertTrue(scan.isFinishing());
        assertEquals(GOBindFitBandActivity.BIND_FITBAND_RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(BAND, shadowOf(scan).getResultIntent().getStringExtra("Bind_Misfit_Status"));

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        shadowOf(bind).callOnActivityResult(502, GOBindFitBandActivity.BIND_FITBAND_RESULT_OK, shadowOf(scan).getResultIntent());
        assertEquals(GOUnbindDeviceActivity.class.getName(), waitForStarted(bind).getComponent().getClassName());
        assertEquals(EnumBindDeviceMode.Fit_Band.value, bindMode());
        assertEquals("fitband", server.users.get(PHONE).get("step_device"));
    }

    @Test
    public void scansThatFindNoBandOrCannotRunSayWhy() {
        logIn();
        GOBindLoveFitActivity scan = open(GOBindLoveFitActivity.class);
        click(scan, R.id.go_search_lovefit_btn);
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(band("C4:7C:8D:6A:10:03", "Mi Band 4"), -30, new byte[0]);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.search_fail_layout).getVisibility());
        assertFalse(scan.isFinishing());

        fitBandServiceBindable();
        GOBindFitBandActivity fit = open(GOBindFitBandActivity.class);
        click(fit, R.id.go_search_fitband_btn);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, fit.findViewById(R.id.search_fail_layout).getVisibility());

        shadowOf(adapter()).setEnabled(false);
        click(scan, R.id.go_search_lovefit_again_btn);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(scan).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        click(scan, R.id.go_search_lovefit_again_btn);
        assertEquals("必须大于等于4.3版本才能绑定", toast());

        GOBindDeviceNewActivity bind = open(GOBindDeviceNewActivity.class);
        shadowOf(bind).callOnActivityResult(500, GOBindLoveFitActivity.BIND_LOVEFIT_RESULT_OK, new Intent().putExtra("Bind_Misfit_Status", ""));
        assertEquals("蓝牙设备地址错误，请重试", toast());
    }

    @Test
    public void airBleServiceConnectsAndReportsButTheLicenceKeepsItsParserClosed() {
        logIn();
        setBindMode(EnumBindDeviceMode.Bind_LoveFit);
        PreferencesManager.getInstance(app).setLoveFitManage(true);
        GOMainActivity.mIsLovefitNear = false;
        List<Intent> heard = listen("mil.bt");
        AirBLEService service = Robolectric.buildService(AirBLEService.class, new Intent().putExtra("address", BAND)).create().bind().get();
        BluetoothGatt gatt = service.mBluetoothGatt;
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
        assertEquals(1, heard.size());
        assertEquals(1, heard.get(0).getIntExtra("cmd", 0));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // No licence file: Parser refuses to build, so the call alert is not turned into a band packet.
        assertFalse(service.isConnected());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(AirBLEService.BROADCAST_ACTION_TING_UP)
                .putExtra(AirBLEService.INTENT_MESSAGE, "13900000000来电话了..."));
        ShadowLooper.idleMainLooper();
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void callsSmsAndChatNotificationsReachTheBand() {
        logIn();
        setBindMode(EnumBindDeviceMode.Fit_Band);
        BluetoothGatt gatt = connectedFitBand();

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
        assertArrayEquals(fitBandMessage("来电", "13900000000来电话了..."), shadowOf(gatt).getLatestWrittenBytes());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13900000000");
        assertArrayEquals(fitBandMessage("来电", "接听..."), shadowOf(gatt).getLatestWrittenBytes());

        Notification chat = new Notification.Builder(app, "c").setTicker("李娜: 晚上一起走").build();
        NotificationCollectorService listener = Robolectric.buildService(NotificationCollectorService.class).create().get();
        listener.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, chat,
                Process.myUserHandle(), null, 0));
        assertArrayEquals(fitBandMessage("消息", "李娜: 晚上一起走"), shadowOf(gatt).getLatestWrittenBytes());
        Notification qq = new Notification.Builder(app, "c").setTicker("一条很长很长的QQ消息超过了二十个字会被截短的").build();
        listener.onNotificationPosted(new StatusBarNotification("com.tencent.mobileqq", "com.tencent.mobileqq", 2, null, 0, 0, qq,
                Process.myUserHandle(), null, 0));
        assertArrayEquals(fitBandMessage("消息", "一条很长很长的QQ消息超过了二十个字会"), shadowOf(gatt).getLatestWrittenBytes());
        listener.onNotificationPosted(new StatusBarNotification("com.example.other", "com.example.other", 3, null, 0, 0, chat,
                Process.myUserHandle(), null, 0));
        assertArrayEquals(fitBandMessage("消息", "一条很长很长的QQ消息超过了二十个字会"), shadowOf(gatt).getLatestWrittenBytes());

        List<Intent> heard = listen("sms_up", "BROADCAST_ACTION_FIT_BAND_NOTIFY");
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{smsPdu("会议改到三点")}));
        ShadowLooper.idleMainLooper();
        assertEquals(2, heard.size());
        assertEquals("新短信:", heard.get(0).getStringExtra("intent_title"));
        assertEquals("短信", heard.get(1).getStringExtra("intent_title"));
        assertEquals("会议改到三点", heard.get(1).getStringExtra("intent_message"));
    }

    /** An SMS-DELIVER PDU from 13900000001 with a UCS-2 body. */
    private static byte[] smsPdu(String body) {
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
        assertEquals("07:05", ((TextView) notify.findViewById(R.id.time_picker2)).getText().toString());
        toggle(notify, R.id.love_fit_notification_cb);
        assertEquals("请先绑定手环", toast());
        assertFalse(((CheckBox) notify.findViewById(R.id.love_fit_notification_cb)).isChecked());

        setBindMode(EnumBindDeviceMode.Fit_Band);
        toggle(notify, R.id.love_fit_notification_cb);
        assertFalse(((CheckBox) notify.findViewById(R.id.love_fit_notification_cb)).isChecked());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextStarted(notify).getAction());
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

    /** A check box has no click listener of its own, so a tap only toggles it. */
    private static void toggle(GONewNotifyActivity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickTime(GONewNotifyActivity screen, int field, int hour, int minute) {
        click(screen, field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
