/*
 * Per-URL load request: the views and callbacks waiting for the image, a fallback resource id, the
 * wanted size, and GIF, video and other flags.
 */
package com.raldera.frame.bitmap.entity;

import android.util.Pair;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.List;

public class BitmapInfo {
	public boolean originalSD = false;
	public boolean original = false;
	public boolean memocache = false;
	public List<Pair<ImageView, BitmapCallBack>> imageviews = new LinkedList<Pair<ImageView, BitmapCallBack>>();
	public int failId = 0;
	/**
	 * Zero width or height means unsized, and BitmapMemoCache then caches under the bare URL.
	 */
	public int width = 0;
	public int height = 0;
	public boolean showgif = false;
	public boolean isvideo = false;
	public boolean islong = false;
}
