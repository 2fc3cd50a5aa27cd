package com.callavio.library.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Battery optimisation whitelist, so the app keeps running in the background.
 */
public class BackstageHelper {

    /**
     * Created lazily without locking. The helper has no fields, so racing calls can only create an
     * extra instance.
     */
    private static BackstageHelper instance;

    public static BackstageHelper getInstance() {
        if (instance == null) {
            instance = new BackstageHelper();
        }
        return instance;
    }

    /**
     * True when the system does not apply battery optimisation to the app (always true before
     * Android 6, which has none).
     */
    public boolean isIgnoringBattery(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not exempt, so the request is still made.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Asks the system to exempt the app from battery optimisation, unless it already is.
     */
    @SuppressLint("BatteryLife")
    public void ignoreBatteryOptimization(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isIgnoringBattery(activity)) {
            return;
        }
        // This action shows the system request dialog and needs the
        // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS permission in the manifest.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The dialog needs this app's package URI to know which app to exempt.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without the request dialog, the whitelist page lets the user do it by hand.
            try {
                // The list page takes no package, so the user has to find the app there.
                activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
