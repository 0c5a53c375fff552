/*
 * A FrameLayout that shows a book's cover page inside the reader: cover image, title, author, read
 * and word counts, up to two category tags, a trimmed abstract, a score with stars, and a
 * short-lived page-turn hint. Callers call bindReader, which stores the reader client, inflates
 * the layout, caches the child views, applies the current theme and then fills the views from
 * NovelInfo. Theme colours come from ThemeModeHolder.themeMode and are reapplied whenever the
 * reader's event observable fires, through a callback added on attach and removed on detach. A
 * broadcast receiver registered over the same window lifetime, a page-scroll callback and a
 * three-second timer can each hide the hint.
 */
package app.reader.overlay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.bytedance.novel.data.item.NovelInfo
import com.bytedance.novel.pangolin.R
import com.bytedance.novel.proguard.BaseReceiver
import com.bytedance.novel.proguard.DataCallback
import com.bytedance.novel.proguard.DimensionUtils
import com.bytedance.novel.proguard.LogUtils
import com.bytedance.novel.proguard.PageScrollCallback
import com.bytedance.novel.proguard.ReaderFormatter
import com.bytedance.novel.proguard.TagColorHelper
import com.bytedance.novel.proguard.ThemeModeHolder
import com.bytedance.novel.reader.page.view.BookCoverNumView
import com.bytedance.novel.reader.page.view.BookCoverStrokeView
import com.bytedance.novel.reader.page.view.StarView
import com.bytedance.novel.reader.view.NovelReaderView
import com.bytedance.novel.view.NovelReaderActivity
import com.bytedance.novel.view.RoundedImageView2
import novel.core.NovelSdk
import novel.network.UrlRouter

/**
 * The context must be an Activity by the time the read tip is shown, because showReadTip casts it;
 * the scroll callback is added only when it is a NovelReaderActivity.
 */
