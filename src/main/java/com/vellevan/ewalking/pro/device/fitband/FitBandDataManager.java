/*
 * Runs a step-data sync with the band over BLE and parses what it sends back. initDevice stores
 * the service, the characteristics and the listener, then sends either a bond command or a time
 * query. processData is fed every notification and dispatches on the reply text. The time reply
 * decides whether the device data is cleared, the clock is set, or the total-step query and block
 * requests go out. Split AT+DATA headers and 20-byte payload packets are reassembled in shared
 * fields, and each completed block is decoded into a per-day map that reaches the listener when a
 * header reports zero bytes. sendAppNotify separately encodes a title and message as a hex frame
 * for the notify characteristic.
 */
package com.vellevan.ewalking.pro.device.fitband;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import totem.util.LogUtil;

/**
 * <p>Fit Band process data manager ; </p>
 * <p>
 * <br/>---------------------------</p>
 */
public class FitBandDataManager {


    /**
     * Prefix of every string returned by processAtDataByBytes, followed by the decoded records.
     */
    public static final String AT_DATA_END = "AT_DATA_END";


    /**
     * Prefix of the first part of a data-block header; the rest of the header arrives in the next
     * notification.
     */
    public static final String AT_DATA_BEGIN = "AT+DATA:";


    /**
     * Returned by processData while a header or a block is still only partly received.
     */
    public static final String AT_DATA_ING = "AT_DATA_ING";


    public static final String TAG = "GoBluetoothLeService";


    /**
     * data coming state // 数据是否是头部标识和数据分开发送状态
     */
    private boolean isDataComingState = false;


    /**
     * bluetooth le service
     */
    private GoBluetoothLeService mGoBluetoothLeService;


    /**
     * bluetooth characteristic write
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;


    /**
     * data coming buffer
     */
    private byte[] tempDataComingArray = null;


    /**
     * data coming array index
     */
    private int tempDataComingLength = 0;


    /**
     * header start received, waiting for the rest of the header
     */
    private boolean mHeaderComingOver = false;


    /**
     * data coming header
     */
    private String dataComingHeader = "";


    /**
     * data coming header for count bytes
     */
    private int mHeaderTotalCount = 0;


    /**
     * process data result
     */
    private StringBuffer mDataResultSb = new StringBuffer("");


    /**
     * process data result
     */
    private Map<String, Integer> mDataResultMap = new HashMap<>();


    /**
     * current day step count
     */
    private int mCurrentDayCalcTotalCount;


    /**
     * bluetooth characteristic
     */
    private BluetoothGattCharacteristic mWriteNotifyCharacteristic;


    /**
     * Created on first use by getInstance; every caller shares this object, so all reassembly
     * state and results are shared too.
     */
    private static FitBandDataManager fitBandDataManager;


    /**
     * Set by initDevice; processData reports bond results and finished step data through it.
     */
    private FitBandProcessDataResultListener mListener;


    /**
     * onDataSuccess receives mDataResultMap itself, which is cleared right after the call returns,
     * so a listener must copy the map to keep it.
     */
    public interface FitBandProcessDataResultListener {


        /**
         * 成功返回数据集
         *
         * @param lastDayData 每天的步数数据
         */
        void onDataSuccess(Map<String, Integer> lastDayData);


        /**
         * 同步数据失败
         *
         * @param errorCode 错误码
         */
        void onError(int errorCode);


        /**
         * 按键绑定设备回调监听
         *
         * @param isOk 结果
         */
        void onBondState(boolean isOk);
    }




    /**
     * Lazily creates the single instance; a later call never resets the state of an earlier sync.
     */
    public static FitBandDataManager getInstance() {
        if (fitBandDataManager == null) {
            fitBandDataManager = new FitBandDataManager();
        }
        return fitBandDataManager;
    }




