/*
 * Holds the GATT UUID strings and the text commands and replies the band exchanges over them.
 * FitBandDataManager writes the command constants and compares notification text against the reply
 * constants. Most replies end in SERVICE_SUFFIX, so exact comparisons need the full line ending.
 */
package com.vellevan.ewalking.pro.device.fitband;

import java.util.UUID;

/**
 * <p>FitBand蓝牙手环。</p>
 * <p>FitBand service UUID define.
 * <br/>----------------------------------.</p> */
public class FitBandCommandDefine {

    /**
     * Service and characteristic UUIDs are kept as text here; only CCC is parsed into a UUID
     * object.
     */
    public static final String GATT_SERVICE_190A_UUID  = "0000190a-0000-1000-8000-00805f9b34fb";
    public static final String GATT_SERVICE_190A_NOTIFY_UUID = "00000002-0000-1000-8000-00805f9b34fb";
    public static final String GATT_SERVICE_190A_WRITE_UUID  = "00000001-0000-1000-8000-00805f9b34fb";

    public static final String GATT_SERVICE_190C_WRITE_UUID  = "00000005-0000-1000-8000-00805f9b34fb";


    /**
     * 2010年1月1日 00:00:00 (UTC) 的时间戳
     * */
    public static final long FB_TIME_BEGIN = 1262304000L;


    /**
     * 时间戳，东8区，加8小时时间差
     * */
    public static final long EAST_8_SECOND = 28800000L;


    /**
     * Line ending appended to commands that are built at runtime, and stripped from replies before
     * numbers are parsed.
     */
    public static final String SERVICE_SUFFIX = "\r\n";


    public static final String SUCCESS_SIGN = "16\r\n";


    /**
     * Holds two replies in one string: processData treats any reply that is a substring of it,
     * such as NT+BEEP\r\n, as a known response.
     */
    public static final String COMMAND_OTHER = "NT+SLEEP\r\n,NT+BEEP\r\n";


    public static final String CLEAR_DATA_PACE = "AT+PACE=0\r\n";


    public static final String CLEAR_DATA_INFO = "AT+DATA=100\r\n";


    public static final String QUERY_TIME = "AT+DT\r\n";


    public static final String QUERY_TIME_PREFIX = "AT+DT:";


    public static final String QUERY_TIME_SUFFIX = ",1480\r\n";


    public static final String QUERY_TIME_END = "1480\r\n";


    public static final String SYNC_DATA_BEFORE = "AT+STEPSTORE\r\n";


    public static final String SYNC_DATA_BEFORE_OK = "AT+STEPSTORE:OK\r\n";


    public static final String SYNC_DATA_BEFORE_ERROR = "AT+STEPSTORE:ERR\r\n";


    /**
     * Followed by the block index and SERVICE_SUFFIX, so block 2 is requested as AT+DATA=2\r\n.
     */
    public static final String SYNC_DATA_PREFIX = "AT+DATA=";


    public static final String QUERY_STEP_TOTAL = "AT+PACE\r\n";


    public static final String QUERY_STEP_TOTAL_ERROR = "AT+PACE:ERR\r\n";


    /**
     * A prefix only, so replies are matched with contains; the exact error reply is checked before
     * this one.
     */
    public static final String QUERY_STEP_TOTAL_SUCCESS = "AT+PACE:";


    public static final String SET_TIME_PREFIX = "AT+DT=";


    /**
     * Has no line ending; sendAnyCommand appends SERVICE_SUFFIX after it.
     */
    public static final String SET_TIME_SUFFIX = ",1480";


    public static final String SET_TIME_OK = "AT+DT:OK\r\n";


    public static final String SET_TIME_ERROR = "AT+DT:ERR\r\n";


    public static final String SERVICE_190B_QUERY_SN = "AT+SN\r\n";


    public static final String SET_BOND_DEVICE = "AT+BOND\r\n";


    public static final String SET_BOND_DEVICE_OK = "AT+BOND:OK\r\n";


    public static final String SET_BOND_DEVICE_ERROR = "AT+BOND:ERR\r\n";


    /**
     * The standard Bluetooth client characteristic configuration descriptor UUID.
     */
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

}
