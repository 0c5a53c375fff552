/*
 * Collects a mobile number in a dialog that cannot be closed by tapping outside, and passes it to
 * an IBindMobileListener. A caller may use newInstance(userMobile) to prefill the input, then sets
 * the listener and shows the dialog. initView fills the field from the arguments, and initListener
 * wires the two controls. The bottom tip reports an empty string to the listener. The action
 * button checks the input and then either hands the number on or, when no listener is set,
 * dismisses the dialog.
 */
package app.ui.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.setOnSingleClickListener
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IBindMobileListener
import app.base.BannerDialogFragment

/**
 * 类描述：请输入手机号码弹窗
 */
class BindMobileDialog2 : BannerDialogFragment() {

    companion object {

        /**
         * One lazily created instance; newInstance(userMobile) creates a fresh dialog with its
         * own arguments instead of reusing it.
         */
        val newInstance: BindMobileDialog2 by lazy {
            BindMobileDialog2()
        }

        /**
         * The number is stored under "mobile". initView reads it back and leaves the field
         * untouched when the value is empty.
         */
        fun newInstance(userMobile: String) = BindMobileDialog2().apply {
            arguments = Bundle().apply {
                putString("mobile", userMobile)
            }
        }

    }

    private var bindMobileListener: IBindMobileListener? = null

    override fun getContentView(): Int = R.layout.layout_bind_mobile_dialog2

    fun setBindMobileListener(bindMobileListener: IBindMobileListener) {
        this.bindMobileListener = bindMobileListener
    }

    override fun initView() {
        //设置Dialog不可点击周边取消dialog
        cantCloseDialog()
        arguments?.let { bundle ->
            bundle.getString("mobile", "").takeIf { it != "" }?.let {
                view?.findViewById<EditText>(R.id.dialog_mobile_input_et)!!.setText(it)
            }
        }
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.dialog_bottom_tips_tv)!!.setOnSingleClickListener {
            // This path sends an empty string, which the button path below never sends because
            // that path requires 11 characters.
            bindMobileListener?.bindMobile("")
        }
        view?.findViewById<Button>(R.id.dialog_action_button)!!.setOnSingleClickListener {
            val mobile = view?.findViewById<EditText>(R.id.dialog_mobile_input_et)!!.text.toString()
            // Only the first character and the length are checked here. An 11-character string
            // starting with "1" passes, while 10 characters or a leading "2" leads to the toast.
            if (mobile.startsWith("1") && mobile.length == 11) {
                //验证通过
                if (bindMobileListener == null) {
                    dismissAllowingStateLoss()
                } else {
                    // With a listener set, the dialog does not dismiss itself on this path.
                    bindMobileListener?.bindMobile(mobile)
                }
            } else {
                ToastUtils.showShort("请输入正确的手机号码")
            }
        }
    }

}
