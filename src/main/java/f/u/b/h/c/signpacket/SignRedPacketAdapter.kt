/*
 * Binds sign-in packet entries into item_sign_red_packet grid cells, setting each cell's margins
 * by adapter position and then switching its icon, colors and visibility by the entry's status and
 * day. Margin changes are written back through the item view's GridLayoutManager params, so the
 * host RecyclerView must use a GridLayoutManager. A tap, throttled to one every 800 ms, passes the
 * entry and its current adapter position to the base class listener.
 */
package f.u.b.h.c.signpacket

import android.content.Context
import android.graphics.Color
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFooterAdapter
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R
import com.xz.fksj.bean.response.RespSignRedPacketData
import com.xz.fksj.utils.getDp
import com.xz.fksj.widget.SpecialNumberTextView

/**
 * <pre>
 *     desc  : 签到页面领取的红包adapter
 * </pre>
 */
 class SignRedPacketAdapter(context: Context, private val dataList: MutableList<RespSignRedPacketData.Sin>)
    :
    BaseFooterAdapter<RespSignRedPacketData.Sin>(context, dataList, R.layout.item_sign_red_packet, false) {

    override fun bindItem(itemData: RespSignRedPacketData.Sin, holder: RecyclerView.ViewHolder) {
        holder.itemView.run {
            // This cast throws unless the RecyclerView's layout manager is a GridLayoutManager.
            val lp = (layoutParams as GridLayoutManager.LayoutParams)
            // Branches are checked in order, so if the last index is 4 or 5, that cell gets the
            // position-4 or position-5 margins instead of the 53dp end margin. Position 4 and the
            // last index set only one side, so the other side keeps its existing value.
            when (holder.adapterPosition) {
                4 -> lp.marginStart = getDp(51)
                5 -> {
                    lp.marginEnd = 0
                    lp.marginStart = getDp(25)
                }
                (dataList.size - 1) -> lp.marginEnd = getDp(53)   //最后一个end提升一点
                else -> {
                    lp.marginEnd = getDp(7)
                    lp.marginStart = getDp(7)
                }
            }
            // Cells from the fifth one (position 4) onward get a 20dp top gap; the first four get
            // none.
            lp.topMargin = if (holder.adapterPosition > 3) getDp(20) else 0
            layoutParams = lp
            findViewById<TextView>(R.id.item_tv_position).text = itemData.title
            findViewById<TextView>(R.id.item_tv_desc).text = itemData.subTitle
            findViewById<SpecialNumberTextView>(R.id.item_tv_tip_reward).run {
                setCenterText(itemData.money)
                setRightText("元")
                boldRightText()
            }
            // The amount is set for every entry but is shown only when day is 7.
            findViewById<SpecialNumberTextView>(R.id.item_tv_tip_reward).visibleOrGone(itemData.day == 7)
            // Statuses 0 to 2 share one look. Status 3 hides the description and shows the receive
            // text. Status 4 greys both texts and shows the complete mark. Any other status leaves
            // the recycled cell's previous state.
            when (itemData.status) {
                0, 1,2 -> {
                    findViewById<TextView>(R.id.item_tv_desc).visible()
                    findViewById<TextView>(R.id.item_tv_receive).gone()
                    findViewById<ImageView>(R.id.item_iv_complete).gone()
                    findViewById<TextView>(R.id.item_tv_position).setTextColor(Color.parseColor("#FF6C93"))
                    findViewById<TextView>(R.id.item_tv_desc).setTextColor(Color.parseColor("#9D3801"))
                    if (itemData.day!=7){
                        findViewById<ImageView>(R.id.item_iv_bag).setImageResource(R.drawable.ic_sign_red_packet_adapter_1)
                    }else{
                        findViewById<ImageView>(R.id.item_iv_bag).setImageResource(R.drawable.ic_sign_red_packet_adapter_2)
                    }
                }
                // The description color is not set here because the description is hidden in this
                // state.
                3 -> {
                    findViewById<TextView>(R.id.item_tv_desc).gone()
                    findViewById<TextView>(R.id.item_tv_receive).visible()
                    findViewById<ImageView>(R.id.item_iv_complete).gone()
                    findViewById<TextView>(R.id.item_tv_position).setTextColor(Color.parseColor("#FF6C93"))
                    if (itemData.day != 7) {
                        findViewById<ImageView>(R.id.item_iv_bag).setImageResource(R.drawable.ic_sign_red_packet_adapter_1)
                    } else {
                        findViewById<ImageView>(R.id.item_iv_bag).setImageResource(R.drawable.ic_sign_red_packet_adapter_2)
                    }
                }
                4 -> {
                    findViewById<TextView>(R.id.item_tv_desc).visible()
                    findViewById<TextView>(R.id.item_tv_receive).gone()
                    findViewById<ImageView>(R.id.item_iv_complete).visible()
                    findViewById<TextView>(R.id.item_tv_desc).setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id.item_tv_position).setTextColor(Color.parseColor("#999999"))
                    findViewById<ImageView>(R.id.item_iv_bag).setImageResource(R.drawable.ic_sign_red_packet_adapter_3)
                }
            }
            setOnClickListener {
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - getLastClickTime() > 800 || this is Checkable) {
                    setLastClickTime(currentClickTime)
                    // 进行内容转发
                    listener?.onItemClick(itemData, holder.adapterPosition)
                }
            }
        }
    }
}
