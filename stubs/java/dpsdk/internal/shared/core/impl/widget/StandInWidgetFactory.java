// Stand-in for the Pangle DP content SDK's widget factory: makes the stand-in draw and news widgets.
package dpsdk.internal.shared.core.impl.widget;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public final class StandInWidgetFactory implements IDPWidgetFactory {

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        StandInDrawFragment fragment = new StandInDrawFragment();
        fragment.params = params != null ? params : DPWidgetDrawParams.obtain();
        return new Widget(fragment);
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        // The news params are ignored here, so none of their settings take effect, unlike the SDK,
        // which applies them.
        return new Widget(new StandInNewsFragment());
    }

    private static final class Widget implements IDPWidget {
        private Fragment fragment;

        Widget(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public void destroy() {
            if (fragment instanceof StandInDrawFragment) {
                ((StandInDrawFragment) fragment).stopPlayback();
            }
            fragment = null;
        }
    }
}
