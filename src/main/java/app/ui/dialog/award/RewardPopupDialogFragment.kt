/*
 * Shows a reward popup built from one PopBean. newInstance stores the bean in the fragment
 * arguments. initView reads it back to fill the titles, the three-part money text, up to two label
 * tabs, the highlighted tips and both button captions. initListener wires the buttons and the
 * close icon through a private onClick helper that drops repeated taps. Besides the arguments, the
 * only state is an optional click listener set by the caller, and a missing bean makes the dialog
 * dismiss itself instead of drawing.
 */
package app.ui.dialog.award

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.GetTaskRewardDispatchResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.highLight
import com.xz.fksj.widget.SpecialNumberTextView

/**
 * 为了奖励任务的对应接口的弹窗
 */
class RewardPopupDialogFragment : BannerDialogFragment() {

    /**
     * 点击回调
     */
    private var listener: IDialogClickBtnListener? = null

    /**
     * The listener lives only in this field, not in the arguments, so a fragment the system
     * recreates from its arguments has none and its right button falls back to dismissing.
     */
    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    companion object {
        /** 获取到实例 */
        fun newInstance(data: GetTaskRewardDispatchResponseBean.PopBean): RewardPopupDialogFragment {
            val fragment = RewardPopupDialogFragment()
            fragment.arguments = Bundle().apply {
                // The key "data" must match the one read in initView, where a missing bean makes
                // the dialog dismiss itself.
                putParcelable("data", data)
            }
            return fragment
        }
    }

    /**
     * 获取布局资源
     */
    override fun getContentView(): Int {
        return R.layout.dialog_reward_popup
    }

    override fun initView() {
        arguments?.getParcelable<GetTaskRewardDispatchResponseBean.PopBean>("data")?.let {
            requireView().findViewById<TextView>(R.id.dialog_title_tv).text = it.title

            requireView().findViewById<TextView>(R.id.dialog_content_title_tv).text = it.subTitle
            // The amount is shown in three parts, so a money value of "5" reads as "+", "5" and
            // "元赏金".
            requireView().findViewById<SpecialNumberTextView>(R.id.dialog_reward_money_tv).apply {
                setLeftText("+")
                setCenterText(it.money)
                setRightText("元赏金")
            }

            // Only one or two labels fill the tabs. Zero labels, or three or more, hide both tabs,
            // so a bean with three labels shows none.
            when (it.labels.size) {
                1 -> {
                    requireView().findViewById<View>(R.id.dialog_tab1_tv).visible()
                    requireView().findViewById<TextView>(R.id.dialog_tab1_tv).text = it.labels[0]
                    requireView().findViewById<View>(R.id.dialog_tab2_tv).gone()
                }
                2 -> {
                    requireView().findViewById<View>(R.id.dialog_tab1_tv).visible()
                    requireView().findViewById<TextView>(R.id.dialog_tab1_tv).text = it.labels[0]
                    requireView().findViewById<View>(R.id.dialog_tab2_tv).visible()
                    requireView().findViewById<TextView>(R.id.dialog_tab2_tv).text = it.labels[1]
                }
                else -> {
                    requireView().findViewById<View>(R.id.dialog_tab1_tv).gone()
                    requireView().findViewById<View>(R.id.dialog_tab2_tv).gone()
                }
            }

            // The tips text goes through highLight with contentHighlight and the colour #ff3953.
            requireView().findViewById<TextView>(R.id.dialog_reward_tips_tv).text = it.content.highLight(it.contentHighlight, Color.parseColor("#ff3953"))

            // 左边按钮
            requireView().findViewById<Button>(R.id.dialog_left_action_button).text = it.leftButton
            // 右边按钮
            requireView().findViewById<Button>(R.id.dialog_right_action_button).text = it.rightButton

            // 无法dismiss
            cantCloseDialog()
        } ?: dismissAllowingStateLoss()
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.dialog_left_action_button) onClick {
            dismissAllowingStateLoss()
        }
        // With a listener set, the click goes to onRightButtonClick. With none, the dialog
        // dismisses itself.
        requireView().findViewById<Button>(R.id.dialog_right_action_button) onClick {
            listener?.let {
                it.onRightButtonClick()
            } ?: dismissAllowingStateLoss()
        }

        requireView().findViewById<ImageView>(R.id.dialog_close_iv) onClick {
            dismissAllowingStateLoss()
        }
    }

}

/**
 * 防重复点击：800毫秒内的重复点击被忽略（可选中的控件除外）
 */
private inline infix fun <T : View> T.onClick(crossinline block: (T) -> Unit) {
    // A click runs only when the gap since the time read by getLastClickTime is over 800 ms, or
    // when the view is Checkable. For example, with a stored time of 1000, a click at 1500 is
    // dropped (500 ≤ 800) and the stored time stays 1000. A click at 1900 then runs and stores
    // 1900.
    val time = 800L
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}
