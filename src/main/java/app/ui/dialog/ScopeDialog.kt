/*
 * Shows game trial scope text from the arguments in a dialog that outside taps cannot close, and
 * closes it from the action button.
 */
package app.ui.dialog

import android.os.Bundle
import android.widget.TextView
import com.xz.corelibrary.core.utils.setOnSingleClickListener
import com.xz.fksj.R
import app.base.BannerDialogFragment

/**
 * 类描述：游戏试玩范围弹窗
 */
class ScopeDialog : BannerDialogFragment() {

    companion object {

        /**
         * The prefix is added here, so initView displays the stored string unchanged.
         */
        fun newInstance(scope: String) = ScopeDialog().apply {
            arguments = Bundle().apply {
                putString("scope", "游戏试玩范围：$scope")
            }
        }

    }

    override fun getContentView(): Int = R.layout.dialog_scope

    override fun initView() {
        arguments?.let { bundle ->
            val scope = bundle.getString("scope", "")
            view?.findViewById<TextView>(R.id.dialog_game_scope_tv)!!.text = scope
        }

        //设置Dialog不可点击周边取消dialog
        cantCloseDialog()
    }

    override fun initListener() {
        // dismissAllowingStateLoss closes the dialog even after the host's state has been saved,
        // without throwing.
        view?.findViewById<TextView>(R.id.dialog_action_tv)!!.setOnSingleClickListener {
            dismissAllowingStateLoss()
        }
    }

}
