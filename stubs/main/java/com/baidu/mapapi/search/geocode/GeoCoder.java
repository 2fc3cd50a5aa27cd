/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served by any
 * registry). A reverse geocode answers from the POI data file (PoiData): the places within 1000 m
 * of the point (the SDK's default radius), nearest first, at most 10 (its default page). The result
 * reaches the listener on the main thread, after the call returns, as in the SDK.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    private static final double RADIUS_METERS = 1000;
    private static final int PAGE_SIZE = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, sending nothing, when the option has no point or the coder is destroyed.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(nearby(point)));
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static List<PoiInfo> nearby(final LatLng point) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : PoiData.all()) {
            if (PoiData.distance(point, poi.location) <= RADIUS_METERS) {
                found.add(PoiData.copy(poi));
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(PoiData.distance(point, a.location), PoiData.distance(point, b.location));
            }
        });
        return found.size() > PAGE_SIZE ? new ArrayList<>(found.subList(0, PAGE_SIZE)) : found;
    }
}
