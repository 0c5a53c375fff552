/*
 * A FrameLayout that inflates its own card layout and shows an array of cards in a recycler view.
 * bindCards sets the layout manager and adapter, then, for two or more cards, turns on page
 * snapping and schedules a BountyCardScrollRunnable on the shared handler. The detached flag and
 * the handler link bindCards to the attach and detach callbacks, so no new scroll task is
 * scheduled after the view leaves its window. findCachedView memoizes child lookups for every
 * step.
 */
package com.xz.fksj.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.xz.fksj.R;
import com.xz.fksj.bean.response.BountyCardFloatBean;
import com.xz.fksj.widget.recyclerview.AutoScrollLinearLayutManager;
import com.xz.fksj.widget.recyclerview.MaxHeightRecyclerView;

import app.base.core.ui.adapter.bounty.BountyCardFloatAdapter;
import app.base.core.task.BountyCardScrollRunnable;
import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BountyCardFloatView extends FrameLayout {
    /**
     * Set in onDetachedFromWindow and cleared in onAttachedToWindow. The recycler view's delayed
     * runnable reads it, because detaching clears only this handler and not the runnable posted on
     * the recycler view.
     */
    public boolean detached;
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * view.
     */
    public final Handler handler = new Handler();
    /**
     * Created lazily by findCachedView and maps view ids to found views.
     */
    public HashMap viewCache;

    @SuppressLint({"SetTextI18n"})
    public final void bindCards(Context context, BountyCardFloatBean[] bountyCardFloatBeanArr) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(bountyCardFloatBeanArr, "list");
        MaxHeightRecyclerView maxHeightRecyclerView = (MaxHeightRecyclerView) findCachedView(R.id.bounty_card_float_rv);
        Intrinsics.checkExpressionValueIsNotNull(maxHeightRecyclerView, "bounty_card_float_rv");
        // The layout manager and adapter are replaced on every call, so rebinding drops the old
        // list.
        maxHeightRecyclerView.setLayoutManager(new AutoScrollLinearLayutManager(context, 600.0F));
        MaxHeightRecyclerView maxHeightRecyclerView2 = (MaxHeightRecyclerView) findCachedView(R.id.bounty_card_float_rv);
        Intrinsics.checkExpressionValueIsNotNull(maxHeightRecyclerView2, "bounty_card_float_rv");
        maxHeightRecyclerView2.setAdapter(new BountyCardFloatAdapter(context, ArraysKt.toList(bountyCardFloatBeanArr)));
        // Empty and single-card lists skip auto scroll and snapping and fall through to enable
        // focus in touch mode.
        if (bountyCardFloatBeanArr.length > 1) {
            // Start the automatic scrolling after a delay, unless the view was detached meanwhile
            ((MaxHeightRecyclerView) findCachedView(R.id.bounty_card_float_rv)).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Clears earlier scroll tasks first, so repeated binds do not stack them. The
                    // first scroll task runs about 3000 + 3000 = 6000 ms after binding.
                    BountyCardFloatView.this.handler.removeCallbacksAndMessages(null);
                    BountyCardFloatView bountyCardFloatView = BountyCardFloatView.this;
                    if (!bountyCardFloatView.detached) {
                        bountyCardFloatView.handler.postDelayed(new BountyCardScrollRunnable(bountyCardFloatView), 3000);
                    }
                }
            }, 3000);
            MaxHeightRecyclerView maxHeightRecyclerView3 = (MaxHeightRecyclerView) findCachedView(R.id.bounty_card_float_rv);
            Intrinsics.checkExpressionValueIsNotNull(maxHeightRecyclerView3, "bounty_card_float_rv");
            maxHeightRecyclerView3.setFocusableInTouchMode(false);
            MaxHeightRecyclerView maxHeightRecyclerView4 = (MaxHeightRecyclerView) findCachedView(R.id.bounty_card_float_rv);
            Intrinsics.checkExpressionValueIsNotNull(maxHeightRecyclerView4, "bounty_card_float_rv");
            // PagerSnapHelper throws if a fling listener is already set, so this check lets a
            // later bind skip attaching a second one.
            if (maxHeightRecyclerView4.getOnFlingListener() == null) {
                PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                pagerSnapHelper.attachToRecyclerView((MaxHeightRecyclerView) findCachedView(R.id.bounty_card_float_rv));
                return;
            }
            return;
        }
        MaxHeightRecyclerView maxHeightRecyclerView6 = (MaxHeightRecyclerView) findCachedView(R.id.bounty_card_float_rv);
        Intrinsics.checkExpressionValueIsNotNull(maxHeightRecyclerView6, "bounty_card_float_rv");
        maxHeightRecyclerView6.setFocusableInTouchMode(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        this.detached = true;
        // Drops pending scroll tasks before the parent detaches, so none run on a detached view.
        this.handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * A null lookup result is stored, but it reads back as a miss, so a missing id is searched
     * again on each call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public BountyCardFloatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Attaches the inflated layout to this view, so bindCards can find the recycler view
        // afterwards.
        LayoutInflater.from(context).inflate(R.layout.layout_bounty_card_float, this, true);
    }
}
