// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree; not served): the draw widget settings an author page was opened from (scene).
package dpsdk.internal.shared.core.impl.author;

public class WidgetParams {
    public final String mScene;

    public WidgetParams(String scene) {
        this.mScene = scene;
    }
}
