package app.log;

import android.util.Log;

public final class DebugLog {
    // Formats the message only when debug logging is enabled for the tag; the result is not used.
    public static void debugFormat(String tag, String format, Object arg) {
        // The check uses the prefixed tag, so logging must be enabled for "TRuntime." plus the
        // tag.
        if (Log.isLoggable("TRuntime.".concat(tag), 3)) {
            String.format(format, arg);
        }
    }
}
