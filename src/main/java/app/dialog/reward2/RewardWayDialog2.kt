/*
 * Shows a reward dialog where the user chooses to put a cash reward into a piggy bank or to take
 * it directly, then reports the choice to a listener. newInstance packs the amount, a
 * SelectRewardWayResponseBean and a voice flag into arguments. initView reads them back, fills the
 * piggy-bank progress and texts, and preselects the piggy bank. Five nested click listeners each
 * hold the dialog and call back into selectWay or the listener, with an 800 ms debounce on their
 * own view.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.core.content.ContextCompat
import app.base.BannerDialogFragment
import app.loading.CenteredImageSpan
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.SelectRewardWayResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.setImageSpan
import kotlinx.android.synthetic.main.dialog_reward_way_2.*
import java.math.BigDecimal

class RewardWayDialog2 : BannerDialogFragment() {

    companion object {
        fun newInstance(
            money: String,
            data: SelectRewardWayResponseBean,
            needVoice: Boolean = false
        ): RewardWayDialog2 {
            val instance = RewardWayDialog2()
            val bundle = Bundle()
            // An empty amount is stored as "0" so that the toFloat call in initView does not fail
            // on it; any other value must still parse as a float.
            if (money == "") {
                bundle.putString("money", "0")
            } else {
                bundle.putString("money", money)
            }
            bundle.putParcelable("data", data)
            bundle.putBoolean("needVoice", needVoice)
            instance.arguments = bundle
            return instance
        }
    }

    // Click listeners ignore repeated clicks within [interval] ms, unless the target is checkable.
    class PiggyBankClickListener(private val target: View, private val interval: Long, private val dialog: RewardWayDialog2) :
        View.OnClickListener {
        /**
         * The stamp is only updated when the click is accepted. For example, clicks at 1000 ms and
         * 1500 ms are 500 ms apart, which is not over 800, so the second is dropped and the stamp
         * stays 1000.
         */
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentClickTime
                dialog.selectWay(1)
            }
        }
    }

    class ReceiveClickListener(private val target: View, private val interval: Long, private val dialog: RewardWayDialog2) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentClickTime
                dialog.selectWay(2)
            }
        }
    }

    class ConfirmClickListener(private val target: View, private val interval: Long, private val dialog: RewardWayDialog2) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentClickTime

                // The reported codes differ from selectWay's positions: a selected receive option
                // reports 1 and a selected piggy bank reports 2. With no listener set, a valid
                // choice does nothing; with neither option selected, a short toast asks the user
                // to choose one.
                if (dialog.dialog_select_receive_iv.isSelected) {
                    dialog.listener?.onButtonClick(1)
                } else if (dialog.dialog_select_piggy_back_iv.isSelected) {
                    dialog.listener?.onButtonClick(2)
                } else {
                    ToastUtils.showShort("请先选择一种入账方式")
                }
            }
        }
    }

    class ShowMoreIconClickListener(private val target: View, private val interval: Long, private val dialog: RewardWayDialog2) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentClickTime

                // This shows the direct-receive row and hides both expanders, so the reveal can
                // only be triggered once. ShowMoreTextClickListener below does the same from the
                // text.
                dialog.dialog_select_receive_layout.visible()

                dialog.dialog_show_more_way_iv.gone()
                dialog.dialog_show_more_way_tv.gone()
            }
        }
    }

    class ShowMoreTextClickListener(private val target: View, private val interval: Long, private val dialog: RewardWayDialog2) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - target.lastClickTime > interval || target is Checkable) {
                target.lastClickTime = currentClickTime

                dialog.dialog_select_receive_layout.visible()

                dialog.dialog_show_more_way_iv.gone()
                dialog.dialog_show_more_way_tv.gone()
            }
        }
    }


    override fun getContentView(): Int {
        return R.layout.dialog_reward_way_2
    }

    /**
     * This is set only through setListener. It must be set before confirm is pressed, or the
     * choice is dropped.
     */
    private var listener: IDialogClickBtnListener? = null

    /**
     * Each of the five clickable views gets its own listener bound to itself, so each debounce
     * stamp is per view.
     */
    override fun initListener() {
        dialog_select_piggy_bank_layout.setOnClickListener(
            PiggyBankClickListener(
                dialog_select_piggy_bank_layout,
                800,
                this
            )
        )
        dialog_select_receive_layout.setOnClickListener(
            ReceiveClickListener(
                dialog_select_receive_layout,
                800,
                this
            )
        )
        dialog_confirm_btn.setOnClickListener(
            ConfirmClickListener(
                dialog_confirm_btn,
                800,
                this
            )
        )
        dialog_show_more_way_iv.setOnClickListener(
            ShowMoreIconClickListener(
                dialog_show_more_way_iv,
                800,
                this
            )
        )
        dialog_show_more_way_tv.setOnClickListener(
            ShowMoreTextClickListener(
                dialog_show_more_way_tv,
                800,
                this
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        arguments?.let {
            // The amount is parsed back to a Float, so it is displayed in Float form. For example,
            // "5" becomes 5.0 and shows as "5.0" here and as "+5.0元" below.
            val money = it.getString("money", "0").toFloat()
            val data = it.getParcelable<SelectRewardWayResponseBean>("data")
            val needVoice = it.getBoolean("needVoice", false)
            if (needVoice) {
                tv_need_voice.visible()
                val drawable = ContextCompat.getDrawable(mAttachActivity, R.drawable.ic_reward_way_dialog2_1)
                // The icon is sized 9 by 12 dp and placed by setImageSpan at positions 1 to 2,
                // which are the spaces after the opening parenthesis.
                drawable!!.setBounds(0, 0, 9.getDp(), 12.getDp())
                val center = CenteredImageSpan(drawable)
                tv_need_voice.text =
                    "(  需语音验证)".setImageSpan(center, 1, 2)
            }
            dialog_reward_money_tv.run {
                setCenterText(money.toString())
                setRightText("元")
            }
            data?.run {
                // At max level the upgrade hints are hidden. Otherwise they are filled from
                // accountInfo, and the current level number is resized to 12 through changeSize.
                if (accountInfo.isMaxLevel) {
                    dialog_select_piggy_back_desc_tv.gone()
                    dialog_select_piggy_back_desc2_tv.gone()
                    dialog_select_piggy_back_upper_iv.gone()
                } else {
                    dialog_select_piggy_back_desc_tv.visible()
                    dialog_select_piggy_back_desc2_tv.visible()
                    dialog_select_piggy_back_upper_iv.visible()

                    dialog_select_piggy_bank_flag_tv.text = accountInfo.tip
                    dialog_select_piggy_back_desc_tv.text =
                        "升级至${accountInfo.maxLevel}级"
                    dialog_select_piggy_back_desc2_tv.text =
                        "+${accountInfo.maxRate}%加成"
                    dialog_select_piggy_bank_level_tv.text =
                        "${accountInfo.currentLevel}级".changeSize(
                            accountInfo.currentLevel.toString(),
                            12
                        )
                }
                val dialogMoney = BigDecimal(money.toString())

                // Progress is the saved amount plus this reward as a percentage of minMoney. For
                // example, a saved "2", a reward of 1 and a minMoney of 5 give 3 × 100 / 5 = 60.
                dialog_select_piggy_bank_progress_bar.animateProgress(((accountInfo.money.toFloat() + money) * 100 / accountInfo.minMoney).toInt())
                // The summed total is rounded half-up to three decimals through BigDecimal of its
                // string form. For example, 1.2345 shows as 1.235, giving "已存1.235/5元".
                dialog_select_piggy_bank_progress_bar.setText("已存${
                    (accountInfo.money.toFloat() + money).run {
                        BigDecimal(this.toString()).setScale(3, BigDecimal.ROUND_HALF_UP).toFloat()
                    }
                }/${accountInfo.minMoney}元")

                dialog_select_receive_title_tv.text = "直接入账${rewardTo.rewardToName}"
                dialog_select_receive_desc_tv.text = rewardTo.lossReward
                dialog_select_piggy_bank_left_tv.text = "+${money}元"
            }
            // The piggy bank is preselected whether or not data was present.
            selectWay(1)
            cantCloseDialog()
        }
    }

    /**
     * Any position other than 1 selects the direct-receive option. The reset first ensures that
     * only one option stays selected, and it hides the receive description and tip. The receive
     * branch shows them again. dialog_normal_select_piggy_bank_iv mirrors whether the piggy bank
     * is chosen.
     */
    fun selectWay(position: Int) {
        resetSelection()
        if (position == 1) {
            dialog_select_piggy_back_iv.isSelected = true
            dialog_normal_select_piggy_bank_iv.isSelected = true
        } else {
            dialog_select_receive_iv.isSelected = true
            dialog_select_receive_desc_tv.visible()
            dialog_select_receive_tip_iv.visible()
            dialog_normal_select_piggy_bank_iv.isSelected = false
        }
    }

    /**
     * This clears both selection icons and hides the receive description and tip, without touching
     * dialog_normal_select_piggy_bank_iv. Each selectWay branch sets that view itself.
     */
    fun resetSelection() {
        dialog_select_piggy_back_iv.isSelected = false
        dialog_select_receive_iv.isSelected = false
        dialog_select_receive_desc_tv.gone()
        dialog_select_receive_tip_iv.gone()
    }

    /**
     * This replaces any earlier listener. Only the one held when confirm is clicked is called.
     */
    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

}
