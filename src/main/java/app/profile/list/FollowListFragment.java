/*
 * Shows the followed users as a vertical list with paging, an error view and live updates from
 * follow events. initView builds the list, the adapter and its header and footer binding, then
 * initData observes the view model's commentList and asks for the first page with
 * loadComments(true). Each page that arrives is appended to the adapter and may update hasMore.
 * When scrolling stops on the last row, the next page is requested. The event listener is
 * registered in onContentCreated and unregistered in onDestroyContent, and it adds new users or
 * rebinds existing rows.
 */
package app.profile.list;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.loading.DPDmtLoadingLayout;

import app.feed.viewmodel.ArticleListViewModel;

import app.adapter.FollowUserAdapter;
import app.util.DimenUtils;
import app.bus.Event;
import app.bus.EventBus;
import app.bus.EventListener;
import app.base.BaseListFragment;
import app.base.LoadResult;
import app.event.EventLogger;
import app.event.FollowEvent;
import app.monitor.ItemLogger;
import app.user.UserInfoRepository;
import app.model.UserItem;

import java.util.List;

/**
 * viewModel, widgetParam, commonParams, context and rootView come from BaseListFragment, not from
 * this class.
 */
public class FollowListFragment extends BaseListFragment<ArticleListViewModel, DPWidgetUserProfileParam> {

    public RecyclerView recyclerView;
    public DPDmtLoadingLayout loadingLayout;
    public FrameLayout errorLayout;
    public FollowUserAdapter adapter;
    /**
     * Set only from a page's Boolean extra. It starts false, so paging is off and the footer shows
     * an end hint until a page says there is more.
     */
    public boolean hasMore;

    /**
     * fullScreen and source are set only by the two-argument constructor. "fromDrawFragment" as
     * source changes the header, the footer and the link actions.
     */
    public boolean fullScreen = false;
    public String source = null;
    /**
     * Set by disableReport; when true, the page-show report in onContentCreated is skipped.
     */
    public boolean reportDisabled = false;

    public FollowListFragment() {}

