/*
 * A Dialog that keeps the Activity it was built with, so that on creation it can pass its own
 * window and that activity to LRVolumeHelper.registerLRVolumeAdjust.
 */
package com.callavio.volume.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 支持音量键调整媒体音量的Dialog
 */
public class BaseVolumeDialog extends Dialog {
    /**
     * Set by every constructor, which is why each one takes an Activity rather than a plain
     * Context.
     */
    private Activity mHostActivity;

    public BaseVolumeDialog(Activity context) {
        super(context);
        mHostActivity = context;
    }

    public BaseVolumeDialog(Activity context, int theme) {
        super(context, theme);
        mHostActivity = context;
    }

    protected BaseVolumeDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mHostActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once per creation of the dialog.
        LRVolumeHelper.registerLRVolumeAdjust(getWindow(),mHostActivity);
    }
}
