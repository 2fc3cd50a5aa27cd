/*
 * Wraps Glide image loading for ImageViews and adds a lifecycle guard plus a few URL conventions.
 * Every loader first asks isLoad whether the relevant context still belongs to a live activity,
 * and does nothing if it does not. Head images get a size suffix derived from the URL and are
 * served from BitmapMemoCache when present. The other loaders pair the URL with option sets from
 * GlideRequestOptions, placeholders, error drawables, listeners or a fixed size. Apart from the
 * listener-only loadImage, the loaders bind Glide to iv.getContext().
 */
package com.raldera.frame.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.talvonex.agent.R;
import com.raldera.frame.bitmap.memcache.BitmapMemoCache;
import com.raldera.frame.common.StringUtils;

public class GlideApp {

    /**
     * Checks the passed context, then delegates with radius 1, which requests the 100x100
     * thumbnail. The delegate checks the view's own context again.
     */
    public static void loadHeadImage(Context context, String imgUrl, ImageView iv) {
        if (isLoad(context)) {
            loadHeadImage(context, imgUrl, iv, 1);
        }
    }


    /**
     * @param context
     * @return true 可以加载图片， false不可以加载
     */
    public static boolean isLoad(Context context) {
        if (context == null) {
            Log.e("GlideApp", "You cannot start a load on a null Context");
            return false;
        }
        // The order of these checks matters. Activity is itself a ContextWrapper, so testing
        // activities first stops them from being unwrapped to a base context, which would skip the
        // destroyed and finishing checks. Other wrappers are unwrapped recursively, and a plain
        // non-wrapper context such as the application returns true.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            return !fragmentActivity.isDestroyed() && !fragmentActivity.isFinishing();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            return isLoad(wrapper.getBaseContext());
        }
        return true;
    }

    public static void loadHeadImage(String imgUrl, ImageView iv, int radius) {
        loadHeadImage(iv.getContext(), imgUrl, iv, radius);
    }

    /**
     * @param radius -2 loads the 101x101 thumbnail, any other value the 100x100 one
     */
    public static void loadHeadImage(Context context, String imgUrl, ImageView iv, int radius) {
        if (isLoad(iv.getContext())) {
            // An empty URL and the literal text "null" both fall through to the default head icon.
            if (StringUtils.isNotEmpty(imgUrl) && !imgUrl.equals("null")) {
                RequestOptions requestOptions = GlideRequestOptions.getHeadImage();
                // When the URL contains a dot, the thumbnail name keeps the whole URL and then
                // repeats the text from the last dot onward; for example a.png becomes
                // a.png_100x100.png. The memory-cache lookup and the Glide request both use this
                // derived name, while a URL with no dot is loaded unchanged.
                if (imgUrl.lastIndexOf(".") != -1) {
                    String imgUrl_tmp = imgUrl + "_100x100" + imgUrl.substring(imgUrl.lastIndexOf("."));
                    if (radius == -2) {
                        imgUrl_tmp = imgUrl + "_101x101" + imgUrl.substring(imgUrl.lastIndexOf("."));
                    }
                    // On a cache hit the bitmap is set straight on the view, bypassing Glide and
                    // its head-image placeholder.
                    Bitmap bitmap = BitmapMemoCache.getInstance().getBitmap(imgUrl_tmp);
                    if (bitmap != null) {
                        iv.setImageBitmap(bitmap);
                    } else {
                        Glide.with(iv.getContext())
                                .load(imgUrl_tmp)
                                .apply(requestOptions)
                                .into(iv);
                    }
                } else {
                    Glide.with(iv.getContext())
                            .load(imgUrl)
                            .apply(requestOptions)
                            .into(iv);
                }

            } else {
                // Cancelling any pending request before setting the default icon stops an earlier
                // load from finishing later and replacing it.
                clear(iv.getContext(), iv);
                iv.setImageResource(R.drawable.icon_head_default);
            }
        }
    }

    public static void loadPicImage(Context context, String imgUrl, ImageView iv) {
        if (isLoad(iv.getContext())) {
            // A null URL is replaced with an empty string before the request with getPicImage
            // options is built.
            if (imgUrl == null) {
                imgUrl = "";
            }
            Glide
                    .with(iv.getContext())
                    .load(imgUrl)
                    .apply(GlideRequestOptions.getPicImage())
                    .into(iv);
        }
    }

    /**
     * 加载图片
     */
    public static void loadPicImage(Context context, String imgUrl, RequestOptions requestOptions
            , ImageView iv) {
        if (isLoad(iv.getContext())) {
            Glide
                    .with(iv.getContext())
                    .load(imgUrl)
                    .apply(requestOptions)
                    .into(iv);
        }
    }

    public static void loadCircleImage(Context context, String imgUrl, ImageView iv) {
        if (isLoad(iv.getContext())) {
            Glide
                    .with(iv.getContext())
                    .load(imgUrl)
                    .apply(GlideRequestOptions.getCircleCropOptions())
                    .into(iv);
        }
    }

    /**
     * Decodes the image as an animated GIF, so the listener receives GifDrawable results. The
     * loadImage variants below use asBitmap with a Bitmap listener instead.
     */
    public static void loadImageGif(Context context, String imgUrl, ImageView iv, int loadDrawable
            , int errDrawable, RequestListener<GifDrawable> listener) {
        if (isLoad(iv.getContext())) {
            Glide
                    .with(iv.getContext())
                    .asGif()
                    .load(imgUrl)
                    .apply(new RequestOptions().placeholder(loadDrawable))
                    .error(errDrawable)
                    .listener(listener)
                    .into(iv);
        }
    }

    public static void loadImage(Context context, String imgUrl, ImageView iv, int loadDrawable
            , int errDrawable, RequestListener<Bitmap> listener) {
        if (isLoad(iv.getContext())) {
            Glide
                    .with(iv.getContext())
                    .asBitmap()
                    .load(imgUrl)
                    .apply(new RequestOptions().placeholder(loadDrawable))
                    .error(errDrawable)
                    .listener(listener)
                    .into(iv);
        }
    }

    /**
     * Remote (http) urls get the 400x400 thumbnail suffix appended.
     */
    public static void loadImage(Context context, String imgUrl, ImageView iv
            , RequestListener listener) {
        if (isLoad(context)) {
            String suffix = "";
            // imgUrl must not be null here. The prefix check is case-insensitive, so http and
            // https URLs both match. A local path such as Pic.png is loaded as is, while a remote
            // URL ending in a.png is requested with _400x400.jpg appended.
            if (imgUrl.toLowerCase().startsWith("http")) {
                suffix = "_400x400.jpg";
            }
            Glide
                    .with(context)
                    .load(imgUrl + suffix)
                    .apply(GlideRequestOptions.getPicImage())
                    .listener(listener)
                    .into(iv);
        }
    }

    /**
     * Same as the placeholder and error bitmap loader above, but override(width, height) makes
     * Glide decode the bitmap at that fixed size instead of the view's size.
     */
    public static void loadImage(Context context, String imgUrl, ImageView iv, int width, int height
            , int loadDrawable, int errDrawable, RequestListener<Bitmap> listener) {
        if (isLoad(iv.getContext())) {
            Glide
                    .with(iv.getContext())
                    .asBitmap()
                    .load(imgUrl)
                    .apply(new RequestOptions().placeholder(loadDrawable))
                    .error(errDrawable)
                    .listener(listener)
                    .override(width, height)
                    .into(iv);
        }
    }

    /**
     * Adds the default head drawable as both error and placeholder on top of the circle-crop
     * options. getCircleCropOptions returns a new instance on every call, so this does not change
     * the options other callers get.
     */
    public static void loadCircleHeadImage(Context context, String imgUrl, ImageView iv) {
        if (isLoad(iv.getContext())) {
            Glide
                    .with(iv.getContext())
                    .load(imgUrl)
                    .apply(GlideRequestOptions.getCircleCropOptions()
                            .error(R.drawable.icon_head_default)
                            .placeholder(R.drawable.icon_head_default))
                    .into(iv);
        }
    }

    /**
     * Cancels any request bound to the view and releases its resources, but only while the view's
     * activity is still live.
     */
    public static void clear(Context context, ImageView iv) {
        if (isLoad(iv.getContext())) {
            Glide.with(iv.getContext()).clear(iv);
        }
    }


}
