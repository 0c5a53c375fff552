/*
 * Draws concentric circles that grow outward from the view's centre to give a ripple animation.
 * The constructor reads colour, speed, spacing, fill, fade and starting radius from the
 * attributes, then initView configures the shared paint and seeds the first ripple. onMeasure
 * fixes the size whose halves locate the centre. onDraw paints every ripple, grows each one until
 * it passes half the width, starts a new one once the newest has spread far enough, and
 * invalidates itself so this repeats every frame while running is true.
 */
package com.lansalix.ad.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lansalix.ad.R;
import com.lansalix.ad.entrance.SpeechVoice;
import com.lansalix.ad.replacelib.ofs.AppUtils;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RippleView extends View {
    public final Lazy paint = kotlin.LazyKt.lazy(PaintFactory.INSTANCE);
    // 初始宽度
    public float initWidth;
    // 颜色
    public int rippleColor;
    // 速度
    public float speed;
    // 空心还是实心
    public boolean isFill;
    // 是否透明度渐变
    public boolean isAlpha;
    // 密度(像素)
    public int spacing;
    // 是否再绘制
    public boolean running = true;

    // 波纹的类
    public static final class Ripple {
        // 半径
        public float radius;
        // 透明度
        public int alpha;

        public Ripple(float radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }

    /**
     * Ripples are kept in creation order, so the last one is the newest. Entries are only ever
     * added; those past half the width stay in the list but stop growing.
     */
    public List<Ripple> ripples = new ArrayList();

    public float viewHeight;
    public float viewWidth;


    /**
     * 初始化
     *
     */
    public final void initView() {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        getMPaint().setColor(this.rippleColor);
        // The stroke width is 1/density pixels, e.g. about 0.33 at density 3.
        getMPaint().setStrokeWidth(1 / SpeechVoice.Companion.getApplication().getResources().getDisplayMetrics().density);
        Paint paint;
        Paint.Style style;
        if (!this.isFill) {
            paint = getMPaint();
            style = Paint.Style.STROKE;
        } else {
            paint = getMPaint();
            style = Paint.Style.FILL;
        }
        paint.setStyle(style);
        getMPaint().setStrokeCap(Paint.Cap.ROUND);
        getMPaint().setAntiAlias(true);
        // Seeds the first ripple at initWidth and full opacity; onDraw needs at least one ripple
        // in the list before it can start spawning more.
        Ripple ripple = new Ripple(this.initWidth, 255);
        this.ripples.add(ripple);
        // spacing comes from the attributes in dp and becomes pixels here, so a second call to
        // initView would convert it again and add another seed ripple.
        this.spacing = AppUtils.dpToPxInt(this.spacing);
        setBackgroundColor(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        // When running is false nothing is drawn, and the redraw request below is skipped as well.
        if (this.running) {
            canvas.save();
            for (int i = 0, size = this.ripples.size(); i < size; i++) {
                Ripple ripple = this.ripples.get(i);
                getMPaint().setAlpha(ripple.alpha);
                canvas.drawCircle(this.viewWidth / 2, this.viewHeight / 2, ripple.radius - getMPaint().getStrokeWidth(), getMPaint());
                // XOR with true negates the test, so a ripple keeps growing only while its radius
                // is at most half the view width.
                if ((ripple.radius > this.viewWidth / 2) ^ true) {
                    if (this.isAlpha) {
                        double alpha = 255;
                        // Alpha falls linearly from 255 at radius 0 to 0 at half the width, using
                        // the radius before this frame's growth. For width 300 and radius 75 this
                        // gives 255 - 1.7 * 75 = 127.
                        ripple.alpha = (int) (alpha - (alpha / (this.viewWidth / 2)) * ripple.radius);
                    }
                    ripple.radius = ripple.radius + this.speed;
                }
            }
            // A new ripple starts once the newest one has moved spacing pixels beyond initWidth;
            // with initWidth 180 and spacing 30, that is once its radius exceeds 210.
            if (this.ripples.size() > 0 && this.ripples.get(this.ripples.size() - 1).radius > this.spacing + this.initWidth) {
                this.ripples.add(new Ripple(this.initWidth, 255));
            }
            // Requesting a redraw from inside onDraw is what drives the animation frame after
            // frame.
            invalidate();
            canvas.restore();
        }
    }

    private final Paint getMPaint() {
        return (Paint) this.paint.getValue();
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        this.rippleColor = typedArray.getColor(R.styleable.RippleView_cColor, Color.BLUE);
        this.speed = typedArray.getFloat(R.styleable.RippleView_cSpeed, 1.0f);
        this.spacing = typedArray.getInt(R.styleable.RippleView_cDensity, 10);
        this.isFill = typedArray.getBoolean(R.styleable.RippleView_cIsFill, false);
        this.isAlpha = typedArray.getBoolean(R.styleable.RippleView_cIsAlpha, false);
        // A value set in the attribute is used directly as pixels; only the default goes through
        // dpToPx.
        this.initWidth = typedArray.getFloat(R.styleable.RippleView_cInitWidth, AppUtils.dpToPx(60.0f));
        typedArray.recycle();
        initView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than an exact size, such as wrap_content, falls back to 120 dp for that
        // dimension.
        this.viewWidth = widthMode == MeasureSpec.EXACTLY ? (float) widthSize : AppUtils.dpToPx(120.0f);
        this.viewHeight = heightMode == MeasureSpec.EXACTLY ? (float) heightSize : AppUtils.dpToPx(120.0f);
        setMeasuredDimension((int) this.viewWidth, (int) this.viewHeight);
    }
}
