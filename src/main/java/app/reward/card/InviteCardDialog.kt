/*
 * Shows an invite card with an avatar, nickname, invite code and QR code taken from an InviteInfo
 * in the arguments. It can also render that card into a bitmap. newInstance stores the info under
 * "data", and initView reads it back and fills the views. initListener wires four debounced
 * listeners that call back into captureDialog, listener and dismissAllowingStateLoss.
 * captureDialog reads requireView, so it works only while the dialog's view exists.
 */
package app.reward.card

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.fksj.R
import com.xz.fksj.bean.response.GetRewardCardMoneyResponse
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.callback.IDialogClickBtnListener
import com.blankj.utilcode.util.ImageUtils

class InviteCardDialog : BannerDialogFragment() {
    override fun getContentView(): Int = R.layout.dialog_invite_card

    /**
     * Set in initView, and it stays null when the arguments lack "data", in which case the dialog
     * dismisses itself.
     */
    var inviteInfo: GetRewardCardMoneyResponse.InviteInfo? = null

    companion object {
        fun newInstance(data: GetRewardCardMoneyResponse.InviteInfo): InviteCardDialog =
            InviteCardDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
    }

    /**
     * Optional callback: InviteEventClickListener calls its onTextClick, and while it is null that
     * tap dismisses the dialog instead.
     */
    var listener: IDialogClickBtnListener? = null
    var bitmap:Bitmap?=null

    fun setClickBtnListener(listener: IDialogClickBtnListener) {
        this.listener = listener
    }

    fun captureDialog():Bitmap {
        // The canvas has a fixed size from 338.getDp() by 455.getDp(), no matter how large the
        // content layout is.
        val bgBitmap = Bitmap.createBitmap(338.getDp(),455.getDp(),Bitmap.Config.ARGB_8888)
        val contentBitmap = ImageUtils.view2Bitmap(requireView().findViewById<View>(R.id.dialog_content_layout))
        val canvas = Canvas(bgBitmap)
        // The grey fill gives the image an opaque background around the centred content.
        canvas.drawColor(Color.parseColor("#f4f4f4"))
        val paint = Paint()
        canvas.drawBitmap(bgBitmap,0f,0f,paint)
        // The content is centred on both axes: with a 1000 px wide canvas and 900 px of content,
        // it starts at x = 50. Content larger than the canvas gets a negative offset and is cut
        // off on both sides.
        canvas.drawBitmap(contentBitmap,(bgBitmap.width-contentBitmap.width)/2f,(bgBitmap.height-contentBitmap.height)/2f,paint)
        return bgBitmap
    }
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.dialog_back_tv)
            .let { it.setOnClickListener(InviteBackClickListener(it,800,this)) }
        requireView().findViewById<TextView>(R.id.dialog_event_tv)
            .let { it.setOnClickListener(InviteEventClickListener(it,800,this)) }
        requireView().findViewById<Button>(R.id.dialog_save_image_btn)
            .let { it.setOnClickListener(SaveImageClickListener(it,800,this)) }
        requireView().findViewById<LinearLayout>(R.id.dialog_share_image_btn)
            .let { it.setOnClickListener(ShareImageClickListener(it,800,this)) }
    }

    override fun initView() {
        cantCloseDialog()
        inviteInfo = arguments?.getParcelable("data")
        inviteInfo?.let {
            requireView().findViewById<ImageView>(R.id.dialog_header_iv)
                .loadUrl(requireContext(), it.avatar)
            requireView().findViewById<TextView>(R.id.dialog_nick_name_tv).text = it.nickName
            requireView().findViewById<TextView>(R.id.dialog_invite_code_tv).text = "我的邀请码：${it.code}"
            requireView().findViewById<ImageView>(R.id.dialog_qr_code_iv)
                .loadUrl(requireContext(), it.qrCode)
        } ?: dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists, so the card spans the full width and its
        // height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
