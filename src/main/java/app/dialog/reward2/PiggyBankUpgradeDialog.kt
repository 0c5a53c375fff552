/*
 * Shows a bottom-anchored list of piggy-bank upgrade routes. The factory stores a list of Upgrade
 * items in the arguments, and initView hands them to a vertical RecyclerView adapter whose item
 * clicks go to handleItemClick. onStart pins the window to the bottom of the screen at full width
 * and content height, with a custom animation. handleItemClick dismisses the dialog, opens another
 * screen and finishes the host activity, which it casts to PiggyBankActivity. The close button
 * only dismisses, behind an 800 ms debounce that keeps the last click time on the view.
 */
package app.dialog.reward2

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BannerDialogFragment
import app.piggybank.ui.adapter.PiggyBankUpgradeAdapter
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.PiggyBankHomeData
import com.xz.fksj.ui.activity.bountychip.BountyChipActivity
import com.xz.fksj.ui.activity.collectcard.CardMainActivity
import com.xz.fksj.ui.activity.piggyBank.PiggyBankActivity
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.goMainActivityAndSelectInviteFragment
import kotlinx.android.synthetic.main.dialog_piggy_bank_upgrade_mode.*

class PiggyBankUpgradeDialog: BannerDialogFragment() {
    companion object Factory {
        /**
         * The list is stored under "data". Without it, initView skips all list setup and the
         * RecyclerView gets no adapter.
         */
        fun newInstance(data: ArrayList<PiggyBankHomeData.Upgrade>): PiggyBankUpgradeDialog {
            val args = Bundle().apply {
                putParcelableArrayList("data", data)
            }
            val fragment = PiggyBankUpgradeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_piggy_bank_upgrade_mode
    }

    override fun initListener() {
        iv_dialog_piggy_bank_upgrade_mode_close.setOnClickListener(CloseClickListener(iv_dialog_piggy_bank_upgrade_mode_close, 800L, this))
    }

    override fun initView() {
        cantCloseDialog()
        // The whole setup runs only when the list is present; an empty list still gets an adapter,
        // just with no rows.
        arguments?.getParcelableArrayList<PiggyBankHomeData.Upgrade>("data")?.apply {
            val layoutManager = LinearLayoutManager(mAttachActivity, LinearLayoutManager.VERTICAL, false)
            bank_upgrade_mode_rv_list.layoutManager = layoutManager
            val adapter = PiggyBankUpgradeAdapter(mAttachActivity, this)
            bank_upgrade_mode_rv_list.adapter = adapter

            // The adapter reports only a position, and handleItemClick decides what that position
            // means.
            adapter.setItemClickListener (
                object :PiggyBankUpgradeAdapter.OnItemClickListener2{
                    override fun onItemClick(position: Int) {
                        handleItemClick(position)
                    }
                }
            )
        }
    }

    // This runs after super.onStart, so bottom gravity, full width, wrap-content height and the
    // animation style are applied again each time the fragment starts.
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setWindowAnimations(R.style.dialog_piggy_bank_upgrade_overlay_animation)
    }

    class CloseClickListener(
        private val target: View,
        private val interval: Long, private val dialog: PiggyBankUpgradeDialog) : View.OnClickListener {

        /**
         * Clicks within 800 ms of the time stored on the close view are ignored, unless the view
         * is Checkable.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val value = target.getLastClickTime()
            if (currentTime - value > interval || target is Checkable){
                target.setLastClickTime(currentTime)

                dialog.dismissAllowingStateLoss()
            }
        }
    }

    // Positions 1, 2, 3 and 5 each dismiss, open a destination and finish the host. Any other
    // position, such as 0 or 4, does nothing and leaves the dialog open. Each branch requires the
    // host to be PiggyBankActivity, or the cast throws.
    fun handleItemClick(position: Int) {
        when (position) {
            1 -> {
                // 去首页
                dismissAllowingStateLoss()
                // The destination is started from mAttachActivity before that activity is
                // finished, so the launch happens while the host still exists.
                goHomeFragmentAndTaskDispatch(mAttachActivity)
                (mAttachActivity as PiggyBankActivity).finish()
            }
            2 -> {
                // 邀请页
                dismissAllowingStateLoss()
                goMainActivityAndSelectInviteFragment(mAttachActivity)
                (mAttachActivity as PiggyBankActivity).finish()
            }

            3 -> {
                // 集卡页
                dismissAllowingStateLoss()
                CardMainActivity.start(mAttachActivity)
                (mAttachActivity as PiggyBankActivity).finish()
            }

            5 -> {
                // 赏金碎片页
                dismissAllowingStateLoss()
                BountyChipActivity.start(mAttachActivity)
                (mAttachActivity as PiggyBankActivity).finish()
            }
        }
    }
}
