/*
 * Shows and hides one process-wide loading dialog from fragments and activities, through three
 * top-level variables that every call reads and writes. A show call clears the dismissal flag and
 * builds the dialog once. It then waits 400 ms on a coroutine and shows the dialog only if no
 * dismissal arrived meanwhile, stamping the show time. A dismiss call sets the flag and, unless
 * forced or the host is ending, keeps a shown dialog up until 700 ms have passed since that stamp.
 * Because the flag is shared, a later show call cancels any pending delayed dismissal.
 */
package app.loading

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.xz.fksj.R
import com.xz.fksj.utils.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * The single dialog reused by every host; it stays null until a show call builds it and goes back
 * to null after dismissal.
 */
var dialog: Dialog? = null

/**
 * Dismiss calls set this and show calls clear it; both delayed coroutines read it after waiting,
 * so the most recent call decides the outcome.
 */
var dismissRequested = false

/**
 * -1 means no show time is recorded.
 */
var showTimeMillis = -1L

fun Fragment.dismissLoadingDialog(force: Boolean = false) {
    dismissRequested = true
    // In the fragment version, force is checked before the activity checks, so it closes the
    // dialog even when the fragment has no activity.
    if (force) {
        dialog?.dismiss()
        showTimeMillis = -1L
        dialog = null
        return
    }
    val activity = activity ?: return
    // A destroyed activity's window is already gone, so the reference is dropped without calling
    // dismiss.
    if (activity.isDestroyed) {
        showTimeMillis = -1L
        dialog = null
        return
    }
    if (activity.isFinishing) {
        dialog?.dismiss()
        showTimeMillis = -1L
        dialog = null
        return
    }
    // Example: shown at 1000 and dismissed at 1300 gives a diff of 300, so the coroutine waits 400
    // ms and closes the dialog at 1700.
    val diff: Long = System.currentTimeMillis() - showTimeMillis
    // Keep the dialog visible for at least 700 ms after it was shown
    if (diff < 700L && diff != -1L) {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(abs(700L - diff))
            // A show call made during the wait clears the flag, so the dialog stays open.
            if (dismissRequested) {
                withContext(Dispatchers.Main) {
                    dialog?.dismiss()
                    showTimeMillis = -1L
                    dialog = null
                }
            }
        }
    } else {
        dialog?.dismiss()
        dialog = null
    }
}

fun FragmentActivity.dismissLoadingDialog(force: Boolean = false) {
    dismissRequested = true
    if (isDestroyed) {
        showTimeMillis = -1L
        dialog = null
        return
    }
    if (isFinishing) {
        dialog?.dismiss()
        showTimeMillis = -1L
        dialog = null
        return
    }
    // Unlike the fragment version, force is checked only after the destroyed and finishing checks.
    if (force) {
        dialog?.dismiss()
        showTimeMillis = -1L
        dialog = null
        return
    }
    val diff: Long = System.currentTimeMillis() - showTimeMillis
    // Keep the dialog visible for at least 700 ms after it was shown
    if (diff < 700L && diff != -1L) {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(abs(700L - diff))
            if (dismissRequested) {
                withContext(Dispatchers.Main) {
                    dialog?.dismiss()
                    showTimeMillis = -1L
                    dialog = null
                }
            }
        }
    } else {
        dialog?.dismiss()
        dialog = null
    }
}

fun Fragment.showLoadingDialog(message: String = "玩命加载中...") {
    dismissRequested = false
    val activity = activity ?: return
    if (activity.isFinishing) {
        return
    }
    // The message is set only when the dialog is built, so a reused dialog keeps its earlier text.
    if (dialog == null) {
        // The dialog is a fixed 150 dp square and does not close on outside touches.
        dialog = Dialog(activity, R.style.transparent_dialog)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null, false)
        dialog?.setContentView(
            view,
            ViewGroup.LayoutParams(150f.dp.toInt(), 150f.dp.toInt())
        )
        dialog?.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.tv_loading_text)
            .text = message
    }
    // Show only if the dialog is still wanted after a short delay
    lifecycleScope.launch(Dispatchers.IO) {
        delay(400L)
        // A dismiss call made within the 400 ms means the dialog is never shown, so quick loads
        // avoid a flash.
        if (dismissRequested) {
            return@launch
        }
        if (activity.isFinishing) {
            return@launch
        }
        withContext(Dispatchers.Main) {
            dialog?.show()
            showTimeMillis =
                System.currentTimeMillis()
        }
    }
}

fun FragmentActivity.showLoadingDialog(message: String = "玩命加载中...") {
    dismissRequested = false
    if (isFinishing) {
        return
    }
    if (dialog == null) {
        dialog = Dialog(this, R.style.transparent_dialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null, false)
        dialog?.setContentView(
            view,
            ViewGroup.LayoutParams(150f.dp.toInt(), 150f.dp.toInt())
        )
        dialog?.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.tv_loading_text)
            .text = message
    }
    // Show only if the dialog is still wanted after a short delay
    lifecycleScope.launch(Dispatchers.IO) {
        delay(400L)
        if (dismissRequested) {
            return@launch
        }
        if (isFinishing) {
            return@launch
        }
        withContext(Dispatchers.Main) {
            dialog?.show()
            showTimeMillis = System.currentTimeMillis()
        }
    }
}
