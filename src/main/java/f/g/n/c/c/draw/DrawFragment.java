/*
 * Runs a vertically paged feed of video, ad and placeholder items, built from a DrawPresenter that
 * loads data, a DrawAdapter that builds the pages and a VerticalViewPager that shows them.
 * onInitData works out the channel and the ad requests, and initViews builds the views and their
 * listeners. onShow then picks where the first items come from: pending awake data, scene data, a
 * polled preload item, the offline cached list, or a network refresh. Results come back through
 * onDataLoaded, and onPageSelected drives playback, paging loads and preloading. The retry and
 * network-change flags, mCachedList and mRefreshReason are shared between these paths and decide
 * which source label and refresh reason each report carries. A main-looper handler runs two
 * delayed jobs: a slow-render fallback to cached items and a network-error toast.
 */
package f.g.n.c.c.draw;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPHomePageActivity;
import com.bytedance.sdk.dp.act.DPReportActivity;
import com.bytedance.sdk.dp.core.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.VerticalViewPager;
import com.bytedance.sdk.dp.core.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout2;

import dp.content.sdk.impl.core.ad.AdManager;
import dp.content.sdk.impl.core.ad.AdRequest;
import dp.content.sdk.impl.core.ad.listener.DownloadListener;
import dp.content.sdk.impl.core.api.FeedbackApi;
import dp.content.sdk.impl.core.api.ShareApi;
import dp.content.sdk.impl.core.app.AppContextHolder;
import dp.content.sdk.impl.core.app.DebugViews;
import dp.content.sdk.impl.core.app.StayTracker;
import dp.content.sdk.impl.core.app.ViewFactory;
import dp.content.sdk.impl.core.base.BasePresenter;
import dp.content.sdk.impl.core.base.DPBaseFragment;
import dp.content.sdk.impl.core.base.PresenterListener;
import app.dp.bridge.RedHelper;
import dp.content.sdk.impl.core.bus.Event;
import dp.content.sdk.impl.core.bus.EventBus;
import dp.content.sdk.impl.core.bus.EventListener;
import dp.content.sdk.impl.core.config.AdConfig;
import dp.content.sdk.impl.core.event.FollowClickEvent;
import dp.content.sdk.impl.core.event.FollowEvent;
import dp.content.sdk.impl.core.event.LoadingHideEvent;
import dp.content.sdk.impl.core.event.PauseEvent;
import dp.content.sdk.impl.core.event.PlayPageEvent;
import dp.content.sdk.impl.core.event.PlayVideoEvent;
import dp.content.sdk.impl.core.event.PreloadEvent;
import dp.content.sdk.impl.core.event.RefreshEvent;
import dp.content.sdk.impl.core.event.ScrollIndexEvent;
import dp.content.sdk.impl.core.event.VideoLoadedEvent;
import dp.content.sdk.impl.core.model.VideoItem;
import dp.content.sdk.impl.core.model.VideoUpdate;
import dp.content.sdk.impl.core.report.ReportFragment;
import app.api.request.ResultCallback;
import dp.content.sdk.impl.core.response.DislikeResult;
import dp.content.sdk.impl.core.response.ShareResult;
import dp.content.sdk.impl.core.scroll.ScrollStats;
import dp.content.sdk.impl.core.settings.Settings;
import dp.content.sdk.impl.core.stats.EventReporter;
import dp.content.sdk.impl.core.utils.AppUtils;
import dp.content.sdk.impl.core.utils.CacheManager;
import dp.content.sdk.impl.core.utils.DeviceUtils;
import dp.content.sdk.impl.core.utils.DimenUtils;
import dp.content.sdk.impl.core.utils.DrawDataUtils;
import dp.content.sdk.impl.core.utils.GuideManager;
import dp.content.sdk.impl.core.utils.Logger;
import dp.content.sdk.impl.core.utils.MessageHandler;
import dp.content.sdk.impl.core.utils.NetworkUtils;
import dp.content.sdk.impl.core.utils.PlayRecorder;
import dp.content.sdk.impl.core.utils.StringUtils2;
import dp.content.sdk.impl.core.utils.ToastUtils2;
import dp.content.sdk.impl.core.widget.DrawView;
import dp.content.sdk.impl.net.NetworkChangeListener;
import dp.content.sdk.impl.net.NetworkMonitor;
import dp.content.sdk.impl.ui.guide.GuideView;
import dp.content.sdk.impl.ui.preload.PreloadHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DrawContract overrides (onDataLoaded, setLoading, setLoadEnable, getLastVideoId,
 * getItemCount, refresh, backRefresh and the rest) are how loaded data and load state reach this
 * view. HandlerCallback sends every message posted on mHandler to handleMessage.
 */
public class DrawFragment extends DPBaseFragment implements MessageHandler.HandlerCallback, DrawContract {
    /**
     * May be null; most readers then fall back to mSceneData. Its hashCode is the key given to all
     * three ad requests and the key that destroy releases, so replacing the object after
     * initAdRequests leaves the two keys different.
     */
    public DPWidgetDrawParams mDrawParams;

    public GuideView mGuideView;

    public VerticalViewPager mViewPager;
    public DrawAdapter mAdapter;
    /**
     * Written only by playPage, so it can briefly differ from mViewPager.getCurrentItem().
     * findHolder lookups for pause, resume and setPlaying, the report item and the debug text all
     * use this value.
     */
    public int mCurrentPosition;

    /**
     * Used only for draw type 15. setLoadEnable makes it visible when loading is turned off on an
     * empty adapter, and onDataLoaded hides it again once items exist.
     */
    public ViewStub mNoDataStub;
    public DPRefreshLayout2 mRefreshLayout;
    public DPErrorView mErrorView;
    public FollowController mFollowController;
    public DrawView mFollowInfo;
    /**
     * Becomes true only when RedHelper returned a DrawView whose view was non-null and was added
     * to the layout. It gates the tip toast shown when the guide ends.
     */
    public boolean mFollowAvailable = false;

    public Host.HostCallback mHostCallback;

    /**
     * Overwritten by setSceneData. The numeric values choose branches all through the class; 0 is
     * the default and is the only type that drives the StayTracker page events.
     */
    public int mDrawType = 0;
    public DPDmtLoadingLayout mLoadingLayout;

    public String mScene;
    public String mChannel;

    @Nullable
    public SceneData mSceneData;
    public int mSourceId;

    public AdRequest mFeedAdRequest;
    public AdRequest mBannerAdRequest;
    public AdRequest mNativeAdRequest;

    public StayTracker mStayTracker;

    public CommentFragment mCommentFragment;
    public ReportFragment mReportFragment;

    /**
     * True from the moment the report fragment opens until it closes. While set, onResume does not
     * resume the adapter, and autoScrollNext does nothing if a report fragment is also held.
     */
    public boolean mIsOnDetailPage = false;

    /**
     * playPage(0) returns early while this is true and the fragment is not resumed. The first
     * onResume then plays page 0 itself. onDataLoaded sets it back to true when active data
     * arrives, and an EmptyHolder clears it.
     */
    public boolean mIsFirstResume = true;

    /**
     * Set when the offline cached list is shown, either by loadCachedData or by the slow-render
     * fallback in handleMessage. Cleared when any non-empty list arrives in onDataLoaded or when
     * awake data is applied.
     */
    public boolean mIsRetry = false;
    /**
     * Set by the first non-empty load that arrives while mIsRetry is true. It stops the
     * network-change paths from calling loadMore again.
     */
    public boolean mHasLoadedMore = false;
    public boolean mNetworkChanged = false;

    /**
     * Set on the first rendered page. Message 100 acts only while this is still false, so a first
     * render that arrives in time cancels the cached-list fallback.
     */
    public boolean mIsRenderPaused = false;

    public boolean mIsFirstReport = true;

    public boolean mIsResumed;
    /**
     * Kept up to date by the adapter and by the showAdDislike listener. While true, autoScrollNext
     * does nothing.
     */
    public boolean mIsDislikeShowing = false;
    public boolean mFollowFirstShow = true;

    /**
     * Snapshot of the comment mode, taken at construction and again before the privacy settings
     * screen opens. onResume compares it with the current setting and refreshes when the two
     * differ.
     */
    public int mLastCommentMode = Settings.getInstance().getCommentMode();
    /**
     * Both flags are written by the report activity callback and read in onRestart, which shows
     * one success or failure toast and then clears mShowReportToast.
     */
    public boolean mShowReportToast = false;
    public boolean mReportSuccess = false;

    /**
     * Item polled from PreloadManager in onShow. getVideoSource and the slow-render reason compare
     * against it by identity.
     */
    public VideoItem mPreloadItem;
    public com.bytedance.sdk.dp.proguard.au.a_2 mMoreDialog;
    /**
     * Awake data that arrived before the fragment was attached. onShow replays it through
     * setAwakeData, and onDetach drops it.
     */
    public String mPendingAwakeData;

