// Stand-in for Alibaba Baichuan login SDK, not served: written from the app's calls.
package com.ali.auth.third.ui.context;

import android.content.Intent;

/** Stand-in for the Baichuan login SDK (not served): the sign-in stand-in opens no screen, so there is no result to take. */
public final class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
