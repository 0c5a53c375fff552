/*
 * Offers the same two-option login choice inside a new-user reward dialog. newInstance packs the
 * login-type list into the arguments. initView preselects the default option and writes the reward
 * amount into the title. initListener handles the two row clicks and the action button. The row
 * handlers and initView set selectedType, and the action button reads it to choose between the two
 * listener callbacks.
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
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.loadNumberStyle
import com.xz.fksj.utils.newUserRewardMoney
import com.xz.fksj.utils.callback.IDialogClickBtnListener

class NewUserRewardDialog : BannerDialogFragment() {

    private var listener: IDialogClickBtnListener? = null

    /**
     * Relies on requireView, so it throws if called before the fragment's view is created.
     */
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)
    /**
     * The value 1 stands for the first row and 2 for the second, matching the list indices checked
     * in initView.
     */
    private var selectedType: Int = 1

    private fun clearSelections() {
        findViewById<ImageView>(R.id.dialog_login_to_wx_select_iv).isSelected = false
        findViewById<ImageView>(R.id.dialog_login_to_alipay_select_iv).isSelected = false
    }

    fun setListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    override fun getContentView(): Int {
        return R.layout.dialog_raw_user_reward_layout
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.dialog_login_to_wx_iv)
            .singleClick {
                // A tap on the already selected row is ignored; otherwise both indicators are
                // cleared before this one is set.
                if (findViewById<ImageView>(R.id.dialog_login_to_wx_select_iv).isSelected.not()) {
                    clearSelections()
                    findViewById<ImageView>(R.id.dialog_login_to_wx_select_iv).isSelected = true
                    selectedType = 1
                }
            }
        findViewById<ImageView>(R.id.dialog_login_to_alipay_iv)
            .singleClick {
                if (findViewById<ImageView>(R.id.dialog_login_to_alipay_select_iv).isSelected.not()) {
                    clearSelections()
                    findViewById<ImageView>(R.id.dialog_login_to_alipay_select_iv).isSelected = true
                    selectedType = 2
                }
            }
        findViewById<Button>(R.id.dialog_action_btn)
            .singleClick {
                // A value of 2 fires onBottomButtonClick and any other value fires
                // onTopButtonClick; when no listener is set, the dialog dismisses itself.
                if (selectedType == 2) {
                    listener?.onBottomButtonClick() ?: dismissAllowingStateLoss()
                } else {
                    listener?.onTopButtonClick() ?: dismissAllowingStateLoss()
                }
            }
    }

    override fun initView() {
        // Missing arguments dismiss the dialog straight away, while a missing list only skips the
        // preselection.
        arguments?.let { arguments ->
            arguments.getParcelableArrayList<LoginTypeResponseBean.LoginTypeBean>("data")
                ?.let {
                    // Only each item's isDefault flag is read here; names and tips are never shown
                    // in this layout.
                    if (it.size > 0) {
                        if (it[0].isDefault == 1) {
                            findViewById<ImageView>(R.id.dialog_login_to_wx_select_iv).setSelected(true)
                        }
                    }

                    if (it.size > 1) {
                        // When both items are default, both indicators show selected and
                        // selectedType ends at 2, because this check runs second.
                        if (it[1].isDefault == 1) {
                            findViewById<ImageView>(R.id.dialog_login_to_alipay_select_iv).setSelected(true)
                            selectedType = 2
                        }
                    }
                }
            // newUserRewardMoney is both the receiver and the argument of changeSize, with 34, and
            // of boldFont, and the result is written into the title view.
            findViewById<TextView>(R.id.dialog_login_title_tv2).text =
                newUserRewardMoney.changeSize(newUserRewardMoney, 34)
                    .boldFont(newUserRewardMoney)
            findViewById<TextView>(R.id.dialog_login_title_tv2).loadNumberStyle()
            cantCloseDialog()
        } ?: dismissAllowingStateLoss()
    }


    companion object {

        /**
         * Stores the list under "data", the same key initView reads back.
         */
        fun newInstance(data: ArrayList<LoginTypeResponseBean.LoginTypeBean>): NewUserRewardDialog {
            val fragment = NewUserRewardDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("data", data)
            fragment.arguments = bundle
            return fragment
        }

    }

}
