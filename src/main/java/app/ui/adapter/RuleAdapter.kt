/*
 * Turns a list of CPL task rule beans into four kinds of rows and sends taps back to listener
 * interfaces that the host sets. getItemViewType picks the row kind from each bean's dimension and
 * isNext fields, and onBindViewHolder hands each holder to a bind method. For plain rows, that
 * method branches again on isSynced and status through helper methods that set colors,
 * backgrounds, button text and visibility. Fields set by the host are read only while binding, so
 * setProgressState, setDownloading, setDescription, setScope, setUserId and setGameName show their
 * values only after the host rebinds the rows. The bind methods reset several views before
 * branching, because holders are recycled between rows. The nested click listener classes combine
 * a per-view time-interval check with calls to the same listener fields.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.click
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.invisible
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CPLTaskDetailBean
import com.xz.fksj.utils.changeSize
import com.xz.fksj.utils.dp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.underline
import com.xz.fksj.utils.callback.OnItemClickListener
import com.xz.fksj.widget.CustomTextProgressBar
import com.xz.fksj.widget.SpecialNumberTextView
import com.xz.fksj.widget.recyclerview.NoTouchRecyclerView
import android.widget.Checkable
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime

/**
 * Rule list adapter for CPL tasks.
 *
 * Shows try-play rules and recharge rules, each either as a plain rule item
 * or as the current rule with the user's progress.
 */
