/*
 * Keeps decoded bitmaps in a byte-bounded LruCache and GIF drawables in an unbounded map, and
 * fills both from local files on BitmapLoader's executor. load(url, position) offers a "url +
 * TAG_PREFFER + position" token to a queue, then polls one token and runs a LoadLocalRunnable for
 * it. The runnable only acts when BitmapLoader.loadlist holds a BitmapInfo for the URL. It tries a
 * GIF when showgif is set, otherwise a video thumbnail or a sampled decode. It then caches the
 * result and sends message 4 to BitmapLoader.ImageHandler.
 */
package com.raldera.frame.bitmap.memcache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.LruCache;

import com.talvonex.agent.PhoneApplication;
import com.raldera.frame.bitmap.BitmapLoader;
import com.raldera.frame.bitmap.decode.BitmapDecoder;
import com.raldera.frame.bitmap.diskcache.BitmapDiskCache;
import com.raldera.frame.bitmap.entity.BitmapInfo;
import com.raldera.frame.bitmap.entity.BitmapSize;
import com.raldera.frame.bitmap.util.IOUtils;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import pl.droidsonroids.gif.GifDrawable;

public class BitmapMemoCache {
	
	private	static BitmapMemoCache instance;
	public static BitmapMemoCache getInstance() {
		if(instance==null){
			instance=new BitmapMemoCache();
		}
		return instance;
	}
	
	public LruCache<String, Bitmap> mMemoryCache;

	public Map<String, GifDrawable> giflist = new HashMap<String, GifDrawable>();

	private Queue<String> mImageQueue = new LinkedList<String>();

	private int DISK_CACHE_INDEX = 0;

