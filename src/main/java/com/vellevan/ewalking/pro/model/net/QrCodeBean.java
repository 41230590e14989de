/*
 * Carries an activity id and a path between Android components as a Parcelable. The two strings
 * are written and read back in the same order, and both getters turn a null field into an empty
 * string.
 */
package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

public class QrCodeBean implements Parcelable {

    private String activity_id;
    private String path;

    /**
     * Reads the fields in the order writeToParcel wrote them, activity_id first and then path;
     * swapping either side would put each value in the other field.
     */
    protected QrCodeBean(Parcel in) {
        activity_id = in.readString();
        path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.activity_id);
        dest.writeString(this.path);
    }

    public static final Creator<QrCodeBean> CREATOR = new Creator<QrCodeBean>() {
        @Override
        public QrCodeBean createFromParcel(Parcel in) {
            return new QrCodeBean(in);
        }

        @Override
        public QrCodeBean[] newArray(int size) {
            return new QrCodeBean[size];
        }
    };

    public String getActivity_id() {
        return this.activity_id == null ? "" : this.activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getPath() {
        return this.path == null ? "" : this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
