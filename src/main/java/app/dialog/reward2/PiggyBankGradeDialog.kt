/*
 * Shows a piggy-bank level dialog from one PiggyBankHomeData passed through the fragment
 * arguments. The factory stores the data, initView reads it back, and bindData fills the header
 * and rebuilds one table row per level. bindData also records level and maxLevel, which the grade
 * button's listener later reads to decide whether to forward the click to the listener given
 * through setListener. Both buttons dismiss with state loss allowed and share a debounce that
 * keeps the last click time on the view itself and drops clicks within 800 ms.
 */
package app.dialog.reward2

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.PiggyBankHomeData
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import kotlinx.android.synthetic.main.dialog_piggy_bank_grade.*

class PiggyBankGradeDialog : BannerDialogFragment() {
    companion object Factory {
        /**
         * Packs the data under the "data" key that initView reads back; a fragment made without
         * this method has no arguments, so nothing is bound.
         */
        fun newInstance(data: PiggyBankHomeData): PiggyBankGradeDialog {
            val args = Bundle().apply {
                putParcelable("data", data)
            }
            val fragment = PiggyBankGradeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    // Both are copied in bindData and stay 0 until then, so with no data they are equal and the
    // grade button only dismisses.
    private var level :Int = 0
    private var maxLevel :Int = 0

    override fun getContentView(): Int {
        return R.layout.dialog_piggy_bank_grade
    }

    override fun initListener() {
        dialog_piggy_bank_grade_btn.setOnClickListener(GradeButtonClickListener(dialog_piggy_bank_grade_btn, 800L, this))
        dialog_piggy_bank_grade_close.setOnClickListener(CloseClickListener(dialog_piggy_bank_grade_close, 800L, this))
    }

    override fun initView() {
        cantCloseDialog()
        // Missing arguments or a missing key give null, and the views keep their layout defaults.
        val data = arguments?.getParcelable<PiggyBankHomeData>("data")
        data?.apply { bindData(this) }
    }

    // Safe to call again on a live dialog, because it clears the table container first, so rows
    // are replaced rather than appended.
    @SuppressLint("SetTextI18n")
    fun bindData(data: PiggyBankHomeData) {
        level = data.level
        maxLevel = data.maxLevel
        dialog_piggy_bank_grade_btn.text = data.levelButton
        // For example, maxRate 20 gives "+20%" followed by the bonus word, and highLight is
        // applied to that word with a fixed dark color.
        dialog_piggy_bank_grade_max_rate.text = "+${data.maxRate}%加成".highLight("加成", Color.parseColor("#333333"))

        ll_piggy_bank_grade_table_container.removeAllViews()
        // 循环创建list表格
        for (item in data.levelList) {
            // attachToRoot is false, so the row gets the container's layout params but joins the
            // container only through addView at the end of the loop.
            val itemView = LayoutInflater.from(mAttachActivity).inflate(R.layout.layout_piggy_bank_overlay_table_row, ll_piggy_bank_grade_table_container, false)
            val rowLevel = itemView.findViewById<TextView>(R.id.tv_row_level)
            val rowState = itemView.findViewById<TextView>(R.id.tv_row_state)
            val rowRate = itemView.findViewById<TextView>(R.id.tv_row_rate)
            val rowDo = itemView.findViewById<TextView>(R.id.tv_row_do)
            val ivCurrent = itemView.findViewById<ImageView>(R.id.iv_current)

            rowRate.loadNumberStyle()
            rowLevel.loadNumberStyle()
            rowLevel.text = "${item.level}级".changeSize("级", 11)
            rowState.text = item.upgradeCondition
            // Empty or null examples show "/" instead of highlighted text.
            if (TextUtils.isEmpty(item.example)) {
                rowDo.text = "/"
            }else {
                rowDo.text = item.example.highLight(item.exampleHeightLights, Color.parseColor("#FF4000"))
            }
            // Only rows whose level equals data.level show the marker; if no row matches, none
            // shows, and duplicate levels would each be marked.
            if (data.level == item.level) {
                ivCurrent.visible()
            }else{
                ivCurrent.gone()
            }
            rowRate.setTextColor(Color.parseColor("#ff3953"))
            // Level 1 always shows the fixed no-bonus text at 10sp instead of a rate; other levels
            // show their rate, for example 5 as "5%".
            if (item.level == 1) {
                rowRate.text = "暂无加成"
                rowRate.textSize = 10f
            }else {
                rowRate.text = "${item.rate}%"
            }
            ll_piggy_bank_grade_table_container.addView(itemView)
        }
    }

    class GradeButtonClickListener(
        private val target: View,
        private val interval: Long, private val dialog: PiggyBankGradeDialog) : View.OnClickListener {

        /**
         * The last click time lives on the target view. With a last click at 1000 ms, a click at
         * 1700 gives 700, which is not above 800, so it is ignored; a click at 1801 passes.
         * Checkable targets always pass.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val value = target.getLastClickTime()
            if (currentTime - value > interval || target is Checkable) {
                target.setLastClickTime(currentTime)

                // Dismissal comes first. At the top level the click ends here, so onButtonClick
                // fires only when level differs from maxLevel and a listener was set.
                dialog.dismissAllowingStateLoss()
                if (dialog.level == dialog.maxLevel) {
                    return
                }
                dialog.listener?.onButtonClick()
            }
        }
    }

    // Set through setListener; while it is null the grade button only closes the dialog.
    private var listener: IDialogClickBtnListener? = null

    class CloseClickListener(
        private val target: View,
        private val interval: Long, private val dialog: PiggyBankGradeDialog) : View.OnClickListener {

        /**
         * Uses the same debounce as the grade button, but it only closes the dialog.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val value = target.getLastClickTime()
            if (currentTime - value > interval || target is Checkable) {
                target.setLastClickTime(currentTime)

                dialog.dismissAllowingStateLoss()
            }
        }
    }

    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }
}
