/*
 * Registers the app with the MiPush service, but only from the process whose name equals the
 * package name. Callers can first ask checkDevice whether the device is a Xiaomi-brand one with a
 * recent enough push service package installed.
 */
package com.privezo.ticket.mi

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.xiaomi.mipush.sdk.MiPushClient

object MiPushRegister{

	/**
	 * True when a running process has this pid and is named after the package.
	 */
	private fun shouldInit(context:Context):Boolean{
		val am=context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		val processInfos=am.runningAppProcesses
		val mainProcessName=context.packageName
		val myPid=android.os.Process.myPid()
		var flag=false
		// With no process list the main process cannot be confirmed, so registration is skipped.
		if(processInfos.isEmpty()){
			return false	
		}
		processInfos.forEach{
			if(it.pid==myPid && mainProcessName==it.processName){
				flag=true
				// return@forEach only ends this lambda call and the loop goes on, which changes
				// nothing since flag stays true.
				return@forEach
			}
		}
		return flag
	}
	//有的rom不支持小米推送，需要加上此项检查
	fun checkDevice(context:Context):Boolean{
		try{
			val pm=context.packageManager
			val pkgInfo=if(TextUtils.equals("xiaomi",Build.BRAND.toLowerCase())){
				pm.getPackageInfo("com.xiaomi.xmsf",PackageManager.GET_SERVICES)
			}else{
				null
			}
			// Other brands leave pkgInfo null, so flag is false; a Xiaomi device without the
			// package throws and lands in the catch.
			var flag=pkgInfo!=null && pkgInfo.versionCode>=105
			Log.i("","[AMS]MiPushRegister checkDevice flag="+flag)	
			return flag
		}catch(e:Throwable){
			Log.e("","MiPushRegistar checkDevice error="+e)
			Log.i("","[AMS]MiPushRegister checkDevice flag=false")
			return false
		}
	}

	/**
	 * Returns the id read right after registering, or null outside the main process or on any
	 * thrown error.
	 */
	fun register(appContext:Context,miPushId:String,miPushKey:String):String?{
		try{
			if(!shouldInit(appContext)){
				Log.e("","register not in main process, return")
				return null
			}
			MiPushClient.registerPush(appContext,miPushId,miPushKey)
			val regId=MiPushClient.getRegId(appContext)
			MiPushClient.setUserAccount(appContext,"com.privezo.ticket","com.privezo.ticket")
			return regId
		}catch(e:Throwable){
			Log.e("","Fail to register mipush",e)
			return null
		}
	}
}
