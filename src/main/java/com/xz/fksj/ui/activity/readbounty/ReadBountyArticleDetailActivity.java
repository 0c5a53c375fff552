/*
 * Shows a read-bounty article in a WebView and lets the user go back, close or share it. start
 * packs the article into the intent, and initView unpacks it and loads its open URL, or finishes
 * when it is absent. initListener wires the navigation and share icons through
 * DebouncedClickListener, adds a WebViewClient that routes links, and adds a chrome client that
 * mirrors page titles into the toolbar. Sharing takes two steps: shareArticle asks the lazily
 * built ReadBountyViewModel for share data, and the observer from initLiveDataObserver hands the
 * result to ShareUtils.
 */
package com.xz.fksj.ui.activity.readbounty;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.Dispatchers;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.ReadBountyArticleListResponseBean;
import com.xz.fksj.bean.response.ReadBountyShareResBean;
import com.xz.fksj.utils.MyWebChromeClient;
import com.xz.fksj.utils.MyWebViewClient;
import com.xz.fksj.utils.StringExtKt;
import com.xz.fksj.utils.WebViewConfigKt;
import com.xz.fksj.utils.business.ShareUtils;

import app.base.BaseActivity;
import app.module.common.data.viewmodel.ReadBountyViewModel;
import com.kingja.loadsir.core.LoadService;

import kotlin.Lazy;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.HashMap;