    /**
     * The service, the write characteristic and the listener are required;
     * writeNotifyCharacteristic may be null because only sendAppNotify uses it. If a required one
     * is null, a restart broadcast is sent and the fields from any earlier init are kept.
     */
    public void initDevice(GoBluetoothLeService goBluetoothLeService,
                           BluetoothGattCharacteristic characteristic,
                           BluetoothGattCharacteristic writeNotifyCharacteristic,
                           boolean isBondSuccess,
                           FitBandProcessDataResultListener listener) {
        if (goBluetoothLeService == null || characteristic == null || listener == null) {
            Log.d(TAG, "init error ....." + goBluetoothLeService + " " + characteristic + " " + writeNotifyCharacteristic);
            LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(new Intent("BROADCAST_ACTION_RESTART_FIT_BAND_SERVICE"));
            return;
        }
        // The begin-sync broadcast is sent before the fields are assigned.
        LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(new Intent("BROADCAST_ACTION_LOVEFIT_BEGIN_SYNC_DATA"));
        this.mGoBluetoothLeService = goBluetoothLeService;
        this.mWriteCharacteristic = characteristic;
        this.mListener = listener;
        this.mWriteNotifyCharacteristic = writeNotifyCharacteristic;
        Log.d(TAG, "init success begin bond...");
        // When already bonded, the time query (type 2) is sent, and its reply drives the rest of
        // the sync in processData. Otherwise the bond command (type 0) is sent, and its reply only
        // reaches onBondState.
        if (isBondSuccess) {
            sendAnyCommand("", 2, 0);
        } else {
            sendAnyCommand("", 0, 0);
        }
    }




