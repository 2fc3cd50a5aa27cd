/*
 * Downloads a file from a URL into the app's download folder through FileDownloader and passes
 * progress, success and failure on to a caller's listener. getFilePath turns the URL into a local
 * target path, and downloadFile builds the task, starts it and returns its id. A failed download
 * is started once more with isRetry set. Only the second failure reaches the listener.
 */
package com.talvonex.agent.http;

import android.util.Log;

import com.raldera.frame.bitmap.entity.PathInfo;
import com.raldera.frame.common.ContentValue;
import com.raldera.frame.common.StringUtils;
import com.raldera.listener.FileDownloadListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownloadHttp {

    private static DownloadHttp http;

    public static DownloadHttp get() {
        if (http == null) {
            http = new DownloadHttp();
        }
        return http;
    }

    /**
     * 获取文件存放路径
     *
     * @param url
     * @return
     */
    public PathInfo getFilePath(String url) {
        // A null or empty url returns null, and downloadFile reports that as a failure. Otherwise
        // the download folder is created first if it is missing.
        if (StringUtils.isNotEmpty(url)) {
            PathInfo info = new PathInfo();
            File file = new File(ContentValue.DOWNLOAD_PATH);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            info.filePath = ContentValue.DOWNLOAD_PATH;
            // The file name is the text after the last slash, so a URL ending in /a/b.apk gives
            // b.apk. A URL with no slash keeps the whole string, because lastIndexOf returns -1
            // and the substring starts at 0.
            info.fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            // Despite its name, this field holds the local target path: the folder, a separator,
            // then the file name.
            info.url = info.filePath + File.separator + info.fileName;
            return info;
        }
        return null;
    }

    /**
     * @param url      文件链接
     * @param listener 回调
     * @return
     */
    public int downloadFile(String url, FileDownloadListener listener) {
        return downloadFile(false, url, listener);
    }

    /**
     * @param isRetry  是否重试
     * @param url      文件链接
     * @param listener 回调
     * @return
     */
    public int downloadFile(boolean isRetry, String url, FileDownloadListener listener) {
        Log.e("downloadFile", "下载文件" + url);
        PathInfo path = getFilePath(url);
        // 0 is returned as the task id when there is nothing to download, after the listener has
        // already been told of the failure.
        if (path == null) {
            listener.onFailure("下载地址为空");
            return 0;
        }
        // The task writes to the path from getFilePath. Only progress, completed and error forward
        // anything to the caller's listener, and the other callbacks are left empty.
        int taskId = FileDownloader.getImpl().create(url)
                .setPath(path.url)
                .setForceReDownload(false)
                .setListener(new com.liulishuo.filedownloader.FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The caller's listener takes the total bytes first and then the bytes
                        // received so far, the reverse of the order here.
                        listener.onLoading(totalBytes, soFarBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Log.e("downloadFile", "文件下载成功" + task.getPath());
                        listener.onSuccess(task.getPath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e("downloadFile", "文件下载失败" + task.getPath());
                        // The retry calls downloadFile again with isRetry true, so a download is
                        // tried at most twice. The retry starts a new task whose id never reaches
                        // the first caller.
                        if (isRetry) {
                            listener.onFailure(e.getMessage());
                        } else {
                            downloadFile(true, url, listener);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                    }
                }).start();
        // This is the id of the first task only; a retry after an error runs under a different id.
        return taskId;
    }

}
