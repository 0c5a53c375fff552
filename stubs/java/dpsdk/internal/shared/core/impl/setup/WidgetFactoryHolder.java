// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree): the widget factory DPSdk.factory() hands out.
package dpsdk.internal.shared.core.impl.setup;

import com.bytedance.sdk.dp.IDPWidgetFactory;

import dpsdk.internal.shared.core.impl.widget.StandInWidgetFactory;

public final class WidgetFactoryHolder {
    public static IDPWidgetFactory factory = new StandInWidgetFactory();

    private WidgetFactoryHolder() {
    }
}
