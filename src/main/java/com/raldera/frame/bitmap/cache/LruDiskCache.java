/*
 * open checks its arguments, empties the directory when the stored version differs from
 * appVersion, and trims before handing out the cache. Its public instance methods except
 * getDirectory are synchronized on the cache. getCacheFile's touch of the modification time is the
 * only use record that trimToSize sorts on. Trimming happens only in open, flush and close, so
 * writes can exceed maxSize until the next flush. After close, getCacheFile answers null while
 * remove and flush throw IllegalStateException.
 */
package com.raldera.frame.bitmap.cache;

import com.raldera.frame.bitmap.util.IOUtils;
import com.raldera.frame.common.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-bounded disk cache of files in one directory. The entry of a key is a file per index,
 * named "&lt;md5 of key&gt;.&lt;index&gt;" (MD5.GetMD5Code), so files written there directly (as
 * BitmapLoader's downloads are) are entries too. A read marks a file as recently used; flush()
 * deletes the least recently used files until the total fits maxSize. A change of appVersion
 * empties the cache.
 */
public final class LruDiskCache {

    /**
     * Kept in the cache directory but skipped by entryFiles, so it is never counted toward maxSize
     * nor deleted with the entries.
     */
    private static final String VERSION_FILE = "lrudiskcache.version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private boolean closed;

    private LruDiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static LruDiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        if (valueCount <= 0) {
            throw new IllegalArgumentException("valueCount <= 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        if (!directory.isDirectory()) {
            throw new IOException(directory + " is not a directory");
        }
        LruDiskCache cache = new LruDiskCache(directory, valueCount, maxSize);
        File versionFile = new File(directory, VERSION_FILE);
        // A missing or unparsable version file reads as Integer.MIN_VALUE, so a first open with
        // any other appVersion deletes whatever files the directory already holds.
        if (readVersion(versionFile) != appVersion) {
            cache.deleteEntries();
            writeVersion(versionFile, appVersion);
        }
        // Files left from an earlier run may exceed a smaller maxSize, so the cache is trimmed
        // before first use.
        cache.trimToSize();
        return cache;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * The file of the key's entry at index, or null when there is none (or it is empty).
     */
    public synchronized File getCacheFile(String key, int index) {
        if (closed || key == null || index < 0 || index >= valueCount) {
            return null;
        }
        File file = new File(directory, MD5.GetMD5Code(key) + "." + index);
        // A zero-length file, such as an interrupted download, counts as a miss.
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        // This touch is the use record: trimToSize deletes in order of lastModified, so a file
        // read now goes last.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /**
     * Deletes every file of the key's entry; true if one was deleted.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        if (key == null) {
            return false;
        }
        String name = MD5.GetMD5Code(key);
        boolean removed = false;
        // Every index is tried, so an entry with gaps is fully removed; a failed delete throws
        // after lower indexes are already gone.
        for (int i = 0; i < valueCount; i++) {
            File file = new File(directory, name + "." + i);
            if (file.exists()) {
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
                removed = true;
            }
        }
        return removed;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        // A second close returns at once without trimming.
        trimToSize();
        closed = true;
    }

    public File getDirectory() {
        return directory;
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private File[] entryFiles() {
        // listFiles gives null when the directory is gone or unreadable, which is treated as an
        // empty cache.
        File[] files = directory.listFiles();
        if (files == null) {
            return new File[0];
        }
        // Kept files are packed to the front of the same array and copyOf cuts it to n; any plain
        // file counts, whether named from a key or not.
        int n = 0;
        for (File f : files) {
            if (f.isFile() && !VERSION_FILE.equals(f.getName())) {
                files[n++] = f;
            }
        }
        return Arrays.copyOf(files, n);
    }

    private void deleteEntries() {
        for (File f : entryFiles()) {
            f.delete();
        }
    }

    private void trimToSize() {
        File[] files = entryFiles();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        if (size <= maxSize) {
            return;
        }
        // Oldest use first.
        final long[] modified = new long[files.length];
        // Times are read once into modified, so the comparator sees fixed values even if a file is
        // touched during the sort.
        Integer[] order = new Integer[files.length];
        for (int i = 0; i < files.length; i++) {
            modified[i] = files[i].lastModified();
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Long.compare(modified[a], modified[b]);
            }
        });
        // Example: maxSize 100 and files A (60 bytes, oldest) and B (50 bytes) give size 110; A is
        // deleted, size drops to 50 and B stays.
        for (Integer i : order) {
            if (size <= maxSize) {
                break;
            }
            long length = files[i].length();
            // Only a successful delete lowers size, so an undeletable file makes the loop move on
            // to the next oldest.
            if (files[i].delete()) {
                size -= length;
            }
        }
    }

    private static int readVersion(File file) {
        if (!file.isFile()) {
            return Integer.MIN_VALUE;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[32];
            int n = in.read(buf);
            return n > 0 ? Integer.parseInt(new String(buf, 0, n, "UTF-8").trim()) : Integer.MIN_VALUE;
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private static void writeVersion(File file, int version) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(String.valueOf(version).getBytes("UTF-8"));
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
