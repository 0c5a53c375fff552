/*
 * Shows what one fixed-term deposit plan yields: the extra rate highlighted in the text, an
 * estimated maturity time counted from now, and the reward amount. The factory stores a Benefit
 * under "data". initView reads it and keeps its freezeType. The main button uses that value to
 * decide between closing the dialog and reporting the type to clickListener.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespFreezeInfoBean
import com.xz.fksj.utils.TimeUtils
import com.xz.fksj.utils.highLight

/**
 *    define freeze benefit dialog
 */
class FreezeBenefitDialog : ClickableBaseDialog() {

    /**
     * Stays 0 when the arguments hold no Benefit, and then the main button only closes the dialog.
     */
    private var freezeType = 0

    override fun initListener() {

        requireView().findViewById<TextView>(R.id.dialog_tv_btn).apply {
            setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // Shares the same 800 ms debounce through the global lastClickTime, so a tap just
                // after another dialog's tap can be dropped.
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    (it as TextView)
                    // Type 0 means there is no plan to act on, so the dialog just closes.
                    // Otherwise the dialog stays open and the caller handles the type.
                    if (freezeType == 0) {
                        dismissAllowingStateLoss()
                    } else {
                        clickListener?.onButtonClick(freezeType)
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
        val args = arguments
        args?.let {
            val benefit = args.getParcelable<RespFreezeInfoBean.Benefit>("data")
            benefit?.let { data ->
                freezeType = data.freezeType

                // Only the substring made of the rate plus "%" is colored. For example, rate 3
                // colors "3%" inside the sentence.
                requireView().findViewById<TextView>(R.id.dialog_tv_rate_date).text = highLight(
                    "定存${data.date}日  额外获得${data.rate}%加成",
                    data.rate.toString() + "%",
                    Color.parseColor("#FF2F33")
                )
                // 24L makes the product Long, so long terms cannot overflow Int milliseconds,
                // which happens past about 24.8 days. For example, 30 days adds 2,592,000,000 ms.
                val time = System.currentTimeMillis() + (data.date * 24L * 3600 * 1000)

                requireView().findViewById<TextView>(R.id.dialog_tv_date).text =
                    "预计到期时间" + TimeUtils.formatTimeToDetail(time) + "，具体时间以实际存入时间为准。"

                // The money value is shown between the ¥ prefix and the 元 suffix.
                requireView().findViewById<TextView>(R.id.dialog_tv_reward).text = "¥" + data.money + "元"
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_freeze_award
    }

    companion object {
        fun newInstance(data: RespFreezeInfoBean.Benefit) =
            FreezeBenefitDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
    }
}
