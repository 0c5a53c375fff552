/*
 * Shows an account confirmation dialog built from a LoginBeforeCheckResponseBean. newInstance
 * stores the bean in the arguments Bundle, and initView reads it back to fill the avatar, nickname
 * and login-type label. The main button and the underlined text button have debouncing listeners
 * that call onButtonClick and onTextClick on the listener from getClickListener. That listener is
 * looked up at click time through the companion getListener.
 */
package app.dialog.permission

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.LoginBeforeCheckResponseBean
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.underline
import com.xz.fksj.utils.business.LoginUtils

class LoginDialog : ClickableBaseDialog(){

    companion object{
        fun getListener(dialog: LoginDialog): IDialogClickBtnListener? {
            return dialog.getClickListener()
        }

        /**
         * The bean travels as a Parcelable under the key dialog_extra_data, which initView must
         * read with the same key.
         */
        fun newInstance(data : LoginBeforeCheckResponseBean) : LoginDialog{
            return LoginDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("dialog_extra_data",data)
                }
            }
        }
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.dialog_btn)!!.let { it.setOnClickListener (ButtonClickListener(button = it, dialog = this)) }
        view?.findViewById<TextView>(R.id.dialog_text_btn)!!.let { it.setOnClickListener(TextClickListener(button = it, dialog = this)) }
    }

    override fun initView() {
        // If the arguments or the bean are absent, no view is filled and cantCloseDialog is not
        // called.
        arguments?.run {
            getParcelable<LoginBeforeCheckResponseBean>("dialog_extra_data")?.run {
                // The image is loaded with mAttachActivity as context, so that field must be set
                // before initView runs.
                view?.findViewById<ImageView>(R.id.dialog_user_avator)!!.loadUrl(this@LoginDialog.mAttachActivity,this.avatar)
                view?.findViewById<TextView>(R.id.dialog_user_name)!!.text = this.nickName
                // The label is the name LoginUtils maps from loginType followed by a fixed login
                // suffix.
                view?.findViewById<TextView>(R.id.dialog_user_login_type)!!.text = LoginUtils.getNameByLoginType(this.loginType)+"登录"
                view?.findViewById<TextView>(R.id.dialog_text_btn)!!.text = "换个账号登录".underline()
                cantCloseDialog()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_login
    }

    class TextClickListener(private val interval : Long = 800,private val button : View,private val dialog : LoginDialog) : View.OnClickListener{

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within the interval
            if (currentTimeMillis - button.lastClickTime > interval || button is Checkable) {
                // Same 800 ms debounce as the button listener: a tap less than 800 ms after the
                // last accepted one is dropped and does not move the stored time.
                button.lastClickTime = currentTimeMillis
                getListener(dialog)?.onTextClick()
            }
        }
    }

    class ButtonClickListener(private val interval : Long = 800,private val button : View,private val dialog : LoginDialog) : View.OnClickListener{

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within the interval
            if (currentTimeMillis - button.lastClickTime > interval || button is Checkable) {
                button.lastClickTime = currentTimeMillis
                getListener(dialog)?.onButtonClick()
            }
        }
    }
}
