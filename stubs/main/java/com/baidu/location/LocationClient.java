/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any
 * registry). There is no positioning service here: the device's position is a setting, the system
 * property "location" as "latitude,longitude" or "latitude,longitude,radius" in BD-09 degrees and
 * metres (default: Zhongguancun, Beijing, 39.983424,116.322987, 30 m). "location=none" means no
 * fix can be had. Results reach the listeners on the main thread, as in the SDK: one per start, or
 * one every scan span (at least 1000 ms) until stop.
 */
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String TAG = "LocationClient";
    private static final String DEFAULT_LOCATION = "39.983424,116.322987,30";
    /** The SDK's code for "no location permission or switch off". */
    private static final int TYPE_CRITERIA_EXCEPTION = 62;
    /** The SDK's code for "no fix could be had". */
    private static final int TYPE_SERVER_ERROR = 167;
    /** Time the stand-in takes to "locate". */
    private static final long FIRST_FIX_DELAY_MS = 200;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.postDelayed(report, FIRST_FIX_DELAY_MS);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new BDLocation(TYPE_CRITERIA_EXCEPTION, Double.MIN_VALUE, Double.MIN_VALUE, 0f);
        }
        String setting = System.getProperty("location", DEFAULT_LOCATION).trim();
        String[] parts = setting.split(",");
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            float radius = parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 30f;
            int type = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            return new BDLocation(type, latitude, longitude, radius);
        } catch (RuntimeException e) {
            Log.w(TAG, "no location from setting \"" + setting + "\"");
            return new BDLocation(TYPE_SERVER_ERROR, Double.MIN_VALUE, Double.MIN_VALUE, 0f);
        }
    }
}
