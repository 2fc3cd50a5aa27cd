package com.raldera.frame.permission.entity;

/**
 * One permission as shown in the permission dialogs: icon, title, reason and the manifest
 * permission name.
 */
public class PermissonEntity {

    /**
     * Drawable id of the icon.
     */
    public int img;
    public String title;
    public String content;
    /**
     * Manifest permission, e.g. android.permission.CAMERA.
     */
    public String perm;

    /**
     * Returns the public perm field itself, so it is null when perm was never set.
     */
    public String getPerm() {
        return perm;
    }
}
