// Replacement for the band library's missing classes (com.drariro.air.ble): only the members this app calls.
package com.drariro.air.ble;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Builds the packets Parser writes, in the frame Parser reads: bytes 0-5 header (left 0 here),
 * 6-7 total length (big-endian), 8 type, 9 sub-type, then the payload and 2 check bytes that
 * Parser's native encrypt() fills in. Settings are written as type 0x9e sub-type 0 with records
 * "0x9e, id, length, value...", the form parseSettings reads back and whose id the band echoes.
 */
class ComposePacket {
    private static final int TYPE_REPLY = 0x01;
    private static final int TYPE_NOTIFY = 0x03;
    private static final int TYPE_TIME = 0x04;
    private static final int TYPE_DATA = 0x08;
    private static final int TYPE_SETTINGS = 0x9e;

    private static final int ID_STEP_LEN = 0x04;
    private static final int ID_VIBRATE = 0x05;
    private static final int ID_ALARM = 0x07;
    private static final int ID_DISPLAY = 0x0d;
    private static final int ID_ANTI_LOST = 0x10;
    private static final int ID_SIT_LONG = 0x11;
    private static final int ID_WEEKDAYS = 0x23;
    private static final int ID_PRESS_VIBRATE = 0x25;

    private static final int MAX_TEXT = 30;

    private final Parser parser;
    /** Record 0x0d is sent whole: two display values, then the lift-wrist byte. */
    private final byte[] display = {0, (byte) MilPreference.ZH_CN, 0};

    /** ctx is not needed to build packets. */
    ComposePacket(Context ctx, Parser parser) {
        this.parser = parser;
    }

    private byte[] packet(int type, int sub, byte... payload) {
        int length = 10 + payload.length + 2;
        byte[] p = new byte[length];
        p[6] = (byte) (length >> 8);
        p[7] = (byte) length;
        p[8] = (byte) type;
        p[9] = (byte) sub;
        System.arraycopy(payload, 0, p, 10, payload.length);
        return parser.encrypt(p);
    }

    private byte[] setting(int id, byte... value) {
        byte[] record = new byte[3 + value.length];
        record[0] = (byte) TYPE_SETTINGS;
        record[1] = (byte) id;
        record[2] = (byte) value.length;
        System.arraycopy(value, 0, record, 3, value.length);
        return packet(TYPE_SETTINGS, 0, record);
    }

    private static byte bool(boolean b) {
        return (byte) (b ? 1 : 0);
    }

    /** Length-prefixed UTF-8, at most MAX_TEXT characters. */
    private static void text(ByteArrayOutputStream out, String s) {
        String t = s == null ? "" : s.length() > MAX_TEXT ? s.substring(0, MAX_TEXT) : s;
        byte[] b = t.getBytes(StandardCharsets.UTF_8);
        out.write(b.length);
        out.write(b, 0, b.length);
    }

    private byte[] notify(int sub, String first, String second) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        text(out, first);
        text(out, second);
        return packet(TYPE_NOTIFY, sub, out.toByteArray());
    }

    /** Weekday flags "a-b-c-d-e-f-g" to the byte parseSettings reads (top bit 0). */
    private static byte weekdays(String days) {
        return days == null ? 0 : (byte) Integer.parseInt("0" + days.replace("-", ""), 2);
    }

    /** Reply to a data packet of the band. */
    byte[] a(byte status) {
        return packet(TYPE_REPLY, status);
    }

    /** Asks for part of a data kind, e.g. sleep (0x04) part 1 to 3. */
    byte[] a(byte kind, byte part) {
        return packet(TYPE_DATA, kind, part);
    }

    /** Asks for the stored heart rates (answered as type 0x08, 6, 1). */
    byte[] a() {
        return packet(TYPE_DATA, 0x06, (byte) 1);
    }

    byte[] d() {
        return packet(TYPE_SETTINGS, 1);
    }

    /** Reads the anti-lost setting. */
    byte[] b() {
        return packet(TYPE_SETTINGS, 1, (byte) TYPE_SETTINGS, (byte) ID_ANTI_LOST, (byte) 0);
    }

    byte[] a(Calendar c) {
        return packet(TYPE_TIME, 1, (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.SECOND));
    }

    byte[] b(int first, int second) {
        return packet(TYPE_TIME, 2, (byte) first, (byte) second);
    }

    byte[] a(boolean vibrate) {
        return setting(ID_VIBRATE, bool(vibrate));
    }

    byte[] b(int stepLen) {
        return setting(ID_STEP_LEN, (byte) stepLen);
    }

    byte[] c(boolean antiLost) {
        return setting(ID_ANTI_LOST, bool(antiLost));
    }

    byte[] b(boolean pressVibrate) {
        return setting(ID_PRESS_VIBRATE, bool(pressVibrate));
    }

    byte[] a(int first, int second) {
        display[0] = (byte) first;
        display[1] = (byte) second;
        return setting(ID_DISPLAY, display.clone());
    }

    byte[] c(int liftWrist) {
        display[2] = (byte) liftWrist;
        return setting(ID_DISPLAY, display.clone());
    }

    /** Two alarms (record 0x07) followed by their weekday bytes (0x9e 0x23 day1 day2). */
    byte[] a(boolean open1, int hour1, int min1, boolean open2, int hour2, int min2, String workdays1, String workdays2) {
        return packet(TYPE_SETTINGS, 0, (byte) TYPE_SETTINGS, (byte) ID_ALARM, (byte) 6,
                bool(open1), (byte) hour1, (byte) min1, bool(open2), (byte) hour2, (byte) min2,
                (byte) TYPE_SETTINGS, (byte) ID_WEEKDAYS, weekdays(workdays1), weekdays(workdays2));
    }

    /** Sedentary reminder; every number is sent as 2 bytes, big-endian. */
    byte[] a(boolean open, int time1, int time2, int start, int end, int at, boolean noLunch, int repeat,
             int timeStart, int timeStop, int step, int cal) {
        int[] values = {time1, time2, start, end, at, repeat, timeStart, timeStop, step, cal};
        byte[] v = new byte[2 + values.length * 2];
        v[0] = bool(open);
        v[1] = bool(noLunch);
        for (int i = 0; i < values.length; i++) {
            v[2 + 2 * i] = (byte) (values[i] >> 8);
            v[3 + 2 * i] = (byte) values[i];
        }
        return setting(ID_SIT_LONG, v);
    }

    /** Incoming call with the caller's number. */
    byte[] b(String phoneNumber) {
        return notify(0x01, phoneNumber, "");
    }

    /** Incoming call (isCall) or app notification, with two texts. */
    byte[] a(String first, String second, boolean isCall) {
        return notify(isCall ? 0x01 : 0x04, first, second);
    }

    byte[] c() {
        return packet(TYPE_NOTIFY, 0x02);
    }

    /** Number of new messages. */
    byte[] a(int count) {
        return packet(TYPE_NOTIFY, 0x03, (byte) count);
    }

    /** Outgoing call to the number. */
    byte[] a(String phoneNumber) {
        return notify(0x05, phoneNumber, "");
    }
}
