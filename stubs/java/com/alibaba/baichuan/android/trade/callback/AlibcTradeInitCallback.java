// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.android.trade.callback;

/** Stand-in for the Baichuan trade SDK (not served): answer of AlibcTradeSDK.asyncInit. */
public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
