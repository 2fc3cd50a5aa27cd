/*
 * Checks Android runtime permissions and leads the user through granting them, reporting back
 * through a PermissionInface. A check method turns entities into permission strings and tests
 * them; if any is missing, it hands off to PermissionDialog, whose confirm button calls back into
 * an apply method here, which asks the system through RxPermissions. The result either calls
 * granted(), reopens the same explanation dialog when a rationale should be shown, or calls
 * denied() and opens the app's system settings page. A second, fixed flow does the same for the
 * storage and phone-state permissions with its own dialog. Both classes are shared through lazily
 * created static instances.
 */
package com.raldera.frame.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.raldera.frame.permission.dialog.PermissionDialog;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请工具类
 */
public class PermissionHelper {
    public static PermissionHelper helper;

    /**
     * Bound to the main looper, so applyPermission can post its request onto the UI thread
     * whichever thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on the first call, which also creates handler on the main looper; later
     * calls reuse it.
     */
    public static PermissionHelper getInstance() {
        if (helper == null) {
            helper = new PermissionHelper();
        }
        return helper;
    }

    /**
     * 判断权限是否开启
     */
    public boolean hasPermission(List<PermissonEntity> list, FragmentActivity activity, PermissionInface permissionInface) {
        // Copies each entity's permission string into an array in list order, e.g. two entities
        // give a two-element array; an empty list gives an empty array, which hasPermissions
        // treats as granted.
        String[] perms = new String[list.size()];
        int i = 0;
        for (PermissonEntity entity : list) {
            perms[i] = entity.getPerm();
            i++;
        }
        // When everything is granted, granted() runs at once and no dialog appears; otherwise the
        // dialog gets both the entities, which it lists, and the strings, which it later requests.
        if (hasPermissions(activity, perms)) {
            permissionInface.granted();
            return true;
        }
        PermissionDialog.getInstance().permissionsDialog(list, activity, permissionInface, perms);
        return false;
    }

    /**
     * 判断权限是否开启
     */
    public boolean hasPermission(PermissonEntity permissonEntity, FragmentActivity activity, PermissionInface permissionInface) {
        // Wraps the single entity in a list so it can use the same dialog and request path as the
        // list overload.
        List<PermissonEntity> list = new ArrayList<>();
        list.add(permissonEntity);
        String[] perms = new String[list.size()];
        int i = 0;
        for (PermissonEntity entity : list) {
            perms[i] = entity.getPerm();
            i++;
        }
        if (hasPermissions(activity, perms)) {
            permissionInface.granted();
            return true;
        }
        PermissionDialog.getInstance().permissionsDialog(list, activity, permissionInface, perms);
        return false;
    }

    /**
     * 申请权限
     */
    public void applyPermission(final List<PermissonEntity> list, final FragmentActivity activity, final PermissionInface permissionInface, final String... perms) {
        // Posting defers the request to a later main-thread turn; when this is called from the
        // dialog's confirm button, the dialog is dismissed before the system prompt is requested.
        handler.post(new Runnable() {
            public void run() {
                RxPermissions mRxPermissions = new RxPermissions(activity);
                // requestEachCombined emits one Permission for all of perms: granted only if every
                // one is granted, and shouldShowRequestPermissionRationale if any denied one can
                // still be asked again.
                mRxPermissions.requestEachCombined(perms)
                        .subscribe(new Consumer<Permission>() {
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    Log.d("hasMainPermission", permission.name + " is granted.");
                                    permissionInface.granted();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // In the rationale case, the explanation dialog reopens with
                                    // the same arguments, so the user can loop through confirm and
                                    // request again.
                                    PermissionDialog.getInstance().permissionsDialog(list, activity, permissionInface, perms);
                                    Log.d("hasMainPermission", permission.name + " is denied. More info should be provided.");
                                } else {
                                    // When permission is denied and no rationale applies, denied()
                                    // is reported first. Then the app's details page in system
                                    // Settings is opened, addressed by a package URI built from
                                    // the activity's package name.
                                    permissionInface.denied();
                                    Log.d("hasMainPermission", permission.name + " is denied.");
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivity(intent);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 判断权限是否开启
     */
    public void hasMainPermission(FragmentActivity activity, PermissionInface permissionInface) {
        // All three fixed permissions must be granted for granted() to run; otherwise the main
        // dialog is shown, with its own cancel and confirm handling.
        if (hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)) {
            permissionInface.granted();
            return;
        }
        PermissionDialog.getInstance().mainPermissionsDialog(activity, permissionInface);
    }

    /**
     * 申请权限
     */
    public void applyMainPermission(final FragmentActivity activity, final PermissionInface permissionInface) {
        // Unlike applyPermission, this requests immediately on the calling thread without posting
        // to the handler; the dialog's click handler calls it from the UI thread.
        RxPermissions mRxPermissions = new RxPermissions(activity);
        mRxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Permission>() {
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            Log.d("hasMainPermission", permission.name + " is granted.");
                            permissionInface.granted();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // In the rationale case, the main dialog reopens rather than the list
                            // dialog.
                            PermissionDialog.getInstance().mainPermissionsDialog(activity, permissionInface);
                            Log.d("hasMainPermission", permission.name + " is denied. More info should be provided.");
                        } else {
                            permissionInface.denied();
                            Log.d("hasMainPermission", permission.name + " is denied.");
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }
                    }
                });

    }

    /**
     * Returns true if the Activity or Fragment has access to all given permissions.
     *
     * @param context     context
     * @param permissions permission list
     * @return returns true if the Activity or Fragment has access to all given permissions.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, permissions are granted at install, so the check succeeds without looking
        // at context or the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w("hasPermissions", "API version < M, returning true by default");
            return true;
        }
        // From API 23, a null context is rejected with IllegalArgumentException before any
        // permission is checked.
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        // Stops at the first permission not granted; an empty array falls through to true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
