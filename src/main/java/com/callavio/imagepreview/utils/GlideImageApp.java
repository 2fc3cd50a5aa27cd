/*
 * Checks that a Context can still host a Glide load before starting one, then loads a bitmap into
 * an ImageView. isLoad walks through ContextWrapper base contexts until it reaches an Activity.
 * loadImage uses the ImageView's own context for both the check and the request.
 */
package com.callavio.imagepreview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide加载前单独检查上下文，
 * 所属Activity已销毁或正在结束时不再加载，
 * 避免给ImageView设置不存在的图像。
 */
public class GlideImageApp {

    /**
     * Returns false for null, or for an Activity that is destroyed or finishing. It returns true
     * for any other context that is not a wrapper.
     */
    public static boolean isLoad(Context context) {
        if (context == null) {
            Log.e("GlideApp", "You cannot start a load on a null Context");
            return false;
        } else {
            if (!(context instanceof FragmentActivity)) {
                if (context instanceof Activity) {
                    Activity a = (Activity) context;
                    return !a.isDestroyed() && !a.isFinishing();
                } else {
                    // A wrapper that is not an Activity is unwrapped through getBaseContext and
                    // checked again recursively.
                    return !(context instanceof ContextWrapper) || isLoad(((ContextWrapper) context).getBaseContext());
                }
            } else {
                FragmentActivity a = (FragmentActivity) context;
                return !a.isDestroyed() && !a.isFinishing();
            }
        }
    }

    public static void loadImage(Context context, String path, ImageView img, int width, int height, int placeHoldMap, int errorMap,
                                 RequestListener<Bitmap> listener) {
        // If the check fails, nothing happens: no placeholder is set and the listener is not
        // called.
        boolean isLoad = GlideImageApp.isLoad(img.getContext());
        if (isLoad) {
            Glide.with(img.getContext()).asBitmap().load(path)
                    .apply(new RequestOptions().placeholder(placeHoldMap)).error(errorMap)
                    .listener(listener).override(width, height).into(img);
        }
    }


}
