// Stand-in for LogUtils, not served: written from the app's calls.
package com.apkfuns.logutils;

import android.util.Log;

/** Stand-in for LogUtils' debug log (not served): writes through android.util.Log. */
public final class LogUtils {
    public static void d(Object msg) {
        Log.d("LogUtils", String.valueOf(msg));
    }
}
