/*
 * Installs itself in place of a window's current callback and keeps that callback in wrapped.
 * dispatchKeyEvent consumes both volume keys, raising or lowering the music stream on each
 * key-down, and passes every other key on. All other callback methods only forward to wrapped, so
 * apart from the volume keys the window behaves as before. When the window had no callback, the
 * forwarding methods answer false or null, or do nothing.
 */
package com.callavio.volume.core;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Makes the volume keys of a window change the media volume, whatever is playing. It wraps the
 * window's callback: volume key events are handled here, everything else goes to the original
 * callback.
 */
public class LRVolumeHelper implements Window.Callback {

    /**
     * The callback the window had before registration; may be null, which every method checks.
     */
    private final Window.Callback wrapped;
    private final AudioManager audioManager;

    private LRVolumeHelper(Window.Callback wrapped, Activity activity) {
        this.wrapped = wrapped;
        // Looked up through the application context, and no reference to the activity is kept.
        this.audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Wraps window's callback; host gives the audio service.
     */
    public static LRVolumeHelper registerLRVolumeAdjust(Window window, Activity host) {
        Window.Callback callback = window.getCallback();
        // A second registration on the same window returns the helper already installed instead of
        // stacking another one; this only spots a helper that is still the outermost callback.
        if (callback instanceof LRVolumeHelper) {
            return (LRVolumeHelper) callback;
        }
        LRVolumeHelper helper = new LRVolumeHelper(callback, host);
        // From here on the window sends every callback to the helper.
        window.setCallback(helper);
        return helper;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Both down and up events of the volume keys are consumed and never reach wrapped, so the
        // activity's own volume-key handling does not run.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Only key-down changes the volume, so one press moves one step; holding the key sends
            // repeated key-down events, each moving another step.
            if (event.getAction() == KeyEvent.ACTION_DOWN && audioManager != null) {
                // FLAG_SHOW_UI brings up the system volume panel with each change.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
            }
            return true;
        }
        // Other keys go to the wrapped callback; with none, false reports the event as unhandled.
        return wrapped != null && wrapped.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return wrapped != null && wrapped.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return wrapped != null && wrapped.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return wrapped != null && wrapped.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return wrapped != null && wrapped.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return wrapped != null && wrapped.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        // No wrapped callback means no panel view.
        return wrapped != null ? wrapped.onCreatePanelView(featureId) : null;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return wrapped != null && wrapped.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return wrapped != null && wrapped.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return wrapped != null && wrapped.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return wrapped != null && wrapped.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        // Methods with no result do nothing when there is no wrapped callback.
        if (wrapped != null) {
            wrapped.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (wrapped != null) {
            wrapped.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (wrapped != null) {
            wrapped.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (wrapped != null) {
            wrapped.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (wrapped != null) {
            wrapped.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (wrapped != null) {
            wrapped.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return wrapped != null && wrapped.onSearchRequested();
    }

    /**
     * Each overload forwards to its own counterpart on wrapped, so both forms of the search
     * request still arrive.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return wrapped != null && wrapped.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return wrapped != null ? wrapped.onWindowStartingActionMode(callback) : null;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return wrapped != null ? wrapped.onWindowStartingActionMode(callback, type) : null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (wrapped != null) {
            wrapped.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (wrapped != null) {
            wrapped.onActionModeFinished(mode);
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (wrapped != null) {
            wrapped.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }

    /**
     * Forwarded like the rest, so changes in pointer capture still reach the original callback.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        if (wrapped != null) {
            wrapped.onPointerCaptureChanged(hasCapture);
        }
    }
}
