// Stand-in for an internal class of the Pangle DP content SDK (renamed dpsdk.internal.shared.* in the
// tree; not served): builds the user's profile page, two tabs over the app's profile lists (liked
// videos: app.profile.list.FavoriteVideoFragment, followed users: FollowListFragment).
package dpsdk.internal.shared.core.impl.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;

import java.util.Map;

import app.api.service.CommonParams;
import app.profile.list.FavoriteVideoFragment;
import app.profile.list.FollowListFragment;

public class ProfileListBuilder {
    private String enterFrom;
    private DPWidgetUserProfileParam params;
    private CommonParams common;

    public void setEnterFrom(String from) {
        this.enterFrom = from;
    }

    public void setParams(DPWidgetUserProfileParam params, Map<String, Object> extras) {
        this.params = params != null ? params : new DPWidgetUserProfileParam();
        this.common = CommonParams.create();
        Object scene = extras != null ? extras.get("scene") : null;
        common.setScene(scene != null ? String.valueOf(scene) : this.params.mScene);
    }

    public Fragment getFragment() {
        ProfileFragment fragment = new ProfileFragment();
        fragment.builder = this;
        return fragment;
    }

    public static class ProfileFragment extends Fragment {
        ProfileListBuilder builder;
        private int containerId;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            if (builder == null) {
                builder = new ProfileListBuilder();
                builder.setParams(null, null);
            }
            LinearLayout root = new LinearLayout(inflater.getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFF161823);
            LinearLayout tabs = new LinearLayout(inflater.getContext());
            root.addView(tabs);
            FrameLayout content = new FrameLayout(inflater.getContext());
            containerId = View.generateViewId();
            content.setId(containerId);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            tab(tabs, "喜欢", false);
            tab(tabs, "关注", true);
            return root;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (savedInstanceState == null) {
                show(false);
            }
        }

        private void tab(LinearLayout tabs, String title, final boolean follows) {
            TextView tv = new TextView(tabs.getContext());
            tv.setText(title);
            tv.setTextColor(Color.WHITE);
            int pad = Math.round(12 * tabs.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(follows);
                }
            });
            tabs.addView(tv);
        }

        private void show(boolean follows) {
            Fragment list;
            if (follows) {
                FollowListFragment f = new FollowListFragment(true, builder.enterFrom);
                f.widgetParam = builder.params;
                f.commonParams = builder.common;
                list = f;
            } else {
                FavoriteVideoFragment f = new FavoriteVideoFragment(true, builder.enterFrom);
                f.widgetParam = builder.params;
                f.commonParams = builder.common;
                list = f;
            }
            getChildFragmentManager().beginTransaction().replace(containerId, list).commitAllowingStateLoss();
        }
    }
}
