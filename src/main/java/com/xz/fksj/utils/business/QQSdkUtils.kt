/*
 * Wraps the Tencent QQ SDK for login and sharing around one Tencent instance, created by whichever
 * of login, isInstallQQ or share runs first. login stores the caller's listener and starts the SDK
 * login with the shared loginListener. loginListener reads access_token and openid from the JSON
 * response and passes them on. On failure it only shows a toast, and the stored listener is not
 * called.
 */
package com.xz.fksj.utils.business

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.tencent.connect.common.Constants
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

/*
    类描述：qq相关操作
*/
object QQSdkUtils {
    /**
     * Single slot, overwritten by every login call.
     */
    private var mExternalLoginListener: LoginUtils.QQOpenAuthListener? = null

    private var mTencent: Tencent? = null

    fun login(activity: Activity, authListener: LoginUtils.QQOpenAuthListener) {
        mExternalLoginListener = authListener
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.xz.fksj.fileprovider")
        }

        val map: HashMap<String,Any> = hashMapOf()
        map[Constants.KEY_SCOPE] = "all"

        // The outcome is delivered through loginListener, not returned here.
        mTencent?.login(activity, loginListener, map)
    }

    fun isInstallQQ(activity: Activity): Boolean {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.xz.fksj.fileprovider")
        }
        return mTencent?.isQQInstalled(activity) ?: false
    }

    var loginListener: IUiListener = object : DefaultUiListener() {
        // A null response, an empty object, or a missing or non-string field all end in the same
        // toast; the missing and non-string cases are caught as exceptions.
        override fun onComplete(response: Any?) {
            try {
                if (response == null) {
                    ToastUtils.showShort("登录失败,请切换其他方式登录")
                    return
                }
                val jsonResponse = response as JSONObject
                if (jsonResponse.length() == 0) {
                    ToastUtils.showShort("登录失败,请切换其他方式登录")
                    return
                }

                //得到用token信息
                val accessToken = jsonResponse["access_token"] as String
                val openId = jsonResponse["openid"] as String

                mExternalLoginListener?.authOpenIdSuccess(accessToken, openId)
            } catch (e: Exception) {
                ToastUtils.showShort("登录失败,请切换其他方式登录")
            }
        }

        override fun onError(e: UiError?) {
            ToastUtils.showShort(e?.errorDetail)
        }
    }
        /**
         * Only this object can replace the listener; others can only read it.
         */
        private set

    fun share(activity: Activity, title: String, desc: String, url: String) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "com.xz.fksj.fileprovider")
        }
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("summary", desc)
        bundle.putString("targetUrl", url)
        // No listener is passed, so the share result is not reported.
        mTencent?.shareToQQ(activity, bundle, null)
    }
}
