/*
 * Shows a one-button notice that the mobile number was changed and the new one must be used to log
 * in; the button only closes it. create() stores the host activity in a field, and show() uses it.
 * show() does nothing when there is no host, when the host is finishing, or when its fragment
 * manager has saved state, because committing then would throw. A copy recreated by the system has
 * no host, so its show() does nothing.
 */
package com.xz.fksj.ui.dialog.user

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * 更换手机号成功提示：更换手机号流程完成后回到账号与安全页时弹出
 */
class ChangeMobileSuccessTipsDialogFragment : DialogFragment() {

    private var hostActivity: FragmentActivity? = null

    companion object {
        fun create(activity: FragmentActivity): ChangeMobileSuccessTipsDialogFragment {
            return ChangeMobileSuccessTipsDialogFragment().apply { hostActivity = activity }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity())
            .setTitle("温馨提示")
            .setMessage("手机号更换成功，下次请使用新手机号登录")
            .setPositiveButton("我知道了") { dialog, _ -> dialog.dismiss() }
            .create()
    }

    fun show() {
        val activity = hostActivity ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        show(activity.supportFragmentManager, ChangeMobileSuccessTipsDialogFragment::class.java.name)
    }
}
