/*
 * Shows the amount, info text and next-cycle reminder from a GetRewardCardMoneyResponse. Its two
 * actions go to the listener given to newInstance. All three controls dismiss the dialog. Before
 * dismissing, the remind button calls onBottomButtonClick and the invite text calls onTextClick.
 */
package com.xz.fksj.ui.dialog.reward

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.setOnSingleClickListener
import com.xz.fksj.R
import com.xz.fksj.bean.response.GetRewardCardMoneyResponse
import com.xz.fksj.utils.callback.IDialogClickBtnListener

/**
 * 集卡大奖领取成功弹窗：显示到账金额与下期时间，底部按钮添加下期提醒，文字入口去邀请好友
 */
class RewardCardPopupDialog : BannerDialogFragment() {

    /**
     * Kept in a field rather than in the arguments. The ?. calls skip the callback when it is
     * null, so the buttons then only dismiss.
     */
    private var listener: IDialogClickBtnListener? = null

    companion object {
        fun newInstance(data: GetRewardCardMoneyResponse, listener: IDialogClickBtnListener): RewardCardPopupDialog {
            return RewardCardPopupDialog().apply {
                this.listener = listener
                arguments = Bundle().apply { putParcelable("data", data) }
            }
        }
    }

    override fun getContentView(): Int = R.layout.dialog_reward_card_popup_acts3

    override fun initView() {
        // Without the data argument, the texts keep what the layout sets; the click listeners are
        // still attached in initListener.
        val data = arguments?.getParcelable<GetRewardCardMoneyResponse>("data") ?: return
        // The yuan sign is appended to the raw value, so a rewardMoney of 8.8 shows "8.8元".
        requireView().findViewById<TextView>(R.id.reward_card_popup_money_tv).text = "${data.rewardMoney}元"
        requireView().findViewById<TextView>(R.id.reward_card_popup_info_tv).text = data.rewardInfo
        requireView().findViewById<TextView>(R.id.reward_card_popup_next_tv).text = data.nextCycleRemind
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.reward_card_popup_close_iv).setOnSingleClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<Button>(R.id.reward_card_popup_remind_btn).setOnSingleClickListener {
            listener?.onBottomButtonClick()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.reward_card_popup_invite_tv).setOnSingleClickListener {
            listener?.onTextClick()
            dismissAllowingStateLoss()
        }
    }
}
