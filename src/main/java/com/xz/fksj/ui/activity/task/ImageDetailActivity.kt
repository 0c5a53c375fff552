/*
 * Shows a swipeable full-screen pager of the images passed in the intent, opened at a chosen
 * index. The Launcher puts the list into an "images" parcelable extra and the index into a
 * "position" extra. initView reads both, sets the pager's adapter, jumps to the clamped index
 * without animation and writes the index label. After that, the page callback registered in
 * initListener keeps the label in step. The close button finishes through
 * supportFinishAfterTransition, so a scene transition passed in as start options can play in
 * reverse.
 */
package com.xz.fksj.ui.activity.task

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.ui.adapter.ImageDetailAdapter
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.fksj.R
import com.xz.fksj.bean.utils.ImageDetailDataBean

/**
 * 大图预览：左右滑动查看任务示例图/截图，从点击的那一张开始。
 */
class ImageDetailActivity : BaseActivity() {

    /**
     * Filled once in initView from the "images" extra and handed to the adapter. It stays empty
     * when the extra is missing.
     */
    private val images = arrayListOf<ImageDetailDataBean>()

    override fun getContentView(): Int = R.layout.activity_image_detail

    override fun initView() {
        intent.getParcelableArrayListExtra<ImageDetailDataBean>("images")?.let { images.addAll(it) }
        val pager = findViewById<ViewPager2>(R.id.activity_image_detail_vp)
        pager.adapter = ImageDetailAdapter(this, images)
        // Clamps the requested index into the list: position 7 with 3 images becomes 2. An empty
        // list gives 0 through coerceAtLeast, because coerceIn throws when its maximum, here -1,
        // is below its minimum of 0.
        val position = intent.getIntExtra("position", 0).coerceIn(0, (images.size - 1).coerceAtLeast(0))
        // Passing false skips the scroll animation, so the pager opens directly on the tapped
        // image.
        pager.setCurrentItem(position, false)
        showIndex(position)
    }

    private fun showIndex(position: Int) {
        // The label is one-based: page index 0 of 4 images shows "1/4". An empty list shows
        // nothing.
        findViewById<TextView>(R.id.activity_image_detail_index_tv).text =
            if (images.isEmpty()) "" else "${position + 1}/${images.size}"
    }

    override fun initListener() {
        findViewById<ViewPager2>(R.id.activity_image_detail_vp)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    showIndex(position)
                }
            })
        val closeView = findViewById<ImageView>(R.id.activity_image_detail_close_iv)
        closeView.setOnClickListener {
            val now = System.currentTimeMillis()
            // A click within 800 ms of the last accepted one is dropped, so a double tap cannot
            // start the finish twice.
            if (now - closeView.getLastClickTime() > 800L || closeView is Checkable) {
                closeView.setLastClickTime(now)
                supportFinishAfterTransition()
            }
        }
    }

    override fun initLiveDataObserver() {
        // The images come in the intent; this screen requests nothing.
        loadService?.showSuccess()
    }

    companion object {
        @JvmField
        val launcher = Launcher()
    }

    class Launcher {
        /**
         * @param animation the scene-transition options of the tapped image ("sharedTag"), or null
         */
        fun start(context: Context, images: List<ImageDetailDataBean>, position: Int, animation: Bundle? = null) {
            val intent = Intent(context, ImageDetailActivity::class.java)
                .putParcelableArrayListExtra("images", ArrayList(images))
                .putExtra("position", position)
            // The animation bundle is passed as the start options; null starts with the default
            // transition.
            ContextCompat.startActivity(context, intent, animation)
        }
    }
}
