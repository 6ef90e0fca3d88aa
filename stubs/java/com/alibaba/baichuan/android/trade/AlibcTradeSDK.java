// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

/** Stand-in for the Alibaba Baichuan trade SDK init (not served): keeps the application for the sign-in stand-in and answers onSuccess. */
public final class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        AlibcLogin.getInstance().init(application);
        callback.onSuccess();
    }
}
