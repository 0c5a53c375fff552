/*
 * Binds a fixed list of try-play demands into a RecyclerView using two row layouts: rows whose
 * extraType is 2 show a QR code with a save action, and all other rows show a screenshot plus an
 * optional copy block or input block. The constructor collects every non-type-2 demand into an
 * image list that a full-screen viewer pages through. Row heights are measured after layout and
 * cached by position. Calling setExpand stores the target state, enables animation and requests
 * payload rebinds, which animate normal rows and run a MotionLayout transition on QR rows.
 */
package app.ui.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.base.CoreBaseActivity
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.onClickNew
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.bean.utils.ImageDetailDataBean
import com.xz.fksj.ui.activity.task.ImageDetailActivity
import com.xz.fksj.utils.ImageUtils
import com.xz.fksj.utils.copyDataToClipboard
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.loadRoundUrl
import com.xz.fksj.utils.loadUrl

class TryPlayAdapter(
    private val context: CoreBaseActivity,
    private val demands: List<CpaTaskDetailBean.TryplayTask.PlayDemand>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Target state read by expand when choosing start and end heights, and again in the animation
     * callbacks to decide whether to show or hide the screenshot layout.
     */
    private var isExpand = false

    /**
     * Built once in init in demand order; indices differ from adapter positions when a type-2
     * demand comes first, so onClickImage looks images up by URL.
     */
    private val images = arrayListOf<ImageDetailDataBean>()

    /**
     * Collapsed height per position; an entry is written once and never remeasured.
     */
    private val itemHeights = HashMap<Int, Int>()

    private val expandHeights = HashMap<Int, Int>()

    private val baseExpandHeight = getDp(190)

    private val otherHeight = getDp(40)

    /**
     * Stays true until the first setExpand call, so earlier binds only measure heights and never
     * animate.
     */
    private var isAnim = true

    init {
        // Example: demands with extraTypes [0, 2, 1] give two images, for positions 0 and 2, at
        // image indices 0 and 1.
        for(i in demands.indices) {
            if(demands[i].extraType != 2) {
                val bean = ImageDetailDataBean()
                bean.desc = demands[i].desc
                bean.imageUrl = demands[i].img
                images.add(bean)
            }
        }
    }

    private fun measureItemHeightInternal(holder: RecyclerView.ViewHolder, index: Int) {
        if(itemHeights[index] != null) {
            return
        }
        // Posted because the height is only known after the next layout pass, so the first bind of
        // a position leaves both maps empty for it.
        holder.itemView.post {
            itemHeights[index] = holder.itemView.height
            // Types 1 and 3 show an extra info block, so they gain otherHeight; a 300 px type-1
            // row expands to 300 plus getDp(190) plus getDp(40).
            if(demands[index].extraType == 1 || demands[index].extraType == 3) {
                expandHeights[index] = holder.itemView.height + baseExpandHeight + otherHeight
            } else {
                expandHeights[index] = holder.itemView.height + baseExpandHeight
            }
        }
    }

    /**
     * Shows at most one of the two extra layouts, chosen by extraType, and hides both for any
     * other type.
     */
    private fun initInviteInfo(holder: RecyclerView.ViewHolder, index: Int) {
        val item = demands[index]
        when(item.extraType) {
           1 -> {
               holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout).visible()
               holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout).gone()
               holder.itemView.findViewById<TextView>(R.id.item_invite_info_title).text = item.extraTitle
               holder.itemView.findViewById<TextView>(R.id.item_invite_info_content).text = item.extraContent

               // The listener is replaced on every bind, so it always copies the content of the
               // demand currently bound to this row.
               holder.itemView.findViewById<TextView>(R.id.item_invite_info_copy_btn).onClickNew {
                   ToastUtils.showShort("${item.extraTitle}复制成功")
                   copyDataToClipboard(context, item.extraContent)
               }
           }
           3 -> {
               holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout).visible()
               holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout).gone()
               holder.itemView.findViewById<TextView>(R.id.item_order_title_tv).text = "您的${item.extraTitle}"
               holder.itemView.findViewById<EditText>(R.id.item_order_content_et).hint = "请输入您的${item.extraTitle}"
               if(!item.extraContent.isBlank()) {
                   holder.itemView.findViewById<EditText>(R.id.item_order_content_et).setText(item.extraContent)
               }
           }
           else -> {
               holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout).gone()
               holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout).gone()
           }
        }
    }

    /**
     * Does nothing unless the holder is a CpaDetailViewHolder; the row number shown is one-based.
     */
    private fun initCpaDetail(holder: RecyclerView.ViewHolder, index: Int) {
        val item = demands[index]
        if(holder is CpaDetailViewHolder) {
            holder.indexView.text = (index + 1).toString()
            holder.titleView.text = item.desc
            loadUrl(holder.qrCodeView, context, item.img)
            holder.saveButton.text = item.extraTitle

            // Tapping anywhere on the row saves the demand's image to the gallery.
            holder.itemView.onClickNew {
                ImageUtils.INSTANCE.saveBmp2Gallery(context, item.img)
            }
        }
    }

    /**
     * Opens the viewer at the first image whose URL matches; if none matches, it opens at index 0.
     */
    private fun onClickImage(holder: RecyclerView.ViewHolder, url: String) {
        var position = 0
        for(i in images.indices) {
            if(images[i].imageUrl == url) {
                position = i
                break
            }
        }
        ImageDetailActivity.launcher.start(context, images, position, ActivityOptionsCompat.makeSceneTransitionAnimation(
            context,
            holder.itemView.findViewById<ImageView>(R.id.item_screen_shot_image),
            "sharedTag").toBundle())
    }

    override fun getItemCount(): Int {
        return demands.size
    }

    /**
     * Type 2 demands get view type 2; all other types get the default view type from super.
     */
    override fun getItemViewType(position: Int): Int {
        return when(demands[position].extraType) {
            2 -> {
                2
            }
            else -> {
                super.getItemViewType(position)
            }
        }
    }

    private fun expand(holder: RecyclerView.ViewHolder, index: Int) {
        measureItemHeightInternal(holder, index)
        if(isAnim) {
            return
        }

        // When expanding, the animation runs from the collapsed height to the expanded height, and
        // when collapsing it runs the other way; if either height has not been measured yet,
        // nothing animates.
        val startValue = if(isExpand)  itemHeights[holder.adapterPosition] else expandHeights[index]
        val endValue = if(isExpand) expandHeights[index] else itemHeights[holder.adapterPosition]
        if(startValue != null && endValue != null) {
            val animator = ValueAnimator.ofInt(startValue, endValue)
            animator.addUpdateListener {
                val currentHeight = it.animatedValue as Int
                val layoutParams = holder.itemView.layoutParams
                layoutParams.height = currentHeight
                holder.itemView.layoutParams = layoutParams
            }

            // The screenshot layout appears when an expansion starts and disappears only once a
            // collapse ends, so it stays visible while the row shrinks.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if(isExpand) {
                        holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_layout).visible()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if(!isExpand) {
                        holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_layout).gone()
                    }
                }
            })
            // Duration in milliseconds.
            animator.duration = 1000
            animator.start()
        }
    }

    /**
     * 展开
     */
    fun setExpand(expand: Boolean) {
        isExpand = expand
        // Enabling animation here is what lets the following rebinds run expand and the
        // MotionLayout transitions.
        isAnim = false
        for(i in demands.indices) {
            if(demands[i].extraType != 0) {
                // Both branches send the same payload; because the payload overload of
                // onBindViewHolder is not overridden, RecyclerView falls back to the full bind
                // below.
                notifyItemChanged(i, "payload")
            } else {
                notifyItemChanged(i, "payload")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CpaDetailViewHolder) {
            // QR rows follow the expand state through their MotionLayout start and end states
            // rather than through the height animator.
            if(!isAnim) {
                if (isExpand) {
                    holder.motionLayout.transitionToEnd()
                } else {
                    holder.motionLayout.transitionToStart()
                }
            }
            initCpaDetail(holder, position)
        } else {
            holder.itemView.findViewById<TextView>(R.id.item_index).text = (position + 1).toString()
            holder.itemView.findViewById<TextView>(R.id.item_title).text = demands[position].desc
            loadRoundUrl(
                holder.itemView.findViewById(R.id.item_screen_shot_image),
                context,
                demands[position].img,
                5
            )
            // The click handler reads position as captured at bind time.
            holder.itemView.findViewById<ImageView>(R.id.item_screen_shot_image).setOnClickListener {
                onClickImage(holder, demands[position].img)
            }
            // Measures the row on first bind and animates on later binds once animation is
            // enabled.
            expand(holder, position)
            initInviteInfo(holder, position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 2 must match the value returned by getItemViewType.
        return if(viewType == 2) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_cpa_detail_save_qrcode, parent, false)
            CpaDetailViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_try_play_task_normal, parent, false)
            OrderInfoViewHolder(itemView)
        }
    }

    /**
     * Binding code looks views up through itemView directly, so these fields are not read in the
     * code shown here.
     */
    class OrderInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.item_order_title_tv)
        val contentEdit: EditText = itemView.findViewById(R.id.item_order_content_et)
    }

    class CpaDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexView: TextView = itemView.findViewById(R.id.item_index)
        val titleView: TextView = itemView.findViewById(R.id.item_title)
        val qrCodeView: ImageView = itemView.findViewById(R.id.item_qr_code)
        val saveButton: TextView = itemView.findViewById(R.id.item_save_btn)
        val motionLayout: MotionLayout = itemView.findViewById(R.id.item_motion_layout)
    }
}
