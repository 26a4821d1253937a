/*
 * Thin wrappers over android.util.Log for debug and error messages. debugFormat fills one argument
 * into its format with String.format.
 */
package logging;

import android.util.Log;

public final class TransportLog {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debugFormat(String tag, String format, Object argument) {
        Log.d(tag, String.format(format, argument));
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
