/*
 * Links a MagicIndicator to a ViewPager2 by registering a page-change callback that passes each
 * scroll-state, scroll and selection event unchanged to the indicator. The singleton INSTANCE
 * holds no state of its own.
 */
package app.loading;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MagicIndicatorBinder {

    public static final MagicIndicatorBinder INSTANCE = new MagicIndicatorBinder();

    /**
     * Each call registers another callback and none is removed here, so binding the same pair
     * twice makes the indicator receive every event twice.
     */
    public final void bindIndicator(MagicIndicator magicIndicator, ViewPager2 viewPager) {
        Intrinsics.checkNotNullParameter(magicIndicator, "magicIndicator");
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        viewPager.registerOnPageChangeCallback(new MagicIndicatorBinder.MagicIndicatorPageListener(magicIndicator));
    }

    /**
     * The pager holds this callback and the callback holds the indicator, so the indicator lives
     * as long as the registration.
     */
    public static final class MagicIndicatorPageListener extends ViewPager2.OnPageChangeCallback {
        public final MagicIndicator indicator;

        @Override
        public void onPageScrollStateChanged(int state) {
            this.indicator.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            this.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            this.indicator.onPageSelected(position);
        }

        public MagicIndicatorPageListener(MagicIndicator indicator) {
            this.indicator = indicator;
        }
    }
}
