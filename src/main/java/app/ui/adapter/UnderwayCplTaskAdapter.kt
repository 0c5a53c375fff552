/*
 * Shows in-progress tasks with three kinds of rows: a normal task row, a footer-style row for
 * entries whose type is 24, and an optional banner advert row after the last entry.
 * getItemViewType maps each position to view type 0, 1 or 2, onCreateViewHolder turns those into
 * three holder classes with their own layouts, and onBindViewHolder fills each row according to
 * its holder class. The advert row exists only while showAdvert is on and the list is not empty.
 * Taps on both list-backed row kinds share a last-click time, so a tap within 800 ms of the last
 * accepted one is dropped.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.UnderwayCPLTaskListResponseBean.UnderwayCPLTaskBean
import com.xz.fksj.ui.activity.task.CPLTaskActivity
import com.xz.fksj.utils.goHomeFragmentAndTaskDispatch
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.advert.AdvertUtils
import kotlinx.android.synthetic.main.item_underway_cpl_task_list_advert.view.*
import kotlinx.android.synthetic.main.item_underway_cpl_task_list_footer.view.*
import kotlinx.android.synthetic.main.item_underway_cpl_task_recycler_view_layout.view.*

class UnderwayCplTaskAdapter(
    private val mContext: Context,
    private val mList: MutableList<UnderwayCPLTaskBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The three holders add nothing to the base class; onBindViewHolder tells rows apart only by
    // which of these classes a holder is.
    class TaskViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class AdvertViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // Read by getItemCount to decide whether a trailing advert slot exists; it is changed only
    // through setShowAdvert.
    private var showAdvert = false
    //是否显示广告，默认不显示

    fun setShowAdvert(isShow: Boolean) {
        showAdvert = isShow
        // The item count changes with this flag, so the whole list is rebound rather than a single
        // row being inserted or removed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // An empty list shows nothing, not even the advert; with 5 entries and the advert on, the
        // count is 6 and position 5 is the advert.
        return if (mList.size == 0) {
            0
        } else {
            if (showAdvert) {
                mList.size + 1  //+1是因为要添加一个item显示广告
            } else {
                mList.size
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
        return when {
            // The slot just past the list is the advert, and this check runs first because reading
            // mList at that position would be out of range.
            position == mList.size -> {
                2
            }
            // Entries of type 24 use view type 1, which is bound from that same entry's footer
            // fields.
            mList[position].type == 24 -> {
                1
            }
            else -> {
                // Any other entry gets the default view type, 0, which onCreateViewHolder turns
                // into a task row.
                super.getItemViewType(position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is TaskViewHolder -> {
                holder.itemView.apply {
                    // Each field is read through holder.adapterPosition rather than the position
                    // argument, so the entry is looked up at the row's current adapter position.
                    Glide.with(mContext).load(mList[holder.adapterPosition].iconUrl).into(item_icon_iv)
                    item_name_tv.text = mList[holder.adapterPosition].appName
                    item_stage_tv.text = mList[holder.adapterPosition].stage
                    item_left_time_tv.text = mList[holder.adapterPosition].surplusDays
                    item_money_tv.text = mList[holder.adapterPosition].title
                    // The highLight text is coloured inside tip with the fixed colour #ff3953.
                    item_next_require_tv.text = highLight(
                        mList[holder.adapterPosition].tip,
                        mList[holder.adapterPosition].highLight,
                        Color.parseColor("#ff3953")
                    )
                    // The divider and the label follow the same flag, so they appear or vanish
                    // together.
                    item_week_rank_line_view.visibleOrGone(
                        mList[holder.adapterPosition].hasWeekRank
                    )
                    item_week_rank_tv.visibleOrGone(
                        mList[holder.adapterPosition].hasWeekRank
                    )
                    //是不是小红心
                    item_favourite_iv.visibleOrGone(mList[holder.adapterPosition].isLiked)

                    // The position is read when the tap happens, not when the row is bound, so the
                    // tap opens the task of whatever entry sits at this row at that moment.
                    setOnClickListener {
                        val currentTime = System.currentTimeMillis()
                        // The last accepted tap time is shared through getLastClickTime and
                        // setLastClickTime; a tap 500 ms after it is ignored, while a tap 900 ms
                        // after it passes, and Checkable views skip the wait.
                        if (currentTime - getLastClickTime() > 800 || this is Checkable) {
                            setLastClickTime(currentTime)
                            CPLTaskActivity.launcher.start(
                                mContext, mList[holder.adapterPosition].taskId
                            )
                        }
                    }
                }
            }

            is AdvertViewHolder -> {
                // The banner is requested again on every bind of the advert row, into its
                // item_banner_layout; the adapter's context must be an Activity or this cast
                // throws.
                AdvertUtils.showBannerAdvert(
                    1,
                    mContext as Activity,
                    "YOUR_BANNER_AD_ID",
                    330,
                    52,
                    holder.itemView.item_banner_layout
                )
            }

            else -> {
                // This branch serves the type-1 footer holder and still reads an entry from mList,
                // so it relies on view type 1 being given only to positions inside the list.
                holder.itemView.apply {
                    val item = mList[holder.adapterPosition]
                    item_footer_title_tv.text = item.subTitle
                    item_footer_left_sub_title_tv.text = item.rewardMoneyLeftText
                    item_footer_center_sub_title_tv.text = item.rewardMoneyCenterText
                    item_footer_right_sub_title_tv.text = item.rewardMoneyRightText
                    // Up to four icon slots are filled in order from icons, and slots past the
                    // list's length are hidden; with 6 icons only the first four are shown.
                    if (item.icons.isEmpty()) {
                        item_footer_app_icon_iv1.gone()
                        item_footer_app_icon_iv2.gone()
                        item_footer_app_icon_iv3.gone()
                        item_footer_app_icon_iv4.gone()
                    } else if (item.icons.size == 1) {
                        item_footer_app_icon_iv1.visible()
                        item_footer_app_icon_iv1.loadUrl(context, item.icons[0])
                        item_footer_app_icon_iv2.gone()
                        item_footer_app_icon_iv3.gone()
                        item_footer_app_icon_iv4.gone()
                    } else if (item.icons.size == 2) {
                        item_footer_app_icon_iv1.visible()
                        item_footer_app_icon_iv1.loadUrl(context, item.icons[0])
                        item_footer_app_icon_iv2.visible()
                        item_footer_app_icon_iv2.loadUrl(context, item.icons[1])
                        item_footer_app_icon_iv3.gone()
                        item_footer_app_icon_iv4.gone()
                    } else if (item.icons.size == 3) {
                        item_footer_app_icon_iv1.visible()
                        item_footer_app_icon_iv1.loadUrl(context, item.icons[0])
                        item_footer_app_icon_iv2.visible()
                        item_footer_app_icon_iv2.loadUrl(context, item.icons[1])
                        item_footer_app_icon_iv3.visible()
                        item_footer_app_icon_iv3.loadUrl(context, item.icons[2])
                        item_footer_app_icon_iv4.gone()
                    } else if (item.icons.size > 3) {
                        item_footer_app_icon_iv1.visible()
                        item_footer_app_icon_iv1.loadUrl(context, item.icons[0])
                        item_footer_app_icon_iv2.visible()
                        item_footer_app_icon_iv2.loadUrl(context, item.icons[1])
                        item_footer_app_icon_iv3.visible()
                        item_footer_app_icon_iv3.loadUrl(context, item.icons[2])
                        item_footer_app_icon_iv4.visible()
                        item_footer_app_icon_iv4.loadUrl(context, item.icons[3])
                    }
                    // Uses the same 800 ms tap filter as the task row, but a tap here calls
                    // goHomeFragmentAndTaskDispatch on the context instead of opening a single
                    // task.
                    setOnClickListener {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - getLastClickTime() > 800 || this is Checkable) {
                            setLastClickTime(currentTime)
                            mContext.goHomeFragmentAndTaskDispatch()
                        }
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // These cases must match getItemViewType: type 1 builds the footer holder, type 2 the
        // advert holder, and any other value a task row.
        return when (viewType) {
            1 -> {
                FooterViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_underway_cpl_task_list_footer, parent, false)
                )
            }
            2->{
                AdvertViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_underway_cpl_task_list_advert, parent, false)
                )
            }
            else -> {
                TaskViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_underway_cpl_task_recycler_view_layout, parent, false)
                )
            }
        }
    }
}
