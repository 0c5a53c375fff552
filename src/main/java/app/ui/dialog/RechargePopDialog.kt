/*
 * Shows a home-page recharge activity popup built from an ActivityRechargePop passed as a
 * Parcelable. initView loads its gameImg and topImg URLs into two images, and initListener wires
 * the close button, a "do not show again" toggle and the main button. The toggle state lives only
 * in the selected flag of the notice image. The close button reads that flag and, if it is set,
 * saves a true flag through SpUtils before dismissing. The main button forwards to clickListener,
 * which comes from ClickableBaseDialog.
 */
package app.ui.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.xz.corelibrary.core.utils.setOnSingleClickListener
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.utils.SpUtils
import com.xz.fksj.utils.loadUrl
import app.base.ClickableBaseDialog

/**
 * 类描述：首页活动充值弹窗
 */
class RechargePopDialog:ClickableBaseDialog() {

    companion object {

        fun newInstance(
            data: HomeDetailResponseBean.ActivityRechargePop
        ) = RechargePopDialog().apply {
            arguments = Bundle().apply {
                putParcelable("data", data)
            }
        }

    }

    override fun getContentView(): Int = R.layout.dialog_recharge_pop

    override fun initView() {
        //设置Dialog不可点击周边取消dialog
        cantCloseDialog()

        arguments?.let { bundle ->
            bundle.getParcelable<HomeDetailResponseBean.ActivityRechargePop>("data")?.let {
                view?.findViewById<ImageView>(R.id.dialog_iv_icon)!!.loadUrl(mAttachActivity, it.gameImg)
                view?.findViewById<ImageView>(R.id.dialog_iv_title)!!.loadUrl(mAttachActivity, it.topImg)
            }
        }

    }

    override fun initListener() {
        view?.findViewById<ImageView>(R.id.dialog_iv_close)!!.setOnSingleClickListener {
            //不再显示
            if (view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected) {
                // The flag is written only on close while the toggle is selected. The main button
                // path never stores it.
                SpUtils.putBaseType("is_not_show_home_hot_cpl_dialog", true)
            }
            dismissAllowingStateLoss()
        }
        // The icon and its text both flip the same selected flag, so two taps in any mix return it
        // to unselected.
        view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.setOnSingleClickListener {
            view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected =
                !view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected
        }
        view?.findViewById<TextView>(R.id.dialog_tv_notice)!!.setOnSingleClickListener {
            view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected =
                !view?.findViewById<ImageView>(R.id.dialog_iv_notice)!!.isSelected
        }
        view?.findViewById<TextView>(R.id.dialog_tv_btn)!!.setOnSingleClickListener {
            // This does not dismiss the dialog. With no clickListener set, the tap does nothing.
            clickListener?.onButtonClick()
        }
    }

}
