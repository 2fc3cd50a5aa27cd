/*
 * Shows network images in ImageViews from a memory cache, a disk cache or a download, and also
 * builds album summaries from the device media store. displayHttpBitmap checks the memory cache
 * and, on a miss, queues an HttpRunnable on a five-thread pool. That runnable reads the disk
 * cache, registers the view in loadlist under its URL, and then either posts a cache-hit message
 * or starts a FileDownloader task through downloadBitmap. Download listeners post progress,
 * success and failure messages to ImageHandler on the main thread, and the do* methods there
 * update every registered view and callback and then drop the loadlist entry. loadlist is the
 * state shared between the pool threads and the main thread, and both sides change it only while
 * holding its lock. createPhotoList is separate: it runs three media store queries and writes four
 * parallel comma-joined strings.
 */
package com.raldera.frame.bitmap;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;

import com.talvonex.agent.PhoneApplication;
import com.raldera.frame.bitmap.diskcache.BitmapDiskCache;
import com.raldera.frame.bitmap.entity.BitmapCallBack;
import com.raldera.frame.bitmap.entity.BitmapInfo;
import com.raldera.frame.bitmap.entity.PathInfo;
import com.raldera.frame.bitmap.memcache.BitmapMemoCache;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.FileUtils;
import com.raldera.frame.common.ImageUtils;
import com.raldera.frame.common.MD5;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.ValueUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Keeps the state that every request shares: the loadlist registry, a fixed thread pool and a
 * main-thread handler. Each instance gets its own copies, because all of them are set up where the
 * fields are declared.
 */
