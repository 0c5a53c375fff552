/*
 * Shows a web view inside a reader page: a RelativeLayout holding a ReaderWebViewHolder that fills
 * it, both given the same background color. createView builds this tree lazily on its first
 * successful call and returns the same root afterward, or null once the weakly held Context is
 * gone. getPageHeight and attachTo both go through createView. loadUrl passes the URL to the
 * holder's c method and marks the page loaded; onPause and onResume call the holder's f and g
 * after the base class.
 */
package app.reader.overlay

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import app.readerlib.client.ReaderClient
import com.bytedance.novel.pangolin.R
import com.bytedance.novel.proguard.`in`
import com.bytedance.novel.proguard.`is`
import com.bytedance.novel.proguard.`it`
import com.bytedance.novel.proguard.ph
import com.bytedance.novel.view.ReaderWebViewHolder
import java.lang.ref.WeakReference

class ReaderOverGuideView(context: Context, client: ReaderClient) : ReaderPageView() {
    /**
     * Held weakly so this page does not keep the Context alive; once it is cleared, createView
     * returns null.
     */
    @JvmField var contextRef: WeakReference<Context>? = null
    @JvmField var webViewHolder: ReaderWebViewHolder? = null

    @JvmField var rootLayout: RelativeLayout? = null

    /**
     * Set by loadUrl and never reset here, so isLoaded stays true after the first call.
     */
    @JvmField var urlLoaded = false

    @JvmField var client: ReaderClient

    init {
        this.client = client
        this.contextRef = WeakReference(context)
    }

    /**
     * Returns 0 when no view can be built because the context is gone.
     */
    override fun getPageHeight(): Float {
        createView()?.let {
            // Measure only when the view has not been laid out yet
            if (it.measuredHeight <= 0) {
                `in`.a(it)
            }
            return it.measuredHeight.toFloat()
        }
        return 0f
    }

    fun isLoaded(): Boolean {
        return urlLoaded
    }

    fun loadUrl(url: String) {
        webViewHolder?.c(url)
        urlLoaded = true
    }

    override fun onPause() {
        super.onPause()
        webViewHolder?.f()
    }

    override fun onResume() {
        super.onResume()
        webViewHolder?.g()
    }

    override fun createView(): View? {
        if (rootLayout == null) {
            val context = contextRef?.get() ?: return null
            rootLayout = View.inflate(context, R.layout.page_novel_reader_over_guide,
                    null) as RelativeLayout
            rootLayout?.setBackgroundColor(
                    `is`.a(`it`.a.a(), 3))

            webViewHolder = ReaderWebViewHolder(context).apply {
                setBackgroundColor(
                        `is`.a(`it`.a.a(), 3))
                b(client, rectF)
            }

            val layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            rootLayout?.addView(webViewHolder, layoutParams)
        }
        return rootLayout
    }

    override fun attachTo(args: ph) {
        // Does nothing when the view cannot be created.
        val view = createView() ?: return
        `in`.a(args.a(), view, rectF)
    }
}
