// Stand-in for com.bytedance.sdk.dp.IDPWidgetFactory of the Pangle DP content SDK (not served): makes
// the short-video draw widget and the news widget (DPSdk.factory()).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);
}
