/*
 * A CommonNavigator that makes one tab per string in the given list and ties each tab to the
 * ViewPager2 page of the same index. Its adapter reads the list through the layout on every query,
 * builds a TabTitleView for each index and a single rounded line indicator, and gives every tab a
 * listener that jumps the pager straight to its page. Nothing here forwards page scrolls to the
 * indicator; MagicIndicatorBinder can do that.
 */
package app.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Checkable;

import androidx.viewpager2.widget.ViewPager2;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.utils.DensityUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

@SuppressLint("ViewConstructor")
public final class TitleTabLayout extends net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator {

    /**
     * Read live by getCount and getTitleView rather than copied, so both must see the same list
     * for tab indexes to stay in range.
     */
    public List<String> titles;

    public static final List<String> getTitles(TitleTabLayout layout) {
        return layout.titles;
    }

    /**
     * Holds the layout rather than the list itself, so it always reads the layout's current titles
     * field.
     */
    public static final class TitleTabAdapter extends CommonNavigatorAdapter {
        public final Context context;
        public final TitleTabLayout layout;
        public final ViewPager2 pager;

        @Override
        public int getCount() {
            return TitleTabLayout.getTitles(this.layout).size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Built with the adapter's stored context rather than the context passed in.
            net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(this.context);
            int padding = DensityUtilsKt.getDp(20);
            indicator.setLineWidth(DensityUtilsKt.getDp(20));
            // In exact mode the line is getDp(20) wide, and the corner radius is half of padding,
            // also getDp(20); with a density of 3 that means 60 px and a radius of 30, giving
            // fully rounded ends.
            indicator.setRoundRadius((float) padding / 2);
            indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_EXACTLY);
            indicator.setColors(Color.parseColor("#ff395b"));
            return indicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            // The title view needs a real context, so a null one fails at once.
            Intrinsics.checkNotNull(context);
            TabTitleView xTabNormalTitleView = new TabTitleView(context);
            xTabNormalTitleView.setNormalColor(Color.parseColor("#666666"));
            xTabNormalTitleView.setSelectedColor(Color.parseColor("#333333"));
            // index must be below titles.size(), which getCount() reports as the tab count.
            xTabNormalTitleView.setText(TitleTabLayout.getTitles(this.layout).get(index));
            ViewPager2  pager = this.pager;
            // Each tab gets its own listener holding the pager and its index, so a tap selects the
            // page without looking up its position.
            xTabNormalTitleView.setOnClickListener(new TitleTabAdapter.TabClickListener(xTabNormalTitleView, 800L, pager, index));
            return xTabNormalTitleView;
        }

        public TitleTabAdapter(Context context, TitleTabLayout layout, ViewPager2 pager) {
            this.context = context;
            this.layout = layout;
            this.pager = pager;
        }

        public static final class TabClickListener implements View.OnClickListener {

            public final View target;
            public final long interval;
            public final ViewPager2 pager;
            public final int index;

            @Override
            public final void onClick(View it) {

                long currentTime = System.currentTimeMillis();
                long lastClickTime = OnSingleClickListenerKt.getLastClickTime(this.target);
                // The last-click time is stored per tab view through OnSingleClickListenerKt. If
                // accepted taps fall at 0 ms, a tap at 300 ms is dropped because 300 is not more
                // than 800, and a tap at 900 ms is accepted.
                if (currentTime - lastClickTime > this.interval || target instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(this.target, currentTime);
                    TabTitleView targetTemp = (TabTitleView)target;
                    boolean smoothScroll = false;
                    // Jumps without animation, so the pager goes straight to the target page
                    // instead of scrolling through the pages in between.
                    pager.setCurrentItem(index, smoothScroll);
                }

            }
            public TabClickListener(View target, long interval, ViewPager2 pager, int index) {
                this.target = target;
                this.interval = interval;
                this.pager = pager;
                this.index = index;
            }
        }
    }

    /**
     * Titles are stored before setAdapter, so the adapter finds a list whenever it is first
     * queried.
     */
    public TitleTabLayout(Context context, List<String> title, ViewPager2 viewPager) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        this.titles = title;
        this.setAdapter(new TitleTabLayout.TitleTabAdapter(context, this, viewPager));
    }
}
