/*
 * Builds the Glide RequestOptions presets used by the image loaders. They cover centre-cropped
 * head images with the default head drawable as placeholder and error, gray picture backgrounds,
 * rounded-corner and circle-crop variants, and plain priority presets. Each method constructs a
 * new RequestOptions on every call, so callers can chain more settings onto the result without
 * affecting other requests.
 */
package com.raldera.frame.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.talvonex.agent.R;

public class GlideRequestOptions {


    /**
     * High priority asks Glide to start this request ahead of normal-priority ones.
     */
    public static RequestOptions getRequestOptions() {
        return new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH);
    }


    public static RequestOptions getRequestOptions(Priority priority) {
        return new RequestOptions()
                .centerCrop()
                .priority(priority);
    }

    /**
     * Passes CenterCrop and RoundedCorners together, applied in that order, so the corners are
     * rounded on the already cropped image. The radius is the corner radius in pixels.
     */
    public static RequestOptions getHeadImageByRadius(int radius) {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_head_default)
                .placeholder(R.drawable.icon_head_default)
                .transform(new CenterCrop(), new RoundedCorners(radius));
    }

    public static RequestOptions getHeadImage() {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_head_default)
                .placeholder(R.drawable.icon_head_default);
    }

    /**
     * Uses color resources rather than drawables, so the view shows a flat gray fill while loading
     * and when the load fails.
     */
    public static RequestOptions getImageBgGray() {
        return new RequestOptions()
                .error(R.color.text_gray_color)
                .placeholder(R.color.text_gray_color);
    }

    public static RequestOptions getPicImage() {
        return new RequestOptions()
                .error(R.color.main_gray_bg)
                .placeholder(R.color.main_gray_bg);
    }

    /**
     * Unlike the other radius presets, this one sets no placeholder or error image, only corners
     * and priority.
     */
    public static RequestOptions getHeadImageByRadius(int radiusT, Priority priority) {
        return new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(radiusT))
                .priority(priority);
    }

    public static RequestOptions getHeadDiscussionImageByRadius(int radiusT) {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_head_default)
                .placeholder(R.drawable.icon_head_default)
                .transform(new RoundedCorners(radiusT));
    }

    public static RequestOptions getHeadGrayImageByRadius(int radiusT) {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_head_default)
                .placeholder(R.drawable.icon_head_default)
                .transform(new RoundedCorners(radiusT));
    }

    /**
     * Circle crop whose placeholder and error image are both bg_head_circle.
     * GlideApp.loadCircleHeadImage replaces both with the default head icon.
     */
    public static RequestOptions getCircleCropOptions() {
        return new RequestOptions()
                .centerCrop()
                .error(R.drawable.bg_head_circle)
                .placeholder(R.drawable.bg_head_circle)
                .transform(new CircleCrop());
    }

}
