package com.callavio.library.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone maker's settings page that keeps the app alive: its auto-start manager (type
 * AUTO_START) or another background whitelist page (type BACKGROUND). Only pages that exist on
 * this device are offered; stock Android has none.
 */
public class IntentWrapper {

    public static final int AUTO_START = 1;
    public static final int BACKGROUND = 2;

    private static final String TAG = "IntentWrapper";

    /**
     * Public and mutable: callers may read or replace these after construction.
     */
    public Intent intent;
    public int type;
    /**
     * What the user is asked to do on the page.
     */
    public String content;

    public IntentWrapper(Intent intent, int type, String content) {
        this.intent = intent;
        this.type = type;
        this.content = content;
    }

    /**
     * The pages of the given type that open on this device.
     */
    public static List<IntentWrapper> whiteListMatters(Activity activity, int type) {
        List<IntentWrapper> result = new ArrayList<>();
        // Looked up once and put into every content text. It is empty when the lookup fails, and
        // the texts are still built.
        String appName = getAppName(activity);
        // Result order follows the candidate order. A maker with several candidates yields one
        // entry for each that resolves.
        for (IntentWrapper wrapper : candidates(activity, type, appName)) {
            if (wrapper.doesActivityExist(activity)) {
                result.add(wrapper);
            }
        }
        return result;
    }

    private static List<IntentWrapper> candidates(Context context, int type, String appName) {
        List<IntentWrapper> list = new ArrayList<>();
        // Any other type gives an empty list.
        if (type == AUTO_START) {
            String content = "允许" + appName + "自启动";
            // Xiaomi
            list.add(component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity", type, content));
            // Huawei
            list.add(component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", type, content));
            // Several class names are listed per maker, and only those that resolve on this device
            // survive the filter.
            list.add(component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", type, content));
            // OPPO
            list.add(component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity", type, content));
            list.add(component("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity", type, content));
            // vivo
            list.add(component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", type, content));
            list.add(component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity", type, content));
            // Meizu
            list.add(component("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity", type, content));
        } else if (type == BACKGROUND) {
            // Huawei: apps that keep running when the screen is locked
            list.add(component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity", type,
                    "允许" + appName + "锁屏后继续运行"));
            // Xiaomi: background battery saver
            Intent miui = new Intent();
            miui.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
            // Unlike the others, this page is given the app's package and label as extras.
            miui.putExtra("package_name", context.getPackageName());
            miui.putExtra("package_label", appName);
            list.add(new IntentWrapper(miui, type, "将" + appName + "的省电策略设为无限制"));
            // Samsung: battery
            list.add(component("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity", type,
                    "将" + appName + "从休眠应用中移除"));
            // OPPO: power use
            list.add(component("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity", type,
                    "允许" + appName + "后台运行"));
        }
        return list;
    }

    private static IntentWrapper component(String packageName, String className, int type, String content) {
        Intent intent = new Intent();
        // Explicit component with no action: it resolves only if that exact activity exists.
        intent.setComponent(new ComponentName(packageName, className));
        return new IntentWrapper(intent, type, content);
    }

    private static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // With an empty name the texts read like "允许自启动".
            return "";
        }
    }

    /**
     * True when an activity on this device answers the intent.
     */
    public boolean doesActivityExist(Context context) {
        // Only activities accepting the default category count. From Android 11, package
        // visibility rules can hide other apps' activities from this query, and then this returns
        // false.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /**
     * Opens the page; a page that refuses to open is only logged.
     */
    public void startActivitySafely(Activity activity) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startActivitySafely", e);
        }
    }
}
