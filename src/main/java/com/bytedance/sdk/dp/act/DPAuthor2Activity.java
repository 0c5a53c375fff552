/*
 * Full-screen author page, filled in by a separate fragment. start stores its arguments in static
 * pending fields and launches the activity. onCreate then calls initData, which moves those values
 * into instance fields and clears the statics, and finishes the activity when no usable author id
 * can be found. Otherwise addFragment places the author fragment built by AuthorFragmentHelper
 * into the frame. The values are handed over once, so each launch needs its own start call made
 * before the activity is created.
 */
package com.bytedance.sdk.dp.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.dp.R;

import dpsdk.internal.shared.core.base.BaseActivity;
import dpsdk.internal.shared.core.impl.utils.ActivityUtils;
import dpsdk.internal.shared.core.impl.utils.Logger;
import dpsdk.internal.shared.core.impl.author.AuthorFragmentHelper;
import dpsdk.internal.shared.core.impl.author.WidgetParams;
import dpsdk.internal.shared.core.impl.model.VideoItem;
import dpsdk.internal.shared.core.impl.model.UserItem;
import dpsdk.internal.shared.core.impl.setup.AppContextHolder;

import java.util.Map;

public class DPAuthor2Activity extends BaseActivity {

    /**
     * Handoff slots written by start and read once by initData; they hold references such as the
     * extras map as given, rather than copies carried in an Intent.
     */
    public static VideoItem pendingAuthorParam;
    public static UserItem pendingAuthorInfo;
    public static String pendingEnterFrom;
    public static String pendingCategory;
    public static WidgetParams pendingWidgetParams;
    public static Map<String, Object> pendingExtras;

    public String authorId;
    public VideoItem authorParam;
    public UserItem authorInfo;
    public String enterFrom;
    public String category;
    public WidgetParams widgetParams;
    public Map<String, Object> extras;

    /**
     * The launch goes through the application context, not an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is required for startActivity to accept it.
     */
    public static void start(VideoItem authorParam, UserItem authorInfo, String enterFrom, String category,
                             @NonNull WidgetParams params, Map<String, Object> extras) {
        pendingAuthorParam = authorParam;
        pendingAuthorInfo = authorInfo;
        pendingEnterFrom = enterFrom;
        pendingCategory = category;
        pendingWidgetParams = params;
        pendingExtras = extras;
        Intent intent = new Intent(AppContextHolder.getContext(), DPAuthor2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_act_author2;
    }

    @Override
    public void setupWindow(@Nullable Window window) {
        ActivityUtils.applyImmersive(this);
        ActivityUtils.applyTranslucent(this);
        ActivityUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    /**
     * Falls back from the video's author to authorInfo. Example: an authorParam whose author has
     * id "a1" and a null authorInfo gives authorId "a1" and authorInfo set to that author, so the
     * result is true. Both null, or an author with an empty id, gives false.
     */
    public final boolean initData() {
        authorParam = pendingAuthorParam;
        authorInfo = pendingAuthorInfo;
        enterFrom = pendingEnterFrom;
        category = pendingCategory;
        widgetParams = pendingWidgetParams;
        extras = pendingExtras;

        // Clearing here means a later launch without a new start gets nulls and finishes, instead
        // of showing a stale author, and the statics stop holding these objects.
        pendingAuthorParam = null;
        pendingAuthorInfo = null;
        pendingEnterFrom = null;
        pendingCategory = null;
        pendingWidgetParams = null;
        pendingExtras = null;

        if (authorParam != null && authorParam.getAuthor() != null) {
            authorId = authorParam.getAuthor().getId();
            if (authorInfo == null) {
                authorInfo = authorParam.getAuthor();
            }
        } else if (authorInfo != null) {
            authorId = authorInfo.getId();
        }
        return !((authorParam == null && authorInfo == null) || TextUtils.isEmpty(authorId));
    }

    public final void addFragment() {
        AuthorFragmentHelper h = new AuthorFragmentHelper();
        h.setAuthor(authorParam, authorInfo);
        h.setArgs(widgetParams, enterFrom, category, extras);
        showFragment(R.id.ttdp_author2_frame, h.getFragment());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.ttdp_anim_right_in, R.anim.ttdp_anim_no_anim);
        super.onCreate(savedInstanceState);

        // initData must run before addFragment, because the fragment helper reads the fields it
        // fills.
        if (!initData()) {
            Logger.error("DPAuthor2Activity", "initData error then call finish");
            finish();
            return;
        }
        addFragment();
    }
}
