/*
 * Shows the liked videos as a three-column grid with paging, an error view and live updates from
 * like events. initView builds the grid, the adapter and its header and footer binding, then
 * initData observes the view model's articleList and asks for the first page. Each page that
 * arrives is appended to the adapter, may update hasMore, and releases cached entries for those
 * video ids. When scrolling stops on the last position, the next page is requested. The event
 * listener is registered in onContentCreated and unregistered in onDestroyContent, and it adds or
 * removes grid items as likes change.
 */
package app.profile.list;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.loading.DPDmtLoadingLayout;

import app.feed.viewmodel.ArticleListViewModel;

import app.adapter.FavoriteVideoAdapter;
import app.util.DimenUtils;
import app.util.VideoCacheManager;
import app.bus.Event;
import app.bus.EventBus;
import app.bus.EventListener;
import app.base.BaseListFragment;
import app.base.LoadResult;
import app.event.EventLogger;
import app.event.LikeEvent;
import app.monitor.ItemLogger;
import app.model.VideoItem;
import app.impression.ImpressionTracker;
import app.global.AppContextHolder;
import app.decoration.GridItemDecoration;

import java.util.List;

/**
 * viewModel, widgetParam, commonParams, context and rootView are not declared here; they come from
 * BaseListFragment.
 */
public class FavoriteVideoFragment extends BaseListFragment<ArticleListViewModel, DPWidgetUserProfileParam> {

    public RecyclerView recyclerView;
    public DPDmtLoadingLayout loadingLayout;
    public FrameLayout errorLayout;
    public FavoriteVideoAdapter adapter;
    /**
     * Set only from a page's Boolean extra. It starts false, so until a page says otherwise no
     * next page is requested and the footer shows an end hint.
     */
    public boolean hasMore;

    /**
     * fullScreen and source are set only by the two-argument constructor. A source equal to
     * "fromDrawFragment" changes the header, the footer and what the retry and no-more links do.
     */
    public boolean fullScreen = false;
    public String source = null;
    public boolean reportDisabled = false;
    /**
     * Bound to the grid in initView and told about page visibility in onPageVisible and
     * onPageInvisible.
     */
    public final ImpressionTracker impressionTracker = new ImpressionTracker();

    public FavoriteVideoFragment() {}

    public FavoriteVideoFragment(boolean fullScreen, String source) {
        this.fullScreen = fullScreen;
        this.source = source;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_frag_basic_recycler_view;
    }