	private BitmapMemoCache() {
		ActivityManager am = (ActivityManager) PhoneApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes, so this is one sixteenth of the app's heap in bytes; a
		// 64 MB class gives 1024 × 1024 × 64 / 16 = 4,194,304 bytes.
		int memoryCacheSize = 1024 * 1024 * am.getMemoryClass() / 16;
		mMemoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// sizeOf returns bytes, so the limit above counts bytes and not entries.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					return value.getByteCount();
				}
				// Pre HC-MR1
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public void load(String url, int position) {
		try {
			if (StringUtils.isNotEmpty(url)) {
				// 去重复
				for (Iterator<String> iterator = mImageQueue.iterator(); iterator.hasNext();) {
					if (iterator.next().equals(url + BitmapLoader.TAG_PREFFER + position)) {
						iterator.remove();
					}
				}
				mImageQueue.offer(url + BitmapLoader.TAG_PREFFER + position);
				load();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void load() {
		// Each public load call offers one token and polls one, so the head of the queue is
		// dispatched.
		String poll = mImageQueue.poll();
		if (StringUtils.isNotEmpty(poll)) {
			// lastIndexOf splits at the last separator, so a URL that itself contains the
			// separator stays whole.
			int lastIndex = poll.lastIndexOf(BitmapLoader.TAG_PREFFER);
			if (lastIndex != -1) {
				String url = poll.substring(0, lastIndex);
				// The part after one character past the separator is parsed as the position, and a
				// non-number throws into the outer catch.
				int position = Integer.parseInt(poll.substring(lastIndex + 1));
				LoadLocalRunnable loadLocalTask = new LoadLocalRunnable(url, position);
				BitmapLoader.getInstance().executor.execute(loadLocalTask);
			} else {

				LoadLocalRunnable loadLocalTask = new LoadLocalRunnable(poll, 0);
				BitmapLoader.getInstance().executor.execute(loadLocalTask);
			}
		}
	}

	class LoadLocalRunnable implements Runnable {
		private String url;

		private int position;

		public LoadLocalRunnable(String url, int position) {
			this.url = url;
			this.position = position;
		}

		@Override
		public void run() {
			FileInputStream fileInputStream = null;
			Drawable drawable = null;
			try {
				BitmapInfo bitmapInfo = BitmapLoader.getInstance().loadlist.get(url);
				if (bitmapInfo != null) {

					Bitmap bm = null;
					if (StringUtils.isNotEmpty(url)) {
						// The GIF path runs only when the URL is a GIF and the request asked for
						// animation; otherwise a still bitmap is decoded.
						if (BitmapLoader.getInstance().isGif(url) && bitmapInfo.showgif) {
							GifDrawable gifDrawable = BitmapDiskCache.getInstance().getDiskImageGifDrawable(url);
							if (gifDrawable == null) {
								if (url.startsWith("gif://")) {
									gifDrawable = new GifDrawable(PhoneApplication.getInstance().getResources(), UIUtils.getDrawableId(PhoneApplication.getInstance(), (url.substring(6))));
								} else {
									File file = new File(url);
									// Missing or empty files are skipped, leaving the drawable
									// null so the still-image path below runs instead.
									if (file.exists() && file.length() > 0) {
										gifDrawable = new GifDrawable(file);
									}
								}
							}
							drawable = gifDrawable;

						}

						// Runs when no GIF was built, including when a GIF request failed, so a
						// GIF URL can still end up as a static bitmap.
						if (drawable == null) {
							if (BitmapLoader.getInstance().isVideo(url)) {
								// 创建缩略图
								bm = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Images.Thumbnails.MINI_KIND);
							} else {
								try {
									fileInputStream = new FileInputStream(url);
									BitmapSize bsize = new BitmapSize(bitmapInfo.width, bitmapInfo.height);
									// Decoding is bounded by the requested width and height, at
									// two bytes per pixel.
									bm = BitmapDecoder.decodeSampledBitmapFromDescriptor(url, fileInputStream.getFD(), bsize, Bitmap.Config.RGB_565);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									IOUtils.closeQuietly(fileInputStream);
								}
							}
						}
					}
					if ((bm != null)) {
						if (bitmapInfo.width != 0 && bitmapInfo.height != 0) {
							// Sized results get the size in the key; for example "/sd/a.jpg" at
							// 200 × 300 is stored as "/sd/a.jpg_200x300".
							setBitmap(url + "_" + bitmapInfo.width + "x" + bitmapInfo.height, bm);
						} else {
							if (mMemoryCache.get(url) == null) {
								setBitmap(url, bm);
							}
						}
					}

					if (drawable != null) {
						// GIFs are keyed by URL and position, so each position gets its own
						// drawable.
						setGifDrawable(url + BitmapLoader.TAG_PREFFER + position, (GifDrawable) drawable);
					}
					Handler handler = BitmapLoader.getInstance().ImageHandler;
					// arg1 and arg2 both carry the position and obj carries the URL; this is sent
					// even when nothing was decoded.
					handler.obtainMessage(4, position, position, url).sendToTarget();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * memory cache
	 */
	public Bitmap getBitmap(String key) {
		if (mMemoryCache != null) {
			return mMemoryCache.get(key);
		}
		return null;
	}

	public void setBitmap(String key, Bitmap bitmap) {
		// An existing entry is never replaced, and a null bitmap is ignored.
		if (mMemoryCache != null && mMemoryCache.get(key) == null) {
			if (bitmap != null) {
				mMemoryCache.put(key, bitmap);
			}
		}
	}

	public void removeBitmapCache(String key) {
		if (mMemoryCache != null) {
			mMemoryCache.remove(key);
		}
	}

	public GifDrawable getGifDrawable(String key) {
		if (giflist != null) {
			return giflist.get(key);
		}
		return null;
	}

	public void setGifDrawable(String key, GifDrawable drawable) {
		// As with bitmaps, the first drawable stored under a key stays, and null is ignored.
		if (giflist != null && giflist.get(key) == null) {
			if (drawable != null) {
				giflist.put(key, drawable);
			}
		}
	}

	public void destroyGif() {
		try {
			if (giflist != null) {
				Iterator<Map.Entry<String, GifDrawable>> iterator = giflist.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, GifDrawable> next = iterator.next();
					// Each GIF is recycled and removed through the iterator, so the map is left
					// empty.
					next.getValue().recycle();
					iterator.remove();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
