/*
 * Sends the user id typed into the debug field on the about screen to the view model for deletion,
 * after the usual click-interval check.
 */
package com.xz.fksj.ui.activity.user

import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R

/**
 * @ClassName UserIdSubmitClickListener
 * @Description 提交用户id的点击事件响应
 */
internal class UserIdSubmitClickListener(private val target: View,
        private  val interval: Long,
        private val activity: AboutUsActivity
): View.OnClickListener{
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            (target as Button).let {
                // Only text that parses as an Int is sent. For example, "42" calls deleteUser(42),
                // while blank text, "4a", or a number past the Int range such as "3000000000"
                // gives nothing and no call is made.
                activity.findViewById<EditText>(R.id.about_us_et).text.toString().let { input ->
                    if (input != ""){
                        input.toIntOrNull()?.let { id ->
                            AboutUsActivity.viewModelOf(activity).deleteUser(id)
                        }
                    }
                }
            }
        }
    }
}
