/*
 * Keeps the app's login state in SpUtils and starts the WeChat, QQ and Alipay authorizations that
 * LoginHelper dispatches. loginSuccess and loginOut write or clear the stored flags and token,
 * then announce the change on the "login_success" and "login_out" bus channels. WeChat
 * authorization is only sent from here, and QQ is passed to QQSdkUtils. For Alipay, the caller's
 * listener is stored in mAliPayOpenAuthListener, and the shared openAuthCallback reads it when the
 * result arrives. The remaining helpers turn a result Bundle into text or an auth code, and blend
 * bitmap pixels onto white.
 */
package com.xz.fksj.utils.business

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import app.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.xz.fksj.app.MyApplication
import com.xz.fksj.bean.response.LoginSuccessResponseBean
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.isInstallAlipay
import com.alipay.sdk.app.OpenAuthTask

/*
    类描述：登录相关帮助类
*/
object LoginUtils {

    /**
     * Becomes true only in loginSuccess and false only in loginOut.
     */
    fun isLogin() = SpUtils.getBoolean("isLogin")

    fun loginOut() {
        //清除当前登录存的数据
        SpUtils.putBaseType("isLogin", false)
        // Token is cleared to an empty string; userId and login_success_data stay stored.
        SpUtils.putBaseType("token", "")
        SpUtils.putBaseType("isShowedLoginGuide", false)
        SpUtils.putBaseType("isRequestLoginBeforeInterface", false)

        // The posted value is empty; observers react only to the event itself.
        LiveEventBus.get<String>("login_out").post("")
    }

    //登录方式 1 微信  2 QQ 4、5 手机号  6 支付宝
    fun getNameByLoginType(loginType: Int) = when (loginType) {
        // LOGIN_TYPE_OHTER_PHONE and any unlisted value fall through to the empty name.
        LoginHelperKt.LOGIN_TYPE_WX -> "微信"
        LoginHelperKt.LOGIN_TYPE_QQ -> "QQ"
        LoginHelperKt.LOGIN_TYPE_PHONE, LoginHelperKt.LOGIN_TYPE_PHONE_ONE_KEY -> "手机号"
        LoginHelperKt.LOGIN_TYPE_ALIPAY -> "支付宝"
        else -> ""
    }

    fun loginWx() {
        // Without WeChat installed a toast is shown and no request is sent.
        if (!MyApplication.wxApi.isWXAppInstalled) {
            ToastUtils.showShort("请先去安装微信")
            return
        }

        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "app_fksj"
        MyApplication.wxApi.sendReq(req)
    }

    fun loginSuccess(responseBean: LoginSuccessResponseBean) {
        // Everything is stored before the events are posted, so observers reading SpUtils see the
        // new values.
        SpUtils.putBaseType("userId", responseBean.userId)
        SpUtils.putBaseType("isFinishNewUserTask", responseBean.isReceivedNewUserReward)
        SpUtils.putBaseType("isLogin", true)
        SpUtils.putBaseType("token", responseBean.token)
        SpUtils.putParcelable("login_success_data", responseBean)
        LiveEventBus.get<LoginSuccessResponseBean>("login_success").post(responseBean)
        // Every successful login also posts 0 on "mainActivityTabSelect".
        LiveEventBus.get<Int>("mainActivityTabSelect").post(0)
    }

    interface QQOpenAuthListener {
        fun authOpenIdSuccess(accessToken: String, openId: String)
    }

    fun loginByQQ(activity: Activity, authListener: QQOpenAuthListener) {
        QQSdkUtils.login(activity,authListener)
    }

    interface AliPayOpenAuthListener {
        fun authOpenSuccess(authCode: String)
    }

    /**
     * Only one pending listener exists; each loginAliPay call that passes the version check
     * overwrites it.
     */
    private var mAliPayOpenAuthListener: AliPayOpenAuthListener? = null

    fun loginAliPay(activity: BaseActivity, aliPayOpenAuthListener: AliPayOpenAuthListener) {
        //先检测有无支付宝
        if (!isInstallAlipay(activity)) {
            ToastUtils.showShort("请先去安装支付宝")
        }
        // On API 21 and 22 the call returns before the listener is stored, so no authorization
        // starts.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            ToastUtils.showShort("Android5.0的设备请使用微信登录")
            return
        }

        // Stored before execute so openAuthCallback can find it when the result arrives.
        mAliPayOpenAuthListener = aliPayOpenAuthListener
        val map: MutableMap<String, String> = HashMap()
        map["url"] =
            "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init"
        OpenAuthTask(activity).execute("fksj_alipay_auth_open", OpenAuthTask.BizType.AccountAuth,
            map,
            openAuthCallback, true)
    }

    /**
     * The listener is copied before it may be cleared, so a 9000 result still reaches it. Statuses
     * other than 4000 and 5000 clear it, and unlisted statuses do so silently.
     */
    val openAuthCallback = OpenAuthTask.Callback { resultStatus, _, result ->
        val listener = mAliPayOpenAuthListener
        // 4000 and 5000 also answer a request made while an earlier one runs, whose answer still comes.
        if (resultStatus != 4000 && resultStatus != 5000) mAliPayOpenAuthListener = null
        when (resultStatus) {
            9000 -> {
                //将授权码交给监听方
                val authCode = getAuthCode(result)
                // getAuthCode yields null only when an auth_code entry exists but getString gives
                // null for it, e.g. a non-string value; that case shows the toast.
                authCode?.let {
                    listener?.authOpenSuccess(it)
                } ?: ToastUtils.showShort("code异常，请重试...")

            }
            4000 -> ToastUtils.showShort("系统异常，请联系客服")
            5000 -> ToastUtils.showShort("请勿频繁请求")
        }
    }

    /**
     * Bundle转String获取所有的Key的值
     */
    fun bundleToString(bundle: Bundle?): String {
        // Example: a bundle holding auth_code = "abc" gives "auth_code=>abc\n", one line per key.
        if (bundle == null) return "null"
        return StringBuilder().apply {
            bundle.keySet().forEach {
                this.append(it).append("=>").append(bundle.get(it)).append("\n")
            }
        }.toString()
    }

    fun getAuthCode(bundle: Bundle?): String? {
        // Returns the text "null" when the bundle is null or has no auth_code key, so the caller's
        // null check does not catch these cases.
        if (bundle == null) return "null"
        bundle.keySet().forEach {
            if (it == "auth_code") {
                return bundle.getString(it)
            }
        }
        return "null"
    }


    /**
     * 图片带白色底部
     */
    private fun changeColor(bitmap: Bitmap): Bitmap {
        // Reads pixel by pixel in row order and returns a new opaque ARGB_8888 bitmap of the same
        // size; the input is not modified.
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        var index = 0
        for (i in 0 until height) {
            for (j in 0 until width) {
                val color = bitmap.getPixel(j, i)
                pixels[index++] = getMixtureWhite(color)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun getMixtureWhite(color: Int): Int {
        val alpha = Color.alpha(color)
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        val newR = getSingleMixtureWhite(r, alpha)
        val newG = getSingleMixtureWhite(g, alpha)
        val newB = getSingleMixtureWhite(b, alpha)
        return Color.rgb(newR, newG, newB)
    }

    private fun getSingleMixtureWhite(color: Int, alpha: Int): Int {
        // Blends one channel over white by its alpha, using integer division. Example: channel 100
        // at alpha 128 gives 12800 / 255 = 50, plus 255 - 128 = 127, for 177. Alpha 255 keeps the
        // channel as it is; alpha 0 gives 255.
        val newColor = color * alpha / 255 + 255 - alpha
        return if (newColor > 255) 255 else newColor
    }
}
