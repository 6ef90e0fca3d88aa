// Stand-in for Umeng, not served: written from the app's calls.
package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics (not served): page timing calls that do nothing. */
public final class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
