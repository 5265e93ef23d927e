/*
 * Debug-logs text followed by value, e.g. "count=" and 3 give "count=3".
 */
package unnamed;

import android.util.Log;

public final class LogUtils {
    public static void logValue(int value, String text, String tag) {
        Log.d(tag, text + value);
    }
}
