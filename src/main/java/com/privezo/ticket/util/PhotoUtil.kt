package com.privezo.ticket.util

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

class PhotoUtil {
    // where a photo taken with the camera is saved
    var mImagePath: String = ""

    /**
     * Posts the params and the file (part "file") as multipart/form-data with the stored cookies,
     * and returns the server's answer text. Blocks: call it off the main thread.
     */
    fun uploadFile(url: String, file: File, params: HashMap<String, String>, context: Context): String {
        // A random UUID boundary is not expected to appear inside the file bytes or the values.
        val boundary = UUID.randomUUID().toString()
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.doOutput = true
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            conn.setRequestProperty("Cookie", context.prefs().getString("cookie", ""))
            conn.outputStream.use { out ->
                for ((key, value) in params) {
                    out.write("--$boundary\r\nContent-Disposition: form-data; name=\"$key\"\r\n\r\n$value\r\n".toByteArray())
                }
                out.write("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"${file.name}\"\r\nContent-Type: application/octet-stream\r\n\r\n".toByteArray())
                // The file is streamed rather than loaded whole. With no fixed or chunked length
                // mode set, HttpURLConnection may still buffer the whole body.
                file.inputStream().use { it.copyTo(out) }
                // The leading CRLF ends the file part, and the trailing "--" marks the last
                // boundary.
                out.write("\r\n--$boundary--\r\n".toByteArray())
            }
            // For a status of 400 or above the body is in errorStream, and inputStream would
            // throw.
            val answer = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
            return answer.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }
}
