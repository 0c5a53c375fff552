// Stand-in for com.bytedance.sdk.dp.act.DPDrawPlayActivity of the Pangle DP content SDK (not served): the
// full-screen draw (short video) page the profile lists open; it shows the draw widget, reporting to the
// listener it was started with.
package com.bytedance.sdk.dp.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.List;
import java.util.Map;

import dpsdk.internal.shared.core.impl.setup.AppContextHolder;

public class DPDrawPlayActivity extends FragmentActivity {
    private static IDPDrawListener pendingListener;
    private IDPWidget widget;

    /**
     * Opens the draw page. The feed, source and category of the real SDK pick the first videos; the
     * stand-in plays its own feed, so only the listener is used.
     */
    public static void v(List<?> feed, String from, String category, String scene,
                         IDPDrawListener listener, Map<String, Object> extras) {
        pendingListener = listener;
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, DPDrawPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        widget = DPSdk.factory().createDraw(DPWidgetDrawParams.obtain().listener(pendingListener));
        pendingListener = null;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), widget.getFragment())
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (widget != null) {
            widget.destroy();
        }
    }
}
