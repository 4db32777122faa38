// Replacement for the support library's start-up logger: e(Context) records in the Android log that
// the app's process has started, with its package name.
package com.core.support.baselib;

import android.content.Context;
import android.util.Log;

public class LoggerSync {
    private static final String TAG = "LoggerSync";

    public static void e(Context context) {
        Log.i(TAG, "started " + context.getPackageName());
    }
}
