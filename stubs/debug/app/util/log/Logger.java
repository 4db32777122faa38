// Replacement for a debug logging helper: writes to the Android log.
package debug.app.util.log;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("Logger", message);
    }
}
