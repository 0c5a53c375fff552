/*
 * Shows a page of red-package ads in a two-column staggered grid, loaded page by page through
 * HomePackagePresenter. onCreate reads the required "log_id" and "ad_id" extras and reports a
 * "moread_page_view" event carrying that ad id. It then sets up the list and buttons and requests
 * the first page. Each loaded page replaces the items on screen and advances pageNum, which wraps
 * back to 1 after the last page, so repeated requests cycle through all pages. The back key does
 * not close this activity.
 */
package com.lansalix.ad.ui.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.JsonObject
import com.lansalix.ad.R
import com.lansalix.ad.bean.request.ReportInfo
import com.lansalix.ad.bean.response.HomeRedPackageBean
import com.lansalix.ad.entrance.SpeechVoice
import com.lansalix.ad.replacelib.ofs.ApiConstants
import com.lansalix.ad.replacelib.ofs.AppUtils
import com.lansalix.ad.replacelib.ofs.BaseActivity
import com.lansalix.ad.replacelib.ofs.EmptyCallback
import com.lansalix.ad.replacelib.ofs.GiveUpClickListener
import com.lansalix.ad.replacelib.ofs.GsonUtils
import com.lansalix.ad.replacelib.ofs.HomePackagePresenter
import com.lansalix.ad.replacelib.ofs.MoreAdItemClickListener
import com.lansalix.ad.replacelib.ofs.MvpView
import com.lansalix.ad.replacelib.ofs.PackageAdapter
import com.lansalix.ad.replacelib.ofs.PackageListView
import com.lansalix.ad.replacelib.ofs.PageView
import com.lansalix.ad.replacelib.ofs.Presenter
import com.lansalix.ad.replacelib.ofs.ReplacePackageClickListener
import com.lansalix.ad.replacelib.ofs.SpacingItemDecoration

import kotlin.math.ceil

class SpeechMoreAdActivity : BaseActivity<MvpView, Presenter<MvpView>>(), PackageListView, PageView {

    /**
     * Total item count from the latest response, used to work out the number of pages.
     */
    var totalCount = 0

    /**
     * Sum of list sizes over every handled response, including pages shown again after pageNum
     * wraps.
     */
    var loadedCount = 0

    /**
     * Log id from the launching intent, sent with every page request.
     */
    var sourceLogId = ""

    var adId = ""

    /**
     * Page size and the number of the next page to request, which starts at 1.
     */
    var pageSize = 6

    var pageNum = 1

    /**
     * Backing list handed to the adapter; it is changed in place so the adapter sees each new
     * page.
     */
    private val packageList: MutableList<HomeRedPackageBean.DataBean> by lazy { mutableListOf() }

    private val adapter: PackageAdapter by lazy {
        PackageAdapter(
            this,
            packageList
        )
    }

    /**
     * A null model only hides the loading indicator. Worked example: total 14 with pageSize 6
     * gives totalPage ceil(2.33) = 3, and pageNum goes 2, 3, then wraps to 1. With 6 or fewer
     * items the replace button is hidden and pageNum stays the same.
     */
    override fun onPackageListLoaded(model: HomeRedPackageBean?) {
        hideLoading()
        model?.let {
            totalCount = it.data.total
            val totalPage = ceil(totalCount.toDouble() / pageSize)
            if (totalPage <= 1) {
                findViewById<ImageView>(R.id.home_replace_package_iv).visibility =
                    View.INVISIBLE
            } else {
                findViewById<ImageView>(R.id.home_replace_package_iv).visibility =
                    View.VISIBLE
                pageNum++
                if (pageNum > totalPage) {
                    pageNum = 1
                }
            }
            loadedCount += it.data.list.size
            // An empty page leaves the previous items on screen, although loadedCount has still
            // been updated.
            if (it.data.list.isNotEmpty()) {
                packageList.clear()
                packageList.addAll(it.data.list)
                adapter.notifyDataSetChanged()
            }
        }
    }


    override fun getLayoutId() = R.layout.xzvoice_activity_more_ad

    override fun createPresenter(): Presenter<MvpView> {
        return HomePackagePresenter(this)
    }

    override fun getView() = this


    /**
     * Requests the page at pageNum; the cast relies on createPresenter returning a
     * HomePackagePresenter. The loading indicator shown here is hidden in onPackageListLoaded.
     */
    fun loadPackages() {
        (presenter as HomePackagePresenter).request(pageNum, pageSize, sourceLogId)
        showLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing translucent status lets the semi-transparent black colour set below take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏颜色
        window.statusBarColor = Color.parseColor("#b3000000")
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Both extras are required; if either is missing, !! throws during creation.
        sourceLogId = intent.getStringExtra("log_id")!!
        adId = intent.getStringExtra("ad_id")!!

        // For example, ad id 42 gives the private params {"adId":"42"}.
        val jsonObject = JsonObject()
        jsonObject.addProperty("adId", adId)
        val privateParams = jsonObject.toString()
        // This is skipped when no global ad detail is loaded. The report's ad and slogan ids come
        // from that global detail, not from the intent.
        SpeechVoice.mCurrentAdDetailBean?.data?.let { data ->
            val trackId = AppUtils.getPreference("speech_track_id", "") as String
            val reportInfo = ReportInfo(
                trackId,
                "moread_page_view",
                "1",
                "3.0.0.0",
                data.adId,
                data.sloganId,
                (System.currentTimeMillis() / 1000).toString(),
                privateParams
            )
            AppUtils.send(ApiConstants.REPORT_URL, GsonUtils.toJson(reportInfo), EmptyCallback())
        }

        //@formatter:off
        findViewById<ImageView>(R.id.home_guide_give_up_iv).visibility =
            if (intent.getBooleanExtra("show_exit", false)) View.VISIBLE else View.INVISIBLE
        //@formatter:on

        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Nested scrolling is turned off for the grid.
        findViewById<RecyclerView>(R.id.home_rv).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.home_rv).layoutManager = layoutManager
        // With no item animator, whole-page swaps from notifyDataSetChanged are not animated.
        findViewById<RecyclerView>(R.id.home_rv).itemAnimator = null
        // Items are spaced 8 dp apart, converted to pixels.
        findViewById<RecyclerView>(R.id.home_rv).addItemDecoration(
            SpacingItemDecoration(
                this,
                AppUtils.dp2px(8.0f)
            )
        )
        findViewById<RecyclerView>(R.id.home_rv).adapter = adapter
        // The first request asks for page 1.
        loadPackages()

        val replaceView = findViewById<ImageView>(R.id.home_replace_package_iv)
        replaceView.setOnClickListener(ReplacePackageClickListener(replaceView, 800L, this))
        val giveUpView = findViewById<ImageView>(R.id.home_guide_give_up_iv)
        giveUpView.setOnClickListener(GiveUpClickListener(giveUpView, 800L))
        adapter.listener = MoreAdItemClickListener(this)


    }

    /**
     * Page state changes are ignored.
     */
    override fun onPageChange(state: Int) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed, so the system never finishes the activity on back;
        // other keys fall through to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true // 返回true，表示消费了该事件，不向下传递
        } else super.onKeyDown(keyCode, event)
    }
}
