// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.trade.biz.login;

/** Stand-in for the Baichuan login SDK (not served): answer of showLogin/logout. */
public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
