/*
 * Handles the bind-mobile dialog on the install path: it always closes the dialog first, saves any
 * non-empty number on the activity, and starts installation only when the APK for the advertised
 * app name is found on disk.
 */
package com.xz.fksj.ui.activity.task

import com.blankj.utilcode.util.ToastUtils
import com.xz.fksj.bean.response.CPLTaskDetailBean
import com.xz.fksj.utils.callback.IBindMobileListener
import com.xz.fksj.utils.checkApkFileExists
import app.ui.dialog.BindMobileDialog2

class ApkInstallBindMobileListener(
    private val dialog: BindMobileDialog2,
    private val bean: CPLTaskDetailBean,
    private val activity: CPLTaskActivity,
) : IBindMobileListener {

    override fun bindMobile(mobile: String, isBound: Boolean) {
        dialog.dismissAllowingStateLoss()
        // An empty number skips setPhone; installation still runs if the file exists, and nothing
        // is shown otherwise.
        if (""==mobile) {
            if (checkApkFileExists(bean.advert.appName)) {
                activity.installApk()
            }
        } else {
            activity.setPhone(mobile)
            if (checkApkFileExists(bean.advert.appName)) {
                activity.installApk()
            } else {
                // A number was saved but no APK exists yet, so the toast reminds the user to
                // register in the game with that number.
                ToastUtils.showShort(
                    "提交成功！游戏注册的时候不要忘记使用该手机号注册！"
                )
            }
        }
    }

}
