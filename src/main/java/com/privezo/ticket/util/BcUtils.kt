/*
 * Opens Baichuan trade pages for an item id or a URL, either in the SDK's own view or inside a
 * given WebView. Every entry point first calls params(), which refills the shared extra and taoke
 * parameters held in this object and picks native or H5 display from CommonPrefs.useH5. When no
 * callback is given, a BcCallback for the activity is used.
 */
package com.privezo.ticket.util

import android.app.Activity
import android.webkit.WebView
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.alibaba.baichuan.android.trade.page.AlibcPage
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.privezo.ticket.model.CommonPrefs

object BcUtils{
	/**
	 * The initial native value is replaced by params() before any page is shown.
	 */
	private var showParams=AlibcShowParams(OpenType.Native,false)
	private val exParams=HashMap<String,String>()
	private val alibcTaokeParams=AlibcTaokeParams()

	private fun params(){
		exParams.put("isv_code","appisvcode")
		alibcTaokeParams.adzoneid="YOUR_ADZONE_ID"
		alibcTaokeParams.pid="YOUR_PID"
		alibcTaokeParams.subPid="YOUR_PID"
		alibcTaokeParams.extraParams=HashMap()
		alibcTaokeParams.extraParams.put("taokeAppkey","YOUR_TAOKE_APP_KEY")
		// Read again on every call, so a change to useH5 applies to the next page shown.
		showParams=if(CommonPrefs.useH5)AlibcShowParams(OpenType.H5,false)
					else AlibcShowParams(OpenType.Native,false)
	}

	fun showItem(activity:Activity,itemId:String,callback:AlibcTradeCallback = BcCallback(activity)){
		params()
		AlibcTrade.show(activity,
			AlibcDetailPage(itemId),
			showParams,
			alibcTaokeParams,
			exParams,callback);
	}
	fun showUrl(activity:Activity,url:String,callback:AlibcTradeCallback = BcCallback(activity)){
		params()
		AlibcTrade.show(activity,AlibcPage(url),
			showParams,alibcTaokeParams,exParams,callback)
	}
	fun showUrlInWv(activity:Activity,view:WebView?,url:String,callback:AlibcTradeCallback = BcCallback(activity)){
		params()
		// Renders the page in the caller's WebView, using WVClient and WCClient as its view and
		// chrome clients.
		AlibcTrade.show(activity,view,WVClient(),WCClient(),
			AlibcPage(url),showParams,alibcTaokeParams,exParams,callback)
	}

}
