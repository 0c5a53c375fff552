/*
 * Shows a web page from the "url" extra and uses the page's own title as the screen title. When
 * opened with a non-zero type, it also reports a daily task once the page reaches its goal.
 * initView parses the extras into type, configId and keywords. The WebViewClient's page-start and
 * page-finish callbacks both feed checkTaskReport, which decides whether the goal is met and sends
 * the report through DailyTaskViewModel at most once per screen. The reward comes back on
 * goldReportLiveData, which updates the tip text and shows a toast. Links that are not http are
 * handed to the system.
 */
package com.xz.fksj.ui.activity.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.base.BaseActivity
import app.viewmodel.request.DailyTaskViewModel
import com.blankj.utilcode.util.ToastUtils
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.corelibrary.core.utils.visibleOrGone
import com.xz.fksj.R

/**
 * 带标题栏的网页：协议、客服、规则等页面；标题取网页标题。
 * 从每日任务的"互动广告"打开时(type != 0)，打开的网页地址含有 keywords 中任一关键词时
 * (没有关键词则网页第一次加载完成时)，上报该每日任务一次(v2/daily-task/report)，奖励以 toast 显示。
 */
class HaveTitleBrowserActivity : BaseActivity() {

    /**
     * 0 means a plain page; any other value is the task type passed to taskReport.
     */
    private var type = 0
    private var configId = 0
    private var keywords: List<String> = emptyList()
    /**
     * Set before the request is sent, so a second matching URL or a repeated page-finish cannot
     * report again, even if that request fails.
     */
    private var reported = false
    private val viewModel by lazy { getActivityViewModel(DailyTaskViewModel::class.java) }

    private val webView: WebView
        get() = findViewById(R.id.activity_have_title_browser_web_view)

    override fun getContentView(): Int = R.layout.activity_have_title_browser

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        showTopNavigationBottomLine()
        type = intent.getIntExtra("type", 0)
        configId = intent.getIntExtra("configId", 0)
        // Splits the comma list and drops blanks: " a, ,b " gives [a, b]. A null extra gives an
        // empty list, which switches the check to page-finish.
        keywords = (intent.getStringExtra("keywords") ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        findViewById<TextView>(R.id.activity_have_title_browser_tips_tv).apply {
            text = "浏览页面即可获得金币奖励"
            // The reward tip is shown only for ad tasks.
            visibleOrGone(type != 0)
        }
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                // Only web pages stay in the WebView; other schemes are left to the system.
                if (url.startsWith("http")) return false
                // runCatching swallows the exception thrown when no app handles the scheme.
                // Returning true cancels the WebView load either way.
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, request.url)) }
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Also checked at page start, so a keyword in a redirected or newly started URL
                // counts without waiting for that page to finish.
                checkTaskReport(url, false)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                checkTaskReport(url, true)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val progress = findViewById<ProgressBar>(R.id.activity_have_title_browser_progress)
                progress.progress = newProgress
                if (newProgress >= 100) progress.gone() else progress.visible()
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                // A null title clears the screen title.
                setTitle(title ?: "")
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
        loadService?.showSuccess()
    }

    /** Reports the interactive-ad task once, when its condition is met. */
    private fun checkTaskReport(url: String, finished: Boolean) {
        if (type == 0 || reported) return
        // With keywords, any URL containing one of them counts, at start or at finish; keyword
        // "result" matches ".../result?id=1". Without keywords, only a finished page counts, so
        // the first completed load reports.
        val reached = if (keywords.isEmpty()) finished else keywords.any { url.contains(it) }
        if (reached) {
            reported = true
            viewModel.taskReport(type, configId)
        }
    }

    override fun initListener() {
        val backView = findViewById<ImageView>(R.id.app_top_navigation_back_iv)
        backView.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(now)
                finish()
            }
        }
    }

    override fun initLiveDataObserver() {
        viewModel.goldReportLiveData.observe(this) {
            // The same gold amount from the report response fills both the tip text and the toast.
            findViewById<TextView>(R.id.activity_have_title_browser_tips_tv).text = "任务完成，奖励${it.gold}金币"
            ToastUtils.showShort("恭喜您获得${it.gold}金币")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /**
         * @param type daily-task type of an interactive ad, 0 for a plain page
         * @param keywords comma-separated URL keywords that mark the ad task as done
         * @param configId daily-task config id reported with [type]
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, url: String, type: Int = 0, keywords: String? = null, configId: Int = 0) {
            context.startActivity(
                Intent(context, HaveTitleBrowserActivity::class.java)
                    .putExtra("url", url)
                    .putExtra("type", type)
                    .putExtra("keywords", keywords)
                    .putExtra("configId", configId)
            )
        }

        @JvmStatic
        @JvmOverloads
        fun toTargetPage(context: Context, url: String, type: Int = 0, keywords: String? = null, configId: Int = 0) =
            start(context, url, type, keywords, configId)
    }
}
