/*
 * Inflates a card image with a separate shadow image behind it. setCardImage sets the card
 * drawable and the shadow's visibility together. setShadowVisible toggles only the shadow, leaving
 * the card image as set.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.xz.corelibrary.core.utils.ViewExtKt;
import com.xz.fksj.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * effect : 带阴影的卡片view
 */
@Metadata
public final class CardWithShaderView extends FrameLayout {
    public CardWithShaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CardWithShaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Attaching to this makes iv_card and iv_back_shader descendants of this view, so the
        // setters can find them by id.
        View root = LayoutInflater.from(context).inflate(R.layout.view_card_with_shader, this, true);
        Intrinsics.checkNotNullExpressionValue(root, "from(context).inflate(R.layout.view_card_with_shader, this, true)");
    }

    /**
     * Every call also sets the shadow's visibility, so callers must pass showShadow each time.
     */
    public final void setCardImage(@DrawableRes int resId, boolean showShadow) {
        ((ImageView) findViewById(R.id.iv_card)).setImageResource(resId);
        setShadowVisible(showShadow);
    }

    /**
     * True shows the shadow through ViewExtKt.visible. False hides it through ViewExtKt.invisible,
     * rather than the gone helper the other views here use.
     */
    public final void setShadowVisible(boolean visible) {
        if (visible) {
            ImageView shadowView = (ImageView) findViewById(R.id.iv_back_shader);
            Intrinsics.checkNotNullExpressionValue(shadowView, "iv_back_shader");
            ViewExtKt.visible(shadowView);
            return;
        }
        ImageView shadowView = (ImageView) findViewById(R.id.iv_back_shader);
        Intrinsics.checkNotNullExpressionValue(shadowView, "iv_back_shader");
        ViewExtKt.invisible(shadowView);
    }
}
