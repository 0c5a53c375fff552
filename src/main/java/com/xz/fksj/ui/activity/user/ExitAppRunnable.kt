/*
 * Exits the app through AppUtils when run; it holds no state.
 */
package com.xz.fksj.ui.activity.user

import com.blankj.utilcode.util.AppUtils

/**
 * @ClassName ExitAppRunnable
 * @Description 切换环境后延迟退出app
 */
internal object ExitAppRunnable :Runnable{
    override fun run() {
        AppUtils.exitApp()
    }
}
