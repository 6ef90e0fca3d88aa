// Stand-in for Koi, not served: written from the app's calls.
package com.mcxiaoke.koi.a;

import java.io.Closeable;
import java.io.IOException;

/** Stand-in for Koi's closeQuietly under the name the code uses (not served). */
public final class b_2 {
    public static void a(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