public class BitmapLoader {
    /**
     * getInstance creates this on its first call. The constructor is public, so other instances
     * can still be built, each with its own loadlist, pool and handler.
     */
    public static BitmapLoader instance;
    public static String biaoqin = "_960x960";
    public static String TAG_PREFFER = "_";
    //正在加载的图片 url -> BitmapInfo
    public Map<String, BitmapInfo> loadlist = Collections.synchronizedMap(new LinkedHashMap<String, BitmapInfo>());
    //连接的超时时间
    private int connectTimeout = 10000;
    //读取的超时时间
    private int readTimeout = 10000;
    /**
     * These four strings are assigned together at the end of createPhotoList and run in parallel:
     * the i-th comma-separated item in each describes the same folder. The items are, in order,
     * the folder key, a cover file path, a display name and an item count. Because they are
     * written only after every query succeeds, an exception leaves the earlier values in place.
     */
    public String listString = "";
    public String picMapString = "";
    public String dirMapString = "";
    public String countMapString = "";
    /**
     * Suffix for disk cache file names. getBitmapFileFromDiskCache and getDiskCachePath both
     * append it after the MD5 name, so for the same URL string they point at the same file.
     */
    private int DISK_CACHE_INDEX = 0;
    /**
     * Bound to the main looper, so all loadlist reads and writes done here run on the UI thread,
     * holding loadlist's lock against the pool threads that register views.
     * Message codes are 1 = progress, 2 = download success, 3 = final failure, and 4 = served from
     * cache, with the position in arg1.
     */
    public Handler ImageHandler = new Handler(Looper.getMainLooper()) {
        // For code 1, msg.obj is "url,total,sofar", which doProgress splits. For codes 2 to 4 it
        // is the bare URL that keys loadlist. Unknown codes are ignored. Any exception from a
        // callback or from parsing is printed and swallowed, so the main looper carries on with
        // later messages.
        @Override public void handleMessage(Message msg) {
            try {
                String url = (String) msg.obj;
                // Holding this lock stops an HttpRunnable from adding a view to an entry's list
                // while a do* method walks that list and removes from it.
                synchronized (loadlist) {
                    switch (msg.what) {
                        case 1:
                            doProgress(url);
                            break;
                        case 2:
                            doSuccess(url);
                            break;
                        case 3:
                            doFail(url);
                            break;
                        case 4:
                            int position = msg.arg1;
                            doMemoSuccess(url, position);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Does nothing. The pool, the handler and loadlist are all created by field initializers, one
     * set per instance.
     */
    public BitmapLoader() {
    }

    /**
     * Creates the instance lazily on the first call and hands back the same one after that.
     */
    public static BitmapLoader getInstance() {
        if (null == instance) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * HttpRunnable tasks run here, at most five at a time, and the rest wait in the pool's queue.
     * These threads only read the disk cache and register views; the downloads themselves are run
     * by FileDownloader.
     */
    public Executor executor = Executors.newFixedThreadPool(5);

    /**
     * 同步获取缓存图片
     */
    public Bitmap getCacheBitmapSync(String url, String url1) {
        Bitmap cbitmap = BitmapMemoCache.getInstance().getBitmap(url);
        if (null == cbitmap) {
            cbitmap = BitmapMemoCache.getInstance().getBitmap(url1);
        }
        if (cbitmap == null) {
            cbitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(url);
        }
        if (cbitmap == null) {
            cbitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(url1);
        }
        return cbitmap;
    }

    /**
     * 加载http图片
     */
    public void displayHttpBitmap(ImageView imageview, int position, String url, int defaultId, int failId) {
        Bitmap bitmap = BitmapMemoCache.getInstance().getBitmap(url);
        if (bitmap != null) {//原图缓存到了内存
            imageview.setImageBitmap(bitmap);
            return;
        }
        if (defaultId > 0) {
            imageview.setImageResource(defaultId);
        }
        HttpRunnable task = new HttpRunnable(imageview, position, url, failId, true);
        // executor is public and not final. If it has been set to null, the task is dropped and
        // the placeholder stays on the view.
        if (executor != null) {
            executor.execute(task);
        }
    }

    /**
     * 下载图片
     */
    public void downloadBitmap(String originalUrl) {
        // containsKey and get are two separate calls, and the main thread may remove the entry
        // between them. The null check that follows covers that case.
        if (StringUtils.isNotEmpty(originalUrl) && originalUrl.startsWith("http") && loadlist.containsKey(originalUrl)) {
            BitmapInfo bitmapInfo = loadlist.get(originalUrl);
            if (bitmapInfo != null) {
                try {
                    if (bitmapInfo.originalSD) {
                        downloadLocalBitmap2(originalUrl, bitmapInfo, false);
                    } else {
                        downloadDiskBitmap(originalUrl, bitmapInfo, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载原图加载到SD卡
     */
    private void downloadLocalBitmap2(final String uri, BitmapInfo bitmapInfo, boolean forceReDownload) {
        PathInfo pathInfo = null;
        if (bitmapInfo.isvideo) {
            pathInfo = getVideoPath(uri);
        } else {
            pathInfo = getImagePath(uri);
        }
        Log.e("downloadLocalBitmap2", "图片开始下载" + uri);
        FileDownloader.getImpl().create(uri)
                .setPath(pathInfo.url)
                .setForceReDownload(forceReDownload)//此处设置强制重新下载
                .setListener(new FileDownloadListener() {

                    @Override protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        //在链接连接到待下载的url上以后，开始下载之前，将会回调这个方法。
                        //这个方法在重试以后也可能回调。
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        //当前下载的进度
                        Log.e("downloadLocalBitmap2",
                                "图片下载进度" + "" + task.getPath());
                        ImageHandler.obtainMessage(1, uri + "," + totalBytes + ","+soFarBytes).sendToTarget();
                    }

                    @Override protected void blockComplete(BaseDownloadTask task) {
                        //当一个任务不使用分块下载执行完成后，这是个任务执行成功的回调；
                        // 如果任务使用分块下载，那这个方法将不会被回调。
                        //如果使用分块下载，在每个分块完成后会回调方法：completed(BaseDownloadTask)
                    }

                    @Override protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        //当任务执行发生异常，尝试进行重试；
                        // 在回调任务的方法error(BaseDownloadTask, Throwable)之前，
                        //如果满足自动重试的触发条件，则将会触发这个方法进行重试；
                        // 重试的下载进度是从设置FileDownloadListener开始那时候继续重试的。
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        //下载完成，直接使用，下次如果再开启这个任务，将做重复下载校验，并直接回调完成。
                        Log.e("downloadLocalBitmap2",
                                "图片下载成功" + "" + task.getPath());

                        // Posts the request URL and not the file path, because doSuccess looks up
                        // loadlist by the URL.
                        ImageHandler.obtainMessage(2, uri).sendToTarget();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        //任务暂停，不影响后续继续开启任务。
                        //当重新下载时，这次任务传递的isContinue，如果为true，那么这次任务，则是交给此前暂停状态的任务。
                        //当首次下载时，这次任务传递的isContinue，一定是false。
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        //发生异常
                        Log.e("downloadLocalBitmap2",
                                "图片下载失败");
                        // A failure on the first attempt, which has forceReDownload false, starts
                        // the whole task once more with forceReDownload true. A failure on that
                        // second attempt posts code 3. So this method makes at most two attempts
                        // per request, on top of any retries inside the library.
                        if (forceReDownload) {
                            ImageHandler.obtainMessage(3, uri).sendToTarget();
                        } else {
                            downloadLocalBitmap2(uri, bitmapInfo, true);
                        }

                    }

                    @Override protected void warn(BaseDownloadTask task) {
                        //该任务传递的路径，对应着已经在下载中的另一个任务，
                        //多个任务不能同时下载同一个路径，请等待下载完成后，再开始这个任务（重复下载时会自动校验下载是否完整因此无需担心任务重复下载）
                    }
                }).start();
    }

    /**
     * 下载原图加载到详情缓存文件夹
     */
    private void downloadDiskBitmap(final String originalUri, BitmapInfo bitmapInfo, boolean forceReDownload) {
        String downloadUri = "";
        if (bitmapInfo != null && !bitmapInfo.original) {
            //下列拼接url的目的是为了，详情下载高清并缓存到硬盘后不和原图发生冲突
            downloadUri = originalUri + biaoqin + originalUri.substring(originalUri.lastIndexOf("."));
        } else {
            downloadUri = originalUri;
        }
        // The download is written straight into the disk cache file, "<md5>.0".
        PathInfo pathInfo = getDiskCachePath(downloadUri);
        Log.e("downloadDiskBitmap", "图片开始下载" + downloadUri);
        FileDownloader.getImpl().create(downloadUri)
                .setPath(pathInfo.url)
                .setForceReDownload(forceReDownload)//此处设置强制重新下载
                .setListener(new FileDownloadListener() {

                    @Override protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        //在链接连接到待下载的url上以后，开始下载之前，将会回调这个方法。
                        //这个方法在重试以后也可能回调。
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        //当前下载的进度

                        Log.e("downloadLocalBitmap2",
                                "图片下载进度" + totalBytes + "," + soFarBytes);
                        // Sends originalUri in the same "url,total,sofar" format, so progress
                        // reaches the callbacks registered under the caller's URL even when a
                        // suffixed variant is being downloaded.
                        ImageHandler.obtainMessage(1, originalUri + "," + totalBytes + ","+soFarBytes).sendToTarget();
                    }

                    @Override protected void blockComplete(BaseDownloadTask task) {
                        //当一个任务不使用分块下载执行完成后，这是个任务执行成功的回调；
                        // 如果任务使用分块下载，那这个方法将不会被回调。
                        //如果使用分块下载，在每个分块完成后会回调方法：completed(BaseDownloadTask)
                    }

                    @Override protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        //当任务执行发生异常，尝试进行重试；
                        // 在回调任务的方法error(BaseDownloadTask, Throwable)之前，
                        //如果满足自动重试的触发条件，则将会触发这个方法进行重试；
                        // 重试的下载进度是从设置FileDownloadListener开始那时候继续重试的。
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        //下载完成，直接使用，下次如果再开启这个任务，将做重复下载校验，并直接回调完成。
                        Log.e("downloadDiskBitmap",
                                "图片下载成功" + "" + task.getPath());
                        // Completion is also reported under originalUri. doSuccess then reads the
                        // disk cache by that URI, which matches the file written here only when
                        // downloadUri equalled originalUri.
                        ImageHandler.obtainMessage(2, originalUri).sendToTarget();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        //任务暂停，不影响后续继续开启任务。
                        //当重新下载时，这次任务传递的isContinue，如果为true，那么这次任务，则是交给此前暂停状态的任务。
                        //当首次下载时，这次任务传递的isContinue，一定是false。
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        //发生异常
                        Log.e("downloadLocalBitmap2",
                                "图片下载失败");
                        // The second attempt is built with forceReDownload true, so if it fails
                        // too, the request ends with code 3 and doFail.
                        if (forceReDownload) {
                            ImageHandler.obtainMessage(3, originalUri).sendToTarget();
                        } else {
                            downloadDiskBitmap(originalUri,  bitmapInfo, true);
                        }
                    }

                    @Override protected void warn(BaseDownloadTask task) {
                        //该任务传递的路径，对应着已经在下载中的另一个任务，
                        //多个任务不能同时下载同一个路径，请等待下载完成后，再开始这个任务（重复下载时会自动校验下载是否完整因此无需担心任务重复下载）
                    }
                }).start();
    }

    /**
     * 下载进度回调，参数格式为 url,总大小,已下载大小
     */
    private void doProgress(String uri) {
        String[] ups = uri.split(",");
        String url = ups[0];
        int fileSize = Integer.parseInt(ups[1]);
        int downSize = Integer.parseInt(ups[2]);
        BitmapInfo bitmapInfo = loadlist.get(url);
        if (bitmapInfo != null) {
            for (Pair<ImageView, BitmapCallBack> pair : bitmapInfo.imageviews) {
                final BitmapCallBack callBack = pair.second;
                if (callBack != null) {
                    callBack.onProgress(url, downSize, fileSize);
                }
            }
        }
    }

    /**
     * 下载完，回调+刷新
     */

    private void doSuccess(String uri) {
        BitmapInfo bitmapInfo = loadlist.get(uri);
        if (bitmapInfo != null) {
            if (bitmapInfo.isvideo) {
                Iterator<Pair<ImageView, BitmapCallBack>> iterator = bitmapInfo.imageviews.iterator(); // 先从头遍历
                while (iterator.hasNext()) {
                    Pair<ImageView, BitmapCallBack> pair = iterator.next();
                    ImageView imgView = pair.first;
                    BitmapCallBack callBack = pair.second;
                    if (callBack != null) {
                        callBack.onSuccess(uri, imgView);
                    }
                    iterator.remove();
                }
            } else if (bitmapInfo.imageviews != null && bitmapInfo.imageviews.size() > 0) {
                Iterator<Pair<ImageView, BitmapCallBack>> iterator = bitmapInfo.imageviews.iterator(); // 先从头遍历
                while (iterator.hasNext()) {
                    Pair<ImageView, BitmapCallBack> pair = iterator.next();
                    ImageView imgView = pair.first;
                    BitmapCallBack callBack = pair.second;
                    if (callBack != null) {
                        callBack.onSuccess(uri, imgView);
                        iterator.remove();
                    } else {//没有回调时直接按内存缓存刷新
                        Log.e("下载成功", "回调问题");
                        // doMemoSuccess clears the same imageviews list and may remove the
                        // loadlist entry while this iterator is still open. The next hasNext/next
                        // can then throw ConcurrentModificationException, which the handler
                        // catches.
                        // The download went to the disk cache only, so it is read into the
                        // memory cache first.
                        BitmapMemoCache.getInstance().setBitmap(uri, BitmapDiskCache.getInstance().getDiskImageBitmap(uri));
                        // Position 0 matters only for the gif key "uri_0". The bitmap that was
                        // just cached sits under the plain uri, and doMemoSuccess looks it up
                        // under that key only when width or height is 0.
                        doMemoSuccess(uri, 0);
                    }
                }
            }
        }
        loadlist.remove(uri);
    }

    /**
     * Shows failId on each waiting view, but only when failId is positive; otherwise the
     * placeholder stays. It then calls onFail on each callback, empties the list and removes the
     * entry, so the next display for this URL starts a fresh download.
     */
    private void doFail(String uri) {
        BitmapInfo bitmapInfo = loadlist.get(uri);
        if (bitmapInfo != null) {
            if (bitmapInfo.imageviews != null && bitmapInfo.imageviews.size() > 0) {
                Iterator<Pair<ImageView, BitmapCallBack>> iterator = bitmapInfo.imageviews.iterator(); // 先从头遍历
                while (iterator.hasNext()) {
                    Pair<ImageView, BitmapCallBack> pair = iterator.next();
                    ImageView imgView = pair.first;
                    BitmapCallBack callBack = pair.second;
                    if (imgView != null) {
                        if (bitmapInfo.failId > 0) {
                            imgView.setImageResource(bitmapInfo.failId);
                        }
                    }
                    if (callBack != null) {
                        callBack.onFail(uri);
                    }
                    iterator.remove();
                }
            }
        }
        loadlist.remove(uri);
    }

    /**
     * Runs for code 4 after a disk hit, and from doSuccess. Each registered view gets either a gif
     * drawable or a bitmap from the memory cache, with failId shown when the lookup misses.
     * onSuccess is called even when the lookup missed. The loop removes every pair, so the entry
     * is then dropped, and a view that registers later starts a new entry.
     */
    private void doMemoSuccess(String originalUrl, int position) {
        BitmapInfo bitmapInfo = loadlist.get(originalUrl);
        if (bitmapInfo != null) {
            if (bitmapInfo.imageviews != null && bitmapInfo.imageviews.size() > 0) {
                Iterator<Pair<ImageView, BitmapCallBack>> iterator = bitmapInfo.imageviews.iterator(); // 先从头遍历
                while (iterator.hasNext()) {
                    Pair<ImageView, BitmapCallBack> pair = iterator.next();
                    ImageView imgView = pair.first;
                    BitmapCallBack callBack = pair.second;
                    // isGif is worked out again for each pair and may check files on storage. That
                    // happens on the main thread, because this method runs from the handler.
                    if (isGif(originalUrl) && bitmapInfo.showgif) {
                        GifDrawable gifDrawable = BitmapMemoCache.getInstance().getGifDrawable(originalUrl + BitmapLoader.TAG_PREFFER + position);
                        if (imgView != null) {
                            if (gifDrawable != null) {
                                imgView.setImageDrawable(gifDrawable);
                            } else {
                                if (bitmapInfo.failId > 0) {
                                    imgView.setImageResource(bitmapInfo.failId);
                                }
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(originalUrl, imgView);
                        }

                    } else {
                        String key = originalUrl;
                        if (bitmapInfo.width != 0 && bitmapInfo.height != 0) {
                            int width = bitmapInfo.width;
                            int height = bitmapInfo.height;
                            key += "_" + width + "x" + height;
                        }
                        Bitmap bitmap = BitmapMemoCache.getInstance().getBitmap(key);
                        if (imgView != null) {
                            if (bitmap != null) {
                                imgView.setImageBitmap(bitmap);
                            } else {
                                if (bitmapInfo.failId > 0) {
                                    imgView.setImageResource(bitmapInfo.failId);
                                }
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(originalUrl, imgView);
                        }
                    }
                    iterator.remove();
                }
            }
            if (bitmapInfo.imageviews == null || bitmapInfo.imageviews.size() == 0) {
                loadlist.remove(originalUrl);
            }
        }
    }

    /**
     * Runs on the executor. It registers the view in loadlist, then either signals a cache hit
     * (code 4) or starts a download. This thread and the main thread both change loadlist and
     * its entries' view lists, so each does so holding loadlist's lock.
     */
    class HttpRunnable implements Runnable {
        /**
         * These are set once in the constructor and only read in run. The constructor never
         * assigns callback, so it stays null for tasks built this way, and each registered pair
         * then carries a null callback.
         */
        private ImageView imageview;
        private String url;
        private int position;
        private BitmapCallBack callback;
        private int failId;
        private boolean memocache;

        public HttpRunnable(ImageView imageview, int position, String url, int failId, boolean memocache) {
            super();
            this.imageview = imageview;
            this.position = position;
            this.url = url;
            this.failId = failId;
            this.memocache = memocache;
        }

        /**
         * The memory-cache write happens before the code 4 message is posted, so doMemoSuccess can
         * find the bitmap under the plain URL. Registration joins an existing entry when the URL
         * is already in loadlist, so several views can wait on one URL. Exceptions are only
         * printed, and in that case the view keeps its placeholder.
         */
        @Override public void run() {
            try {
                Bitmap cbitmap = BitmapDiskCache.getInstance().getDiskImageBitmap(url);
                if (cbitmap != null) {//原图缓存到了硬盘
                    if (memocache) {
                        BitmapMemoCache.getInstance().setBitmap(url, cbitmap);
                    }
                    synchronized (loadlist) {
                        if (loadlist.containsKey(url)) {
                            BitmapInfo bitmapInfo = loadlist.get(url);
                            if (bitmapInfo != null) {
                                imageview.setTag(url + BitmapLoader.TAG_PREFFER + position);
                                bitmapInfo.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));
                            }
                        } else {
                            BitmapInfo bitmapInfo = new BitmapInfo();
                            imageview.setTag(url + BitmapLoader.TAG_PREFFER + position);
                            bitmapInfo.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));
                            // originalSD false sends any download to the disk cache file, and
                            // original true keeps the URL unchanged there, so the file name
                            // matches what getDiskCachePath gives for this URL.
                            bitmapInfo.originalSD = false;// 是否是本地的
                            bitmapInfo.original = true;
                            bitmapInfo.memocache = memocache; // 是否存储到内存缓存
                            bitmapInfo.failId = failId;
                            loadlist.put(url, bitmapInfo);
                        }
                    }

                    // The position is passed as both arg1 and arg2. The handler reads only arg1
                    // and passes it to doMemoSuccess.
                    ImageHandler.obtainMessage(4, position, position, url).sendToTarget();//通知主线程刷新

                } else {
                    // 判断之前有没下过
                    synchronized (loadlist) {
                        if (loadlist.containsKey(url)) {
                            BitmapInfo bitmapInfo = loadlist.get(url);
                            if (bitmapInfo != null) {
                                imageview.setTag(url + BitmapLoader.TAG_PREFFER + position);
                                bitmapInfo.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));
                            }
                        } else {
                            BitmapInfo bitmapInfo = new BitmapInfo();
                            imageview.setTag(url + BitmapLoader.TAG_PREFFER + position);
                            bitmapInfo.imageviews.add(new Pair<ImageView, BitmapCallBack>(imageview, callback));
                            bitmapInfo.originalSD = false;// 是否是本地的
                            bitmapInfo.original = true;
                            bitmapInfo.memocache = memocache; // 是否存储到内存缓存
                            bitmapInfo.failId = failId;
                            loadlist.put(url, bitmapInfo);
                        }
                    }
                    // Reports 0 of 1 straight away, so callbacks show a started state before the
                    // library sends real progress. downloadBitmap is called whether or not the URL
                    // already had an entry, so every request for an in-flight URL asks
                    // FileDownloader for the same target path again.
                    ImageHandler.obtainMessage(1, url + ",1"+ ",0").sendToTarget();//初始进度
                    downloadBitmap(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取加载到SD卡上的图片的本地路径
     */
    public PathInfo getImagePath(String originalUrl) {
        if (StringUtils.isNotEmpty(originalUrl)) {
            PathInfo pathInfo = new PathInfo();
            if (originalUrl.startsWith("http")) {
                if (originalUrl.endsWith("gif")) {
                    pathInfo.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "guide" + File.separator + ValueUtils.getUid() + File.separator + "gif";
                } else {
                    pathInfo.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "guide" + File.separator + ValueUtils.getUid() + File.separator + "image";
                }
                File file = new File(pathInfo.filePath);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                pathInfo.fileName = MD5.GetMD5Code(originalUrl).substring(0, 10) + FileUtils.getPathType(originalUrl);
                pathInfo.url = pathInfo.filePath + File.separator + pathInfo.fileName;
            } else {
                pathInfo.url = originalUrl;
            }
            return pathInfo;
        }
        return null;
    }

    /**
     * Gives <external storage>/ID/diskcache/<MD5 of the URL>.0, the same name getDiskCachePath
     * builds, and creates the folder as a side effect. Only URLs that start with "http" get a
     * file; anything else gives null. Only the File object is built, so callers must still check
     * exists and length.
     */
    public File getBitmapFileFromDiskCache(String originalUrl) {
        if (StringUtils.isNotEmpty(originalUrl) && originalUrl.startsWith("http")) {
            String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ID" + File.separator + "diskcache";
            File parent = new File(parentPath);
            if (!parent.isDirectory()) {
                parent.mkdirs();
            }
            return new File(parentPath + File.separator + MD5.GetMD5Code(originalUrl) + "." + DISK_CACHE_INDEX);
        }
        return null;
    }

    /**
     * Unlike getBitmapFileFromDiskCache, this has no empty or "http" check and always fills all
     * three PathInfo fields. That is what lets downloadDiskBitmap use the suffixed variant URL as
     * the name.
     */
    public PathInfo getDiskCachePath(String downloadUrl) {
        PathInfo pathInfo = new PathInfo();
        String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ID" + File.separator + "diskcache";
        File parent = new File(parentPath);
        if (!parent.isDirectory()) {
            parent.mkdirs();
        }
        pathInfo.filePath = parentPath;
        pathInfo.fileName = MD5.GetMD5Code(downloadUrl) + "." + DISK_CACHE_INDEX;
        pathInfo.url = pathInfo.filePath + File.separator + pathInfo.fileName;
        return pathInfo;
    }

    /**
     * Only local paths are changed. The text from "_temp" up to the last dot is cut out, so
     * "/s/p/a_temp123.jpg" becomes "/s/p/a" + ".jpg", which is "/s/p/a.jpg". The new path is
     * returned only if that file exists and is non-empty; otherwise the input comes back
     * unchanged.
     */
    public String getOriginalImagePath(String url) {
        if (StringUtils.isNotEmpty(url) && !url.startsWith("http")) {
            int index = url.indexOf("_temp");
            if (index != -1) {
                String newUrl = url.substring(0, index) + url.substring(url.lastIndexOf("."));
                File file = new File(newUrl);
                if (file.exists() && file.length() > 0) {
                    return newUrl;
                }
            }
        }
        return url;
    }

    public boolean isGif(String url) {
        if (StringUtils.isNotEmpty(url)) {
            if (url.toLowerCase().startsWith("http")) {
                PathInfo pathInfo = getImagePath(url);
                File file = new File(pathInfo.url);
                if (file.exists() && file.length() > 0) {
                    String typeString = FileUtils.getFileTypeSuffix(file.getPath());
                    if (StringUtils.isNotEmpty(typeString)) {
                        return typeString.toLowerCase().equals("gif");
                    }
                    return url.toLowerCase().endsWith(".gif");
                }
                File file2 = getBitmapFileFromDiskCache(url);
                if (file2 != null && file2.exists() && file2.length() > 0) {
                    String typeString = FileUtils.getFileTypeSuffix(file2.getPath());
                    if (StringUtils.isNotEmpty(typeString)) {
                        return typeString.toLowerCase().equals("gif");
                    }
                    return url.toLowerCase().endsWith(".gif");
                }
                return url.toLowerCase().endsWith(".gif");
            } else if (url.startsWith("gif://")) {
                return true;
            } else {
                String typeString = FileUtils.getFileTypeSuffix(url);
                if (StringUtils.isNotEmpty(typeString)) {
                    return typeString.toLowerCase().equals("gif");
                }
                return url.toLowerCase().endsWith(".gif");
            }
        }
        return false;
    }

    /**
     * Only a case-insensitive ".mp4" ending counts as video. Other video containers return false,
     * and null or empty returns false.
     */
    public boolean isVideo(String url) {
        if (StringUtils.isNotEmpty(url)) {
            return url.toLowerCase().endsWith(".mp4");
        }
        return false;
    }

    public PathInfo getVideoPath(String originalUrl) {
        if (StringUtils.isNotEmpty(originalUrl)) {
            PathInfo pathInfo = new PathInfo();
            if (originalUrl.startsWith("http")) {
                File file = new File(ContentValue.VIDEO_PATH);
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                pathInfo.filePath = ContentValue.VIDEO_PATH;
                pathInfo.fileName = originalUrl.substring(originalUrl.lastIndexOf("/") + 1, originalUrl.length());
                pathInfo.url = pathInfo.filePath + File.separator + pathInfo.fileName;
            } else {
                pathInfo.url = originalUrl;
            }
            return pathInfo;
        }
        return null;
    }

    /**
     * Gifs always give false. If width or height is 0, the real size is read from the storage
     * file, then from the disk cache file, or straight from a local path. If no file is found, the
     * zeros are passed on. The decision itself is made by ImageUtils.showTag.
     */
    public boolean isLong(String url, int width, int height) {
        boolean isLong = false;
        if (isGif(url)) {
            return isLong;
        }
        if (width == 0 || height == 0) {
            if (url.startsWith("http")) {
                PathInfo pathInfo = getImagePath(url);
                File file = new File(pathInfo.url);
                if (file.exists() && file.length() >= 1) {
                    int[] size = ImageUtils.getImageSize(file.getPath());
                    width = size[0];
                    height = size[1];
                } else {
                    File file2 = getBitmapFileFromDiskCache(url);
                    if (file2 != null && file2.exists() && file2.length() > 0) {
                        int[] size = ImageUtils.getImageSize(file2.getPath());
                        width = size[0];
                        height = size[1];
                    }
                }
            } else {
                int[] size = ImageUtils.getImageSize(url);
                width = size[0];
                height = size[1];
            }
        }
        isLong = ImageUtils.showTag(width, height);
        return isLong;
    }

    /**
     * Finds the size the same way isLong does, then counts as big only above 4000 × 4000 =
     * 16,000,000 pixels, with a strict comparison. For example, 5000 × 3300 = 16,500,000 gives
     * true, while exactly 4000 × 4000 gives false. If either side is 0, the product is 0, so the
     * result is false.
     */
    public boolean isBig(String url, int width, int height, float maxRatio, float preMaxRatio, float size) {
        boolean isBig = false;
        if (isGif(url)) {
            return isBig;
        }
        if (width == 0 || height == 0) {
            if (StringUtils.isNotEmpty(url)) {
                if (url.startsWith("http")) {
                    PathInfo pathInfo = getImagePath(url);
                    File file = new File(pathInfo.url);
                    if (file.exists() && file.length() >= 1) {
                        int[] imageSize = ImageUtils.getImageSize(file.getPath());
                        width = imageSize[0];
                        height = imageSize[1];
                    } else {
                        File file2 = getBitmapFileFromDiskCache(url);
                        if (file2 != null && file2.exists() && file2.length() > 0) {
                            int[] imageSize = ImageUtils.getImageSize(file2.getPath());
                            width = imageSize[0];
                            height = imageSize[1];
                        }
                    }
                } else {
                    int[] imageSize = ImageUtils.getImageSize(url);
                    width = imageSize[0];
                    height = imageSize[1];
                }
            }
        }
        if (width > 0 || height > 0) {
            if (width * height > 4000 * 4000) {
                isBig = true;
            }
        }
        return isBig;
    }

    /**
     * The first query goes over every image, newest ID first. The first usable row for each bucket
     * becomes that bucket's cover and display name, and every file that exists, is non-empty and
     * is not a psd adds to its count. The sort then moves the "Camera" bucket to the front;
     * Collections.sort is stable, so the other buckets keep their first-seen order. Next, a video
     * pseudo-folder and then a recent-photos pseudo-folder are each inserted at index 0, so the
     * final order is recent, video, Camera, then the rest.
     */
    public void createPhotoList(boolean needVideo) {
        try {
            List<String> listfolder = new ArrayList<String>();
            Map<String, String> pictrueMap = new HashMap<String, String>();
            Map<String, String> dirmap = new HashMap<String, String>();
            Map<String, Integer> countMap = new HashMap<String, Integer>();
            String[] columns = new String[] {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            };
            String selection = null;
            String[] selectionArgs = null;
            String orderBy = MediaStore.Images.Media._ID + " desc";
            Cursor imageCursor = PhoneApplication.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, selection, selectionArgs, orderBy);
            while (imageCursor.moveToNext()) {
                String imageLocation = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String bucket_display_name = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (StringUtils.isNotEmpty(imageLocation)) {
                    File file = new File(imageLocation);
                    if (file.exists() && file.length() > 0 && !"psd".equals(FileUtils.getFileTypeSuffix(file.getPath()))) {

                        if (!listfolder.contains(bucket_display_name)) {
                            listfolder.add(bucket_display_name);
                            pictrueMap.put(bucket_display_name, imageLocation);
                            String dirpath = imageLocation.substring(0, imageLocation.lastIndexOf("/"));
                            File dir = new File(dirpath);
                            String dirname = dir.getName();
                            // This rename compares the parent folder's name, while the sort
                            // compares the bucket display name. Both use the exact, case-sensitive
                            // "Camera".
                            if ("Camera".equals(dirname)) {
                                dirname = "相机";
                            }
                            dirmap.put(bucket_display_name, dirname);
                        }
                        if (countMap.containsKey(bucket_display_name)) {
                            countMap.put(bucket_display_name, countMap.get(bucket_display_name) + 1);
                        } else {
                            countMap.put(bucket_display_name, 1);
                        }
                    }
                }
            }
            if (imageCursor != null) {//关闭库
                imageCursor.close();
            }
            Collections.sort(listfolder, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    if ("Camera".equals(lhs)) {
                        return -1;
                    }
                    if ("Camera".equals(rhs)) {
                        return 1;
                    }
                    return 0;
                }
            });
            String localVideo = "";
            long vTime = 0;
            Cursor videoCursor = PhoneApplication.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Video.Media.DATA
                    }, MediaStore.Video.Media.DATA + " is not null", null, MediaStore.Video.Media._ID + " desc");
            while (videoCursor.moveToNext()) {
                String imageLocation = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                if (StringUtils.isNotEmpty(imageLocation)) {
                    File file = new File(imageLocation);
                    // Only files that pass isVideo, meaning ".mp4" files, are counted. The newest
                    // by lastModified is kept as a possible cover for the recent-photos entry.
                    if (file.exists() && file.length() > 0 && getInstance().isVideo(imageLocation)) {
                        if (!listfolder.contains("id10000_videophoto")) {
                            listfolder.add(0, "id10000_videophoto");
                            pictrueMap.put("id10000_videophoto", imageLocation);
                            dirmap.put("id10000_videophoto", "本地视频");
                        }
                        if (countMap.containsKey("id10000_videophoto")) {
                            countMap.put("id10000_videophoto", countMap.get("id10000_videophoto") + 1);
                        } else {
                            countMap.put("id10000_videophoto", 1);
                        }
                        long tempTime = file.lastModified();
                        if (tempTime > vTime) {
                            vTime = tempTime;
                            localVideo = imageLocation;
                        }
                    }
                }
            }
            if (videoCursor != null) {//关闭库
                videoCursor.close();
            }
            String latestImage = "";
            long tTime = 0;
            Cursor cursor = PhoneApplication.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, MediaStore.Images.Media.DATA + " is not null", null, MediaStore.Images.Media._ID
                            + " desc");
            // Only the first 100 rows are read: newer media stores refuse a "limit" in the sort order.
            while (cursor.moveToNext() && cursor.getPosition() < 100) {
                String imageLocation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (StringUtils.isNotEmpty(imageLocation)) {
                    File file = new File(imageLocation);
                    if (file.exists() && file.length() > 0) {
                        if (!"psd".equals(FileUtils.getFileTypeSuffix(file.getPath()))) {
                            // Its count is the number of usable files among at most 100 rows, so
                            // it never goes above 100. Its cover starts as the first usable row
                            // and is replaced below.
                            if (!listfolder.contains("id10000_lastestphoto")) {
                                listfolder.add(0, "id10000_lastestphoto");
                                pictrueMap.put("id10000_lastestphoto", imageLocation);
                                dirmap.put("id10000_lastestphoto", "最近照片");
                            }
                            if (countMap.containsKey("id10000_lastestphoto")) {
                                countMap.put("id10000_lastestphoto", countMap.get("id10000_lastestphoto") + 1);
                            } else {
                                countMap.put("id10000_lastestphoto", 1);
                            }
                            long tempTime = file.lastModified();
                            if (tempTime > tTime) {
                                tTime = tempTime;
                                latestImage = imageLocation;
                            }
                        }
                    }
                }
            }
            if (cursor != null) {//关闭库
                cursor.close();
            }
            // needVideo with a strictly newer video gives the video as the cover. A tie, or
            // needVideo false, gives the newest image. The video pseudo-folder is listed either
            // way, whenever any video was found.
            if (needVideo && vTime > tTime) {
                if (StringUtils.isNotEmpty(localVideo)) {
                    pictrueMap.put("id10000_lastestphoto", localVideo);
                }
            } else {
                if (StringUtils.isNotEmpty(latestImage)) {
                    pictrueMap.put("id10000_lastestphoto", latestImage);
                }
            }

            StringBuffer strbuf = new StringBuffer();
            StringBuffer maplocalbuf = new StringBuffer();
            StringBuffer pathbuf = new StringBuffer();
            StringBuffer countbuf = new StringBuffer();
            // For example, folders [id10000_lastestphoto, Camera] with counts 100 and 40 give
            // listString "id10000_lastestphoto,Camera" and countMapString "100,40". The other two
            // strings follow the same order. Empty folder keys are skipped in all four strings.
            for (int i = 0; i < listfolder.size(); i++) {
                String dir = listfolder.get(i);
                if (StringUtils.isNotEmpty(dir)) {
                    if (i == 0) {
                        strbuf.append(dir);
                        maplocalbuf.append(pictrueMap.get(dir));
                        pathbuf.append(dirmap.get(dir));
                        countbuf.append(countMap.get(dir) + "");
                    } else {
                        strbuf.append("," + dir);
                        maplocalbuf.append("," + pictrueMap.get(dir));
                        pathbuf.append("," + dirmap.get(dir));
                        countbuf.append("," + countMap.get(dir));
                    }
                }
            }
            listString = strbuf.toString();
            picMapString = maplocalbuf.toString();
            dirMapString = pathbuf.toString();
            countMapString = countbuf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