    public FollowListFragment(boolean fullScreen, String source) {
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
        loadingLayout = (DPDmtLoadingLayout) findView(R.id.ttdp_loading_layout);
        errorLayout = (FrameLayout) findView(R.id.ttdp_network_error_hint);

        recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        // Change animations are turned off, so notifyItemChanged from the follow listener rebinds
        // a row without a cross-fade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // ItemLogger is resumed when scrolling stops and paused in every other state. On
                // idle, reaching the last adapter position loads the next page, but only while
                // hasMore is set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ItemLogger.resume(context);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        if (hasMore) {
                            viewModel.loadComments(false);
                        }
                    }
                } else {
                    ItemLogger.pause(context);
                }
            }
        });
        adapter = new FollowUserAdapter(viewModel, widgetParam, commonParams) {

            @Override
            public void onBindHeader(ViewHolder holder) {
                super.onBindHeader(holder);
                // The header's footer view is visible only when the page was opened from the draw
                // fragment.
                holder.footer.setVisibility(TextUtils.equals(source, "fromDrawFragment") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onBindFooter(FooterHolder holder) {
                // The end of the list in full screen from the draw fragment gets a clickable link
                // with a divider. Any other end gets the plain hint. While more can load, the
                // load-more text shows and the divider stays hidden.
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
                    holder.divider.setVisibility(View.GONE);
                }
            }
        };
        adapter.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the draw fragment, retry goes back; otherwise it calls DPDrawPlayActivity.v
                // with the widget's scene and draw listener.
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    goBack();
                } else {
                    DPDrawPlayActivity.v(null, null, null,
                            widgetParam.mScene, widgetParam.mIDPDrawListener, null);
                }
            }
        });
        // The footer is turned on only in full screen, before the adapter is attached.
        if (fullScreen) {
            adapter.showFooter();
        }
        recyclerView.setAdapter(adapter);
        // Needs errorLayout, which is looked up at the top of this method.
        setupErrorHint();
    }

    @Override
    public void initData() {
        viewModel.commentList.observe(getLifecycleOwner(), new Observer<LoadResult.LoadResultData<List<UserItem>>>() {
            @Override
            public void onChanged(@Nullable LoadResult.LoadResultData<List<UserItem>> result) {
                // A null result is ignored.
                if (result == null) {
                    return;
                }
                // The error view replaces the list only when a load fails and the adapter is still
                // empty. Otherwise the list is made visible and the error view hidden.
                if (result.getStatus() == LoadResult.LoadStatus.FAILED && adapter != null
                        && adapter.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (errorLayout.getVisibility() != View.GONE) {
                    errorLayout.setVisibility(View.GONE);
                }
                List<UserItem> items = result.getData();
                Object extra = result.getExtra();
                // If the extra is not a Boolean, hasMore keeps its previous value.
                if (extra instanceof Boolean) {
                    hasMore = (Boolean) extra;
                }
                adapter.addItems(items);
            }
        });
        // true asks for the first page. The widget size is applied afterwards.
        viewModel.loadComments(true);
        applyWidgetSize();
    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE keeps the loading view's space in the layout.
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onContentCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        // Registered before the base setup and the page-show report; unregistered in
        // onDestroyContent.
        EventBus.getInstance().register(eventListener);
        super.onContentCreated(view, savedInstanceState);
        // The report uses the "my_follow" page name and tells whether the page was opened from the
        // draw fragment.
        if (!reportDisabled) {
            ProfileTracker.reportPageShow(widgetParam, TextUtils.equals(source, "fromDrawFragment"), "my_follow", commonParams);
        }
    }

    public void disableReport() {
        reportDisabled = true;
    }

    // Applies the size from the widget params unless the page is shown full screen
    public final void applyWidgetSize() {
        int width = widgetParam.mWidth;
        int height = widgetParam.mHeight;
        // Skipped in full screen or when either dimension is not positive, e.g. 0 x 400. Both
        // values are dp and are converted to px.
        if (fullScreen || width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // Creates layout params when the root has none; otherwise it resizes the existing ones.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(DimenUtils.dp2px(width), DimenUtils.dp2px(height));
        } else {
            lp.width = DimenUtils.dp2px(width);
            lp.height = DimenUtils.dp2px(height);
        }
        rootView.setLayoutParams(lp);
    }

    /**
     * Characters from offset 5 to the end form a white link with no underline, and a tap reloads
     * the first page through loadComments(true). errorLayout's first child must be a TextView.
     */
    public final void setupErrorHint() {
        SpannableString sp = new SpannableString(context.getResources().getString(R.string.ttdp_network_error_hint));
        int end = sp.length();
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                viewModel.loadComments(true);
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
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void setupNoMoreHint(TextView textView) {
        // Uses the follow-specific hint string and the fragment's context. The link runs from
        // offset 7 to the end.
        SpannableString sp = new SpannableString(context.getResources().getString(R.string.ttdp_no_more_follow_hint2));
        int end = sp.length();
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (TextUtils.equals(source, "fromDrawFragment")) {
                    goBack();
                } else {
                    DPDrawPlayActivity.v(null, null, null,
                            widgetParam.mScene, widgetParam.mIDPDrawListener, null);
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
        // LinkMovementMethod is what lets the span receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onDestroyContent() {
        super.onDestroyContent();
        // Unregisters after the base teardown, so no follow events reach this fragment once its
        // content is gone.
        EventBus.getInstance().unregister(eventListener);
    }

    // Keeps the list in sync with follow events
    public final EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // Matches rows by user id with TextUtils.equals. If the user is not in the list, the
            // event's user is appended, or the repository's copy when the event has none, and
            // FOLLOW is logged. If the user is already in the list, that row is rebound in place
            // and nothing is removed or logged.
            if (event instanceof FollowEvent) {
                FollowEvent followEvent = (FollowEvent) event;
                UserItem item = followEvent.getUser();
                String userId = followEvent.getUserId();
                if (adapter != null) {
                    List<UserItem> userItems = adapter.getItems();
                    int followIndex = -1;
                    for (int i = 0, size = userItems.size(); i < size; i++) {
                        UserItem userItem = userItems.get(i);
                        if (TextUtils.equals(userId, userItem.getUserId())) {
                            followIndex = i;
                            break;
                        }
                    }
                    if (followIndex == -1) {
                        if (item == null) {
                            item = UserInfoRepository.getInstance().getUser(userId);
                        }
                        adapter.addItem(item);
                        EventLogger logger = EventLogger.obtain();
                        logger.setAction(EventLogger.Action.FOLLOW);
                        logger.send();
                    } else {
                        adapter.notifyItemChanged(followIndex);
                    }
                }
            }
        }
    };
}
