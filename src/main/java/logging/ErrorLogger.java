/*
 * Writes caught throwables, with their stack traces, and debug text to the Android log under one
 * tag.
 */
package logging;

import android.util.Log;

/**
 * Writes caught errors to the log.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
