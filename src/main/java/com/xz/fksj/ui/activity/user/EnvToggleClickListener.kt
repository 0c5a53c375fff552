/*
 * On non-production builds, flips the stored environment flag, tells the user which environment
 * comes next, and exits the app two seconds later through ExitAppRunnable.
 */
package com.xz.fksj.ui.activity.user

import android.os.Handler
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.isProd

/**
 * @ClassName EnvToggleClickListener
 * @Description 关于我们界面中的版本号文本的点击事件监听器，作用：切换环境
 */
internal class EnvToggleClickListener(private val target: View,
        private  val interval: Long,
): View.OnClickListener{
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            (target as TextView).let {
                // let is inline, so this return leaves onClick itself, and production builds
                // ignore the tap entirely.
                if (isProd)
                    return
                val unit = 2000L // 2s
                // This local hides the top-level isProd and reads the stored flag instead.
                val isProd = SpUtils.getBoolean("isProd", false)
                SpUtils.apply {
                    clearAll()
                    // The flag is written after clearAll so the clear does not wipe it; a stored
                    // false becomes true.
                    putBaseType("isProd", !isProd)
                }
                if (SpUtils.getBoolean("isProd")){
                    ToastUtils.showShort("切换为预发布环境，即将自动退出")
                }else{
                    ToastUtils.showShort("切换为测试环境，即将自动退出")
                }
                Handler().postDelayed(ExitAppRunnable, unit)
            }
        }
    }
}
