/*
 * Cancelling the calling coroutine during either delay skips the remaining steps, including
 * rotatePopupTip().
 */
package com.xz.fksj.ui.activity.piggyBank

import android.widget.TextView
import com.xz.corelibrary.core.utils.gone
import com.xz.fksj.R
import kotlinx.coroutines.delay

// 5 秒后隐藏提示气泡，再等 2 秒后继续处理
suspend fun PiggyBankActivity.tipPopUpCoroutine() {
    delay(5000)
    findViewById<TextView>(R.id.tv_bank_main_pop).gone()
    delay(2000)
    rotatePopupTip()
}
