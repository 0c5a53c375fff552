package app.module.common.ui.helper.readbounty

import android.os.Bundle
import app.base.BaseActivity
import app.module.common.ui.dialog.readbounty.CanRewardDialog
import com.xz.corelibrary.core.net.ErrorDataBean
import com.xz.fksj.bean.response.ReadBountyDetailResBean
import com.xz.fksj.utils.business.ReceiveRewardHelper

/**
 * A bounty claim the server stopped for the account (no phone, no real name, payout account): once the
 * user has put it right, the claim dialog opens again so the bounty can be taken.
 */
class ReceiveRewardCallback(
    private val detail: ReadBountyDetailResBean,
    private val activity: BaseActivity,
    private val error: ErrorDataBean
) : ReceiveRewardHelper.ICheckAccountInfoListener {

    private fun claimAgain() {
        if (!ReceiveRewardHelper.isReceiveRewardErrorCode(error.code)) return
        activity.showDialogFragment(CanRewardDialog().apply {
            arguments = Bundle().apply { putParcelable("dialog_extra_data", detail) }
        })
    }

    override fun bindRealNameSuccess() = claimAgain()

    override fun bindMobileSuccess() = claimAgain()

    override fun changeRewardToSuccess() = claimAgain()
}
