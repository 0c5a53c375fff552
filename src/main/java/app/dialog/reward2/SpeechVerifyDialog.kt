/*
 * Explains that paying straight into the balance needs a voice check and offers the piggy bank as
 * the choice without one. The ConfirmBean in the arguments supplies the reward name and the bonus
 * rate, and both buttons only report to listener.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.click
import com.xz.fksj.R
import com.xz.fksj.bean.response.SelectRewardWayResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.highLight

/**
 * 直接入账需要语音验证的弹窗：左按钮放弃验证改存存钱罐，右按钮开始语音验证。
 * 按钮只通知 listener，关闭由监听方决定。
 */
class SpeechVerifyDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(data: SelectRewardWayResponseBean.ConfirmBean): SpeechVerifyDialog {
            val args = Bundle()
            args.putParcelable("data", data)
            val fragment = SpeechVerifyDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A public var, so callers assign it directly; while it is null the buttons do nothing.
     */
    var listener: IDialogClickBtnListener? = null

    override fun getContentView(): Int = R.layout.dialog_speech_verify

    @SuppressLint("SetTextI18n")
    override fun initView() {
        cantCloseDialog()
        arguments?.getParcelable<SelectRewardWayResponseBean.ConfirmBean>("data")?.let {
            requireView().findViewById<TextView>(R.id.speech_verify_message_tv).text =
                "直接入账${it.rewardToName}需要进行语音验证，跟随引导朗读文案即可完成验证；存入存钱罐可免验证并获得最高+${it.maxRate}%加成"
                    .highLight("语音验证", Color.parseColor("#FF9A3E"))
            // The left label is set only when the bean is present.
            requireView().findViewById<TextView>(R.id.speech_verify_left_tv).text = "存入存钱罐"
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.speech_verify_left_tv).click {
            listener?.onLeftButtonClick()
        }
        requireView().findViewById<TextView>(R.id.speech_verify_right_tv).click {
            listener?.onRightButtonClick()
        }
    }
}
