package com.callavio.library.notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the system page where the user turns the app's notifications on or off.
 */
public class NotificationPageHelper {

    public static void open(Activity activity) {
        String packageName = activity.getPackageName();
        // Both branches use this action and differ only in the extras.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            // Extras read by the settings app before Android 8.
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No notification page on this device: the app details page has the switch too.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package URI names this app, so its own details page opens.
            details.setData(Uri.fromParts("package", packageName, null));
            try {
                // When neither page exists, nothing happens and nothing is reported.
                activity.startActivity(details);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
