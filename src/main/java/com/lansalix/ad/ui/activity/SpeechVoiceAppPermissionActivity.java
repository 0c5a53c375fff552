/*
 * Shows an ad's requested app permissions in a RecyclerView, with a back button and an optional
 * download button. Launcher.start passes the ad bean and an isWebOpen flag as intent extras.
 * onCreate reads them, hides the download button when isWebOpen is true, and copies the bean's
 * appPermissionList into a lazily created list that the lazily created adapter shares. A download
 * click posts an EventBus event and closes the screen; both close paths go through finish, which
 * adds the slide-out animation. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.lansalix.ad.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalix.ad.R;
import com.lansalix.ad.bean.AppPermission;
import com.lansalix.ad.bean.response.BaseResponse;
import com.lansalix.ad.bean.response.SingleAdDetailBean;
import com.lansalix.ad.replacelib.ofs.AppPermissionAdapter;
import com.lansalix.ad.replacelib.ofs.BaseActivity;
import com.lansalix.ad.replacelib.ofs.Presenter;
import com.lansalix.ad.replacelib.ofs.MvpView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public final class SpeechVoiceAppPermissionActivity extends BaseActivity<MvpView, Presenter<MvpView>> implements MvpView {
    /**
     * Holds start, which builds the intent whose "data" and "isWebOpen" extras onCreate reads.
     */
    public static final Launcher companion = new Launcher();

    /**
     * Built on the first getAdapter call by AdapterProvider, bound to the same list that
     * getPermissionList returns.
     */
    public final kotlin.Lazy adapter$delegate;

    /**
     * Ad bean from the "data" extra; it is null when that extra is missing, a case onCreate
     * tolerates.
     */
    public SingleAdDetailBean adDetail;

    /**
     * Created once through PermissionListFactory; the adapter holds this very list, so the list
     * must be changed in place, never replaced.
     */
    public final kotlin.Lazy permissions$delegate = kotlin.LazyKt.lazy(SpeechVoiceAppPermissionActivity$PermissionListFactory.INSTANCE);

    /**
     * Raw map from Integer id to View, created on the first getViewById call.
     */
    public HashMap viewCache;

    private final AppPermissionAdapter getAdapter()
    {
        return (AppPermissionAdapter)adapter$delegate.getValue();
    }

    public static final class Launcher {
        /**
         * The context must be an Activity, since it is cast to run the slide-in transition after
         * startActivity; any other Context throws ClassCastException. The extra keys must match
         * those read in onCreate.
         */
        public final void start(final Context context,
            final SingleAdDetailBean adDetail, final boolean isWebOpen)
        {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent                                       = new Intent(context, SpeechVoiceAppPermissionActivity.class);
            intent.putExtra("data", adDetail);
            intent.putExtra("isWebOpen", isWebOpen);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.xz_voice_activity_slide_in_right, 0);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // 1 is SCREEN_ORIENTATION_PORTRAIT. Portrait is requested on every API level except 26,
        // and before super.onCreate runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(1);
        }
        // All view lookups come after this call; findViewById returns null until a content view is
        // set.
        super.onCreate(bundle);

        // A missing extra yields null here; the cast fails only if "data" holds some other
        // Serializable type.
        this.adDetail
            = (SingleAdDetailBean)getIntent()
            .getSerializableExtra("data");
        // The flag defaults to false, so without the extra the download button stays visible.
        if (getIntent().getBooleanExtra("isWebOpen", false)) {
            ConstraintLayout constraintLayout       = (ConstraintLayout)getViewById(R.id.tv_progress);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "tv_progress");
            constraintLayout.setVisibility(View.GONE);
        } else {
            ConstraintLayout constraintLayout       = (ConstraintLayout)getViewById(R.id.tv_progress);
            Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "tv_progress");
            constraintLayout.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView                   = (RecyclerView)getViewById(R.id.rv_permission);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_permission");
        // The layout manager is set before the adapter; the second lookup of rv_permission returns
        // the cached view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                RecyclerView permissionList                 = (RecyclerView)getViewById(R.id.rv_permission);
                Intrinsics.checkExpressionValueIsNotNull(permissionList, "rv_permission");
                // Calling getAdapter creates the adapter lazily, and that in turn creates the
                // permission list, so both exist before the list is filled below.
                permissionList.setAdapter(getAdapter());

        // Registration errors are swallowed so the screen still opens.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable th) {
        }

        View downloadButton                         = (ConstraintLayout)getViewById(R.id.tv_progress);
        // 800 ms debounce. The listener is attached even when the button was hidden above.
        downloadButton.setOnClickListener(new SpeechVoiceAppPermissionActivity$DownloadClickListener(downloadButton, 800, this));


        View backButton                             = (ImageView)getViewById(R.id.iv_back);
        backButton.setOnClickListener(new SpeechVoiceAppPermissionActivity$BackClickListener(backButton, 800, this));
        // The permissions come from the response's data field, cast to SingleAdDetailBean, not
        // from adDetail's own fields. A null bean, null data or null list leaves the list empty
        // and the adapter untouched.
        BaseResponse detail    = this.adDetail;
        if (detail != null && (detail.data) != null) {
            List<AppPermission> appPermissionList   = ((SingleAdDetailBean) detail.data)
                .appPermissionList;
            if (appPermissionList != null) {
                // Clearing and refilling the shared list in place keeps the adapter pointed at it;
                // notifyDataSetChanged then redraws every row.
                getPermissionList().clear();
                getPermissionList().addAll(appPermissionList);
                getAdapter().notifyDataSetChanged();
            }
        }
    }

        /**
         * Returns the lazily created list; the first call, from here or from the adapter, builds
         * it.
         */
        public final List<AppPermission> getPermissionList()
        {
            return (List)permissions$delegate.getValue();
        }


                /**
                 * Unregister errors are ignored, which also covers the case where register failed
                 * in onCreate.
                 */
                @Override
                public void onDestroy() {
                    super.onDestroy();
                    try {
                        EventBus.getDefault().unregister(this);
                    } catch (Throwable throwable) {

                    }

                }

        /**
         * Returns a plain Presenter with no further setup.
         */
        @Override
        public Presenter<MvpView> createPresenter() {
            return new Presenter<>();
        }

        // Looks a view up once and caches it by id.
        public View getViewById(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View view                                   = (View)this.viewCache.get(Integer.valueOf(id));
            // Because the test is view == null, an id that findViewById can't resolve is cached as
            // null and looked up again on every call.
            if (view == null) {
                view                                    = findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }
            return view;
        }

        /**
         * The activity serves as its own MvpView.
         */
        @Override
        public MvpView getView() {
            return this;
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_speech_voice_app_permission;
        }

    public SpeechVoiceAppPermissionActivity() {
// AdapterProvider is an inner class, so the adapter it builds reads this activity's list through
// permissionListOf.
adapter$delegate            = kotlin.LazyKt.lazy(new AdapterProvider());
    }
    final class AdapterProvider extends Lambda<AppPermissionAdapter> implements kotlin.jvm.functions.Function0<AppPermissionAdapter> {
        @Override
        public final AppPermissionAdapter invoke() {
            return new AppPermissionAdapter(permissionListOf(SpeechVoiceAppPermissionActivity.this));
        }

        AdapterProvider() {
super(0);
        }
    }

    /**
     * Static bridge that the provider uses to reach getPermissionList.
     */
    public static final List permissionListOf(SpeechVoiceAppPermissionActivity activity) {
        return activity.getPermissionList();
    }

                /**
                 * Every close, whether from back or download, ends here, so the slide-in/slide-out
                 * animation pair plays each time.
                 */
                @Override
                public void finish() {
                    super.finish();
                    overridePendingTransition(R.anim.xz_voice_activity_slide_in_right, R.anim.xz_voice_activity_slide_out_right);
                }

}
