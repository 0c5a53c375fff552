/*
 * Shows a dialog that offers to pay a reward either into a piggy bank or straight into an account,
 * and reports the choice to a listener. newInstance packs the amount, the response bean and the
 * voice flag into arguments. initView reads them back, fills the texts and preselects the piggy
 * bank. initListener wires the option rows and the confirm button. The choice exists only as the
 * isSelected flags of the option images, which the confirm button reads to decide which code to
 * report.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BannerDialogFragment
import app.loading.CenteredImageSpan
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.click
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.SelectRewardWayResponseBean
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.setImageSpan
import com.xz.fksj.widget.SpecialNumberTextView

class SelectRewardWayDialog : BannerDialogFragment() {

    /**
     * Set through setDialogClickListener; while it is null, confirming with an option selected
     * reports nothing.
     */
    private var listener: IDialogClickBtnListener? = null

    fun setDialogClickListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun getContentView(): Int {
        return R.layout.dialog_select_reward_way
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        cantCloseDialog()
        arguments?.let {
            val money: String = it.getString("money", "0")
            // The amount goes through Float before display, so "5" is shown as "5.0" and the "0"
            // that newInstance stores for an empty amount as "0.0".
            val moneyFloat = money.toFloat()
            val data = it.getParcelable<SelectRewardWayResponseBean>("data")
            val needVoice = it.getBoolean("needVoice", false)
            // The voice hint row is only ever made visible here; when needVoice is false it keeps
            // whatever visibility the layout gives it.
            if (needVoice) {
                requireView().findViewById<View>(R.id.tv_need_voice).visible()
                val draw = ContextCompat.getDrawable(mAttachActivity, R.mipmap.ic_need_voice)
                // A drawable's bounds start empty, so they are set explicitly to 9dp wide by 12dp
                // high before the drawable goes into the span.
                draw?.setBounds(0,0, 9.dp, 12.dp)
                val span = CenteredImageSpan(draw!!)
                requireView().findViewById<TextView>(R.id.tv_need_voice).text = setImageSpan("(  需语音验证)", span, 1, 2)
            }
            requireView().findViewById<SpecialNumberTextView>(R.id.dialog_reward_money_tv).apply {
                setCenterText(moneyFloat.toString())
                setRightText("元")
            }
            // Without a bean the reward texts keep their layout defaults, but the preselection
            // below still runs.
            data?.let { bean ->
                requireView().findViewById<TextView>(R.id.dialog_tv_addition).text = "¥${bean.accountInfo.rewardMoney}"
                // The string helpers are given the reward amount text, which they use to find the
                // amount inside the sentence and make it bold and resized.
                requireView().findViewById<TextView>(R.id.dialog_tv_addition_desc).text = "您可以获得额外\n加成${bean.accountInfo.rewardMoney}元".boldFont(bean.accountInfo.rewardMoney).changeSize(bean.accountInfo.rewardMoney, 10)
                requireView().findViewById<TextView>(R.id.dialog_tv_total_addition).text = "+${bean.accountInfo.maxRate}%加成"
                requireView().findViewById<TextView>(R.id.dialog_tv_addition_des).text = "最高可比他多人\n多赚${bean.accountInfo.maxRate}%"
                requireView().findViewById<TextView>(R.id.dialog_select_receive_tv).text = "直接入账${bean.rewardTo.rewardToName}"
                requireView().findViewById<TextView>(R.id.dialog_select_receive_desc_tv).text = bean.rewardTo.taskLossReward
            }
            // Preselects the piggy bank, so confirming straight away reports 2 to the listener.
            selectRewardWay(1)
        }
    }

    override fun initListener() {
        // The direct-receive container stays hidden until this link is tapped, and the link then
        // hides itself.
        requireView().findViewById<View>(R.id.dialog_show_more_way_tv).click {
            (it as TextView).gone()
            requireView().findViewById<View>(R.id.cl_select_container).visible()
        }
        requireView().findViewById<View>(R.id.cl_select_piggy_bank).click {
            selectRewardWay(1)
        }
        // Tapping the revealed container picks the direct-receive option, which also shows its tip
        // and description.
        requireView().findViewById<View>(R.id.cl_select_container).click {
            selectRewardWay(2)
        }
        // The codes are the reverse of selectRewardWay's argument: a selected receive image
        // reports 1 and a selected piggy bank image reports 2. selectRewardWay leaves only one of
        // the two selected, so the toast shows only if resetSelection ran without a selection
        // after it.
        requireView().findViewById<View>(R.id.dialog_confirm_btn).click {
            val view = requireView()
            if (view.findViewById<ImageView>(R.id.dialog_select_receive_iv).isSelected){
                listener?.onButtonClick(1)
            }else if (view.findViewById<ImageView>(R.id.dialog_select_piggy_back_iv).isSelected){
                listener?.onButtonClick(2)
            }else{
                ToastUtils.showShort("请先选择一种入账方式")
            }
        }
    }

    // 1 selects the piggy bank, anything else the direct receive option
    fun selectRewardWay(way:Int){
        // Clears both choice images and hides the receive tip and description, so the branch below
        // alone decides what is visible.
        resetSelection()
        if (way == 1){
            requireView().findViewById<ImageView>(R.id.dialog_select_piggy_back_iv).isSelected = true
            requireView().findViewById<ImageView>(R.id.dialog_normal_select_piggy_bank_iv).isSelected = true
        }else{
            requireView().findViewById<ImageView>(R.id.dialog_select_receive_iv).isSelected = true
            requireView().findViewById<View>(R.id.dialog_select_receive_tip_iv).visible()
            requireView().findViewById<View>(R.id.dialog_select_receive_desc_tv).visible()
            requireView().findViewById<ImageView>(R.id.dialog_normal_select_piggy_bank_iv).isSelected = false
        }
    }

    /**
     * Does not touch dialog_normal_select_piggy_bank_iv, which is why each branch of
     * selectRewardWay sets that image itself.
     */
    fun resetSelection(){
        requireView().findViewById<ImageView>(R.id.dialog_select_piggy_back_iv).isSelected = false
        requireView().findViewById<ImageView>(R.id.dialog_select_receive_iv).isSelected = false
        requireView().findViewById<View>(R.id.dialog_select_receive_desc_tv).gone()
        requireView().findViewById<View>(R.id.dialog_select_receive_tip_iv).gone()
    }

    companion object {
        fun newInstance(
            money: String,
            data: SelectRewardWayResponseBean, needVoice: Boolean
        ): SelectRewardWayDialog {
            return SelectRewardWayDialog().apply {
                val bundle = Bundle()

                // An empty amount is stored as "0" so that initView's float conversion receives a
                // number.
                if (money.isEmpty()) {
                    bundle.putString("money", "0")
                } else {
                    bundle.putString("money", money)
                }
                bundle.putParcelable("data", data)
                bundle.putBoolean("needVoice", needVoice)
                arguments = bundle
            }
        }
    }
}
