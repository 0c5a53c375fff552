/*
 * Shows a fixed contact-customer-service dialog and forwards its two taps to the
 * IDialogClickBtnListener returned by the base class's getClickListener. initListener attaches a
 * debouncing listener to the main button and another to the underlined text button. Each listener
 * holds the dialog and looks up the callback at click time, so a callback set later is still used.
 */
package app.dialog.permission

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import app.base.ClickableBaseDialog
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.xz.fksj.utils.underline

class ContactServiceDialog : ClickableBaseDialog(){

    companion object{
        /**
         * Nested listener classes have no outer instance, so they reach the callback through this
         * helper; a null result makes the click a no-op.
         */
        fun getListener(dialog: ContactServiceDialog): IDialogClickBtnListener? {
            return dialog.getClickListener()
        }
    }

    override fun initListener() {
        // Both views must exist in the inflated layout and view must be non-null here, or the !!
        // throws.
        view?.findViewById<TextView>(R.id.dialog_btn)!!.let { it.setOnClickListener (ButtonClickListener(button = it, dialog = this)) }
        view?.findViewById<TextView>(R.id.dialog_text_btn)!!.let { it.setOnClickListener(TextClickListener(button = it, dialog = this)) }
    }

    override fun initView() {
        view?.findViewById<TextView>(R.id.dialog_text_btn)!!.text = "联系客服".underline()
        cantCloseDialog()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_contact_service
    }

    class TextClickListener(private val interval : Long = 800,private val button : View,private val dialog : ContactServiceDialog) : View.OnClickListener{

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within the interval
            if (currentTimeMillis - button.lastClickTime > interval || button is Checkable) {
                // The time is stored only for accepted clicks. With the 800 ms default, taps at
                // 1000 and 1500 fire once, and a tap at 1900 fires again because 900 > 800.
                button.lastClickTime = currentTimeMillis
                getListener(dialog)?.onTextClick()
            }
        }
    }

    class ButtonClickListener(private val interval : Long = 800,private val button : View,private val dialog : ContactServiceDialog) : View.OnClickListener{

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
