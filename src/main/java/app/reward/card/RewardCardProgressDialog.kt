/*
 * Shows a card-progress notice built from a ReportCardOutTimeResponse that travels to the fragment
 * through its arguments under the key "data". newInstance packs the response, and initView reads
 * it back, fills the title, detail and progress views, then calls cantCloseDialog. The close icon
 * dismisses the dialog and posts a refresh event. The task button dismisses it and hands
 * navigation to goHomeFragmentAndTaskDispatch.
 */
package app.reward.card

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.clickWithTrigger
import com.xz.fksj.R
import com.xz.fksj.bean.response.ReportCardOutTimeResponse
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.widget.RewardCardRestartAutoProgressBar

/**
 * desc: 卡片进度弹框
 */
class RewardCardProgressDialog : BannerDialogFragment() {


    /**
     * Set only in initView from the arguments; it stays null when there are no arguments or no
     * "data" entry.
     */
    private var outTimeData: ReportCardOutTimeResponse? = null

    companion object {
        /**
         * The "data" key must match the one initView reads, or the dialog opens with layout
         * defaults.
         */
        fun newInstance(outTimeData: ReportCardOutTimeResponse): RewardCardProgressDialog {
            val args = Bundle()
            args.putParcelable("data", outTimeData)
            val fragment = RewardCardProgressDialog()
            fragment.arguments = args
            return fragment
        }
    }


    override fun getContentView(): Int {
        return R.layout.dialog_reward_card_progress
    }

    override fun initView() {
        arguments?.apply {
            outTimeData = getParcelable("data")
            bindData()
        }
        cantCloseDialog()
    }


    private fun bindData() {
        // With no response the views keep whatever text the layout defines.
        val data = outTimeData ?: return
        requireView().findViewById<TextView>(R.id.tv_title).text = data.title
        requireView().findViewById<TextView>(R.id.tv_detail).text = data.desc
        requireView().findViewById<RewardCardRestartAutoProgressBar>(R.id.progress).setText(data.progress)
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            dismissAllowingStateLoss()
            // Signals listeners on the "reward_card_main_refresh" key after the dialog is gone;
            // the payload is only an empty string.
            LiveEventBus.get<String>("reward_card_main_refresh").post("")
        }
        requireView().findViewById<TextView>(R.id.tv_goto_task).clickWithTrigger {
            dismissAllowingStateLoss()
            // If the fragment has no context by now, the dialog is dismissed but no navigation
            // happens.
            goHomeFragmentAndTaskDispatch(context ?: return@clickWithTrigger)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