public final class ReadBountyArticleDetailActivity extends BaseActivity {
    /**
     * Id-to-view cache, created on first lookup in _$_findCachedViewById and emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;
    /**
     * Set only by initView; while null, shareArticle returns without doing anything.
     */
    public ReadBountyArticleListResponseBean.ArticleBean article;
    public String openUrl;
    /**
     * The view model is resolved on the first getValue call, and that same instance is reused by
     * shareArticle and initLiveDataObserver.
     */
    public final Lazy viewModel$delegate = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) new ViewModelInitializer());

    /**
     * Resolves the activity-scoped view model on first access.
     */
    private final class ViewModelInitializer extends Lambda<ReadBountyViewModel> implements kotlin.jvm.functions.Function0<ReadBountyViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public ReadBountyViewModel invoke() {
            return ReadBountyArticleDetailActivity.this.getActivityViewModel(ReadBountyViewModel.class);
        }
    }

    public static void start(android.content.Context context, ReadBountyArticleListResponseBean.ArticleBean article) {
        Intent intent = new Intent(context, ReadBountyArticleDetailActivity.class);
        // initView reads the article back under this same key with getParcelableExtra, so the two
        // keys must stay equal.
        intent.putExtra("activity_extra_data", article);
        context.startActivity(intent);
    }

    /**
     * Static entry point so DebouncedClickListener type 0 can reach goBackOrFinish.
     */
    public static final boolean access$goBackOrFinish(ReadBountyArticleDetailActivity activity) {
        return activity.goBackOrFinish();
    }

    /**
     * Does nothing until initView has stored an article; shareTarget equal to 1 shares to moments
     * and any other value to a friend.
     */
    public static final void shareArticle(ReadBountyArticleDetailActivity activity, int shareTarget) {
        String shareType;
        ReadBountyArticleListResponseBean.ArticleBean article = activity.article;
        if (article != null) {
            if (shareTarget == 1) {
                shareType = "分享至朋友圈";
            } else {
                shareType = "分享至好友";
            }
            ReadBountyViewModel viewModel = (ReadBountyViewModel) activity.viewModel$delegate.getValue();
            String artId = article.getArtId();
            String ctxData = article.getCtxData();

            // These checks throw if the article has a null artId or ctxData, before any request is
            // made.
            Intrinsics.checkParameterIsNotNull(artId, "shareArtId");
            Intrinsics.checkParameterIsNotNull(ctxData, "shareExtra");
            Intrinsics.checkParameterIsNotNull(shareType, "type");
            Intrinsics.checkParameterIsNotNull("read_share_source_detail", "source");

            // The result arrives through shareLiveData, which initLiveDataObserver turns into the
            // actual share.
            viewModel.shareArticle(artId, ctxData, shareType, "read_share_source_detail");
        }
    }

    /**
     * Returns true when the web view had history and stepped back one page. Returns false after
     * finishing the activity, which lets onKeyDown fall through to default BACK handling.
     */
    public final boolean goBackOrFinish() {
        if (((WebView) _$_findCachedViewById(R.id.web_view)).canGoBack()) {
            ((WebView) _$_findCachedViewById(R.id.web_view)).goBack();
            return true;
        }
        finish();
        return false;
    }

    public int getContentView() {
        return R.layout.activity_read_bounty_article_detail;
    }

    @Override
    public void initListener() {
        ImageView backView = (ImageView) _$_findCachedViewById(R.id.app_top_navigation_back_iv);
        // Each listener uses an 800 ms debounce keyed on its own view, so the back and finish
        // buttons are throttled independently.
        backView.setOnClickListener(new DebouncedClickListener(0, 800, backView, this));
        ImageView finishView = (ImageView) _$_findCachedViewById(R.id.app_top_navigation_finish_iv);
        finishView.setOnClickListener(new DebouncedClickListener(1, 800, finishView, this));
        WebView webView = (WebView) _$_findCachedViewById(R.id.web_view);
        Intrinsics.checkExpressionValueIsNotNull(webView, "web_view");
        webView.setWebViewClient(new MyWebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                // The load service can be null, so the success state is shown only when one
                // exists.
                LoadService status = ReadBountyArticleDetailActivity.this.getLoadService();
                if (status != null) {
                    status.showSuccess();
                }
                super.onPageFinished(webView, url);
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean overridden = true;
                if (webView == null || url == null) {
                    overridden = super.shouldOverrideUrlLoading(webView, url);
                } else if (StringExtKt.isExtentUrl(url)) {
                    overridden = super.shouldOverrideUrlLoading(webView, url);
                } else if (StringsKt.startsWith(url, "weixin://wap/pay?", false)) {
                    Activity activity = ReadBountyArticleDetailActivity.this;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; it is dropped.
                    }
                } else if (URLUtil.isNetworkUrl(url)) {
                    // Loading the URL here and returning true keeps http and https navigation
                    // inside this WebView's history, which goBackOrFinish relies on.
                    webView.loadUrl(url);
                }
                return overridden;
            }
        });
        WebView webView2 = (WebView) _$_findCachedViewById(R.id.web_view);
        Intrinsics.checkExpressionValueIsNotNull(webView2, "web_view");
        // setWebChromeClient replaces the view's current client. This title-updating client and
        // the plain one set in initView overwrite each other, so whichever runs later decides
        // whether the toolbar title follows the page.
        webView2.setWebChromeClient(new MyWebChromeClient() {
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                TextView titleView = (TextView) ReadBountyArticleDetailActivity.this._$_findCachedViewById(R.id.app_top_navigation_title_tv);
                Intrinsics.checkExpressionValueIsNotNull(titleView, "app_top_navigation_title_tv");
                titleView.setText(title);
            }
        });
        ImageView momentShareView = (ImageView) _$_findCachedViewById(R.id.detail_share_wx_moment_iv);
        momentShareView.setOnClickListener(new DebouncedClickListener(2, 800, momentShareView, this));
        ImageView friendShareView = (ImageView) _$_findCachedViewById(R.id.detail_share_wx_friend_iv);
        friendShareView.setOnClickListener(new DebouncedClickListener(3, 800, friendShareView, this));
    }

    public void initLiveDataObserver() {
        ((ReadBountyViewModel) this.viewModel$delegate.getValue()).getShareLiveData().observe(this, new Observer() {
            public void onChanged(Object t) {
                ReadBountyShareResBean readBountyShareResBean = (ReadBountyShareResBean) t;
                // A shareTarget of "timeline" selects the moments label, and any other value,
                // including null, selects the friend label.
                ShareUtils.INSTANCE.shareToWx(ReadBountyArticleDetailActivity.this, Intrinsics.areEqual(readBountyShareResBean.getShareTarget(), "timeline") ? "分享至朋友圈" : "分享至好友", readBountyShareResBean.getShareUrl(), readBountyShareResBean.getShareImageUrl(), readBountyShareResBean.getShareTitle(), readBountyShareResBean.getShareContent());
            }
        });
    }

    /**
     * Reads the article from the launching intent, configures the web view, and loads the
     * article's open URL.
     */
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or a missing extra both fall through to finish(), so the page never
            // opens without an article.
            ReadBountyArticleListResponseBean.ArticleBean articleBean = (ReadBountyArticleListResponseBean.ArticleBean) intent.getParcelableExtra("activity_extra_data");
            if (articleBean != null) {
                this.article = articleBean;
                this.openUrl = articleBean.getOpenurl();
                WebView webView = (WebView) _$_findCachedViewById(R.id.web_view);
                Intrinsics.checkExpressionValueIsNotNull(webView, "web_view");
                // The web view is configured before loadUrl, so the first page load already uses
                // those settings.
                WebViewConfigKt.webViewConfig(webView, this);
                WebView webView2 = (WebView) _$_findCachedViewById(R.id.web_view);
                Intrinsics.checkExpressionValueIsNotNull(webView2, "web_view");
                webView2.setWebChromeClient(new MyWebChromeClient());
                ((WebView) _$_findCachedViewById(R.id.web_view)).loadUrl(this.openUrl);
                return;
            }
        }
        finish();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity consumes BACK only when the web view went back a page, and otherwise lets
        // the default handling run after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackOrFinish()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If findViewById returns null, the null is stored, but get still returns null, so that id is
     * looked up again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
