/*
 * Binds PreviewImageFragment's PhotoView and progress bar from the fragment's inflated view, and
 * clears both on unbind.
 */
package com.talvonex.agent.ui.img;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvonex.agent.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PreviewImageFragment_ViewBinding implements Unbinder {
    private PreviewImageFragment target;

    @UiThread
    public PreviewImageFragment_ViewBinding(PreviewImageFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", PhotoView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewImageFragment target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.progressbar = null;
    }
}
