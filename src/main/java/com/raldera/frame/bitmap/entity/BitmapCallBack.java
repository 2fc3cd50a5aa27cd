/*
 * Receives the outcome of loading an image URL: success, optionally with the target view, failure,
 * or progress counts.
 */
package com.raldera.frame.bitmap.entity;

import android.widget.ImageView;

public interface BitmapCallBack {
	public void onSuccess(final String url);

	public void onSuccess(final String url, final ImageView imageView);

	public void onFail(String url);

	public void onProgress(String url, long current, long total);
}
