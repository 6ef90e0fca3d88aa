// Stand-in for Koi, not served: written from the app's calls.
package com.mcxiaoke.koi.async;

import android.app.Activity;

/** Stand-in for Koi's isContextAlive under the name the code uses (not served): false for a null or finishing/destroyed activity. */
public final class a_2 {
    public static boolean a(Object context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
