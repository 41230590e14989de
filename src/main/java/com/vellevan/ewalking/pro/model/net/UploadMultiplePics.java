/*
 * Carries a count and a list of PathBean entries between Android components as a Parcelable.
 */
package com.vellevan.ewalking.pro.model.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UploadMultiplePics implements Parcelable {

    private int count;
    private List<PathBean> path;

    protected UploadMultiplePics(Parcel in) {
        count = in.readInt();
        // Reads count and then the list in the order writeToParcel writes them; the list is
        // rebuilt through PathBean.CREATOR, so PathBean must stay Parcelable.
        path = in.createTypedArrayList(PathBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeTypedList(this.path);
    }

    public static final Creator<UploadMultiplePics> CREATOR = new Creator<UploadMultiplePics>() {
        @Override
        public UploadMultiplePics createFromParcel(Parcel in) {
            return new UploadMultiplePics(in);
        }

        @Override
        public UploadMultiplePics[] newArray(int size) {
            return new UploadMultiplePics[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PathBean> getPath() {
        // A null list yields a new empty list on each call, so items added to that result are not
        // kept; call setPath to store a list.
        return this.path == null ? new ArrayList<PathBean>() : this.path;
    }

    public void setPath(List<PathBean> path) {
        this.path = path;
    }

}
