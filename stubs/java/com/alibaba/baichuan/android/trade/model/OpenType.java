// Stand-in for Alibaba Baichuan trade/login SDK, not served: written from the app's calls.
package com.alibaba.baichuan.android.trade.model;

/** Stand-in for the Baichuan trade SDK (not served): open in the shop app or as a web page. */
public enum OpenType {
    Native, H5
}
