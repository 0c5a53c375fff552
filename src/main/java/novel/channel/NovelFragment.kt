/*
 * Hosts a NovelWebView channel page in a fragment, with a loading view and an error view laid over
 * it and a 15-second loading timeout run on a main-looper Handler. onCreateView inflates
 * rootLayout and then calls loadPage, which needs that layout to find its containers. showLoading,
 * hideLoading and onError are the overridden callbacks that toggle the two overlays and start or
 * cancel message 1001. Visibility changes from onHiddenChanged and setUserVisibleHint restart the
 * timeout while the page is shown and pass the selection state on to the web view. The loading
 * flag set by showLoading decides whether a later forced hide takes effect.
 */
package novel.channel

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import novel.core.NovelSdk
import com.bytedance.novel.channel.impl.NovelWebView
import com.bytedance.novel.pangolin.R
import com.bytedance.novel.proguard.`as`
import com.bytedance.novel.proguard.aw
import com.bytedance.novel.proguard.ay
import com.bytedance.novel.proguard.be
import com.bytedance.novel.proguard.cm
import com.bytedance.novel.proguard.hm
import com.bytedance.novel.proguard.hw
import com.bytedance.novel.proguard.p

class NovelFragment : Fragment(), Handler.Callback, `as`, aw, hm.a_2 {
    var webView: NovelWebView? = null
    var loadingView: View? = null
    var errorView: View? = null
    val handler = Handler(Looper.getMainLooper(), this)
    val TAG = "NovelSdk.NovelFragment"
    var rootLayout: RelativeLayout? = null
    var loading = false

    fun <T : View> findViewInRoot(id: Int): T? = rootLayout?.findViewById(id)

    // 加载中时重新计算15秒超时
    fun resetTimeout() {
        // Restarts only while the loading overlay is up and the web view is visible: with a show
        // at 0 s and a call here at 10 s, the timeout fires at 25 s instead of 15 s.
        if (loadingView?.visibility == View.VISIBLE && webView?.isVisible() == true) {
            handler.removeMessages(1001)
            handler.sendEmptyMessageDelayed(1001, 15 * 1000L)
        }
    }

    fun dismissOfflineAnim() {
        // Calls imageLoader.d only when loading has already finished, the web view is selected,
        // and it is on the same fixed channel page that onCreateView loads.
        if (loadingView?.visibility == View.GONE && webView?.getSelectState() == true && webView?.url?.contains("https://novel.pangolin-sdk-toutiao.com/feoffline/novel_phoenix/novel_sdk/offline-channel.html?waiting_hide_anim=1") == true && context != null) {
            NovelSdk.getInstance().imageLoader.d(requireContext())
        }
    }

    fun loadPage(url: String) {
        if (context == null || activity == null) {
            return
        }
        // The non-null cast throws if rootLayout has not been inflated yet or lacks this view, so
        // onCreateView must set rootLayout before this call.
        val rootLayout = findViewInRoot<View>(R.id.web_container_full) as RelativeLayout
        val layoutContainer = findViewInRoot<RelativeLayout>(R.id.novel_web_container)
        webView = NovelWebView(requireContext())
        webView?.also {
            lifecycle.addObserver(it)
            it.init(lifecycle, this@NovelFragment)
            if (it.parent != null) {
                (it.parent as? ViewGroup)?.removeView(it)
            }
        }
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        loadingView = NovelChannelHost.instance?.imageLoader?.a(requireActivity())
        errorView = NovelChannelHost.instance?.imageLoader?.b(requireActivity())
        rootLayout.addView(webView, layoutParams)
        loadingView?.let {
            val layoutParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundColor(Color.WHITE)
            layoutContainer?.addView(it, layoutParams)
        }
        errorView?.let {
            val layoutParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundColor(Color.WHITE)
            layoutContainer?.addView(it, layoutParams)
            // The error view is added but stays hidden until onError shows it.
            it.visibility = View.GONE
            // A retry callback is registered only when the error view is of type hm; otherwise
            // this fragment registers none.
            if (it is hm) {
                it.setRetryCallBack(this)
            }
        }
        webView?.loadUrl(url)
        webView?.let { lifecycle.addObserver(it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 频道刚创建完成，eg: onCreate()，onCreateView()
        try {
            // Any Exception from this hook is only logged, so creating the activity continues.
            hw.getInstance().onNovelChannelCreate(activity)
        } catch (e: Exception) {
            cm.a.a(TAG, "call onNovelChannelCreate error")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        be.a.a()
        rootLayout = inflater.inflate(R.layout.page_novel_fragment, container, false) as RelativeLayout
        loadPage("https://novel.pangolin-sdk-toutiao.com/feoffline/novel_phoenix/novel_sdk/offline-channel.html?waiting_hide_anim=1")
        return rootLayout
    }

    override fun handleMessage(message: Message): Boolean {
        // Any message reaching this handler is reported as handled, but only 1001 does anything:
        // it turns a stalled load into error -101.
        if (message.what == 1001) {
            onError(-101, "loading timeout")
        }
        return true
    }

    override fun hideLoading(force: Boolean) {
        cm.a.c(TAG, "hide loading $force $loading")
        // Equivalent to !force || loading. After showLoading(true), hideLoading(true) hides the
        // overlay; after showLoading(false), hideLoading(true) leaves it up, while
        // hideLoading(false) always hides it and cancels the timeout.
        if (!force || (loading && force)) {
            loadingView?.visibility = View.GONE
            handler.removeMessages(1001)
        }
        // Only an unforced hide following a forced show, while the channel page is selected,
        // triggers imageLoader.d.
        if (!force && loading && webView?.getSelectState() == true && webView?.url?.contains("https://novel.pangolin-sdk-toutiao.com/feoffline/novel_phoenix/novel_sdk/offline-channel.html?waiting_hide_anim=1") == true && context != null) {
            NovelSdk.getInstance().imageLoader.d(requireContext())
        }
    }

    override fun onError(code: Int, msg: String) {
        cm.a.a(TAG, "loading web error:$code,msg=$msg")
        errorView?.visibility = View.VISIBLE
        // An error also removes the loading overlay and the pending timeout, because an unforced
        // hide always applies.
        hideLoading(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Does nothing until loadPage has built the view and the web view is an ay.
        if (webView is ay && rootLayout != null) {
            if (!hidden) {
                resetTimeout()
            }
            webView?.onSelectChange(!hidden)
            dismissOfflineAnim()
        }
    }

    override fun onResume() {
        super.onResume()
        resetTimeout()
    }

    override fun onRetry() {
        // Without a context, or when p.a returns false, nothing is reloaded and the error view
        // stays visible.
        if (context == null || !p.a(requireContext())) {
            cm.a.b(TAG, "onRetry but no network")
            return
        }
        cm.a.b(TAG, "onRetry")
        webView?.reload()
        // Passing the current flag keeps the forced state of the earlier showLoading for the next
        // hideLoading call.
        showLoading(loading)
        errorView?.visibility = View.GONE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (webView is ay && rootLayout != null) {
            if (isVisibleToUser) {
                resetTimeout()
            }
            webView?.onSelectChange(isVisibleToUser)
            dismissOfflineAnim()
        }
    }

    override fun showLoading(force: Boolean) {
        cm.a.c(TAG, "show loading")
        loadingView?.visibility = View.VISIBLE
        loading = force
        resetTimeout()
    }

    override fun onDestroyView() {
        // Removes the pending timeout so onError does not run after the views are gone.
        handler.removeMessages(1001)
        super.onDestroyView()
    }
}
