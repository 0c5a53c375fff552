/*
 * Lists screenshot task rules in a RecyclerView, using two row layouts: rules with extraType 2 get
 * a QR-code row that saves its image to the gallery, and every other rule gets a normal row with
 * an example image, an optional user-upload slot and an extra-info section. setExpanded rebinds
 * every row, so normal rows animate their height between a measured collapsed height and a larger
 * expanded height, and QR-code rows run their MotionLayout transition. Both heights are cached per
 * position from the first layout pass, so a row animates only after it has been laid out once.
 * Tapping a user-upload slot stores that row's image view in lastClickedImage and notifies the
 * item listener, and a later loadClickedScreenshot call draws the chosen path into that same view.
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
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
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
import java.util.HashMap

class ScreenshotAdapter(mContext: CoreBaseActivity, private val mDatas: MutableList<CpaTaskDetailBean.ScreenshotTask.Rule>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val activity = mContext

    /**
     * Built once at construction from mDatas, one entry per rule in the same order, so an adapter
     * position is also an index into this list when it is handed to the image detail screen.
     */
    private val details = arrayListOf<ImageDetailDataBean>()

    /**
     * Text that is both bolded and highlighted inside each row title.
     */
    private val keyword = activity.getString(R.string.cpa_detail_screen_shot_keyword_text)

    init {
        for (index in 0..mDatas.size - 1) {
            val bean = ImageDetailDataBean()
            bean.desc = mDatas[index].screenshotDemand
            bean.imageUrl = mDatas[index].screenshotFilePath
            details.add(bean)
        }
    }

    private var packageName: String? = null

    /**
     * Set by the click on a user-upload slot; loadClickedScreenshot draws into it, so that call
     * only affects the most recently tapped row.
     */
    var lastClickedImage: ImageView? = null

    private var itemClickListener: RecyclerViewItemClickListener? = null

    fun setItemClickListener(listener: RecyclerViewItemClickListener) {
        itemClickListener = listener
    }

    fun setPackageName(packageName: String) {
        this.packageName = packageName
    }

    /**
     * Target state for the next height animation and for QR-code MotionLayout transitions.
     */
    private var expanded = false

    /**
     * Starts true and is cleared by setExpanded; while it is true, binding only measures heights
     * and neither animates rows nor moves any MotionLayout.
     */
    private var idle = true

    /**
     * Collapsed height per position, read from the laid-out item view on its first bind.
     */
    private val itemHeights = HashMap<Int, Int>()

    /**
     * Expanded height per position: the collapsed height plus getDp(190), plus getDp(40) more for
     * extraType 1 or 3. For example, a type-3 row measured at H pixels expands to H + getDp(190) +
     * getDp(40).
     */
    private val expandedHeights = HashMap<Int, Int>()

    /**
     * Rebinds every row with a payload; onBindViewHolder has no payload overload here, so
     * RecyclerView falls back to the full bind, which starts the animation or transition.
     */
    fun setExpanded(isExpanded: Boolean) {
        this.expanded = isExpanded
        idle = false
        for (index in 0..mDatas.size - 1) {
            if (mDatas[index].extraType != 0) {
                notifyItemChanged(index, "payload")
            } else {
                notifyItemChanged(index, "payload")
            }
        }
    }

    // Shows the given image on the screenshot view that was clicked last
    fun loadClickedScreenshot(path: String) {
        // Copied to a local so the null check smart-casts the mutable property.
        val image = lastClickedImage
        if (image != null) {
            loadRoundUrl(image, activity, path, 5)
        }
    }

    private val baseHeightPadding = getDp(190)

    private val extraInfoHeight = getDp(40)

    /**
     * Measures first so the caches fill on the first bind, then returns while idle. Expanding
     * animates from the collapsed height to the expanded height, and collapsing does the reverse.
     * If either cached height is still missing because the posted measurement has not run yet, the
     * row keeps its current height.
     */
    private fun animateHolderHeight(holder: RecyclerView.ViewHolder, position: Int) {
        measureItemHeight(holder, position)

        if (idle) {
            return
        }
        val startHeight: Int?
        val endHeight: Int?

        if (expanded) {
            // The collapsed height is looked up by holder.adapterPosition, while the expanded
            // height is looked up by the bound position.
            startHeight = itemHeights[holder.adapterPosition]
            endHeight = expandedHeights[position]

        } else {
            startHeight = expandedHeights[position]
            endHeight = itemHeights[holder.adapterPosition]
        }

        val startHeightValue = startHeight
        val endHeightValue = endHeight

        if (startHeightValue == null || endHeightValue == null) {
            return
        }

        val animator = ValueAnimator.ofInt(startHeightValue, endHeightValue)
        // Writing the height back into layoutParams on every frame makes the row relayout at each
        // animated value.
        animator.addUpdateListener { animation ->
            // 获取动画的当前值
            val animatedValue = animation.animatedValue as Int
            // 获取布局参数
            val params = holder.itemView.layoutParams
            // 设置高度
            params.height = animatedValue
            // 更新布局
            holder.itemView.layoutParams = params
        }

        // The inner content is shown at the start of an expansion and hidden only at the end of a
        // collapse, so it stays visible while the row changes size.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!expanded) {
                    gone(holder.itemView.findViewById<LinearLayout>(R.id.item_screen_shot_parent_layout))
                }
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                if (expanded) {
                    visible(holder.itemView.findViewById<LinearLayout>(R.id.item_screen_shot_parent_layout))
                }
            }
        })

        animator.duration = 1000
        animator.start()
    }

    /**
     * Records heights only the first time a position is seen. The read is posted so it runs after
     * layout, since the view's height is still 0 during binding.
     */
    private fun measureItemHeight(holder: RecyclerView.ViewHolder, position: Int) {
        if (itemHeights[position] == null) {
            holder.itemView.post {
                itemHeights[position] = holder.itemView.height

                if (mDatas[position].extraType == 1 || mDatas[position].extraType == 3) {
                    expandedHeights[position] =
                            holder.itemView.height + baseHeightPadding + extraInfoHeight
                } else {
                    expandedHeights[position] =
                            holder.itemView.height + baseHeightPadding
                }
            }
        }
    }

    /**
     * extraType 1 shows invite info with a copy button, 3 shows an order-info input titled with
     * extraTitle, and any other value hides both sections.
     */
    private fun bindExtraInfo(holder: RecyclerView.ViewHolder, position: Int) {

        when (mDatas[position].extraType) {
            1 -> {
                visible(holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout))
                gone(holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout))
                holder.itemView.findViewById<TextView>(R.id.item_invite_info_title).text =
                        mDatas[position].extraTitle
                holder.itemView.findViewById<TextView>(R.id.item_invite_info_content).text =
                        mDatas[position].extraContent

                val copyTv = holder.itemView.findViewById<TextView>(R.id.item_invite_info_copy_btn)
                copyTv.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Debounced: a copy runs only if more than 800 ms have passed since the last
                    // accepted tap on this view, or if the view is Checkable.
                    if (currentTimeMillis - copyTv.getLastClickTime() > 800 || copyTv is Checkable) {
                        copyTv.setLastClickTime(currentTimeMillis)

                        ToastUtils.showShort(mDatas[position].extraTitle + "复制成功")
                        copyDataToClipboard(activity, mDatas[position].extraContent)
                    }
                }

            }
            3 -> {
                visible(holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout))
                gone(holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout))

                holder.itemView.findViewById<TextView>(R.id.item_order_title_tv).text =
                        "您的" + mDatas[position].extraTitle

                holder.itemView.findViewById<EditText>(R.id.item_order_content_et).hint =
                        "请输入您的" + mDatas[position].extraTitle

                // The input is filled only when content exists, so a blank extraContent leaves the
                // field showing its hint.
                if (mDatas[position].extraContent.isNotBlank()) {
                    holder.itemView.findViewById<EditText>(R.id.item_order_content_et).setText(
                            mDatas[position].extraContent
                    )
                }

            }
            else -> {
                gone(holder.itemView.findViewById<LinearLayout>(R.id.item_invite_info_layout))
                gone(holder.itemView.findViewById<LinearLayout>(R.id.item_order_info_layout))
            }
        }

    }

    override fun getItemCount(): Int {

        return mDatas.size
    }

    /**
     * extraType 2 selects the QR-code layout, and every other value keeps the default view type,
     * which selects the normal layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].extraType == 2) {
            2
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 2) {
            val view: View = LayoutInflater.from(activity).inflate(
                R.layout.item_cpa_detail_save_qrcode,
                parent,
                false
            )
            holder = SaveViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_screen_shot_task_normal, parent, false)
            holder = NormalViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is SaveViewHolder) {

            // QR-code rows only move their MotionLayout after setExpanded has been called, and
            // transitionToEnd means expanded.
            if (!idle) {
                if (expanded) {
                    holder.getMotionLayout().transitionToEnd()
                } else {
                    holder.getMotionLayout().transitionToStart()
                }
            }
            bindSaveHolder(holder, position)
        } else {
            // Row numbers are 1-based.
            holder.itemView.findViewById<TextView>(R.id.item_index).text =
                "${position + 1}"
            holder.itemView.findViewById<TextView>(R.id.item_title).text =
                mDatas[position].screenshotDemand.boldFont(keyword)
                    .highLight(keyword, activity.resources.getColor(R.color.color_screenshot_adapter_1)
                    )

            val exampleImage =
                holder.itemView.findViewById<ImageView>(R.id.item_screen_shot_example_image)
            loadRoundUrl(
                exampleImage,
                activity,
                mDatas[position].screenshotFilePath,
                5
            )

            // The user-upload slot appears only when isUserScreenshot is 1, and an image is loaded
            // into it only if an uploaded path is present.
            if (mDatas[position].isUserScreenshot == 1) {

                visible(holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_layout))
                if (mDatas[position].userUploadFilePath.isNotBlank()) {
                    loadRoundUrl(
                        holder.itemView.findViewById<ImageView>(R.id.item_screen_shot_image),
                        activity,
                        mDatas[position].userUploadFilePath,
                        5
                    )
                }

                holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_layout)
                    .setOnClickListener {
                        // Remembers this row's image view before notifying the listener, so a
                        // following loadClickedScreenshot call targets this row.
                        lastClickedImage =
                            holder.itemView.findViewById(R.id.item_screen_shot_image)
                        itemClickListener?.onItemClick(position)
                    }

            } else {
                gone(holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_layout))
            }

            holder.itemView.findViewById<FrameLayout>(R.id.item_screen_shot_example_layout)
                .setOnClickListener {
                    openImageDetail(holder, position)
                }

            // Runs on every bind. It fills the height caches the first time and animates once
            // setExpanded has cleared idle.
            animateHolderHeight(holder, position)

            bindExtraInfo(holder, position)
        }
    }

    /**
     * Opens the detail screen on the whole details list at this position, with a shared-element
     * transition from the example image under the name "sharedTag".
     */
    private fun openImageDetail(holder: RecyclerView.ViewHolder, position: Int) {
        ImageDetailActivity.launcher.start(
            activity,
            details,
            position,
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                holder.itemView.findViewById<ImageView>(R.id.item_screen_shot_example_image),
                "sharedTag"
            ).toBundle()
        )
    }

    /**
     * Fills a QR-code row: 1-based index, highlighted title, the QR image from screenshotFilePath,
     * and extraTitle as the button text.
     */
    private fun bindSaveHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mDatas[position]
        if (holder is SaveViewHolder) {
            holder.getIndexTv().text = "${position + 1}"
            holder.getTitleTv().text = data.screenshotDemand
                .boldFont(keyword).highLight(
                    keyword,
                    activity.resources.getColor(R.color.color_screenshot_adapter_1)
                )

            loadUrl(
                holder.getQrCodeImage(), activity, mDatas[position].screenshotFilePath
            )

            holder.getSaveButton().text = data.extraTitle

            val itemView = holder.itemView
            // Tapping anywhere on the row saves the image at screenshotFilePath to the gallery,
            // using the same 800 ms debounce as the copy button.
            itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - itemView.getLastClickTime() > 800 || itemView is Checkable) {
                    itemView.setLastClickTime(currentTimeMillis)
                    ImageUtils.INSTANCE.saveBmp2Gallery(activity, data.screenshotFilePath)
                }
            }
        }
    }

    /**
     * Holder for normal rows; onBindViewHolder looks its views up by id directly instead of going
     * through these getters.
     */
    class NormalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView =
            itemView.findViewById(R.id.item_order_title_tv)
        private val contentView: EditText =
            itemView.findViewById(R.id.item_order_content_et)

        init {
            val screenshotIv: ImageView =
                itemView.findViewById(R.id.item_screen_shot_image)
        }

        fun getTitleTv(): TextView = titleView
        fun getContentEt(): EditText = contentView
    }

    /**
     * Caches the QR-code row's views once per inflated view, including the MotionLayout that
     * onBindViewHolder drives for expand and collapse.
     */
    class SaveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val idView: TextView = itemView.findViewById(R.id.item_index)

        private val titleView: TextView = itemView.findViewById(R.id.item_title)

        private val saveButton: TextView = itemView.findViewById(R.id.item_save_btn)

        private val qrCodeImage: ImageView = itemView.findViewById(R.id.item_qr_code)

        private val motionLayout: MotionLayout = itemView.findViewById(R.id.item_motion_layout)

        fun getIndexTv(): TextView = idView

        fun getTitleTv(): TextView = titleView

        fun getMotionLayout(): MotionLayout = motionLayout

        fun getQrCodeImage(): ImageView = qrCodeImage

        fun getSaveButton(): TextView = saveButton
    }
}