    @Override
    public void initView(View contentView) {
        recyclerView = (RecyclerView) findView(R.id.ttdp_favorite_video_recycler_view);
        recyclerView.addItemDecoration(new GridItemDecoration(getHostContext(), 0, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Paging is checked only when scrolling stops. ItemLogger is resumed on idle and
                // paused in every other scroll state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ItemLogger.resume(context);
                    GridLayoutManager layoutManager =
                            (GridLayoutManager) recyclerView.getLayoutManager();
                    // Fires when the last visible position is the adapter's final one, e.g.
                    // position 20 with 21 positions. The next page is then requested only if
                    // hasMore is set.
                    if (layoutManager != null && adapter != null
                            && (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1)) {
                        if (hasMore) {
                            viewModel.loadArticles(false);
                        }
                    }
                } else {
                    ItemLogger.pause(context);
                }
            }
        });
        loadingLayout = (DPDmtLoadingLayout) findView(R.id.ttdp_loading_layout);
        errorLayout = (FrameLayout) findView(R.id.ttdp_network_error_hint);
        adapter = new FavoriteVideoAdapter(viewModel, widgetParam, commonParams) {

            @Override
            public void onBindHeader(FavoriteVideoAdapter.ViewHolder holder) {
                super.onBindHeader(holder);
                // The header's footer view is visible only when the page was opened from the draw
                // fragment.
                holder.footer.setVisibility(TextUtils.equals(source, "fromDrawFragment")
                        ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onBindFooter(FooterHolder holder) {
                // Three footer states: more to load shows the load-more text; the end of the list
                // in full screen from the draw fragment gets a clickable link; any other end gets
                // the plain hint with no divider.
                if (!hasMore) {
                    if (fullScreen && TextUtils.equals(source, "fromDrawFragment")) {
                        setupNoMoreHint(holder.text);
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.text.setText(R.string.ttdp_no_more_video_hint1);
                        holder.divider.setVisibility(View.GONE);
                    }
                } else {
                    holder.text.setText(R.string.ttdp_author_loadmore_yes);
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        };
        adapter.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the draw fragment, retry just goes back; otherwise it calls
                // DPDrawPlayActivity.v with the widget's scene and draw listener.
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    goBack();
                } else {
                    DPDrawPlayActivity.v(null, null,
                            null, widgetParam.mScene, widgetParam.mIDPDrawListener, null);
                }
            }
        });
        // The footer is turned on only in full screen.
        if (fullScreen) {
            adapter.showFooter();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(contentView.getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header of an empty list and the footer take the whole row
                if (adapter.isEmpty() && position == 0) {
                    return 3;
                }
                // The footer is always the last position, so with 10 positions, position 9 takes
                // all three columns and positions 1 to 8 take one each.
                if (position == adapter.getItemCount() - 1) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each impression is reported with how long the item was shown and its progress value.
        impressionTracker.bind(recyclerView, new ImpressionTracker.Callback() {
            @Override
            public void onImpression(@Nullable VideoItem videoItem, long duration, long progress) {
                ProfileTracker.reportVideoShow(widgetParam, videoItem, duration, progress, commonParams);
            }
        });
        // Needs errorLayout, so it must run after the findView calls above.
        setupErrorHint();
    }

    @Override
    public void initData() {
        viewModel.articleList.observe(getLifecycleOwner(), new Observer<LoadResult.LoadResultData<List<VideoItem>>>() {
            @Override
            public void onChanged(@Nullable LoadResult.LoadResultData<List<VideoItem>> result) {
                // A null result is ignored and leaves the current view as it is.
                if (result == null) {
                    return;
                }
                // The error view replaces the grid only when a load fails and nothing has been
                // shown yet. A failure after items are on screen does not hide them.
                if (result.getStatus() == LoadResult.LoadStatus.FAILED && adapter != null && adapter.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Any other result makes sure the grid is shown and the error view is hidden
                // again, e.g. after a successful retry.
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (errorLayout.getVisibility() != View.GONE) {
                    errorLayout.setVisibility(View.GONE);
                }
                List<VideoItem> items = result.getData();
                Object extra = result.getExtra();
                // If the extra is missing or not a Boolean, hasMore keeps its previous value.
                if (extra instanceof Boolean) {
                    hasMore = (Boolean) extra;
                }

                adapter.addItems(items);
                // Runs after the items are added and releases the cache entry for each new id.
                releaseCache(items);
            }
        });
        // true asks for the first page. The size is applied after the request is made.
        viewModel.loadArticles(true);
        applyWidgetSize();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE rather than GONE, so the loading view keeps its space in the layout.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        impressionTracker.onVisible();
    }

    @Override
    public void onPageInvisible() {
        super.onPageInvisible();
        impressionTracker.onInvisible();
    }

    @Override
    public void onContentCreated(@NonNull View view, final Bundle savedInstanceState) {
        // Registered before the base setup and the page-show report. It is paired with the
        // unregister in onDestroyContent.
        EventBus.getInstance().register(eventListener);
        super.onContentCreated(view, savedInstanceState);
        // disableReport only has an effect if it is called before this point.
        if (!reportDisabled) {
            ProfileTracker.reportPageShow(widgetParam, TextUtils.equals(source, "fromDrawFragment"), "my_like", commonParams);
        }
    }

    @Override
    public void onDestroyContent() {
        super.onDestroyContent();
        EventBus.getInstance().unregister(eventListener);
    }

    public void disableReport() {
        reportDisabled = true;
    }

    // Applies the size from the widget params unless the page is shown full screen
    public final void applyWidgetSize() {
        int width = widgetParam.mWidth;
        int height = widgetParam.mHeight;
        // A non-positive width or height means no size was given, so 300 x 0 leaves the layout
        // alone. Both values are in dp and are converted to px.
        if (fullScreen || width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // If the root has no layout params yet, new ones are created; otherwise the existing ones
        // are resized in place.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(DimenUtils.dp2px(width), DimenUtils.dp2px(height));
        } else {
            lp.width = DimenUtils.dp2px(width);
            lp.height = DimenUtils.dp2px(height);
        }
        rootView.setLayoutParams(lp);
    }

    /**
     * Only the text from character offset 5 to the end is clickable, and a click reloads the first
     * page. The link is drawn white with no underline. errorLayout's first child must be a
     * TextView.
     */
    public final void setupErrorHint() {
        SpannableString sp = new SpannableString(context.getResources().getString(R.string.ttdp_network_error_hint));
        int end = sp.length();
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                viewModel.loadArticles(true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.ttdp_white_color));

            }
        }, 5, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv = (TextView) errorLayout.getChildAt(0);
        tv.setText(sp);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void releaseCache(List<VideoItem> items) {
        // Returns at once for a null or empty page.
        if (items == null || items.isEmpty()) {
            return;
        }
        for (VideoItem videoItem : items) {
            VideoCacheManager.getInstance().release(videoItem.getId());
        }
    }

    public final void setupNoMoreHint(TextView textView) {
        // Uses the context from AppContextHolder instead of the fragment's context field. That
        // local is also what the span's draw code reads.
        final Context context = AppContextHolder.getContext();
        SpannableString sp = new SpannableString(context.getResources().getString(R.string.ttdp_no_more_video_hint2));
        int end = sp.length();
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    goBack();
                } else {
                    DPDrawPlayActivity.v(null, null,
                            null, widgetParam.mScene, widgetParam.mIDPDrawListener, null);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.ttdp_white_color));
            }
        }, 7, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // Keeps the list in sync with like and unlike events
    public final EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // Finds the grid row by a linear search on video id. An absent video that is liked and
            // comes with its item is appended and logs LIKE. A present video that is unliked is
            // removed and logs UN_LIKE. Any other case, such as a repeated like or an unlike of a
            // video not in the grid, changes nothing.
            if (event instanceof LikeEvent) {
                LikeEvent likeEvent = (LikeEvent) event;
                if (adapter != null) {
                    List<VideoItem> items = adapter.getItems();
                    int likeIndex = -1;
                    for (int i = 0, size = items.size(); i < size; i++) {
                        VideoItem item = items.get(i);
                        if (item.getId() == likeEvent.getVideoId()) {
                            likeIndex = i;
                            break;
                        }
                    }
                    if (likeIndex == -1) {
                        VideoItem item = likeEvent.getVideo();
                        if (item != null && likeEvent.isLiked()) {
                            adapter.addItem(item);
                            EventLogger logger = EventLogger.obtain();
                            logger.setAction(EventLogger.Action.LIKE);
                            logger.send();
                        }
                    } else {
                        if (!likeEvent.isLiked()) {
                            adapter.removeItem(likeIndex);
                            EventLogger logger = EventLogger.obtain();
                            logger.setAction(EventLogger.Action.UN_LIKE);
                            logger.send();
                        }
                    }
                }
            }
        }
    };
}
