// Stand-in for ShareSDK OnekeyShare panel, not served: written from the app's calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's one-key share panel (not served). It collects what is to be shared;
 * show(ctx) records the share in {@link #lastShown} and shows nothing external.
 */
public class OnekeyShare {
    /** The last share that was shown, for a test to read. */
    public static OnekeyShare lastShown;

    public boolean ssoDisabled;
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String url;
    public String comment;
    public String site;
    public String siteUrl;

    public void disableSSOWhenAuthorize() { ssoDisabled = true; }
    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setComment(String comment) { this.comment = comment; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void show(Context context) {
        lastShown = this;
        Log.i("share", title + " " + url);
    }
}
