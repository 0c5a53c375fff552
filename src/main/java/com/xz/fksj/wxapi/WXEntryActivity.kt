/*
 * Receives results from the WX SDK through MyApplication.wxApi: onCreate and onNewIntent both pass
 * the launching intent to handleIntent, which calls back onReq or onResp on this activity. A
 * successful login response posts its auth code on the LiveEventBus channel "wxAuthCode", a
 * successful share shows a toast, and the activity finishes after every response.
 */
package com.xz.fksj.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.xz.fksj.utils.MyLogger as Logger
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.xz.fksj.app.MyApplication

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it and not the one that first started
        // the activity.
        setIntent(intent)
        MyApplication.wxApi.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp?) {
        resp?.run {
            when (type) {
                //登录
                ConstantsAPI.COMMAND_SENDAUTH -> {
                    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        // The cast depends on the COMMAND_SENDAUTH branch above, since only login
                        // responses are SendAuth.Resp.
                        val authResp = resp as SendAuth.Resp
                        LiveEventBus.get<String>("wxAuthCode").post(authResp.code)
                        Logger.log("发送")
                    }
                }
                //分享
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                    if (errCode == BaseResp.ErrCode.ERR_OK) {//分享成功
                        "分享成功~".run {
                            ToastUtils.showShort(this)
                        }
                    }
                }
            }
        }
        // Runs for every response, whatever its type or error code, so failed results also close
        // the activity; onReq does not finish it.
        finish()
    }

    override fun onReq(req: BaseReq?) {
        Logger.log("请求")
    }

}
