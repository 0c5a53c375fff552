/*
 * Loads the page from the "url" extra in a WebView and waits for that page to start a download.
 * The download listener catches the real file URL, posts it on "getRealDownloadUrl" and closes, so
 * the screen that launched this one does the download. The back key steps through page history
 * before leaving. Progress from the chrome client drives a bar that is hidden once loading reaches
 * 100.
 */
package com.xz.fksj.ui.activity.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.base.BaseActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.xz.corelibrary.core.utils.getLastClickTime
import com.xz.corelibrary.core.utils.gone
import com.xz.corelibrary.core.utils.setLastClickTime
import com.xz.corelibrary.core.utils.visible
import com.xz.fksj.R

/**
 * 获取下载链接的网页：任务应用的下载地址是一个网页时在这里打开，网页发起下载时把真实下载地址
 * 经 "getRealDownloadUrl" 交回打开本页的任务页(由它下载)，然后关闭本页。
 */
class GetDownloadLinkBrowserActivity : BaseActivity() {

    /**
     * Looked up on each access rather than cached; every use resolves to the same view from the
     * layout.
     */
    private val webView: WebView
        get() = findViewById(R.id.activity_get_download_link_browser_web_view)

    override fun getContentView(): Int = R.layout.activity_get_download_link_browser

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        setTopNavigationBackground(-1, R.drawable.seller_top_navigation_back_icon)
        setTitle("获取下载链接")
        findViewById<TextView>(R.id.activity_get_download_link_browser_tips_tv).apply {
            text = "请在页面中点击下载，下载将自动开始"
            visible()
        }
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                val progress = findViewById<ProgressBar>(R.id.activity_get_download_link_browser_progress)
                progress.progress = newProgress
                // The bar hides at 100 and shows again when a new load reports less.
                if (newProgress >= 100) progress.gone() else progress.visible()
            }
        }
        // Only the URL is used; the user agent, content disposition, MIME type and content length
        // are ignored.
        webView.setDownloadListener { url, _, _, _, _ -> onDownloadLink(url) }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
        loadService?.showSuccess()
    }

    /** The screen that opened this page downloads the real link itself, under its task's name and progress key. */
    private fun onDownloadLink(url: String) {
        LiveEventBus.get<String>("getRealDownloadUrl").post(url)
        // The screen closes as soon as one link is handed over.
        finish()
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
        // The page is all this screen shows; it requests nothing from the server.
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back moves through the page history while there is any. Only on the first page does it
        // fall through and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy, while the activity
        // still holds the view.
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        fun launch(context: Context, url: String) {
            context.startActivity(Intent(context, GetDownloadLinkBrowserActivity::class.java).putExtra("url", url))
        }
    }
}
