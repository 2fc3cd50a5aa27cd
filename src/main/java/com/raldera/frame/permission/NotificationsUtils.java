/*
 * Checks whether the app may post notifications and sends the user toward settings when it may
 * not. isNotification acts at once and opens the system app-details screen when notifications are
 * off. isNotificationOpen instead shows a confirm dialog, which is throttled and can be silenced
 * through two stored preference values. Callers obtain the lazily created shared instance from
 * get().
 */
package com.raldera.frame.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.raldera.frame.common.ValueUtils;
import com.raldera.frame.dialog.DialogUtils;
import com.raldera.listener.DialogOnClickListener;
import com.like.view.R;
import com.callavio.library.notification.NotificationPageHelper;

/**
 * 通知权限申请
 */
public class NotificationsUtils {

    public static NotificationsUtils utils = null;

    public static NotificationsUtils get() {
        if (utils == null) {
            utils = new NotificationsUtils();
        }
        return utils;
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public void isNotification(Activity activity) {
        boolean isOpen = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!isOpen) {
            Intent intent = new Intent();
            // NEW_TASK lets the settings screen start in its own task, and the package URI selects
            // this app's details page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } else {
            // When notifications are already enabled, the activity is handed to
            // NotificationPageHelper.open instead of the details screen.
            NotificationPageHelper.open(activity);
        }
    }

    public void isNotificationOpen(final Activity activity) {
        boolean isOpen = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        if (!isOpen) {
            // A value of 1, written by the dialog's cancel callback, stops all further reminders.
            // The default 0 means the prompt has never been declined.
            long isNotificationOpen = ValueUtils.getPrefsLong("isNotificationOpen", 0);
            if (isNotificationOpen == 0) {
                long isNotificationOpenTime = ValueUtils.getPrefsLong("isNotificationOpenTime", 0);
                // remind at most once every three days
                if (System.currentTimeMillis() - isNotificationOpenTime > (86400000L * 3)) {
                    // The timestamp is saved before the dialog shows, so a reminder counts even if
                    // the user just dismisses it. For example, a call two days later finds
                    // 172,800,000 ms elapsed, which is under 259,200,000, and shows nothing.
                    ValueUtils.setPrefsLong("isNotificationOpenTime", System.currentTimeMillis());
                    DialogUtils.createConfirm(activity, "提示", "你现在无法收到新消息通知。请到系统“设置”-“通知管理”-“" + activity.getResources().getString(R.string.app_name) + "”中开启。"
                            , "不再提示", "去开启", new DialogOnClickListener() {
                                @Override
                                public void cancel() {
                                    ValueUtils.setPrefsLong("isNotificationOpen", 1);
                                }

                                @Override
                                public void sure() {
                                    NotificationPageHelper.open(activity);
                                }
                            });

                }
            }
        }
    }

}
