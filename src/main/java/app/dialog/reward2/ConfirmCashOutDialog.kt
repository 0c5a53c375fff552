/*
 * Shows a confirmation before cashing out, offering either the full amount now or a fixed-term
 * deposit plan with a higher bonus rate. The factory stores the response data and a freeze type in
 * the arguments. initView reads them, keeps both in fields, and fills the texts either from the
 * default tip or from the matching entry in the other-plan list. The click listeners then report
 * to clickListener: the left button with no value, the right button with the stored freeze type,
 * and the other-plan link with the stored data. All of them pass through an 800 ms debounce.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespConfirmCashOutData
import com.xz.fksj.widget.SpecialNumberTextView

/**
 *    define cash freeze dialog
 */
class ConfirmCashOutDialog : ClickableBaseDialog() {

    /**
     * Set only in initView when the arguments hold parcelable data. While it is null, the
     * other-plan link does nothing.
     */
    private var cashOutData: RespConfirmCashOutData? = null

    /**
     * Value sent to onRightButtonClick. Type 0 from the arguments is replaced by
     * allMoneyTip.freezeType, and any other type is kept as passed, even if no list entry matches
     * it.
     */
    private var freezeType = 0

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.dialog_freeze_left_btn).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // lastClickTime is a shared top-level value, so one accepted tap blocks every
                // debounced view for 800 ms. For example, taps at 1000 ms and 1500 ms fire only
                // once. Views that are Checkable skip this check.
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    (it as TextView)
                    clickListener?.onLeftButtonClick()
                }
            }
        }

        requireView().findViewById<TextView>(R.id.dialog_freeze_right_btn).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    (it as TextView)
                    // Passes the freeze type that initView settled on, so the caller learns which
                    // plan the right button currently shows.
                    clickListener?.onRightButtonClick(freezeType)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.dialog_select_other_plan).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    (it as TextView)
                    // The caller gets the full data so it can offer the other plans.
                    cashOutData?.let { data ->
                        // 切换方案
                        clickListener?.onSelectFreezePlanCallBack(data)
                    }
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.dialog_iv_close).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    (it as ImageView)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        cantCloseDialog()
        val bundle = arguments
        bundle?.let { b ->
            val data: RespConfirmCashOutData? = b.getParcelable(ARG_PARAM1)
            data?.let {
                cashOutData = it
                // getInt gives 0 when the key is missing, so a missing type falls back to the
                // default plan branch.
                val type = b.getInt(ARG_PARAM2)
                if (type == 0) {
                    freezeType = it.allMoneyTip.freezeType
                    // 默认展示
                    requireView().findViewById<TextView>(R.id.dialog_new_addition).text = it.allMoneyTip.afterFreezeRateText

                    requireView().findViewById<TextView>(R.id.dialog_tv_after_freeze_txt).text = it.allMoneyTip.freezeProfitText

                    requireView().findViewById<TextView>(R.id.dialog_freeze_right_btn).text = it.allMoneyTip.freezeButton

                    requireView().findViewById<TextView>(R.id.dialog_save_day_count_tv).text = it.allMoneyTip.freezeDayText
                } else {
                    // 根据选择的哪一个 数据变化
                    freezeType = type
                    // Only entries whose freezeType equals the chosen type rewrite the four texts.
                    // If none matches, those views keep their layout text.
                    val otherFreezeTypeList = it.otherFreezeTypeList
                    if (otherFreezeTypeList.isNotEmpty()) {
                        otherFreezeTypeList.forEachIndexed { _, item ->
                            if (item.freezeType == type) {
                                // 相匹配的这一个
                                requireView().findViewById<TextView>(R.id.dialog_new_addition).text =
                                    "加成" + (item.rate + it.allMoneyTip.currentRate) + "%"

                                requireView().findViewById<TextView>(R.id.dialog_tv_after_freeze_txt).text =
                                    "当前金额定存" + item.date + "天，可额外提升" + item.rate + "%加成"

                                requireView().findViewById<TextView>(R.id.dialog_freeze_right_btn).text =
                                    "定存" + item.date + "天加成+" + item.rate + "%"

                                requireView().findViewById<TextView>(R.id.dialog_save_day_count_tv).text = "定存" + item.date + "天"
                            }
                        }
                    }
                }
                // Both number views show the same encashMoney with the 元 suffix, whichever plan is
                // selected.
                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_sp_tv1).apply {
                    setCenterText(it.allMoneyTip.encashMoney)
                    setRightText("元")
                }

                requireView().findViewById<SpecialNumberTextView>(R.id.dialog_sp_tv2).apply {
                    setCenterText(it.allMoneyTip.encashMoney)
                    setRightText("元")
                }

                // The current rate text and the left button label come from allMoneyTip in both
                // branches.
                requireView().findViewById<TextView>(R.id.dialog_tv_current_addition).text = it.allMoneyTip.currentRateText

                requireView().findViewById<TextView>(R.id.dialog_freeze_left_btn).text = it.allMoneyTip.encashButton
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.layout_confirm_cash_out
    }

    companion object {

        /**
         * Argument keys that must match between newInstance and initView.
         */
        private const val ARG_PARAM1 = "data"

        private const val ARG_PARAM2 = "type"

        /**
         * 工厂方法
         */
        fun newInstance(
            data: RespConfirmCashOutData,
            freezeType: Int
        ) = ConfirmCashOutDialog().apply {
            // Arguments survive fragment recreation, and initView reads them back under the same
            // keys.
            arguments = Bundle().apply {
                putParcelable(ARG_PARAM1, data)
                putInt(ARG_PARAM2, freezeType)
            }
        }

    }
}
