/*
 * Stores a paired LifeSense device as id and name, written to and read from a Parcel in a fixed
 * order.
 */
package com.vellevan.ewalking.pro.lifesense;

import android.os.Parcel;
import android.os.Parcelable;

import com.lifesense.ble.bean.LsDeviceInfo;

/**
 * 已配对的乐心设备(以 Parcelable 列表保存在文件中)
 */
public class BleDevice implements Parcelable {
    private String deviceId;
    private String name;

    /**
     * Copies only id and name from LsDeviceInfo; every other field of the info object is dropped.
     */
    public BleDevice(LsDeviceInfo info) {
        deviceId = info.getDeviceId();
        name = info.getDeviceName();
    }

    /**
     * Reads must follow the write order in writeToParcel: deviceId first, then name. Swapping
     * either side mixes the two strings.
     */
    protected BleDevice(Parcel in) {
        deviceId = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }
}
