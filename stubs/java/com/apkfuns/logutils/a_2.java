// Stand-in for LogUtils, not served: written from the app's calls.
package com.apkfuns.logutils;

import android.util.Log;

/** Stand-in for LogUtils' debug log under the name the code uses (not served): writes through android.util.Log. */
public final class a_2 {
    public static void a(Object msg) {
        Log.d("LogUtils", String.valueOf(msg));
    }
}
