/*
 * Builds WeChat share requests for images and web links, sends them through the application's
 * shared WeChat API, and passes QQ shares on to QQSdkUtils. Each WeChat path fills a
 * WXMediaMessage, wraps it in a SendMessageToWX.Req whose transaction is the current time in
 * milliseconds, and picks the chat scene or the timeline. The link variants stop at a toast when
 * the url is blank. The plain link variant flattens the launcher icon onto white, while the
 * activity and fragment variants load a remote icon off the main thread inside the owner's
 * lifecycle scope.
 */
package com.xz.fksj.utils.business

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.xz.fksj.R
import com.xz.fksj.app.MyApplication
import app.base.BaseActivity
import app.base.StatefulFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ShareUtils {
    /**
     * 分享图片给微信
     */
    fun shareImageToWx(type: String, bmp: Bitmap) {
        val imgObj = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        // The thumbnail is scaled to 100x100 from the source before the source is recycled, since
        // a recycled bitmap cannot be read.
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true)
        // After this call the caller's bitmap is recycled and must not be drawn again.
        bmp.recycle()
        msg.thumbData = com.blankj.utilcode.util.ImageUtils.bitmap2Bytes(thumbBmp)
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Only an exact match of the friend label selects the chat scene. Any other type string
        // goes to the timeline.
        req.scene =
            if (type == "分享至好友") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        MyApplication.wxApi.sendReq(req)
    }

    /**
     * 分享给微信
     */
    fun shareToWx(type: String, url: String, title: String, desc: String) {
        // isBlank also catches whitespace-only urls. In that case nothing is sent and only the
        // toast is shown.
        if (url.isBlank()) {
            ToastUtils.showShort("还未配置分享地址")
            return
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = desc
        val thumb = BitmapFactory.decodeResource(
            MyApplication.context.resources, R.mipmap.ic_launcher
        )
        // The launcher icon's transparent pixels are blended onto white, so the thumbnail handed
        // to the message is fully opaque.
        val newbitmap = changeColor(thumb)
        msg.setThumbImage(newbitmap)
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        req.scene =
            if (type == "分享至好友") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        MyApplication.wxApi.sendReq(req)
    }

    /**
     * 分享给微信
     */
    fun shareToWx(
        activity: BaseActivity,
        type: String,
        url: String,
        icon: String,
        title: String,
        desc: String
    ) {
        if (url.isBlank()) {
            ToastUtils.showShort("还未配置分享地址")
            return
        }
        // The coroutine belongs to the activity's lifecycleScope. If the activity is destroyed
        // while the icon is still loading, the share is cancelled and never sent.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = url
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = desc
            // Suspends while the icon loads on IO. The result is never null because of the
            // launcher-icon fallback.
            val bitmap = loadThumb(icon)
            msg.setThumbImage(bitmap)
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene =
                if (type == "分享至好友") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            MyApplication.wxApi.sendReq(req)
        }
    }

    /**
     * 分享给微信
     */
    fun shareToWx(
        fragment: StatefulFragment,
        type: String,
        url: String,
        icon: String,
        title: String,
        desc: String
    ) {
        if (url.isBlank()) {
            ToastUtils.showShort("还未配置分享地址")
            return
        }
        // This uses the fragment's own lifecycleScope rather than its view lifecycle, so the share
        // survives view recreation but is cancelled when the fragment is destroyed.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = url
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = desc
            val bitmap = loadThumb(icon)
            msg.setThumbImage(bitmap)
            val req = SendMessageToWX.Req()
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene =
                if (type == "分享至好友") SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
            MyApplication.wxApi.sendReq(req)
        }
    }

    /**
     * The share card's thumbnail: the icon, or the launcher icon when it cannot be loaded.
     * Glide's submit().get() blocks until the image loads, and Glide rejects it on the main
     * thread, so it runs on IO; the caller then resumes on Main to send.
     */
    private suspend fun loadThumb(icon: String): Bitmap = withContext(Dispatchers.IO) {
        // runCatching turns any load failure into null. The elvis operator outside withContext
        // then replaces that null with the launcher icon.
        runCatching {
            Glide.with(MyApplication.context)
                .asBitmap() //必须设置为asbitmap
                .load(icon)
                .submit()
                .get()
        }.getOrNull()
    } ?: BitmapFactory.decodeResource(MyApplication.context.resources, R.mipmap.ic_launcher)

    /**
     * 分享给QQ
     */
    fun shareToQQ(activity: Activity, url: String, title: String, desc: String) {
        // QQSdkUtils takes title and description before the url, which is a different order from
        // this method's parameters.
        QQSdkUtils.share(activity, title, desc, url)
    }

    /**
     * 把图片按透明度叠加到白色背景上
     *
     * @param bitmap 图片
     * @return 不透明的新图片
     */
    private fun changeColor(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        // Pixels are stored row by row at index m*w + j, which is the row-major order with stride
        // w that createBitmap expects.
        val colors = IntArray(w * h)
        var i = 0
        for (m in 0 until h) {
            for (j in 0 until w) {
                colors[i] = getMixtureWhite(bitmap.getPixel(j, m))
                i++
            }
        }
        return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888)
    }

    private fun getMixtureWhite(color: Int): Int {
        val alpha = Color.alpha(color)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // Color.rgb always sets alpha to 255, so every output pixel is opaque.
        return Color.rgb(
            getSingleMixtureWhite(red, alpha), getSingleMixtureWhite(green, alpha),
            getSingleMixtureWhite(blue, alpha)
        )
    }

    private fun getSingleMixtureWhite(colorValue: Int, alpha: Int): Int {
        val foregroundColorValue = 255
        val backgroundColorValue = colorValue
        // Computes c*a/255 + 255 - a with integer division. For a=0 this gives 255, which is
        // white. For a=255 it gives the channel unchanged. For c=100 and a=128 it gives 50 + 127 =
        // 177.
        val newColorValue = backgroundColorValue * alpha / 255 + foregroundColorValue - alpha
        return if (newColorValue > 255) 255 else newColorValue
    }
}
