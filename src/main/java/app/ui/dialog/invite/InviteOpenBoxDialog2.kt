package app.ui.dialog.invite

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.base.BannerDialogFragment
import app.ui.dialog.award.onClick
import app.viewmodel.request.InviteViewModel
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.InviteOpenBoxResponseBean
import com.xz.fksj.utils.highLight

/**
 * 邀请宝箱可开启弹框 (box status 2): the action button opens the box through the hosting
 * fragment's InviteViewModel, whose open result the host then shows in InviteOpenBoxDialog.
 */
class InviteOpenBoxDialog2 : BannerDialogFragment() {

    /**
     * The view model of the fragment that showed this dialog (it is shown on that fragment's child
     * fragment manager), so the open result reaches that fragment's observers.
     */
    private val inviteViewModel: InviteViewModel by viewModels({ requireParentFragment() })

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.dialog_close_iv).onClick { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.dialog_action_btn).onClick {
            val data = arguments?.getParcelable<InviteOpenBoxResponseBean>("data")
            // Without a host fragment there is no one to show the result: the tap only dismisses.
            if (data != null && parentFragment != null) inviteViewModel.openInviteBox(data.id)
            dismissAllowingStateLoss()
        }
    }

    override fun initView() {
        val data = arguments?.getParcelable<InviteOpenBoxResponseBean>("data") ?: return dismissAllowingStateLoss()
        val view = requireView()
        view.findViewById<TextView>(R.id.dialog_title_tv).text = data.title
        view.findViewById<TextView>(R.id.dialog_content_tv).text =
            data.content.highLight(data.highLight, Color.parseColor("#ff3953"))
        view.findViewById<TextView>(R.id.dialog_tip_tv).run {
            text = data.tip
            visibleOrGone(data.tip.isNotEmpty())
        }
        if (data.button.isNotEmpty()) view.findViewById<Button>(R.id.dialog_action_btn).text = data.button
    }

    override fun getContentView(): Int = R.layout.dialog_invite_open_box2

    companion object {
        fun newInstance(data: InviteOpenBoxResponseBean): InviteOpenBoxDialog2 {
            return InviteOpenBoxDialog2().apply {
                arguments = Bundle().apply { putParcelable("data", data) }
            }
        }
    }
}
