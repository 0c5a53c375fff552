/*
 * Lets the user pick one of two login methods from a list handed to newInstance and reports the
 * choice through an IDialogClickBtnListener. newInstance stores the list in the arguments.
 * initView reads the list back to fill both rows and preselect the default one. initListener wires
 * the row clicks, the action button and the skip text. Both stages write selectedType, which the
 * action button reads to decide which callback fires.
 */
package app.dialog.bounty_retain

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.singleClick
import com.xz.fksj.R
import com.xz.fksj.bean.response.LoginTypeResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener

class LoginTypeDialog : BannerDialogFragment() {

    private var listener: IDialogClickBtnListener? = null

    /**
     * Looks views up inside the fragment's own view via requireView, so it is usable only once
     * that view exists; earlier calls throw.
     */
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    /**
     * 登录方式 1 微信 2 支付宝
     */
    private var selectedType: Int = 1

    /**
     * Clears both indicators so that, once a row click selects its own, exactly one row shows as
     * selected.
     */
    private fun clearSelections() {
        findViewById<ImageView>(R.id.dialog_login_to_wx_select_iv).isSelected = false
        findViewById<ImageView>(R.id.dialog_login_to_alipay_select_iv).isSelected = false
    }

    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun getContentView(): Int {
        return R.layout.dialog_login_type_layout
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.dialog_login_to_wx_iv).singleClick {
            // Tapping the row that is already selected does nothing, so state changes only on a
            // real switch.
            if (findViewById<ImageView>(R.id.dialog_login_to_wx_select_iv).isSelected.not()) {
                clearSelections()
                findViewById<ImageView>(R.id.dialog_login_to_wx_select_iv).isSelected = true
                selectedType = 1
            }
        }
        findViewById<ImageView>(R.id.dialog_login_to_alipay_iv).singleClick {
            if (findViewById<ImageView>(R.id.dialog_login_to_alipay_select_iv).isSelected.not()) {
                clearSelections()
                findViewById<ImageView>(R.id.dialog_login_to_alipay_select_iv).isSelected = true
                selectedType = 2
            }
        }
        findViewById<Button>(R.id.dialog_action_btn).singleClick {
            // A selectedType of 2 maps to onBottomButtonClick and any other value to
            // onTopButtonClick; with no listener set the dialog dismisses itself instead.
            if (selectedType == 2) {
                listener?.onBottomButtonClick() ?: dismissAllowingStateLoss()
            } else {
                listener?.onTopButtonClick() ?: dismissAllowingStateLoss()
            }
        }
        findViewById<TextView>(R.id.dialog_jump_action_tv).singleClick {
            // Dismissal is requested before the listener is notified.
            dismissAllowingStateLoss()
            listener?.onTextClick()
        }
    }

    override fun initView() {
        // Without arguments the dialog dismisses at once; a missing "data" list keeps the layout's
        // own texts.
        arguments?.let { arguments ->
            arguments.getParcelableArrayList<LoginTypeResponseBean.LoginTypeBean>("data")
                ?.let {
                    if (it.size > 0) {
                        // Item 0 fills the first row and item 1 the second, each title being the
                        // item's name with the 登录 suffix appended.
                        findViewById<TextView>(R.id.dialog_login_to_wx_title_tv).text =
                            it[0].name + "登录"
                        findViewById<TextView>(R.id.dialog_login_to_wx_desc_tv).text =
                            it[0].tip
                        // A default first item keeps selectedType at its initial 1, so only the
                        // second row has to change it.
                        if (it[0].isDefault == 1) {
                            findViewById<ImageView>(R.id.dialog_login_to_wx_select_iv).setSelected(
                                true
                            )
                        }
                    }

                    if (it.size > 1) {
                        findViewById<TextView>(R.id.dialog_login_to_alipay_title_tv).text =
                            it[1].name + "登录"
                        findViewById<TextView>(R.id.dialog_login_to_alipay_desc_tv).text =
                            it[1].tip
                        if (it[1].isDefault == 1) {
                            findViewById<ImageView>(R.id.dialog_login_to_alipay_select_iv)
                                .setSelected(true)
                            // If both items are marked default, both indicators end up selected
                            // and selectedType is 2, since this block runs last.
                            selectedType = 2
                        }
                    }
                }
            cantCloseDialog()
        } ?: dismissAllowingStateLoss()
    }

    companion object {

        /**
         * The "data" key here must match the key initView reads.
         */
        fun newInstance(data: ArrayList<LoginTypeResponseBean.LoginTypeBean>): LoginTypeDialog {
            val fragment = LoginTypeDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("data", data)
            fragment.arguments = bundle
            return fragment
        }

    }

}
