/*
 * Shows a locked voice-verification prompt whose wording depends on an int stored under "form". A
 * value of 1 selects the reward-claim title and text. Any other value, including the default 0,
 * sets only the body text, with the phrase "语音验证" coloured. The left and right buttons forward to
 * clickListener's matching callbacks, each throttled to one accepted tap per 800 ms.
 */
package app.reward.dialog

import android.os.Bundle
import android.widget.Checkable
import androidx.core.content.ContextCompat
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.highLight
import kotlinx.android.synthetic.main.dialog_voice_verify.*

class VoiceVerifyDialog : ClickableBaseDialog() {

    companion object {
        /**
         * The value is written under "form", the same key initView reads, so the two must stay in
         * step.
         */
        fun newInstance(from: Int = 0): VoiceVerifyDialog {
            return VoiceVerifyDialog().apply {
                val bundle = Bundle()
                bundle.putInt("form", from)
                arguments = bundle
            }
        }
    }

    override fun initListener() {
        val leftView = dialog_btn_left
        leftView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 忽略 800 毫秒内的重复点击
            if (currentTimeMillis - leftView.getLastClickTime() > 800L || leftView is Checkable) {
                leftView.setLastClickTime(currentTimeMillis)
                // Nothing happens if clickListener is null.
                clickListener?.onLeftButtonClick()
            }
        }
        val rightView = dialog_btn_right
        rightView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - rightView.getLastClickTime() > 800L || rightView is Checkable) {
                rightView.setLastClickTime(currentTimeMillis)
                clickListener?.onRightButtonClick()
            }
        }

    }

    override fun initView() {

        // With null arguments, neither branch runs and the layout's default texts remain.
        arguments?.let {
            // getInt returns 0 for a missing key, which falls into the else branch.
            if (it.getInt("form") == 1) {
                dialog_title.text = "领奖验证"
                dialog_show_speech_voice_tip_content1.text =
                    "为了您的账号安全领奖时需进行语音验证，跟随引导朗读文案即可完成语音验证，验证成功后奖励将直接入账到您的账户中"
            } else {
                // In this branch the title is not set, so the layout's title shows.
                dialog_show_speech_voice_tip_content1.text = "为了保证您的账号安全，选择直接入账需要对您进行语音验证，验证成功后奖励将直接入账到您的账户中，感谢您的理解和配合！".highLight(
                    "语音验证",
                    ContextCompat.getColor(mAttachActivity, R.color.color_FF9A3E)
                )
            }
        }

        // Applied regardless of the branch taken.
        cantCloseDialog()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_voice_verify
    }
}
