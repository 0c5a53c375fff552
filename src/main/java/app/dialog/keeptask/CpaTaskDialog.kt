/*
 * Asks the user what to do about a CPA task already underway, built from a
 * CheckHaveUnderwayCPATaskResponseBean passed in the arguments. initView copies the bean into the
 * views and into taskId and price, picks a one-button or two-button layout from isCpa, and
 * dismisses itself when the arguments or the bean are absent. The click handlers read taskId,
 * price and needReturnHome at click time, so they act on what initView stored. Every handler
 * dismisses first, then either opens CPATaskActivity for taskId or reports to the listener given
 * to setListener.
 */
package app.dialog.keeptask

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.CheckHaveUnderwayCPATaskResponseBean
import com.xz.fksj.ui.activity.task.CPATaskActivity
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.widget.SpecialNumberTextView

/**
 *describe：有进行中cpa任务弹窗
 */
class CpaTaskDialog : BannerDialogFragment() {

    companion object {
        /**
         * needReturnHome defaults to true and isCpa to false; both go into the arguments beside
         * the parcelable bean, under the keys initView reads back.
         */
        fun newInstance(
                data: CheckHaveUnderwayCPATaskResponseBean,
                needReturnHome: Boolean = true,
                isCpa: Boolean = false
        ): CpaTaskDialog {
            val fragment = CpaTaskDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            bundle.putBoolean("need_return_home", needReturnHome)
            bundle.putBoolean("is_cpa", isCpa)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Receives the give-up and left-button outcomes; while it is null those buttons only dismiss.
     */
    private var listener: IDialogClickBtnListener? = null

    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    /**
     * Set from the bean in initView; before that taskId is 0 and price is empty, and those are
     * what a click would pass on.
     */
    private var taskId: Int = 0
    private var price: String = ""
    private var isCpa: Boolean = false
    private var needReturnHome: Boolean = true

    override fun getContentView(): Int = R.layout.dialog_check_have_cpa_task

    override fun initListener() {
        //关闭点击事件（800毫秒内的重复点击不响应，下同）
        val closeView = requireView().findViewById<ImageView>(R.id.dialog_close_iv)
        closeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Presses within 800 ms of the last handled press on the same view are dropped, so
            // presses at 1000 and 1600 ms handle only the first; Checkable views bypass this.
            if (currentTimeMillis - closeView.getLastClickTime() > 800L || closeView is Checkable) {
                closeView.setLastClickTime(currentTimeMillis)
                dismissAllowingStateLoss()
            }
        }

        //一个按钮继续执行点击事件
        val continueView = requireView().findViewById<TextView>(R.id.btn_one_cpa_continue)
        continueView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - continueView.getLastClickTime() > 800L || continueView is Checkable) {
                continueView.setLastClickTime(currentTimeMillis)
                dismissAllowingStateLoss()
                // Same launch as the right button of the two-button layout, so both layouts
                // continue the task the same way.
                CPATaskActivity.TaskLauncher.startTask(mAttachActivity, taskId, needReturnHome)
            }
        }

        //右边按钮执行事件
        val rightView = requireView().findViewById<TextView>(R.id.btn_right_select)
        rightView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - rightView.getLastClickTime() > 800L || rightView is Checkable) {
                rightView.setLastClickTime(currentTimeMillis)
                dismissAllowingStateLoss()
                CPATaskActivity.TaskLauncher.startTask(mAttachActivity, taskId, needReturnHome)
            }
        }

        //放弃任务按钮执行事件
        val giveUpView = requireView().findViewById<TextView>(R.id.tv_give_up)
        giveUpView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - giveUpView.getLastClickTime() > 800L || giveUpView is Checkable) {
                giveUpView.setLastClickTime(currentTimeMillis)
                dismissAllowingStateLoss()
                // Hands the reward price to the listener, not the task id.
                listener?.onTextClick(price)
            }
        }

        //左边按钮点击事件
        val leftView = requireView().findViewById<TextView>(R.id.btn_left_select)
        leftView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - leftView.getLastClickTime() > 800L || leftView is Checkable) {
                leftView.setLastClickTime(currentTimeMillis)
                dismissAllowingStateLoss()
                listener?.onButtonClick()
            }
        }

    }

    override fun initView() {
        // Runs before the arguments are read, so it is called even when the dialog then dismisses
        // itself for missing data.
        cantCloseDialog()

        arguments?.apply {
            // newInstance always sets both flags; a Bundle without them would read false for each.
            needReturnHome = getBoolean("need_return_home")
            isCpa = getBoolean("is_cpa")
            if (isCpa) {
                requireView().findViewById<View>(R.id.cl_two_button_container).gone()
                requireView().findViewById<View>(R.id.ll_one_button_container).visible()
            } else {
                requireView().findViewById<View>(R.id.ll_one_button_container).gone()
                requireView().findViewById<View>(R.id.cl_two_button_container).visible()
            }

            // The run block ends in an assignment and so yields Unit, never null; this elvis
            // dismiss fires only when the parcelable is absent, and the outer one only when
            // arguments are null.
            getParcelable<CheckHaveUnderwayCPATaskResponseBean>("data")?.run {
                this@CpaTaskDialog.taskId = this.taskId
                this@CpaTaskDialog.price = this.price
                requireView().findViewById<TextView>(R.id.tv_check_have_cpa_tip).text =
                        this.title
                requireView().findViewById<TextView>(R.id.tv_check_have_cpa_question).text =
                        this.subTitle
                requireView().findViewById<ImageView>(R.id.dialog_app_icon_iv)
                        .loadUrl(mAttachActivity, this.iconUrl)
                requireView().findViewById<TextView>(R.id.tv_check_have_cpa_app_name).text =
                        this.appName

                // Flags are compared with 1, so any other value, such as 0, hides the
                // double-reward icon or the give-up link.
                requireView().findViewById<View>(R.id.dialog_double_iv)
                        .visibleOrGone(this.isCanUseCard == 1)

                requireView().findViewById<TextView>(R.id.tv_give_up)
                        .visibleOrGone(this.isCanGiveUp == 1)

                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_reward_money_view).apply {
                    setLeftText("+")
                    setCenterText(this@run.price)
                    setRightText("元")
                }

                requireView().findViewById<TextView>(R.id.btn_left_select).text = this.leftButton
                requireView().findViewById<TextView>(R.id.btn_right_select).text = this.rightButton
                // The lone continue button reuses the right button's text, matching its identical
                // action.
                requireView().findViewById<TextView>(R.id.btn_one_cpa_continue).text = this.rightButton

            } ?: dismissAllowingStateLoss()
        } ?: dismissAllowingStateLoss()
    }
}
