/*
 * A full-screen dialog that the user cannot close, showing the reward data it receives as a
 * parcelable argument. newInstance stores the bean in the arguments, and initView reads it back to
 * fill two lists. The first is a horizontal list of packets. The second is a reward list that
 * auto-scrolls, but only when it has more than three entries, and onDestroyView stops that scroll.
 * The single button posts two LiveEventBus events and then dismisses the dialog.
 */
package app.dialog.newusertask

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.jeremyliao.liveeventbus.LiveEventBus
import androidx.recyclerview.widget.LinearLayoutManager
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.response.NewUserTaskRewardBean
import com.xz.fksj.utils.getDp
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import app.base.BaseActivity
import app.base.ClickableBaseDialog
import app.home.reward.RedPacketPacketAdapter
import app.home.reward.RedPacketRewardAdapter
import app.loading.decoration.SpacingItemDecoration

/**
 * @Desc 新人福利引导弹窗
 */
class NoviceGuideDialog : ClickableBaseDialog() {

    companion object Factory {
        /**
         * The "data" key must match the key initView reads; a different key would leave both lists
         * unfilled without any error.
         */
        fun newInstance(data: NewUserTaskRewardBean): NoviceGuideDialog {
            val fragment = NoviceGuideDialog()
            val bundle = Bundle()
            bundle.putParcelable("data", data)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.dialog_novice_guide_btn)
            .setOnClickListener(GuideClickListener(requireView().findViewById<View>(R.id.dialog_novice_guide_btn), 800, this))
    }

    override fun initView() {
        cantCloseDialog()
        // When no bean is present, the method returns before any list is set up, leaving both
        // lists without adapters, while the button listener still works.
        val data = arguments?.getParcelable<NewUserTaskRewardBean>("data") ?: return

        requireView().findViewById<MaxHeightRecyclerView>(R.id.dialog_novice_guide_rv).run {
            layoutManager = LinearLayoutManager(mAttachActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = RedPacketPacketAdapter(mAttachActivity, data.redPacket100Data.packetList)
        }
        requireView().findViewById<MaxHeightRecyclerView>(R.id.dialog_novice_guide_rv_list).run {
            isNestedScrollingEnabled = false
            isFocusableInTouchMode = false
            addItemDecoration(SpacingItemDecoration(0, 5.getDp(), true))
            layoutManager = AutoScrollLinearLayutManager(mAttachActivity, 500f)
            adapter = RedPacketRewardAdapter(mAttachActivity, data.redPacket100Data.rewardList)
            // For example, three rewards stay static and four start the scroll; the cast requires
            // the host activity to be a BaseActivity.
            if (data.redPacket100Data.rewardList.size > 3) {
                startScrollAnimation(mAttachActivity as BaseActivity)
            }
        }
    }

    /**
     * A click counts only when more than interval milliseconds have passed since the last accepted
     * click on target, or whenever target is Checkable. With an interval of 800 and a last click
     * at 1000, a click at 1700 is ignored and one at 1801 is accepted; the timestamp is saved
     * before the events are posted.
     */
    class GuideClickListener(
        private val target: View,
        private val interval: Long,
        private val owner: NoviceGuideDialog
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val current = System.currentTimeMillis()
            if (current - getLastClickTime(target) > interval || target is Checkable) {
                setLastClickTime(target, current)

                // Both events are posted before the dismiss, so their observers run even though
                // this dialog is gone.
                LiveEventBus.get<Boolean>("new_user_task_dialog_is_show").post(true)
                LiveEventBus.get<String>("new_user_task_novice_guide").post("")
                owner.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        // Stops the scroll started in initView so it does not outlive the view; this runs while
        // the view still exists.
        view?.findViewById<MaxHeightRecyclerView>(R.id.dialog_novice_guide_rv_list)?.stopScrollAnimation()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart(), once the dialog window exists, so the window fills the
        // screen and the background is dimmed to 0.9.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setDimAmount(0.9F)
    }

    override fun getContentView(): Int {
        return R.layout.dialog_novice_guide
    }
}
