/*
 * Binds screenshot-task rules to RecyclerView rows of two kinds. Rules with extraType 2 get a
 * QR-code row that saves its image to the gallery. All other rules get a row with an example
 * image, an optional user-upload slot and invite or order extra info. Each normal row's natural
 * height is measured once after layout and stored beside an expanded height. Setting expanded
 * rebinds every row, so normal rows animate between those two heights and QR rows run their motion
 * transition. Neither runs until setListHeight has set a nonzero averageItemHeight.
 */
package app.ui.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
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
import com.xz.corelibrary.core.utils.lastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R
import com.xz.fksj.bean.response.CpaTaskDetailBean
import com.xz.fksj.bean.utils.ImageDetailDataBean
import com.xz.fksj.ui.activity.task.ImageDetailActivity
import com.xz.fksj.utils.ImageUtils
import com.xz.fksj.utils.boldFont
import com.xz.fksj.utils.copyDataToClipboard
import com.xz.fksj.utils.getDp
import com.xz.fksj.utils.highLight
import com.xz.fksj.utils.loadRoundUrl
import com.xz.fksj.utils.loadUrl
import com.xz.fksj.utils.callback.RecyclerViewItemClickListener
import java.util.ArrayList

/**
 * 截图任务
 */
class CpaScreenshotAdapter(mContext: CoreBaseActivity, mDatas: List<CpaTaskDetailBean.ScreenshotTask.Rule>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: CoreBaseActivity
    val rules: List<CpaTaskDetailBean.ScreenshotTask.Rule>
    /**
     * Filled once in init, in the same order as rules, so an adapter position is also the index
     * the detail screen starts from when paging prev and next.
     */
    val imageDetailList: ArrayList<ImageDetailDataBean> = ArrayList()
    var packageName: String? = null
    /**
     * Set when an upload slot is clicked, so showUploadedImage later loads into that slot's
     * ImageView.
     */
    var currentImageView: ImageView? = null
    var itemClickListener: RecyclerViewItemClickListener? = null
    /**
     * Text made bold and highlighted in wine colour inside every row title.
     */
    val keyword: String = mContext.getString(R.string.cpa_detail_screen_shot_keyword_text)
    /**
     * Natural height per adapter position, recorded by measureItemHeight after the row has laid
     * out.
     */
    val itemHeights = hashMapOf<Int, Int>()
    /**
     * Height per position after expanding: the natural height plus screenshotHeight, plus
     * extraInfoHeight for extraType 1 or 3.
     */
    val expandedItemHeights = hashMapOf<Int, Int>()
    var averageItemHeight = 0// 展开收起需要动画压缩item，需要一个固定平均高度

    val screenshotHeight = getDp(190)
    val extraInfoHeight = getDp(40)

    init {
        context = mContext
        rules = mDatas

        // 保存prev,next之间跳转的ImageDetailBean
        for (element in rules.indices) {
            val bean = ImageDetailDataBean()
            bean.desc = rules[element].screenshotDemand
            bean.imageUrl = rules[element].screenshotFilePath
            imageDetailList.add(bean)
        }
    }

    /**
     * Runs only the first time a position is seen. The read is posted so it happens after layout,
     * when height is real. Until that post runs, both maps lack the position and animateItemHeight
     * skips the animation. Example: a 300 px extraType 1 row stores 300, then 300 +
     * screenshotHeight + extraInfoHeight as its expanded height.
     */
    fun measureItemHeight(holder: RecyclerView.ViewHolder, position: Int) {
        if (itemHeights[position] == null) {
            holder.itemView.post {
                itemHeights[position] = holder.itemView.height
                // 收起之后再展开，需要把额外信息高度加上
                expandedItemHeights[position] = if (rules[position].extraType == 1 || rules[position].extraType == 3) {
                    holder.itemView.height + screenshotHeight + extraInfoHeight
                } else {
                    holder.itemView.height + screenshotHeight
                }
            }
        }
    }

    /**
     * Read at bind time by animateItemHeight and by the QR branch of onBindViewHolder to choose
     * the direction, so the field is assigned before any row is notified.
     */
    var expanded = false
        set(value) {
            // Every row is rebound, which runs its height animation or QR transition. Every row
            // gets a payload, so the visible holder is rebound in place, but binding still goes
            // through the two-argument onBindViewHolder, because the payload overload is not
            // overridden.
            field = value
            for (position in rules.indices) {
                if (rules[position].extraType != 0) {
                    notifyItemChanged(position, "payload")
                } else {
                    notifyItemChanged(position, "payload")
                }
            }
        }

    /**
     * Integer division by the rule count; an empty rule list makes it throw ArithmeticException.
     * Only its being nonzero is read, as the gate for both animations.
     */
    fun setListHeight(listHeight: Int) {
        averageItemHeight = listHeight / rules.size
    }

    /**
     * Expanding animates from itemHeights to expandedItemHeights, and collapsing runs the reverse.
     * If either height is still unmeasured, nothing animates.
     */
    fun animateItemHeight(holder: RecyclerView.ViewHolder, position: Int) {
        measureItemHeight(holder, position)
        if (averageItemHeight == 0) {
            return
        }
        // 展开所有-将小高度展开到最大高度，收起所有-将最大高度缩小到小高度
        val startHeightSource = if (expanded) itemHeights else expandedItemHeights
        val startPosition = if (expanded) holder.adapterPosition else position
        val startHeight = startHeightSource[startPosition]
        val endHeight = if (expanded) expandedItemHeights[position] else itemHeights[holder.adapterPosition]
        if (startHeight != null && endHeight != null) {
            val animator = ValueAnimator.ofInt(startHeight, endHeight)
            animator.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                val layoutParams = holder.itemView.layoutParams
                layoutParams.height = value
                holder.itemView.layoutParams = layoutParams
            }
            // The screenshot parent layout is shown as soon as an expand starts, so it is visible
            // while the row grows. It is hidden only after a collapse ends, so it stays visible
            // while the row shrinks.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (expanded) {
                        holder.itemView.findViewById<LinearLayout>(R.id.item_screen_shot_parent_layout).visible()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (expanded.not()) {
                        holder.itemView.findViewById<LinearLayout>(R.id.item_screen_shot_parent_layout).gone()
                    }
                }
            })
            animator.duration = 1000
            animator.start()
        }
    }

    override fun getItemCount(): Int {
        return rules.size
    }

    /**
     * Extra type 2 maps to view type 2 (QR row). Every other rule gets the default type 0, which
     * onCreateViewHolder turns into a normal row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (rules[position].extraType == 2) {
            2
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QrCodeViewHolder) {
            // QR rows only follow expanded once setListHeight has run, matching the gate in
            // animateItemHeight.
            if (averageItemHeight != 0) {
                if (expanded) {
                    holder.motionLayout.transitionToEnd()
                } else {
                    holder.motionLayout.transitionToStart()
                }
            }
            bindQrCodeItem(holder, position)
        } else {
            // Shown index is one-based: position 0 displays 1.
            holder.itemView.findViewById<TextView>(R.id.item_index).text = (position + 1).toString()
            holder.itemView.findViewById<TextView>(R.id.item_title).text = highLight(
                boldFont(rules[position].screenshotDemand, keyword),
                keyword,
                context.resources.getColor(R.color.color_text_wine)
            )
            val exampleImage = holder.itemView.findViewById<ImageView>(R.id.item_screen_shot_example_image)
            loadRoundUrl(exampleImage, context, rules[position].screenshotFilePath, 5)
            // The upload slot appears only when isUserScreenshot is 1. Any other value hides it
            // and sets no click listener.
            if (rules[position].isUserScreenshot == 1) {
                holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_layout).visible()
                if (rules[position].userUploadFilePath.isNullOrBlank().not()) {
                    loadRoundUrl(
                        holder.itemView.findViewById(R.id.item_screen_shot_image),
                        context,
                        rules[position].userUploadFilePath,
                        5
                    )
                }
                // Records this row's ImageView before notifying the listener, so an upload
                // finished elsewhere can be shown through showUploadedImage.
                holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_layout).setOnClickListener {
                    currentImageView = holder.itemView.findViewById<ImageView>(R.id.item_screen_shot_image)
                    itemClickListener?.onItemClick(position)
                }
            } else {
                holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_layout).gone()
            }
            holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_example_layout).setOnClickListener {
                showImageDetail(holder, position)
            }
            // The height animation runs before the extra-info views are bound.
            animateItemHeight(holder, position)
            bindExtraInfo(holder, position)
        }
    }

    /**
     * The shared-element transition starts from the example image under the name "sharedTag". The
     * whole imageDetailList is passed with the position, so the detail screen opens on this rule.
     */
    fun showImageDetail(holder: RecyclerView.ViewHolder, position: Int) {
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            context,
            holder.itemView.findViewById<ImageView>(R.id.item_screen_shot_example_image),
            "sharedTag"
        ).toBundle()
        ImageDetailActivity.launcher.start(context, imageDetailList, position, animation = options)
    }

    fun bindExtraInfo(holder: RecyclerView.ViewHolder, position: Int) {
        val item = rules[position]
        // Type 1 shows copyable invite info, type 3 shows an order input, and every other type
        // hides both panels.
        when (item.extraType) {
            1 -> {
                holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout).visible()
                holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout).gone()
                holder.itemView.findViewById<TextView>(R.id.item_invite_info_title).text = item.extraTitle
                holder.itemView.findViewById<TextView>(R.id.item_invite_info_content).text = item.extraContent
                val copyButton = holder.itemView.findViewById<TextView>(R.id.item_invite_info_copy_btn)
                copyButton.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // 防止800毫秒内重复点击
                    if (currentTimeMillis - copyButton.lastClickTime > 800L || copyButton is Checkable) {
                        copyButton.lastClickTime = currentTimeMillis
                        ToastUtils.showShort("${item.extraTitle}复制成功")
                        copyDataToClipboard(context, item.extraContent)
                    }
                }
            }
            3 -> {
                holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout).visible()
                holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout).gone()
                // The order title and hint both embed extraTitle. Existing content fills the input
                // only when it is not blank.
                holder.itemView.findViewById<TextView>(R.id.item_order_title_tv).text = "您的${item.extraTitle}"
                holder.itemView.findViewById<EditText>(R.id.item_order_content_et).hint = "请输入您的${item.extraTitle}"
                if (item.extraContent.isNullOrBlank().not()) {
                    holder.itemView.findViewById<EditText>(R.id.item_order_content_et).setText(item.extraContent)
                }
            }
            else -> {
                holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout).gone()
                holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout).gone()
            }
        }
    }

    fun bindQrCodeItem(holder: RecyclerView.ViewHolder, position: Int) {
        val item = rules[position]
        if (holder is QrCodeViewHolder) {
            holder.indexView.text = (position + 1).toString()
            holder.titleView.text = highLight(
                boldFont(item.screenshotDemand, keyword),
                keyword,
                context.resources.getColor(R.color.color_text_wine)
            )
            loadUrl(holder.qrCodeImage, context, item.screenshotFilePath)
            // extraTitle becomes the button label, but the click that saves is set on the whole
            // row, not the button.
            holder.saveButton.text = item.extraTitle
            val itemView = holder.itemView
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // 防止800毫秒内重复点击
                if (currentTimeMillis - itemView.lastClickTime > 800L || itemView is Checkable) {
                    itemView.lastClickTime = currentTimeMillis
                    ImageUtils.INSTANCE.saveBmp2Gallery(context, item.screenshotFilePath)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 2 comes from getItemViewType for extraType 2 rules.
        return if (viewType == 2) {
            val inflater = LayoutInflater.from(context)
            QrCodeViewHolder(inflater.inflate(R.layout.item_cpa_detail_save_qrcode, parent, false))
        } else {
            val manager = LayoutInflater.from(context)
            NormalViewHolder(manager.inflate(R.layout.item_screen_shot_task_normal, parent, false))
        }
    }

    /**
     * Does nothing until an upload slot has been clicked, because currentImageView is still null.
     */
    fun showUploadedImage(path: String) {
        currentImageView?.let {
            loadRoundUrl(it, context, path, 5)
        }
    }

    class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTitleTV = itemView.findViewById<TextView>(R.id.item_order_title_tv)
        val itemDescET = itemView.findViewById<EditText>(R.id.item_order_content_et)
    }

    /**
     * Looks up its views once at creation, so binds reuse them instead of searching the row each
     * time.
     */
    class QrCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexView: TextView = itemView.findViewById(R.id.item_index)
        val titleView: TextView = itemView.findViewById(R.id.item_title)
        val saveButton: TextView = itemView.findViewById(R.id.item_save_btn)
        val qrCodeImage: ImageView = itemView.findViewById(R.id.item_qr_code)
        val motionLayout = itemView.findViewById<MotionLayout>(R.id.item_motion_layout)
    }
}
