/*
 * Lets the user file a rebate claim made of an order serial number and a screenshot of the order.
 * Tapping the picture opens the system picker with request code 200, and onActivityResult resolves
 * the chosen file's path, uploads it in the background and keeps the server's id in imageId. The
 * submit button sends imageId and the typed serial through newRebate, with posting blocking repeat
 * taps until the call answers. setListener is called from onStart through once, and both help
 * views open a fixed page in PublicLayoutActivity.
 */
package com.privezo.ticket.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.privezo.ticket.R
import com.privezo.ticket.model.Rebate
import com.privezo.ticket.util.Constant
import com.privezo.ticket.util.ImageUtils
import com.privezo.ticket.util.PhotoUtil
import com.privezo.ticket.util.StringUtils
import com.privezo.ticket.util.api
import com.privezo.ticket.util.execute
import com.privezo.ticket.util.safeToast
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import org.jetbrains.anko.coroutines.experimental.bg
import org.jetbrains.anko.startActivity

class RebateActivity : BaseActivity() {
    /**
     * Server id of the last uploaded screenshot; it stays null until an upload succeeds, and is
     * sent as orderPic even then.
     */
    var imageId: String? = null
    /**
     * True while a newRebate call is in flight; both callbacks reset it, so taps in between are
     * ignored.
     */
    var posting: Boolean = false
    var photoUtil = PhotoUtil()
    /**
     * Decodes the file downsampled, then stretches it to exactly w by h. Example: 4000x3000 with
     * w=800, h=600 gives ratios 5 and 5, so inSampleSize is 5, a decode of about 800x600, then a
     * scale to 800x600. A file within both bounds keeps scale 0, which decodes at full size.
     */
    private fun convertToBitmap(path: String, w: Int, h: Int): Bitmap {
        val opts = BitmapFactory.Options()
        // 设置为true,不占用内存，只获取bitmap宽高
        opts.inJustDecodeBounds = true
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888
        BitmapFactory.decodeFile(path, opts)
        val width = opts.outWidth
        val height = opts.outHeight
        var scaleWidth = 0f
        var scaleHeight = 0f
        if (width > w || height > h) {
            // 缩放
            scaleWidth = width / w.toFloat()
            scaleHeight = height / h.toFloat()
        }
        opts.inJustDecodeBounds = false
        // The larger ratio makes both sides fit; toInt truncates, so 2.7 becomes an inSampleSize
        // of 2.
        val scale = Math.max(scaleWidth, scaleHeight)
        opts.inSampleSize = scale.toInt()
        val weak = WeakReference(BitmapFactory.decodeFile(path, opts))
        return Bitmap.createScaledBitmap(weak.get(), w, h, true)
    }

    /**
     * Asks the server to remove the image named by the current imageId and ignores the answer. It
     * runs before imageId is replaced, so the earlier upload is dropped.
     */
    fun deleteImg() {
        val call = api().delImage(imageId)
        execute(call, {})
    }

    private fun help() {
        val intent = Intent(this@RebateActivity, PublicLayoutActivity::class.java)
        intent.putExtra("url", "http://mp.weixin.qq.com/s/Qkem75pNnQY96kjPtN61LA")
        startActivity(intent)
    }

    override fun fillData() {
    }

    override fun setupView() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 matches the request code sent by the order picture's click handler.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            var imagePath: String
            // A gallery pick returns a Uri in data; otherwise the path falls back to
            // photoUtil.mImagePath.
            if (data != null && data.data != null) {
                imagePath = ImageUtils.getFilePathByFileUri(this, data)
            } else {
                imagePath = photoUtil.mImagePath
            }
            // upload off the main thread
            bg {
                val uploadFile = File(imagePath)
                val params = HashMap<String, String>()
                // The upload key is the last path segment: /sdcard/DCIM/a.jpg gives a.jpg, and a
                // path without a slash gives index 0 and so the whole path.
                val start = imagePath.lastIndexOf("/") + 1
                val fileName = imagePath.substring(start)
                params.put("key", fileName)
                // Runs on a background thread inside bg, so no view may be touched until the
                // result is posted back through runOnUiThread below.
                // A failed upload (an error thrown or an answer without "success") is told with a
                // toast and leaves imageId unchanged.
                val uploadFileResult = try { photoUtil.uploadFile(Constant.HOST + "banner/upload", uploadFile, params, this) } catch (e: Exception) { "" }
                if (uploadFileResult.contains("success")) {
                    // The reply is parsed as JSON, and its value field carries the new image id.
                    val imageId = JSON.parseObject(uploadFileResult).getString("value")
                    runOnUiThread {
                        if (StringUtils.isNotEmpty(imageId)) {
                            deleteImg()
                            this.imageId = imageId
                        } else {
                            Toast.makeText(this, "上传图片失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    runOnUiThread { Toast.makeText(this, "上传图片失败", Toast.LENGTH_SHORT).show() }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_rebate)

    }

    override fun onStart() {
        super.onStart()
        once.run { setListener() }
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.stock_buy_back).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.rebate).setOnClickListener {
            if (posting) return@setOnClickListener
            posting = true
            val rebate = Rebate()
            rebate.orderPic = imageId
            rebate.orderSerial = findViewById<EditText>(R.id.orderSerial).text.toString()
            val call = api().newRebate(rebate)
            execute(call, {
                posting = false
                safeToast(this, "提交成功")
                // On success the deposit log opens and this screen closes.
                startActivity<DepositLogActivity>()
                finish()
            }, { _, t ->
                posting = false
                // A failed call shows the throwable's message as a toast.
                safeToast(this, t.localizedMessage)
            })

        }

        // 订单截图: the picked picture comes back in onActivityResult
        findViewById<ImageView>(R.id.order_pic).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 200)
        }
        // 常见问题
        findViewById<TextView>(R.id.question).setOnClickListener { help() }
        // 问号
        findViewById<ImageView>(R.id.question_mark).setOnClickListener { help() }
    }
}
