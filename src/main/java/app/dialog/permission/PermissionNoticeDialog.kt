/*
 * Shows a notice about permissions that will be requested, in one of two modes chosen by the type
 * argument. Taps on the agree button and the give-up text go to an IDialogClickBtnListener set
 * through setListener. The debouncing listeners fetch the callback through the companion
 * getListener at click time, so setListener may run after they are attached.
 */
package app.dialog.permission

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener

class PermissionNoticeDialog : BannerDialogFragment(){

    companion object{
        /**
         * type 1 selects the login variant; the default 0 and every other value select the general
         * variant.
         */
        fun newInstance(type : Int = 0) = PermissionNoticeDialog().apply {
            arguments = Bundle().apply {
                putInt("type",type)
            }
        }

        fun getListener(dialog: PermissionNoticeDialog): IDialogClickBtnListener? {
            return dialog.listener
        }
    }

    /**
     * Held only in this field, not in arguments, so an instance recreated by the system starts
     * with no listener. Its clicks then do nothing until the listener is set again.
     */
    private var listener : IDialogClickBtnListener? = null

    fun setListener(listener : IDialogClickBtnListener){
        this.listener = listener
    }

    override fun initListener() {
        view?.findViewById<TextView>(R.id.tv_button_agree_permission)!!.let { it.setOnClickListener (ButtonClickListener(button = it, dialog = this)) }
        view?.findViewById<TextView>(R.id.tv_give_up)!!.let { it.setOnClickListener(TextClickListener(button = it, dialog = this)) }
    }

    override fun initView() {
        cantCloseDialog()
         // If arguments are null, the title keeps its layout text and the give-up view keeps its
         // layout visibility.
         arguments?.run {
             if (getInt("type") == 1){
                 view?.findViewById<TextView>(R.id.tv_use_permission_title)!!.text = "登录需要您开启以下权限"
                 view?.findViewById<View>(R.id.tv_give_up)!!.visible()
             }else{
                 view?.findViewById<TextView>(R.id.tv_use_permission_title)!!.text = "我们将要向您申请以下权限"
                 view?.findViewById<View>(R.id.tv_give_up)!!.gone()
             }
         }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_permission_notice
    }

    class TextClickListener(private val interval : Long = 800,private val button : View,private val dialog : PermissionNoticeDialog) : View.OnClickListener{

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within the interval
            if (currentTimeMillis - button.lastClickTime > interval || button is Checkable) {
                button.lastClickTime = currentTimeMillis
                getListener(dialog)?.onTextClick()
            }
        }
    }

    class ButtonClickListener(private val interval : Long = 800,private val button : View,private val dialog : PermissionNoticeDialog) : View.OnClickListener{

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within the interval
            if (currentTimeMillis - button.lastClickTime > interval || button is Checkable) {
                // Accepted clicks restart the 800 ms window; a null listener makes the click a
                // no-op.
                button.lastClickTime = currentTimeMillis
                getListener(dialog)?.onButtonClick()
            }
        }
    }
}
