/*
 * Binds a mutable list of task items to a RecyclerView and picks one of five row layouts for each
 * item from its numeric type field. getItemViewType turns the item type into a view-type code.
 * onCreateViewHolder inflates the matching layout into one of five holder classes, and
 * onBindViewHolder fills that holder's views by id lookup on every bind. Row clicks, long presses
 * and per-row buttons pass through an 800 ms per-view throttle and are reported to an optional
 * ItemClickListener. selectedPosition is shared between the caller and the like-list rows: it
 * decides which row shows its overlay, and that overlay's cancel button clears it.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskListByTypeResponseBean
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.loadRoundUrl
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.widget.CircleImageView

import app.base.BaseActivity
import app.base.ItemClickListener
import app.account.bind.AdViewModel
import com.xz.fksj.utils.MyLogger as Logger

//数据适配器
class TaskListAdapter(
    context: Context,
    private val mDatas: MutableList<TaskListByTypeResponseBean.TaskItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This context is used to inflate layouts, load images and the breathing animation, and
     * resolve tag drawables. Ad rows also cast it to BaseActivity to reach AdViewModel, so an ad
     * row's onAdShow works only when the adapter was built with such an Activity.
     */
    private val mContext = context

    /**
     * -1 means no row is selected. The value is compared with holder.adapterPosition only while
     * binding like-list rows (view type 4), so it has no effect on any other layout.
     */
    private var selectedPosition = -1

    /**
     * This only stores the position and sends no notify call. The overlay reads the value only
     * during a bind, so a row shows or hides its overlay only when the caller asks for a rebind of
     * the rows involved.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * Every holder class stores nothing but itemView. Each bind looks up its child views with
     * findViewById, so the holders keep no cached references between binds.
     */
    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class RecommendCpaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The layout for this holder contains a base_layout RelativeLayout, which hosts the ad view
     * supplied by the SDK.
     */
    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CplLikeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * While this is null, every ?. call on it is skipped, so clicks are throttled but reach no
     * one.
     */
    private var itemClickListener: ItemClickListener<TaskListByTypeResponseBean.TaskItem>? = null

    fun setListener(listener: ItemClickListener<TaskListByTypeResponseBean.TaskItem>) {
        this.itemClickListener = listener
    }

    /**
     * Worked mapping: type 24 gives 1 (footer layout), 41 gives 2 (recommend layout), -1 gives 3
     * (ad layout), 44 gives 4 (like-list layout). Any other type falls through to
     * RecyclerView.Adapter's default of 0, which onCreateViewHolder's else branch turns into a
     * TaskViewHolder. These codes must stay matched with the when in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (mDatas[position].type == 24) {
            return 1
        } else if (mDatas[position].type == 41) {
            return 2
        } else if (mDatas[position].type == -1) {
            return 3
        } else if (mDatas[position].type == 44) {
            return 4
        } else {
            return super.getItemViewType(position)
        }
    }

    /**
     * Footer, ad and like-list rows are ordinary entries of mDatas, so the row count equals the
     * list size exactly and no position is added for a header or footer.
     */
    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        // The item is read at p, the position being bound. Each click listener
        // below keeps the item from bind time but reads holder.adapterPosition again when the
        // click happens, so it reports the row's position at that moment.
        val index = p
        val item = mDatas[index]
        // The holder's class, chosen in onCreateViewHolder from the item type, decides which
        // branch fills the row. A holder is only ever reused for its own view type, so each branch
        // sees the views of one layout.
        if (holder is TaskViewHolder) {
            holder.itemView.findViewById<ImageFilterView>(R.id.item_icon_iv).loadRoundUrl(
                mContext, item.appIcon,
                10
            )
            holder.itemView.findViewById<TextView>(R.id.item_name_tv).text =
                item.appName
            // replace removes every occurrence of that character from the stage text before it is
            // shown. The visibility check below tests the raw item.stage and not the replaced
            // text.
            holder.itemView.findViewById<TextView>(R.id.item_stage_tv).text =
                item.stage.replace("数", "")
            holder.itemView.findViewById<TextView>(R.id.item_stage_tv)
                .visibleOrGone(!item.stage.isBlank())
            holder.itemView.findViewById<TextView>(R.id.item_task_desc_tv).text =
                item.appDesc
            holder.itemView.findViewById<TextView>(R.id.item_task_pre_price_tv).text =
                item.rewardMoneyLeftText
            holder.itemView.findViewById<TextView>(R.id.item_task_price_tv).text =
                item.rewardMoneyCenterText
            holder.itemView.findViewById<TextView>(R.id.item_task_total_price_tv).text =
                item.totalMoney
            holder.itemView.findViewById<TextView>(R.id.item_task_total_price_tv)
                .visibleOrGone(!item.totalMoney.isBlank())
            // The card tag is shown only when isCard is exactly 1. Any other value, including 0,
            // hides it.
            holder.itemView.findViewById<TextView>(R.id.item_card_tag_tv)
                .visibleOrGone(item.isCard == 1)
            // The liked state replaces the status tag with the favourite icon. The week-rank view
            // is shown only when the item is not liked.
            if (item.isLiked) {
                holder.itemView.findViewById<ImageView>(R.id.item_task_favourite)
                    .visible()
                holder.itemView.findViewById<ImageView>(R.id.item_task_status_tag_iv)
                    .gone()
                holder.itemView.findViewById<ImageView>(R.id.item_task_week_rank_iv)
                    .gone()
            } else {
                holder.itemView.findViewById<ImageView>(R.id.item_task_favourite)
                    .gone()
                // The tag is visible if either flag is 1. When both are 1, the isPlaying branch
                // runs first and its drawable wins. When neither is 1, the view is gone, so an
                // image left from a previous item is never seen.
                holder.itemView.findViewById<ImageView>(R.id.item_task_status_tag_iv)
                    .visibleOrGone(item.isNewOnline == 1 || item.isPlaying == 1)
                if (item.isPlaying == 1) {
                    holder.itemView.findViewById<ImageView>(R.id.item_task_status_tag_iv)
                        .setImageResource(R.drawable.ic_task_list_adapter_2)
                } else if (item.isNewOnline == 1) {
                    holder.itemView.findViewById<ImageView>(R.id.item_task_status_tag_iv)
                        .setImageResource(R.drawable.ic_task_list_adapter_1)
                }
                holder.itemView.findViewById<ImageView>(R.id.item_task_week_rank_iv)
                    .visibleOrGone(item.hasWeekRank)
            }
            // There are three tag slots. An item with more than three tags shows only tags[0..2].
            // Unused slots are hidden explicitly because the holder is recycled and may still
            // carry the visibility and style of an earlier item.
            when (item.tags.size) {
                0 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_1)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_2)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_3)
                        .gone()
                }
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_2)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_3)
                        .gone()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_1),
                        item.tags[0]
                    )
                }
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_2)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_3)
                        .gone()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_1),
                        item.tags[0]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_2),
                        item.tags[1]
                    )
                }
                else -> {
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_2)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_3)
                        .visible()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_1),
                        item.tags[0]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_2),
                        item.tags[1]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_task_tag_tv_3),
                        item.tags[2]
                    )
                }
            }
            // The throttle stores the last accepted click time on the view itself. Example: an
            // accepted click at t=1000 ms; a click at 1500 gives 500, not above 800, and is
            // dropped; a click at 1900 gives 900 and passes and becomes the new mark. Views that
            // implement Checkable skip the check. The listener is replaced on every bind, so it
            // always holds the item most recently bound.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val currentClickTime = System.currentTimeMillis()
                    if (currentClickTime - v.getLastClickTime() > 800L || v is Checkable) {
                        v.setLastClickTime(currentClickTime)
                        itemClickListener?.onItemClick(item, holder.adapterPosition)
                    }
                }
            })
        } else if (holder is FooterViewHolder) {
            // The footer row shows a subtitle, three reward texts and up to four app icons from
            // item.icons.
            holder.itemView.findViewById<TextView>(R.id.item_footer_title_tv).text =
                item.subTitle
            holder.itemView.findViewById<TextView>(R.id.item_footer_left_sub_title_tv).text =
                item.rewardMoneyLeftText
            holder.itemView.findViewById<TextView>(R.id.item_footer_center_sub_title_tv).text =
                item.rewardMoneyCenterText
            holder.itemView.findViewById<TextView>(R.id.item_footer_right_sub_title_tv).text =
                item.rewardMoneyRightText
            // The icons fill slots 1 to 4 in order. For example, a list of 5 icons shows
            // icons[0..3], and a list of 2 fills slots 1 and 2 and hides 3 and 4. Every branch
            // sets all four slots so a recycled row keeps no icon from a previous item.
            if (item.icons.isEmpty()) {
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .gone()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv2)
                    .gone()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv3)
                    .gone()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv4)
                    .gone()
            } else if (item.icons.size == 1) {
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .loadUrl(holder.itemView.context, item.icons[0])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv2)
                    .gone()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv3)
                    .gone()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv4)
                    .gone()
            } else if (item.icons.size == 2) {
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .loadUrl(holder.itemView.context, item.icons[0])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv2)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv2)
                    .loadUrl(holder.itemView.context, item.icons[1])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv3)
                    .gone()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv4)
                    .gone()
            } else if (item.icons.size == 3) {
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .loadUrl(holder.itemView.context, item.icons[0])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv2)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv2)
                    .loadUrl(holder.itemView.context, item.icons[1])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv3)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv3)
                    .loadUrl(holder.itemView.context, item.icons[2])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv4)
                    .gone()
            } else if (item.icons.size > 3) {
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv1)
                    .loadUrl(holder.itemView.context, item.icons[0])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv2)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv2)
                    .loadUrl(holder.itemView.context, item.icons[1])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv3)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv3)
                    .loadUrl(holder.itemView.context, item.icons[2])
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv4)
                    .visible()
                holder.itemView.findViewById<CircleImageView>(R.id.item_footer_app_icon_iv4)
                    .loadUrl(holder.itemView.context, item.icons[3])
            }
            // This uses the same 800 ms throttle as the task row. A tap anywhere on the footer row
            // reports the item and its current position.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val currentClickTime = System.currentTimeMillis()
                    if (currentClickTime - v.getLastClickTime() > 800L || v is Checkable) {
                        v.setLastClickTime(currentClickTime)
                        itemClickListener?.onItemClick(item, holder.adapterPosition)
                    }
                }
            })
        } else if (holder is RecommendCpaViewHolder) {
            // Unlike the task row, this icon is loaded with loadUrl and not loadRoundUrl.
            holder.itemView.findViewById<ImageFilterView>(R.id.item_recommend_cpa_task_icon_iv).loadUrl(
                mContext,
                item.appIcon
            )
            holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_name_tv).text =
                item.appName
            holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_desc_tv).text =
                item.appDesc
            holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_pre_price_tv).text =
                item.rewardMoneyLeftText
            holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_price_tv).text =
                item.rewardMoneyCenterText
            holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_card_tag_tv)
                .visibleOrGone(item.isCard == 1)
            holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_action_tv).text =
                item.btnDesc
            // The breathing animation is attached only when the button has none, so a recycled row
            // keeps the instance it already has and does not get a new one on each bind.
            if (holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_action_tv).animation == null) {
                holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_action_tv).animation =
                    AnimationUtils.loadAnimation(mContext, R.anim.anim_reward_breathe)
            }
            // The tag slots follow the same 0, 1, 2 and three-or-more layout as the task row: any
            // tags past the third are not shown, and unused slots are hidden.
            when (item.tags.size) {
                0 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_1)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_2)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_3)
                        .gone()
                }
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_2)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_3)
                        .gone()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_1),
                        item.tags[0]
                    )
                }
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_2)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_3)
                        .gone()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_1),
                        item.tags[0]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_2),
                        item.tags[1]
                    )
                }
                else -> {
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_2)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_3)
                        .visible()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_1),
                        item.tags[0]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_2),
                        item.tags[1]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_recommend_cpa_task_tag_tv_3),
                        item.tags[2]
                    )
                }
            }
            // A tap anywhere on the recommend row, action button included unless it has its own
            // listener in the layout, reports onItemClick after the throttle.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val currentClickTime = System.currentTimeMillis()
                    if (currentClickTime - view.getLastClickTime() > 800L || view is Checkable) {
                        view.setLastClickTime(currentClickTime)
                        itemClickListener?.onItemClick(item, holder.adapterPosition)
                    }
                }
            })
        } else if (holder is AdViewHolder) {
            // A non-null ad has its express view moved into base_layout. A null ad collapses the
            // row to zero height, so the list entry takes up no space.
            if (item.ad != null) {
                // Clearing the container first drops any ad view left by the item this holder
                // showed before.
                holder.itemView.findViewById<RelativeLayout>(R.id.base_layout).removeAllViews()
                val expressAdView: View = item.ad!!.expressAdView
                // An Android View can have only one parent, and adding a view that already has one
                // throws IllegalStateException. So the ad view is attached, sized and given a
                // listener only when it is detached at this point.
                if (expressAdView.parent == null) {
                    holder.itemView.findViewById<RelativeLayout>(R.id.base_layout).addView(
                        item.ad!!.expressAdView
                    )
                    // The row height is fixed at 110 dp, converted to pixels by getDp. It is set
                    // here because a recycled holder may still have the zero height from a null-ad
                    // item.
                    val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.height = getDp(110)
                    holder.itemView.layoutParams = params
                    // An exception raised while setting the listener is logged and swallowed, so
                    // the row stays bound even if the SDK call fails.
                    try {
                        item.ad!!.setExpressInteractionListener(object :
                            TTNativeExpressAd.ExpressAdInteractionListener {
                            override fun onAdClicked(view: View, type: Int) {
                            }

                            // ADReportShow is stored on the item, not the holder. The report is
                            // sent once per item even if the SDK calls onAdShow again after the
                            // row is rebound or scrolled back into view.
                            override fun onAdShow(view: View, type: Int) {
                                if (!item.ADReportShow) {
                                    item.ADReportShow = true
                                    (mContext as BaseActivity).getActivityViewModel(
                                        AdViewModel::class.java
                                    ).channelAdReport("946548950", 1, 5)
                                }
                            }

                            override fun onRenderFail(
                                view: View,
                                msg: String,
                                code: Int
                            ) {
                            }

                            override fun onRenderSuccess(
                                view: View,
                                width: Float,
                                height: Float
                            ) {
                            }
                        })
                    } catch (e: Exception) {
                        Logger.log(e.toString())
                    }
                }
            } else {
                // The item has no ad, so the row is collapsed to zero height while it stays in the
                // list and keeps the positions of the rows after it.
                val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                params.height = 0
                holder.itemView.layoutParams = params
            }
        } else if (holder is CplLikeViewHolder) {
            // The overlay is shown only on the row whose current adapter position equals
            // selectedPosition. With the default -1, no row matches.
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_cl_bg)
                .visibleOrGone(selectedPosition == holder.adapterPosition)
            holder.itemView.findViewById<ImageFilterView>(R.id.item_cpl_like_icon_iv).loadUrl(
                holder.itemView.context,
                item.appIcon
            )

            // Unlike the task row, the like-list row shows the stage text unchanged. It hides the
            // view only when the stage is blank.
            holder.itemView.findViewById<TextView>(R.id.item_cpl_like_stage_tv).text = item.stage
            holder.itemView.findViewById<TextView>(R.id.item_cpl_like_stage_tv)
                .visibleOrGone(!item.stage.isBlank())
            holder.itemView.findViewById<TextView>(R.id.item_game_name).text = item.appName
            holder.itemView.findViewById<TextView>(R.id.item_tv_total_reward).text = item.totalMoney
            holder.itemView.findViewById<TextView>(R.id.item_cpl_like_btn).text = item.btnDesc

            // An isCanPlay of 0 removes the button background and greys the text. Any other value
            // gives white text on the ic_task_list_adapter2_2 background. Both branches set colour
            // and background so a recycled button never mixes the two styles.
            if (item.isCanPlay == 0) {
                holder.itemView.findViewById<TextView>(R.id.item_cpl_like_btn)
                    .setBackgroundResource(0)
                holder.itemView.findViewById<TextView>(R.id.item_cpl_like_btn)
                    .setTextColor(Color.parseColor("#A8A8A8"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.item_cpl_like_btn).setTextColor(
                    Color.WHITE
                )
                holder.itemView.findViewById<TextView>(R.id.item_cpl_like_btn)
                    .setBackgroundResource(R.drawable.ic_task_list_adapter2_2)
            }
            // The tag slots use the same rule as the other rows: at most three tags are shown, and
            // empty slots are hidden.
            when (item.tags.size) {
                0 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_1)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_2)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_3)
                        .gone()
                }
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_2)
                        .gone()
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_3)
                        .gone()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_1),
                        item.tags[0]
                    )
                }
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_2)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_3)
                        .gone()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_1),
                        item.tags[0]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_2),
                        item.tags[1]
                    )
                }
                else -> {
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_1)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_2)
                        .visible()
                    holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_3)
                        .visible()
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_1),
                        item.tags[0]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_2),
                        item.tags[1]
                    )
                    applyTagStyle(
                        holder.itemView.findViewById<TextView>(R.id.item_cpl_like_tag_tv_3),
                        item.tags[2]
                    )
                }
            }

            // Only consumes the click so it does not reach the item below
            holder.itemView.findViewById<ConstraintLayout>(R.id.item_cl_bg)
                .setOnClickListener(object : View.OnClickListener {
                    // The throttle stamp is still updated here, though the overlay's click does
                    // nothing else.
                    override fun onClick(view: View) {
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - view.getLastClickTime() > 800L || view is Checkable) {
                            view.setLastClickTime(currentClickTime)
                        }
                    }
                })
            // Cancel clears selectedPosition and hides this row's overlay directly, without a
            // notify call. Other rows are not rebound.
            holder.itemView.findViewById<TextView>(R.id.item_tv_cancel)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - view.getLastClickTime() > 800L || view is Checkable) {
                            view.setLastClickTime(currentClickTime)
                            selectedPosition = -1
                            holder.itemView.findViewById<ConstraintLayout>(R.id.item_cl_bg).gone()
                        }
                    }
                })
            // A long press on a like-list row goes to onItemLongClick, which reports onItemHidden
            // and consumes the press. These rows get no plain click listener on itemView. Taps are
            // handled by the action button and the overlay's buttons.
            holder.itemView.setOnLongClickListener {
                onItemLongClick(item, holder, it)
            }
            // The delete button on the overlay reports the item and its current position through
            // onItemShown, after the throttle.
            holder.itemView.findViewById<TextView>(R.id.item_tv_delete)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - view.getLastClickTime() > 800L || view is Checkable) {
                            view.setLastClickTime(currentClickTime)
                            itemClickListener?.onItemShown(item, holder.adapterPosition)
                        }
                    }
                })
            // The action button is the only part of a like-list row that reports onItemClick. It
            // does so whether or not isCanPlay is 0, because that flag changes only the button's
            // look.
            holder.itemView.findViewById<TextView>(R.id.item_cpl_like_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val currentClickTime = System.currentTimeMillis()
                        if (currentClickTime - view.getLastClickTime() > 800L || view is Checkable) {
                            view.setLastClickTime(currentClickTime)
                            itemClickListener?.onItemClick(item, holder.adapterPosition)
                        }
                    }
                })
        }
    }

    /**
     * This returns true so the long press is consumed and View does not also deliver a click for
     * the same touch. No throttle applies here, so each long press reaches onItemHidden.
     */
    private fun onItemLongClick(
        item: TaskListByTypeResponseBean.TaskItem,
        holder: CplLikeViewHolder,
        view: View
    ): Boolean {
        itemClickListener?.onItemHidden(item, holder.adapterPosition)
        return true
    }

    /**
     * Sets the tag's text and then picks a text colour and background drawable from tag.type.
     * Types 6, 2, 8 and 1 each have their own style. Every other value, 0 and negatives included,
     * falls into the else branch and gets the blue style. Both the colour and the background are
     * set in every branch, so a recycled TextView never keeps a previous tag's look.
     */
    fun applyTagStyle(view: TextView, tag: TaskListByTypeResponseBean.TaskItem.Tag) {
        view.text = tag.tag
        when (tag.type) {
            //橙
            6 -> {
                view.setTextColor(Color.parseColor("#FF9300"))
                view.background =
                    ContextCompat.getDrawable(mContext, R.drawable.ic_task_list_adapter_5)
            }
            //紫
            2 -> {
                view.setTextColor(Color.parseColor("#DC50FF"))
                view.background =
                    ContextCompat.getDrawable(mContext, R.drawable.ic_task_list_adapter_4)
            }
            //绿
            8 -> {
                view.setTextColor(Color.parseColor("#4ECD4A"))
                view.background =
                    ContextCompat.getDrawable(mContext, R.drawable.ic_task_list_adapter_6)
            }
            1 -> {
                view.setTextColor(Color.parseColor("#FFFFFF"))
                view.background =
                    ContextCompat.getDrawable(mContext, R.drawable.ic_task_list_adapter_3)
            }
            //蓝
            else -> {
                view.setTextColor(Color.parseColor("#09AEFF"))
                view.background =
                    ContextCompat.getDrawable(mContext, R.drawable.ic_task_list_adapter_7)
            }
        }
    }

    /**
     * Inflates the layout for the code from getItemViewType and wraps it in the matching holder
     * class. Code 0 and any unknown code fall to the else branch and become a TaskViewHolder. Each
     * layout is inflated with the RecyclerView as parent and attachToRoot false, so the root gets
     * layout params from the RecyclerView without being added to it. The ad branch in
     * onBindViewHolder relies on this when it casts those params to RecyclerView.LayoutParams.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.item_home_task_list_footer, parent, false)
                holder = FooterViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_home_task_list_recommend_cpl_task, parent, false)
                holder = RecommendCpaViewHolder(view)
            }
            3 -> {
                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.item_home_task_list_ad, parent, false)
                holder = AdViewHolder(view)
            }
            4 -> {
                val view =
                    LayoutInflater.from(mContext).inflate(R.layout.item_cpl_like_item_list, parent, false)
                holder = CplLikeViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_home_task_list_by_type, parent, false)
                holder = TaskViewHolder(view)
            }
        }
        return holder
    }
}
