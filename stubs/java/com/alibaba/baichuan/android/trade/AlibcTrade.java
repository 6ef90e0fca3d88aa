// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Baichuan trade page (not served). show records the page it was asked to show in
 * {@link #shownPages} and answers through the callback: unpaid (onFailure) unless a test's own call has
 * set {@link #result}, which is then answered once through onTradeSuccess.
 */
public final class AlibcTrade {
    public static final int UNPAID = -1;
    public static final List<AlibcBasePage> shownPages = new ArrayList<>();
    /** Set only by a test; null means the user left the page without paying. */
    public static AlibcTradeResult result;

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        shownPages.add(page);
        AlibcTradeResult answer = result;
        result = null;
        if (answer != null) {
            callback.onTradeSuccess(answer);
        } else {
            callback.onFailure(UNPAID, "unpaid");
        }
        return 0;
    }

    /** The same, shown inside the given WebView: its clients are set and the page's url is loaded there. */
    public static int show(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient,
                           AlibcPage page, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                           Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(page.url);
        }
        return show(activity, page, showParams, taokeParams, trackParams, callback);
    }
}
