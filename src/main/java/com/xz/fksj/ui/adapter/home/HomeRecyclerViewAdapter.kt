/*
 * Shows the home feed as one RecyclerView list, turning each HomeDetailResponseBean.HomeModel into
 * a row whose layout is picked by the model's numeric type. getItemViewType returns that type, and
 * onCreateViewHolder maps the code to a holder class; several codes share one holder, and unlisted
 * codes fall back to TaskHolder. onBindViewHolder then dispatches on the holder's class to a bind
 * method that copies model fields into the row's views. After the models come two fixed rows, a
 * banner advert and a slogan, so the row count is always two more than the list. Nearly every bind
 * ends by installing a BindItemClickListener, which drops repeated taps and forwards the model and
 * the row's current position to the single listener held in mListener.
 */
package com.xz.fksj.ui.adapter.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.invisible
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.utils.AnimationUtil
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.loadRoundUrl
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.advert.AdvertUtils
import com.xz.fksj.widget.AppIconAndNameView
import com.xz.fksj.widget.CircleImageView
import com.xz.fksj.widget.CountDownTextView
import com.xz.fksj.widget.CoverViewLayout
import com.xz.fksj.widget.CustomBannerLayout
import com.xz.fksj.widget.CustomTextProgressBar
import com.xz.fksj.widget.HomeUnderwayCPLTaskCustomTextProgressBar
import com.xz.fksj.widget.SimpleCountDownTextView
import com.xz.fksj.widget.SpecialNumberTextView
import com.xz.fksj.widget.SuperCountDownView
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView
import app.base.BaseFooterAdapter
import app.home.reward.BountyCardAdapter
import app.home.reward.NoviceRedPacketAdapter
import app.home.task.holder.ActiveHolder
import app.home.task.holder.ActivityInviteHolder
import app.home.task.holder.ActivityModelHolder
import app.home.task.holder.ActivityRedPacketHolder
import app.home.task.holder.AllTaskHolder
import app.home.task.holder.BountyCardHolder
import app.home.task.holder.ChipCompoundHolder
import app.home.task.holder.ChipTaskHolder
import app.home.task.holder.MellaFenRunningHolder
import app.home.task.holder.MellaFenTimeHolder
import app.home.task.holder.CollectCardEventForeshadowHolder
import app.home.task.holder.CollectionModelHolder
import app.home.task.holder.CplAppointmentHolder
import app.home.task.holder.CplRechargeDiscountHolder
import app.home.task.holder.CplWeekRankHolder
import app.home.task.holder.FailTaskHolder
import app.home.task.holder.NewUserTaskHolder
import app.home.task.holder.NoviceBenefitsHolder
import app.home.task.holder.OtherTaskHolder
import app.home.task.holder.PiggyBankHolder
import app.home.task.holder.ReceiveTomorrowAwardHolder
import app.home.task.holder.RecommendCardHolder
import app.home.task.holder.RecommendTaskHolder
import app.home.task.holder.ScreenShotFailTaskHolder
import app.home.task.holder.SingleUnderwayCpaHolder
import app.home.task.holder.SingleUnderwayCplHolder
import app.home.task.holder.SingleUnderwayCpl2Holder
import app.home.task.holder.TaskCheckingHolder
import app.home.task.holder.TaskHolder
import app.home.task.holder.TimeOutTaskHolder
import app.home.task.holder.TomorrowReceiveHolder
import app.home.task.holder.UnderwayCplTaskHolder
import app.home.task.holder.UserSignHolder
import app.home.task.holder.UserSignReadyHolder
import com.xz.fksj.utils.recyclerview.SpaceItemDecoration as SpacingItemDecoration

/**
 * Adapter over mList, which it only reads by index. Positions 0 to mList.size - 1 are models, and
 * the last two positions are the banner and slogan rows. mContext inflates layouts and loads
 * images. It must also be an Activity whenever the banner row is bound, because bindBannerAdvert
 * casts it. SetTextI18n is suppressed because several binds assign concatenated or literal strings
 * to TextViews.
 */
