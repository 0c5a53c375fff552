/*
 * Fills the rows of the reader's chapter catalog list. For each position, getView reuses or
 * inflates a row and resolves the chapter info, preferring the stored cache over the item's own
 * value. It then sets the title and shows a lock icon or a remark depending on the chapter's pay
 * and purchase state. An optional ReaderOverlayView, set through setPageView, is bound to every
 * filled row and released through releasePageView.
 */
package app.reader.catalog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.novel.data.NeedPlay
import com.bytedance.novel.data.PurchaseStatus
import com.bytedance.novel.data.item.NovelChapterInfo
import com.bytedance.novel.data.storage.NovelChapterInfoStorage
import com.bytedance.novel.data.storage.getStorageImpl
import com.bytedance.novel.pangolin.R
import com.bytedance.novel.proguard.gp
import com.bytedance.novel.proguard.gu
import com.bytedance.novel.proguard.pc
import com.bytedance.novel.proguard.pf
import com.bytedance.novel.proguard.qf

class CatalogAdapter(
    indexProvider: pf<in qf>,
    readerConfig: pc
) : gu<gp>() {
    /**
     * Optional; while null, rows are filled without binding and releasePageView does nothing.
     */
    @JvmField
    var pageView: ReaderOverlayView? = null

    override fun a(
        list: List<gp>,
        resolveIndex: Boolean
    ) {
        super.a(list, resolveIndex)
    }

    /**
     * Looks up a cached NovelChapterInfo using the value of item.b() as the key. Only when the
     * cache returns null does it fall back to item.a(), so a cached title and pay state win over
     * the item's own.
     */
    fun resolveChapterInfo(item: gp): NovelChapterInfo {
        val storage =
            getStorageImpl<NovelChapterInfoStorage>(NovelChapterInfoStorage::class.java)
        val chapterInfo = storage.getCache(item.b())
        return chapterInfo ?: item.a()
    }

    fun releasePageView() {
        pageView?.release()
    }

    fun setPageView(view: ReaderOverlayView) {
        this.pageView = view
    }

    override fun getView(
        viewPosition: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var view = convertView
        // Inflates a new row only when there is no recycled view to reuse; parent is passed
        // without attaching, so the caller adds the returned row itself.
        if (view == null) {
            val parentContext = parent.context
            val inflater =
                parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(
                R.layout.novel_reader_catalog_item,
                parent,
                false
            )
        }
        val title = view!!.findViewById<View>(R.id.novel_reader_catalog_item_title) as TextView
        val remark = view.findViewById<View>(R.id.novel_reader_catalog_item_remark) as TextView
        val lock = view.findViewById<View>(R.id.novel_reader_catalog_item_lock) as ImageView
        val item = a(viewPosition)
        val chapterInfo = resolveChapterInfo(item)
        title.setText(chapterInfo.title)
        val needPay = chapterInfo.needPay
        // Each handled branch sets both lock and remark visibility, because a recycled row can
        // still carry another chapter's state; for example, a row last shown locked and now used
        // for a free chapter gets its lock hidden here.
        if (needPay == NeedPlay.FREE.value) {
            lock.setVisibility(View.GONE)
            remark.setVisibility(View.GONE)
        } else if (needPay == NeedPlay.UNDEFINE.value) {
            lock.setVisibility(View.GONE)
            remark.setVisibility(View.GONE)
        } else if (needPay == NeedPlay.LIMIT_FREE.value) {
            lock.setVisibility(View.GONE)
            remark.setVisibility(View.VISIBLE)
            remark.setText("限免")
        } else if (needPay == NeedPlay.PAY.value) {
            // Paid chapters show the lock only while the purchase status is NOT_PAID; any other
            // status hides both the lock and the remark.
            val purchaseStatus = chapterInfo.purchaseStatus
            if (purchaseStatus == PurchaseStatus.NOT_PAID.value) {
                lock.setVisibility(View.VISIBLE)
                remark.setVisibility(View.GONE)
            } else {
                lock.setVisibility(View.GONE)
                remark.setVisibility(View.GONE)
            }
        }
        // Binds after the row is filled, using the same item.b() value that keyed the cache
        // lookup.
        pageView?.bind(view as ViewGroup, item.b())
        return view
    }
}
