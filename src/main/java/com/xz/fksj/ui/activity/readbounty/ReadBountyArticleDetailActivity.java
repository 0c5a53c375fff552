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
    public HashMap _$_findViewCache;
    public ReadBountyArticleListResponseBean.ArticleBean article;
    public String openUrl;
    /**
     * Created lazily, so the view model is only fetched when first used.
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
            return (ReadBountyViewModel) ReadBountyArticleDetailActivity.this.getActivityViewModel(ReadBountyViewModel.class);
        }
    }

    public static void start(android.content.Context context, ReadBountyArticleListResponseBean.ArticleBean article) {
        Intent intent = new Intent(context, ReadBountyArticleDetailActivity.class);
        intent.putExtra("activity_extra_data", article);
        context.startActivity(intent);
    }

    public static final boolean access$goBackOrFinish(ReadBountyArticleDetailActivity activity) {
        return activity.goBackOrFinish();
    }

    /**
     * Does nothing until initView has stored an article; i equal to 1 shares to moments and any
     * other value to a friend.
     */
    public static final void shareArticle(ReadBountyArticleDetailActivity readBountyArticleDetailActivity, int i) {
        String str;
        ReadBountyArticleListResponseBean.ArticleBean article2 = readBountyArticleDetailActivity.article;
        if (article2 != null) {
            if (i == 1) {
                str = "分享至朋友圈";
            } else {
                str = "分享至好友";
            }
            ReadBountyViewModel viewModel = (ReadBountyViewModel) readBountyArticleDetailActivity.viewModel$delegate.getValue();
            String artId = article2.getArtId();
            String ctxData = article2.getCtxData();

            // These checks throw if the article has no id or ctx data, before any request is
            // built.
            Intrinsics.checkParameterIsNotNull(artId, "shareArtId");
            Intrinsics.checkParameterIsNotNull(ctxData, "shareExtra");
            Intrinsics.checkParameterIsNotNull(str, "type");
            Intrinsics.checkParameterIsNotNull("read_share_source_detail", "source");

            // The result arrives through shareLiveData, which initLiveDataObserver turns into the
            // actual share.
            viewModel.shareArticle(artId, ctxData, str, "read_share_source_detail");
        }
    }

    /**
     * Returns true only when the page history had an entry to go back to; otherwise the activity
     * finishes and false is returned.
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
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.app_top_navigation_back_iv);
        imageView.setOnClickListener(new DebouncedClickListener(0, 800, imageView, this));
        ImageView imageView2 = (ImageView) _$_findCachedViewById(R.id.app_top_navigation_finish_iv);
        imageView2.setOnClickListener(new DebouncedClickListener(1, 800, imageView2, this));
        WebView webView = (WebView) _$_findCachedViewById(R.id.web_view);
        Intrinsics.checkExpressionValueIsNotNull(webView, "web_view");
        webView.setWebViewClient(new MyWebViewClient() {
            public void onPageFinished(WebView webView, String str) {
                LoadService status = ReadBountyArticleDetailActivity.this.getLoadService();
                if (status != null) {
                    status.showSuccess();
                }
                super.onPageFinished(webView, str);
            }

            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                boolean z = true;
                // Returning true keeps the WebView from loading the URL itself; the cases below
                // load, launch or drop it explicitly.
                if (webView == null || str == null) {
                    z = super.shouldOverrideUrlLoading(webView, str);
                } else if (StringExtKt.isExtentUrl(str)) {
                    z = super.shouldOverrideUrlLoading(webView, str);
                } else if (StringsKt.startsWith(str, "weixin://wap/pay?", false)) {
                    Activity activity = ReadBountyArticleDetailActivity.this;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(str));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; it is dropped.
                    }
                } else if (URLUtil.isNetworkUrl(str)) {
                    webView.loadUrl(str);
                }
                return z;
            }
        });
        WebView webView2 = (WebView) _$_findCachedViewById(R.id.web_view);
        Intrinsics.checkExpressionValueIsNotNull(webView2, "web_view");
        webView2.setWebChromeClient(new MyWebChromeClient() {
            public void onReceivedTitle(WebView webView, String str) {
                super.onReceivedTitle(webView, str);
                TextView textView = (TextView) ReadBountyArticleDetailActivity.this._$_findCachedViewById(R.id.app_top_navigation_title_tv);
                Intrinsics.checkExpressionValueIsNotNull(textView, "app_top_navigation_title_tv");
                textView.setText(str);
            }
        });
        ImageView imageView3 = (ImageView) _$_findCachedViewById(R.id.detail_share_wx_moment_iv);
        imageView3.setOnClickListener(new DebouncedClickListener(2, 800, imageView3, this));
        ImageView imageView4 = (ImageView) _$_findCachedViewById(R.id.detail_share_wx_friend_iv);
        imageView4.setOnClickListener(new DebouncedClickListener(3, 800, imageView4, this));
    }

    public void initLiveDataObserver() {
        ((ReadBountyViewModel) this.viewModel$delegate.getValue()).getShareLiveData().observe(this, new Observer() {
            public void onChanged(Object t) {
                ReadBountyShareResBean readBountyShareResBean = (ReadBountyShareResBean) t;
                ShareUtils.INSTANCE.shareToWx(ReadBountyArticleDetailActivity.this, Intrinsics.areEqual(readBountyShareResBean.getShareTarget(), "timeline") ? "分享至朋友圈" : "分享至好友", readBountyShareResBean.getShareUrl(), readBountyShareResBean.getShareImageUrl(), readBountyShareResBean.getShareTitle(), readBountyShareResBean.getShareContent());
            }
        });
    }

    /**
     * Without an article extra the activity finishes at once, so later code may assume article and
     * openUrl are set.
     */
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            ReadBountyArticleListResponseBean.ArticleBean articleBean = (ReadBountyArticleListResponseBean.ArticleBean) intent.getParcelableExtra("activity_extra_data");
            if (articleBean != null) {
                this.article = articleBean;
                this.openUrl = articleBean.getOpenurl();
                WebView webView = (WebView) _$_findCachedViewById(R.id.web_view);
                Intrinsics.checkExpressionValueIsNotNull(webView, "web_view");
                WebViewConfigKt.webViewConfig(webView, this);
                WebView webView2 = (WebView) _$_findCachedViewById(R.id.web_view);
                Intrinsics.checkExpressionValueIsNotNull(webView2, "web_view");
                // This replaces the title-updating chrome client set in initListener, if that ran
                // first.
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

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is BACK; the activity consumes it only when the web view went back a page,
        // and otherwise lets the default handling run after finish().
        if (i == 4 && goBackOrFinish()) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Views are looked up once and cached by id; a missing id caches null and is looked up again
     * next time.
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
