// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

/** Stand-in for the Baichuan trade SDK (not served): the affiliate parameters passed with a trade page. */
public class AlibcTaokeParams {
    public String adzoneid;
    public String pid;
    public String subPid;
    public Map<String, String> extraParams;
}
