// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Baichuan trade SDK (not served): a page the trade stand-in is asked to show. */
public abstract class AlibcBasePage {
}
