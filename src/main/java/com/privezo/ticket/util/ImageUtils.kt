package com.privezo.ticket.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.provider.MediaStore

object ImageUtils {
    /**
     * The file path of a picked image: the path of a file uri, or the data column a content uri
     * points at.
     */
    fun getFilePathByFileUri(context: Context, data: Intent): String {
        val uri = data.data!!
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path!!
        }
        // A missing data column or an empty cursor throws rather than returning null. use closes
        // the cursor even on return.
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use {
            it.moveToFirst()
            return it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
        }
    }
}