    /**
     * 发送任意指令
     *
     * @param command            特殊指令字符串
     * @param commandType        指令类型,0 绑定设备，1 查询总步数，2 查询时间，3 设置时间，4 请求分块或全部数据，5 清空数据
     * @param atDataBlockIndex   请求第几块,默认传0
     */
    private void sendAnyCommand(String command, int commandType, final int atDataBlockIndex) {
        // Before initDevice succeeds, every command is dropped with only a log line.
        if (null == mWriteCharacteristic || null == mGoBluetoothLeService) {
            Log.d(TAG, "sendAnyCommand() params error.");
            return;
        }
        if (commandType == 0) {
            mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, FitBandCommandDefine.SET_BOND_DEVICE);
        } else if (commandType == 1) {
            mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, FitBandCommandDefine.QUERY_STEP_TOTAL);
        } else if (commandType == 2) {
            mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, FitBandCommandDefine.QUERY_TIME);
        } else if (commandType == 3) {
            // Builds AT+DT= plus the TimeUtil time string with the 8-hour offset, then
            // SET_TIME_SUFFIX and the line ending.
            StringBuffer sb = new StringBuffer(FitBandCommandDefine.SET_TIME_PREFIX);
            sb.append(TimeUtil.getTime5Back8Hour(FitBandCommandDefine.EAST_8_SECOND)).append(FitBandCommandDefine.SET_TIME_SUFFIX).append(FitBandCommandDefine.SERVICE_SUFFIX);
            mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, sb.toString());
        } else if (commandType == 4) {
            // Later blocks are requested after 500 ms. For block 0 the store command goes out
            // first and the data request waits 2000 ms.
            int delayTime = 500;
            if (atDataBlockIndex == 0) {
                mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, FitBandCommandDefine.SYNC_DATA_BEFORE);
                delayTime = 2000;
            }
            // new Handler() binds to the calling thread's Looper, so this path must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringBuffer sb = new StringBuffer(FitBandCommandDefine.SYNC_DATA_PREFIX);
                    sb.append(atDataBlockIndex).append(FitBandCommandDefine.SERVICE_SUFFIX);
                    mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, sb.toString());
                }
            }, delayTime);
        } else if (commandType == 5) {
            // The two clear commands are written back to back, then the clock is set. No step
            // query or block request follows from this branch.
            mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, FitBandCommandDefine.CLEAR_DATA_PACE);
            mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, FitBandCommandDefine.CLEAR_DATA_INFO);
            this.sendAnyCommand("", 3, 0);
        } else {

            // Any other type writes the given command string unchanged.
            mGoBluetoothLeService.writeCharacteristicData(mWriteCharacteristic, command);
        }
    }




    /**
     * 初始化指令
     */
    private void initCommands(boolean isAlsoSetTime) {
        // Order: optionally set the clock, query the total steps at once, then request block 0
        // after 1000 ms. Because type 4 adds 2000 ms for block 0, AT+DATA=0 goes out about 3000 ms
        // after this call.
        if (isAlsoSetTime) {
            this.sendAnyCommand("", 3, 0);//set time.
        }
        this.sendAnyCommand("", 1, 0);//query total step
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendAnyCommand("", 4, 0);//last to request step data.
            }
        }, 1000);
    }




    /**
     * 清空分开发送数据的状态信息
     */
    public void clearComingDataState() {
        // Resets the header and buffer state, and also drops the step results gathered so far and
        // the cached notify frame. processData calls it when a block size is invalid.
        isDataComingState = false;
        tempDataComingArray = null;
        tempDataComingLength = 0;
        mHeaderComingOver = false;
        dataComingHeader = "";
        mHeaderTotalCount = 0;
        mDataResultSb.setLength(0);
        mDataResultMap.clear();
        mNotifyMsgTemp = null;
    }




    /**
     * process fit band data
     */
    public String processData(byte[] data) {
        if (data == null) {
            return null;
        }
        // Decodes with the platform default charset and uppercases, so lowercase replies still
        // match the constants.
        String coming = new String(data);
        coming = coming.toUpperCase();
        Log.w(TAG, "-------------------blue dataStr------------------ " + coming.replace(FitBandCommandDefine.SERVICE_SUFFIX, ""));
        // An exact 16\r\n reply is returned as the success sign.
        if (coming == null || coming.equals(FitBandCommandDefine.SUCCESS_SIGN)) {
            Log.d(TAG, "sync success sign . " + coming);
            return FitBandCommandDefine.SUCCESS_SIGN;
        }
        // Matches any reply contained in COMMAND_OTHER, so a fragment such as NT+ is also returned
        // unchanged here.
        if (FitBandCommandDefine.COMMAND_OTHER.contains(coming)) {
            Log.d(TAG, "other commands response." + coming);
            return coming;
        }
        // Expects a 17-character reply. The six characters after AT+DT: are compared with
        // getTime11Back8Hour; a mismatch clears the device data. Otherwise the ten characters
        // after the prefix are compared with getTime12Back8Hour; a mismatch means the clock is set
        // before syncing. This branch does not return, so the reply falls through to the checks
        // below.
        if (coming.contains(FitBandCommandDefine.QUERY_TIME_PREFIX) && coming.length() == 17) {
            String hour = coming.substring(6, 12);
            String min = coming.substring(6, 16);
            if (TimeUtil.getTime11Back8Hour(FitBandCommandDefine.EAST_8_SECOND).equals(hour)) {
                if (TimeUtil.getTime12Back8Hour(FitBandCommandDefine.EAST_8_SECOND).equals(min)) {
                    Log.d(TAG, "同一分钟，时间OK");
                    this.initCommands(false);
                } else {
                    Log.d(TAG, "不同一分钟，时间设置" + TimeUtil.getTime12Back8Hour(FitBandCommandDefine.EAST_8_SECOND) + " = " + min);
                    this.initCommands(true);
                }
            } else {
                Log.d(TAG, "不是同一天，清空数据" + TimeUtil.getTime11Back8Hour(FitBandCommandDefine.EAST_8_SECOND) + " = " + hour);
                this.sendAnyCommand("", 5, 0);
            }
        } else if (coming.equals(FitBandCommandDefine.QUERY_TIME_END)) {
            Log.d(TAG, "commands query time second end " + coming);
            return coming;
        }
        // These exact replies are returned unchanged and start no further command.
        if (coming.equals(FitBandCommandDefine.SET_TIME_OK)) {
            Log.d(TAG, "sync time success " + coming);
            return coming;
        } else if (coming.equals(FitBandCommandDefine.SET_TIME_ERROR)) {
            Log.d(TAG, "sync time error " + coming);
            return coming;
        } else if (coming.equals(FitBandCommandDefine.SYNC_DATA_BEFORE_ERROR)) {
            Log.d(TAG, "before send data error");
            return coming;
        } else if (coming.equals(FitBandCommandDefine.SYNC_DATA_BEFORE_OK)) {
            Log.d(TAG, "before send data success");
            return coming;
        } else if (coming.equals(FitBandCommandDefine.QUERY_STEP_TOTAL_ERROR)) {
            Log.d(TAG, "total step error ");
            return coming;
        } else if (coming.contains(FitBandCommandDefine.QUERY_STEP_TOTAL_SUCCESS)) {
            String totalStep = coming.replace(FitBandCommandDefine.SERVICE_SUFFIX, "");
            totalStep = totalStep.replace(FitBandCommandDefine.QUERY_STEP_TOTAL_SUCCESS, "");
            int currentTotalStepCount;
            try {
                currentTotalStepCount = Integer.parseInt(totalStep);
            } catch (NumberFormatException e) {
                Log.d(TAG, "total step error ");
                return coming;
            }
            // Keyed by TimeUtil.getTime6(). processAtDataByBytes never writes records equal to
            // that key, so today's entry stays the device total.
            mDataResultMap.put(TimeUtil.getTime6(), currentTotalStepCount);
            Log.d(TAG, "total step success " + currentTotalStepCount);
            return coming;
        } else if (coming.equals(FitBandCommandDefine.SET_BOND_DEVICE_OK)) {
            if (mListener != null) {
                mListener.onBondState(true);
            }
            Log.d(TAG, "bond success ...");
            return coming;
        } else if (coming.equals(FitBandCommandDefine.SET_BOND_DEVICE_ERROR)) {
            Log.d(TAG, "bond error ...");
            if (mListener != null) {
                mListener.onBondState(false);
            }
            return coming;
        } else if (coming.startsWith(AT_DATA_BEGIN)) {
            dataComingHeader = coming.replace(AT_DATA_BEGIN, "");
            mHeaderComingOver = true;
            return AT_DATA_ING;
        } else if (mHeaderComingOver) {//end
            // The joined header must split into exactly 7 comma fields. Otherwise it is discarded,
            // mHeaderComingOver stays true so the next unmatched packet starts a new header, and
            // null is returned.
            dataComingHeader += coming.replace(FitBandCommandDefine.SERVICE_SUFFIX, "");
            String info = dataComingHeader;
            mHeaderComingOver = false;
            isDataComingState = true;
            tempDataComingArray = null;
            String[] header = info.split(",");
            if (header.length != 7) {
                dataComingHeader = "";
                mHeaderComingOver = true;
                isDataComingState = false;
                Log.d("GoBluetoothLeService", "其他命令吧..");

                return null;
            }
            // Field 1 is the block's byte count; a non-numeric value yields -1 and takes the same
            // discard path.
            int headerCount = parseHeaderValue(header[1]);
            if (headerCount < 0) {
                dataComingHeader = "";
                mHeaderComingOver = true;
                isDataComingState = false;
                Log.d(TAG, "at+dataStr header error ");
                return null;
            }
            tempDataComingLength = 0;
            // A byte count of 0 ends the sync: the map goes to the listener and is then cleared,
            // and today's summed count is reset.
            if (header != null && header.length == 7 && headerCount == 0) {

                Log.d(TAG, "返回数据，结束清空数据信息");
                Log.d(TAG, "详细数据：" + mDataResultSb.toString());
                mDataResultSb.setLength(0);
                if (mListener != null) {
                    mListener.onDataSuccess(mDataResultMap);
                }
                mDataResultMap.clear();
                dataComingHeader = "";
                mHeaderComingOver = true;
                isDataComingState = false;
                mCurrentDayCalcTotalCount = 0;
                return "end...";
            }
            // Rounds the count up to a multiple of 120. For example, 250 gives (250 / 120 + 1) *
            // 120 = 360, and 240 stays 240. The buffer is then filled by 20-byte packets: 18 of
            // them for 360.
            int size = 0;
            if (header != null && header.length == 7) {
                mHeaderTotalCount = headerCount;
                if (mHeaderTotalCount != 0) {
                    // buffer size rounded up to a multiple of 120 bytes
                    size = mHeaderTotalCount;
                    if (mHeaderTotalCount % 120 != 0) {
                        size = (mHeaderTotalCount / 120 + 1) * 120;
                    }
                    // Only reached when the rounding overflows int; for example, a count of
                    // Integer.MAX_VALUE gives 17895698 * 120, which wraps negative.
                    if (size <= 0) {
                        this.clearComingDataState();
                        Log.d(TAG, "at+dataStr header error ");
                        return null;
                    }
                    tempDataComingArray = new byte[size];
                } else {
                    this.clearComingDataState();
                    Log.d(TAG, "at+dataStr header count = 0 ... end ... ");
                    return AT_DATA_ING;
                }
            } else {
                Log.d(TAG, "at+dataStr header error ");
            }
            Log.d(TAG, "at+dataStr header = " + info + "; header byte count = " + header[1] + "; size = " + size);
            return AT_DATA_ING;
        } else if (isDataComingState && data.length == 20) {//process data.
            try {
                // A failed copy is only logged, and the length still advances by 20.
                System.arraycopy(data, 0, tempDataComingArray, tempDataComingLength, data.length);
            } catch (Exception e) {
                LogUtil.ee(TAG, "System array copy error !");
            }
            tempDataComingLength = tempDataComingLength + data.length;
            // Decoding waits until the padded buffer is exactly full. Header field 0 is the data
            // type, field 3 the current block and field 4 the block total. With fields 3 = 2 and 4
            // = 5, block 3 is requested next; when the current block equals the total, no request
            // is sent from here.
            if (tempDataComingLength == tempDataComingArray.length) {
                Log.d(TAG, "at+dat end  ... " + tempDataComingLength);
                String info = dataComingHeader;
                String header[] = info.split(",");
                if (header.length != 7) {
                    Log.d(TAG, "header error");
                    return null;
                }
                //type: 0 daily movement data, otherwise sleep / heart rate data
                int typeDailyMovement = parseHeaderValue(header[0]);
                int sumCount = parseHeaderValue(header[4]);
                int blockChangeCurrentIndex = parseHeaderValue(header[3]);
                if (typeDailyMovement < 0 || sumCount < 0 || blockChangeCurrentIndex < 0) {
                    Log.d(TAG, "header error");
                    return null;
                }
                String resultStr = null;
                if (typeDailyMovement == 0) {
                    resultStr = processAtDataByBytes(tempDataComingArray, mHeaderTotalCount);
                    mDataResultSb.append(resultStr);
                } else {
                    Log.d(TAG, "睡眠心跳数据 type = " + typeDailyMovement);
                }
                if (blockChangeCurrentIndex < sumCount) {
                    sendAnyCommand("", 4, blockChangeCurrentIndex + 1);
                }
                Log.d(TAG, "at+dataStr coming dataStr result =   " + resultStr);
                // Returns the decoded record string, or null when the block type is not 0.
                return resultStr;
            }
            Log.d(TAG, "at+dataStr coming dataStr length =   " + tempDataComingLength);
            return AT_DATA_ING;
        }
        return coming;
    }




    /**
     * 解析返回的步数数据
     */
    private String processAtDataByBytes(byte[] temp, int headerTotalByteCount) {
        // Each 6-byte record is read as 48 bits: 3 bits of type, 29 bits of seconds after
        // FB_TIME_BEGIN, and 16 bits of steps. The substring indices require ByteToBinary to
        // return one 0 or 1 character per bit.
        StringBuffer sb = new StringBuffer(AT_DATA_END);
        if (null == temp) {
            return sb.toString();
        }
        // Slots are counted over the padded buffer. The loop stops early only when the byte count
        // is a multiple of 6: a count of 300 fills a 360-byte buffer, which has 60 slots, and
        // decoding stops after 50.
        int maxCount = (temp.length / 6);
        byte[] bytes = new byte[6];
        for (int i = 0; i < maxCount; i++) {
            if ((i * 6) == headerTotalByteCount) {
                break;
            }
            System.arraycopy(temp, i * 6, bytes, 0, 6);
            String binaryStr = ByteToBinary.getBinaryStrFromByteArr(bytes);
            String timeStr = binaryStr.substring(3, 3 + 29);
            // A 29-bit value of 100 becomes 1262304100 seconds once FB_TIME_BEGIN is added.
            long second = Long.valueOf(timeStr, 2);
            second = second + FitBandCommandDefine.FB_TIME_BEGIN;
            String typeStr = binaryStr.substring(0, 3);
            int type = Integer.valueOf(typeStr, 2);
            sb.append(type + ",");
            sb.append(secondsToTime(second) + ",");
            String stepinfo = binaryStr.substring(3 + 29, 3 + 29 + 16);
            int step = Integer.valueOf(stepinfo, 2);
            sb.append(step + ";");
            Log.d(TAG, "at+data 6 bytes =   " + sb.toString());
            // The day key is yyyyMMdd in the device's default time zone and is compared with
            // TimeUtil.getTime6().
            String dataExceptionTime = secondsToTime1(second);
            String currentTime = TimeUtil.getTime6();
            // Records with zero steps, more than 2000 steps, or a day outside
            // TimeUtil.getLast7DayStr() are kept in the log string but left out of the map.
            if (isHasExceptionData(dataExceptionTime, step)) {//数据不正常，则不进行复制
                Log.d(TAG, "data exception =   " + dataExceptionTime + "; step = " + step);
                continue;
            }
            // Records for today are summed into mCurrentDayCalcTotalCount instead of the map.
            if (dataExceptionTime.equals(currentTime)) {//如果是当天的数据，则计算当天数据
                mCurrentDayCalcTotalCount = mCurrentDayCalcTotalCount + step;
                continue;
            }
            // Several records on the same day add up, so two records of 300 and 450 give 750.
            if (mDataResultMap.containsKey(dataExceptionTime)) {//说明已经存在当天的数据,则进行追加
                int last = mDataResultMap.get(dataExceptionTime);
                mDataResultMap.put(dataExceptionTime, last + step);
            } else {
                mDataResultMap.put(dataExceptionTime, step);
            }
        }
        return sb.toString();
    }


    /**
     * Returns -1 for non-numeric text. A negative number such as -5 parses as -5, and callers
     * reject any negative value as a header error.
     */
    private int parseHeaderValue(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }


    /**
     * The argument is in seconds despite its name; it is multiplied by 1000 for Date and formatted
     * in the default time zone.
     */
    private String secondsToTime(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(ms * 1000));
        return time;
    }


    private String secondsToTime1(long ms) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String time = format.format(new Date(ms * 1000));
        return time;
    }


    /**
     * True means the record is rejected: a null day, zero or more than 2000 steps, or a day not in
     * the last-7-day string.
     */
    private boolean isHasExceptionData(String date, int step) {
        return (date == null || step == 0 || step > 2000 || !TimeUtil.getLast7DayStr().contains(date));
    }


    /*************************
     *************************
     消息推送部分.
     ************************
     ************************
     */
    private String mNotifyMsgTemp = null;


    /**
     * send app notify(such as qq wechat etc)
     *
     * @param msgIntent GO Message intent
     */
    public void sendAppNotify(Intent msgIntent) {
        // Requires a successful initDevice with a non-null notify characteristic; otherwise the
        // message is dropped with a log line.
        if (msgIntent == null || mWriteNotifyCharacteristic == null || mGoBluetoothLeService == null) {
            LogUtil.ee("GOPhoneReceiver", "notify intent is null  =" + mWriteNotifyCharacteristic);
            return;
        }
        // Frame layout as hex text: abcd, a total-length byte, 06, the title bytes, 01, 20, a
        // message-length byte, then the message bytes.
        StringBuffer sb = new StringBuffer("abcd");
        String title = msgIntent.getStringExtra("intent_title");
        String message = msgIntent.getStringExtra("intent_message");
        if (message == null || title == null) {
            LogUtil.ee("GOPhoneReceiver", "title or msg intent is null");
            return;
        }
        // Messages longer than 20 characters are cut to their first 19 characters.
        if (message.length() > 20) {
            message = message.substring(0, 19);
        }
        // The total counts the title bytes, 4 fixed bytes and the message bytes. A 2-byte title
        // and a 2-byte message give 8, written as 08.
        int allLength = title.getBytes().length + 1 + 1 + 1 + 1 + message.getBytes().length;
        sb.append(int2HexStr(allLength) + "06" + str2HexStr(title).replace(" ", ""));
        sb.append("0120");
        sb.append(int2HexStr(message.getBytes().length));
        sb.append(str2HexStr(message).replace(" ", ""));
        if (mWriteNotifyCharacteristic != null) {
            String msgAtBle = sb.toString();
            if (mNotifyMsgTemp != null) {
                mNotifyMsgTemp.equals(msgAtBle);
            }
            // Remembers the last frame sent; clearComingDataState resets it to null.
            mNotifyMsgTemp = msgAtBle;
            // The hex text is converted back to raw bytes before the write.
            mGoBluetoothLeService.writeCharacteristicByByteData(mWriteNotifyCharacteristic, hexStringToBytes(msgAtBle));
        }
        LogUtil.ee("GOPhoneReceiver", "普通字符串 = " + sb.toString());
    }


    /**
     * Produces lowercase hex, zero-padded only to two digits: 10 becomes 0a, while 300 becomes 12c
     * and so takes three characters in a frame.
     */
    public static String int2HexStr(int s) {
        String str = Integer.toHexString(s);
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }


    /**
     * Encodes the default-charset bytes as uppercase hex pairs separated by spaces, so A becomes
     * 41; callers strip the spaces.
     */
    public static String str2HexStr(String str) {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
            sb.append(' ');
        }
        return sb.toString().trim();
    }


    /**
     * Uppercases first, so the lowercase output of int2HexStr maps correctly. Empty or null input
     * returns null, and an odd trailing character is dropped.
     */
    private byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Each pair is combined high nibble first, so 0A becomes the byte 10.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * The digit's position in the hex alphabet; any other character gives -1.
     */
    private byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }




}
