/*
 * Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions is not served by any
 * registry): the outcome of a permission request.
 */
package com.tbruyelle.rxpermissions2;

/**
 * No equals or hashCode, unlike the library's Permission.
 */
public class Permission {

    /** The permission, or for a combined outcome the permissions joined by ", ". */
    public final String name;
    public final boolean granted;
    /** Denied, but the system would still show its dialog when asked again. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
