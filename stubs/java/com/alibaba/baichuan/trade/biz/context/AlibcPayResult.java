// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

/** Stand-in for the Baichuan trade SDK (not served): the orders paid and not paid on a trade page. */
public class AlibcPayResult {
    public List<String> paySuccessOrders;
    public List<String> payFailedOrders;
}
