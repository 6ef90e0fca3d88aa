/*
 * Helpers for self-update and device checks. getFileFromServer downloads an apk from Constant.HOST
 * into saveTo/update.apk while driving a ProgressDialog in kilobytes, and installApk then hands
 * that file to the package installer. The remaining helpers read the app's version name, test
 * connectivity and load a Bitmap from a URL.
 */
package com.privezo.ticket.util

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.util.Log
import com.mcxiaoke.koi.ext.closeQuietly
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class BaseUtil{
	companion object{
		/**
		 * Throws RuntimeException when external storage is not mounted; each download overwrites
		 * the same update.apk.
		 */
		fun getFileFromServer(fileName:String,pd:ProgressDialog,saveTo:String):File{
			if(Environment.getExternalStorageState()==Environment.MEDIA_MOUNTED){
				var url=URL(Constant.HOST+"system/apk_v1?fileName="+fileName)
				var conn=url.openConnection() as HttpURLConnection
				conn.connectTimeout=5000
				pd.setProgressNumberFormat("%1d kb/%2d kb")
				// Progress is counted in kilobytes: a 2,560,000-byte body gives max 2500, and
				// after ten 1024-byte reads numSum is 10240, so progress is 10.
				pd.setMax(conn.contentLength/1024)
				var inputStream=conn.inputStream
				var file=File(saveTo,"update.apk")
				var fos=FileOutputStream(file)
				var bis=BufferedInputStream(inputStream)
				var buf=ByteArray(1024)
				try{
					var numRead=bis.read(buf)
					var numSum=0
					while(numRead!=-1){
						fos.write(buf,0,numRead)
						numSum+=numRead
						pd.setProgress(numSum/1024)
						numRead=bis.read(buf)
					}
				}finally{
					fos.close()
					bis.close()
					inputStream.close()
				}
				return file
			}else{
				throw RuntimeException("下载失败")
			}
		}

		fun getVersion(context:Context):String{
			try{
				var manager=context.packageManager
				var info=manager.getPackageInfo(context.packageName,0)
				return info.versionName
			}catch(e:PackageManager.NameNotFoundException){
				// Returns an empty string if the app's own package cannot be found.
				return ""
			}
		}

		fun installApk(file:File,context:Context){
			var intent=Intent()
			intent.action=Intent.ACTION_VIEW
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			// Below Android N a plain file URI is used; from N on a content URI comes from the
			// FileProvider with this authority, plus a read grant so the installer can open it.
			val uri=if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
				Uri.fromFile(file)
			}else{
				val uri=FileProvider.getUriForFile(context,"com.privezo.ticket.fileProvider",file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				uri
			}
			intent.setDataAndType(uri,"application/vnd.android.package-archive")
			context.startActivity(intent)
		}

		fun isNetworkConnected(context:Context):Boolean{
			var connectivityManager=context
					.getSystemService(Context.CONNECTIVITY_SERVICE)as ConnectivityManager
			var networkInfo=connectivityManager.activeNetworkInfo
			Log.i("network:",if(networkInfo==null)"null" else networkInfo.isConnected.toString())
			// False when there is no active network as well as when it is not connected.
			return networkInfo!=null&&networkInfo.isConnected
		}

		/**
		 * Decodes in RGB_565, two bytes per pixel with no alpha; any exception yields null, and
		 * the stream is closed quietly even if it never opened.
		 */
		fun readImage(path:String):Bitmap?{
			var inputStream:InputStream?=null
			return try{
				var conn=URL(path).openConnection() as HttpURLConnection
				inputStream=conn.inputStream
				var option=BitmapFactory.Options()
				option.inPreferredConfig=Bitmap.Config.RGB_565
				BitmapFactory.decodeStream(inputStream, null, option)
			}catch(e:Exception){
				null
			}finally{
				inputStream.closeQuietly()
			}
		}
	}
}
