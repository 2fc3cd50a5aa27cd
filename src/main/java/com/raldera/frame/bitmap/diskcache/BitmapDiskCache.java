/*
 * Reads cached image files by URL from a size-bounded LRU disk cache and turns them into a sampled
 * bitmap, a generic drawable or a GIF. Each reader opens the cache lazily through initDiskCache.
 * The cache sits in a "diskcache" folder on external storage when it is mounted, and otherwise
 * under the app cache directory. If no path is found or opening throws, the field stays null and
 * every reader returns null. close() also nulls the field, so the next read opens the cache again.
 */
package com.raldera.frame.bitmap.diskcache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.talvonex.agent.PhoneApplication;
import com.raldera.frame.bitmap.cache.LruDiskCache;
import com.raldera.frame.bitmap.decode.BitmapDecoder;
import com.raldera.frame.bitmap.entity.BitmapSize;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class BitmapDiskCache {
	public static String biaoqin = "_960x960";

	public static BitmapDiskCache instance;

	public static BitmapDiskCache getInstance() {
		if (instance == null) {
			instance = new BitmapDiskCache();
		}
		return instance;
	}

	/**
	 * Upper bound handed to the cache: 50 × 1024 × 1024 = 52,428,800 bytes.
	 */
	private int diskCacheSize = 50 * 1024 * 1024; // 50m

	private LruDiskCache mDiskLruCache;

	/**
	 * Seven days in milliseconds.
	 */
	private long expiry = 604800000; // 60 * 60 * 24 * 7 * 1000

	private int connectTimeout = 10000;


	private int readTimeout = 10000;

	private int DISK_CACHE_INDEX = 0;

	public void initDiskCache() {
		// The isClosed check lets a cache that was closed elsewhere be opened again instead of
		// being reused.
		if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
			String diskCachePath = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				diskCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ID" + File.separator + "diskcache";
			} else {
				// local
				File cacheDir = PhoneApplication.getInstance().getCacheDir();
				if (cacheDir != null && cacheDir.exists()) {
					diskCachePath = cacheDir.getPath() + File.separator + "com.talvonex.agent" + ".diskcache";
				}
			}
			// When storage is unmounted and getCacheDir() returns null or a missing dir, there is
			// no place for the cache: the field stays null, as when open fails.
			if (diskCachePath == null) {
				return;
			}
			File cacheDir = new File(diskCachePath);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			try {
				// Catching Throwable, not just IOException, means any failure to open leaves the
				// field null, so readers return null rather than crash.
				mDiskLruCache = LruDiskCache.open(cacheDir, 1, 1, diskCacheSize);
			} catch (Throwable e) {
				mDiskLruCache = null;
			}
		}
	}

	public Bitmap getDiskImageBitmap(String url) {
		// With no size given, the screen's pixel size is the decode bound, for example 1080 × 1920
		// on such a display.
		int screenWidth = PhoneApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
		int screenHeight = PhoneApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
		return getDiskImageBitmap(url, new BitmapSize(screenWidth, screenHeight));
	}

	public Bitmap getDiskImageBitmap(String url, BitmapSize size) {
		Bitmap bitmap = null;
		try {
			try {
				if (mDiskLruCache == null) {
					initDiskCache();
				}
				if (mDiskLruCache != null) {

					try {

						File localFile = mDiskLruCache.getCacheFile(url, DISK_CACHE_INDEX);
						if (localFile != null) {

							// RGB_565 stores two bytes per pixel and no alpha, so transparent
							// images lose their transparency.
							bitmap = BitmapDecoder.decodeSampledBitmapFromFile(localFile, size, Bitmap.Config.RGB_565);

						} else {
							// With no file for the URL, the entry is removed so a stale record
							// does not remain.
							mDiskLruCache.remove(url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public Drawable getDiskImageDrawable(String url) {
		Drawable drawable = null;
		try {
			try {
				if (mDiskLruCache == null) {
					initDiskCache();
				}
				if (mDiskLruCache != null) {

					try {

						File localFile = mDiskLruCache.getCacheFile(url, DISK_CACHE_INDEX);
						if (localFile != null) {
							// Returns null if the platform cannot decode the file as any drawable.
							drawable = Drawable.createFromPath(localFile.getPath());
						} else {
							mDiskLruCache.remove(url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public void downloadDiskBitmap2(String url) {
	}

	public GifDrawable getDiskImageGifDrawable(String url) {
		GifDrawable drawable = null;
		try {
			try {
				if (mDiskLruCache == null) {
					initDiskCache();
				}
				if (mDiskLruCache != null) {

					try {

						File localFile = mDiskLruCache.getCacheFile(url, DISK_CACHE_INDEX);
						if (localFile != null) {
							// A file that is not a valid GIF throws here, and the catch below
							// leaves the result null.
							drawable = new GifDrawable(localFile);
						} else {
							mDiskLruCache.remove(url);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * 获取文件 本来是缓存的图片文件，我拿来作为判断是否缓存中已存在自定义的 图片文件
	 * 
	 * @param url
	 * @return
	 */
	public File getBitmapFileFromDiskCache(String url) {

		if (mDiskLruCache == null) {
			initDiskCache();
		}
		if (mDiskLruCache != null) {
			// Returns null when nothing is cached for the URL, so callers can use this as an
			// existence test.
			return mDiskLruCache.getCacheFile(url, DISK_CACHE_INDEX);
		}
		return null;
	}

	/**
	 * remove one entry from the disk cache
	 */
	public void clearDiskCache(String url) {
		// Unlike the readers, this does not open the cache, so it does nothing before the first
		// read or after close().
		if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
			try {
				mDiskLruCache.remove(url);
			} catch (Throwable e) {
				Log.e("http", e.getMessage(), e);
			}
		}
	}

	/**
	 * flush disk cache
	 */
	public void flush() {
		if (mDiskLruCache != null) {
			try {
				mDiskLruCache.flush();
			} catch (Throwable e) {
				Log.e("http", e.getMessage(), e);
			}
		}
	}

	/**
	 * close disk cache
	 */
	public void close() {
		if (mDiskLruCache != null) {
			try {
				if (!mDiskLruCache.isClosed()) {
					mDiskLruCache.close();
				}
			} catch (Throwable e) {
				Log.e("http", e.getMessage(), e);
			}
			// Set to null even when close threw, so a later read always opens the cache again.
			mDiskLruCache = null;
		}
	}
}
