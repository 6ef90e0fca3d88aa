// Stand-in for Anko, not served: written from the app's calls.
package org.a.a;

import android.content.Context;

/** Stand-in for Anko's dimension helper under the name the code uses (not served): a(ctx, n) = dip(n), dp to pixels. */
public final class c_2 {
    public static int a(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
