/*
 * Runs an Android bound service that opens a BLE GATT link to one device address and hands that
 * link to a Parser once setup is complete. A connection starts from beginConnectLovefitDevice or
 * from onBind with an "address" extra, and goes through find2connect and connect to connectGatt.
 * The GATT callback then chains the setup steps: connection leads to service discovery, discovery
 * to the FFF2 notification enable, and the completed descriptor write to an LEOutPutStream on FFF1
 * and a new Parser. The parser field is the shared readiness flag: every command wrapper and
 * isConnected test it, and disconnect paths clear it. A firmware update path is driven by the same
 * callbacks once startUpdate has created airDfu.
 */
package com.vellevan.ewalking.pro.devices.lovefit;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drariro.air.ble.AirDfuAndroid;
import com.drariro.air.ble.Converter;
import com.drariro.air.ble.DfuProgress;
import com.drariro.air.ble.LEOutPutStream;
import com.drariro.air.ble.OnBleNotification;
import com.drariro.air.ble.Parser;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.activity.GOMainActivity;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import totem.util.LogUtil;

/**
 * The DfuProgress role is met by onGetMessage, which only logs what it is given.
 */
public class AirBLEService extends Service implements DfuProgress {
	public final static String TAG = "AirBLEService";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by connect and cleared to null by the disconnect callback, close and do_disconnectall;
     * most methods test it for null before use.
     */
    public BluetoothGatt mBluetoothGatt;
    private String mBluetoothDeviceAddress;
    /**
     * Holds one of the STATE_ constants below; it is written by the GATT callback and by
     * do_disconnect.
     */
    private int mConnectionState = STATE_DISCONNECTED;
    private boolean mScanning;

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    public static final  String BROADCAST_ACTION_SYS_NOTIFY = "sys_notify";
    public static final  String BROADCAST_ACTION_TING_UP = "ring_up";
    public static final  String BROADCAST_ACTION_TING_DOWN = "ring_down";
    public static final String INTENT_MESSAGE = "intent_message";
    public static final String INTENT_TITLE = "intent_title";
    private static final int REQUEST_ENABLE_BT = 1;
    private static final long SCAN_PERIOD = 60000L;

    /**
     * F2 is the characteristic whose notifications feed the parser, and F1 is the characteristic
     * the output stream writes to.
     */
    public static String AIR_DATA_F1 = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String AIR_DATA_F2 = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final UUID UUID_AIR_DATA_F2 = UUID.fromString(AIR_DATA_F2);
    public static final UUID UUID_AIR_DATA_F1 = UUID.fromString(AIR_DATA_F1);

    /**
     * The 1530 service and its 1531 and 1532 characteristics are looked up after discovery and
     * passed to AirDfuAndroid in startUpdate.
     */
    public static String AIR_FW_32 = "00001532-1212-EFDE-1523-785FEABCD123";
    public static String AIR_FW_31 = "00001531-1212-EFDE-1523-785FEABCD123";
    public static String AIR_FW_1530 = "00001530-1212-EFDE-1523-785FEABCD123";
    private BluetoothGattService mBluetoothGattService;
    private BluetoothGattService mBluetoothGatt1530;
    private BluetoothGattDescriptor descriptor;
    AirDfuAndroid airDfu;
    private LEOutPutStream outStream;
    /**
     * Non-null only after onDescriptorWrite has built it, and reset to null by the disconnect
     * callback, connect and do_disconnect, so calls made before setup finishes are dropped
     * silently.
     */
    public Parser parser;

    BluetoothGattCharacteristic characteristic1531;
    BluetoothGattCharacteristic characteristic1532;

    int index = 0;

	/**
	 * The listener is set on the current Parser object only, and each setup creates a new Parser.
	 */
	public void setNotifyBt(OnBleNotification onBleNotification) {
		if (parser != null)
			parser.setOnBleNotification(onBleNotification);
	}

	@Override
	public void onGetMessage(int what, String content, int arg1) {
		LogUtil.e(TAG, "==onGetMessage=" + content);
	}

