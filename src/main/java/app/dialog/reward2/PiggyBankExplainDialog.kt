/*
 * Shows the piggy bank rules in a list and reports the user's choice back through an
 * IDialogClickBtnListener. The factory puts the rule list into the arguments as a parcelable list,
 * and initView reads it back and builds the list with PiggyRuleAdapter. All three exits dismiss
 * the dialog first. After that, the close icon does nothing else, the bottom button calls
 * onButtonClick, and a click inside a rule item calls onTextClick.
 */
package app.dialog.reward2

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BannerDialogFragment
import app.piggybank.ui.adapter.PiggyRuleAdapter
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.PiggyBankHomeData
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView

class PiggyBankExplainDialog : BannerDialogFragment() {
    /**
     * Set only through setListener and held outside the arguments Bundle; while it is null, each
     * callback call below is skipped by the safe call.
     */
    private var listener: IDialogClickBtnListener? = null

    companion object {
        @JvmField
        val factory = PiggyBankExplainDialogFactory()
    }

    class PiggyBankExplainDialogFactory {
        fun newInstance(data: ArrayList<PiggyBankHomeData.Rule>): PiggyBankExplainDialog {
            val args = Bundle()
            args.putParcelableArrayList("data", data)
            val fragment = PiggyBankExplainDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    /**
     * Each button gets its own debounced listener with an 800 ms window, and the last click time
     * is stored on that button's view.
     */
    override fun initListener() {
        requireView().findViewById<View>(R.id.iv_dialog_piggy_bank_explain_close)
            .setOnClickListener(ExplainCloseListener(requireView()
                .findViewById<View>(R.id.iv_dialog_piggy_bank_explain_close), 800, this))

        requireView().findViewById<View>(R.id.dialog_piggy_bank_explain_btn)
            .setOnClickListener(ExplainButtonListener(requireView()
                .findViewById<View>(R.id.dialog_piggy_bank_explain_btn), 800, this))

    }

    override fun initView() {
        cantCloseDialog()

        // If the "data" list is absent, the list view gets no layout manager or adapter and shows
        // nothing. An empty list still gets an adapter, with no rows.
        arguments?.getParcelableArrayList<PiggyBankHomeData.Rule>("data")?.let {
            requireView().findViewById<MaxHeightRecyclerView>(R.id.dialog_piggy_bank_explain_rv)
                .layoutManager = LinearLayoutManager(mAttachActivity, RecyclerView.VERTICAL, false)
            val adapter = PiggyRuleAdapter(mAttachActivity, it)
            requireView().findViewById<MaxHeightRecyclerView>(R.id.dialog_piggy_bank_explain_rv).adapter =
                adapter
            // Routes the adapter's explain callback to onTextClick of the dialog listener, after
            // the dialog is dismissed.
            adapter.setListener(object : PiggyRuleAdapter.ExplainClickCallback {
                override fun onExplainClick() {
                    dismissAllowingStateLoss()
                    this@PiggyBankExplainDialog.listener?.onTextClick()
                }
            })
        }
    }

    override fun getContentView(): Int = R.layout.dialog_piggy_bank_explain

    class ExplainCloseListener(val clView: View, val interval: Long, val dialog: PiggyBankExplainDialog) :
        View.OnClickListener {

        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 间隔内的重复点击忽略，Checkable 视图除外
            if (currentTimeMillis - clView.getLastClickTime() > interval || clView is Checkable) {
                clView.setLastClickTime(currentTimeMillis)
                dialog.dismissAllowingStateLoss()
            }
        }
    }

    class ExplainButtonListener(val clView: View, val interval: Long, val dialog: PiggyBankExplainDialog) :
        View.OnClickListener {

        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 间隔内的重复点击忽略，Checkable 视图除外
            if (currentTimeMillis - clView.getLastClickTime() > interval || clView is Checkable) {
                clView.setLastClickTime(currentTimeMillis)
                dialog.dismissAllowingStateLoss()
                // Reads the outer class's private listener, which Kotlin allows from a nested
                // class. The dismiss is requested before the callback runs.
                dialog.listener?.onButtonClick()
            }

        }
    }
}
