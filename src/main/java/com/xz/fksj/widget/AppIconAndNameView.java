/*
 * A rounded app icon with a one-line name label laid over its bottom edge, both created in code.
 * The constructor reads the corner radius, name text size and name colour from styled attributes.
 * loadAppInfo then fetches the icon with Glide and shows the name, or hides the label when the
 * name is empty. The setters change the label's colour and size, and the icon's corner radius,
 * afterwards.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;
import com.xz.fksj.utils.DensityUtilsKt;

import com.bumptech.glide.Glide;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * effect : 应用图标加名称view
 */
@Metadata
public final class AppIconAndNameView extends RelativeLayout {
    /**
     * Kept from the constructor so loadAppInfo can pass it to Glide.with.
     */
    public Context context;
    /**
     * Both views are assigned in the constructor, and every method after it assumes they are
     * non-null.
     */
    public ImageFilterView iconView;
    public TextView nameView;

    public AppIconAndNameView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public AppIconAndNameView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // The attributes are read by styleable index and then recycled at once, so no later code
        // may read from typedArray.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AppIconAndNameView, defStyleAttr, 0);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attributeSet, R.styleable.AppIconAndNameView, style, 0)");
        // The defaults are returned as given, without dp conversion: a 10 px radius, 7 px text,
        // and colour -1, which is opaque white.
        float iconRound = typedArray.getDimension(2, 10.0f);
        float nameTextSize = typedArray.getDimension(1, 7.0f);
        int nameTextColor = typedArray.getColor(0, -1);
        typedArray.recycle();

        ImageFilterView imageFilterView = new ImageFilterView(context);
        // The icon fills the whole view. The label is added after it, so RelativeLayout draws the
        // label on top of the icon.
        imageFilterView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageFilterView.setRound(iconRound);
        this.iconView = imageFilterView;
        addView(imageFilterView);

        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the full-width label to the bottom edge, so the name overlaps the lower part of the
        // icon.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(DensityUtilsKt.getDp(3), DensityUtilsKt.getDp(1), DensityUtilsKt.getDp(3), DensityUtilsKt.getDp(1));
        // Pixels, which matches the pixel value getDimension returns.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        textView.setTextColor(nameTextColor);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.shap_app_icon_view_name_bg);
        // Placeholder text, shown until loadAppInfo supplies a name.
        textView.setText("疯狂赏金");
        this.nameView = textView;
        addView(textView);
        setBackgroundResource(R.drawable.shap_app_icon_view);
        // The half-dp padding insets both children, leaving the background drawable visible as a
        // thin edge around them.
        setPadding((int) DensityUtilsKt.getDp(0.5f), (int) DensityUtilsKt.getDp(0.5f), (int) DensityUtilsKt.getDp(0.5f), (int) DensityUtilsKt.getDp(0.5f));
    }

    /**
     * Glide loads the icon into iconView. An empty name hides the label, and a later call with a
     * non-empty name shows it again.
     */
    public final void loadAppInfo(String iconUrl, String appName) {
        Intrinsics.checkNotNullParameter(iconUrl, "iconUrl");
        Intrinsics.checkNotNullParameter(appName, "appName");
        Glide.with(this.context).load(iconUrl).into(this.iconView);
        if (Intrinsics.areEqual(appName, "")) {
            ViewExtKt.gone(this.nameView);
            return;
        }
        ViewExtKt.visible(this.nameView);
        this.nameView.setText(appName);
    }

    public final void setNameTextColor(int color) {
        this.nameView.setTextColor(color);
    }

    public final void setNameTextSize(int size) {
        // Sp here, unlike the constructor, which sets the size in pixels.
        this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * round is taken in dp and converted to pixels, whereas the constructor's radius attribute
     * already arrives in pixels.
     */
    public final void setRound(int round) {
        this.iconView.setRound(DensityUtilsKt.getDp(round));
    }
}
