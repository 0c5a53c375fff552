/*
 * Builds a dialog from a HomeDetailResponseBean.SignCutOffPop passed as a Parcelable argument:
 * newInstance stores it under "dialog_extra_data", and initView reads it back to fill the title,
 * content, tip and both button labels. The main button dismisses the dialog and then notifies the
 * listener set through setOnButtonClickListener. The underlined secondary button calls
 * showMellaFen and then dismisses.
 */
package app.dialog.newusertask

import android.os.Bundle
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.clickWithTrigger
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.showMellaFen
import com.xz.fksj.utils.underline

class SignCutOffDialog : BannerDialogFragment() {

    companion object {
        /**
         * The key used here must match the one read in initView, since the data reaches the dialog
         * only through fragment arguments, which survive fragment recreation unlike constructor
         * parameters.
         */
        fun newInstance(data: HomeDetailResponseBean.SignCutOffPop): SignCutOffDialog {
            val dialogFragment = SignCutOffDialog()
            val bundle = Bundle()
            bundle.putParcelable("dialog_extra_data", data)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * Stays null until setOnButtonClickListener is called; while it is null, the confirm click
     * only dismisses the dialog.
     */
    private var confirmListener: IDialogClickBtnListener? = null

    fun setOnButtonClickListener(listener: IDialogClickBtnListener) {
        confirmListener = listener
    }

    override fun getContentView(): Int {
        return R.layout.dialog_sign_cutoff_pop

    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.dialog_confirm_tv).clickWithTrigger {
            dismissAllowingStateLoss()
            confirmListener?.onButtonClick()
        }

        requireView().findViewById<TextView>(R.id.dialog_sub_confirm_tv).clickWithTrigger {
            showMellaFen(mAttachActivity)
            dismissAllowingStateLoss()
        }
    }

    override fun initView() {
        arguments?.let {
            // If the arguments or the parcel are missing, every text view keeps the text from the
            // layout.
            it.getParcelable<HomeDetailResponseBean.SignCutOffPop>("dialog_extra_data")?.let { data ->
                requireView().findViewById<TextView>(R.id.dialog_title).text = data.title

                requireView().findViewById<TextView>(R.id.dialog_content).text = data.content

                requireView().findViewById<TextView>(R.id.dialog_tip).text = data.tip

                requireView().findViewById<TextView>(R.id.dialog_confirm_tv).text = data.buttonText

                requireView().findViewById<TextView>(R.id.dialog_sub_confirm_tv).text = data.jumpButtonText.underline()

            }
        }

        cantCloseDialog()
    }

}
