/*
 * Checks phone-state and storage permissions when the view is built and shows a message naming
 * only the missing ones, with the permission names highlighted. Its single button opens the
 * permission settings through jumpToSettingPermissionForResult on API 23 and above. On every
 * accepted click the dialog is then dismissed.
 */
package app.dialog.permission

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.fksj.R
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.jumpToSettingPermissionForResult

class PermissionDialog : BannerDialogFragment(){

    companion object{
        fun newInstance() : PermissionDialog{
            return PermissionDialog()
        }
    }

     /**
      * Only ever set to true, in initView, from the current grant state; nothing here resets it.
      */
     var hasPhoneStatePermission = false

     var hasStoragePermission = false

    override fun initListener() {
        view?.findViewById<TextView>(R.id.dialog_btn)!!.let { it.setOnClickListener (SettingClickListener(button = it, dialog = this)) }
    }

    override fun initView() {
        if (ContextCompat.checkSelfPermission(mAttachActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
           hasPhoneStatePermission = true
        }
        // Storage counts as granted only when read and write are both granted; read granted with
        // write denied leaves the flag false.
        if (ContextCompat.checkSelfPermission(mAttachActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(mAttachActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true
        }

        // Branches run from both missing, to phone state only, to storage only; with both granted
        // the text is empty.
        val contentRes = if (!hasPhoneStatePermission && !hasStoragePermission){
            "亲爱的,请开启读写手机存储权限和手机识别码权限,以便能够正常使用疯狂赏金APP"
        }else if (!hasPhoneStatePermission){
            "亲爱的,请开启手机识别码权限,以便能够正常使用疯狂赏金APP"
        }else if (!hasStoragePermission){
            "亲爱的,请开启读写手机存储权限,以便能够正常使用疯狂赏金APP"
        }else{
           ""
        }

        // highLight is applied for each permission phrase in turn, with the same fixed color,
        // whichever message was chosen.
        view?.findViewById<TextView>(R.id.dialog_content)!!.text = contentRes
            .highLight("读写手机存储权限", Color.parseColor("#0098FF"))
            .highLight("手机识别码权限", Color.parseColor("#0098FF"))
        cantCloseDialog()
    }

    override fun getContentView(): Int {
        return R.layout.dialog_permission
    }

    class SettingClickListener(private val interval : Long = 800,private val button : View,private val dialog : PermissionDialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within the interval
            if (currentTimeMillis - button.lastClickTime > interval || button is Checkable) {
                button.lastClickTime = currentTimeMillis
                // Below API 23 permissions are granted at install, so there is no runtime setting
                // to open and the dialog only closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    jumpToSettingPermissionForResult(dialog.mAttachActivity,1002)
                    // dismissAllowingStateLoss still dismisses after the activity has saved its
                    // state.
                    dialog.dismissAllowingStateLoss()
                }else{
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
