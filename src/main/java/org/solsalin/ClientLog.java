/*
 * Routes Logging messages into Timber: Logging() registers a sink that sends LS_ERROR messages to
 * Timber.e and every other level to Timber.i, and get() creates the shared instance on first use.
 */
package org.solsalin;

import timber.log.Timber;

public class ClientLog {
    private static ClientLog log = null;

    public static ClientLog get() {
        if (log == null) {
            log = new ClientLog();
        }
        return log;
    }

    public void Logging() {
        Logging.registerLogSink(new Logging.LogSink() {

            @Override
            public void log(int level, String message) {
                if (level == Logging.LS_ERROR)
                    Timber.e(message);
                else
                    Timber.i(message);
            }
        });
    }

}
