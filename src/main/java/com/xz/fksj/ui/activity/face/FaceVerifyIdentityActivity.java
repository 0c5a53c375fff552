/*
 * Collects a name and an ID number and hands them to the example page in mode 3; the explain page
 * passes empty strings there instead. The explain page opens this screen without extras for type
 * 1015. initView switches the load-state overlay to its success view and sets the title bar.
 * initListener wires the back arrow and a submit button that checks both fields before navigating.
 */
package com.xz.fksj.ui.activity.face;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;

import app.base.BaseActivity;

import com.kingja.loadsir.core.LoadService;

public final class FaceVerifyIdentityActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    @Override
    public void initListener() {
        final ImageView backView = findViewById(R.id.app_top_navigation_back_iv);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated clicks within 800 ms; checkable views always pass
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(backView) > 800L || backView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(backView, currentTimeMillis);
                    finish();
                }
            }
        });
        // The submit button is throttled per view, like the back arrow.
        final Button actionButton = findViewById(R.id.activity_face_verify_identity_action_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(actionButton) > 800L || actionButton instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(actionButton, currentTimeMillis);
                    String name = ((EditText) findViewById(R.id.activity_face_verify_identity_name_et)).getText().toString();
                    String identity = ((EditText) findViewById(R.id.activity_face_verify_identity_identity_et)).getText()
                            .toString();
                    // Only an exact empty string is rejected. Whitespace-only input such as a
                    // single space passes, and the identity text is not checked for format.
                    if ("".equals(name)) {
                        ToastUtils.showShort("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u59d3\u540d");
                    } else if ("".equals(identity)) {
                        ToastUtils.showShort("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7");
                    } else {
                        // Mode 3 carries the typed name and identity on to the example page.
                        FaceVerifyExampleActivity.Companion.toTargetPage(FaceVerifyIdentityActivity.this, 3, name, identity);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // Posting to a Handler on the main looper delays showSuccess until the current message,
        // including the rest of initView, has run. getLoadService can return null, so the call is
        // guarded.
        new Handler().post(() -> {
            LoadService<Object> loadService = getLoadService();
            if (loadService != null) {
                loadService.showSuccess();
            }
        });
        setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1, 0);
        setTitle("\u8eab\u4efd\u4fe1\u606f\u5f55\u5165", 0, 14.0F);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_face_verify_identity;
    }

    @Override
    public void initLiveDataObserver() {
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Starts the page without extras; nothing in this class reads the intent.
         */
        public final void toTargetPage(Context context) {
            context.startActivity(new Intent(context, FaceVerifyIdentityActivity.class));
        }
    }
}
