/*
 * Profile screen hosted by BaseFragmentActivity. start passes a fixed entry source and the
 * caller's extras map through the Intent. createFragment reads both back, together with the global
 * DPWidgetUserProfileParam, and gives them to ProfileListBuilder to build the fragment.
 */
package com.bytedance.sdk.dp.act;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;

import dpsdk.internal.shared.core.base.BaseFragmentActivity;
import dpsdk.internal.shared.core.impl.setup.AppContextHolder;
import dpsdk.internal.shared.core.impl.profile.ProfileListBuilder;

import java.io.Serializable;
import java.util.Map;

public class DPHomePageActivity extends BaseFragmentActivity {

    public static void start(Map<String, Object> extras) {
        Context targetContext = AppContextHolder.getContext();
        Intent intent = new Intent(targetContext, DPHomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("from", "fromDrawFragment");
        // extras must be null or a Serializable map, or this cast throws before the activity is
        // started.
        intent.putExtra("common_params", (Serializable) extras);
        targetContext.startActivity(intent);
    }

    @Override
    public Fragment createFragment() {
        DPWidgetUserProfileParam params = DPWidgetUserProfileParam.get();

        ProfileListBuilder builder = new ProfileListBuilder();
        Map<String, Object> extras = null;

        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                builder.setEnterFrom(from);
            }
            // Any failure while reading the extras is swallowed and leaves extras null, so the
            // profile fragment is still built, just without common params.
            try {
                extras = (Map<String, Object>) intent.getSerializableExtra("common_params");
            } catch (Throwable e) {
                //ignore
            }
        }

        builder.setParams(params, extras);

        Fragment mProfileFragment = builder.getFragment();
        return mProfileFragment;
    }
}
