// Stand-in for ShareSDK, not served: written from the app's calls.
package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK (not served): initSDK only remembers that sharing was set up and with which app key. */
public final class ShareSDK {
    public static String appKey;
    public static boolean initialized;

    public static void initSDK(Context context) {
        initialized = true;
    }

    public static void initSDK(Context context, String key) {
        appKey = key;
        initSDK(context);
    }
}
