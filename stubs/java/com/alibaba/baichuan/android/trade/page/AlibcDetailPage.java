// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.android.trade.page;

/** Stand-in for the Baichuan trade SDK (not served): the detail page of an item, given by its id. */
public class AlibcDetailPage extends AlibcBasePage {
    public final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
