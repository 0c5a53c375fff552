/*
 * Shows the explanation screen that puts real-name face verification behind an agreement checkbox.
 * The launcher passes a type and a source through Companion.toTargetPage. initView checks the
 * type, saves the source to shared preferences and decorates the page. It finishes at once for any
 * type other than 1013, 1014 or 1015. initListener wires the back, agreement, checkbox and action
 * views. The action button reads the type field that initView set and acts only while the checkbox
 * image is selected: it opens the example page in mode 1 or 2, or the identity entry page.
 */
package com.xz.fksj.ui.activity.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;
import com.xz.fksj.bean.utils.AppLoadUtilsKt;
import com.xz.fksj.ui.activity.web.HaveTitleBrowserActivity;
import com.xz.fksj.utils.SpUtils;
import com.xz.fksj.utils.StringExtKt;

import app.base.BaseActivity;

public final class FaceVerifyExplainActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /**
     * Launch type, read from the intent in initView and stays 0 until then. A value of 0, or any
     * value outside 1013–1015, makes initView close the page.
     */
    public int type;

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
        // The action button is throttled the same way as the back arrow, using its own last-click
        // time.
        final Button actionButton = findViewById(R.id.activity_face_verify_explain_action_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(actionButton) > 800L || actionButton instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(actionButton, currentTimeMillis);
                    // The checkbox image's selected state, flipped by its own listener below,
                    // serves as the consent flag. When it is not selected, a short toast is shown
                    // instead of navigating.
                    if (((ImageView) findViewById(R.id.activity_face_verify_explain_select_iv)).isSelected()) {
                        // Example: type 1014 opens the example page in mode 2. Type 1015 goes to
                        // identity entry first, and that page opens the example page in mode 3
                        // itself.
                        switch (type) {
                            case 1013:
                                // Name and identity stay empty for the photo and video modes.
                                FaceVerifyExampleActivity.Companion.toTargetPage(FaceVerifyExplainActivity.this, 1, "", "");
                                break;
                            case 1014:
                                FaceVerifyExampleActivity.Companion.toTargetPage(FaceVerifyExplainActivity.this, 2, "", "");
                                break;
                            case 1015:
                                FaceVerifyIdentityActivity.Companion.toTargetPage(FaceVerifyExplainActivity.this);
                                break;
                            // Any other type does nothing here, because initView already finishes
                            // the page for such values.
                            default:
                                break;
                        }
                    } else {
                        ToastUtils.showShort("\u8bf7\u9605\u8bfb\u5e76\u540c\u610f\n\u300a\u5b9e\u540d\u8ba4\u8bc1\u7528\u6237\u9690\u79c1\u534f\u8bae\u300b");
                    }
                }
            }
        });
        // Opens the agreement URL from AppLoadUtilsKt in the in-app browser that has a title bar.
        final TextView agreementView = findViewById(R.id.activity_face_verify_explain_agreement_tv);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(agreementView) > 800L || agreementView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(agreementView, currentTimeMillis);
                    // The arguments after the agreement URL keep their defaults.
                    HaveTitleBrowserActivity.Companion.start(FaceVerifyExplainActivity.this, AppLoadUtilsKt.getFaceRecognitionAgreement());
                }
            }
        });
        // Tapping the checkbox image flips its selected state, which the action button reads. The
        // 800 ms throttle also limits how fast consent can be toggled.
        final ImageView selectView = findViewById(R.id.activity_face_verify_explain_select_iv);
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(selectView) > 800L || selectView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(selectView, currentTimeMillis);
                    ((ImageView) findViewById(R.id.activity_face_verify_explain_select_iv))
                            .setSelected(!((ImageView) findViewById(R.id.activity_face_verify_explain_select_iv))
                            .isSelected());
                }
            }
        });
    }

    @Override
    public void initView() {
        // A missing extra gives 0, which fails the check below.
        type = getIntent().getIntExtra("type", 0);
        // The source is saved before the type check, so even a rejected launch overwrites the
        // stored face_video_source value. A missing extra stores 0.
        SpUtils.Companion.putBaseType("face_video_source", getIntent().getIntExtra("source", 0));
        int currentType = type;
        // Example: type 1012 shows a toast ending in ":1012" and finishes without setting the
        // title or the highlight.
        if (currentType != 1013 && currentType != 1014 && currentType != 1015) {
            ToastUtils.showShort("\u53c2\u6570\u9519\u8bef:" + currentType);
            finish();
        } else {
            setTitle("\u5b9e\u540d\u8ba4\u8bc1", 0, 14.0F);
            setTopNavigationBackground(-1, R.drawable.ic_third_active_activity_1, 0);
            ((TextView) findViewById(R.id.activity_face_verify_explain_agreement_tv))
                    .setText(StringExtKt.highLight(((TextView) findViewById(R.id.activity_face_verify_explain_agreement_tv))
                    .getText().toString(), "\u300a\u5b9e\u540d\u8ba4\u8bc1\u7528\u6237\u9690\u79c1\u534f\u8bae\u300b",
                    Color.parseColor("#FF3953")));
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_face_verify_explain;
    }

    @Override
    public void initLiveDataObserver() {
    }

    public static final class Companion {

        public Companion() {
        }

        // Bit 4 of mask means "source" was omitted and defaults to 0
        public static void toTargetPage$default(Companion companion, Context context, int type, int source, int mask, Object marker) {
            // Example: mask 4 with source 9 launches with source 0, while mask 0 keeps 9.
            companion.toTargetPage(context, type, (mask & 4) != 0 ? 0 : source);
        }

        /**
         * Starts the page with type and source extras, which initView reads back under the same
         * keys.
         */
        public final void toTargetPage(Context context, int type, int source) {
            Intent intent = new Intent(context, FaceVerifyExplainActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("source", source);
            context.startActivity(intent);
        }
    }
}
