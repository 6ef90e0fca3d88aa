// Stand-in for Xiaomi push, not served: written from the app's calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** Stand-in for Xiaomi push (not served): a pushed message. */
public class MiPushMessage implements Serializable {
    public String content;

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
