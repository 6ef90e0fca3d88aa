// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.trade.biz.context;

/** Stand-in for the Baichuan trade SDK (not served): the result of a trade page. */
public class AlibcTradeResult {
    public AlibcPayResult payResult;
}
