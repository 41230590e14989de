// Stand-in for the band library's packet builder (com.drariro.air.ble), a device protocol: Parser builds it only
// after the band's licence passes, which never happens here, so every packet it gives is empty.
package com.drariro.air.ble;

import android.content.Context;

import java.util.Calendar;

class ComposePacket {
    private static final byte[] EMPTY = new byte[0];

    ComposePacket(Context ctx, Parser parser) {
    }

    byte[] a() {
        return EMPTY;
    }

    byte[] a(byte status) {
        return EMPTY;
    }

    byte[] a(byte kind, byte part) {
        return EMPTY;
    }

    byte[] a(int count) {
        return EMPTY;
    }

    byte[] a(int first, int second) {
        return EMPTY;
    }

    byte[] a(boolean vibrate) {
        return EMPTY;
    }

    byte[] a(Calendar c) {
        return EMPTY;
    }

    byte[] a(String phoneNumber) {
        return EMPTY;
    }

    byte[] a(String first, String second, boolean isCall) {
        return EMPTY;
    }

    byte[] a(boolean open1, int hour1, int min1, boolean open2, int hour2, int min2, String workdays1, String workdays2) {
        return EMPTY;
    }

    byte[] a(boolean open, int time1, int time2, int start, int end, int at, boolean noLunch, int repeat,
             int timeStart, int timeStop, int step, int cal) {
        return EMPTY;
    }

    byte[] b() {
        return EMPTY;
    }

    byte[] b(int stepLen) {
        return EMPTY;
    }

    byte[] b(int first, int second) {
        return EMPTY;
    }

    byte[] b(boolean pressVibrate) {
        return EMPTY;
    }

    byte[] b(String phoneNumber) {
        return EMPTY;
    }

    byte[] c() {
        return EMPTY;
    }

    byte[] c(int liftWrist) {
        return EMPTY;
    }

    byte[] c(boolean antiLost) {
        return EMPTY;
    }

    byte[] d() {
        return EMPTY;
    }
}
