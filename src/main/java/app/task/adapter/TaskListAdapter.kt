/*
 * Binds a flat list of task items to a RecyclerView and shows each item as one of three row kinds:
 * a task card, a summary footer or an express ad. Each item's type field picks a view type in
 * getItemViewType. onCreateViewHolder turns that into a layout and holder class, and
 * onBindViewHolder fills the row by checking the holder's class. Card and footer rows forward taps
 * to the shared clickListener, with an 800 ms repeat-tap guard. Ad rows reuse the ad's own view
 * from the item and record the first time each item's ad is shown.
 */
package app.task.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView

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
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.loadRoundUrl
import com.xz.fksj.utils.loadUrl

import kotlinx.android.synthetic.main.item_cpl_all_task_footer.view.*
import kotlinx.android.synthetic.main.item_cpl_all_task_layout.view.*

import com.xz.fksj.utils.LogPrinter

import app.account.bind.AdViewModel
import app.base.BaseActivity
import app.base.BaseFooterAdapter

/**
 * The list is only read, never copied or changed here, so callers that change it must notify the
 * adapter themselves. The context inflates every row and, for ad rows, is cast to BaseActivity.
 */
class TaskListAdapter(
    val context: Context,
    private val taskList: List<TaskListByTypeResponseBean.TaskItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Sets the tag text and then picks a text colour and background from tag.type. Types 1, 2, 6
     * and 8 each have their own style, and every other value uses the fifth style. For example, a
     * tag with type 6 gets orange text on bg_task_tag_3, and type 3 falls to the default blue
     * style.
     */
    fun applyTagStyle(view: TextView, tag: TaskListByTypeResponseBean.TaskItem.Tag) {
        view.text = tag.tag
        when (tag.type) {
            1 -> {
                view.setTextColor(Color.parseColor("#FFFFFF"))
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_task_tag_1)
            }
            2 -> {
                view.setTextColor(Color.parseColor("#DC50FF"))
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_task_tag_2)
            }
            6 -> {
                view.setTextColor(Color.parseColor("#FF9300"))
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_task_tag_3)
            }
            8 -> {
                view.setTextColor(Color.parseColor("#4ECD4A"))
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_task_tag_4)
            }
            else -> {
                view.setTextColor(Color.parseColor("#09AEFF"))
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_task_tag_5)
            }
        }
    }

    /**
     * Returns the view type that onCreateViewHolder switches on. Item type -1 maps to 3 (ad row),
     * 24 maps to 1 (footer row) and anything else maps to 2 (task card). The two methods must keep
     * these numbers in step.
     */
    override fun getItemViewType(position: Int): Int {
        return when (taskList[position].type) {
            -1 -> {
                3
            }
            24 -> {
                1
            }
            else -> {
                2
            }
        }
    }

    override fun getItemCount(): Int {
        return taskList.size
    }

    /**
     * Any view type other than 1 or 3, including the usual 2, inflates the task card layout. An
     * unexpected number therefore still yields an ItemViewHolder instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_cpl_all_task_footer, parent, false)
                return FooterViewHolder(view)
            }
            3 -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_home_task_list_ad1, parent, false)
                return AdViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_cpl_all_task_layout, parent, false)
                return ItemViewHolder(view)
            }
        }
    }

    /**
     * Called for card and footer taps only. Left null, taps are silently ignored because every
     * call goes through a safe call.
     */
    var clickListener: BaseFooterAdapter.ItemClickListener<TaskListByTypeResponseBean.TaskItem>? =
        null

    /**
     * Every branch resets each optional view to visible or gone, because recycled holders keep
     * whatever state the previous item left on them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = taskList[position]
        when (holder) {
            is ItemViewHolder -> {
                // The third argument, 10, is passed to loadRoundUrl together with the icon URL.
                holder.itemView.item_icon_iv.loadRoundUrl(context, item.appIcon, 10)
                holder.itemView.item_name_tv.text = item.appName
                // Every occurrence of that character is removed from the stage text. The label is
                // hidden whenever the original stage string is blank.
                holder.itemView.item_stage_tv.text = (item.stage.replace("数", ""))
                holder.itemView.item_stage_tv.visibleOrGone(!item.stage.isBlank())
                holder.itemView.item_task_desc_tv.text = (item.appDesc)
                holder.itemView.item_task_pre_price_tv.text = item.rewardMoneyLeftText
                holder.itemView.item_task_price_tv.text = item.rewardMoneyCenterText
                holder.itemView.item_task_total_price_tv.text = (item.totalMoney)
                holder.itemView.item_task_total_price_tv.visibleOrGone(!item.totalMoney.isBlank())
                holder.itemView.item_card_tag_tv.visibleOrGone(item.isCard == 1)
                // A liked item shows only the favourite marker, which overrides the status tag and
                // week-rank badge even when the item is playing or new.
                if (item.isLiked) {
                    holder.itemView.item_task_favourite.visible()
                    holder.itemView.item_task_status_tag_iv.gone()
                    holder.itemView.item_task_week_rank_iv.gone()
                } else {
                    holder.itemView.item_task_favourite.gone()
                    // The status tag shows if either flag is 1. When both are 1 the playing icon
                    // wins, because it is checked first.
                    holder.itemView.item_task_status_tag_iv.visibleOrGone(item.isNewOnline == 1 || item.isPlaying == 1)
                    if (item.isPlaying == 1) {
                        holder.itemView.item_task_status_tag_iv.setImageResource(R.mipmap.ic_task_playing)
                    } else if (item.isNewOnline == 1) {
                        holder.itemView.item_task_status_tag_iv.setImageResource(R.mipmap.ic_task_online)
                    }
                    holder.itemView.item_task_week_rank_iv.visibleOrGone(item.hasWeekRank)
                }
                // The three tag views are filled from the front of the list. An item with five
                // tags shows only tags[0] to tags[2], and one with no tags hides all three.
                when (item.tags.size) {
                    0 -> {
                        holder.itemView.item_task_tag_tv_1.gone()
                        holder.itemView.item_task_tag_tv_2.gone()
                        holder.itemView.item_task_tag_tv_3.gone()
                    }
                    1 -> {
                        holder.itemView.item_task_tag_tv_1.visible()
                        holder.itemView.item_task_tag_tv_2.gone()
                        holder.itemView.item_task_tag_tv_3.gone()
                        applyTagStyle(holder.itemView.item_task_tag_tv_1, item.tags[0])
                    }
                    2 -> {
                        holder.itemView.item_task_tag_tv_1.visible()
                        holder.itemView.item_task_tag_tv_2.visible()
                        holder.itemView.item_task_tag_tv_3.gone()
                        applyTagStyle(holder.itemView.item_task_tag_tv_1, item.tags[0])
                        applyTagStyle(holder.itemView.item_task_tag_tv_2, item.tags[1])
                    }
                    else -> {
                        holder.itemView.item_task_tag_tv_1.visible()
                        holder.itemView.item_task_tag_tv_2.visible()
                        holder.itemView.item_task_tag_tv_3.visible()
                        applyTagStyle(holder.itemView.item_task_tag_tv_1, item.tags[0])
                        applyTagStyle(holder.itemView.item_task_tag_tv_2, item.tags[1])
                        applyTagStyle(holder.itemView.item_task_tag_tv_3, item.tags[2])
                    }
                }
                val itemView = holder.itemView
                // A new listener is set on every bind, replacing the one from the row's previous
                // item, so a recycled row never reports a stale item. Taps within 800 ms of the
                // last accepted tap on this view are dropped. With taps at 1000 and 1500 ms, the
                // second is ignored because 500 is not above 800. A Checkable row bypasses the
                // guard.
                itemView.setOnClickListener(object : View.OnClickListener {
                    private val timeInterval: Long = 800

                    override fun onClick(v: View) {
                        val currentTimeMillis = System.currentTimeMillis()
                        val lastClickTime = itemView.getLastClickTime()
                        if (currentTimeMillis - lastClickTime > timeInterval || itemView is Checkable) {
                            itemView.setLastClickTime(currentTimeMillis)
                            // The item is the one captured at bind time, but the position is read
                            // when the tap happens. That position can differ from the bound one if
                            // the list has shifted since.
                            clickListener?.onItemClick(item, holder.adapterPosition)
                        }
                    }
                })
            }
            is FooterViewHolder -> {
                // A footer reuses the reward text fields of the task item, taking left, center and
                // right, and uses subTitle as its heading.
                holder.itemView.item_footer_title_tv.text = item.subTitle
                holder.itemView.item_footer_left_sub_title_tv.text = item.rewardMoneyLeftText
                holder.itemView.item_footer_center_sub_title_tv.text = item.rewardMoneyCenterText
                holder.itemView.item_footer_right_sub_title_tv.text = item.rewardMoneyRightText

                // Up to four icon slots are filled in list order and unused slots are hidden. Six
                // icons show icons[0] to icons[3], and an empty list hides every slot.
                if (item.icons.isEmpty()) {
                    holder.itemView.item_footer_app_icon_iv1.gone()
                    holder.itemView.item_footer_app_icon_iv2.gone()
                    holder.itemView.item_footer_app_icon_iv3.gone()
                    holder.itemView.item_footer_app_icon_iv4.gone()
                } else if (item.icons.size == 1) {
                    holder.itemView.item_footer_app_icon_iv1.visible()
                    holder.itemView.item_footer_app_icon_iv1.loadUrl(holder.itemView.context, item.icons[0])
                    holder.itemView.item_footer_app_icon_iv2.gone()
                    holder.itemView.item_footer_app_icon_iv3.gone()
                    holder.itemView.item_footer_app_icon_iv4.gone()
                } else if (item.icons.size == 2) {
                    holder.itemView.item_footer_app_icon_iv1.visible()
                    holder.itemView.item_footer_app_icon_iv1.loadUrl(holder.itemView.context, item.icons[0])
                    holder.itemView.item_footer_app_icon_iv2.visible()
                    holder.itemView.item_footer_app_icon_iv2.loadUrl(holder.itemView.context, item.icons[1])
                    holder.itemView.item_footer_app_icon_iv3.gone()
                    holder.itemView.item_footer_app_icon_iv4.gone()
                } else if (item.icons.size == 3) {
                    holder.itemView.item_footer_app_icon_iv1.visible()
                    holder.itemView.item_footer_app_icon_iv1.loadUrl(holder.itemView.context, item.icons[0])
                    holder.itemView.item_footer_app_icon_iv2.visible()
                    holder.itemView.item_footer_app_icon_iv2.loadUrl(holder.itemView.context, item.icons[1])
                    holder.itemView.item_footer_app_icon_iv3.visible()
                    holder.itemView.item_footer_app_icon_iv3.loadUrl(holder.itemView.context, item.icons[2])
                    holder.itemView.item_footer_app_icon_iv4.gone()
                } else if (item.icons.size > 3) {
                    holder.itemView.item_footer_app_icon_iv1.visible()
                    holder.itemView.item_footer_app_icon_iv1.loadUrl(holder.itemView.context, item.icons[0])
                    holder.itemView.item_footer_app_icon_iv2.visible()
                    holder.itemView.item_footer_app_icon_iv2.loadUrl(holder.itemView.context, item.icons[1])
                    holder.itemView.item_footer_app_icon_iv3.visible()
                    holder.itemView.item_footer_app_icon_iv3.loadUrl(holder.itemView.context, item.icons[2])
                    holder.itemView.item_footer_app_icon_iv4.visible()
                    holder.itemView.item_footer_app_icon_iv4.loadUrl(holder.itemView.context, item.icons[3])
                }

                val itemView = holder.itemView
                // Uses the same 800 ms repeat-tap guard and replace-on-bind rule as the task card
                // listener.
                itemView.setOnClickListener(object : View.OnClickListener {
                    private val timeInterval: Long = 800

                    override fun onClick(v: View?) {
                        val currentTimeMillis = System.currentTimeMillis()
                        val lastClickTime = itemView.getLastClickTime()
                        if (currentTimeMillis - lastClickTime > timeInterval || itemView is Checkable) {
                            itemView.setLastClickTime(currentTimeMillis)
                            clickListener?.onItemClick(item, holder.adapterPosition)
                        }
                    }
                })
            }
            is AdViewHolder -> {
                // An ad row whose item carries no ad is collapsed to height 0 instead of being
                // removed, so positions stay aligned with taskList.
                val ad = item.ad
                if (ad != null) {

                    // Clears the container so a recycled ad holder never shows two ad views, and
                    // never shows an earlier item's ad next to this one.
                    holder.itemView.findViewById<RelativeLayout>(R.id.base_layout1).removeAllViews()
                    (ad.getExpressAdView().parent as? ViewGroup)?.removeView(ad.getExpressAdView())
                    // The express view is added only when it has no parent, because a view can
                    // belong to one parent at a time. It is first detached from any earlier
                    // container, so the same ad rebound to a new holder is attached there again.
                    if (ad.getExpressAdView().parent == null) {
                        holder.itemView.findViewById<RelativeLayout>(R.id.base_layout1)
                            .addView(ad.getExpressAdView())
                        val itemView = holder.itemView
                        // The row height is fixed at 100 dp whenever an ad view is attached,
                        // whatever height the ad itself reports.
                        val lp = itemView.layoutParams as RecyclerView.LayoutParams
                        lp.height =
                            100.dp
                        itemView.layoutParams = lp

                        try {

                            // Registering the listener is wrapped so that a failure is only
                            // logged. The ad view stays attached either way.
                            ad.setExpressInteractionListener(object :
                                TTNativeExpressAd.ExpressAdInteractionListener {
                                override fun onAdClicked(view: View?, type: Int) {

                                }

                                override fun onAdShow(view: View?, type: Int) {
                                    // The flag lives on the item, so the show report is sent once
                                    // per item even when the row is rebound and shown again. The
                                    // call requires the adapter's context to be a BaseActivity so
                                    // its activity-scoped AdViewModel can be reached.
                                    if (!item.ADReportShow) {
                                        item.ADReportShow = true
                                        (context as BaseActivity).getActivityViewModel(
                                            AdViewModel::class.java
                                        )
                                            .channelAdReport("946548950", 1, 5)
                                    }
                                }

                                // A failed render is only logged. The row keeps its 100 dp height
                                // with whatever the ad view draws.
                                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                                    LogPrinter.print(msg)
                                }

                                override fun onRenderSuccess(view: View?, width: Float, height: Float) {

                                }

                            })
                        } catch (e: Exception) {
                            LogPrinter.print(e)
                        }
                    }

                } else {
                    // Setting the height to 0 is needed here because the holder may have been
                    // given a 100 dp height by an earlier bind that had an ad.
                    val itemView = holder.itemView
                    val lp = itemView.layoutParams as RecyclerView.LayoutParams
                    lp.height = 0
                    itemView.layoutParams = lp
                }
            }
        }
    }


    /**
     * The holders keep no fields. Binding reaches each child view through synthetic properties on
     * itemView, and the holder class alone selects the bind branch.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
