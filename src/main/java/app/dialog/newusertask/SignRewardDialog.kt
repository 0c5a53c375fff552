/*
 * Shows a sign-in reward dialog from a HomeSignDialogBean passed under the "data" argument key,
 * filling the title, tips, highlighted content and button text. The action button only forwards
 * the click to the listener set through setOnButtonClickListener. If the bean cannot be read,
 * initView dismisses the dialog instead of showing empty views.
 */
package app.dialog.newusertask

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.clickWithTrigger
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeSignDialogBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.highLight

class SignRewardDialog : BannerDialogFragment() {

    companion object {
        fun newInstance(data: HomeSignDialogBean): SignRewardDialog {
            val dialogFragment = SignRewardDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", data)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    //点击按钮监听
    private var confirmListener: IDialogClickBtnListener? = null

    fun setOnButtonClickListener(listener: IDialogClickBtnListener) {
        confirmListener = listener
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.dialog_action_btn).clickWithTrigger {
            confirmListener?.onButtonClick()
        }
    }

    override fun initView() {
        // Set inside the let so the check below can tell whether a bean was found; a null
        // arguments Bundle or a missing parcel leaves it false.
        var setData = false
        arguments?.let {
            it.getParcelable<HomeSignDialogBean>("data")?.let { data ->
                setData = true
                requireView().findViewById<TextView>(R.id.dialog_title_tv).text = data.title
                requireView().findViewById<TextView>(R.id.dialog_content_tv1).text = data.tips
                // Colours each contentHighlight match within content with #ff3953, then passes the
                // result and 16 to changeSize for the same text.
                val content = data.content.highLight(data.contentHighlight, Color.parseColor("#ff3953")).changeSize(data.contentHighlight,16)
                requireView().findViewById<TextView>(R.id.dialog_content_tv).text = content
                requireView().findViewById<Button>(R.id.dialog_action_btn).text = data.buttonText
            }
        }

        if (!setData) {
            dismissAllowingStateLoss()
        }

        cantCloseDialog()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_task_sign_reward
    }

}
