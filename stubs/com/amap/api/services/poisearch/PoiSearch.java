// Stand-in for the AMap search SDK (com.amap.api:search), whose place search asks an online service this machine lacks:
// a search lists the places Android's Geocoder gives for the keyword (its listener form, which Robolectric answers).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class PoiSearch {
    /** What the listener gets when the geocoder could not answer. */
    private static final int GEOCODER_FAILED = -1;
    private static final Map<Context, Geocoder> GEOCODERS = new WeakHashMap<>();

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** The keyword; the type and city the app leaves empty, and Geocoder takes neither. */
    public static class Query {
        private final String keyword;
        private int pageSize = 20, pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Geocoder geocoder;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        // The real constructor throws when privacy consent is missing; this one throws when the
        // device has no geocoder.
        if (!Geocoder.isPresent()) {
            throw new AMapException("没有地理编码服务");
        }
        geocoder = geocoder(context);
        this.query = query;
    }

    /** The app's one geocoder; a test sets the places it knows through Robolectric's ShadowGeocoder. */
    public static Geocoder geocoder(Context context) {
        synchronized (GEOCODERS) {
            return GEOCODERS.computeIfAbsent(context.getApplicationContext(), app -> new Geocoder(app, Locale.CHINA));
        }
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Asks the geocoder off the main thread and hands the page of places to the listener on it. */
    public void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> geocoder.getFromLocationName(query.keyword, (query.pageNum + 1) * query.pageSize,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> found) {
                        ArrayList<PoiItem> pois = new ArrayList<>();
                        // The real search fetches one page from the service; here the geocoder
                        // returns all results up to the page's end and earlier pages are cut off:
                        // pageNum 1, pageSize 20 asks for 40 and keeps indexes 20 to 39.
                        for (Address a : found.subList(Math.min(found.size(), query.pageNum * query.pageSize), found.size())) {
                            pois.add(new PoiItem(a.getFeatureName() != null ? a.getFeatureName() : query.keyword,
                                    a.getAddressLine(0) != null ? a.getAddressLine(0) : "",
                                    a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null));
                        }
                        main.post(() -> listener.onPoiSearched(new PoiResult(pois), AMapException.CODE_AMAP_SUCCESS));
                    }

                    @Override
                    public void onError(String message) {
                        main.post(() -> listener.onPoiSearched(null, GEOCODER_FAILED));
                    }
                })).start();
    }
}
