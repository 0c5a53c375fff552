/*
 * Binds each packet entry into an item_novice_red_packet row, showing an open layout when status
 * is above 1 and a closed layout otherwise, and sizing the reward amount by row position and text
 * length. BaseFooterAdapter calls bindItem once per item. Row views are recycled, so each branch
 * sets backgrounds, group visibility and margins itself rather than relying on layout defaults.
 * Taps are throttled to one every 800 ms, and the bound entry is posted on the LiveEventBus key
 * new_user_single_packet_click, where any observer of that key receives the item object.
 */
package app.home.reward

import android.content.Context
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFooterAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.HomeDetailResponseBean
import com.xz.fksj.utils.getDp
import com.xz.fksj.widget.SpecialNumberTextView

/**
 * <pre>
 *     desc  : 新手红包
 * </pre>
 */
 class NoviceRedPacketAdapter(
    mContext: Context,
    list: List<HomeDetailResponseBean.HomeModel.PacketList>
) : BaseFooterAdapter<HomeDetailResponseBean.HomeModel.PacketList>(
    mContext,
    list,
    R.layout.item_novice_red_packet,
    false
) {

    override fun bindItem(
        itemData: HomeDetailResponseBean.HomeModel.PacketList,
        holder: RecyclerView.ViewHolder
    ) {
        holder.itemView.run {
            findViewById<TextView>(R.id.item_novice_list_des).text = itemData.name
            // The top image shows only for status 2 or 3, whichever branch below runs.
            findViewById<ImageView>(R.id.item_novice_benefits_up_iv).visibleOrGone(itemData.status in 2..3)
            if (itemData.status > 1){
                findViewById<ConstraintLayout>(R.id.item_novice_list_container).setBackgroundResource(R.drawable.ic_novice_red_packet_adapter_2)
                findViewById<Group>(R.id.item_novice_open_group).visible()
                findViewById<Group>(R.id.item_novice_off_group).gone()
                findViewById<TextView>(R.id.item_novice_reward_count).text = itemData.subtitle
                // These params are changed in place below, and every path through the open branch
                // sets topMargin, so a recycled row never keeps another item's margin.
                val ll =  findViewById<LinearLayout>(R.id.item_ll_novice_container).layoutParams as ConstraintLayout.LayoutParams
                // Only the row at adapter position 1 with status 2 or 3 shows the rate with a
                // percent sign; every other open row shows a money amount.
                if (holder.adapterPosition ==1 && itemData.status in 2..3){
                    findViewById<ImageView>(R.id.item_iv_arrow).visible()
                    findViewById<SpecialNumberTextView>(R.id.item_novice_reward_tv).run {
                        setCenterText(itemData.incrRateDesc)
                        setRightText("%")
                    }
                    ll.topMargin = getDp(25)
                }else{
                    findViewById<ImageView>(R.id.item_iv_arrow).gone()
                    // Long amounts get a smaller font and a larger top margin. For example,
                    // "100.00" (6 characters) gets 18f text and 29dp, while "88.8" (4 characters)
                    // gets 24f text and 25dp.
                    if (itemData.money.length>5){
                        findViewById<SpecialNumberTextView>(R.id.item_novice_reward_tv).run {
                            setCenterText(itemData.money)
                            setRightText("元")
                            boldRightText()
                            setCenterTextSize(18f)
                            setRightTextSize(10f)
                            setCenterTextMarginBottom(2)
                        }
                        ll.topMargin = getDp(29)
                    }else{
                        findViewById<SpecialNumberTextView>(R.id.item_novice_reward_tv).run {
                            setCenterText(itemData.money)
                            setRightText("元")
                            boldRightText()
                            setCenterTextSize(24f)
                            setCenterTextMarginBottom(3)
                        }
                        ll.topMargin = getDp(25)
                    }
                }
                // Status 4 replaces the title with a fixed label and a background. Other open
                // statuses clear the background with 0, so a background left from a recycled
                // status-4 row does not remain.
                if (itemData.status == 4){
                    findViewById<TextView>(R.id.item_novice_received).setBackgroundResource(R.drawable.ic_cpa_packet_adapter_3)
                    findViewById<TextView>(R.id.item_novice_received).text = "已领取"

                }else{
                    findViewById<TextView>(R.id.item_novice_received).setBackgroundResource(0)
                    findViewById<TextView>(R.id.item_novice_received).text = itemData.title
                }
            } else{
                findViewById<TextView>(R.id.item_novice_received).gone()
                findViewById<ConstraintLayout>(R.id.item_novice_list_container).setBackgroundResource(R.drawable.ic_novice_red_packet_adapter_1)
                findViewById<Group>(R.id.item_novice_open_group).gone()
                findViewById<Group>(R.id.item_novice_off_group).visible()
                findViewById<TextView>(R.id.item_novice_list_name).text = itemData.title
                // Statuses 0 and 1 each set their own icon. Any other value at or below 1 keeps
                // whatever icon the recycled view already had.
                if (itemData.status == 1){
                    findViewById<ImageView>(R.id.item_novice_off_iv).setImageResource(R.drawable.ic_novice_red_packet_adapter_3)
                }else if (itemData.status == 0){
                    findViewById<ImageView>(R.id.item_novice_off_iv).setImageResource(R.drawable.ic_novice_red_packet_adapter_4)
                }
            }
            setOnClickListener {
                val currentClickTime = System.currentTimeMillis()
                // A tap is dropped if fewer than 800 ms have passed since the time stored by
                // setLastClickTime. If the row view implements Checkable, every tap posts.
                if (currentClickTime - getLastClickTime() > 800 || this is Checkable) {
                    setLastClickTime(currentClickTime)
                    LiveEventBus.get<Any>("new_user_single_packet_click").post(itemData)
                }
            }
        }
    }
}
