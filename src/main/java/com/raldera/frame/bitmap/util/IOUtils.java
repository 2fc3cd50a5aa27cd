package com.raldera.frame.bitmap.util;

import java.io.Closeable;

public class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream, ignoring null and any error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Every Throwable is swallowed, so a close in a finally block cannot hide the
                // exception of the try.
                closeable.close();
            } catch (Throwable e) {
                // ignored
            }
        }
    }
}
