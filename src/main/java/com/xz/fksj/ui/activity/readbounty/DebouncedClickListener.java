/*
 * Puts one of four ReadBountyArticleDetailActivity actions behind a per-view click debounce. Each
 * branch reads the last click time stored for the target view and returns early if the gap is
 * within intervalMs. Otherwise it records the new time and then acts. Checkable targets skip the
 * gap check, and types 0 to 3 map to back-or-finish, finish, share to moments and share to friend.
 */
package com.xz.fksj.ui.activity.readbounty;

import android.view.View;
import android.widget.Checkable;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;

/**
 * Ignores repeated clicks within the interval; clickType selects the action on the host activity.
 */
public final class DebouncedClickListener implements View.OnClickListener {
    public final int clickType;
    /**
     * Both host and target are kept as Object and cast on every click, so they must be the
     * activity and a View.
     */
    public final Object host;
    public final long intervalMs;
    public final Object target;

    /**
     * clickType is 0 to 3, intervalMs the debounce interval, target the clicked view and host the
     * host activity.
     */
    public DebouncedClickListener(int clickType, long intervalMs, Object target, Object host) {
        this.clickType = clickType;
        this.intervalMs = intervalMs;
        this.target = target;
        this.host = host;
    }

    public final void onClick(View view) {
        switch (this.clickType) {
            case 0:
                long currentTimeMillis = System.currentTimeMillis();
                // Example with intervalMs 800: a click 500 ms after the last recorded one is
                // dropped, and one 900 ms after runs. Only clicks that act store a new time, so
                // dropped taps do not push the window forward.
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime((View) this.target) > this.intervalMs || this.target instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime((View) this.target, currentTimeMillis);
                    // The boolean result, which tells whether the web view went back a page, is
                    // ignored here.
                    ReadBountyArticleDetailActivity.access$goBackOrFinish((ReadBountyArticleDetailActivity) this.host);
                    return;
                }
                return;
            case 1:
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - OnSingleClickListenerKt.getLastClickTime((View) this.target) <= this.intervalMs && !(this.target instanceof Checkable)) {
                    return;
                }
                OnSingleClickListenerKt.setLastClickTime((View) this.target, currentTimeMillis2);
                ((ReadBountyArticleDetailActivity) this.host).finish();
                return;
            case 2:
                long currentTimeMillis3 = System.currentTimeMillis();
                if (currentTimeMillis3 - OnSingleClickListenerKt.getLastClickTime((View) this.target) <= this.intervalMs && !(this.target instanceof Checkable)) {
                    return;
                }
                OnSingleClickListenerKt.setLastClickTime((View) this.target, currentTimeMillis3);
                ReadBountyArticleDetailActivity.shareArticle((ReadBountyArticleDetailActivity) this.host, 1);
                return;
            case 3:
                long currentTimeMillis4 = System.currentTimeMillis();
                if (currentTimeMillis4 - OnSingleClickListenerKt.getLastClickTime((View) this.target) <= this.intervalMs && !(this.target instanceof Checkable)) {
                    return;
                }
                OnSingleClickListenerKt.setLastClickTime((View) this.target, currentTimeMillis4);
                ReadBountyArticleDetailActivity.shareArticle((ReadBountyArticleDetailActivity) this.host, 2);
                return;
            default:
                throw null;
        }
    }
}
