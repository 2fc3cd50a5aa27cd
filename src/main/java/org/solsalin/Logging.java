package org.solsalin;

/**
 * Forwards messages to a single optional sink; with no sink registered, every message is dropped.
 */
public class Logging {
    public static final int LS_SENSITIVE = 0;
    public static final int LS_VERBOSE = 1;
    public static final int LS_INFO = 2;
    public static final int LS_WARNING = 3;
    public static final int LS_ERROR = 4;


    /**
     * Interface for a custom log sink that can be registered via registerLogSink.
     * This allows sending all Logging log messages to a custom target.
     */
    public interface LogSink {
        void log(int severity, String msg);
    }

    private static LogSink logSink = null;

    /**
     * Registration is synchronized but log() is not; log() copies the field into a local so one
     * call sees a consistent sink.
     */
    public static synchronized void registerLogSink(LogSink logSink) {
        Logging.logSink = logSink;
    }

    public static void log(int severity, String msg) {
        LogSink logSink = Logging.logSink;
        if (logSink != null)
            logSink.log(severity, msg);
    }


    /**
     * d() maps to LS_VERBOSE; LS_SENSITIVE has no shortcut method.
     */
    public static void d(String msg) {
        log(LS_VERBOSE, msg);
    }

    public static void i(String msg) {
        log(LS_INFO, msg);
    }

    public static void e(String msg) {
        log(LS_ERROR, msg);
    }

    public static void w(String msg) {
        log(LS_WARNING, msg);
    }


}
