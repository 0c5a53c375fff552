/*
 * Base for reader views. It holds the host activity, the reader client and an optional presenter,
 * and tracks a theme value used to resolve colors through TagColorHelper. The theme is taken from
 * the client's reader config at construction and changes only through setTheme. release detaches
 * the presenter and drops the activity reference, after which getActivity returns null.
 */
package app.reader.view;

import android.app.Activity;

import com.bytedance.novel.proguard.ReaderConfig;
import com.bytedance.novel.proguard.TagColorHelper;
import com.bytedance.novel.view.BasePresenter;

import kotlin.jvm.internal.Intrinsics;
import reader.core.ReaderClient;

public abstract class ReaderBaseView {

    public Activity activity;
    public ReaderClient client;
    public BasePresenter presenter;
    public int theme = 1;

    /**
     * The client must be non-null and must return a non-null reader config, otherwise construction
     * fails. activity is not checked and may be null.
     */
    public ReaderBaseView(Activity activity, ReaderClient client) {
        Intrinsics.checkParameterIsNotNull(client, "client");
        this.activity = activity;
        this.client = client;
        ReaderConfig readerConfig = client.getReaderConfig();
        Intrinsics.checkExpressionValueIsNotNull(readerConfig, "client.readerConfig");
        theme = readerConfig.getTheme();
    }

    /**
     * Colors are resolved against the current theme, so calling setTheme before drawing changes
     * every later result.
     */
    public int adjustColor(int origin, float alpha) {
        return TagColorHelper.resolveColor(theme, origin, alpha);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public final void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only the activity is cleared; the presenter and client references remain, so the presenter
     * is detached but still stored.
     */
    public void release() {
        BasePresenter currentPresenter = this.presenter;
        if (currentPresenter != null)
            currentPresenter.detach();
        this.activity = null;
    }

    /**
     * Unlike setPresenter, this rejects null.
     */
    public void attachPresenter(BasePresenter basePresenter) {
        Intrinsics.checkParameterIsNotNull(basePresenter, "basePresenter");
        this.presenter = basePresenter;
    }

    public final int getTheme() {
        return this.theme;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final ReaderClient getClient() {
        return this.client;
    }

    // alpha falls back to 1.0f when bit 2 of defaultsMask is set
    public static int adjustColorWithDefaults(ReaderBaseView readerBaseView, int origin, float alpha, int defaultsMask, Object superMarker) {
        // A non-null marker means the call came through super with default arguments, which this
        // bridge refuses. For mask 2 the alpha argument is ignored and 1.0f is used; for mask 0 it
        // passes through unchanged.
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getColor");
        }
        return readerBaseView.adjustColor(origin, (defaultsMask & 2) != 0 ? 1.0f : alpha);
    }
}
