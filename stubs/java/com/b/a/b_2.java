// Stand-in for ShareSDK OnekeyShare panel, not served: written from the app's calls.
package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's one-key share panel under the name the code uses (not served). It collects
 * what is to be shared; a(ctx) records the share in {@link #lastShown} and shows nothing external.
 */
public class b_2 {
    /** The last share that was shown, for a test to read. */
    public static b_2 lastShown;

    public boolean ssoDisabled;
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String url;
    public String comment;
    public String site;
    public String siteUrl;

    /** disableSSOWhenAuthorize */
    public void a() { ssoDisabled = true; }
    /** setTitle */
    public void a(String title) { this.title = title; }
    /** setTitleUrl */
    public void b(String titleUrl) { this.titleUrl = titleUrl; }
    /** setText */
    public void c(String text) { this.text = text; }
    /** setImageUrl */
    public void d(String imageUrl) { this.imageUrl = imageUrl; }
    /** setUrl */
    public void e(String url) { this.url = url; }
    /** setComment */
    public void f(String comment) { this.comment = comment; }
    /** setSite */
    public void g(String site) { this.site = site; }
    /** setSiteUrl */
    public void h(String siteUrl) { this.siteUrl = siteUrl; }

    /** show */
    public void a(Context context) {
        lastShown = this;
        Log.i("share", title + " " + url);
    }
}
