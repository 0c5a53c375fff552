/*
 * Shows a list of tasks in a RecyclerView with two row layouts: positions 0 and 1 get the
 * recommend card, and every later position gets the normal row. getItemViewType picks the type
 * from the position, onCreateViewHolder inflates the matching layout, and onBindViewHolder sends
 * each holder to one of the two bind functions. Those functions fill in the icon, name,
 * description, tag chips, reward text, status flag and a throttled click handler. mList is the
 * caller's own list object, so the caller must tell the adapter about any change to it. Clicks go
 * to the one optional listener, which is read when each click happens.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFooterAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.corelibrary.core.utils.visibleOrInvisible
import com.xz.fksj.R
import com.xz.fksj.bean.response.TaskDispatchResponseBean
import com.xz.fksj.utils.getDp
import kotlinx.android.synthetic.main.item_task_dispatch_normal_task_layout.view.*
import kotlinx.android.synthetic.main.item_task_dispatch_recommend_task_layout.view.*

//任务分发适配器
class TaskDispatchAdapter (
        private val mContext: Context,
        private val mList: MutableList<TaskDispatchResponseBean.Task>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    //点击监听
    private var itemClickListener: BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.Task>? = null

    // Stores the listener that every row's click handler reads when a click happens, so setting or
    // replacing it also affects rows that are already bound. While it is null, accepted clicks do
    // nothing.
    fun setItemClickListener(listener: BaseFooterAdapter.ItemClickListener<TaskDispatchResponseBean.Task>) {
        itemClickListener = listener
    }

    // One row per task, with no extra header or footer rows; only the listener interface is
    // borrowed from BaseFooterAdapter.
    override fun getItemCount(): Int {
        return mList.size
    }

    // Positions 0 and 1 return type 1. Every other position falls back to the RecyclerView.Adapter
    // default of 0. For a list of 5 tasks, positions 0 and 1 are recommend cards and 2 to 4 are
    // normal rows. A list with one task gets only one recommend card.
    override fun getItemViewType(position: Int): Int {
        //获取不同的ViewType
        return when (position) {
        //推荐任务
        0,1 -> 1
        //除了推荐任务以外的普通任务
        else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Chooses the bind function by holder class, not by viewType. The task is looked up with
        // holder.adapterPosition, not the position parameter.
        when (holder) {
            //推荐任务
            is RecommendTaskViewHolder -> {
                bindRecommendTaskViewHolder(holder, mList[holder.adapterPosition])
            }
            //除了推荐任务以外的普通任务
            is NormalTaskViewHolder -> {
                bindNormalTaskViewHolder(holder, mList[holder.adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only viewType 1 makes a recommend holder; any other value, including the default 0,
        // makes a normal one. Each layout is inflated against parent without attaching, so it gets
        // parent-generated layout params, which RecommendTaskViewHolder reads for its default
        // margin.
        return when (viewType) {
            //推荐任务
            1 -> {
                // The holder records its layout's left margin at construction, before any bind
                // changes it.
                RecommendTaskViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_task_dispatch_recommend_task_layout, parent, false)
                )
            }
            //除了推荐任务以外的普通任务
            else -> {
                // Normal rows have no state of their own beyond their views.
                NormalTaskViewHolder(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_task_dispatch_normal_task_layout, parent, false)
                )
            }
        }
    }

    //绑定推荐任务
    fun bindRecommendTaskViewHolder(
        holder: RecommendTaskViewHolder,
        task: TaskDispatchResponseBean.Task
    ) {
        // apply makes itemView the receiver, so the synthetic view ids resolve against this row.
        // The icon is loaded through Glide with RoundedCorners(getDp(10)).
        holder.itemView.apply {
            //应用icon
            Glide.with(mContext)
                .load(task.appIcon)
                .apply(
                    RequestOptions().
                    transform(RoundedCorners(getDp(10)))
                ).into(item_app_icon_iv)
            //应用名称
            item_app_name_tv.text = task.appName
            //应用描述
            item_app_desc_tv.text = task.require
            //是否是最新上线 0:否  1:是
            item_new_online_flag_iv.visibleOrInvisible(task.isNewOnline == 1)
            //任务类型
            if (task.tags.size == 1) {
                // Up to three tag chips are shown, one per tag, each coloured by its tagType.
                // tagType 14 gives ic_task_dispatch_adapter_5 with #4ECD4A, 15 gives
                // ic_task_dispatch_adapter_8 with #FF5067, and any other value gives
                // ic_task_dispatch_adapter_7 with #DC50FF.
                item_app_type_tv.visible()
                item_app_type_tv2.gone()
                item_app_type_tv3.gone()
                item_app_type_tv.setText(task.tags[0].tag)
                if (task.tags[0].tagType == 14) {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_app_type_tv.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[0].tagType == 15) {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_app_type_tv.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_app_type_tv.setTextColor(Color.parseColor("#DC50FF"))
                }
            } else if (task.tags.size == 2) {
                // Every branch sets the visibility of all three chips, because a recycled holder
                // may still show chips from an earlier task. For example, a row that showed three
                // tags and is rebound with two must hide the third chip.
                item_app_type_tv.visible()
                item_app_type_tv2.visible()
                item_app_type_tv3.gone()
                item_app_type_tv.setText(task.tags[0].tag)
                if (task.tags[0].tagType == 14) {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_app_type_tv.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[0].tagType == 15) {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_app_type_tv.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_app_type_tv.setTextColor(Color.parseColor("#DC50FF"))
                }
                item_app_type_tv2.setText(task.tags[1].tag)
                if (task.tags[1].tagType == 14) {
                    item_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_app_type_tv2.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[1].tagType == 15) {
                    item_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_app_type_tv2.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_app_type_tv2.setTextColor(Color.parseColor("#DC50FF"))
                }
            } else if (task.tags.size > 2) {
                // Only tags[0] to tags[2] are shown. With five tags, the last two are not
                // displayed.
                item_app_type_tv.visible()
                item_app_type_tv2.visible()
                item_app_type_tv3.visible()
                item_app_type_tv.setText(task.tags[0].tag)
                if (task.tags[0].tagType == 14) {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_app_type_tv.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[0].tagType == 15) {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_app_type_tv.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_app_type_tv.setTextColor(Color.parseColor("#DC50FF"))
                }
                item_app_type_tv2.setText(task.tags[1].tag)
                if (task.tags[1].tagType == 14) {
                    item_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_app_type_tv2.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[1].tagType == 15) {
                    item_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_app_type_tv2.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_app_type_tv2.setTextColor(Color.parseColor("#DC50FF"))
                }
                item_app_type_tv3.setText(task.tags[2].tag)
                if (task.tags[2].tagType == 14) {
                    item_app_type_tv3.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_app_type_tv3.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[2].tagType == 15) {
                    item_app_type_tv3.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_app_type_tv3.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_app_type_tv3.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_app_type_tv3.setTextColor(Color.parseColor("#DC50FF"))
                }
            } else {
                // With no tags, the first chip shows typeDesc instead. isCPLTask == 1 gives
                // #09AEFF on ic_task_dispatch_adapter_6, and any other value gives #FF9300 on
                // ic_task_dispatch_adapter_9.
                item_app_type_tv2.gone()
                item_app_type_tv3.gone()
                item_app_type_tv.text = task.typeDesc
                if (task.isCPLTask == 1) {
                    item_app_type_tv.setTextColor(Color.parseColor("#09AEFF"))
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_6)
                } else {
                    item_app_type_tv.setTextColor(Color.parseColor("#FF9300"))
                    item_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_9)
                }
            }
            //奖励金额
            item_reward_money_tv.setLeftText(task.rewardMoneyLeftText)
            // The reward is shown as three separate text parts on one view.
            item_reward_money_tv.setCenterText(task.rewardMoneyCenterText)
            item_reward_money_tv.setRightText(task.rewardMoneyRightText)
            // Fragment tasks (isFragment == 1) get a centre size of 16f; every other value gives
            // 24f. Both branches set the size so a recycled row never keeps the size from its
            // earlier task.
            if (task.isFragment == 1) {
                //是否是碎片化任务  0: 否  1: 是
                item_reward_money_tv.setCenterTextSize(16f)
            } else {
                //不是碎片化任务
                item_reward_money_tv.setCenterTextSize(24f)
            }
            //是否使用倍卡 0:不使用  1:使用
            item_double_tv.visibleOrGone(task.isUseCard == 1)
            // Only the first recommend card gets the 17 dp left margin. Position 1 keeps the
            // margin from the layout.
            if (holder.adapterPosition == 0) {
                // Both branches write the margin because a holder bound at position 0 can later be
                // rebound at position 1. The else branch puts back the margin the layout had when
                // the holder was created. The position comes from holder.adapterPosition, and the
                // cast assumes the parent supplied RecyclerView.LayoutParams.
                val lp = holder.itemView.layoutParams
                (lp as RecyclerView.LayoutParams).leftMargin = getDp(17)
            } else {
                // defaultLeftMargin is 0 if the inflated params were not margin params.
                val lp = holder.itemView.layoutParams
                (lp as RecyclerView.LayoutParams).leftMargin = holder.defaultLeftMargin
            }
            // Statuses 0 to 4 show "正在玩" on ic_task_dispatch_adapter_1, and status 5 shows "待领赏"
            // on ic_task_dispatch_adapter_3. Any other status hides the flag, which also clears a
            // flag left on a recycled row.
            when (task.status) {
                //任务状态
                0, 1, 2, 3, 4 -> {
                    item_flag_tv.visible()
                    item_flag_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_1)
                    item_flag_tv.text = "正在玩"
                }
                5 -> {
                    item_flag_tv.visible()
                    item_flag_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_3)
                    item_flag_tv.text = "待领赏"
                }
                else -> {
                    item_flag_tv.gone()
                }
            }
            //防止重复点击，间隔800毫秒
            item_get_task_layout.setOnClickListener {
                // The time of the last accepted click is kept on the clicked view itself. A click
                // is accepted only if more than 800 ms have passed since then, or if the view is
                // Checkable. For example, clicks at 1000, 1500 and 1900 ms: 1000 is accepted, 1500
                // is dropped (500 ms), and 1900 is accepted (900 ms after 1000). Dropped clicks do
                // not update the stored time.
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    // The task is the object captured when the row was bound. The position is read
                    // at click time, so it reflects any moves since that bind.
                    itemClickListener?.onItemClick(task,holder.adapterPosition)
                }
            }
        }
    }

    //bind普通任务
    fun bindNormalTaskViewHolder(
        holder: TaskDispatchAdapter.NormalTaskViewHolder,
        task: TaskDispatchResponseBean.Task
    ) {
        // Binds in the same order as the recommend card but uses the normal layout's views. The
        // icon corner radius is getDp(8). There is no margin adjustment, since every normal row
        // keeps its layout's margin.
        holder.itemView.apply {
            //应用Icon
            Glide.with(mContext)
                .load(task.appIcon)
                .apply(
                    RequestOptions().
                    transform(RoundedCorners(getDp(8)))
                ).into(item_normal_app_icon_iv)
            //应用名称
            item_normal_app_name_tv.text = task.appName
            //应用描述
            item_normal_app_desc_tv.text = task.require
            //是否是最新上线 0:否  1:是
            item_normal_new_online_flag_iv.visibleOrInvisible(task.isNewOnline == 1)
            //任务类型
            if (task.tags.size == 1) {
                // The tag chip rules match the recommend card: chips are shown by tag count and
                // coloured by tagType 14, 15 or anything else.
                item_normal_app_type_tv.visible()
                item_normal_app_type_tv2.gone()
                item_normal_app_type_tv3.gone()
                item_normal_app_type_tv.setText(task.tags[0].tag)
                if (task.tags[0].tagType == 14) {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[0].tagType == 15) {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#DC50FF"))
                }
            } else if (task.tags.size == 2) {
                // All three chip visibilities are set again here so a recycled normal row cannot
                // keep extra chips from an earlier task.
                item_normal_app_type_tv.visible()
                item_normal_app_type_tv2.visible()
                item_normal_app_type_tv3.gone()
                item_normal_app_type_tv.setText(task.tags[0].tag)
                if (task.tags[0].tagType == 14) {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[0].tagType == 15) {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#DC50FF"))
                }
                item_normal_app_type_tv2.setText(task.tags[1].tag)
                if (task.tags[1].tagType == 14) {
                    item_normal_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_normal_app_type_tv2.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[1].tagType == 15) {
                    item_normal_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_normal_app_type_tv2.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_normal_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_normal_app_type_tv2.setTextColor(Color.parseColor("#DC50FF"))
                }
            } else if (task.tags.size > 2) {
                // Any tags after the third are not displayed.
                item_normal_app_type_tv.visible()
                item_normal_app_type_tv2.visible()
                item_normal_app_type_tv3.visible()
                item_normal_app_type_tv.setText(task.tags[0].tag)
                if (task.tags[0].tagType == 14) {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[0].tagType == 15) {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#DC50FF"))
                }
                item_normal_app_type_tv2.setText(task.tags[1].tag)
                if (task.tags[1].tagType == 14) {
                    item_normal_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_normal_app_type_tv2.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[1].tagType == 15) {
                    item_normal_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_normal_app_type_tv2.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_normal_app_type_tv2.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_normal_app_type_tv2.setTextColor(Color.parseColor("#DC50FF"))
                }
                item_normal_app_type_tv3.setText(task.tags[2].tag)
                if (task.tags[2].tagType == 14) {
                    item_normal_app_type_tv3.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_5)
                    item_normal_app_type_tv3.setTextColor(Color.parseColor("#4ECD4A"))
                } else if (task.tags[2].tagType == 15) {
                    item_normal_app_type_tv3.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_8)
                    item_normal_app_type_tv3.setTextColor(Color.parseColor("#FF5067"))
                } else {
                    item_normal_app_type_tv3.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_7)
                    item_normal_app_type_tv3.setTextColor(Color.parseColor("#DC50FF"))
                }
            } else {
                // With no tags, typeDesc fills the first chip, coloured the same way as on the
                // recommend card from isCPLTask.
                item_normal_app_type_tv2.gone()
                item_normal_app_type_tv3.gone()
                item_normal_app_type_tv.text = task.typeDesc
                if (task.isCPLTask == 1) {
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#09AEFF"))
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_6)
                } else {
                    item_normal_app_type_tv.setTextColor(Color.parseColor("#FF9300"))
                    item_normal_app_type_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_9)
                }
            }
            //奖励金额
            item_normal_reward_money_tv.setLeftText(task.rewardMoneyLeftText)
            // The three reward text parts are filled the same way as on the recommend card; only
            // the sizes below differ.
            item_normal_reward_money_tv.setCenterText(task.rewardMoneyCenterText)
            item_normal_reward_money_tv.setRightText(task.rewardMoneyRightText)
            // Normal rows use smaller centre sizes than the recommend card: 12f for fragment tasks
            // and 20f otherwise.
            if (task.isFragment == 1) {
                //是否是碎片化任务  0: 否  1: 是
                item_normal_reward_money_tv.setCenterTextSize(12f)
            } else {
                //不是碎片化任务
                item_normal_reward_money_tv.setCenterTextSize(20f)
            }
            //是否使用倍卡 0:不使用  1:使用
            item_normal_double_tv.visibleOrGone(task.isUseCard == 1)
            // The status mapping matches the recommend card, but with the normal-row backgrounds
            // ic_task_dispatch_adapter_2 and ic_task_dispatch_adapter_4. Unknown statuses hide the
            // flag.
            when (task.status) {
                //任务状态
                0, 1, 2, 3, 4 -> {
                    item_normal_flag_tv.visible()
                    item_normal_flag_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_2)
                    item_normal_flag_tv.text = "正在玩"
                }
                5 -> {
                    item_normal_flag_tv.visible()
                    item_normal_flag_tv.setBackgroundResource(R.drawable.ic_task_dispatch_adapter_4)
                    item_normal_flag_tv.text = "待领赏"
                }
                else -> {
                    item_normal_flag_tv.gone()
                }
            }
            //防止重复点击，间隔800毫秒
            item_normal_get_task_layout.setOnClickListener {
                // Uses the same 800 ms throttle as the recommend card, keyed on this row's own
                // get-task view. A Checkable view bypasses the throttle.
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                    it.setLastClickTime(currentTimeMillis)
                    // Sends the task captured at bind time, with the holder's position read when
                    // the click happens.
                    itemClickListener?.onItemClick(task,holder.adapterPosition)
                }
            }
        }
    }

    // 推荐任务ViewHolder
    class RecommendTaskViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        /**
         * Read once, when the holder is created, from the params produced at inflation with the
         * parent. It falls back to 0 when those params are not MarginLayoutParams. The recommend
         * bind uses it to restore the margin for position 1 after a holder was used at position 0.
         */
        val defaultLeftMargin: Int =
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    }

    // 除了推荐任务以外的其他所有类型的任务ViewHolder
    class NormalTaskViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView)
}