    /**
     * Filled once in onInitData from PrefetchManager, and only when comment mode is 1. It is shown
     * when the device is offline or when the first render is too slow.
     */
    public final List<VideoItem> mCachedList = new ArrayList<>();
    public List<VideoItem> mAwakeList;
    /**
     * Starts as the same list object as mSceneData.items, so the items that sendPreloadEvent
     * appends also appear in that scene list.
     */
    public List<VideoItem> mPreviewList;
    /**
     * Bound to the main looper with this fragment as the callback. It carries message 100 (slow
     * first render) and message 101 (network error toast). onDetach removes both.
     */
    public final MessageHandler mHandler = new MessageHandler(Looper.getMainLooper(), this);
    public final Statistics mStatistics = new Statistics();
    public VideoItem mFirstVideo;

    public boolean mNeedRefresh = false;
    /**
     * Holds -1 when no exit report is pending. onFragmentVisible sets it, and onHide reports the
     * elapsed time once and resets it.
     */
    public long mResumeTime = -1L;
    public long mResumeTimeStamp;

    /**
     * Static, so every instance shares the size written by the most recent updateScreenSize call.
     * Both values stay -1 until the first initViews.
     */
    public static int sScreenWidth = -1;
    public static int sScreenHeight = -1;

    public TextView mDebugText;

    /**
     * Only updated for draw type 15, from ScrollIndexEvent. It is handed to the adapter and the
     * contract through getScrollIndex.
     */
    public int mScrollIndex;

