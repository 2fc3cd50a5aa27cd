/*
 * Sends each Timber call to logcat as DebugTree does, then appends it as one text line to a file
 * named after the current day, in a log folder under the app's files directory. writeToFile opens
 * the file in append mode, writes the line and closes it on every call. It gives up quietly when
 * there is no application context, no folder or an I/O error.
 */
package com.raldera.frame.log;

import android.content.Context;

import com.talvonex.agent.PhoneApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Timber tree that logs to logcat like DebugTree and also appends each line to a daily file,
 * files/log/yyyy-MM-dd.log under the app's files dir. Write errors are ignored.
 */
public class FileLoggingTree extends Timber.DebugTree {

    private static final String LOG_DIR = "log";

    /**
     * These formatters are shared by all calls and used only inside the synchronized writeToFile,
     * because SimpleDateFormat is not thread-safe.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Logcat output comes first, so a failed file write never loses the logcat line.
        super.log(priority, tag, message, t);
        writeToFile(priority, tag, message);
    }

    private synchronized void writeToFile(int priority, String tag, String message) {
        Context context = PhoneApplication.getInstance();
        if (context == null) {
            return;
        }
        PrintWriter writer = null;
        try {
            File dir = new File(context.getFilesDir(), LOG_DIR);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            Date now = new Date();
            // One Date serves both the file name and the timestamp, so each line lands in the file
            // for its own day.
            File file = new File(dir, dayFormat.format(now) + ".log");
            writer = new PrintWriter(new FileWriter(file, true));
            writer.println(timeFormat.format(now) + " " + priorityName(priority) + "/" + tag + ": " + message);
        } catch (IOException e) {
            // Logging must never break the app.
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    private static String priorityName(int priority) {
        switch (priority) {
            case android.util.Log.VERBOSE:
                return "V";
            case android.util.Log.DEBUG:
                return "D";
            case android.util.Log.INFO:
                return "I";
            case android.util.Log.WARN:
                return "W";
            case android.util.Log.ERROR:
                return "E";
            case android.util.Log.ASSERT:
                return "A";
            // Priorities outside the six Log levels print as their number; for example, 9 gives
            // "9".
            default:
                return String.valueOf(priority);
        }
    }
}