class BookCoverLayout @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * These child views stay null until bindViews inflates the layout, so every safe call on them
     * does nothing before that.
     */
    private var mCoverImage: RoundedImageView2? = null
    private var mBookName: TextView? = null
    private var mAuthorName: TextView? = null
    private var mReadCount: BookCoverNumView? = null
    private var mWordCount: BookCoverNumView? = null
    private var mTagsContainer: LinearLayout? = null
    private var mAbstract: TextView? = null
    private var mBgStroke: BookCoverStrokeView? = null
    private var mScore: TextView? = null
    private var mStarView: StarView? = null
    private var mReadTip: TextView? = null

    /**
     * Holds the tags built by showCategories, so updateTagStyles can recolour them on each theme
     * change without rebuilding them.
     */
    private val tagViewList = mutableListOf<TextView>()

    /**
     * Set by bindReader and read by onAttachedToWindow to subscribe, so binding must happen before
     * the view is attached or the theme callback is never added.
     */
    private var readerClient: app.reader.ReaderClient? = null
    /**
     * Created with the view, registered on attach and unregistered on detach, for the
     * page-turn-mode action only.
     */
    private var pageTurnReceiver: BaseReceiver? = PageTurnReceiver(mContext)
    /**
     * A single instance, so removeCallback on detach receives the same object that addCallback
     * received on attach.
     */
    private val readerListener = ReaderEventHandler()

    companion object {
        val logTag = LogUtils.buildTag("BookCoverLayout")
    }

    inner class ReaderEventHandler : DataCallback<NovelReaderView.ReaderPageEvent> {
        /**
         * Any reader page event, whatever its content, triggers a full theme reapplication.
         */
        override fun onChanged(t: NovelReaderView.ReaderPageEvent) {
            LogUtils.logInfo(logTag, "onReceive")
            applyTheme()
        }
    }

    inner class PageTurnReceiver(context: Context) : BaseReceiver(context) {
        override fun onReceiveAction(context: Context, intent: Intent, action: String) {
            LogUtils.logFormat("书封收到通知 action = %s", action)
            // Only the page-turn-mode change is acted on, by hiding the tip; any other action
            // falls into the empty branch.
            when (action) {
                "reader_lib_action_page_turn_mode_changed" -> {
                    mReadTip?.also {
                        hideTipView(it)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Sets the title colour on the name, score, score unit, both count titles and the
     * book_abstract text; score_unit and book_abstract are looked up on each call and need the
     * layout to be inflated.
     */
    private fun applyTextColor(textColor: Int) {
        mBookName?.setTextColor(textColor)
        mScore?.setTextColor(textColor)
        findViewById<TextView>(R.id.score_unit).setTextColor(textColor)
        mReadCount?.setTitleColor(textColor)
        mWordCount?.setTitleColor(textColor)
        findViewById<TextView>(R.id.book_abstract).setTextColor(textColor)
    }

    /**
     * Sets the secondary colour; the abstract is skipped when isWhite, so the default theme branch
     * can give it its own colour afterwards.
     */
    private fun applyItemTextColor(isWhite: Boolean, textColor: Int) {
        mAuthorName?.setTextColor(textColor)
        findViewById<TextView>(R.id.vertical_divider).setTextColor(textColor)
        mReadCount?.setItemTextColor(textColor)
        mWordCount?.setItemTextColor(textColor)
        // white don't use this item(abstract text)
        if (!isWhite) {
            mAbstract?.setTextColor(textColor)
        }
    }

    /**
     * Branches 2 to 5 and the default each pick a matching set of colour and drawable resources.
     * Dividers use alpha (255 * 0.05f).toInt() = 12, and secondary text uses 0.5f, which gives
     * 127.
     */
    private fun applyTheme() {
        when (ThemeModeHolder.themeMode) {
            2 -> {
                findViewById<ConstraintLayout>(R.id.top_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_top_yellow))
                findViewById<ConstraintLayout>(R.id.middle_bottom_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_bottom_yellow))

                findViewById<View>(R.id.cover_divider)
                    .setBackgroundColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_divider_yellow), (255 * 0.05f).toInt()))

                mBgStroke?.setStrokeColor(ContextCompat.getColor(mContext, R.color.reader_cover_stroke_yellow))

                // 大标题颜色
                val titleTextColor = ContextCompat.getColor(mContext, R.color.reader_cover_item_text_yellow)
                applyTextColor(titleTextColor)

                // 条目颜色
                // 作者名等陪衬颜色
                val itemTextColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_yellow), (255 * 0.5f).toInt())
                applyItemTextColor(false, itemTextColor)

                // logo
                findViewById<TextView>(R.id.fanqie_logo)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_tag_yellow))

                mReadTip?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tip_yellow))
            }
            3 -> {
                findViewById<ConstraintLayout>(R.id.top_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_top_green))
                findViewById<ConstraintLayout>(R.id.middle_bottom_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_bottom_green))

                findViewById<View>(R.id.cover_divider)
                    .setBackgroundColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_divider_green), (255 * 0.05f).toInt()))

                mBgStroke?.setStrokeColor(ContextCompat.getColor(mContext, R.color.reader_cover_stroke_green))

                // 大标题颜色
                val titleTextColor = ContextCompat.getColor(mContext, R.color.reader_cover_item_text_green)
                applyTextColor(titleTextColor)

                // 条目颜色
                // 作者名等陪衬颜色
                val itemTextColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_green), (255 * 0.5f).toInt())
                applyItemTextColor(false, itemTextColor)

                // logo
                findViewById<TextView>(R.id.fanqie_logo)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_tag_green))

                mReadTip?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tip_green))
            }
            4 -> {
                findViewById<ConstraintLayout>(R.id.top_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_top_blue))
                findViewById<ConstraintLayout>(R.id.middle_bottom_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_bottom_blue))

                findViewById<View>(R.id.cover_divider)
                    .setBackgroundColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_divider_blue), (255 * 0.05f).toInt()))

                mBgStroke?.setStrokeColor(ContextCompat.getColor(mContext, R.color.reader_cover_stroke_blue))

                // 大标题颜色
                val titleTextColor = ContextCompat.getColor(mContext, R.color.reader_cover_item_text_blue)
                applyTextColor(titleTextColor)

                // 条目颜色
                // 作者名等陪衬颜色
                val itemTextColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_blue), (255 * 0.5f).toInt())
                applyItemTextColor(false, itemTextColor)

                // logo
                findViewById<TextView>(R.id.fanqie_logo)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_tag_blue))

                mReadTip?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tip_blue))
            }
            5 -> {
                findViewById<ConstraintLayout>(R.id.top_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_top_black))
                findViewById<ConstraintLayout>(R.id.middle_bottom_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_bottom_black))

                findViewById<View>(R.id.cover_divider)
                    .setBackgroundColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_divider_black), (255 * 0.05f).toInt()))

                // In this branch the stroke also gets alpha, 0.1f giving 25.
                mBgStroke?.setStrokeColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_stroke_black), (255 * 0.1f).toInt()))

                // 大标题颜色
                val titleTextColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_black), (255 * 0.6f).toInt())
                // The title text here is dimmed to alpha 153 (0.6f), unlike the other branches,
                // which use the colour as it is.
                applyTextColor(titleTextColor)

                // 条目颜色
                // 作者名等陪衬颜色
                val itemTextColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_black), (255 * 0.5f).toInt())
                // The overrides below must come after applyItemTextColor, which first sets the
                // author, divider and count items to alpha 127; the author and divider are then
                // raised to 153, and the count items are lowered to 0.3f, which gives 76.
                applyItemTextColor(false, itemTextColor)
                // 作者名
                mAuthorName?.setTextColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_black), (255 * 0.6f).toInt()))
                // |
                findViewById<TextView>(R.id.vertical_divider).setTextColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_black), (255 * 0.6f).toInt()))
                // 数字下
                val color = ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_black), (255 * 0.3f).toInt())
                mReadCount?.setItemTextColor(color)
                mWordCount?.setItemTextColor(color)

                // logo
                findViewById<TextView>(R.id.fanqie_logo)
                    .setTextColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_tag_black), (255 * 0.6f).toInt()))

                // Only this branch restyles the tip through updateTipStyle, which also sets its
                // text colour and arrow icon; the other branches change only its background.
                updateTipStyle()
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.top_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_top_white))
                findViewById<ConstraintLayout>(R.id.middle_bottom_area)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_bottom_white))

                findViewById<View>(R.id.cover_divider)
                    .setBackgroundColor(ContextCompat.getColor(mContext, R.color.reader_cover_divider_white))

                mBgStroke?.setStrokeColor(ContextCompat.getColor(mContext, R.color.reader_cover_stroke_white))

                // 大标题颜色
                val titleTextColor = ContextCompat.getColor(mContext, R.color.reader_cover_item_text_white)
                applyTextColor(titleTextColor)

                // 条目颜色
                // 作者名等陪衬颜色
                val itemTextColor = ContextCompat.getColor(mContext, R.color.reader_cover_item_text_gray_cmp_white)
                // Passing true keeps applyItemTextColor off the abstract, whose colour is set just
                // below.
                applyItemTextColor(true, itemTextColor)

                // 摘要
                mAbstract?.setTextColor(ContextCompat.getColor(mContext, R.color.reader_cover_abstract_text_white))

                // logo
                findViewById<TextView>(R.id.fanqie_logo)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_tag_white))

                mReadTip?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tip_white))
            }
        }

        // The star view and the tags follow the same mode; updateTagStyles does nothing until
        // showCategories has made the tag row visible.
        mStarView?.setTheme()
        updateTagStyles()
    }

    private fun bindViews() {
        // Attaches the inflated layout to this view as its parent, so the findViewById calls below
        // search inside it.
        inflate(mContext, R.layout.page_novel_cover, this)
        mCoverImage = findViewById(R.id.book_cover_img)
        mBookName = findViewById(R.id.book_name)
        mAuthorName = findViewById(R.id.author_name)
        mReadCount = findViewById(R.id.read_count)
        mWordCount = findViewById(R.id.word_count)
        mTagsContainer = findViewById(R.id.tags_container)
        mAbstract = findViewById(R.id.abstract_text)
        mBgStroke = findViewById(R.id.bg_stroke)
        mScore = findViewById(R.id.score)
        mStarView = findViewById(R.id.star_view)
        mReadTip = findViewById(R.id.read_tip)

        // Runs before any NovelInfo is bound, so no tags exist yet and only the static colours are
        // set here.
        applyTheme()
    }

    /**
     * Each section is filled only when its data is present; an empty readCount or wordNumber
     * leaves that count view as inflated.
     */
    private fun bindNovelInfo(novelInfo: NovelInfo) {
        // The cover is loaded only when a URL exists, so the !! below cannot see an empty value.
        if (!TextUtils.isEmpty(novelInfo.thumbUrl)) {
            mCoverImage?.setRadius(DimensionUtils.dpToPx(mContext, 4f))
            mCoverImage?.also {
                NovelSdk.getInstance()?.imageLoader?.loadImage(novelInfo.thumbUrl!!, it)
            }
        }

        // A null title or author becomes an empty string, which clears any text set in the layout.
        mBookName?.setText(novelInfo.bookName ?: "")
        mAuthorName?.setText(novelInfo.author ?: "")

        if (!TextUtils.isEmpty(novelInfo.readCount)) {
            // splitNumAndUnit returns a pair, and the localized count suffix is appended to its
            // second part to form the unit.
            val counts = ReaderFormatter.splitNumAndUnit(novelInfo.readCount)
            val num = counts.first
            val unit = counts.second

            mReadCount?.setNum(num)
            mReadCount?.setUnit(unit + resources.getString(R.string.reader_cover_reader_count_unit))
            mReadCount?.setDescription(resources.getString(R.string.reader_cover_reader_count_description))
        }

        if (!TextUtils.isEmpty(novelInfo.wordNumber)) {
            val counts = ReaderFormatter.splitNumAndUnit(novelInfo.wordNumber)
            val num = counts.first
            val unit = counts.second

            mWordCount?.setNum(num)
            mWordCount?.setUnit(unit + resources.getString(R.string.reader_cover_word_count_unit))

            // Only the exact string "0" selects the finished text; null or any other value selects
            // the ongoing one.
            val description = if ("0" == novelInfo.creationStatus) { // 0：完结
                resources.getString(R.string.total_chapter_info_finished)
            } else { // 连载
                resources.getString(R.string.total_chapter_info_ing)
            }
            mWordCount?.setDescription(description)
        }

        // showCategories, showAbstract and showScore each return early or hide their view on empty
        // input.
        showCategories(novelInfo.categoryInfos)

        showAbstract(novelInfo.abstract)

        showScore(novelInfo.score)

        // The hint is shown only for books with no reading history.
        if (!novelInfo.hasHistory) {
            mReadTip?.also {
                showReadTip(it)
            }
        }
    }

    /**
     * Call this once after construction. It stores the client first, because applyTheme and
     * showReadTip read its reader config, and it inflates before binding so the cached views
     * exist.
     */
    fun bindReader(readerClient: app.reader.ReaderClient, novelInfo: NovelInfo) {
        this.readerClient = readerClient

        bindViews()
        bindNovelInfo(novelInfo)
    }

    /**
     * setCompoundDrawables uses the drawable's current bounds, so they are set to 8 by 9 dp first.
     * The arrow points up in vertical mode and left otherwise, including when there is no client
     * or config.
     */
    private fun updateTipStyle() {
        mReadTip?.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tip_black))
        mReadTip?.setTextColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_black), (255 * 0.6f).toInt()))

        val pageConfig = readerClient?.getReaderConfig()
        val drawable: Drawable? = if (pageConfig != null && pageConfig.isVerticalMode()) {
            ContextCompat.getDrawable(mContext, R.drawable.icon_cover_tip_up)
        } else { // 左右翻页
            ContextCompat.getDrawable(mContext, R.drawable.icon_cover_tip_left)
        }

        // 0.6f gives an alpha of 153, matching the tip text colour.
        drawable?.alpha = (255 * 0.6f).toInt()
        drawable?.setBounds(0, 0, DimensionUtils.dpToPx(mContext, 8f), DimensionUtils.dpToPx(mContext, 9f))
        mReadTip?.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Returns at once when the tip is already visible, so the fade-in and the three-second hide
     * are not scheduled twice.
     */
    private fun showReadTip(tipView: TextView) {
        if (tipView.visibility == View.VISIBLE) {
            return
        }

        val layoutParams = tipView.layoutParams as MarginLayoutParams
        // This inflation is measured with UNSPECIFIED specs to get that layout's natural height,
        // which is used as the bottom bar height; the inflated view is never attached.
        val inflateView = LayoutInflater.from(context).inflate(R.layout.component_nav_bottom_height_test, null)
        inflateView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val bottomBarHeight = inflateView.measuredHeight
        // Worked example: a measured height of 150 px, plus dpToPx results of 25 and 54, gives
        // 229; a 96 px navigation bar then makes the bottom margin 325 px.
        val buttonSpace = bottomBarHeight + DimensionUtils.dpToPx(context, 12.5f) + DimensionUtils.dpToPx(context, 27f)
        layoutParams.bottomMargin = buttonSpace + ReaderFormatter.getNavigationBarHeight(mContext as Activity)
        tipView.visibility = View.VISIBLE

        // set style
        readerClient?.getReaderConfig()?.also {
            // Only vertical mode replaces the text and icon here; otherwise the text and icon from
            // the layout are kept.
            if (it.isVerticalMode()) {
                tipView.text = mContext.getString(R.string.reader_cover_tips_up)
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_cover_tip_up)
                drawable?.setBounds(0, 0, DimensionUtils.dpToPx(mContext, 8f), DimensionUtils.dpToPx(mContext, 9f))
                tipView.setCompoundDrawables(drawable, null, null, null)
            }
        }

        // Scrolling while on the cover hides the tip; a new callback is added on each run that
        // gets past the visibility check.
        if (mContext is NovelReaderActivity) {
            (mContext as NovelReaderActivity).addPageScrollCallback(object : PageScrollCallback {
                override fun onPageScroll() {
                    LogUtils.logInfo(logTag, "在封面且页面在滑动，隐藏翻页引导")
                    mReadTip?.also {
                        hideTipView(it)
                    }
                }
            })
        }

        // Fades in over 200 ms, and postDelayed hides the tip after 3000 ms; hideTipView ignores
        // that call if the tip is already hidden.
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 200
        tipView.startAnimation(animation)
        postDelayed({
            hideTipView(tipView)
        }, 3 * 1000)
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space in the layout; the visibility check turns
     * later calls from the receiver, scroll callback or timer into no-ops after the first.
     */
    private fun hideTipView(tipView: TextView) {
        if (tipView.visibility != View.VISIBLE) {
            return
        }

        tipView.visibility = View.INVISIBLE
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 200
        tipView.startAnimation(animation)
    }

    /**
     * An empty abstract leaves the view as inflated. Otherwise, after layout, maxLines is lowered
     * so that at least 82 dp stay between the estimated text bottom and this view's bottom.
     */
    private fun showAbstract(abstractStr: String) {
        if (TextUtils.isEmpty(abstractStr)) {
            return
        }

        mAbstract?.text = abstractStr

        // Positions are only known after a layout pass, hence the global layout listener; it
        // removes itself, so the trimming runs only once.
        mAbstract?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mAbstract?.also {
                    it.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }

                // 屏幕底部高度
                val bottom = findViewById<ConstraintLayout>(R.id.bottom_area).y + DimensionUtils.dpToPx(mContext, 40f)
                val abstractTextHeight = ReaderFormatter.measureTextHeight(context, abstractStr, 16f, DimensionUtils.getScreenWidth(context), DimensionUtils.dpToPx(context, 6f).toFloat(), DimensionUtils.dpToPx(context, 80f).toFloat())
                // The qualified name is needed because the local bottom shadows the view property;
                // this is the view's bottom edge in its parent's coordinates.
                val screenHeight = this@BookCoverLayout.bottom
                val anchor = DimensionUtils.dpToPx(mContext, 82f)
                // base is the space left below the estimated text; when it reaches the anchor,
                // nothing is trimmed.
                val base = screenHeight - (bottom + abstractTextHeight)
                if (base >= anchor) {
                    return
                }

                val dif = anchor - base

                // If the TextView has no layout yet, no line count exists, and the listener stops
                // without trimming.
                val layout = mAbstract?.layout ?: return
                // Worked example: a text height of 400 px over 8 lines averages 50 px per line;
                // with dif at 120, the new maxLines is (400 − 120) / 50 = 5.6, truncated to 5.
                val avgLineHeight = abstractTextHeight / (1f * layout.lineCount)
                val newMaxLines = ((abstractTextHeight - dif) / avgLineHeight).toInt()

                mAbstract?.maxLines = newMaxLines
                mAbstract?.requestLayout()
            }
        })
    }

    /**
     * Builds a single-line tag with 12 dp text and a height of 28 dp. A click opens url through
     * UrlRouter with the reader client's context; nothing happens when the client or its context
     * is null.
     */
    private fun createTagView(name: String, url: String): TextView {
        val tagView = TextView(mContext)
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        tagView.text = name
        tagView.includeFontPadding = false
        tagView.isSingleLine = true
        tagView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtils.dpToPx(mContext, 28f))
        tagView.gravity = Gravity.CENTER
        tagView.setOnClickListener {
            readerClient?.getContext()?.also { context ->
                UrlRouter.openUri(context, Uri.parse(url), Bundle(), null)
            }
        }
        return tagView
    }

    /**
     * One drawable instance serves as the end icon of every tag, so its 5 by 9 dp bounds are set
     * on that shared object; with no tags the method returns before touching the helper.
     */
    private fun setTagStyle(color: Int, drawable: Drawable?) {
        if (tagViewList.size < 1) {
            return
        }

        TagColorHelper.applyTagColor(color, drawable)

        for (tagView in tagViewList) {
            tagView.setTextColor(color)
            drawable?.apply {
                setBounds(0, 0, DimensionUtils.dpToPx(mContext, 5f), DimensionUtils.dpToPx(mContext, 9f))
            }
            tagView.compoundDrawablePadding = DimensionUtils.dpToPx(mContext, 5f)
            tagView.setCompoundDrawables(null, null, drawable, null)
            tagView.gravity = Gravity.CENTER
        }
    }

    /**
     * Returns unless the tag row exists and is visible, so calls from applyTheme before
     * showCategories has run do nothing.
     */
    private fun updateTagStyles() {
        if (mTagsContainer == null || mTagsContainer?.visibility != View.VISIBLE) {
            return
        }

        val drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_category_jump_white)
        // (255 * 1.0f).toInt() is 255, so the jump icon is fully opaque in every mode.
        drawable?.alpha = (255 * 1.0f).toInt()
        when (ThemeModeHolder.themeMode) {
            2 -> {
                // Each branch sets the tag text colour and icon first, then gives every tag the
                // mode's background drawable.
                setTagStyle(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_yellow), drawable)

                for (tagView in tagViewList) {
                    tagView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tag_yellow)
                }
            }
            3 -> {
                setTagStyle(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_green), drawable)

                for (tagView in tagViewList) {
                    tagView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tag_green)
                }
            }
            4 -> {
                setTagStyle(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_blue), drawable)

                for (tagView in tagViewList) {
                    tagView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tag_blue)
                }
            }
            5 -> {
                // The tag text in this mode uses alpha 153 (0.6f), the same as the title text.
                setTagStyle(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_black), (255 * 0.6f).toInt()), drawable)

                for (tagView in tagViewList) {
                    tagView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tag_black)
                }
            }
            else -> {
                setTagStyle(ContextCompat.getColor(mContext, R.color.reader_cover_item_text_white), drawable)

                for (tagView in tagViewList) {
                    tagView.background = ContextCompat.getDrawable(mContext, R.drawable.bg_reader_cover_tag_white)
                }
            }
        }
    }

    /*
     * @param categoryInfoStr [{"url":"1","name":"架空"},{"url":"2","name":"玄幻"}]
     */
    private fun showCategories(categoryInfoStr: String?) {
        // An empty string, or a list that parses to null or empty, hides the tag row, which also
        // makes later updateTagStyles calls return early.
        if (TextUtils.isEmpty(categoryInfoStr)) {
            mTagsContainer?.visibility = View.GONE
            return
        }

        val categoryInfoList = ReaderFormatter.parseCategoryList(categoryInfoStr)
        if (categoryInfoList == null || categoryInfoList.isEmpty()) {
            mTagsContainer?.visibility = View.GONE
            return
        }

        mTagsContainer?.visibility = View.VISIBLE
        // Clears the container before adding tags; tagViewList itself is only appended to.
        mTagsContainer?.removeAllViews()
        var renderTagCount = 0
        // max limit 8 words
        var renderWordCount = 0
        // Renders at most two tags and at most 8 name characters in total. A name that would pass
        // the limit is cut to the remaining characters plus an ellipsis, and that ends the loop.
        // For example, names of 5 and 6 characters give the first in full, then 3 characters of
        // the second plus "…"; a first name of 10 characters gives only its first 8 plus "…".
        for (categoryInfo in categoryInfoList) {
            if (renderTagCount >= 2) {
                break
            }

            val name = categoryInfo.name
            val url = categoryInfo.url

            // Entries missing a name or a url are skipped and count toward neither limit.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
                continue
            }

            // True only once exactly 8 characters are used; later entries are skipped by continue
            // rather than break.
            if (renderWordCount >= 8) {
                continue
            }

            if (name!!.length > 8 - renderWordCount) {
                val newName = name.substring(0, 8 - renderWordCount) + "…"
                val tagView = createTagView(newName, url!!)
                mTagsContainer?.addView(tagView)
                tagViewList.add(tagView)
                break
            }

            val tagView = createTagView(name, url!!)
            mTagsContainer?.addView(tagView)
            tagViewList.add(tagView)

            ++renderTagCount
            renderWordCount += name.length
            // Only the first tag added in full gets a 12 dp end margin, which separates it from
            // the second.
            if (renderTagCount == 1) {
                // set margin end
                (tagView.layoutParams as MarginLayoutParams).marginEnd = DimensionUtils.dpToPx(mContext, 12f)
            }
        }

        // Styles the newly created tags for the current theme.
        updateTagStyles()
    }

    /**
     * Empty input leaves the score text and stars untouched. For example, "8.5" parses to 8.5, is
     * formatted by formatScore, and the stars get 8.5; a non-numeric string gives empty text, and
     * the stars are set to 0.0.
     */
    private fun showScore(scoreStr: String?) {
        if (TextUtils.isEmpty(scoreStr)) {
            return
        }

        var newScore = 0.0
        val rightFormat: String = try {
            newScore = run {
                if (scoreStr != null) {
                    scoreStr.toDouble()
                } else {
                    0.0
                }
            }

            // A negative value is sent into the same catch as a parse failure by throwing
            // NumberFormatException.
            if (newScore < 0) { // 断言
                // assert false
                LogUtils.logError(logTag, "negative score!")
                throw NumberFormatException()
            }

            ReaderFormatter.formatScore(newScore)
        } catch (e: NumberFormatException) {
            LogUtils.logError(logTag, "wrong score format!")
            ""
        }

        mScore?.text = rightFormat
        mStarView?.setScore(newScore)
    }

    /**
     * Subscribing to the event observable depends on readerClient having already been set by
     * bindReader.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        pageTurnReceiver?.register("reader_lib_action_page_turn_mode_changed")

        // theme change listener
        readerClient?.getEventObservable()?.addCallback(readerListener)
    }

    /**
     * Mirrors onAttachedToWindow: the receiver is unregistered, and the same listener instance is
     * removed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        pageTurnReceiver?.unregister()

        readerClient?.getEventObservable()?.removeCallback(readerListener)
    }
}