class RuleAdapter(
    private val mContext: Context,
    private val mList: List<CPLTaskDetailBean.TaskList.RuleBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Explanation text shown, limited to two lines at first, in the not-yet-synced layout of both
     * current rule rows; set it before those rows bind.
     */
    private var description = ""
    /**
     * Copied from the bean each time a current rule row binds, and read back through dimension2;
     * it stays 1 until such a row binds.
     */
    private var dimension = 1
    /**
     * Read only when progressState is 0, to choose between a zero-percent downloading label and a
     * resume label on the big progress button.
     */
    private var downloading = false
    /**
     * Picks the big progress button label in both current rows and is passed back to
     * buttonClickListener on taps; the initial -100 matches no branch, so the try-play row shows
     * the register label and the recharge row leaves the label text as it was.
     */
    private var progressState = -100
    /**
     * Put into the ID line of unsynced current rows, where the userId part is underlined and
     * highlighted.
     */
    private var userId = ""
    /**
     * Shown beside the progress bar only in the synced try-play current row.
     */
    private var scope = ""
    /**
     * Put into the not-registered line of unsynced current rows when they bind.
     */
    private var gameName = ""
    /**
     * When true, synced plain rows with status 2 or -3 shrink to zero size and are hidden on their
     * next bind; other rows are unaffected.
     */
    private var collapsed = false
    /**
     * Adapter position of the current rule row that bound most recently; -1 until one binds, and
     * after scrolling it holds whichever current row bound last.
     */
    private var lastPosition = -1
    /**
     * One expand flag shared by the explanation text of every current row and by both
     * ExplainToggle classes; true means the next tap expands the text and false means it
     * collapses.
     */
    private var clickEnabled = true

    /**
     * Each listener is optional. The click lambdas and nested listener classes call them with safe
     * calls when tapped, so a tap does nothing while the field is null, and a listener set after
     * binding is still reached.
     */
    private var itemClickListener: OnItemClickListener? = null
    private var syncListener: OnSyncListener? = null
    private var downloadListener: OnDownloadListener? = null
    private var buttonClickListener: OnButtonClickListener? = null
    private var refreshListener: OnRefreshListener? = null
    private var taskActionListener: OnTaskActionListener? = null

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    fun setTaskActionListener(taskActionListener: OnTaskActionListener) {
        this.taskActionListener = taskActionListener
    }

    fun setSyncListener(syncListener: OnSyncListener) {
        this.syncListener = syncListener
    }

    fun setDownloadListener(downloadListener: OnDownloadListener) {
        this.downloadListener = downloadListener
    }

    fun setButtonClickListener(onButtonClickListener: OnButtonClickListener) {
        buttonClickListener = onButtonClickListener
    }

    fun setRefreshListener(refreshListener: OnRefreshListener) {
        this.refreshListener = refreshListener
    }

    /**
     * Only stores the value. Labels change when the host rebinds the current row, but the progress
     * bar tap reads this field live, so a tap reports the new value at once.
     */
    fun setProgressState(progressState: Int) {
        this.progressState = progressState
    }

    fun getProgressState(): Int {
        return progressState
    }

    fun getLastPosition(): Int {
        return lastPosition
    }

    fun isCollapsed(): Boolean {
        return collapsed
    }

    /** Hides finished and unavailable rules when [collapsed] is true. */
    fun setCollapsed(collapsed: Boolean) {
        this.collapsed = collapsed
        // notifyDataSetChanged rebinds every row, which lets status 2 and -3 rows switch between
        // normal size and the hidden zero-size state.
        notifyDataSetChanged()
    }

    /**
     * Overrides the shared expand flag; the explanation click handlers read it on their next tap.
     */
    fun setClickEnabled(clickEnabled: Boolean) {
        this.clickEnabled = clickEnabled
    }

    /**
     * This setter and the ones below only store values that are read while binding, so call them
     * before the rows bind or rebind the rows afterwards.
     */
    fun setDescription(description: String) {
        this.description = description
    }

    fun setScope(scope: String) {
        this.scope = scope
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun setGameName(gameName: String) {
        this.gameName = gameName
    }

    fun setDownloading(downloading: Boolean) {
        this.downloading = downloading
    }

    /**
     * Returns the dimension of the current rule row that bound most recently, or 1 if none has
     * bound yet.
     */
    val dimension2: Int
        get() = dimension

    /**
     * The first matching case wins: dimension 2 with isNext 1 gives 3, dimension 2 with any other
     * isNext gives 2, dimension 1 with isNext 1 gives 4, and dimension 1 with isNext 0, or any
     * dimension other than 1 or 2, falls to the default type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mList[position].dimension == 2 && mList[position].isNext == 1 -> {
                3
            }

            mList[position].dimension == 2 -> {
                2
            }

            mList[position].dimension == 1 && mList[position].isNext == 1 -> {
                4
            }

            else -> {
                // RecyclerView.Adapter returns 0 by default, and onCreateViewHolder sends that to
                // its else branch, the plain try-play layout.
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Type 3 builds the recharge current row, 2 the plain recharge row and 4 the try-play current
     * row, and every other value the plain try-play row. Views are inflated without attaching to
     * parent because RecyclerView adds them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            3 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_cpl_task_recharge_current_rule_layout, parent,
                    false
                )
                RechargeCurrentHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_cpl_task_recharge_rule_layout, parent,
                    false
                )
                RechargeHolder(view)
            }

            4 -> {
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_cpl_task_try_play_current_rule_layout, parent,
                    false
                )
                TryPlayCurrentHolder(inflate)
            }

            else -> {
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_cpl_task_try_play_rule_layout,
                    parent, false
                )
                TryPlayHolder(inflate)
            }
        }
    }

    /**
     * The position argument is not passed on; each bind method looks up its bean with
     * holder.adapterPosition.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TryPlayHolder -> {
                bindTryPlayHolder(holder)
            }

            is TryPlayCurrentHolder -> {
                // Records which row is the current rule before binding it, so the host can read it
                // through getLastPosition.
                lastPosition = holder.adapterPosition
                bindTryPlayCurrentHolder(holder)
            }

            is RechargeHolder -> {
                bindRechargeHolder(holder)
            }

            is RechargeCurrentHolder -> {
                lastPosition = holder.adapterPosition
                bindRechargeCurrentHolder(holder)
            }

            else -> {}
        }
    }

    /**
     * Fills a plain recharge row in a fixed order: a fixed plus sign and unit around the reward,
     * the rule text, the extra line, synced or unsynced styling, and finally the row tap.
     */
    fun bindRechargeHolder(holder: RechargeHolder) {
        val view = holder.itemView
        val bean = mList[holder.adapterPosition]
        // All three parts of the reward get the active color on every bind, because status 2 and
        // -3 later switch them to the muted color and a recycled holder would otherwise keep that.
        view.findViewById<SpecialNumberTextView>(R.id.item_activity_cpl_task_recharge_rule_reward_tv).apply {
            setLeftText("+")
            setCenterText(bean.rewardMoney)
            setRightText("元补贴")
            setLeftTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_2))
            setCenterTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_2))
            setRightTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_2))
        }
        view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_content_tv).text = bean.markedWords
        // Progress and refresh start hidden; only the status 0 branch with isNext 1 in
        // layoutRechargeRuleSynced shows them again.
        view.findViewById<CustomTextProgressBar>(R.id.item_activity_cpl_task_recharge_rule_progress).gone()
        view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_refresh_tv).gone()
        // cardDesc comes before tip. When both are empty the extra line is hidden, so a recycled
        // row does not keep another rule's text. The two text colors tell the two sources apart.
        if ("" != bean.cardDesc) {
            view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_extra_tv).visible()
            // Each cardDescHighlight entry is passed in turn to changeSize with 12, and each
            // result feeds the next call: highlights ["A", "B"] give
            // changeSize(changeSize(cardDesc, "A", 12), "B", 12), and an empty list leaves the
            // plain cardDesc.
            view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_extra_tv).text = bean.cardDescHighlight.fold<String, CharSequence>(bean.cardDesc) { text, target -> changeSize(text, target, 12) }
            view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_extra_tv).setTextColor(Color.parseColor("#ff4924"))
        } else if ("" != bean.tip) {
            view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_extra_tv).visible()
            view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_extra_tv).text = bean.tip
            view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_extra_tv).setTextColor(Color.parseColor("#fd795e"))
        } else {
            view.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_extra_tv).gone()
        }
        // Only isSynced 0 gets the unsynced styling; any other value is treated as synced and goes
        // through the status branches.
        if (bean.isSynced == 0) {
            applyRechargeRuleUnsynced(holder.itemView, bean)
        } else {
            layoutRechargeRuleSynced(holder.itemView, bean)
        }
        // The lambda captures this bind's bean, so the tap reports the rule the row showed when it
        // was bound.
        view.click {
            itemClickListener?.onItemClick(bean)
        }
    }

    /**
     * Gives a synced recharge row the look for its status: position icon, card background, button
     * style and can't-play icon. For status 2 and -3 it can also hide the row.
     */
    fun layoutRechargeRuleSynced(itemView: View, bean: CPLTaskDetailBean.TaskList.RuleBean) {
        // Visibility, size and the 8dp top margin are restored first, because a recycled view may
        // have been shrunk to zero by a collapsed status 2 or -3 row.
        itemView.visible()
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.topMargin = 8.dp
        itemView.visible()
        val layoutParams2 = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams2.topMargin = 8.dp
        // Status 1 and -4 share a filled button, 0 is a pending rule, 2 gets muted colors, and -3
        // swaps the button for the can't-play icon; any other value only shows a toast.
        when (bean.status) {
            1, -4 -> {
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_recharge_rule_position_iv).setBackgroundResource(R.drawable.ic_rule_adapter_9)
                // Text color -1 is opaque white as an Android color int. The filled button gets
                // 10dp side padding, wider than the 5dp used in status 0.
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).apply {this.setTextColor(-1);this.text = bean.btnDesc;setBackgroundResource(R.drawable.ic_rule_adapter_4);setPadding(10.dp, 0, 10.dp, 0)}
                itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_recharge_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_6)
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).visible()
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_recharge_rule_cant_play_iv).gone()
            }

            0 -> {
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_recharge_rule_position_iv).setBackgroundResource(R.drawable.ic_rule_adapter_10)
                // Only the next rule to reach shows its progress bar, refresh control and
                // highlighted card; other pending rules get a transparent button.
                if (bean.isNext == 1) {
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).apply {
                        setTextColor(mContext.resources.getColor(R.color.color_rule_adapter_1))
                        text = bean.btnDesc
                        setBackgroundResource(R.drawable.ic_rule_adapter_3)
                        setPadding(5.dp, 0, 5.dp, 0)
                    }
                    itemView.findViewById<CustomTextProgressBar>(R.id.item_activity_cpl_task_recharge_rule_progress).apply {
                        visible()
                        // The bar gets the reached share in percent: nowUserReach 30 with
                        // startValue 120 gives 30 * 100 / 120 = 25. startValue is the divisor, so
                        // it must not be zero.
                        setProgress((bean.nowUserReach * 100 / bean.startValue).toInt())
                        text = mContext.getString(R.string.rule_reach_progress, bean.nowUserReachFormat, bean.startValueFormat, bean.nowUserReachUnit)
                    }
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_refresh_tv).visible()
                    // Tapping refresh asks the host to reload through refreshListener.
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_refresh_tv).click {
                        refreshListener?.onRefresh()
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_recharge_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_7)
                } else {
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).apply {
                        text = bean.btnDesc
                        setTextColor(mContext.resources.getColor(R.color.color_rule_adapter_2))
                        // Background color 0 is fully transparent, which clears a filled button
                        // left by an earlier bind.
                        setBackgroundColor(0)
                        setPadding(5.dp, 0, 5.dp, 0)
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_recharge_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_8)
                }
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).visible()
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_recharge_rule_cant_play_iv).gone()
            }

            2 -> {
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_recharge_rule_position_iv).setBackgroundResource(R.drawable.ic_rule_adapter_9)
                itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_recharge_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_6)
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).apply {
                    text = bean.btnDesc
                    setTextColor(mContext.resources.getColor(R.color.color_rule_adapter_3))
                    setBackgroundColor(0)
                    setPadding(0, 0, 0, 0)
                }
                itemView.findViewById<SpecialNumberTextView>(R.id.item_activity_cpl_task_recharge_rule_reward_tv).apply {
                    // The reward colors switch to the muted color; bindRechargeHolder sets them
                    // back to the active color on the next bind.
                    setLeftTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                    setCenterTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                    setRightTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                }
                // Hiding the row alone would keep its layout size and 8dp margin, so height, width
                // and margin are set to zero to close the gap. The top of this method undoes this
                // when collapsed is false.
                if (collapsed) {
                    itemView.gone()
                    val layoutParams3 = itemView.layoutParams as RecyclerView.LayoutParams
                    layoutParams3.height = 0
                    layoutParams3.width = 0
                    layoutParams3.topMargin = 0
                }
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).visible()
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_recharge_rule_cant_play_iv).gone()
            }

            -3 -> {
                // The button is hidden and the can't-play icon shown instead; this row collapses
                // the same way as status 2.
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_recharge_rule_position_iv).setBackgroundResource(R.drawable.ic_rule_adapter_10)
                itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_recharge_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_5)
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).gone()
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_recharge_rule_cant_play_iv).visible()
                itemView.findViewById<SpecialNumberTextView>(R.id.item_activity_cpl_task_recharge_rule_reward_tv).apply {
                    setLeftTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                    setCenterTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                    setRightTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                }
                if (collapsed) {
                    itemView.gone()
                    val layoutParams3 = itemView.layoutParams as RecyclerView.LayoutParams
                    layoutParams3.height = 0
                    layoutParams3.width = 0
                    layoutParams3.topMargin = 0
                }
            }

            else -> {
                // Only a toast with the status value is shown; every view not set above keeps what
                // an earlier bind left.
                ToastUtils.showShort(("状态有误" + bean.status))
            }
        }
    }

    /**
     * Gives an unsynced plain recharge row a transparent button and the same card background as
     * the pending next rule. It does not change visibility or layout size.
     */
    fun applyRechargeRuleUnsynced(itemView: View, bean: CPLTaskDetailBean.TaskList.RuleBean) {
        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_recharge_rule_button_tv).apply {
            text = bean.btnDesc
            setTextColor(mContext.resources.getColor(R.color.color_rule_adapter_2))
            setBackgroundColor(0)
        }
        itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_recharge_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_7)
    }

    /**
     * Gives a synced plain try-play row the look for its status; position is only written to the
     * log in the status 2 branch.
     */
    fun bindTryPlayRuleSynced(itemView: View, bean: CPLTaskDetailBean.TaskList.RuleBean, position: Int) {
        itemView.visible()
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.topMargin = 8.dp
        // Flags, can't-play icon and button are reset here, so each status branch only has to show
        // what it needs.
        itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_try_play_rule_flag_iv).invisible()
        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_flag_tv).invisible()
        itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_try_play_rule_cant_play_iv).gone()
        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).visible()
        when (bean.status) {
            1, -4 -> {
                itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_try_play_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_6)
                // With rewardType 4, a reward with isTomorrowCanReceive other than 1 shows the
                // flag views and a red text-only button instead of the filled one.
                if (bean.rewardType == 4) {
                    if (bean.isTomorrowCanReceive == 1) {
                        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).apply {
                            setTextColor(-1)
                            text = bean.btnDesc
                            setBackgroundResource(R.drawable.ic_rule_adapter_4)
                            setPadding(10.dp, 0, 10.dp, 0)
                        }
                    } else {
                        itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_try_play_rule_flag_iv).visible()
                        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_flag_tv).visible()
                        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).apply {
                            setTextColor(Color.parseColor("#fe395f"))
                            text = bean.btnDesc
                            setBackgroundColor(0)
                            setPadding(0, 0, 0, 0)
                        }
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).apply {
                        setTextColor(-1)
                        text = bean.btnDesc
                        setBackgroundResource(R.drawable.ic_rule_adapter_4)
                        setPadding(10.dp, 0, 10.dp, 0)
                    }
                }
                // The finish icon shows for status 1, -4 and 2, and is hidden for 0 and -3.
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_try_play_rule_finish_iv).visible()
            }

            0 -> {
                if (bean.isNext == 1) {
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).apply {
                        setTextColor(mContext.resources.getColor(R.color.color_rule_adapter_1))
                        text = bean.btnDesc
                        setBackgroundResource(R.drawable.ic_rule_adapter_3)
                        setPadding(5.dp, 0, 5.dp, 0)
                    }
                    itemView.findViewById<CustomTextProgressBar>(R.id.item_activity_cpl_task_try_play_rule_progress).apply {
                        visible()
                        // Same percentage as in the recharge rows: 45 reached of 60 gives 75;
                        // startValue must not be zero.
                        setProgress((bean.nowUserReach * 100 / bean.startValue).toInt())
                        text = mContext.getString(R.string.rule_reach_progress, bean.nowUserReachFormat, bean.startValueFormat, bean.nowUserReachUnit)
                    }
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_refresh_tv).visible()
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_refresh_tv).click {
                        refreshListener?.onRefresh()
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_try_play_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_7)
                } else {
                    itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).apply {
                        text = bean.btnDesc
                        setTextColor(mContext.resources.getColor(R.color.color_rule_adapter_2))
                        setBackgroundColor(0)
                        setPadding(5.dp, 0, 5.dp, 0)
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_try_play_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_8)
                }
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).visible()
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_try_play_rule_finish_iv).gone()
            }

            2 -> {
                Log.e("xxx", "2 :$position    $collapsed")
                itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_try_play_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_6)
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).apply {
                    text = bean.btnDesc
                    setTextColor(mContext.resources.getColor(R.color.color_rule_adapter_3))
                    setPadding(0, 0, 0, 0)
                    setBackgroundColor(0)
                }
                itemView.findViewById<SpecialNumberTextView>(R.id.item_activity_cpl_task_try_play_rule_reward_tv).apply {
                    setLeftTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                    setCenterTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                    setRightTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                }
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_try_play_rule_finish_iv).visible()
                // Same collapse as in the recharge rows: the row is hidden with zero size and
                // margin, and restored at the top of this method when collapsed is false.
                if (collapsed) {
                    itemView.gone()
                    val layoutParams2 = itemView.layoutParams as RecyclerView.LayoutParams
                    layoutParams2.height = 0
                    layoutParams2.width = 0
                    layoutParams2.topMargin = 0
                }
            }

            -3 -> {
                // The button is hidden and the can't-play icon shown instead; the finish icon is
                // cleared and the row can collapse like status 2.
                itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_try_play_rule_layout).setBackgroundResource(R.drawable.ic_rule_adapter_5)
                itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).gone()
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_try_play_rule_cant_play_iv).visible()
                itemView.findViewById<SpecialNumberTextView>(R.id.item_activity_cpl_task_try_play_rule_reward_tv).apply {
                    setLeftTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                    setCenterTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                    setRightTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_3))
                }
                itemView.findViewById<ImageView>(R.id.item_activity_cpl_task_try_play_rule_finish_iv).gone()
                if (collapsed) {
                    itemView.gone()
                    val layoutParams2 = itemView.layoutParams as RecyclerView.LayoutParams
                    layoutParams2.height = 0
                    layoutParams2.width = 0
                    layoutParams2.topMargin = 0
                }
            }

            else -> {
                // Only a toast with the status value is shown; the rest of the row keeps what the
                // reset above and earlier binds left.
                ToastUtils.showShort(("状态有误" + bean.status))
            }
        }
    }

    /**
     * Works like applyRechargeRuleUnsynced for the try-play layout; the progress, refresh and
     * extra views keep what bindTryPlayHolder set.
     */
    fun bindTryPlayRuleUnsynced(itemView: View, bean: CPLTaskDetailBean.TaskList.RuleBean) {
        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_button_tv).apply {
            text = bean.btnDesc
            setTextColor(mContext.resources.getColor(R.color.color_rule_adapter_2))
            setBackgroundColor(0)
        }
        itemView.findViewById<ConstraintLayout>(R.id.item_activity_cpl_task_try_play_rule_layout)
            .setBackgroundResource(R.drawable.ic_rule_adapter_7)
    }

    /**
     * Binds the current try-play rule row in steps: reward display, then synced progress or the
     * unsynced registration prompt, then the big progress button chosen by progressState, and
     * finally the click wiring.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun bindTryPlayCurrentHolder(holder: TryPlayCurrentHolder) {
        val itemView = holder.itemView
        val bean = mList[holder.adapterPosition]
        // Recorded so the host can read the current rule's dimension through dimension2.
        dimension = bean.dimension
        // The count starts at 1, so the row at adapter position 2 is labelled 3.
        itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_position_tv).text = "赏金${holder.adapterPosition + 1}"
        itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_desc_tv).text = bean.markedWords
        // With extra rewards, a horizontal list replaces the single reward text; a new layout
        // manager and CplRuleRewardAdapter are made on every bind.
        if (bean.rewardMoneyInfo.haveExtReward) {
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_cpl_task_try_play_current_rule_multi_reward_rv).visible()
            itemView.findViewById<SpecialNumberTextView>(R.id.item_cpl_task_try_play_current_rule_single_reward_tv).gone()
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_cpl_task_try_play_current_rule_multi_reward_rv)
                .layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_cpl_task_try_play_current_rule_multi_reward_rv)
                .adapter = CplRuleRewardAdapter(mContext, bean.rewardMoneyInfo.extRewardList)
        } else {
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_cpl_task_try_play_current_rule_multi_reward_rv).gone()
            itemView.findViewById<SpecialNumberTextView>(R.id.item_cpl_task_try_play_current_rule_single_reward_tv).visible()
            itemView.findViewById<SpecialNumberTextView>(R.id.item_cpl_task_try_play_current_rule_single_reward_tv).apply {
                setLeftText("试玩赏金")
                setCenterText(bean.rewardMoneyInfo.baseReward)
                setRightText("元赏金")
            }
        }
        // Synced rows show progress, scope and refresh controls; unsynced rows hide them and show
        // the explanation and the registration prompt instead.
        if (bean.isSynced == 1) {
            itemView.findViewById<CustomTextProgressBar>(R.id.item_cpl_task_try_play_current_rule_desc_progress_bar)
                .visible()
            itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_desc_refresh_iv)
                .visible()
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_desc_refresh_tv).visible()
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_desc_scope_tv).visible()
            itemView.findViewById<RelativeLayout>(R.id.item_cpl_task_try_play_current_rule_refresh_layout).gone()
            itemView.findViewById<CustomTextProgressBar>(R.id.item_cpl_task_try_play_current_rule_desc_progress_bar)
                .apply {
                    // Same percentage as the plain rows: 8 reached of 10 gives 80; startValue must
                    // not be zero.
                    setProgress((bean.nowUserReach * 100 / bean.startValue).toInt())
                    text = mContext.getString(R.string.rule_reach_progress, bean.nowUserReachFormat, bean.startValueFormat, bean.nowUserReachUnit)
                }
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_desc_scope_tv).text = scope
            // Fills the top progress bar; the progressState branch below can overwrite it, for
            // example with 0 while downloading.
            itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).progress = 100
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_desc_refresh_tv).click {
                refreshListener?.onRefresh()
            }
            itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_desc_refresh_iv).click {
                refreshListener?.onRefresh()
            }
        } else {
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).visible()
            itemView.findViewById<RelativeLayout>(R.id.item_cpl_task_type_play_explain_look_more_layout1).visible()
            // Reset to two lines with the view-more label and arrow on every bind, so a recycled
            // row does not stay expanded.
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).setMaxLines(2)
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).text = description
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more1).text = "查看更多"
            itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow1).setImageResource(R.drawable.ic_rule_adapter_13)
            // Toggles the explanation between two lines and full length
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).click {
                // clickEnabled is shared with other rows and with setClickEnabled, so whether this
                // tap expands depends on the last toggle anywhere. Expanding changes only the line
                // limit; collapsing also restores the label and arrow.
                if (clickEnabled) {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).setMaxLines(Int.MAX_VALUE)
                } else {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).setMaxLines(2)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more1).text = "查看更多"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow1).setImageResource(R.drawable.ic_rule_adapter_13)
                }
                clickEnabled = !clickEnabled
            }
            itemView.findViewById<CustomTextProgressBar>(R.id.item_cpl_task_try_play_current_rule_desc_progress_bar)
                .gone()
            itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_desc_refresh_iv).gone()
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_desc_refresh_tv).gone()
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_desc_scope_tv).gone()
            itemView.findViewById<RelativeLayout>(R.id.item_cpl_task_try_play_current_rule_refresh_layout)
                .visible()
            // Built from gameName when the row binds; a later setGameName needs a rebind to show.
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_game_name_tv).text = "您尚未注册《$gameName》"
            // underline and highlight both target the userId part, and highlight works on
            // underline's result, so that part gets both effects.
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_user_id_tv)
                .text = underline("疯狂赏金ID：$userId", userId)
                .highLight(userId, Color.parseColor("#0098ff"))
            itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_user_id_tv).click {
                // Tapping the ID line calls taskActionListener.
                taskActionListener?.onAction()
            }
        }
        // Re-download controls, drawable, text color and shadow are reset before the state switch.
        // Only state 1 then shows the re-download controls, and only synced states 2 and 3 keep
        // the highlighted look.
        itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_re_download_tv).gone()
        itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_re_download_iv).gone()
        itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).progressDrawable = itemView.resources.getDrawable(R.drawable.ic_rule_adapter_11)
        itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).setTextColor(-1)
        itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_progress_shadow_iv).setBackgroundResource(R.drawable.ic_rule_adapter_1)
        // -3 shows the start label, 0 a download label, 3 and 2 a play or register label, and 1 an
        // install label with re-download controls; any other value, including the initial -100,
        // shows the register label.
        when (progressState) {
            -3 -> {
                itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "开始试玩游戏"
            }

            0 -> {
                // This bind always writes zero percent; the label is only set when the row binds.
                if (downloading) {
                    itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).progress = 0
                    itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "下载中0%"
                } else {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "继续下载"
                }
            }

            // States 3 and 2 are handled the same way: synced rows get the highlighted drawable,
            // the second shadow and the #A9620A text color, and unsynced rows get the register
            // label.
            3 -> {
                itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).progress = 100
                if (bean.isSynced == 1) {
                    itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).progressDrawable = itemView.resources.getDrawable(R.drawable.ic_rule_adapter_12)
                    itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_progress_shadow_iv).setBackgroundResource(R.drawable.ic_rule_adapter_2)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).setTextColor(Color.parseColor("#A9620A"))
                    itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "去试玩游戏 赚赏金"
                } else {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "去注册游戏"
                }
            }

            2 -> {
                itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).progress = 100
                if (bean.isSynced == 1) {
                    itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).progressDrawable = itemView.resources.getDrawable(R.drawable.ic_rule_adapter_12)
                    itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_progress_shadow_iv).setBackgroundResource(R.drawable.ic_rule_adapter_2)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).setTextColor(Color.parseColor("#A9620A"))
                    itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "去试玩游戏 赚赏金"
                } else {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "去注册游戏"
                }
            }

            1 -> {
                itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).progress = 100
                itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "去安装游戏"
                // Only this state shows the re-download controls; the reset above hides them
                // otherwise.
                itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_re_download_tv).visible()
                itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_re_download_iv).visible()
            }

            else -> {
                itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_progress_tv).text = "去注册游戏"
            }
        }
        // These listeners are set again on every bind, and each passes the tap to the host
        // listener field as read at tap time.
        itemView.findViewById<ImageView>(R.id.item_cpl_task_try_play_current_rule_re_download_iv).click {
            downloadListener?.onDownload()
        }
        itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_re_download_tv).click {
            downloadListener?.onDownload()
        }
        // This text asks for a sync through syncListener, while the desc refresh controls above
        // call refreshListener.
        itemView.findViewById<TextView>(R.id.item_cpl_task_try_play_current_rule_refresh_tv).click {
            syncListener?.onSync()
        }
        // The tap sends progressState as read at tap time, which can differ from the label if
        // setProgressState ran without a rebind.
        itemView.findViewById<ProgressBar>(R.id.item_cpl_task_try_play_current_rule_progress_bar).click {
            buttonClickListener?.onButtonClick(progressState)
        }
    }

    /**
     * Fills a plain try-play row the way bindRechargeHolder fills a recharge row, but with a
     * numbered position label, the plus sign from string resources and the bean's own reward unit.
     */
    fun bindTryPlayHolder(holder: TryPlayHolder) {
        val itemView = holder.itemView
        val bean = mList[holder.adapterPosition]
        // rule_position is formatted with the row number counted from 1.
        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_position_tv).text = mContext.getString(R.string.rule_position, holder.adapterPosition + 1)
        itemView.findViewById<SpecialNumberTextView>(R.id.item_activity_cpl_task_try_play_rule_reward_tv).apply {
            setLeftText(mContext.getString(R.string.add))
            setCenterText(bean.rewardMoney)
            setRightText(bean.rewardMoneyUnit)
            setLeftTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_2))
            setCenterTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_2))
            setRightTextColor(mContext.resources.getColor(R.color.color_card_list_adapter_2))
        }
        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_content_tv).text = bean.markedWords
        itemView.findViewById<CustomTextProgressBar>(R.id.item_activity_cpl_task_try_play_rule_progress).gone()
        itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_refresh_tv).gone()
        // Same extra-line rule as the recharge row: cardDesc with its highlight entries first,
        // then tip, otherwise hidden.
        if ("" != bean.cardDesc) {
            itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_extra_tv).visible()
            itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_extra_tv).text = bean.cardDescHighlight.fold<String, CharSequence>(bean.cardDesc) { text, target -> changeSize(text, target, 12) }
            itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_extra_tv).setTextColor(Color.parseColor("#ff4924"))
        } else if ("" != bean.tip) {
            itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_extra_tv).visible()
            itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_extra_tv).text = bean.tip
            itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_extra_tv).setTextColor(Color.parseColor("#fd795e"))
        } else {
            itemView.findViewById<TextView>(R.id.item_activity_cpl_task_try_play_rule_extra_tv).gone()
        }
        // Reads isSynced from the list again, from the same bean held in bean; 0 means unsynced,
        // and any other value takes the synced path.
        if (mList[holder.adapterPosition].isSynced == 0) {
            bindTryPlayRuleUnsynced(holder.itemView, bean)
        } else {
            // The number counted from 1 is passed only for the status 2 log line.
            bindTryPlayRuleSynced(holder.itemView, bean, holder.adapterPosition + 1)
        }
        itemView.click {
            itemClickListener?.onItemClick(bean)
        }
    }

    /**
     * Binds the current recharge rule row: reward display, synced progress or the unsynced
     * registration prompt with the expandable explanation, then the big progress button chosen by
     * progressState, and finally the click wiring.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindRechargeCurrentHolder(holder: RechargeCurrentHolder) {
        val itemView = holder.itemView
        val bean = mList[holder.adapterPosition]
        dimension = bean.dimension
        itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_content_tv).text = bean.markedWords
        if (bean.rewardMoneyInfo.haveExtReward) {
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_cpl_task_recharge_current_rule_multi_reward_rv).visible()
            // Invisible keeps the single reward's layout space while the list shows, whereas the
            // try-play current row removes it with gone.
            itemView.findViewById<SpecialNumberTextView>(R.id.item_cpl_task_recharge_current_rule_single_reward_tv).invisible()
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_cpl_task_recharge_current_rule_multi_reward_rv)
                .layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_cpl_task_recharge_current_rule_multi_reward_rv)
                .adapter = CplRuleRewardAdapter(mContext, bean.rewardMoneyInfo.extRewardList)
        } else {
            itemView.findViewById<SpecialNumberTextView>(R.id.item_cpl_task_recharge_current_rule_single_reward_tv).visible()
            itemView.findViewById<NoTouchRecyclerView>(R.id.item_cpl_task_recharge_current_rule_multi_reward_rv).gone()
            itemView.findViewById<SpecialNumberTextView>(R.id.item_cpl_task_recharge_current_rule_single_reward_tv).apply {
                setLeftText("+")
                setCenterText(bean.rewardMoneyInfo.baseReward)
                setRightText("元补贴")
            }
        }
        // Synced rows hide the registration prompt and re-download controls and show progress and
        // refresh; the unsynced branch does the reverse and adds the explanation.
        if (bean.isSynced == 1) {
            itemView.findViewById<RelativeLayout>(R.id.item_cpl_task_recharge_current_rule_refresh_layout).gone()
            itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_re_download_tv).gone()
            itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_re_download_iv).gone()
            itemView.findViewById<CustomTextProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress).visible()
            itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_refresh_iv).visible()
            itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_refresh_tv).visible()
            itemView.findViewById<CustomTextProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress)
                .apply {
                    // Same percentage as the other rows: 50 reached of 200 gives 25; startValue
                    // must not be zero.
                    setProgress((bean.nowUserReach * 100 / bean.startValue).toInt())
                    text = mContext.getString(R.string.rule_reach_progress, bean.nowUserReachFormat, bean.startValueFormat, bean.nowUserReachUnit)
                }
            itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_refresh_tv).click {
                refreshListener?.onRefresh()
            }
            itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_refresh_iv).click {
                refreshListener?.onRefresh()
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.item_cpl_task_recharge_current_rule_refresh_layout).visible()
            // Built from gameName when the row binds; the ID line below gets underline and
            // highlight on the userId part, and tapping it calls taskActionListener.
            itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_game_name_tv).text = "您尚未注册《$gameName》"
            itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_user_id_tv)
                .text = underline("疯狂赏金ID：$userId", userId)
                .highLight(userId, Color.parseColor("#0098ff"))
            itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_user_id_tv).click {
                taskActionListener?.onAction()
            }
            // Re-download controls are hidden in both sync branches; only progressState 1 below
            // shows them again.
            itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_re_download_tv).gone()
            itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_re_download_iv).gone()
            itemView.findViewById<CustomTextProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress).gone()
            itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_refresh_iv).gone()
            itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_refresh_tv).gone()
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).visible()
            itemView.findViewById<RelativeLayout>(R.id.item_cpl_task_type_play_explain_look_more_layout).visible()
            // Reset to two lines with the view-more label and arrow on every bind, so a recycled
            // row does not stay expanded.
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).setMaxLines(2)
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).text = description
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more).text = "查看更多"
            itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow).setImageResource(R.drawable.ic_rule_adapter_13)
            // Toggles the explanation between two lines and full length
            itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).click {
                // The flag is shared with the try-play current row and setClickEnabled. Expanding
                // changes only the line limit; collapsing also restores the label and arrow.
                if (clickEnabled) {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).setMaxLines(Int.MAX_VALUE)
                } else {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).setMaxLines(2)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more).text = "查看更多"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow).setImageResource(R.drawable.ic_rule_adapter_13)
                }
                clickEnabled = !clickEnabled
            }
        }
        val progressTv = itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv)
        // Reset drawable, shadow and text color first so only synced states 2 and 3 end up with
        // the highlighted look.
        itemView.findViewById<ProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress_bar).progressDrawable = itemView.resources.getDrawable(R.drawable.ic_rule_adapter_11)
        progressTv.setTextColor(-1)
        itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_progress_shadow_iv).setBackgroundResource(R.drawable.ic_rule_adapter_1)
        // Same state table as the try-play row, except that 2 and 3 use the recharge action text,
        // and any unlisted progressState, including -100, leaves the label text as it was.
        when (progressState) {
            -3 -> {
                itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).text = "开始试玩游戏"
            }

            0 -> {
                if (downloading) {
                    itemView.findViewById<ProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress_bar).progress = 0
                    itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).text = "下载中0%"
                } else {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).text = "继续下载"
                }
            }

            3 -> {
                itemView.findViewById<ProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress_bar).progress = 100
                if (bean.isSynced == 1) {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).text = "去充值，赚补贴"
                    itemView.findViewById<ProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress_bar).progressDrawable = itemView.resources.getDrawable(R.drawable.ic_rule_adapter_12)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).setTextColor(Color.parseColor("#A9620A"))
                    itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_progress_shadow_iv).setBackgroundResource(R.drawable.ic_rule_adapter_2)
                } else {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).text = "去注册游戏"
                }
            }

            2 -> {
                itemView.findViewById<ProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress_bar).progress = 100
                if (bean.isSynced == 1) {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).text = "去充值，赚补贴"
                    itemView.findViewById<ProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress_bar).progressDrawable = itemView.resources.getDrawable(R.drawable.ic_rule_adapter_12)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).setTextColor(Color.parseColor("#A9620A"))
                    itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_progress_shadow_iv).setBackgroundResource(R.drawable.ic_rule_adapter_2)
                } else {
                    itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).text = "去注册游戏"
                }
            }

            1 -> {
                // Only this state shows the re-download controls, which both sync branches above
                // hide.
                itemView.findViewById<ProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress_bar).progress = 100
                itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_progress_tv).text = "去安装游戏"
                itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_re_download_tv).visible()
                itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_re_download_iv).visible()
            }

            else -> {}
        }
        itemView.findViewById<ImageView>(R.id.item_cpl_task_recharge_current_rule_re_download_iv).click {
            downloadListener?.onDownload()
        }
        itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_re_download_tv).click {
            downloadListener?.onDownload()
        }
        // This row's sync action sits on its own sync text, while its refresh controls above call
        // refreshListener.
        itemView.findViewById<TextView>(R.id.item_cpl_task_recharge_current_rule_sync_tv).click {
            syncListener?.onSync()
        }
        // Sends progressState as read at tap time, the same as in the try-play current row.
        itemView.findViewById<ProgressBar>(R.id.item_cpl_task_recharge_current_rule_progress_bar).click {
            buttonClickListener?.onButtonClick(progressState)
        }
    }

    /**
     * Counts every bean, including collapsed rows, which stay in the list at zero size.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * 任务
     */
    class RuleItemClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter, private val rule: CPLTaskDetailBean.TaskList.RuleBean) : View.OnClickListener {

        /**
         * Drops a tap unless more than interval milliseconds have passed since the time last
         * recorded for view with setLastClickTime; a Checkable view always passes. With interval
         * 500 and a recorded 1000, a tap at 1400 is dropped and one at 1600 goes through and
         * records 1600. Timing uses the constructor's view, not v.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                // Reports the rule given to the constructor, not one read from the list at tap
                // time.
                adapter.itemClickListener?.onItemClick(rule)
            }
        }
    }

    /**
     * Debounces a row tap in the same way as RuleItemClickListener and reports its rule to the
     * adapter's itemClickListener.
     */
    class RuleItemAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter, private val rule: CPLTaskDetailBean.TaskList.RuleBean) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                adapter.itemClickListener?.onItemClick(rule)
            }
        }
    }

    /**
     * 点击进度按钮
     */
    class ProgressButtonClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        /**
         * After the same interval check, reports the adapter's progressState as read at tap time
         * to buttonClickListener.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)
                // view must be a ProgressBar, or this cast throws ClassCastException before the
                // listener is reached.
                val pb = view as ProgressBar
                adapter.buttonClickListener?.onButtonClick(adapter.progressState)
            }

        }
    }

    /**
     * Same interval check and progressState report as ProgressButtonClickListener; view must be a
     * ProgressBar.
     */
    class ProgressButtonAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)
                val pb = view as ProgressBar
                adapter.buttonClickListener?.onButtonClick(adapter.progressState)
            }

        }
    }

    /**
     * 刷新按钮点击
     */
    class TextRefreshClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        /**
         * After the interval check, calls refreshListener; view must be a TextView because of the
         * cast.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    /**
     * Same as TextRefreshClickListener, but view must be an ImageView.
     */
    class ImageRefreshClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val iv = view as ImageView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    /**
     * Same interval check and refreshListener call as TextRefreshClickListener; view must be a
     * TextView.
     */
    class TextRefreshAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    /**
     * Same interval check and refreshListener call as TextRefreshClickListener; view must be a
     * TextView.
     */
    class TextRefreshBClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    /**
     * Same as ImageRefreshClickListener: interval check, then refreshListener; view must be an
     * ImageView.
     */
    class ImageRefreshBClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val iv = view as ImageView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    /**
     * Same interval check and refreshListener call as TextRefreshClickListener; view must be a
     * TextView.
     */
    class TextRefreshCClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.refreshListener?.onRefresh()
            }

        }
    }

    /**
     * 回调按钮点击
     */
    class TextCallbackClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        /**
         * After the interval check, calls taskActionListener; view must be a TextView.
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.taskActionListener?.onAction()
            }

        }
    }

    /**
     * After the interval check, calls downloadListener; view must be an ImageView.
     */
    class ImageCallbackClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val iv = view as ImageView
                adapter.downloadListener?.onDownload()
            }

        }
    }

    /**
     * After the interval check, calls downloadListener; view must be a TextView.
     */
    class TextCallbackAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.downloadListener?.onDownload()
            }

        }
    }

    /**
     * After the interval check, calls syncListener; view must be a TextView.
     */
    class TextCallbackBClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.syncListener?.onSync()
            }

        }
    }

    /**
     * After the interval check, calls taskActionListener; view must be a TextView.
     */
    class TextCallbackCClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.taskActionListener?.onAction()
            }

        }
    }

    /**
     * After the interval check, calls downloadListener; view must be an ImageView.
     */
    class ImageCallbackBClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val iv = view as ImageView
                adapter.downloadListener?.onDownload()
            }

        }
    }

    /**
     * After the interval check, calls downloadListener; view must be a TextView.
     */
    class TextCallbackDClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.downloadListener?.onDownload()
            }

        }
    }

    /**
     * After the interval check, calls syncListener; view must be a TextView.
     */
    class TextCallbackEClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                adapter.syncListener?.onSync()
            }

        }
    }

    /**
     * Debounced toggle for the recharge current row's explanation. It looks up that layout's views
     * in itemView and flips the adapter's shared clickEnabled, so it also affects the inline
     * toggles.
     */
    class ExplainToggleClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter, private val itemView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                // When the flag is true it becomes false and the text expands with the collapse
                // label and second arrow; when false it becomes true and the text returns to two
                // lines with the view-more label and first arrow.
                if (adapter.clickEnabled) {
                    adapter.clickEnabled = false
                    // Expanding caps the text at 20 lines, while the inline toggles in the bind
                    // methods lift the limit to Int.MAX_VALUE.
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).maxLines = 20
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more).text = "点击收起"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow).setImageResource(R.drawable.ic_rule_adapter_14)
                } else {
                    adapter.clickEnabled = true
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more).text = "查看更多"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow).setImageResource(R.drawable.ic_rule_adapter_13)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain).maxLines = 2
                }
            }

        }
    }

    /**
     * Same toggle as ExplainToggleClickListener for the try-play current row, whose views use the
     * ids ending in 1.
     */
    class ExplainToggleAltClickListener(private val view: View, private val interval: Long, private val adapter: RuleAdapter, private val itemView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > interval || view is Checkable) {
                setLastClickTime(view, currentTime)

                val tv = view as TextView
                if (adapter.clickEnabled) {
                    adapter.clickEnabled = false
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).maxLines = 20
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more1).text = "点击收起"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow1).setImageResource(R.drawable.ic_rule_adapter_14)
                } else {
                    adapter.clickEnabled = true
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain_look_more1).text = "查看更多"
                    itemView.findViewById<ImageView>(R.id.iv_cpl_task_look_more_arrow1).setImageResource(R.drawable.ic_rule_adapter_13)
                    itemView.findViewById<TextView>(R.id.item_cpl_task_type_play_explain1).maxLines = 2
                }
            }

        }


    }

    /**
     * The holders keep no view references, so every bind looks up views with findViewById on
     * itemView.
     */
    class TryPlayHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class RechargeHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class TryPlayCurrentHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class RechargeCurrentHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Called from refresh controls in synced rows and by the refresh listener classes.
     */
    interface OnRefreshListener {
        fun onRefresh()
    }

    interface OnButtonClickListener {
        /**
         * Every caller in this adapter passes progressState here, not a list position.
         */
        fun onButtonClick(position: Int)
    }

    interface OnDownloadListener {
        /**
         * Called from the re-download controls shown for progressState 1 and by the download
         * callback classes.
         */
        fun onDownload()
    }

    interface OnSyncListener {
        /**
         * Called from the sync text of each current row.
         */
        fun onSync()
    }

    interface OnTaskActionListener {
        /**
         * Called when the ID line of an unsynced current row is tapped.
         */
        fun onAction()
    }
}
