/*
 * Binds one extra-reward entry per row. The amount goes into a three-part number text with a fixed
 * suffix on the right, the entry's type picks one of four images, and a plus icon between entries
 * is hidden on the last row. The size of the whole list picks one of two styles: three or more
 * entries get smaller text and tighter margins, and fewer entries get a roomier style. Every row
 * of one list therefore shares the same sizes.
 */
package app.ui.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CPLTaskDetailBean.TaskList.ExtRewardBean
import com.xz.fksj.utils.dp
import com.xz.fksj.widget.SpecialNumberTextView
import app.base.BaseFooterAdapter

/**
 * Keeps its own reference to the list so bindItem can compare a row's position with the list size;
 * the parent adapter receives the same list along with the row layout.
 */
class CplRuleRewardAdapter(
    mContext: Context,
    private val mList: MutableList<ExtRewardBean>
) : BaseFooterAdapter<ExtRewardBean>(mContext, mList, R.layout.item_cpl_rule_reward, false) {
    /**
     * The styling depends on the size of the whole list, not only on this entry, so rows bound
     * before the list grew or shrank keep their old sizes until they are bound again.
     */
    override fun bindItem(itemData: ExtRewardBean, holder: RecyclerView.ViewHolder) {
        holder.itemView.apply {
            // views of the item layout
            val item_cpl_task_current_rule_reward_tv =
                findViewById<SpecialNumberTextView>(R.id.item_cpl_task_current_rule_reward_tv)
            val item_cpl_task_current_rule_reward_type_iv =
                findViewById<ImageView>(R.id.item_cpl_task_current_rule_reward_type_iv)
            val item_cpl_task_current_rule_reward_add_iv =
                findViewById<ImageView>(R.id.item_cpl_task_current_rule_reward_add_iv)
            item_cpl_task_current_rule_reward_tv.setCenterText(itemData.money)
            item_cpl_task_current_rule_reward_tv.setRightText("元")
            // Types 0 to 3 each set their own drawable; any other type value leaves the image's
            // background as it already was.
            when (itemData.type) {
                0 -> item_cpl_task_current_rule_reward_type_iv
                    .setBackgroundResource(R.drawable.ic_cpl_rule_reward_adapter_1)

                1 -> item_cpl_task_current_rule_reward_type_iv
                    .setBackgroundResource(R.drawable.ic_cpl_rule_reward_adapter_2)

                2 -> item_cpl_task_current_rule_reward_type_iv
                    .setBackgroundResource(R.drawable.ic_cpl_rule_reward_adapter_3)

                3 -> item_cpl_task_current_rule_reward_type_iv
                    .setBackgroundResource(R.drawable.ic_cpl_rule_reward_adapter_4)

                else -> {

                }
            }
            // The plus icon joins one entry to the next, so it shows on every row but the last;
            // with 3 entries, positions 0 and 1 show it and position 2 hides it.
            if (holder.adapterPosition == mList.size - 1) {
                item_cpl_task_current_rule_reward_add_iv.gone()
            } else {
                item_cpl_task_current_rule_reward_add_iv.visible()
            }
            // Three or more entries switch to a smaller style so they fit side by side; for
            // example, 3 entries get a centre text size of 20 and a 6 dp start margin, while 2
            // entries get 24 and 3 dp.
            if (mList.size >= 3) {
                item_cpl_task_current_rule_reward_tv.setLeftTextSize(12f)
                item_cpl_task_current_rule_reward_tv.setCenterTextSize(20f)
                item_cpl_task_current_rule_reward_tv.setRightTextSize(12f)
                // The cast needs the text's parent in the row layout to be a ConstraintLayout, and
                // assigning the params back makes the view lay itself out again with the new
                // margins.
                val layoutParams =
                    item_cpl_task_current_rule_reward_tv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = 14.dp
                layoutParams.marginStart = 6.dp
                item_cpl_task_current_rule_reward_tv.layoutParams = layoutParams

                val addIcoLp =
                    item_cpl_task_current_rule_reward_add_iv.layoutParams as ConstraintLayout.LayoutParams
                addIcoLp.marginStart = 6.dp
                addIcoLp.marginEnd = 3.dp
                item_cpl_task_current_rule_reward_add_iv.layoutParams = addIcoLp
            } else {
                // Both branches set the same three sizes and the same four margins, so a reused
                // row is fully restyled whichever branch it last took.
                item_cpl_task_current_rule_reward_tv.setLeftTextSize(14f)
                item_cpl_task_current_rule_reward_tv.setCenterTextSize(24f)
                item_cpl_task_current_rule_reward_tv.setRightTextSize(14f)
                val layoutParams =
                    item_cpl_task_current_rule_reward_tv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topMargin = 11.dp
                layoutParams.marginStart = 3.dp
                item_cpl_task_current_rule_reward_tv.layoutParams = layoutParams

                val addIcoLp =
                    item_cpl_task_current_rule_reward_add_iv.layoutParams as ConstraintLayout.LayoutParams
                addIcoLp.marginStart = 8.dp
                addIcoLp.marginEnd = 5.dp
                item_cpl_task_current_rule_reward_add_iv.layoutParams = addIcoLp
            }
        }
    }
}