    /**
     * Registered in onInitData and unregistered in onDetach. It runs for every bus event,
     * including ones this fragment did not cause.
     */
    public final EventListener mUpdateListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if (event instanceof PauseEvent) {
                if (mPresenter != null) {
                    ((DrawPresenter) mPresenter).pause();
                }
            } else if (event instanceof LoadingHideEvent) {
                if (mLoadingLayout != null) {
                    mLoadingLayout.setVisibility(View.INVISIBLE);
                }
            } else if (event instanceof FollowEvent) {
                FollowEvent followEvent = (FollowEvent) event;
                // Follow events without an author id are ignored, because the match below compares
                // author ids.
                if (TextUtils.isEmpty(followEvent.getFollowId())) {
                    return;
                }
                List<Object> items = mAdapter.getItems();
                if (items == null) {
                    return;
                }
                // Every item by the followed author is updated, not just the first, since one
                // author can appear on several pages.
                for (Object item : items) {
                    if (item instanceof VideoItem) {
                        VideoItem videoItem = (VideoItem) item;
                        if (videoItem.getAuthor() == null) {
                            continue;
                        }
                        if (followEvent.getFollowId().equals(videoItem.getAuthor().getAuthorId())) {
                            DrawDataUtils.applyFollow(videoItem, followEvent);
                        }
                    }
                }
            } else if (event instanceof ScrollIndexEvent) {
                // Other draw types ignore scroll index events, so mScrollIndex keeps its last
                // value.
                if (mDrawType == 15) {
                    ScrollIndexEvent indexEvent = (ScrollIndexEvent) event;
                    mScrollIndex = indexEvent.getIndex();
                }
            }
        }
    };
    /**
     * Stored as the literal text "null", not a null reference. loadCachedData and handleMessage
     * overwrite it, and the adapter and onFirstFrame read it through getRefreshReason.
     */
    public String mRefreshReason = "null";
    public boolean mFirstReported = false;
    /**
     * Set when the fragment becomes visible and reset to -1 after the first frame. onFirstFrame
     * reports a switch duration only while it is positive.
     */
    public long mPageStartTime = -1L;
    /**
     * Makes playPage schedule the slow-render check at most once per fragment.
     */
    public boolean mHasRequestedFirst = false;

    /**
     * Builds the view tree, then configures the refresh layout, the error view, the adapter and
     * its callbacks, and the pager with its page listener. The fields it reads (draw type, scene,
     * channel, ad requests, params) must already be set, because the adapter takes copies of them
     * here through its setters.
     */
    @Override
    public void initViews(View root) {
        // Runs first so the static screen size is filled in before any page view is created.
        updateScreenSize();
        initDebugView();

        // Any non-zero draw type picks SCENE_PLAY_ACTIVITY and type 0 picks SCENE_DRAW for the
        // view that ViewFactory builds.
        int adapterFlag = mDrawType != 0
                ? DPLuck.SCENE_PLAY_ACTIVITY
                : DPLuck.SCENE_DRAW;

        addView(ViewFactory.create(getContext(), adapterFlag));

        // The follow view is added only for draw scenes. In every other case mFollowInfo stays
        // null, and the FollowController below is built with null.
        if (DrawDataUtils.isDrawScene(mDrawType)) {
            mFollowInfo = RedHelper.getDrawView(getContext());
            if (mFollowInfo != null) {
                if (mFollowInfo.getView() != null) {
                    mFollowAvailable = true;
                    addView(mFollowInfo.getView());
                }
                // no callbacks are handled here
                mFollowInfo.setListener(new DrawView.Listener() {

                });
            }
        }

        mFollowController = new FollowController(mFollowInfo);

        mNoDataStub = (ViewStub) findViewById(R.id.ttdp_draw_follow_no_data_stub);

        // Pull-to-refresh is turned off and only load-at-end stays on. Each load callback asks the
        // presenter for more items with loadMore(false).
        mRefreshLayout = (DPRefreshLayout2) findViewById(R.id.ttdp_draw_refresh);
        mRefreshLayout.setCustom(true);
        mRefreshLayout.setIsCanSecondFloor(false);
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setLoadEnable(true);
        mRefreshLayout.setOnLoadListener(new DPRefreshLayout.i_2() {
            @Override
            public void a() {
                ((DrawPresenter) mPresenter).loadMore(false);
            }
        });

        mRefreshLayout.setSlideListener(new DPRefreshLayout2.a_2() {
            @Override
            public void a() {
                // top
                if (mDrawType == 2 || mDrawType == 16) {
                    if (mAdapter != null && mAdapter.getCount() > 0 && mCurrentPosition == 0) {
                        showToast(getResources().getString(R.string.ttdp_no_more_data_tip));
                    }
                }
            }

            @Override
            public void b() {
                if (mDrawType == 2 || mDrawType == 16) {

                    // The toast needs two conditions: the current page is the last one (for
                    // example index 4 of 5 items), and the presenter is not already loading.
                    boolean showToast = false;
                    if (mAdapter != null && mAdapter.getCount() > 0) {
                        int currentIndex = mCurrentPosition;
                        if (currentIndex + 1 == mAdapter.getCount()) {
                            showToast = true;
                        }
                    }

                    if (mPresenter != null) {
                        if (!((DrawPresenter) mPresenter).isLoading()) {
                            if (showToast) {
                                showToast(getResources().getString(R.string.ttdp_no_more_data_tip));
                            }
                        }
                    }
                } else if (mDrawType == 15) {
                    // For draw type 15, once loading has finished, the current holder is set
                    // playing and a page enter is recorded for the host position.
                    if (mPresenter == null ||
                            ((DrawPresenter) mPresenter).isLoading()) {
                        return;
                    }

                    DrawHolder<?> holder = findHolder(mCurrentPosition);
                    if (holder != null) {
                        holder.setPlaying(true);
                    }

                    if (mChannel != null) {
                        mStatistics.onPageEnter(mDrawType, mHostCallback.getPosition());
                    }
                }
            }
        });

        mLoadingLayout = (DPDmtLoadingLayout) findViewById(R.id.ttdp_loading_layout);

        // Stays visible until the adapter observer sees items, the first page renders, or a
        // LoadingHideEvent arrives.
        mLoadingLayout.setVisibility(View.VISIBLE);

        mErrorView = (DPErrorView) findViewById(R.id.ttdp_draw_error_view);
        mErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refreshes only when the network is available; otherwise it shows a
                // no-network toast and leaves the error view alone.
                if (NetworkUtils.isAvailable(AppContextHolder.getContext())) {
                    mErrorView.d(false);
                    ((DrawPresenter) mPresenter).refresh(false);
                } else {
                    ToastUtils2.show(getActivity(), getResources().getString(R.string.ttdp_str_no_network_tip));
                }
            }
        });

        // The adapter gets the scene extras, the type, source, scene, channel, all three ad
        // requests and the params. Later channel changes are pushed to it again by initChannel.
        mAdapter = new DrawAdapter(getContext(), mSceneData == null ? null : mSceneData.extras);
        mAdapter.setDrawType(mDrawType);
        mAdapter.setSourceId(mSourceId);
        mAdapter.setScene(mScene);
        mAdapter.setChannel(mChannel);
        mAdapter.setAdRequests(mFeedAdRequest, mBannerAdRequest, mNativeAdRequest);
        mAdapter.setDrawParams(mDrawParams);
        mAdapter.setListener(new DrawAdapter.AdapterListener() {
            @Override
            public void onFirstRendered() {
                mIsRenderPaused = true;
                mLoadingLayout.setVisibility(View.INVISIBLE);
                if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
                    if (!isAdded()) {
                        return;
                    }

                    if (GuideManager.getInstance().isGuideShown()) {
                        return;
                    }
                    if (mDrawParams != null && !mDrawParams.mIsShowGuide) {
                        return;
                    }

                    try {
                        if (mGuideView == null) {
                            mGuideView = new GuideView(getContext());
                            mGuideView.setListener(new GuideView.Listener() {
                                @Override
                                public void onGuideEnd() {
                                    if (mFollowAvailable) {
                                        ToastUtils2.show(getContext(), getResources().getString(R.string.ttdp_red_first_tip));
                                    }
                                }
                            });
                            mGuideView.show(true, (ViewGroup) mRootView);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void onVideoUpdate(VideoUpdate videoUpdate) {
                try {
                    if (videoUpdate == null || mAdapter == null) {
                        return;
                    }
                    int count = mAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                        Object itemAt = mAdapter.getItemAt(i);

                        if (itemAt instanceof VideoItem) {
                            VideoItem item = (VideoItem) itemAt;

                            if (item.getVideoInfo() == null) {
                                continue;
                            }

                            if (TextUtils.isEmpty(videoUpdate.getId())) {
                                continue;
                            }

                            if (videoUpdate.getId().equals(item.getVideoInfo().getId())) {
                                item.updateVideoInfo(videoUpdate);
                                return;
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

            @Override
            public void onCommentClick(View view, VideoItem item) {
                CommentFragment commentFragment = CommentFragment.create(
                        isSupportFragment(),
                        item.getCommentGroupId(),
                        item.getCommentItemId(),
                        item.getGroupId(),
                        mChannel,
                        mSceneData == null ? null : mSceneData.extras);
                commentFragment.setItem(item);
                commentFragment.setDrawType(mDrawType);
                commentFragment.setChannel(mChannel);
                commentFragment.setScene(mScene);
                commentFragment.setSource(mSourceId);
                commentFragment.setDrawParams(mDrawParams);
                // onOpened and onClosed keep mCommentFragment up to date. While it is held, back
                // presses are kept and auto-scroll is blocked.
                commentFragment.setListener(new CommentFragment.Listener() {
                    @Override
                    public void onClosed(PresenterListener listener) {
                        if (listener instanceof CommentFragment) {
                            if (mCommentFragment != null) {
                                mCommentFragment = null;
                            }
                        }
                    }

                    @Override
                    public void onOpened(PresenterListener listener) {
                        if (listener instanceof CommentFragment) {
                            mCommentFragment = (CommentFragment) listener;
                        }
                    }
                });

                if (isSupportFragment()) {
                    if (mFragment != null) {
                        mFragment.getChildFragmentManager().beginTransaction()
                                .replace(R.id.ttdp_draw_comment_frame, commentFragment.getFragment(), "dp_draw_comment_tag")
                                .commitAllowingStateLoss();
                    }
                } else {
                    if (mFragment2 != null) {
                        // On the platform Fragment, getChildFragmentManager exists only from API
                        // 17. Older devices therefore fall back to the parent fragment manager.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            mFragment2.getChildFragmentManager().beginTransaction()
                                    .replace(R.id.ttdp_draw_comment_frame, commentFragment.getFragment2(), "dp_draw_comment_tag")
                                    .commitAllowingStateLoss();
                        } else {
                            mFragment2.getFragmentManager().beginTransaction()
                                    .replace(R.id.ttdp_draw_comment_frame, commentFragment.getFragment2(), "dp_draw_comment_tag")
                                    .commitAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public void onMoreClick(View view, final VideoItem item) {
                if (mMoreDialog != null && mMoreDialog.isShowing()) {
                    return;
                }

                mMoreDialog = com.bytedance.sdk.dp.proguard.au.a_2.b(getActivity());

                if (mDrawType == 16) {
                    mMoreDialog.j(false);
                }

                mMoreDialog.d(new com.bytedance.sdk.dp.proguard.au.a_2.c() {
                    @Override
                    public void a(String type) {
                        // Maps the string action type to a numeric id and then switches on it. An
                        // unknown type stays -1 and falls through to the default branch, which
                        // does nothing.
                        int actionId = -1;
                        switch (type) {
                            case "report":
                                actionId = 0;
                                break;
                            case "copy_link":
                                actionId = 1;
                                break;
                            case "privacy_setting":
                                actionId = 2;
                                break;
                            case "dislike":
                                actionId = 3;
                                break;
                            case "me":
                                actionId = 4;
                                break;
                            default:
                                break;
                        }
                        switch (actionId) {
                            case 0:
                                // Passes the current page index, the channel, and the item at
                                // mCurrentPosition when it is a VideoItem (otherwise null). The
                                // result callback only stores flags, and onRestart turns them into
                                // a toast.
                                DPReportActivity.h(
                                        mDrawParams,
                                        mViewPager.getCurrentItem(),
                                        mChannel,
                                        (mAdapter != null && mAdapter.getItemAt(mCurrentPosition) instanceof VideoItem) ? (VideoItem) mAdapter.getItemAt(mCurrentPosition) : null,
                                        new DPReportActivity.c() {
                                            @Override
                                            public void a(boolean suc) {
                                                mShowReportToast = true;
                                                mReportSuccess = suc;
                                            }
                                        }
                                );
                                break;
                            case 1:
                                try {
                                    // Reads the pager's current item rather than mCurrentPosition.
                                    // Nothing happens when the item has no stat key. On success
                                    // the first share item's text is copied and a toast confirms
                                    // it; failures and exceptions stay silent.
                                    Object currentItem = mAdapter.getItemAt(mViewPager.getCurrentItem());
                                    if (currentItem instanceof VideoItem) {
                                        String statKey = ((VideoItem) currentItem).getStatKey();
                                        if (TextUtils.isEmpty(statKey)) {
                                            return;
                                        }
                                        ShareApi.getShareText(statKey, new ResultCallback<ShareResult>() {
                                            @Override
                                            public void onSuccess(ShareResult data) {
                                                String shareText = null;
                                                if (data != null) {
                                                    List<ShareResult.Item> items = data.getItems();
                                                    if (items != null && !items.isEmpty()) {
                                                        ShareResult.Item first = items.get(0);
                                                        if (first != null) {
                                                            shareText = first.getText();
                                                        }
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(shareText)) {
                                                    AppUtils.copyToClipboard(AppContextHolder.getContext(), shareText);
                                                    String toastTip = AppContextHolder.getContext().getResources().
                                                            getString(R.string.ttdp_str_copy_success);
                                                    ToastUtils2.show(getActivity(), toastTip);
                                                }
                                            }

                                            @Override
                                            public void onFailure(int code, String msg, @Nullable ShareResult shareResult) {
                                            }
                                        });
                                    }
                                } catch (Throwable ignored) {
                                }
                                break;
                            case 2:
                                // Records the comment mode before the settings screen opens, so
                                // onResume can detect a change made there and refresh.
                                mLastCommentMode = Settings.getInstance().getCommentMode();
                                DPPrivacySettingActivity.b();
                                break;
                            case 3:
                                if (!NetworkUtils.isAvailable(AppContextHolder.getContext())) {
                                    Context context = getActivity() == null ? AppContextHolder.getContext() : getActivity();
                                    String loadTip = AppContextHolder.getContext().getString(R.string.ttdp_report_no_network_tip);
                                    ToastUtils2.show(context, loadTip);
                                }
                                // Ads, footers and headers go through showAdDislike. A plain video
                                // is removed at once, counted and reported with a dislike call
                                // whose result is ignored.
                                Object currentItem = mAdapter.getItemAt(mViewPager.getCurrentItem());
                                if (currentItem instanceof VideoItem) {
                                    VideoItem video = (VideoItem) currentItem;
                                    if (video.isAd()) {
                                        showAdDislike();
                                    } else if (video.isVideo()) {
                                        removeCurrentItem();
                                        Context context = getActivity() == null ? AppContextHolder.getContext() : getActivity();
                                        String toastTip = AppContextHolder.getContext().getString(R.string.ttdp_dislike_video);
                                        ToastUtils2.show(context, toastTip);
                                        mStatistics.onDislike(video, mDrawType, mSourceId);
                                        // While the offline cached list is being shown, the
                                        // disliked video is also handed to PrefetchManager.add.
                                        if (mIsRetry) {
                                            PrefetchManager.getInstance().add(video);
                                        }
                                        FeedbackApi.dislike(mChannel, video.getGroupId(), video.getItemId(), new ResultCallback<DislikeResult>() {
                                            @Override
                                            public void onSuccess(DislikeResult data) {
                                            }

                                            @Override
                                            public void onFailure(int code, String msg, @Nullable DislikeResult dislikeResult) {
                                            }
                                        });
                                    }
                                } else if (currentItem instanceof FooterItem || currentItem instanceof HeaderItem) {
                                    showAdDislike();
                                }
                                break;
                            case 4:
                                DPHomePageActivity.start(mSceneData == null ? null : mSceneData.extras);
                                break;
                            default:
                                break;
                        }
                    }
                });

                mMoreDialog.j(mDrawType != 2);

                mMoreDialog.f(item != null);

                if (mDrawType == 2 || mDrawType == 16) {
                    mMoreDialog.k(false);
                } else {
                    mMoreDialog.k(true);
                }

                mMoreDialog.j(mDrawType != 15);

                mMoreDialog.show();
            }

            @Override
            public void setDislikeShowing(boolean showing) {
                // The adapter calls this as dislike UI opens and closes, and autoScrollNext reads
                // the flag.
                mIsDislikeShowing = showing;
            }

            @Override
            public int getScrollIndex() {
                return mScrollIndex;
            }

            @Override
            public String getRefreshReason() {
                return mRefreshReason;
            }

            @Override
            public int getCurrentPosition() {
                return mCurrentPosition;
            }

            @Override
            public void autoScrollNext(boolean ignoreSetting) {
                if (mCommentFragment != null) {
                    return;
                }
                if (mReportFragment != null && mIsOnDetailPage) {
                    return;
                }
                if (mMoreDialog != null && mMoreDialog.isShowing()) {
                    return;
                }

                if (mIsDislikeShowing) {
                    return;
                }

                if ((ignoreSetting || Settings.getInstance().isAutoPlayEnabled())) {
                    if (mViewPager != null) {
                        mViewPager.u(true);
                    }
                }
            }

            @Override
            public Context getHostContext() {
                // Prefers the activity, so anything shown with this context gets the activity's
                // theme and window when attached.
                return getActivity() == null ? getContext() : getActivity();
            }

            @Override
            public void onFirstFrame(Object currentItem) {
                if (mFirstReported) {
                    return;
                }
                if (mViewPager.getCurrentItem() == 0) {
                    if (mPageStartTime > 0) {
                        long duration = System.currentTimeMillis() - mPageStartTime;
                        String from = (currentItem instanceof VideoItem) ? getVideoSource((VideoItem) currentItem) : "other";
                        String groupType = "".equals(from) ? getRefreshReason() : "null";
                        EventReporter.reportSwitch(
                                currentItem,
                                mChannel,
                                mScene,
                                duration,
                                mDrawType,
                                mSourceId,
                                from,
                                groupType,
                                mSceneData == null ? null : mSceneData.extras
                        );
                    }
                }
                mPageStartTime = -1;

                mFirstReported = true;
            }

            @Override
            public FollowController getFollowController() {
                return mFollowController;
            }

            @Override
            public String getVideoSource(VideoItem item) {
                List<VideoItem> wholeList = mSceneData != null ? mSceneData.items : new ArrayList<VideoItem>();
                String from = !item.isVideo() ? "other"
                        : mCachedList.contains(item) ? "cache_video"
                        : mPreloadItem == item ? "preload_video"
                        : (mAwakeList != null && mAwakeList.contains(item))
                        || (wholeList != null && wholeList.contains(item)) ? "outside_video" : "online_video";
                return from;
            }
        });
        // The observer switches the loading layout with the item count. It is unregistered in
        // onDetach.
        mAdapter.registerDataSetObserver(mAdapterObserver);
        mViewPager = (VerticalViewPager) findViewById(R.id.ttdp_draw_pager);
        mViewPager.setAdapter(mAdapter);
        // findHolder only searches the pager's attached children, so a page the pager has not kept
        // attached has no holder to find.
        mViewPager.setOffscreenPageLimit(1);

        // The fling and scroll thresholds come from Settings, so swipe sensitivity can change
        // without a code change.
        mViewPager.setMinFlingDistance(Settings.getInstance().getMinFlingDistance());
        mViewPager.setMinFlingVelocity(Settings.getInstance().getMinFlingVelocity());
        mViewPager.setMinScrollDistance((float) Settings.getInstance().getMinScrollDistance());

        mViewPager.r(new ViewPager.OnPageChangeListener() {
            // Each listener instance keeps its own lastPosition and firstScroll. lastPosition
            // starts at -1, so the first selection of page 0 preloads page 1.
            public int lastPosition = -1;
            public boolean firstScroll = true;

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle and active scroll states are reported to ScrollStats so it can tell when
                // the user is swiping.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    ScrollStats.onScrollIdle(getContext());
                } else {
                    ScrollStats.onScrollActive(getContext());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 处理第一次不滚动，直接刷新，但是页面选中逻辑不被调用的问题
                if (firstScroll && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(position);
                    firstScroll = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mStayTracker != null && mDrawType == 0) {
                    mStayTracker.onPageSelected(mScene);
                }
                playPage(position);
                if (mFollowController != null) {
                    mFollowController.onPageSelected(position);
                }
                // && binds tighter than ||. More items load when the page is one of the last two
                // (count 10, position 8 gives 8 >= 8), or after the first scroll when the network
                // changed and no retry load-more has happened yet.
                if (position >= mAdapter.getCount() - 2 || !firstScroll && mNetworkChanged && !mHasLoadedMore) {
                    ((DrawPresenter) mPresenter).loadMore(true);
                }

                // 预加载滑动方向上的下一条
                int waitIndex = -1;
                // The direction decides which neighbour to preload: 3 to 4 preloads 5, 4 to 3
                // preloads 2. Re-selecting the same page leaves -1 and preloads nothing. Ads are
                // never preloaded, and the size passed is 800 × 1024 = 819,200.
                if (position > lastPosition) {
                    waitIndex = position + 1;
                } else if (position < lastPosition) {
                    waitIndex = position - 1;
                }
                if (waitIndex > -1 && waitIndex < mAdapter.getCount()) {
                    Object itemAt = mAdapter.getItemAt(waitIndex);
                    if (itemAt instanceof VideoItem) {
                        VideoItem currentItem = (VideoItem) itemAt;
                        if (!currentItem.isAd()) {
                            PreloadHelper.preloadVideo(currentItem, 800 * 1024);
                        }
                    }
                }
                lastPosition = position;

                // Both host callbacks are called on every selection. The map carries group_id and
                // extra only for VideoItem pages. Any exception is logged, so a failing host
                // listener cannot break paging.
                if (mDrawParams != null && mDrawParams.mListener != null) {
                    try {
                        mDrawParams.mListener.onDPPageChange(position);
                        Map<String, Object> map = new HashMap<>();
                        Object itemAt = mAdapter.getItemAt(position);
                        if (itemAt instanceof VideoItem) {
                            map.put("group_id", ((VideoItem) itemAt).getGroupId());
                            map.put("extra", ((VideoItem) itemAt).getExtra());
                        }
                        mDrawParams.mListener.onDPPageChange(position, map);
                        Logger.d("DPDrawFragment", "onDPPageChange: " + position + ", map = " + map.toString());
                    } catch (Throwable e1) {
                        Logger.e("DPDrawFragment", "error occurred: IDPDrawListener.onDPPageChange()", e1);
                    }
                }

                updateDebugInfo();
            }
        });

    }

    @Override
    public void onInitData(@Nullable Bundle savedInstanceState) {
        if (TextUtils.isEmpty(mScene)) {
            mScene = mDrawParams == null ? "" : mDrawParams.mScene;
        }
        EventBus.getInstance().register(mUpdateListener);

        initChannel();

        initAdRequests();

        if (mStayTracker == null) {
            mStayTracker = new StayTracker(mRootView, mChannel, "immersion", mSceneData == null ? null : mSceneData.extras);
        }

        if (Settings.getInstance().getCommentMode() == 1 && (mDrawParams == null || !mDrawParams.mLiveAsOutputContent)) {
            if (mDrawType != 2 && mDrawType != 100
                    && mDrawType != 15 && mDrawType != 16) {
                List<VideoItem> preloadList = PrefetchManager.getInstance().getList();
                if (preloadList != null) {
                    mCachedList.addAll(preloadList);
                }
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        EventBus.getInstance().register(mBusListener);

        int networkType = NetworkUtils.getNetworkType(getContext());
        if (mDrawType != 15) {
            if (mPendingAwakeData != null) {
                setAwakeData(mPendingAwakeData);
                mPendingAwakeData = null;
            } else if (mSceneData != null && mSceneData.hasCache()) {
                loadCachedData(false);
                // Draw types 3, 12 and 13 hand the scene items to the presenter. Types 2 and 16
                // add them as they are and pass a start or resume index to l only when it is
                // inside the adapter; for example, index 5 with 3 items is ignored. Other types
                // add the list after the presenter filters it.
                if (mDrawType == 3 || mDrawType == 12 || mDrawType == 13) {
                    ((DrawPresenter) mPresenter).loadList(mSceneData.items);
                } else if (mDrawType == 2) {
                    mAdapter.addItems((List) mSceneData.items);
                    int startIndex = mSceneData.startIndex;
                    if (startIndex >= 0 && startIndex < mAdapter.getCount()) {
                        mViewPager.l(startIndex, false);
                    }
                } else if (mDrawType == 16) {
                    mAdapter.addItems((List) mSceneData.items);
                    int resumeIndex = mSceneData.resumeIndex;
                    if (resumeIndex >= 0 && resumeIndex < mAdapter.getCount()) {
                        mViewPager.l(resumeIndex, false);
                    }
                } else {
                    mAdapter.addItems(((DrawPresenter) mPresenter).filterList(mSceneData.items));
                }
            } else {
                // No preload or refresh happens here for draw type 2 or when live is the output
                // content. With a preload item, that item is shown and no refresh is requested
                // from this branch. Without one, a refresh runs only when loadCachedData did not
                // fall back to the offline cache.
                if (mDrawType != 2 && (mDrawParams == null || !mDrawParams.mLiveAsOutputContent)) {
                    VideoItem preloadItem = null;
                    if (mDrawType != 100 && mDrawType != 15) {
                        preloadItem = PreloadManager.getInstance().pollPreload();
                    }
                    mPreloadItem = preloadItem;
                    if (preloadItem != null) {
                        loadCachedData(true);
                    } else {
                        if (!loadCachedData(false)) {
                            ((DrawPresenter) mPresenter).refresh(false);
                        }
                    }
                }
            }
        }
        mNetworkListener.onNetworkChanged(networkType, networkType);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_frag_draw;
    }

    /**
     * Must be called before onInitData and initViews, since both read these params when they build
     * ad requests, the adapter and listeners.
     */
    public void setDrawParams(@NonNull DPWidgetDrawParams params) {
        this.mDrawParams = params;
    }

    @Override
    public void onResume() {
        super.onResume();

        mIsResumed = true;

        NetworkMonitor.register(mNetworkListener);

        if (mIsFirstResume) {
            mIsFirstResume = false;
            if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
                playPage(0);
            }
        } else {
            if (mAdapter != null) {
                if (mReportFragment == null && !mIsOnDetailPage) {
                    mAdapter.resume();
                }
            }
        }

        if (mStayTracker != null) {
            if (mDrawType == 0) {
                mStayTracker.start(mScene);
            }
        }

        // A refresh started by markNeedRefresh for draw type 15 suppresses the empty-feed refresh
        // on the next resume. The flag is cleared on every resume, whatever the type.
        boolean loadOnFollowReadmore = mNeedRefresh && mDrawType == 15;
        mNeedRefresh = false;

        if (!loadOnFollowReadmore && NetworkUtils.isAvailable(getContext())) {
            // An empty feed refreshes on resume only when online, for types other than 2, and when
            // the scene data has no cache to show.
            if (mAdapter != null && mAdapter.getCount() <= 0 && mDrawType != 2) {
                if (mPresenter != null) {
                    if (mSceneData == null || !mSceneData.hasCache()) {
                        ((DrawPresenter) mPresenter).refresh(false);
                    }
                }
            }
        }

        if (mDrawType != 2 && mDrawType != 16) {
            if (mLastCommentMode != Settings.getInstance().getCommentMode()) {
                if (mPresenter != null) {
                    ((DrawPresenter) mPresenter).refresh(false);
                }
                mLastCommentMode = Settings.getInstance().getCommentMode();
            }
        }

        VideoItem preloadItem = null;
        if (mSceneData != null && mSceneData.hasCache()) {
            preloadItem = mSceneData.items.get(0);
        }
        // The first enter report carries the first scene item and the real draw type. Later ones
        // pass null and -1, so only the first report describes the entry item.
        if (mChannel != null && mDrawParams != null) {
            if (mIsFirstReport) {
                EventReporter.reportEnter(mChannel, preloadItem, mDrawType, mScene, mSourceId, mSceneData == null ? null : mSceneData.extras);
                mIsFirstReport = false;
            } else {
                EventReporter.reportEnter(mChannel, null, -1, mScene, mSourceId, mSceneData == null ? null : mSceneData.extras);
            }
        }
    }

    public void setCallback(Host.HostCallback callback) {
        mHostCallback = callback;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;

        NetworkMonitor.unregister(mNetworkListener);

        if (mAdapter != null) {
            mAdapter.pause();
        }
        if (mStayTracker != null) {
            mStayTracker.stop();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        mResumeTime = System.currentTimeMillis();
        mPageStartTime = System.currentTimeMillis();
        mResumeTimeStamp = System.currentTimeMillis();

        if (mHostCallback != null && mChannel != null) {
            mStatistics.init(mDrawType, mHostCallback.getPosition());
        }
        if (mDrawType != 15) {
            PlayRecorder.getInstance().flush();
        }

        // Draw type 15 refreshes the first time it becomes visible, not on creation.
        if (mFollowFirstShow && mDrawType == 15) {
            mFollowFirstShow = false;
            ((DrawPresenter) mPresenter).refresh(false);
        }
    }

    /**
     * Overwrites type, scene and source id from the scene data. initViews, onInitData and
     * createPresenter read these fields, so calling this after those have run leaves the adapter
     * already configured with the old values.
     */
    public void setSceneData(@NonNull SceneData data) {
        this.mSceneData = data;
        this.mDrawType = data.drawType;
        this.mScene = data.scene;
        this.mSourceId = data.sourceId;
    }

    @Override
    public void onHide() {
        super.onHide();
        if (mChannel != null) {
            long viewDuration = System.currentTimeMillis() - mResumeTimeStamp;
            mStatistics.onPageLeave(mDrawType, viewDuration);
        }
        if (mChannel != null && mResumeTime > 0) {
            long viewDuration = System.currentTimeMillis() - mResumeTime;
            EventReporter.reportExit(mChannel, "draw", mScene, viewDuration, mSceneData == null ? null : mSceneData.extras);
            mResumeTime = -1;
        }
    }

    public final void showToast(String text) {
        // Inflates the custom draw toast layout on every call; when the fragment is detached,
        // getActivity() returns null.
        ToastUtils2.showCustom(getActivity(), View.inflate(getActivity(), R.layout.ttdp_view_toast_draw, null), text);
    }

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    public void pauseVideo() {
        // Acts on the holder at mCurrentPosition and does nothing when that page is not attached.
        DrawHolder<?> holder = findHolder(mCurrentPosition);
        if (holder != null) {
            holder.onHide();
        }
    }

    public void resumeVideo() {
        DrawHolder<?> holder = findHolder(mCurrentPosition);
        if (holder != null) {
            holder.onShow();
        }
    }

    /**
     * Only acts when a presenter exists. The flag is read by the next onResume.
     */
    public void markNeedRefresh() {
        if (mPresenter != null) {
            mNeedRefresh = true;
            ((DrawPresenter) mPresenter).refresh(false);
        }
    }

    /**
     * Runs only when the item at the position is a VideoItem whose group id is in the preview
     * list, which starts as the scene item list. It finds the first non-ad VideoItem after the
     * position, appends it to the preview list when its group id is new, and posts a PreloadEvent
     * with the current and next items. next is null when nothing follows or it was already listed.
     */
    public final void sendPreloadEvent(int position) {
        if (mPreviewList == null) {
            mPreviewList = mSceneData == null ? null : mSceneData.items;
        }
        Object itemAt = mAdapter.getItemAt(position);
        if (itemAt instanceof VideoItem) {
            if (mPreviewList == null || mPreviewList.isEmpty()) {
                return;
            }

            boolean containCurrent = false;
            for (VideoItem item : mPreviewList) {
                if (item == null) {
                    continue;
                }
                if (item.getGroupId() == ((VideoItem) itemAt).getGroupId()) {
                    containCurrent = true;
                    break;
                }
            }

            if (!containCurrent) {
                return;
            }

            PreloadEvent preloadEvent = new PreloadEvent();
            preloadEvent.setCurrent((VideoItem) itemAt);
            List<Object> items = mAdapter.getItems();

            // 取后面第一条非广告视频
            VideoItem nextItem = null;
            for (int i = position + 1; i < items.size(); i++) {
                Object item = items.get(i);
                if (!(item instanceof VideoItem)) {
                    continue;
                }
                VideoItem candidate = (VideoItem) item;
                if (!candidate.isAd()) {
                    nextItem = candidate;
                    break;
                }
            }

            if (nextItem != null) {
                // 已在列表中的不再追加
                boolean preContain = false;
                for (VideoItem item : mPreviewList) {
                    if (item == null) {
                        continue;
                    }
                    if (item.getGroupId() == nextItem.getGroupId()) {
                        preContain = true;
                        break;
                    }
                }

                if (preContain) {
                    nextItem = null;
                }
            }

            if (nextItem != null) {
                mPreviewList.add(nextItem);
            }
            preloadEvent.setNext(nextItem);
            EventBus.getInstance().post(preloadEvent);
        }

    }

    public void pauseFeed() {
        // Pauses playback without the StayTracker stop that onPause also does.
        if (mAdapter != null) {
            mAdapter.pause();
        }
    }

    @Override
    public void onDataLoaded(int code, boolean active, boolean cache, List list) {
        if (code == -4 || code == -1) {
            if (!cache) {
                ToastUtils2.show(getActivity(), getResources().getString(R.string.ttdp_str_network_error_retry));
            }
        }

        if (active) {
            if (mDrawParams != null && mDrawParams.mListener != null) {
                try {
                    mDrawParams.mListener.onDPRefreshFinish();
                    Logger.d("DPDrawFragment", "onDPRefreshFinish");
                } catch (Throwable e1) {
                    Logger.e("DPDrawFragment", "error occurred: IDPDrawListener.onDPRefreshFinish()", e1);
                }
            }
        }

        mRefreshLayout.setRefreshing(false);

        // The first non-empty load while showing the offline cache marks mHasLoadedMore and
        // records how many cached items were shown and the index after the current one.
        if (mIsRetry && list != null && !list.isEmpty() && !mHasLoadedMore) {
            mHasLoadedMore = true;
            int index = mAdapter.findIndex(mCurrentPosition + 1);
            mStatistics.onLoaded(((DrawPresenter) mPresenter).getChannel(), mCachedList.size(), index);
        }

        if (active) {
            if (list != null && !list.isEmpty()) {
                // Set back to true so that if the fragment is not resumed, playPage(0) below
                // returns early and the next onResume plays page 0.
                mIsFirstResume = true;
                final boolean fromCache = (mIsRetry && !mHasLoadedMore);
                final Runnable refresh = new Runnable() {
                    @Override
                    public void run() {
                        if (!fromCache) {
                            // 数据更新后，刷新带有前后关联条目的数据
                            try {
                                if (mAdapter.getItems() != null) {
                                    for (Object obj : mAdapter.getItems()) {
                                        if (!(obj instanceof VideoItem)) {
                                            continue;
                                        }

                                        VideoItem item = (VideoItem) obj;

                                        // Only items linked to a previous or next item are
                                        // refreshed, because their content depends on neighbours
                                        // that may have changed in the new data.
                                        if (item.getPrevItem() == null && item.getNextItem() == null) {
                                            continue;
                                        }

                                        item.refreshItem();
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }

                        if (mViewPager.getCurrentItem() != 0) {
                            mViewPager.l(0, false);
                        }
                    }
                };

                if (!fromCache) {
                    // refresh runs as the callback of addItemsWithCallback, so the linked-item
                    // refresh and the jump back to page 0 are handed to the adapter together with
                    // the new items.
                    mAdapter.addItemsWithCallback(list, refresh);
                } else {
                    refresh.run();
                    mAdapter.addItems(list);
                }
                if (mViewPager.getCurrentItem() == 0) {
                    playPage(mViewPager.getCurrentItem());
                }
            }
        } else {
            if (list != null && !list.isEmpty()) {
                mAdapter.addItems(list);
            }
        }

        if (mAdapter != null) {
            mErrorView.d(mAdapter.getCount() > 0 ? false : true);
        }
        if (list != null && !list.isEmpty()) {
            mIsRetry = false;
            mNetworkChanged = false;
        }

        // For draw types 3, 12, 13, 4 and 10 without scene cache, the first real video (isVideo)
        // in the adapter is announced with a VideoLoadedEvent. Ads and other cells before it are
        // skipped.
        if (mSceneData != null && !mSceneData.hasCache() && mAdapter.getCount() != 0) {
            if (mDrawType == 3 || mDrawType == 12 ||
                    mDrawType == 13 || mDrawType == 4 || mDrawType == 10) {
                List<Object> items = mAdapter.getItems();
                VideoItem firstVideo = null;
                for (Object obj : items) {
                    if (!(obj instanceof VideoItem)) {
                        continue;
                    }
                    VideoItem video = (VideoItem) obj;
                    if (video.isVideo()) {
                        firstVideo = video;
                        break;
                    }
                }

                if (firstVideo != null) {
                    EventBus.getInstance().post(new VideoLoadedEvent(firstVideo));
                }
            }
        }

        if (mDrawType == 15) {
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // The stub throws from setVisibility once it has been inflated and removed from
                // its parent, so the call is wrapped.
                try {
                    mNoDataStub.setVisibility(View.GONE);
                } catch (Throwable ignored) {
                }
            }
        }

        updateDebugInfo();
    }

    /**
     * Derives the channel from the scene. An empty result falls back to a follow channel for draw
     * type 15 and a detail-draw channel otherwise. The channel is then pushed to every ad request,
     * the presenter, the adapter and the StayTracker, and the statistics session is reset. It runs
     * from onInitData and again on each RefreshEvent.
     */
    public final void initChannel() {
        mChannel = StringUtils2.getChannelName(mScene);
        if (TextUtils.isEmpty(mChannel)) {
            if (mDrawType == 15) {
                mChannel = "open_sdk_follow_chan";
            } else {
                mChannel = "hotsoon_video_detail_draw";
            }
        }
        if (mFeedAdRequest != null) {
            mFeedAdRequest.setChannel(mChannel);
        }
        if (mBannerAdRequest != null) {
            mBannerAdRequest.setChannel(mChannel);
        }
        if (mNativeAdRequest != null) {
            mNativeAdRequest.setChannel(mChannel);
        }
        if (mPresenter != null) {
            ((DrawPresenter) mPresenter).setChannel(mChannel);
            ((DrawPresenter) mPresenter).setAdRequests(mFeedAdRequest, mBannerAdRequest, mNativeAdRequest);
        }
        if (mAdapter != null) {
            mAdapter.setChannel(mChannel);
            mAdapter.setAdRequests(mFeedAdRequest, mBannerAdRequest, mNativeAdRequest);
        }
        if (mStayTracker != null) {
            mStayTracker.setChannel(mChannel);
        }

        if (mStatistics != null) {
            mStatistics.reset();
            mStatistics.setSession(mScene, mChannel, mSceneData == null ? null : mSceneData.extras);
        }
    }

    /**
     * Posts PlayPageEvent even when it returns early. Page 0 is skipped while not resumed on first
     * resume. The first time page 0 holds a real video, message 100 is scheduled after the
     * auto-play delay; for example, a 3000 ms delay makes handleMessage check whether the first
     * render happened within 3 s. After that it records the position, binds the attached holder,
     * and posts PlayVideoEvent for VideoItems.
     */
    public final void playPage(int position) {
        EventBus.getInstance().post(new PlayPageEvent());

        if (position == 0 && !mIsResumed && mIsFirstResume) {
            return;
        }

        // Skipped during retry, because the offline cache is already showing and a slow-render
        // fallback would add it again.
        if (!mHasRequestedFirst && !mIsRetry && mAdapter.getCount() > 0 && position == 0) {
            mHasRequestedFirst = true;
            Object item = mAdapter.getItemAt(0);
            if (item instanceof VideoItem) {
                VideoItem video = (VideoItem) item;
                if (video.isVideo()) {
                    mFirstVideo = video;
                    long autoPlayDelay = Settings.getInstance().getAutoPlayDelay();
                    if (autoPlayDelay > 0) {
                        mHandler.sendEmptyMessageDelayed(100, autoPlayDelay);
                    }
                }
            }
        }

        mCurrentPosition = position;

        DrawHolder<?> holder = findHolder(position);

        if (holder != null) {
            if (mAdapter != null) {
                mAdapter.bindHolder(position, holder, mIsOnDetailPage);
            }
            // An EmptyHolder clears mIsFirstResume so a later playPage(0) is not skipped while
            // paused.
            if (holder instanceof EmptyHolder) {
                mIsFirstResume = false;
            }

        }

        Object itemAt = mAdapter.getItemAt(position);
        if (itemAt instanceof VideoItem) {
            PlayVideoEvent event = PlayVideoEvent.obtain();
            event.setItem((VideoItem) itemAt);
            event.post();
        }
    }

    @Override
    public Object getItemAt(int currentIndex) {
        if (mAdapter != null) {
            return mAdapter.getItemAt(currentIndex);
        }
        return null;
    }

    @Override
    public void backRefresh() {
        if (mDrawType != 0) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mPresenter != null) {
            ToastUtils2.show(getActivity(), getResources().getString(R.string.ttdp_back_tip));
            ((DrawPresenter) mPresenter).refresh(true);
        }
    }

    /**
     * Builds the feed, banner and native ad requests. Code ids come from params when present, else
     * from scene data. Draw type 100, or live as output content, swaps in the live ids. When both
     * ids name the same ad, the feed request uses the native id and register type 4 instead of 1.
     * Sizes are the scaled screen width, then 4/5 and 2/3 of it; width 360 gives 360, 288 and 240
     * after integer division.
     */
    public final void initAdRequests() {
        String feedCodeId = "";
        if (mDrawParams == null) {
            if (mSceneData != null) {
                feedCodeId = mSceneData.adCodeId;
            }
        } else {
            feedCodeId = mDrawParams.mAdCodeId;
        }

        String nativeCodeId = "";
        if (mDrawParams == null) {
            if (mSceneData != null) {
                nativeCodeId = mSceneData.nativeAdCodeId;
            }
        } else {
            nativeCodeId = mDrawParams.mNativeAdCodeId;
        }

        if (mDrawType == 100) {
            if (mDrawParams != null) {
                feedCodeId = mDrawParams.mLiveAdCodeId;
                nativeCodeId = mDrawParams.mLiveNativeAdCodeId;
            }
        }

        if (mDrawParams != null && mDrawParams.mLiveAsOutputContent) {
            feedCodeId = mDrawParams.mLiveAdCodeId;
            nativeCodeId = mDrawParams.mLiveNativeAdCodeId;
        }

        int type = 1;

        if (DrawDataUtils.isSameAd(feedCodeId, nativeCodeId)) {
            type = 4;
            feedCodeId = nativeCodeId;
        }

        int drawOffset = 0;
        int key = 0;
        if (mDrawParams != null) {
            drawOffset = mDrawParams.mAdOffset;
            // Without params the key stays 0, and destroy then has no key to release.
            key = mDrawParams.hashCode();
        }

        AdRequest adRequest = AdRequest.create(mScene);
        adRequest.setCodeId(feedCodeId);
        adRequest.setKey(key);
        adRequest.setChannel(mChannel);
        adRequest.setSize(DimenUtils.scaleForDensity(DimenUtils.getWidthPixels(AppContextHolder.getContext())));
        adRequest.setDrawParam(mSceneData == null ? null : mSceneData.extras);
        adRequest.setOffset(DrawOffset.toOffset(drawOffset));
        mFeedAdRequest = adRequest;
        AdManager.getInstance().register(type,
                mFeedAdRequest, mDrawParams == null ? null : mDrawParams.mAdListener);
        // A draw type that disallows ads gets a feed cache size of 0 before the preload call.
        if (!DrawDataUtils.isAdAllowed(mDrawType)) {
            AdManager.getInstance().setCacheSize(mFeedAdRequest, 0);
        }
        AdManager.getInstance().preload(type,
                mFeedAdRequest, mDrawParams == null ? null : mDrawParams.mAdListener);

        AdRequest bannerRequest = AdRequest.create(mScene);
        bannerRequest.setCodeId(AdConfig.getInstance().getBannerCodeId());
        bannerRequest.setDrawParam(mSceneData == null ? null : mSceneData.extras);
        bannerRequest.setKey(key);
        bannerRequest.setSize(DimenUtils.scaleForDensity(DimenUtils.getWidthPixels(getContext())) * 4 / 5);
        bannerRequest.setChannel(mChannel);
        mBannerAdRequest = bannerRequest;
        AdManager.getInstance().preload(6,
                mBannerAdRequest, mDrawParams == null ? null : mDrawParams.mAdListener);

        AdRequest nativeRequest = AdRequest.create(mScene);
        nativeRequest.setCodeId(AdConfig.getInstance().getNativeCodeId());
        nativeRequest.setDrawParam(mSceneData == null ? null : mSceneData.extras);
        nativeRequest.setKey(key);
        nativeRequest.setSize(DimenUtils.scaleForDensity(DimenUtils.getWidthPixels(getContext())) * 2 / 3);
        nativeRequest.setChannel(mChannel);
        mNativeAdRequest = nativeRequest;
        AdManager.getInstance().preload(2,
                mNativeAdRequest, mDrawParams == null ? null : mDrawParams.mAdListener);
    }

    @Override
    public boolean canBackPress() {
        if (mCommentFragment != null && mCommentFragment.interceptBack()) {
            return false;
        }

        if (mCommentFragment != null) {
            return false;
        }

        if (mReportFragment != null) {
            return false;
        }

        return true;
    }

    @Override
    public void setLoading(boolean loading) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoading(loading);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mDrawParams != null) {
            AdManager.getInstance().release(mDrawParams.hashCode());
        }
    }

    @Override
    public void setLoadEnable(boolean enable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoadEnable(enable);
        }

        if (mDrawType == 15) {
            if (!enable && mAdapter != null && mAdapter.getCount() <= 0) {
                mNoDataStub.setVisibility(View.VISIBLE);
                View viewById = findViewById(R.id.ttdp_follow_no_data_go);
                if (viewById != null) {
                    viewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new FollowClickEvent().post();
                        }
                    });
                }
            }
        }
    }

    @Nullable
    public final DrawHolder<?> findHolder(int position) {
        for (int i = 0, count = mViewPager.getChildCount(); i < count; i++) {
            View view = mViewPager.getChildAt(i);
            if (!(view.getTag() instanceof DrawHolder)) {
                continue;
            }
            DrawHolder tag = (DrawHolder) view.getTag();
            if (position == tag.getPosition()) {
                return tag;
            }
        }
        return null;
    }

    public final void removeCurrentItem() {
        // Sends the preload event first, while the item is still in the adapter. A single item is
        // simply removed. Otherwise the pager moves to a neighbour before removal: with 5 items,
        // removing index 4 moves to 3, and removing 2 moves to 3 before index 2 goes.
        int currentItem = mViewPager.getCurrentItem();
        sendPreloadEvent(currentItem);
        if (mAdapter.getCount() == 1) {
            mAdapter.removeAt(currentItem);
        } else {
            if (currentItem == mAdapter.getCount() - 1) {
                mViewPager.setCurrentItem(currentItem - 1);
            } else {
                mViewPager.setCurrentItem(currentItem + 1);
            }
            mAdapter.removeAt(currentItem);
        }
    }

    public void setPlaying(boolean isPlaying) {
        DrawHolder<?> holder = findHolder(mCurrentPosition);
        if (holder != null) {
            holder.setPlaying(isPlaying);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mPendingAwakeData = null;

        mHandler.removeCallbacksAndMessages(null);

        EventBus.getInstance().unregister(mBusListener);
        EventBus.getInstance().unregister(mUpdateListener);

        if (mAdapter != null) {
            mAdapter.detach(mViewPager);
        }

        if (mMoreDialog != null) {
            if (mMoreDialog.isShowing()) {
                mMoreDialog.dismiss();
            }
            mMoreDialog.d(null);
            mMoreDialog = null;
        }

        NetworkMonitor.unregister(mNetworkListener);

        if (mAdapter != null) {
            try {
                mAdapter.unregisterDataSetObserver(mAdapterObserver);
            } catch (Throwable ignored) {
            }
        }
        if (mStayTracker != null) {
            mStayTracker.stop();
        }

        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks the holder of the current page to show the dislike UI. It only acts when an activity
     * exists. Every listener callback updates mIsDislikeShowing, and choosing an option removes
     * the current item.
     */
    public final void showAdDislike() {
        for (int i = 0, count = mViewPager.getChildCount(); i < count; i++) {
            View view = mViewPager.getChildAt(i);
            if (!(view.getTag() instanceof DrawHolder)) {
                continue;
            }
            DrawHolder tag = (DrawHolder) view.getTag();
            if (mViewPager.getCurrentItem() == tag.getPosition() && getActivity() != null) {
                tag.loadAd(getActivity(), new DownloadListener() {
                    @Override
                    public void onShow() {
                        mIsDislikeShowing = true;
                    }

                    @Override
                    public void onDismiss() {
                        mIsDislikeShowing = false;
                    }

                    @Override
                    public void onCancel() {
                        mIsDislikeShowing = false;
                    }

                    @Override
                    public void onSelected(int code, String message) {
                        mIsDislikeShowing = false;
                        removeCurrentItem();
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public Fragment getReportFragment() {
        return createReportFragment().getFragment();
    }

    @Nullable
    @Override
    public android.app.Fragment getReportFragment2() {
        return createReportFragment().getFragment2();
    }

    public final void initDebugView() {
        // mDebugText stays null when no debug view is found, and updateDebugInfo then writes
        // nothing.
        if (mRootView instanceof ViewGroup) {
            mDebugText = DebugViews.find((ViewGroup) mRootView);
        }
    }

    /**
     * Draw type 15 never uses cached data. The preload item goes first when requested. Offline
     * with a non-empty cache, the cached list is appended, scene items are dropped, the retry and
     * network flags are set and the reason becomes "disconnected". The adapter content is replaced
     * only when there is something to show. Only the offline case returns true, so a preload item
     * shown online returns false.
     */
    public final boolean loadCachedData(boolean showPreload) {
        if (mDrawType == 15) {
            return false;
        }

        boolean loadInitData = false;
        List<Object> items = new ArrayList<>();
        if (showPreload) {
            if (mPreloadItem != null) {
                items.add(0, (Object) mPreloadItem);
            }
        }
        if (!NetworkUtils.hasNetwork(getContext()) && !mCachedList.isEmpty()) {
            items.addAll(mCachedList);
            if (mSceneData != null) {
                if (mSceneData.items != null) {
                    mSceneData.items = null;
                }
            }
            mIsRetry = true;
            mNetworkChanged = true;
            mRefreshReason = "disconnected";
            loadInitData = true;
        }
        if (!items.isEmpty()) {
            if (mAdapter != null) {
                mAdapter.clear();
                mAdapter.addItems(items);
            }
        }

        return loadInitData;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mShowReportToast) {
            if (mReportSuccess) {
                ToastUtils2.show(getActivity(), getResources().getString(R.string.ttdp_report_success_tip));
            } else {
                ToastUtils2.show(getActivity(), getResources().getString(R.string.ttdp_report_fail_tip));
            }
            mShowReportToast = false;
        }
    }

    /**
     * Writes the position and count, for example "3/10", then the cell type of a VideoItem. Any
     * exception is ignored, so the debug view can never break paging.
     */
    public final void updateDebugInfo() {
        try {
            if (mDebugText != null) {
                int currentItem = mCurrentPosition;
                int adapterCount = mAdapter.getCount();
                mDebugText.setText(currentItem + "/" + adapterCount);

                Object itemAt = mAdapter.getItemAt(currentItem);
                if (itemAt instanceof VideoItem) {
                    VideoItem videoItem = (VideoItem) itemAt;

                    mDebugText.append("\n");
                    mDebugText.append("cellType=" + videoItem.getCellType());

                    VideoItem prevItem = videoItem.getPrevItem();
                    VideoItem nextItem = videoItem.getNextItem();

                    mDebugText.append("\n");

                    mDebugText.append("" + (prevItem == null ? "" : "") + (nextItem == null ? "" : ""));
                    mDebugText.append("\n");

                    String debugStr = videoItem.isAdPlaceholder() ? "" : videoItem.isLocal() ? "" : "";

                    mDebugText.append(debugStr);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public long getLastVideoId() {
        if (mAdapter == null) {
            return 0;
        }

        for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
            Object item = mAdapter.getItemAt(i);
            if (item instanceof VideoItem) {
                VideoItem videoItem = (VideoItem) item;
                if (!videoItem.isAd() && !videoItem.isLive()) {
                    return videoItem.getVideoId();
                }
            }
        }

        return 0;
    }

    /**
     * Without an activity it falls back to the application context metrics. From API 17 it uses
     * getRealMetrics for the full display size. Older devices look up getRawWidth and getRawHeight
     * by reflection and use getWidth and getHeight if lookup or invocation throws.
     */
    public final void updateScreenSize() {
        if (getActivity() == null) {
            sScreenWidth = DimenUtils.getWidthPixels(AppContextHolder.getContext());
            sScreenHeight = DimenUtils.getHeightPixels(AppContextHolder.getContext());
            return;
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int realWidth = 0, realHeight = 0;

        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            realWidth = realMetrics.widthPixels;
            realHeight = realMetrics.heightPixels;
        } else {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                realWidth = display.getWidth();
                realHeight = display.getHeight();
            }
        }

        sScreenHeight = realHeight;
        sScreenWidth = realWidth;
    }

    @Override
    public int getLoadedCount() {
        return mAdapter != null ? mAdapter.getLoadedCount() : 0;
    }

    @Override
    public int getItemCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public int getScrollIndex() {
        return mScrollIndex;
    }

    /**
     * opened and closed set and clear mIsOnDetailPage, pause and resume the adapter, and track
     * mReportFragment. The item is attached only when the page at mCurrentPosition is a VideoItem.
     */
    public final ReportFragment createReportFragment() {
        ReportFragment fragment = ReportFragment.newInstance(isSupportFragment());
        fragment.setDrawParams(mDrawParams);
        fragment.setCurrentPosition(mViewPager.getCurrentItem());
        fragment.setListener(new ReportFragment.ReportListener() {
            @Override
            public void onClosed(PresenterListener listener) {
                mIsOnDetailPage = false;
                if (mAdapter != null) {
                    mAdapter.resume();
                }
                if (listener instanceof ReportFragment) {
                    if (mReportFragment != null) {
                        mReportFragment = null;
                    }
                }
            }

            @Override
            public void onOpened(PresenterListener listener) {
                mIsOnDetailPage = true;
                if (mAdapter != null) {
                    mAdapter.pause();
                }
                if (listener instanceof ReportFragment) {
                    mReportFragment = (ReportFragment) listener;
                }
            }

            @Override
            public void onReportResult(boolean val) {
                if (val) {
                    Context context = getActivity() == null ? AppContextHolder.getContext() : getActivity();
                    String str = getResources().getString(R.string.ttdp_report_success_tip);
                    ToastUtils2.show(context, str);
                } else {
                    Context context = getActivity() == null ? AppContextHolder.getContext() : getActivity();
                    String str = getResources().getString(R.string.ttdp_report_fail_tip);
                    ToastUtils2.show(context, str);
                }
            }
        });
        if (mAdapter != null) {
            Object itemAt = mAdapter.getItemAt(mCurrentPosition);
            if (itemAt instanceof VideoItem) {
                VideoItem item = (VideoItem) itemAt;
                fragment.setItem(mChannel, item);
            }
        }
        return fragment;
    }

    /**
     * Copies the current draw type, channel, scene, ad requests and scene data into the presenter.
     * Fields set later are not seen by a presenter already built.
     */
    public DrawPresenter createPresenter() {
        DrawPresenter presenter = new DrawPresenter();
        presenter.setDrawParams(mDrawParams);
        presenter.setAdRequests(mFeedAdRequest, mBannerAdRequest, mNativeAdRequest);
        presenter.setDrawType(mDrawType);
        presenter.setChannel(mChannel);
        presenter.setScene(mScene);
        presenter.setCategory(mSceneData == null ? null : mSceneData.category);
        presenter.setCurrentCount(mSceneData == null ? 0 : mSceneData.count);
        presenter.setExtras(mSceneData == null ? null : mSceneData.extras);
        return presenter;
    }

    @Override
    public void refresh() {
        if (mDrawType == 15) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mDrawType != 2) {
            ((DrawPresenter) mPresenter).refresh(false);
        }
    }

    @Override
    public void setAwakeData(String params) {
        super.setAwakeData(params);

        if (mDrawType == 15) {
            return;
        }

        if (TextUtils.isEmpty(params)) {
            Logger.d("DPDrawFragment", "setAwakeData is null");
            return;
        }

        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            Logger.d("DPDrawFragment", "setAwakeData is not add");
            mPendingAwakeData = params;
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger.d("DPDrawFragment", "setAwakeData is not ui thread");
            return;
        }

        if (mStayTracker != null) {
            mStayTracker.setEnterFrom("outside");
        }

        mAwakeList = CacheManager.getInstance().getAwakeList(params);
        if (mAwakeList != null && !mAwakeList.isEmpty() && !loadCachedData(false)) {
            mIsRetry = false;
            mHasLoadedMore = false;
            mNetworkChanged = false;

            mHandler.removeCallbacksAndMessages(null);

            try {
                mPendingAwakeData = null;
                onDataLoaded(0, true, false, mAwakeList);
            } catch (Throwable e) {
                Logger.w("DPDrawFragment", "setAwakeData refresh error: ", e);
            }
        }
    }

    public Object getCurrentItem2() {
        return mAdapter != null ? mAdapter.getItemAt(mCurrentPosition) : null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (!mIsRenderPaused) {
                    if (!mCachedList.isEmpty()) {
                        mIsRetry = true;
                        if (mAdapter != null) {
                            mRefreshReason = "render_slow_online";

                            List<VideoItem> simpleList = (mSceneData == null ? new ArrayList<VideoItem>() : mSceneData.items);
                            if (mPreloadItem == mFirstVideo) {
                                mRefreshReason = "render_slow_preload";
                            } else if ((mAwakeList != null && mAwakeList.contains(mFirstVideo)) ||
                                    (simpleList != null && simpleList.contains(mFirstVideo))) {
                                mRefreshReason = "render_slow_outside";
                            }

                            mAdapter.addItemsWithCallback((List) mCachedList, null);
                            if (mViewPager.getCurrentItem() == 0) {
                                playPage(mViewPager.getCurrentItem());
                            }
                        }
                    }
                }
                break;
            case 101:
                ToastUtils2.showWithType(getActivity(), getResources().getString(R.string.ttdp_str_network_error), DPToastType.NETWORK_ERROR);
                break;
            default:
                break;
        }
    }

    /**
     * Offline, it posts the network-error toast after 2000 ms. Back online, the pending toast is
     * removed, so a drop shorter than two seconds shows nothing. mNetworkChanged stays set only
     * off Wi-Fi, and a change of network type triggers loadMore, or refresh when the feed is
     * empty, except for draw type 2.
     */
    public final NetworkChangeListener mNetworkListener = new NetworkChangeListener() {
        @Override
        public void onNetworkChanged(int last, int current) {
            // 掉网
            if (!NetworkUtils.isAvailable(getContext())) {
                if (last != 0) {
                    mErrorView.d(false);
                } else {
                    if (mAdapter != null) {
                        if (mAdapter.getCount() <= 0) {
                            mErrorView.d(true);
                        }
                    }
                }
                mHandler.sendEmptyMessageDelayed(101, 2000);
                return;
            }
            mHandler.removeMessages(101);
            if (mNetworkChanged) {
                mNetworkChanged = !NetworkUtils.isWifi(current);
                if (!mHasLoadedMore && mDrawType != 2) {
                    if (last != current) {
                        ((DrawPresenter) mPresenter).loadMore(true);
                    }
                }
            }
            mErrorView.d(false);
            // Any current network type other than 1 shows the no-Wi-Fi toast, on every call.
            if (current != 1) {
                showToast(getResources().getString(R.string.ttdp_str_no_wifi_tip));
            }

            if (last != current && mAdapter != null) {
                if (mAdapter.getCount() <= 0 && NetworkUtils.isAvailable(getContext())) {
                    if (mDrawType != 2) {
                        ((DrawPresenter) mPresenter).refresh(false);
                    }
                }
            }
        }
    };

    /**
     * Registered in onShow and unregistered in onDetach. Each RefreshEvent recomputes the channel
     * and pushes it to every consumer.
     */
    public final EventListener mBusListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if (event instanceof RefreshEvent) {
                initChannel();
            }
        }
    };

    /**
     * Shows the loading layout exactly when the adapter is empty, and skips changes once the
     * activity is gone.
     */
    public DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mAdapter == null) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (mAdapter.getCount() > 0) {
                mLoadingLayout.setVisibility(View.INVISIBLE);
            } else {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A count of 0 returns centerOffset unchanged. Otherwise the argument is ignored: the offset
     * is the max count setting, or 20 when that is 0 or less, plus 16 on a pad in portrait. For
     * example, count 5 with max 0 on a portrait pad gives 36.
     */
    public static int computeRefreshOffset(int count, int centerOffset) {
        if (count != 0) {
            if (Settings.getInstance().getMaxCount() <= 0) {
                centerOffset = 20;
            } else {
                centerOffset = Settings.getInstance().getMaxCount();
            }
            if (DeviceUtils.isPad() && !DeviceUtils.isLandscape()) {
                centerOffset += 16;
            }
        }
        return centerOffset;
    }
}
