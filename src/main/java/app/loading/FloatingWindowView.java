/*
 * Manages a single overlay window, inflated once from a layout, that shows an app icon, a title
 * and a flag image and brings the app to the front when tapped. The instance is created lazily and
 * reached through the companion. show adds the view to the window manager only when overlay
 * permission is granted and the view is not yet attached, and hide removes it. update and its
 * three setters change the child views, and each does nothing without permission. show returns the
 * shared instance so that calls can be chained.
 */
package app.loading;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.corelibrary.core.utils.SystemServiceExtKt;
import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.app.MyApplication;
import com.xz.fksj.utils.ApplicationOperateUtilsKt;
import com.xz.fksj.utils.DensityUtilsKt;
import com.xz.fksj.utils.GlideUtilsKt;
import com.xz.fksj.widget.CircleImageView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class FloatingWindowView {

    /**
     * Obtained from MyApplication in the constructor; every show call that attaches the view
     * overwrites its type, format, flags, gravity, position and size before addView.
     */
    public final WindowManager.LayoutParams layoutParams;
    /**
     * Inflated with no parent, so it has no layout params of its own until addView attaches it
     * with layoutParams.
     */
    public final View rootView;

    public static final FloatingWindowView.FloatingWindowCompanion Companion = new FloatingWindowView.FloatingWindowCompanion(null);
    /**
     * Built on the first getValue through FloatingWindowFactory. Kotlin's default lazy mode is
     * synchronized, so concurrent first calls still produce one view.
     */
    public static final Lazy<FloatingWindowView> instanceLazy = LazyKt.lazy(FloatingWindowView.FloatingWindowFactory.INSTANCE);

    public static final Lazy getLazyInstance() {
        return instanceLazy;
    }

    public static final class FloatingWindowCompanion {
        public FloatingWindowCompanion() {
        }

        public static final FloatingWindowView fromCompanion(FloatingWindowCompanion companion) {
            return companion.getInstance();
        }

        public final FloatingWindowView getInstance() {
            return (FloatingWindowView) FloatingWindowView.getLazyInstance().getValue();
        }

        public final FloatingWindowView getSharedInstance() {
            return this.getInstance();
        }

        public FloatingWindowCompanion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        static {
            Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FloatingWindowCompanion.class), "instance", "getInstance()Lcom/xz/fksj/widget/FloatingWindowView;"));
        }
    }

    /**
     * When permission is missing or the view is already attached, nothing changes. This matters
     * because addView on a view that is already added throws, so repeated show calls would
     * otherwise fail.
     */
    public final FloatingWindowView show(boolean isTop) {
        if (this.hasFloatingPermission() && !this.rootView.isAttachedToWindow()) {
            // From Android O onward overlays must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }

            this.layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so key input and touches outside this small
            // window pass to whatever lies beneath it.
            this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // With START|TOP gravity, x and y are offsets from the top-left corner. The lower
            // position subtracts getDp(200) from the full screen height, which puts the window's
            // top edge that far above the bottom.
            this.layoutParams.gravity = Gravity.START | Gravity.TOP;
            this.layoutParams.x = 0;
            // 顶部显示，或者距屏幕底部 200dp 显示
            this.layoutParams.y = isTop ? DensityUtilsKt.getDp(40) : com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - DensityUtilsKt.getDp(200);
            this.layoutParams.width = DensityUtilsKt.getDp(85);
            this.layoutParams.height = DensityUtilsKt.getDp(41);
            // The click listener is installed each time the view gets attached, even when no
            // window manager was found and addView was skipped; a new listener replaces the
            // earlier one.
            if (!this.rootView.isAttachedToWindow()) {
                WindowManager windowManager = SystemServiceExtKt.getWindowManager(MyApplication.Companion.getContext());
                if (windowManager != null) {
                    windowManager.addView(this.rootView, this.layoutParams);
                }

                View view = this.rootView;
                // The 800 ms interval makes taps that arrive sooner than that after an accepted
                // tap do nothing.
                view.setOnClickListener(new FloatingWindowClickListener(view, 800L));
            }
        }

        // Returns the lazily built shared instance rather than this; the two are the same object
        // when the caller got this from the companion.
        return FloatingWindowCompanion.fromCompanion(Companion);
    }

    public final boolean hasFloatingPermission() {
        return ApplicationOperateUtilsKt.checkFloatingWindowPermission(MyApplication.Companion.getContext());
    }

    public final boolean isAttached() {
        return this.rootView.isAttachedToWindow();
    }

    /**
     * Removes the view only while it is attached, so calling hide twice or before show does
     * nothing.
     */
    public final void hide() {
        if (this.rootView.isAttachedToWindow()) {
            WindowManager windowManager = SystemServiceExtKt.getWindowManager(MyApplication.Companion.getContext());
            if (windowManager != null) {
                windowManager.removeView(this.rootView);
            }
        }

    }

    /**
     * Sets title, icon and flag in that order when permission is granted. Each setter checks
     * permission again and finds its child by id, silently skipping a view that is not there.
     */
    public final void update(String title, String icon, boolean flagVisible) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(icon, "icon");
        if (this.hasFloatingPermission()) {
            this.setTitle(title);
            this.loadIcon(icon);
            this.setFlagVisible(flagVisible);
        }

    }

    public final void setFlagVisible(boolean visible) {
        if (this.hasFloatingPermission()) {
            View view = this.rootView;
            if (view != null) {
                ImageView flagView = (ImageView)view.findViewById(R.id.floating_window_flag_iv);
                if (flagView != null) {
                    ViewExtKt.visibleOrInvisible(flagView, visible);
                }
            }

        }
    }

    public final void loadIcon(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (this.hasFloatingPermission()) {
            View view = this.rootView;
            if (view != null) {
                CircleImageView iconView = (CircleImageView)view.findViewById(R.id.floating_window_app_icon_iv);
                if (iconView != null) {
                    // An empty url falls back to the launcher icon resource; any other string goes
                    // to the Glide helper as a url.
                    if (Intrinsics.areEqual("", url)) {
                        GlideUtilsKt.loadUrl(iconView, MyApplication.Companion.getContext(), R.mipmap.ic_launcher);
                    } else {
                        GlideUtilsKt.loadUrl(iconView, MyApplication.Companion.getContext(), url);
                    }
                }
            }
        }

    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        if (this.hasFloatingPermission()) {
            View view = this.rootView;
            if (view != null) {
                TextView titleView = (TextView)view.findViewById(R.id.floating_window_title_tv);
                if (titleView != null) {
                    titleView.setText(title);
                    // Focus and selection are applied on a later pass of the message loop, after
                    // the new text is set. If the layout gives this TextView marquee ellipsizing,
                    // being selected lets the text scroll.
                    titleView.post(new Runnable() {
                        public final void run() {
                            titleView.requestFocus();
                            titleView.setSelected(true);
                        }
                    });
                }
            }

        }
    }

    /**
     * Fills in omitted arguments: bit 1 of mask marks isTop as omitted, which selects the lower
     * position, so mask 1 calls show(false). marker is not read.
     */
    public static FloatingWindowView show$default(FloatingWindowView view, boolean isTop, int mask, Object marker) {
        if ((mask & 1) != 0) {
            isTop = false;
        }

        return view.show(isTop);
    }

    /**
     * Bits 1, 2 and 4 of mask mark title, icon and flagVisible as omitted, replacing them with "",
     * "" and false. For example, mask 3 with flagVisible true calls update("", "", true), which
     * loads the launcher icon.
     */
    public static void updateWithDefaults$default(FloatingWindowView view, String title, String icon, boolean flagVisible, int mask, Object marker) {
        if ((mask & 1) != 0) {
            title = "";
        }

        if ((mask & 2) != 0) {
            icon = "";
        }

        if ((mask & 4) != 0) {
            flagVisible = false;
        }

        view.update(title, icon, flagVisible);
    }

    /**
     * Performs the same focus and selection steps as the Runnable posted in setTitle.
     */
    public static final void access$focusAndSelect(TextView textView) {
        textView.requestFocus();
        textView.setSelected(true);
    }

    /**
     * Inflates layout_floating_window once; setTitle, loadIcon and setFlagVisible find their child
     * views in this tree by id.
     */
    public FloatingWindowView() {
        this.layoutParams = MyApplication.Companion.getWindowParams();
        this.rootView = LayoutInflater.from(MyApplication.Companion.getContext()).inflate(R.layout.layout_floating_window, null, false);
    }

    /**
     * Initializer for instanceLazy: invoke builds a new view on each call, but the lazy holder
     * calls it only once.
     */
    public static final class FloatingWindowFactory extends Lambda<FloatingWindowView> implements Function0<FloatingWindowView> {
        public static final FloatingWindowView.FloatingWindowFactory INSTANCE = new FloatingWindowView.FloatingWindowFactory();

        @Override
        public final FloatingWindowView invoke() {
            return new FloatingWindowView();
        }

        public FloatingWindowFactory() {
            super(0);
        }
    }

    /**
     * Throttles taps using the last-click time stored for target through OnSingleClickListenerKt,
     * then brings the app to the front.
     */
    public static final class FloatingWindowClickListener implements View.OnClickListener {

        public final View target;
        public final long interval;

        @Override
        public final void onClick(View it) {

                    long currentTime = System.currentTimeMillis();
                    long lastClickTime = OnSingleClickListenerKt.getLastClickTime(this.target);
                    // A tap is accepted when more than interval ms have passed or target is
                    // Checkable. With interval 800, taps at 1000 and 1500 ms accept only the
                    // first, since 500 is not more than 800.
                    if (currentTime - lastClickTime > this.interval || target instanceof Checkable) {
                        OnSingleClickListenerKt.setLastClickTime(this.target, currentTime);
                        ApplicationOperateUtilsKt.moveAppToFront(MyApplication.Companion.getContext());
                    }

        }

        public FloatingWindowClickListener(View target, long interval) {
            this.target = target;
            this.interval = interval;
        }
    }
}