@SuppressLint("SetTextI18n")
class HomeRecyclerViewAdapter(
    private val mContext: Context,
    private val mList: List<HomeDetailResponseBean.HomeModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The single item click target, null until setOnItemClickListener is called. While it is null,
     * every click is ignored. BindItemClickListener reads it with a safe call at click time, not
     * at bind time, so a listener set after rows are bound still receives their clicks.
     */
    private var mListener: BaseFooterAdapter.ItemClickListener<HomeDetailResponseBean.HomeModel>? = null

    /**
     * Holder for the last row, view type -1. It carries no fields and onBindViewHolder has no
     * branch for it, so the slogan layout stays as inflated and gets no click listener.
     */
    class SloganViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Holder for the second-to-last row, view type -2. Its only bind step hands the layout's
     * CustomBannerLayout to AdvertUtils.
     */
    class BannerAdvertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Replaces any earlier listener, since only one is kept. Rows already on screen pick up the
     * new one on their next tap, because the click handler looks it up then.
     */
    fun setOnItemClickListener(listener: BaseFooterAdapter.ItemClickListener<HomeDetailResponseBean.HomeModel>) {
        mListener = listener
    }

    /** The listener set by setOnItemClickListener, read by the row click handlers of this package. */
    val listener: BaseFooterAdapter.ItemClickListener<HomeDetailResponseBean.HomeModel>?
        get() = mListener

    companion object {
        /**
         * Returns the same mListener that the listener property exposes, for callers that hold an
         * adapter reference and use the companion form.
         */
        fun getListener(adapter: HomeRecyclerViewAdapter) = adapter.mListener
    }

    /**
     * Fills a recommend-task row for view types 11 and 21. Favourite wins over flag: a liked model
     * shows the favourite icon and hides the flag tag even when flag is set. Otherwise an empty
     * flag hides the tag and a non-empty one shows it with that text. Every branch sets both
     * views' visibility, so a recycled row never keeps the favourite or tag state of the model it
     * showed before.
     */
    private fun bindRecommendTask(
        holder: RecommendTaskHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<ImageFilterView>(R.id.item_recommend_task_app_icon_iv).loadUrl(
                mContext, model.appIcon
            )
            findViewById<TextView>(R.id.item_recommend_task_app_name_tv).text = model.appName
            findViewById<SpecialNumberTextView>(R.id.item_recommend_task_reward_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_recommend_task_require_tv).text = model.require
            // Posting defers the work until the view has been attached and laid out. Marking the
            // requirement text selected and focused is what makes a TextView with marquee
            // ellipsizing scroll. The lookups inside the posted block use safe calls.
            findViewById<TextView>(R.id.item_recommend_task_require_tv).post {
                findViewById<TextView>(R.id.item_recommend_task_require_tv)?.isSelected = true
                findViewById<TextView>(R.id.item_recommend_task_require_tv)?.requestFocus()
            }

            if (model.isLiked) {
                findViewById<ImageView>(R.id.item_recommend_task_iv_favourite).visible()
                findViewById<TextView>(R.id.item_recommend_task_flag_tv).gone()
            } else {
                findViewById<ImageView>(R.id.item_recommend_task_iv_favourite).gone()
                if (model.flag == "") {
                    findViewById<TextView>(R.id.item_recommend_task_flag_tv).gone()
                } else {
                    findViewById<TextView>(R.id.item_recommend_task_flag_tv).visible()
                    findViewById<TextView>(R.id.item_recommend_task_flag_tv).text = model.flag
                }
            }
        }
        // A new listener, with its own fresh 800 ms debounce clock, is made on every bind. The
        // model captured here is the one the click reports, while the position is read from the
        // holder only when the tap happens.
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills a row for view type 14: app icon and name, title in the reward slot, desc as the
     * requirement, and the button label. It sets text only and changes no visibility.
     */
    private fun bindScreenShotFailTask(
        holder: ScreenShotFailTaskHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.findViewById<AppIconAndNameView>(R.id.item_screen_shot_fail_task_icon_and_name_view)
            .loadAppInfo(model.appIcon, model.appName)
        holder.itemView.findViewById<TextView>(R.id.item_screen_shot_fail_task_reward_tv).text =
            model.title
        holder.itemView.findViewById<TextView>(R.id.item_screen_shot_fail_task_require_tv).text =
            model.desc
        holder.itemView.findViewById<TextView>(R.id.item_screen_shot_fail_task_action_tv).text =
            model.buttonText
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the single in-progress row for view type 31: app data, the three-part reward, a
     * scrolling requirement, a tag from cardTip, subTitle, the button label, and up to four advert
     * tags shown as label chips.
     */
    private fun bindCpaUnderway(
        holder: SingleUnderwayCpaHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<ImageFilterView>(R.id.item_single_underway_cpa_icon_iv).loadUrl(
                mContext, model.appIcon
            )
            findViewById<TextView>(R.id.item_single_underway_cpa_app_name_tv).text = model.appName
            findViewById<SpecialNumberTextView>(R.id.item_single_underway_cpa_reward_money_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_single_underway_cpa_require_tv).text = model.require
            findViewById<TextView>(R.id.item_single_underway_cpa_require_tv).post {
                findViewById<TextView>(R.id.item_single_underway_cpa_require_tv)?.isSelected = true
                findViewById<TextView>(R.id.item_single_underway_cpa_require_tv)?.requestFocus()
            }

            // This row takes its tag from cardTip rather than flag. An empty cardTip hides the
            // tag, and any other value shows it with that text.
            if (model.cardTip == "") {
                findViewById<TextView>(R.id.item_single_underway_cpa_flag_tv).gone()
            } else {
                findViewById<TextView>(R.id.item_single_underway_cpa_flag_tv).visible()
                findViewById<TextView>(R.id.item_single_underway_cpa_flag_tv).text = model.cardTip
            }


            findViewById<TextView>(R.id.item_single_underway_cpa_desc_tv).text = model.subTitle
            findViewById<TextView>(R.id.item_single_underway_cpa_action_tv).text = model.buttonText

            // All four chips are hidden first, so a recycled row never keeps chips from its
            // previous model. The when below then reveals only as many chips as there are tags.
            findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).gone()
            findViewById<TextView>(R.id.item_single_underway_cpa_label_tv2).gone()
            findViewById<TextView>(R.id.item_single_underway_cpa_label_tv3).gone()
            findViewById<TextView>(R.id.item_single_underway_cpa_label_tv4).gone()
            // The tag count decides how many chips are filled, in order. A count of 0 leaves all
            // chips hidden, and 1 to 3 fill that many. A count of 4 or more fills all four and
            // ignores tags past the fourth. Example: tags a, b, c, d, e show a to d, and e is
            // dropped.
            when (model.advertTag.size) {
                0 -> kotlin.run {
                }
                1 -> kotlin.run {
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).text =
                        model.advertTag[0]
                }
                2 -> kotlin.run {
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv2).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv2).text =
                        model.advertTag[1]
                }

                3 -> kotlin.run {
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv2).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv2).text =
                        model.advertTag[1]
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv3).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv3).text =
                        model.advertTag[2]
                }

                else -> kotlin.run {
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv2).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv2).text =
                        model.advertTag[1]
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv3).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv3).text =
                        model.advertTag[2]
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv4).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpa_label_tv4).text =
                        model.advertTag[3]
                }
            }
        }

        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the in-progress row for view type 19. Here the tag text comes from flag, and its
     * visibility is set in one visibleOrGone call. An empty flag therefore hides the tag, though
     * its text is still assigned.
     */
    private fun bindCplUnderway(
        holder: SingleUnderwayCplHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<ImageFilterView>(R.id.item_single_underway_cpl_icon_iv).loadUrl(
                mContext, model.appIcon
            )
            findViewById<TextView>(R.id.item_single_underway_cpl_app_name_tv).text = model.appName
            findViewById<SpecialNumberTextView>(R.id.item_single_underway_cpl_reward_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_single_underway_cpl_require_tv).text = model.require
            findViewById<TextView>(R.id.item_single_underway_cpl_require_tv).post {
                findViewById<TextView>(R.id.item_single_underway_cpl_require_tv)?.isSelected = true
                findViewById<TextView>(R.id.item_single_underway_cpl_require_tv)?.requestFocus()
            }
            findViewById<TextView>(R.id.item_single_underway_cpl_flag_tv).visibleOrGone(model.flag != "")
            findViewById<TextView>(R.id.item_single_underway_cpl_flag_tv).text = model.flag
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the in-progress row for view types 32 and 33: app data, total money, reward, a cardTip
     * tag, the button, and up to four advert chips following the same count rules as
     * bindCpaUnderway. It also sets a progress bar whose fill depends on the type and whose label
     * is always currentText.
     */
    private fun bindCpl2Underway(
        holder: SingleUnderwayCpl2Holder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<ImageFilterView>(R.id.item_single_underway_cpl2_icon_iv).loadUrl(
                mContext, model.appIcon
            )
            findViewById<TextView>(R.id.item_single_underway_cpl2_app_name_tv).text = model.appName
            findViewById<TextView>(R.id.item_single_underway_cpl2_total_money_tv).text =
                model.totalMoney
            findViewById<SpecialNumberTextView>(R.id.item_single_underway_cpl2_reward_money_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_single_underway_cpl2_require_tv).text = model.require
            findViewById<TextView>(R.id.item_single_underway_cpl2_require_tv).post {
                findViewById<TextView>(R.id.item_single_underway_cpl2_require_tv)?.isSelected = true
                findViewById<TextView>(R.id.item_single_underway_cpl2_require_tv)?.requestFocus()
            }

            if (model.cardTip == "") {
                findViewById<TextView>(R.id.item_single_underway_cpl2_flag_tv).gone()
            } else {
                findViewById<TextView>(R.id.item_single_underway_cpl2_flag_tv).visible()
                findViewById<TextView>(R.id.item_single_underway_cpl2_flag_tv).text = model.cardTip
            }

            findViewById<TextView>(R.id.item_single_underway_cpl2_action_tv).text = model.buttonText

            findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).gone()
            findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv2).gone()
            findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv3).gone()
            findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv4).gone()
            when (model.advertTag.size) {
                0 -> kotlin.run {
                }
                1 -> kotlin.run {
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).text =
                        model.advertTag[0]
                }
                2 -> kotlin.run {
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv2).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv2).text =
                        model.advertTag[1]
                }

                3 -> kotlin.run {
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv2).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv2).text =
                        model.advertTag[1]
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv3).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv3).text =
                        model.advertTag[2]
                }

                else -> kotlin.run {
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv2).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv2).text =
                        model.advertTag[1]
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv3).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv3).text =
                        model.advertTag[2]
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv4).visible()
                    findViewById<TextView>(R.id.item_single_underway_cpl2_label_tv4).text =
                        model.advertTag[3]
                }
            }

            // Type 32 styles the button red and fills the bar from currentNo and targetNo. Type 33
            // uses the completed button style and a full bar. onCreateViewHolder creates this
            // holder only for these two codes, so every model reaching here takes one of the
            // branches.
            when (model.type) {
                32 -> {//33已完成
                    findViewById<TextView>(R.id.item_single_underway_cpl2_action_tv).setBackgroundResource(
                        R.drawable.shape_circle_button_red
                    )
                    //百分比
                    if (model.targetNo != 0F) {
                        var integer = 0
                        // The percentage is computed as a float, clamped to 100, and a zero result
                        // is raised to 5 so some fill is visible; toInt then truncates. Examples:
                        // currentNo 3 and targetNo 8 give 37.5, shown as 37. currentNo 12 and
                        // targetNo 8 give 150, shown as 100. currentNo 0 gives 5.
                        var process = (model.currentNo.div(model.targetNo) * 100)
                        if (process >= 100) {
                            process = 100F
                        }
                        if (process == 0f) {
                            process = 5f
                        }
                        integer = process.toInt()
                        findViewById<HomeUnderwayCPLTaskCustomTextProgressBar>(R.id.item_single_underway_cpl2_rule_progress_bar)
                            .setProgress(integer)
                    }
                }
                33 -> {
                    findViewById<TextView>(R.id.item_single_underway_cpl2_action_tv).setBackgroundResource(
                        R.drawable.shape_complete_task_button
                    )
                    findViewById<HomeUnderwayCPLTaskCustomTextProgressBar>(R.id.item_single_underway_cpl2_rule_progress_bar)
                        .setProgress(100)
                }
            }
            findViewById<HomeUnderwayCPLTaskCustomTextProgressBar>(R.id.item_single_underway_cpl2_rule_progress_bar).setText(
                model.currentText
            )
        }

        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills a checking row for view type 13. It shows up to three overlapping app views from
     * appInfoList, then the reward, desc as the status text, and the check time.
     */
    private fun bindTaskChecking(
        holder: TaskCheckingHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            // All three slots are hidden first, so a row reused after a longer list does not keep
            // old apps. The loop below then reveals one slot per entry.
            findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view1).gone()
            findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view2).gone()
            findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view3).gone()
            // Index 0 and index 1 each get their own slot, and every later index goes to slot 3.
            // With four or more apps, slot 3 therefore ends up showing the last entry. Example:
            // apps A, B, C and D show A, B and D.
            model.appInfoList.forEachIndexed { index, appInfo ->
                when (index) {
                    0 -> kotlin.run {
                        findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view1).visible()
                        findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view1).loadAppInfo(
                            appInfo.appIcon,
                            appInfo.appName
                        )
                    }
                    1 -> kotlin.run {
                        findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view2).visible()
                        findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view2).loadAppInfo(
                            appInfo.appIcon,
                            appInfo.appName
                        )
                    }
                    else -> kotlin.run {
                        findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view3).visible()
                        findViewById<AppIconAndNameView>(R.id.item_task_checking_app_view3).loadAppInfo(
                            appInfo.appIcon,
                            appInfo.appName
                        )
                    }
                }
            }

            // The child left margin makes the icons overlap. It is -10 for two apps, -20 for
            // three, and 0 for one app, no apps, or more than three.
            when (model.appInfoList.size) {
                2 -> kotlin.run {
                    findViewById<CoverViewLayout>(R.id.item_task_checking_app_layout).setChildLeftMargin(
                        -10
                    )
                }
                3 -> kotlin.run {
                    findViewById<CoverViewLayout>(R.id.item_task_checking_app_layout).setChildLeftMargin(
                        -20
                    )
                }
                else -> kotlin.run {
                    findViewById<CoverViewLayout>(R.id.item_task_checking_app_layout).setChildLeftMargin(
                        0
                    )
                }
            }

            findViewById<SpecialNumberTextView>(R.id.item_task_checking_reward_money_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_task_checking_status_tv).text = model.desc
            findViewById<TextView>(R.id.item_task_checking_time_tv).text = model.checkTime
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills a generic task row. onCreateViewHolder sends types 12, 15, 16 and 20 here, and also
     * every type it does not list, so this layout is the fallback for unknown models.
     */
    private fun bindTask(holder: TaskHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            findViewById<AppIconAndNameView>(R.id.item_task_icon_and_name_view).loadAppInfo(
                model.appIcon,
                model.appName
            )
            findViewById<SpecialNumberTextView>(R.id.item_task_reward_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_task_require_tv).text = model.require
            findViewById<TextView>(R.id.item_task_require_tv).post {
                findViewById<TextView>(R.id.item_task_require_tv)?.isSelected = true
                findViewById<TextView>(R.id.item_task_require_tv)?.requestFocus()
            }
            findViewById<TextView>(R.id.item_task_action_tv).text = model.buttonText
            // Both branches set the flag's visibility, so a recycled row's old flag never shows on
            // a model whose flag is empty.
            if (model.flag == "") {
                findViewById<TextView>(R.id.item_task_flag_tv).gone()
            } else {
                findViewById<TextView>(R.id.item_task_flag_tv).visible()
                findViewById<TextView>(R.id.item_task_flag_tv).text = model.flag
            }
            // Picks the action button background by type. Types 16 and 20 always use the completed
            // style. Type 15 uses it only when status is 5, and red otherwise. A type with no
            // branch keeps whatever background the view already had.
            when (model.type) {
                20 -> kotlin.run {
                    findViewById<TextView>(R.id.item_task_action_tv).setBackgroundResource(R.drawable.shape_complete_task_button)
                }
                16 -> kotlin.run {
                    findViewById<TextView>(R.id.item_task_action_tv).setBackgroundResource(R.drawable.shape_complete_task_button)
                }

                15 -> kotlin.run {
                    if (model.status == 5) {
                        findViewById<TextView>(R.id.item_task_action_tv).setBackgroundResource(R.drawable.shape_complete_task_button)
                    } else {
                        findViewById<TextView>(R.id.item_task_action_tv).setBackgroundResource(R.drawable.shape_circle_button_red)
                    }
                }

                11 -> kotlin.run {
                    findViewById<TextView>(R.id.item_task_action_tv).setBackgroundResource(R.drawable.shape_help_money_gradient_button_no_radius_left)
                }

                21 -> kotlin.run {
                    findViewById<TextView>(R.id.item_task_action_tv).setBackgroundResource(R.drawable.shape_help_money_gradient_button_no_radius_left)
                }

                19 -> kotlin.run {
                    findViewById<TextView>(R.id.item_task_action_tv).setBackgroundResource(R.drawable.shape_circle_button_red)

                }
            }
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills a timed-out task row for view type 17: app info, title in the reward slot, the
     * requirement, and the button label. It changes text only.
     */
    private fun bindTimeOutTask(holder: TimeOutTaskHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            findViewById<AppIconAndNameView>(R.id.item_time_out_task_icon_and_name_view).loadAppInfo(
                model.appIcon,
                model.appName
            )
            findViewById<TextView>(R.id.item_time_out_task_reward_tv).text = model.title
            findViewById<TextView>(R.id.item_time_out_task_require_tv).text = model.require
            findViewById<TextView>(R.id.item_time_out_task_action_tv).text = model.buttonText
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills a tomorrow-receive row for view type 29 with app info, the three-part reward, and desc
     * as the requirement.
     */
    private fun bindTomorrowReceive(
        holder: TomorrowReceiveHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<AppIconAndNameView>(R.id.item_tomorrow_receive_icon_and_name_view).loadAppInfo(
                model.appIcon,
                model.appName
            )
            findViewById<SpecialNumberTextView>(R.id.item_tomorrow_receive_reward_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_tomorrow_receive_require_tv).text = model.desc
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills an in-progress row for view type 22 with the title and up to six app views from
     * appInfoList.
     */
    private fun bindUnderwayCplTask(
        holder: UnderwayCplTaskHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_underway_cpl_task_title_tv).text = model.title

            // All six slots start hidden. The when below reveals slots 1 to n for list sizes 1 to
            // 6, so an empty list, or one with seven or more entries, leaves every slot hidden.
            findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view1).gone()
            findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view2).gone()
            findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view3).gone()
            findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view4).gone()
            findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view5).gone()
            findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view6).gone()

            val appInfoList = model.appInfoList
            when (appInfoList.size) {
                1 -> kotlin.run {
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view1).apply {
                        visible()
                        loadAppInfo(appInfoList[0].appIcon, appInfoList[0].appName)
                    }
                }

                2 -> kotlin.run {
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view1).apply {
                        visible()
                        loadAppInfo(appInfoList[0].appIcon, appInfoList[0].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view2).apply {
                        visible()
                        loadAppInfo(appInfoList[1].appIcon, appInfoList[1].appName)
                    }
                }

                3 -> kotlin.run {
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view1).apply {
                        visible()
                        loadAppInfo(appInfoList[0].appIcon, appInfoList[0].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view2).apply {
                        visible()
                        loadAppInfo(appInfoList[1].appIcon, appInfoList[1].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view3).apply {
                        visible()
                        loadAppInfo(appInfoList[2].appIcon, appInfoList[2].appName)
                    }
                }

                4 -> kotlin.run {
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view1).apply {
                        visible()
                        loadAppInfo(appInfoList[0].appIcon, appInfoList[0].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view2).apply {
                        visible()
                        loadAppInfo(appInfoList[1].appIcon, appInfoList[1].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view3).apply {
                        visible()
                        loadAppInfo(appInfoList[2].appIcon, appInfoList[2].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view4).apply {
                        visible()
                        loadAppInfo(appInfoList[3].appIcon, appInfoList[3].appName)
                    }
                }

                5 -> kotlin.run {
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view1).apply {
                        visible()
                        loadAppInfo(appInfoList[0].appIcon, appInfoList[0].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view2).apply {
                        visible()
                        loadAppInfo(appInfoList[1].appIcon, appInfoList[1].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view3).apply {
                        visible()
                        loadAppInfo(appInfoList[2].appIcon, appInfoList[2].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view4).apply {
                        visible()
                        loadAppInfo(appInfoList[3].appIcon, appInfoList[3].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view5).apply {
                        visible()
                        loadAppInfo(appInfoList[4].appIcon, appInfoList[4].appName)
                    }
                }
                6 -> kotlin.run {
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view1).apply {
                        visible()
                        loadAppInfo(appInfoList[0].appIcon, appInfoList[0].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view2).apply {
                        visible()
                        loadAppInfo(appInfoList[1].appIcon, appInfoList[1].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view3).apply {
                        visible()
                        loadAppInfo(appInfoList[2].appIcon, appInfoList[2].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view4).apply {
                        visible()
                        loadAppInfo(appInfoList[3].appIcon, appInfoList[3].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view5).apply {
                        visible()
                        loadAppInfo(appInfoList[4].appIcon, appInfoList[4].appName)
                    }
                    findViewById<AppIconAndNameView>(R.id.item_icon_and_name_view6).apply {
                        visible()
                        loadAppInfo(appInfoList[5].appIcon, appInfoList[5].appName)
                    }
                }
            }
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the pre-sign row for view type 39. The title highlights contentHighlight in a fixed
     * color. rewardTo 1 picks one sign icon and any other value picks the other. The price is
     * money followed directly by unit, with no space; for example, money "0.5" and unit "u" give
     * "0.5u".
     */
    private fun bindSignReady(holder: UserSignReadyHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_sign_ready_title_tv).text = model.title.highLight(
                model.contentHighlight,
                Color.parseColor("#ff3953")
            )

            findViewById<TextView>(R.id.item_sign_ready_desc_tv).text = model.label

            findViewById<TextView>(R.id.item_sign_ready_action_tv).text = model.buttonText

            if (model.rewardTo == 1) {
                findViewById<ImageView>(R.id.item_sign_ready_way_iv).setImageResource(R.drawable.icon_aladdin_sign)
            } else {
                findViewById<ImageView>(R.id.item_sign_ready_way_iv).setImageResource(R.drawable.icon_kuaishou_sign)
            }

            findViewById<TextView>(R.id.item_sign_ready_price_tv).text = "${model.money}${model.unit}"
        }

        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the sign-in row for view type 35. One model drives three mutually exclusive status
     * views that all share buttonText, a three-day strip read from list, a progress bar, and two
     * animations. This row uses SignInClickListener instead of BindItemClickListener.
     */
    private fun bindSign(holder: UserSignHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_sign_title_tv).text = model.title

            findViewById<TextView>(R.id.item_sign_totla_reward_tv).text = model.subTitle

            findViewById<TextView>(R.id.item_sign_status_wait_sign_tv).text = model.buttonText
            findViewById<TextView>(R.id.item_sign_status_today_sign_is_complete_tv).text =
                model.buttonText
            findViewById<TextView>(R.id.item_sign_status_all_sign_is_complete_tv).text =
                model.buttonText

            if (model.rewardTo == 1) {
                findViewById<ImageView>(R.id.item_sign_third_day_top_icon).setImageResource(R.drawable.icon_aladdin_sign)
            } else {
                findViewById<ImageView>(R.id.item_sign_third_day_top_icon).setImageResource(R.drawable.icon_kuaishou_sign)
            }

            // For status 0, 1 and 2, exactly one of the three status views is left visible. Status
            // 0 shows the wait-sign layout, unless todayStatus is 1: then upgradeGuide true still
            // shows wait-sign, and false shows the today-complete text. Status 1 shows wait-sign,
            // and status 2 shows all-complete. Any other status changes no visibility.
            when(model.status){
                0->{
                    if(model.todayStatus==1){
                        //今日已签到
                        if(model.upgradeGuide){
                            findViewById<TextView>(R.id.item_sign_status_all_sign_is_complete_tv).gone()
                            findViewById<TextView>(R.id.item_sign_status_today_sign_is_complete_tv).gone()
                            findViewById<FrameLayout>(R.id.item_sign_status_wait_sign_layout).visible()
                        }else{
                            findViewById<TextView>(R.id.item_sign_status_all_sign_is_complete_tv).gone()
                            findViewById<TextView>(R.id.item_sign_status_today_sign_is_complete_tv).visible()
                            findViewById<FrameLayout>(R.id.item_sign_status_wait_sign_layout).gone()
                        }
                    }else{
                        findViewById<TextView>(R.id.item_sign_status_all_sign_is_complete_tv).gone()
                        findViewById<TextView>(R.id.item_sign_status_today_sign_is_complete_tv).gone()
                        findViewById<FrameLayout>(R.id.item_sign_status_wait_sign_layout).visible()
                    }
                }
                1->{
                    findViewById<TextView>(R.id.item_sign_status_all_sign_is_complete_tv).gone()
                    findViewById<TextView>(R.id.item_sign_status_today_sign_is_complete_tv).gone()
                    findViewById<FrameLayout>(R.id.item_sign_status_wait_sign_layout).visible()
                }
                //全部签到完成
                2->{
                    findViewById<TextView>(R.id.item_sign_status_all_sign_is_complete_tv).visible()
                    findViewById<TextView>(R.id.item_sign_status_today_sign_is_complete_tv).gone()
                    findViewById<FrameLayout>(R.id.item_sign_status_wait_sign_layout).gone()
                }
            }

            // The day strip reads only the first three entries. When list has fewer than three,
            // the strip and the progress bar are skipped entirely and keep whatever they last
            // showed.
            if (model.list.size >= 3) {
                findViewById<TextView>(R.id.item_sign_first_day_desc).text = model.list[0].dayName
                findViewById<TextView>(R.id.item_sign_second_day_desc).text = model.list[1].dayName
                findViewById<TextView>(R.id.item_sign_third_day_desc).text = model.list[2].dayName

                findViewById<TextView>(R.id.item_sign_third_day_reward_price_tv).text =
                    "${model.money}${model.unit}"

                findViewById<ImageView>(R.id.item_sign_first_day_icon).isActivated =
                    model.list[0].status == 1

                findViewById<ImageView>(R.id.item_sign_second_day_icon).isActivated =
                    model.list[1].status == 1

                // Progress is 100 if day 2 or day 3 is done, 35 if only day 1 is done, and 0
                // otherwise. Examples: statuses 1, 0, 0 give 35; 1, 1, 0 give 100; 0, 0, 1 give
                // 100.
                var process = 0
                if (model.list[2].status == 1 || model.list[1].status == 1) {
                    process = 100

                } else if (model.list[0].status == 1) {
                    process = 35
                }

                findViewById<CustomTextProgressBar>(R.id.item_sign_record_progress).animateProgress(
                    process
                )
            }
            // The breathing animation is attached only when the wait-sign text has none yet, so
            // rebinding the same view does not replace it.
            if (findViewById<TextView>(R.id.item_sign_status_wait_sign_tv) != null) {
                if (findViewById<TextView>(R.id.item_sign_status_wait_sign_tv).animation == null) {
                    findViewById<TextView>(R.id.item_sign_status_wait_sign_tv).animation =
                        AnimationUtils.loadAnimation(
                            mContext,
                            R.anim.anim_home_sign_text_breathe
                        )
                }
            }
        }

        holder.itemView.setOnClickListener(
            SignInClickListener(
                holder.itemView,
                800,
                holder.itemView,
                model,
                this,
                holder
            )
        )

        // The tag marks an item view whose third-day card animation has already started. Each view
        // therefore runs it once, however often it is rebound. The tag is written after the check
        // on every bind.
        if (holder.itemView.tag != "startAnimation") {
            AnimationUtil.homeSignCardAnimation(
                holder.itemView.findViewById<FrameLayout>(
                    R.id.item_sign_third_day_top_div_layout
                )
            )
        }
        holder.itemView.tag = "startAnimation"
    }

    /**
     * Fills the invite row, view type 2, with a single image loaded from icon.
     */
    private fun bindInvite(holder: ActivityInviteHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            findViewById<ImageView>(R.id.item_home_invite_iv_icon).loadUrl(mContext, model.icon)
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the activity row for view types 1 and 3: the icon is loaded through Glide, then the
     * title, then subTitle passed with subTitleHighLight to boldFont.
     */
    private fun bindModel(holder: ActivityModelHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            Glide.with(mContext).load(model.icon).into(findViewById<ImageView>(R.id.item_model_icon_iv))
            findViewById<TextView>(R.id.item_model_name_tv).text = model.title
            findViewById<TextView>(R.id.item_model_desc_tv).text =
                boldFont(model.subTitle, model.subTitleHighLight)
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the red-packet row for view type 46. The titleHighlight part of the title is first
     * recolored and then resized to 18 dp, both on the same text.
     */
    private fun bindActivityBag(
        holder: ActivityRedPacketHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_activity_bag_tv_title).text =
                model.title.highLight(model.titleHighlight, ContextCompat.getColor(mContext,R.color.red_active_title_highlight))
                    .changeSize(model.titleHighlight, sizeDp = 18)

            findViewById<TextView>(R.id.item_activity_bag_sub_title).text = model.subTitle
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the all-tasks row, view type 48, with an image and subTitle.
     */
    private fun bindAllTask(holder: AllTaskHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            findViewById<ImageFilterView>(R.id.item_home_all_task_img).loadUrl(mContext, model.icon)
            findViewById<TextView>(R.id.item_home_all_task_tv).text = model.subTitle
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the banner row at position mList.size. mContext is cast to Activity here, so binding
     * this row throws ClassCastException if the adapter was created with any other kind of
     * context. The call runs on every bind of the row and uses no model.
     */
    private fun bindBannerAdvert(holder: BannerAdvertViewHolder) {
        AdvertUtils.showBannerAdvert(
            1,
            mContext as Activity,
            "YOUR_BANNER_AD_ID",
            330,
            52,
            holder.itemView.findViewById<CustomBannerLayout>(R.id.item_banner_layout)
        )
    }

    /**
     * Fills activity rows whose type lies from 1000 to 10000. gridNumber picks which one of three
     * image views shows icon with rounded corners of radius 10. A value of 1 uses the first view,
     * 2 the second, and 3 or any other value the third. The other two views are always hidden.
     */
    private fun bindGridImages(holder: ActiveHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            when (model.gridNumber) {
                1 -> kotlin.run {
                    findViewById<ImageFilterView>(R.id.item_iv_grid1).visible()
                    findViewById<ImageFilterView>(R.id.item_iv_grid2).gone()
                    findViewById<ImageFilterView>(R.id.item_iv_grid3).gone()
                    findViewById<ImageFilterView>(R.id.item_iv_grid1).loadRoundUrl(
                        mContext,
                        model.icon,
                        radius = 10
                    )
                }
                2 -> kotlin.run {
                    findViewById<ImageFilterView>(R.id.item_iv_grid1).gone()
                    findViewById<ImageFilterView>(R.id.item_iv_grid3).gone()
                    findViewById<ImageFilterView>(R.id.item_iv_grid2).visible()
                    findViewById<ImageFilterView>(R.id.item_iv_grid2).loadRoundUrl(
                        mContext,
                        model.icon,
                        radius = 10
                    )
                }
                3 -> kotlin.run {
                    findViewById<ImageFilterView>(R.id.item_iv_grid1).gone()
                    findViewById<ImageFilterView>(R.id.item_iv_grid2).gone()
                    findViewById<ImageFilterView>(R.id.item_iv_grid3).visible()
                    findViewById<ImageFilterView>(R.id.item_iv_grid3).loadRoundUrl(
                        mContext,
                        model.icon,
                        radius = 10
                    )
                }
                else -> kotlin.run {
                    findViewById<ImageFilterView>(R.id.item_iv_grid1).gone()
                    findViewById<ImageFilterView>(R.id.item_iv_grid2).gone()
                    findViewById<ImageFilterView>(R.id.item_iv_grid3).visible()
                    findViewById<ImageFilterView>(R.id.item_iv_grid3).loadRoundUrl(
                        mContext,
                        model.icon,
                        radius = 10
                    )
                }
            }
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the hot CPL row, view type 47, with the app icon and name.
     */
    private fun bindHotCpl(
        holder: CplRechargeDiscountHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<ImageFilterView>(R.id.item_home_hot_cpl_iv).loadUrl(mContext, model.appIcon)
            findViewById<TextView>(R.id.item_home_hot_cpl_name).text = model.appName
        }

        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the appointment row for view types 43 and 44. Title and subTitle are shared by both
     * types. The image is the model's app icon for 43 and a bundled drawable for 44.
     */
    private fun bindCplAppointment(
        holder: CplAppointmentHolder, model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_tv_title).text = model.title
            findViewById<TextView>(R.id.item_tv_des).text = model.subTitle
            if (model.type == 43) {
                findViewById<ImageView>(R.id.item_iv).loadUrl(mContext, model.appIcon)
            } else if (model.type == 44) {
                findViewById<ImageView>(R.id.item_iv).loadUrl(mContext, R.drawable.watch_robot)
            }
        }

        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the novice benefits row for view type 45: a horizontal packet list, a hand guide, the
     * title, and an optional recommended-app block. A new layout manager and
     * NoviceRedPacketAdapter are attached on every bind, so the inner list always reflects
     * packetList. Its click listener goes on the recommend container, and only when appData.title
     * is not empty, never on the whole row.
     */
    private fun bindNoviceBenefits(
        holder: NoviceBenefitsHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<MaxHeightRecyclerView>(R.id.item_novice_benefits_rv).apply {
                layoutManager =
                    LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                adapter =
                    NoviceRedPacketAdapter(mContext, model.packetList)
            }
            // Collected only to test whether any packet has status 1. Nothing beyond isNotEmpty
            // reads its contents.
            val existStatusOne = mutableListOf<HomeDetailResponseBean.HomeModel.PacketList>()
            model.packetList.forEach { packet ->
                if (packet.status == 1) {
                    existStatusOne.add(packet)
                }
            }
            //新手领福利状态布置
            if (existStatusOne.isNotEmpty()) {
                findViewById<ImageView>(R.id.item_novice_list_hand_guide).visible()
                val layoutParams =
                    findViewById<ImageView>(R.id.item_novice_list_hand_guide).layoutParams as ConstraintLayout.LayoutParams
                // The guide's end margin follows a packet with status 1. When several match, the
                // last one among indexes 0 to 2 wins, because each match overwrites the margin.
                // Examples: statuses 1, 0, 1 leave 1 dp; statuses 0, 1, 0 leave 108 dp. Packets
                // after index 2 never move the guide.
                model.packetList.forEachIndexed { index, packetList ->
                    if (index == 0 && packetList.status == 1) {
                        layoutParams.setMarginEnd(210.getDp())
                    }
                    if (index == 1 && packetList.status == 1) {
                        layoutParams.setMarginEnd(108.getDp())
                    }
                    if (index == 2 && packetList.status == 1) {
                        layoutParams.setMarginEnd(1.getDp())
                    }
                }
                findViewById<ImageView>(R.id.item_novice_list_hand_guide).animation = AnimationUtil.transAnimationXY(2, -1, 20F)
            } else {
                findViewById<ImageView>(R.id.item_novice_list_hand_guide).gone()
            }

            findViewById<TextView>(R.id.item_novice_benefits_title).text = model.title

            // appData.title decides the whole recommend block. An empty title hides the group.
            // Otherwise isPanel 1 shows only the panel text, and any other value shows the app
            // icon, name and title.
            if (!TextUtils.isEmpty(model.appData.title)) {
                findViewById<Group>(R.id.item_novice_benefits_recommend_group).visible()
                findViewById<ImageView>(R.id.item_novice_benefits_hand)
                    .animation =
                    AnimationUtil.transAnimationXY(2, -1, 10F)
                if (model.appData.isPanel == 1) {
                    findViewById<Group>(R.id.item_group1).gone()
                    findViewById<TextView>(R.id.item_Panel_tv).visible()
                    findViewById<TextView>(R.id.item_Panel_tv).text = model.appData.title
                } else {
                    findViewById<Group>(R.id.item_group1).visible()
                    findViewById<TextView>(R.id.item_Panel_tv).gone()
                    findViewById<ImageFilterView>(R.id.item_novice_benefits_task_iv).loadUrl(
                        mContext,
                        model.appData.appIcon
                    )
                    findViewById<TextView>(R.id.item_novice_benefits_name_tv).text =
                        model.appData.appName
                    findViewById<TextView>(R.id.item_novice_benefits_des_tv).text =
                        model.appData.title
                }
                findViewById<ConstraintLayout>(R.id.item_novice_benefits_container).apply {
                    setOnClickListener(
                        BindItemClickListener(
                            this,
                            800,
                            this@HomeRecyclerViewAdapter,
                            model,
                            holder
                        )
                    )
                }
            } else {
                findViewById<Group>(R.id.item_novice_benefits_recommend_group).gone()
            }
        }
    }

    /**
     * Fills the weekly rank row, view type 42, with a background picture and the time range.
     */
    private fun bindCplWeekRank(
        holder: CplWeekRankHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<ImageView>(R.id.item_home_cpl_week_rank_bg_iv).loadUrl(mContext, model.pic)
            findViewById<TextView>(R.id.item_home_cpl_week_rank_time_tv).text = model.timeRange
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the chip compound row for view type 7: icon, reward money, require as the count text,
     * and the button label.
     */
    private fun bindChipCompound(
        holder: ChipCompoundHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            Glide.with(mContext).load(model.icon).into(findViewById<ImageView>(R.id.item_chip_compound_icon_iv))
            findViewById<TextView>(R.id.item_chip_compound_money_tv).text = model.rewardMoney
            findViewById<TextView>(R.id.item_chip_compound_count_tv).text = model.require
            findViewById<TextView>(R.id.item_chip_compound_action_tv).text = model.buttonText
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills chip task rows for view types 4, 5 and 6. Type 6 takes its image from icon and its
     * requirement from require. Types 4 and 5 use appIcon and desc instead.
     */
    private fun bindChipTask(holder: ChipTaskHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            if (model.type == 6) {
                findViewById<ImageFilterView>(R.id.item_chip_task_app_icon_iv).loadUrl(
                    mContext,
                    model.icon
                )

                findViewById<TextView>(R.id.item_chip_task_require_tv).text = model.require
            } else {
                findViewById<ImageFilterView>(R.id.item_chip_task_app_icon_iv).loadUrl(
                    mContext,
                    model.appIcon
                )

                findViewById<TextView>(R.id.item_chip_task_require_tv).text = model.desc
            }

            findViewById<TextView>(R.id.item_chip_task_app_name_tv).text = model.appName
            findViewById<TextView>(R.id.item_chip_task_reward_tv).text = model.title
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills running rows for view types 8 and 10. Type 8 hides the description line, and type 10
     * shows subTitle there.
     */
    private fun bindMellaFenRunning(
        holder: MellaFenRunningHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_clock_packet_running_name_tv).text = model.title
            if (model.type == 8) {
                findViewById<TextView>(R.id.item_clock_packet_running_desc_tv).gone()
            } else {
                findViewById<TextView>(R.id.item_clock_packet_running_desc_tv).visible()
                findViewById<TextView>(R.id.item_clock_packet_running_desc_tv).text = model.subTitle
            }

            findViewById<SpecialNumberTextView>(R.id.item_clock_packet_running_money_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }

            findViewById<TextView>(R.id.item_clock_packet_running_action_tv).text =
                model.buttonText
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the timed row for view type 9: the labels, then either a static time string or a live
     * countdown, depending on how leftTime compares with showCountDown.
     */
    private fun bindMellaFenTime(
        holder: MellaFenTimeHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_clock_packet_time_name_tv).text = model.title
            findViewById<TextView>(R.id.item_clock_packet_time_desc_tv).text = model.subTitle
            findViewById<TextView>(R.id.item_clock_packet_time_action_tv).text = model.buttonText
            // Only a strictly greater leftTime shows the static text; an equal or smaller one
            // shows the countdown. Example: with showCountDown 3600, leftTime 7200 shows
            // leftTimeText, while leftTime 3600 shows the countdown view.
            if (model.leftTime > model.showCountDown) {
                //大于显示倒计时的时间，就显示时间字符串 否则显示倒计时控件
                findViewById<TextView>(R.id.item_clock_packet_pre_time_tv).visible()
                findViewById<SuperCountDownView>(R.id.item_clock_packet_time_view).gone()

                findViewById<TextView>(R.id.item_clock_packet_pre_time_tv).text =
                    model.leftTimeText
            } else {
                findViewById<TextView>(R.id.item_clock_packet_pre_time_tv).gone()
                findViewById<SuperCountDownView>(R.id.item_clock_packet_time_view).visible()
            }

            // The countdown is started in both cases, even while its view is gone. It gets a
            // MellaFenTimeTickListener built from this model and this row's view.
            findViewById<SuperCountDownView>(R.id.item_clock_packet_time_view).startCountDown(
                model.leftTime, MellaFenTimeTickListener(model, this)
            )
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the collect-card preview row, view type 37, with title, subTitle, tip and icon.
     */
    private fun bindCollectCardEvent(
        holder: CollectCardEventForeshadowHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_collect_card_event_foreshadow_name_tv).text =
                model.title
            findViewById<TextView>(R.id.item_collect_card_event_foreshadow_time_tv).text =
                model.subTitle
            findViewById<TextView>(R.id.item_collect_card_event_foreshadow_desc_tv).text =
                model.tip
            findViewById<ImageView>(R.id.item_collect_card_event_foreshadow_icon_iv).loadUrl(
                mContext,
                model.icon
            )
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills collection rows for view types 25 to 28. Each type sets its own background, title
     * color and flag image. Types 25, 26 and 27 show subTitle in the first type text and 28 shows
     * it in the second, and only 27 can show the icon row. Every branch sets the visibility of the
     * flag, both type texts and the icon row, so a row recycled from another collection type is
     * fully restyled.
     */
    private fun bindCollectionModel(
        holder: CollectionModelHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_collection_model_title_tv).text = model.title
            when (model.type) {
                25 -> kotlin.run {
                    findViewById<RelativeLayout>(R.id.item_collection_model_layout).setBackgroundResource(
                        R.drawable.bg_collection_model_blue
                    )
                    findViewById<TextView>(R.id.item_collection_model_title_tv).setTextColor(
                        Color.parseColor(
                            "#2D9BFF"
                        )
                    )
                    findViewById<ImageView>(R.id.item_collection_model_flag_iv).visible()
                    findViewById<ImageView>(R.id.item_collection_model_flag_iv).setBackgroundResource(
                        R.drawable.bg_collection_task_idol
                    )
                    findViewById<TextView>(R.id.item_collection_model_type_tv).visible()
                    findViewById<TextView>(R.id.item_collection_model_type_tv).text = model.subTitle
                    findViewById<TextView>(R.id.item_collection_model_type_tv2).invisible()
                    findViewById<LinearLayout>(R.id.item_collection_model_icons_layout).gone()
                }
                26 -> kotlin.run {
                    findViewById<RelativeLayout>(R.id.item_collection_model_layout).setBackgroundResource(
                        R.drawable.bg_collection_model_red
                    )
                    findViewById<TextView>(R.id.item_collection_model_title_tv).setTextColor(
                        Color.parseColor(
                            "#FF4A58"
                        )
                    )
                    findViewById<ImageView>(R.id.item_collection_model_flag_iv).visible()
                    findViewById<ImageView>(R.id.item_collection_model_flag_iv).setBackgroundResource(
                        R.drawable.bg_collection_task_idol1
                    )
                    findViewById<TextView>(R.id.item_collection_model_type_tv).visible()
                    findViewById<TextView>(R.id.item_collection_model_type_tv).text = model.subTitle
                    findViewById<TextView>(R.id.item_collection_model_type_tv2).invisible()
                    findViewById<LinearLayout>(R.id.item_collection_model_icons_layout).gone()
                }
                27 -> kotlin.run {
                    findViewById<RelativeLayout>(R.id.item_collection_model_layout).setBackgroundResource(
                        R.drawable.bg_collection_model_yellow
                    )
                    findViewById<TextView>(R.id.item_collection_model_title_tv).setTextColor(
                        Color.parseColor(
                            "#FF8721"
                        )
                    )
                    findViewById<ImageView>(R.id.item_collection_model_flag_iv).gone()
                    findViewById<TextView>(R.id.item_collection_model_type_tv).visible()
                    findViewById<TextView>(R.id.item_collection_model_type_tv).text = model.subTitle
                    findViewById<TextView>(R.id.item_collection_model_type_tv2).invisible()
                    findViewById<LinearLayout>(R.id.item_collection_model_icons_layout).visible()
                    // Each icon used must be a String, or reading it throws ClassCastException.
                    // Counts 1 to 3 fill the slots in order. A count of 0 or
                    // more than three hides the whole icons row.
                    when (model.icons.size) {
                        1 -> kotlin.run {
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv1).apply {
                                visible()
                                loadUrl(mContext, model.icons[0])
                            }
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv2).gone()
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv3).gone()
                        }
                        2 -> kotlin.run {
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv1).apply {
                                visible()
                                loadUrl(mContext, model.icons[0])
                            }
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv2).apply {
                                visible()
                                loadUrl(mContext, model.icons[1])
                            }
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv3).gone()
                        }
                        3 -> kotlin.run {
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv1).apply {
                                visible()
                                loadUrl(mContext, model.icons[0])
                            }
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv2).apply {
                                visible()
                                loadUrl(mContext, model.icons[1])
                            }
                            findViewById<CircleImageView>(R.id.item_collection_model_icon_iv3).apply {
                                visible()
                                loadUrl(mContext, model.icons[2])
                            }
                        }
                        else -> kotlin.run {
                            findViewById<LinearLayout>(R.id.item_collection_model_icons_layout).gone()
                        }
                    }
                }
                28 -> kotlin.run {
                    findViewById<RelativeLayout>(R.id.item_collection_model_layout).setBackgroundResource(
                        R.drawable.bg_collection_model_orange
                    )
                    findViewById<TextView>(R.id.item_collection_model_title_tv).setTextColor(
                        Color.parseColor(
                            "#FF5105"
                        )
                    )
                    findViewById<ImageView>(R.id.item_collection_model_flag_iv).gone()
                    findViewById<TextView>(R.id.item_collection_model_type_tv).invisible()
                    findViewById<TextView>(R.id.item_collection_model_type_tv2).apply {
                        visible()
                        text = model.subTitle
                    }
                    findViewById<LinearLayout>(R.id.item_collection_model_icons_layout).gone()
                }
            }
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the failed-task row, view type 18, with icon, title, desc and the button label.
     */
    private fun bindFailTask(holder: FailTaskHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            Glide.with(mContext).load(model.icon).into(findViewById<ImageFilterView>(R.id.item_fail_task_icon_iv))
            findViewById<TextView>(R.id.item_fail_task_title_tv).text = model.title
            findViewById<TextView>(R.id.item_fail_task_require_tv).text = model.desc
            findViewById<TextView>(R.id.item_fail_task_action_tv).text = model.buttonText
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the bounty card row for view type 36: the count text, a claim countdown, a card list,
     * and for status 2 a tip and a collect-all button in place of the claim area.
     */
    private fun setHomeBountyCardData(
        holder: BountyCardHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_bounty_card_count).text = model.receiveNoText
            // A negative timeLeft means no countdown: any running countdown is cancelled and
            // floatTip is shown at once. Zero or more starts a countdown that puts floatTip in
            // place when it finishes and tells the home (collect_card_time_over).
            if (model.timeLeft < 0L) {
                findViewById<CountDownTextView>(R.id.item_bounty_card_claim_tv).cancelCountDown()
                findViewById<CountDownTextView>(R.id.item_bounty_card_claim_tv).text = model.floatTip
            } else {
                findViewById<CountDownTextView>(R.id.item_bounty_card_claim_tv)
                    .startCountDown(model.timeLeft, BountyCardTimeTickListener(this, model))
            }
            // A null adapter marks a list view being bound for the first time, and only then are
            // the layout manager and the 8 dp spacing decoration added. addItemDecoration stacks,
            // so adding it on every bind would add spacing each time.
            if (findViewById<MaxHeightRecyclerView>(R.id.item_bounty_card_list).adapter == null) {
                findViewById<MaxHeightRecyclerView>(R.id.item_bounty_card_list).layoutManager =
                    object : LinearLayoutManager(context) {}
                findViewById<MaxHeightRecyclerView>(R.id.item_bounty_card_list)
                    .addItemDecoration(SpacingItemDecoration(8.getDp(), 0, true))
            }
            // A fresh card adapter, built with the row view's context and given status through
            // setState, replaces the previous one on every bind.
            val bountyCardAdapter = BountyCardAdapter(context, model.cardList)
            bountyCardAdapter.setState(model.status)
            findViewById<MaxHeightRecyclerView>(R.id.item_bounty_card_list).adapter = bountyCardAdapter
            // Status 2 hides the claim container and shows the tip and the collect-all button. Any
            // other status shows the claim container and hides both.
            if (model.status == 2) {
                findViewById<FrameLayout>(R.id.item_fl_claim_container).gone()
                findViewById<TextView>(R.id.item_bounty_card_btn_tip).visible()
                findViewById<TextView>(R.id.item_bounty_card_btn_tip).text = model.tip
                findViewById<TextView>(R.id.item_bounty_card_collect_all_btn).visible()
                findViewById<TextView>(R.id.item_bounty_card_collect_all_btn).text = model.buttonText
            } else {
                findViewById<FrameLayout>(R.id.item_fl_claim_container).visible()
                findViewById<TextView>(R.id.item_bounty_card_btn_tip).gone()
                findViewById<TextView>(R.id.item_bounty_card_collect_all_btn).gone()
            }
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the new-user task row for view type 34: icon, app name, reward, title, and the button,
     * styled as completed when status is 5 and red otherwise. It also shows up to four advert
     * chips under the same count rules as bindCpaUnderway.
     */
    private fun bindNewUserTask(holder: NewUserTaskHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            findViewById<ImageFilterView>(R.id.item_new_user_task_icon_iv).loadUrl(mContext, model.icon)
            findViewById<TextView>(R.id.item_new_user_task_app_name_tv).text = model.appName
            findViewById<SpecialNumberTextView>(R.id.item_new_user_task_reward_money_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_new_user_task_desc_tv).text = model.title
            findViewById<TextView>(R.id.item_new_user_task_action_tv).text = model.buttonText
            if (model.status == 5) {
                findViewById<TextView>(R.id.item_new_user_task_action_tv).setBackgroundResource(R.drawable.shape_complete_task_button)
            } else {
                findViewById<TextView>(R.id.item_new_user_task_action_tv).setBackgroundResource(R.drawable.shape_circle_button_red)
            }

            findViewById<TextView>(R.id.item_new_user_task_label_tv1).gone()
            findViewById<TextView>(R.id.item_new_user_task_label_tv2).gone()
            findViewById<TextView>(R.id.item_new_user_task_label_tv3).gone()
            findViewById<TextView>(R.id.item_new_user_task_label_tv4).gone()
            when (model.advertTag.size) {
                0 -> kotlin.run {
                }
                1 -> kotlin.run {
                    findViewById<TextView>(R.id.item_new_user_task_label_tv1).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv1).text =
                        model.advertTag[0]
                }
                2 -> kotlin.run {
                    findViewById<TextView>(R.id.item_new_user_task_label_tv1).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_new_user_task_label_tv2).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv2).text =
                        model.advertTag[1]
                }

                3 -> kotlin.run {
                    findViewById<TextView>(R.id.item_new_user_task_label_tv1).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_new_user_task_label_tv2).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv2).text =
                        model.advertTag[1]
                    findViewById<TextView>(R.id.item_new_user_task_label_tv3).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv3).text =
                        model.advertTag[2]
                }

                else -> kotlin.run {
                    findViewById<TextView>(R.id.item_new_user_task_label_tv1).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv1).text =
                        model.advertTag[0]
                    findViewById<TextView>(R.id.item_new_user_task_label_tv2).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv2).text =
                        model.advertTag[1]
                    findViewById<TextView>(R.id.item_new_user_task_label_tv3).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv3).text =
                        model.advertTag[2]
                    findViewById<TextView>(R.id.item_new_user_task_label_tv4).visible()
                    findViewById<TextView>(R.id.item_new_user_task_label_tv4).text =
                        model.advertTag[3]
                }
            }
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the receive-award row for view type 30 with app info, the reward, desc as a scrolling
     * requirement, and the button label.
     */
    private fun bindReceiveTomorrowAward(
        holder: ReceiveTomorrowAwardHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<AppIconAndNameView>(R.id.item_receive_tomorrow_award_icon_and_name_view).loadAppInfo(
                model.appIcon,
                model.appName
            )
            findViewById<SpecialNumberTextView>(R.id.item_receive_tomorrow_award_reward_tv).apply {
                setLeftText(model.rewardMoneyLeftText)
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_receive_tomorrow_award_require_tv).text = model.desc
            findViewById<TextView>(R.id.item_receive_tomorrow_award_require_tv).post {
                findViewById<TextView>(R.id.item_receive_tomorrow_award_require_tv)?.isSelected = true
                findViewById<TextView>(R.id.item_receive_tomorrow_award_require_tv)?.requestFocus()
            }
            findViewById<TextView>(R.id.item_receive_tomorrow_award_action_tv).text = model.buttonText
        }

        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the recommend card row for view type 23. The money view gets only its center and right
     * text; its left part is not set here.
     */
    private fun bindRecommendCard(
        holder: RecommendCardHolder,
        model: HomeDetailResponseBean.HomeModel
    ) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.item_recommend_card_title_tv).text = model.title
            findViewById<SpecialNumberTextView>(R.id.item_recommend_card_money_tv).apply {
                setCenterText(model.rewardMoneyCenterText)
                setRightText(model.rewardMoneyRightText)
            }
            findViewById<TextView>(R.id.item_recommend_card_scope_tv).text = model.subTitle

            // Only isHadExpireTime 1 starts a countdown; when it runs out the home data is
            // reloaded. Any other value shows the fixed "无限制" text.
            if (model.isHadExpireTime == 1) {
                //有限制时间
                findViewById<SimpleCountDownTextView>(R.id.item_recommend_card_time_tv).startCountDown(
                    model.leftTime, HomeTimeTickListener()
                )
            } else {
                // Set as plain text. A countdown left from an earlier bind of this view is
                // cancelled first, and no countdown is started on this path.
                findViewById<SimpleCountDownTextView>(R.id.item_recommend_card_time_tv).cancelCountDown()
                findViewById<SimpleCountDownTextView>(R.id.item_recommend_card_time_tv).text =
                    "无限制"
            }

            findViewById<TextView>(R.id.item_recommend_card_action_tv).text = model.buttonText
        }
        holder.itemView.setOnClickListener(BindItemClickListener(holder.itemView, 800, this, model, holder))
    }

    /**
     * Fills the other-task row for view type 24 with up to three round icons, subTitle as the
     * count, and a money line.
     */
    private fun bindOtherTask(holder: OtherTaskHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            // Counts 1 to 3 fill the slots in order, and each entry used must be a String. Any
            // other count, including 0, hides all three slots.
            when (model.icons.size) {
                1 -> kotlin.run {
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv1).apply {
                        visible()
                        loadUrl(mContext, model.icons[0])
                    }
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv2).gone()
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv3).gone()
                }
                2 -> kotlin.run {
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv1).apply {
                        visible()
                        loadUrl(mContext, model.icons[0])
                    }
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv2).apply {
                        visible()
                        loadUrl(mContext, model.icons[1])
                    }
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv3).gone()
                }
                3 -> kotlin.run {
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv1).apply {
                        visible()
                        loadUrl(mContext, model.icons[0])
                    }
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv2).apply {
                        visible()
                        loadUrl(mContext, model.icons[1])
                    }
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv3).apply {
                        visible()
                        loadUrl(mContext, model.icons[2])
                    }
                }
                else -> kotlin.run {
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv1).gone()
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv2).gone()
                    findViewById<CircleImageView>(R.id.item_other_task_icon_iv3).gone()
                }
            }
            findViewById<TextView>(R.id.item_other_task_count_tv).text = model.subTitle
            // The money line joins the left, center and right texts in that order, and passes the
            // center text to changeSize at 14 dp. Example: "", "2.5" and "x" give the string
            // "2.5x".
            findViewById<TextView>(R.id.item_other_task_money_tv).text =
                (model.rewardMoneyLeftText + model.rewardMoneyCenterText + model.rewardMoneyRightText).changeSize(
                    model.rewardMoneyCenterText, sizeDp = 14
                )
        }
        holder.itemView.setOnClickListener(
            BindItemClickListener(
                holder.itemView,
                800,
                this,
                model,
                holder
            )
        )
    }

    /**
     * Fills the piggy bank row for view type 40: an optional rate text with a bobbing animation,
     * and the background picture.
     */
    private fun bindPiggyBank(holder: PiggyBankHolder, model: HomeDetailResponseBean.HomeModel) {
        holder.itemView.apply {
            if (!TextUtils.isEmpty(model.rateNow)) {
                findViewById<TextView>(R.id.item_home_piggy_bank_tv3).visible()
                findViewById<TextView>(R.id.item_home_piggy_bank_tv3).text = model.rateNow
                // The tag allows each item view one animator. The first bind with a non-empty rate
                // starts it, and later binds of the same view only update the text. The motion
                // runs translationY from 0 to -12 px and back over 700 ms, with linear timing,
                // repeating without end.
                if (tag != "piggyBankStartAnimation") {
                    val animator =
                        ObjectAnimator.ofFloat(
                            findViewById<TextView>(R.id.item_home_piggy_bank_tv3),
                            "translationY",
                            0.toFloat(),
                            -12F,
                            0.toFloat()
                        )
                    animator.interpolator = LinearInterpolator()
                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.duration = 700
                    animator.start()
                    tag = "piggyBankStartAnimation"
                    // A row that leaves the window (recycled, or its screen closed) pauses the
                    // endless animator, so the frame loop lets go of it and of the row. It goes on
                    // when the row is shown again.
                    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) = animator.resume()
                        override fun onViewDetachedFromWindow(v: View) = animator.pause()
                    })
                }
            } else {
                findViewById<TextView>(R.id.item_home_piggy_bank_tv3).gone()
            }
            findViewById<ImageView>(R.id.item_home_piggy_bank_bg_iv).loadUrl(
                mContext,
                model.pic
            )
        }
        holder.itemView.setOnClickListener(
            BindItemClickListener(
                holder.itemView,
                800,
                this,
                model,
                holder
            )
        )
    }

    /**
     * Dispatches on the holder's class rather than the view type, so each branch gets a typed
     * holder. The earlier branches index mList with holder.adapterPosition and the later ones with
     * the position argument. The slogan holder matches no branch and is left as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannerAdvertViewHolder -> {
                bindBannerAdvert(holder)
            }
            is ActivityModelHolder -> {
                bindModel(holder, mList[holder.adapterPosition])
            }
            is ActivityInviteHolder -> {
                bindInvite(holder, mList[holder.adapterPosition])
            }
            is MellaFenTimeHolder -> {
                bindMellaFenTime(holder, mList[holder.adapterPosition])
            }
            is MellaFenRunningHolder -> {
                bindMellaFenRunning(holder, mList[holder.adapterPosition])
            }
            is ChipTaskHolder -> {
                bindChipTask(holder, mList[holder.adapterPosition])
            }
            is ChipCompoundHolder -> {
                bindChipCompound(holder, mList[holder.adapterPosition])
            }
            is TaskCheckingHolder -> {
                bindTaskChecking(holder, mList[holder.adapterPosition])
            }
            is UnderwayCplTaskHolder -> {
                bindUnderwayCplTask(holder, mList[holder.adapterPosition])
            }
            is FailTaskHolder -> {
                bindFailTask(holder, mList[holder.adapterPosition])
            }
            is TaskHolder -> {
                bindTask(holder, mList[holder.adapterPosition])
            }
            is ScreenShotFailTaskHolder -> {
                bindScreenShotFailTask(holder, mList[holder.adapterPosition])
            }
            is TimeOutTaskHolder -> {
                bindTimeOutTask(holder, mList[holder.adapterPosition])
            }
            is SingleUnderwayCpaHolder -> {
                bindCpaUnderway(holder, mList[holder.adapterPosition])
            }
            is SingleUnderwayCplHolder -> {
                bindCplUnderway(holder, mList[holder.adapterPosition])
            }
            is RecommendTaskHolder -> {
                bindRecommendTask(holder, mList[position])
            }
            is RecommendCardHolder -> {
                bindRecommendCard(holder, mList[position])
            }
            is OtherTaskHolder -> {
                bindOtherTask(holder, mList[position])
            }
            is CollectionModelHolder -> {
                bindCollectionModel(holder, mList[position])
            }
            is TomorrowReceiveHolder -> {
                //明日领取
                bindTomorrowReceive(holder, mList[position])
            }
            is ReceiveTomorrowAwardHolder -> {
                bindReceiveTomorrowAward(holder, mList[position])
            }
            is SingleUnderwayCpl2Holder -> {
                bindCpl2Underway(holder, mList[position])
            }
            is NewUserTaskHolder -> {
                bindNewUserTask(holder, mList[position])
            }
            is UserSignHolder -> {
                bindSign(holder, mList[position])
            }
            is BountyCardHolder -> {
                setHomeBountyCardData(holder, mList[position])
            }
            is CollectCardEventForeshadowHolder -> {
                bindCollectCardEvent(holder, mList[position])
            }
            is UserSignReadyHolder -> {
                bindSignReady(holder, mList[position])
            }
            is PiggyBankHolder -> {
                bindPiggyBank(holder, mList[position])
            }
            is CplWeekRankHolder -> {
                bindCplWeekRank(holder, mList[position])
            }

            is CplAppointmentHolder -> {
                bindCplAppointment(holder, mList[position])
            }

            is NoviceBenefitsHolder -> {
                bindNoviceBenefits(holder, mList[position])
            }
            is ActivityRedPacketHolder -> {
                bindActivityBag(holder, mList[position])
            }
            is ActiveHolder -> {
                bindGridImages(holder, mList[position])
            }
            is CplRechargeDiscountHolder -> {
                bindHotCpl(holder, mList[position])
            }
            is AllTaskHolder -> {
                bindAllTask(holder, mList[position])
            }
        }
    }

    /**
     * Maps a view type to a new holder. The two negative codes are the trailing banner and slogan
     * rows. Each code listed below gets its holder's creator, and codes 1000 to 10000 inclusive
     * share ActiveHolder. Every other code, such as 0, 38, 41 or 10001, falls back to TaskHolder,
     * so a model with an unlisted type renders in the generic task layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == -2 -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_home_banner_advert_layout, parent, false)
                BannerAdvertViewHolder(view)
            }
            viewType == -1 -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_home_slogan_layout, parent, false)
                SloganViewHolder(view)
            }
            // Codes that share a holder rely on its bind method to branch on model.type for their
            // differences.
            viewType == 1 || viewType == 3 -> {
                ActivityModelHolder.creator.create(mContext, parent)
            }
            viewType == 2 -> {
                ActivityInviteHolder.creator.create(mContext, parent)
            }
            viewType == 4 || viewType == 5 || viewType == 6 -> {
                ChipTaskHolder.creator.create(mContext, parent)
            }
            viewType == 7 -> {
                ChipCompoundHolder.creator.create(mContext, parent)
            }
            viewType == 8 || viewType == 10 -> {
                MellaFenRunningHolder.creator.create(
                    mContext,
                    parent
                )
            }
            viewType == 9 -> {
                MellaFenTimeHolder.creator.create(mContext, parent)
            }
            viewType == 12 || viewType == 15 || viewType == 16 || viewType == 20 -> {
                TaskHolder.creator.create(mContext, parent)
            }
            viewType == 13 -> {
                TaskCheckingHolder.creator.create(mContext, parent)
            }
            viewType == 14 -> {
                ScreenShotFailTaskHolder.creator.create(
                    mContext,
                    parent
                )
            }
            viewType == 22 -> {
                UnderwayCplTaskHolder.creator.create(mContext, parent)
            }
            viewType == 17 -> {
                TimeOutTaskHolder.creator.create(mContext, parent)
            }
            viewType == 18 -> {//未通过任务
                FailTaskHolder.creator.create(mContext, parent)
            }
            viewType == 19 -> {
                SingleUnderwayCplHolder.creator.create(mContext, parent)
            }
            viewType == 11 || viewType == 21 -> {
                RecommendTaskHolder.creator.create(mContext, parent)
            }
            viewType == 23 -> {
                RecommendCardHolder.creator.create(mContext, parent)
            }
            viewType == 24 -> {
                OtherTaskHolder.creator.create(mContext, parent)
            }
            viewType == 25 || viewType == 26 || viewType == 27 || viewType == 28 -> {
                CollectionModelHolder.creator.create(mContext, parent)
            }
            viewType == 29 -> {//明日领取任务
                TomorrowReceiveHolder.creator.create(mContext, parent)
            }
            viewType == 30 -> {
                ReceiveTomorrowAwardHolder.creator.create(
                    mContext,
                    parent
                )
            }
            viewType == 31 -> {
                SingleUnderwayCpaHolder.creator.create(mContext, parent)
            }
            viewType == 32 || viewType == 33 -> {//进行中或已完成
                SingleUnderwayCpl2Holder.creator.create(
                    mContext,
                    parent
                )
            }
            viewType == 34 -> {//新人任务
                NewUserTaskHolder.creator.create(mContext, parent)
            }
            viewType == 35 -> {//签到
                UserSignHolder.creator.create(mContext, parent)
            }
            viewType == 36 -> {//赏金卡片
                BountyCardHolder.creator.create(mContext, parent)
            }
            viewType == 37 -> {//集卡事件
                CollectCardEventForeshadowHolder.creator.create(
                    mContext,
                    parent
                )
            }
            viewType == 39 -> {//签到准备
                UserSignReadyHolder.creator.create(mContext, parent)
            }
            viewType == 40 -> {//小猪存钱罐
                PiggyBankHolder.creator.create(mContext, parent)
            }

            viewType == 42 -> {//cpl周榜
                CplWeekRankHolder.creator.create(mContext, parent)
            }

            viewType == 43 || viewType == 44 -> {//cpl预约
                CplAppointmentHolder.creator.create(mContext, parent)
            }

            viewType == 45 -> {//新手福利
                NoviceBenefitsHolder.creator.create(mContext, parent)
            }

            viewType == 46 -> {//福利红包
                ActivityRedPacketHolder.creator.create(mContext, parent)
            }

            viewType == 47 -> {//热推cpl
                CplRechargeDiscountHolder.creator.create(mContext, parent)
            }

            viewType == 48 -> {//所有任务
                AllTaskHolder.creator.create(mContext, parent)
            }
            // The range includes both ends, so 1000 and 10000 both map here; it overlaps none of
            // the single codes above.
            viewType in 1000..10000 -> {
                ActiveHolder.creator.create(mContext, parent)
            }
            else -> {
                TaskHolder.creator.create(mContext, parent)
            }
        }
    }

    /**
     * Adds two rows past the models: position mList.size is the banner and mList.size + 1 is the
     * slogan. An empty list still yields these two rows.
     */
    override fun getItemCount(): Int = mList.size + 2

    /**
     * Example with three models: positions 0 to 2 return each model's own type, 3 returns -2 for
     * the banner, and 4 returns -1 for the slogan. A model whose type is itself -1 or -2 would be
     * given a footer holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == mList.size -> -2
            position == mList.size + 1 -> -1
            else -> mList[position].type
        }
    }

    /**
     * Debounced click handler created per bind. Holding the adapter lets it read mListener at tap
     * time, and holding the holder lets it report the row's position at that moment.
     */
    private class BindItemClickListener(
        val view: View,
        val interval: Long,
        val adapter: HomeRecyclerViewAdapter,
        val model: HomeDetailResponseBean.HomeModel,
        val holder: RecyclerView.ViewHolder
    ) : View.OnClickListener {
        /**
         * Starts at 0, so the first tap after a bind always passes the interval check.
         */
        private var lastClickTime = 0L

        /**
         * Only accepted taps update lastClickTime, so the window is measured from the last tap
         * that got through. Example with interval 800: taps at 1000, 1500 and 1900 ms accept 1000,
         * drop 1500 (500 ms later) and accept 1900 (900 ms after 1000).
         */
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // ignore repeated clicks within the interval
            if (now - lastClickTime < interval) {
                return
            }
            lastClickTime = now
            adapter.mListener?.apply {
                // holder.adapterPosition is read when the tap happens, so it reflects the row's
                // current place in the adapter. RecyclerView returns NO_POSITION, which is -1, for
                // a holder that no longer has one.
                onItemClick(model, holder.adapterPosition)
            }
        }
    }
}
