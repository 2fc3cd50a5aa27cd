/*
 * Stand-in for tv.danmaku.ijk.media.player.ffmpeg.IjkPreloader (from an ijkplayer build that is
 * not served by any registry): warms a cache with the start of a video before it is played.
 * start(url) fetches the first cacheSize bytes of the url on a background thread into a file in
 * the cache directory named after the url's MD5; release() stops a fetch still running.
 */
package tv.danmaku.ijk.media.player.ffmpeg;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class IjkPreloader {

    private static final String TAG = "IjkPreloader";

    private String cachePath;
    private int cacheSize = 512 * 1024;
    private volatile boolean released;
    private Thread worker;

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    /** Bytes to fetch from the start of each video. */
    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void start(final String url) {
        if (released || url == null || cachePath == null || cacheSize <= 0) {
            return;
        }
        final File dir = new File(cachePath);
        final int size = cacheSize;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, dir, size);
            }
        }, "ijk-preload");
        worker.setDaemon(true);
        worker.start();
    }

    public void release() {
        released = true;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private void fetch(String url, File dir, int size) {
        File target = new File(dir, md5(url));
        if (target.length() >= size) {
            return;
        }
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Range", "bytes=0-" + (size - 1));
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return;
            }
            int total = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while (!released && total < size && (n = in.read(buf, 0, Math.min(buf.length, size - total))) > 0) {
                    out.write(buf, 0, n);
                    total += n;
                }
            }
            if (!released && part.renameTo(target)) {
                Log.d(TAG, "cached " + total + " bytes of " + url);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot preload " + url + ": " + e);
        } finally {
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
