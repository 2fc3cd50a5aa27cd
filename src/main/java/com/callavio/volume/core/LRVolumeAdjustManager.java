package com.callavio.volume.core;

import android.app.Activity;

/**
 * Entry point for activities whose volume keys should change the media volume.
 */
public class LRVolumeAdjustManager {

    public static LRVolumeHelper registerActivity(Activity activity) {
        // Repeated calls return the helper already on the window instead of wrapping it again.
        return LRVolumeHelper.registerLRVolumeAdjust(activity.getWindow(), activity);
    }
}
