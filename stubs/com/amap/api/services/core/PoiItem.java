// Stand-in for the AMap search SDK (com.amap.api:search): a place a search found, with its name, address and coordinates.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
    private final String title, snippet;
    private final LatLonPoint point;

    /**
     * Takes title, address, coordinates, whereas the search SDK's PoiItem constructor takes an id
     * first and the coordinates before the title.
     */
    public PoiItem(String title, String snippet, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    /** The place's address. */
    public String getSnippet() {
        return snippet;
    }

    /** Null when the place came without coordinates. */
    public LatLonPoint getLatLonPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only these three values are parcelled here, far fewer than the SDK's PoiItem writes.
        out.writeString(title);
        out.writeString(snippet);
        out.writeInt(point == null ? 0 : 1);
        if (point != null) {
            out.writeDouble(point.getLatitude());
            out.writeDouble(point.getLongitude());
        }
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            String title = in.readString(), snippet = in.readString();
            return new PoiItem(title, snippet, in.readInt() == 0 ? null : new LatLonPoint(in.readDouble(), in.readDouble()));
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
