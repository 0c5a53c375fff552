/*
 * Watches a RecyclerView adapter and, on each whole-data change, has the page indicator recount
 * its pages.
 */
package app.indicator;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

public class IndicatorDataObserver extends RecyclerView.AdapterDataObserver {

    public final PageIndicatorView indicatorView;

    public IndicatorDataObserver(PageIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void onChanged() {
        super.onChanged();

        // Only onChanged is overridden, so item-range notifications do not trigger a recount.
        indicatorView.updateCount();
    }
}