	/**
	 * Turns on local notification for F2, then writes ENABLE_NOTIFICATION_VALUE to its first
	 * descriptor. The result of that write arrives in onDescriptorWrite, which carries setup on.
	 * It needs mBluetoothGattService and mBluetoothGatt to be set.
	 */
	private void EnableFFF2() {
		BluetoothGattCharacteristic gattCharacteristic = mBluetoothGattService
				.getCharacteristic(UUID_AIR_DATA_F2);
		if (gattCharacteristic != null) {
			mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
			descriptor = gattCharacteristic.getDescriptors().get(0);
			if (descriptor != null) {
				descriptor
						.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				mBluetoothGatt.writeDescriptor(descriptor);

			}
		}
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // Discovery results arrive in onServicesDiscovered, which is the next setup step.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
				LogUtil.dd(TAG,"---------------------------------------------STATE_CONNECTED");
                mConnectionState = STATE_CONNECTED;
                if (mBluetoothGatt != null) {
					mBluetoothGatt.discoverServices();
                }
				GOMainActivity.mIsLovefitNear = true;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing parser makes isConnected false at once. Closing and nulling the gatt
                // lets the next connect build a fresh handle.
                mConnectionState = STATE_DISCONNECTED;
                parser = null;
                if (mBluetoothGatt != null) {
					mBluetoothGatt.close();
					mBluetoothGatt = null;
                }
				LogUtil.dd(TAG,"---------------------------------------------STATE_DISCONNECTED");
			} else {
				LogUtil.dd(TAG,"---------------------------------------------");
			}
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
				// If the FFF0 service is absent, notifications are never enabled, so no descriptor
				// write completes and no Parser is built.
				mBluetoothGattService = gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));

                if (mBluetoothGattService != null) {
                    EnableFFF2();
                }

				// Like the FFF0 lookup above, the 1530 characteristics are only read when the
				// device exposes that service.
				mBluetoothGatt1530 = gatt.getService(UUID.fromString(AIR_FW_1530));
				if (mBluetoothGatt1530 != null) {
					characteristic1531 = mBluetoothGatt1530.getCharacteristic(UUID.fromString(AIR_FW_31));
					characteristic1532 = mBluetoothGatt1530.getCharacteristic(UUID.fromString(AIR_FW_32));
				}
				LogUtil.ee(TAG, " === onServicesDiscovered.  " +  "EnableFFF2()" + mBluetoothGatt1530 + characteristic1531 + characteristic1532);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
			LogUtil.dd(TAG,"onCharacteristicRead()....");
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
			LogUtil.dd(TAG,"onCharacteristicChanged()....");

			// Notifications on the 1531 characteristic are forwarded to the firmware update
			// engine.
			if(characteristic.getUuid().equals(UUID.fromString(AIR_FW_31))) {
				airDfu.dfuCharacteristicData(gatt, characteristic);
			}

			// Each F2 notification payload is passed to the parser together with its byte count.
			if (UUID_AIR_DATA_F2.equals(characteristic.getUuid())) {
				byte[] data = characteristic.getValue();
				parser.getArray(data, data.length);
			}
			LogUtil.dd(TAG,"Changed####"+characteristic.getUuid()
					+ Converter.byteArrayToHexString(characteristic.getValue()));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			LogUtil.dd(TAG,"onCharacteristicWrite()....");
			// Each write completion is first offered to the update engine, but only once
			// startUpdate has created it.
			if(airDfu != null)
				airDfu.dfuCharacteristicCtrl(gatt, characteristic);

			super.onCharacteristicWrite(gatt, characteristic, status);
			// A completed write on F1 calls ContinueSend so the stream can go on with its pending
			// output.
			if (UUID_AIR_DATA_F1.equals(characteristic.getUuid())) {
				outStream.ContinueSend();
			}
			LogUtil.dd(TAG,"Write####" + characteristic.getUuid() + "##"
					+ Converter.byteArrayToHexString(characteristic.getValue()));

		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			// Runs for every completed descriptor write. Once airDfu exists it also starts a DFU
			// packet. The stream and a new Parser are then rebuilt for mAddress, and if the
			// constructor throws, parser stays null and isConnected reports false.
			LogUtil.dd(TAG,"onDescriptorWrite()...." + airDfu);
			if (airDfu != null)
				airDfu.startDfuPacket(gatt);
			BluetoothGattCharacteristic gattCF1 = mBluetoothGattService
					.getCharacteristic(UUID_AIR_DATA_F1);
			outStream = new LEOutPutStream(mBluetoothGatt, gattCF1, false);
			try {
				LogUtil.ee(TAG,"onDescriptorWrite()... "+ "outStream = "+ outStream + ";mAddress =" + mAddress);

				parser = new Parser(outStream, AirBLEService.this, mAddress);
				LogUtil.ee(TAG,"onDescriptorWrite()...." + "parser = " + parser);
			} catch (Exception e) {
				parser = null;
				e.printStackTrace();
			}
			// The "mil.bt" broadcast with cmd 1 is sent even when building the Parser failed.
			Intent arg = new Intent("mil.bt");
			arg.putExtra("cmd", 1);
			LocalBroadcastManager.getInstance(AirBLEService.this)
			.sendBroadcast(arg);
			super.onDescriptorWrite(gatt, descriptor, status);
		}

	};

	/**
	 * Each advertisement from the saved address calls connect, and connect closes any existing
	 * gatt before it opens a new one.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (mAddress != null && device.getAddress().equals(mAddress)) {
				connect(mAddress);
			}
		}
	};

	/**
	 * Left-pads the hex form to four digits: 10 gives "000a", 200 gives "00c8", and 4095 gives
	 * "0fff". Values above 65535 come out with more than four digits.
	 */
	String tran(int id) {
		if (id < 16) {
			return "000" + Integer.toHexString(id);
		}
		if (id < 256) {
			return "00" + Integer.toHexString(id);
		}
		if (id >= 256 && id <= 4095) {
			return "0" + Integer.toHexString(id);
		} else {
			return "" + Integer.toHexString(id);
		}
	}

	private LocalBroadcastManager mLocalBroadcastManager = null;
	private BroadcastReceiver mLocalBroadcastReceiver = null;
	private String mAddress;

	/**
	 * mAddress is set before the checks, so a null or wrong-length value still replaces the saved
	 * address and then stops. Seventeen characters matches the colon-separated form
	 * "AA:BB:CC:DD:EE:FF".
	 */
	public void beginConnectLovefitDevice(String address) {
		LogUtil.ee(TAG, "--beginConnectLovefitDevice()  address = " + address);

		mAddress = address;
		if (address == null) {
			return;
		}

		if(address.length() != 17) {
			return;
		}
		LocalBroadcastManager localBroadManager  = LocalBroadcastManager.getInstance(GOApp.getCurrentApp());
		Intent intent = new Intent("BROADCAST_ACTION_LOVEFIT_BEGIN_SYNC_DATA");
		localBroadManager.sendBroadcast(intent);
		initialize();
		find2connect();
	}

	/**
	 * Does no work and always returns true.
	 */
	public boolean initialize() {

		return true;
	}
    /**连接当前保存的地址 连接失败时发送同步出错广播
     * */
    public void find2connect() {
    	// A null address does nothing and sends no error. A true result from connect only means
    	// connectGatt returned a handle, not that the link is up.
    	if (mAddress != null) {
			boolean connect = connect(mAddress);
			LogUtil.ee(TAG, "" + connect + "   connect result = " + connect);
			if (!connect) {
				LocalBroadcastManager localBroadManager  = LocalBroadcastManager.getInstance(GOApp.getCurrentApp());
				Intent intent = new Intent("BROADCAST_ACTION_LOVEFIT_SYNC_DATA_ERROR");
				localBroadManager.sendBroadcast(intent);
			}
		}
	}
    @Override
    public void onCreate() {
        // The adapter must be obtained here, because connect returns false while mBluetoothAdapter
        // is null.
        super.onCreate();
		registerLocalBroadcastReceiver();
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first, so no ring or notification broadcast reaches the link
        // while it is being torn down.
        unRegisterLocalBroadcastReceiver();
        disconnect();
        close();
        super.onDestroy();
    }

    /**
     * Lets in-process clients reach this instance directly and call its public methods.
     */
    public class LocalBinder extends Binder {
        public AirBLEService getService() {
            return AirBLEService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
    	// A bind whose intent carries an "address" extra starts a connection to that address
    	// straight away. This path skips the 17-character check that beginConnectLovefitDevice
    	// applies.
    	if(intent != null){
            mAddress = intent.getStringExtra("address");
            if(mAddress != null){
            	initialize();
    			find2connect();
            }
    	}
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private final IBinder mBinder = new LocalBinder();

    /**
     * Any existing handle is dropped first, with parser cleared so nothing writes to a closed
     * link. It connects with autoConnect set to false. getRemoteDevice throws
     * IllegalArgumentException for a malformed address.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        if (mBluetoothGatt != null) {
            parser = null;
            close();
        }
        mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        // Only requests the disconnect; the handle is closed later, in the STATE_DISCONNECTED
        // branch of the callback.
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * Releases the handle at once, without waiting for a disconnect callback.
     */
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
    }

    /**
     * Builds the update engine with the 1530 service IDs and starts it on the current gatt.
     * Exceptions are only printed. airDfu is never cleared afterwards, so later descriptor writes
     * also reach startDfuPacket.
     */
    public void startUpdate(String path) {
    	airDfu = new AirDfuAndroid(AirBLEService.this, AIR_FW_1530, AIR_FW_32, AIR_FW_31);
		try {
            airDfu.initDfu(path, mBluetoothGatt);
		} catch (Exception e) {
            e.printStackTrace();
		}
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns null while there is no open handle.
        if (mBluetoothGatt == null)
            return null;
        return mBluetoothGatt.getServices();
    }

	/**
	 * Closes the output stream first, then looks up the saved address on the default adapter and
	 * tears down the link through do_disconnectall.
	 */
	public void disconnectLast_all() {
		if (outStream != null) {
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (mAddress != null) {
			BluetoothDevice d = BluetoothAdapter.getDefaultAdapter()
					.getRemoteDevice(mAddress);
			LogUtil.ee(TAG, "连接断开 " + d + " mBluetoothGatt = "
					+ mBluetoothGatt);
			if (d != null) {
				do_disconnectall(d);
			}
		}

	}

	/**
	 * 断开连接时 关闭gatt
	 */
	public void do_disconnectall(BluetoothDevice device) {
		// Local state is cleared before the gatt is disconnected and closed at once. Every
		// exception is swallowed.
		try {
			do_disconnect(device);
			if (mBluetoothGatt != null) {
				mBluetoothGatt.disconnect();
				mBluetoothGatt.close();
				mBluetoothGatt = null;
				LogUtil.ee(TAG, "连接断开 success() "+ mBluetoothGatt);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 断开连接时
	 */
	public void do_disconnect(BluetoothDevice device) {
		// Only resets local state, which makes isConnected false straight away.
		mConnectionState = STATE_DISCONNECTED;
		parser = null;
	}
	
	/**
	 * Like the other wrappers below, this is ignored with no error while parser is null.
	 */
	public void setTime(Calendar calendar){
		if (parser != null) {
			parser.setTime(calendar);
		}
	}
	public void setTime(int hour,int min,int sec){
		if (parser != null) {
			parser.setTime(hour, min, sec);
		}
	}

	/**
	 * Returns true when the request was handed to the parser, not when the device has answered it.
	 */
	public boolean getSpData() {

		LogUtil.ee(TAG, "getSpData() ---" + parser);
		boolean send_success = false;
		if (parser != null) {
			parser.getSpData();
			send_success = true;
		}
		return send_success;
	}

	public boolean isConnected() {
		boolean result = false;
		// Readiness is judged by parser, not by mConnectionState, because parser exists only after
		// notifications are on and the stream is built.
		if (parser != null) {//这个状态才是正式可以传输数据的
			result = true;
		}
		return result;
	}

	/**16进制表示的字符串转换为字节数组
	 * @param hexString
	 *            16进制表示的字符串
	 * @return byte[] 字节数组
	 */
	public static byte[] strToBytes(String hexString) {
		if (hexString == null || hexString.length() == 0 || hexString.length() % 2 != 0) {
			return null;
		}
		byte[] b = new byte[hexString.length() / 2];
		StringBuffer tmp = new StringBuffer(hexString);
		for (int i = 0; i < tmp.length() - 1; i += 2) {
			String sub = hexString.substring(i, i + 2);
			b[i / 2] = (byte) Integer.parseInt(sub, 16);
		}
		return b;
	}

	public void readDeviceConfig() {
		if (parser != null) {
			parser.readConfig();
		}
	}
	public void setHZAir(boolean on){
		if (parser != null) {
			parser.setHZAir(on);
		}
	}

	public void sendCallInWithNumber(String message){
		if (parser != null) {
			try {
				// Sends the given text with a fixed Chinese label. SendCallIncome sends the same
				// label.
				parser.SendPhoneCall(message, "来电呼入");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	public void SendCallIncome(String number){
		if (parser != null) {
			try {
				parser.SendPhoneCall(number, "来电呼入");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void sendCallOut(){
		if (parser != null) {
			// Passed straight to the parser's call-end command; nothing is sent while parser is
			// null.
			parser.SendCallEnd();
		}
	}
	public void sendMsg(){
		if (parser != null) {
			parser.SendMsgIncome();
		}
	}

	public void SendDisplaySet(int light, int min) {
		if (parser != null) {
			parser.sendAirDisplay(light, min);
		}
	}

	public void SendViPressSet(boolean viPress) {
		if (parser != null) {
			parser.sendPressVibrate(viPress);
		}
	}

	public void GetSleep() {
		if (parser != null) {
			parser.SendGetSleep();
		}
	}
	/**
	 * Sends only when both title and message are non-empty. Exceptions from the parser are
	 * printed, not rethrown.
	 */
	public void AppNotification(String title,String msg){
		
		if (parser == null) {
			return;
		}
		if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(msg)){
			try {
				parser.SendNotification(title, msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	public void SendVibrateSet(boolean sn) {

		if (parser != null) {
			parser.setVibrateEn(sn);

		}
	}

	/**
	 * The array, content and id are passed to the parser without any checks.
	 */
	public void setAlarm(int[] te,String content,String alarm_id) {

		if (parser != null) {
			parser.setAlarm(te,content,alarm_id);
		}
	}

	public void SendStepLenSet(int sn) {

		if (parser != null) {
			parser.setStepLen(sn);
		}
	}

	public void closeService() {
		// Stopping the service runs onDestroy, which unregisters the receiver and closes the link.
		stopSelf();
	}

	/**
	 * Listens for four local actions and forwards each one to the matching device command.
	 */
	private void registerLocalBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_ACTION_TING_UP);
		filter.addAction(BROADCAST_ACTION_TING_DOWN);
		filter.addAction(BROADCAST_ACTION_SYS_NOTIFY);
		filter.addAction("sms_up");
		mLocalBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.ee("getAction", "====[" + intent.getAction() + "]-----" + isConnected());
				// If this preference check returns false, every action is ignored.
				if (!GOApp.getPreferenceManager().getLoveFItManage(false)) {
					return;
				}
				// ring_up sends the incoming call with INTENT_MESSAGE, and ring_down sends call
				// end. sys_notify and sms_up both send INTENT_TITLE and INTENT_MESSAGE as a
				// notification.
				if (intent.getAction().equals(BROADCAST_ACTION_TING_UP)) {
					SendCallIncome(intent.getStringExtra(INTENT_MESSAGE));
				} else if (intent.getAction().equals(BROADCAST_ACTION_TING_DOWN)) {
					sendCallOut();
				} else if (intent.getAction().equals(BROADCAST_ACTION_SYS_NOTIFY) || intent.getAction().equals("sms_up")) {
					AppNotification(intent.getStringExtra(INTENT_TITLE),intent.getStringExtra(INTENT_MESSAGE));
				}
			}
		};
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, filter);
	}

	private void unRegisterLocalBroadcastReceiver() {
		// Both fields are null if registration never ran, so unregistering is skipped.
		if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
		}
	}

	public void find2connectWait() {

	}
}
