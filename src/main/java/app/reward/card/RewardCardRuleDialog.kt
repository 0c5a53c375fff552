/*
 * Shows a bottom-anchored dialog with up to two ways to obtain a card, taken from a list of
 * RuleDetail passed in the arguments. newInstance stores a card type and the list. initView reads
 * the list, sets a fixed title and subtitle, fills two fixed blocks of views from the first two
 * rules, and then requests a banner ad into banner_ad_layout. onStart sizes the window to full
 * width and wrapped height at the bottom, with a window animation. Both task buttons call
 * goHomeFragmentAndTaskDispatch and leave the dialog open. Only the close icon dismisses it.
 */
package app.reward.card

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.BannerDialogFragment
import com.xz.corelibrary.core.utils.clickWithTrigger
import com.xz.fksj.R
import com.xz.fksj.bean.response.RewardCardMainResponseBean
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.highLight
import com.xz.fksj.widget.ArcView

/**
 * desc: 卡片规则弹框
 */
class RewardCardRuleDialog : BannerDialogFragment() {


    /**
     * Only entries 0 and 1 reach the screen, and later entries are ignored. If this is null, both
     * rule blocks keep their layout defaults.
     */
    private var ruleDetails: ArrayList<RewardCardMainResponseBean.Card.RuleDetail>? = null

    companion object {
        fun newInstance(
                cardType: Int,
                data: ArrayList<RewardCardMainResponseBean.Card.RuleDetail>
        ): RewardCardRuleDialog {
            val args = Bundle()
            args.putInt("cardType", cardType)
            args.putParcelableArrayList("data", data)
            val fragment = RewardCardRuleDialog()
            fragment.arguments = args
            return fragment
        }
    }


    override fun getContentView(): Int {
        return R.layout.dialog_reward_card_rule
    }

    override fun initView() {
        arguments?.apply {
            getInt("cardType")
            ruleDetails = getParcelableArrayList("data")
            bindRules()
            // The ad is requested after the rules are bound. Its container is looked up through
            // view?, so a missing view passes a null container to showBannerAdvert.
            AdvertUtils.showBannerAdvert(
                    1,
                    requireActivity(),
                    "YOUR_BANNER_AD_CODE_ID",
                    330,
                    82,
                    view?.findViewById<ViewGroup>(R.id.banner_ad_layout)
            )
        }
    }
    /**
     * 按规则序号(前两条)填充对应的布局控件
     */
    private fun bindRules() {
        // The title and subtitle are fixed text that does not depend on the rule list or the card
        // type.
        requireView().findViewById<TextView>(R.id.tv_card_title).text = "《志同道合卡》获得条件"
         // highLight gets the full subtitle, the substring "选择1种" and the colour #FF3953.
         requireView().findViewById<TextView>(R.id.tv_subtitle).text = highLight(
                 "共2种获得方式，请任意选择1种",
                 "选择1种",
                 Color.parseColor("#FF3953")
         )

        // Rule 0 fills the first block, including the arc. Rule 1 fills the second block,
        // including the exception tip. A one-item list leaves the second block untouched.
        ruleDetails?.forEachIndexed { index, ruleDetail ->
            if (index == 0) {
                requireView().findViewById<TextView>(R.id.tv_ask_desc_title).text = ruleDetail.ruleTitle
                requireView().findViewById<TextView>(R.id.tv_ask_desc).text = ruleDetail.ruleDesc
                requireView().findViewById<TextView>(R.id.tv_goto_task).text = ruleDetail.ruleButton

                val arcView = requireView().findViewById<ArcView>(R.id.arc_view)

                // The arc gets the raw value and target plus a label. For example, value 3 and
                // target 10 give the two-line label "试玩" over "3/10".
                arcView.setProgress(
                        ruleDetail.ruleDetail.value, ruleDetail.ruleDetail.target,
                        "试玩\n${ruleDetail.ruleDetail.value}/${ruleDetail.ruleDetail.target}"
                )
            } else if (index == 1) {
                requireView().findViewById<TextView>(R.id.tv_ask_desc_title2).text = ruleDetail.ruleTitle
                requireView().findViewById<TextView>(R.id.tv_ask_desc2).text = ruleDetail.ruleDesc
                requireView().findViewById<TextView>(R.id.tv_ask_tip).text = ruleDetail.exception
                requireView().findViewById<TextView>(R.id.tv_goto_task2).text = ruleDetail.ruleButton
            }
        }
    }

    override fun initListener() {

        requireView().findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            dismissAllowingStateLoss()
        }

        // Unlike the close icon, both task buttons navigate without dismissing the dialog. A null
        // context skips the navigation.
        requireView().findViewById<TextView>(R.id.tv_goto_task).clickWithTrigger {
            goHomeFragmentAndTaskDispatch(context ?: return@clickWithTrigger)
        }

        requireView().findViewById<TextView>(R.id.tv_goto_task2).clickWithTrigger {
            goHomeFragmentAndTaskDispatch(context ?: return@clickWithTrigger)
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, once the dialog and its window exist. The safe calls skip the
        // layout when there is no dialog.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setWindowAnimations(R.style.b_dialog_animation)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
