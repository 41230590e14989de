package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多图上传返回的一张图片地址
 */
public class PathBean implements Parcelable {
    private String path;

    protected PathBean(Parcel in) {
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PathBean> CREATOR = new Creator<PathBean>() {
        @Override
        public PathBean createFromParcel(Parcel in) {
            return new PathBean(in);
        }

        @Override
        public PathBean[] newArray(int size) {
            return new PathBean[size];
        }
    };
}
