/*
 * Draws a message string one character at a time, wrapping it to the view's width, with one
 * character in the selected colour and size and another drawn with a separate restore paint.
 * onDraw recomputes the layout on every pass: it finds the character indexes where lines break,
 * the line height and the width of the last line, and then calls drawText, which places each
 * character using those shared fields. viewWidth comes from onSizeChanged, and setMessageText
 * replaces the text and requests a redraw. The three paints are built lazily from the colours and
 * sizes that the constructor reads from the styled attributes.
 */
package com.lansalix.ad.ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lansalix.ad.R;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HelpReadAnimTv extends View {
    public ValueAnimator animator;
    /**
     * -1 matches no character, because drawText counts indexes from 0, so no character uses the
     * animation paint until this holds an index within the text; restoreIndex works the same way.
     */
    public int animIndex = -1;
    public int restoreIndex = -1;
    public boolean animating = true;
    public int textSizeDelta;
    /**
     * Each paint is built once, on first access, from the colour and size fields as they are then.
     * Changing those fields after the first draw does not reach a paint that has already been
     * built.
     */
    public final Lazy paint = kotlin.LazyKt.lazy(new NormalPaintFactory());
    public final Lazy animPaint = kotlin.LazyKt.lazy(new AnimPaintFactory());
    public final Lazy restorePaint = kotlin.LazyKt.lazy(new RestorePaintFactory());

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text = this.messageText;
        Paint textPaint = getMPaint();

        // Breaks from the previous text are cleared because the layout is rebuilt from the current
        // text and viewWidth on every draw.
        this.lineBreaks.clear();
        this.lineCount = 0;
        Intrinsics.checkExpressionValueIsNotNull(textPaint.getFontMetrics(), "mPaint.fontMetrics");
        // top is negative, so descent minus top is the full glyph height. Two pixels are added,
        // and the first baseline sits one line height below the top.
        float descent = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().top;
        this.lineHeight = 2 + (int) Math.ceil((double) descent);
        this.baseline = (float) this.lineHeight;
        int totalSum = text.length();
        int segmentSum = 0;
        for (int i = 0; i < totalSum; i++) {
            char item = text.charAt(i);

            float[] widthArray = new float[1];
            textPaint.getTextWidths(String.valueOf(item), widthArray);
            float itemWidth = widthArray[0];
            segmentSum += (int) Math.ceil((double) itemWidth);
            // A line breaks when the running width passes viewWidth, but never on a line's first
            // character, since there the sum equals that character's own width. With viewWidth 100
            // and 30 px characters the sums are 30, 60, 90 and 120, so index 3 starts line two,
            // and i-- measures it again as that line's first character. While viewWidth is still
            // 0, every character after the first starts its own line.
            if (segmentSum > this.viewWidth && segmentSum > (int) Math.ceil((double) itemWidth)) {
                this.lineCount++;
                this.lineBreaks.add(i);
                segmentSum = 0;
                i--;
            } else if (i == totalSum - 1) {
                this.lineCount++;
            }
        }

        Paint measurePaint = getMPaint();
        this.totalOffset = 0.0f;
        float centerOffset = 0.0f;
        // The last break index is where the last line starts; -1 means the whole text fits on one
        // line.
        int centerPosition = this.lineBreaks.size() > 0 ? this.lineBreaks.get(this.lineBreaks.size() - 1) : -1;
        String measuredText = this.messageText;
        int position = 0;
        for (int i = 0; i < measuredText.length(); i++) {
            char item = measuredText.charAt(i);
            float itemWidth = measurePaint.measureText(String.valueOf(item));
            // Only characters before the start of the last line go into centerOffset, so
            // subtracting it leaves totalOffset as the width of the last line alone. For example,
            // with a break at 3 and five 30 px characters, 150 - 90 = 60.
            if ((centerPosition > 0) && (centerPosition > position)) {
                centerOffset += itemWidth;
            }

            this.totalOffset += itemWidth;
            position++;
        }
        this.totalOffset -= centerOffset;

        if (canvas == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        drawText(canvas);
    }

    private final Paint getMPaint() {
        return (Paint) this.paint.getValue();
    }

    private final Paint getMAnimPaint() {
        return (Paint) this.animPaint.getValue();
    }

    private final Paint getMRestorePaint() {
        return (Paint) this.restorePaint.getValue();
    }

    /**
     * Relies on lineBreaks, lineHeight, baseline and totalOffset having just been computed by
     * onDraw for the same text.
     */
    public final void drawText(Canvas canvas) {

        try {
            this.currentX = 0.0f;
            String text = this.messageText;
            int limit = text.length();
            int charIndex = 0;
            int cursor = 0;
            int newLine = 0;
            while (charIndex < limit) {
                char ch = text.charAt(charIndex);
                int index = cursor + 1;
                // When animIndex and restoreIndex point at the same character, the animation paint
                // wins; every other character uses the normal paint.
                Paint paint = (cursor == this.animIndex && !TextUtils.isEmpty(String.valueOf(ch)))
                        ? getMAnimPaint()
                        : (cursor == this.restoreIndex ? getMRestorePaint() : getMPaint());

                Iterator iterator = this.lineBreaks.iterator();

                int i = 0;
                while (iterator.hasNext()) {
                    Object element = iterator.next();

                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }

                    // At the first character of a wrapped line, x goes back to the left edge. The
                    // last line is instead centred from its width, e.g. (300 - 60) / 2 = 120.
                    // newLine becomes the break's position in the list plus one, which is the row
                    // number.
                    if (cursor == ((Number) element).intValue()) {
                        if (i == this.lineBreaks.size() - 1) {
                            this.currentX = ((float) (this.viewWidth) - this.totalOffset) / 2;
                        } else {
                            this.currentX = 0.0f;
                        }

                        newLine = i + 1;
                    }

                    i++;
                }

                // A text with no breaks is centred once, at its first character.
                if (this.lineBreaks.size() <= 0 && cursor == 0) {
                    this.currentX = ((float) (this.viewWidth) - this.totalOffset) / 2;
                }

                canvas.drawText(String.valueOf(ch),
                        this.currentX,
                        this.baseline + (this.lineHeight * newLine), paint);
                // x advances by the width under the paint actually used, so a character drawn at
                // the larger selected size pushes the rest of its line to the right of where the
                // normal-paint measurement placed it.
                this.currentX += paint.measureText(String.valueOf(ch));

                charIndex++;
                cursor = index;
            }
        } catch (Throwable th) {
            return;
        }
    }

    /**
     * 正常画笔
     * */
    private final class NormalPaintFactory extends Lambda<Paint> implements Function0<Paint> {

        NormalPaintFactory() {
            super(0);
        }

        @Override
        public Paint invoke() {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(HelpReadAnimTv.this.normalColor);
            paint.setTextSize(HelpReadAnimTv.this.normalTextSize);

            return paint;
        }
    }

    /**
     * 动画画笔
     * */
    private final class AnimPaintFactory extends Lambda<Paint> implements Function0<Paint> {

        AnimPaintFactory() {
            super(0);
        }

        @Override
        public Paint invoke() {

            // Takes the selected colour and size, so the character at animIndex stands out from
            // the rest.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(HelpReadAnimTv.this.selectColor);
            paint.setTextSize(HelpReadAnimTv.this.selectTextSize);

            return paint;
        }
    }

    /**
     * 结束画笔
     * */
    private final class RestorePaintFactory extends Lambda<Paint> implements Function0<Paint> {

        RestorePaintFactory() {
            super(0);
        }

        @Override
        public Paint invoke() {

            // Has the same colour and size as the normal paint but is a separate instance, used
            // for the character at restoreIndex.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(HelpReadAnimTv.this.normalColor);
            paint.setTextSize(HelpReadAnimTv.this.normalTextSize);

            return paint;
        }
    }

    public HelpReadAnimTv(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public HelpReadAnimTv(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and only sets defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public HelpReadAnimTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");

        // An attribute that is absent falls back to the field's current value. The text sizes
        // therefore fall back to 0, since those fields have no initializer.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HelpReadAnimTv);
        this.normalTextSize = typedArray.getDimensionPixelSize(R.styleable.HelpReadAnimTv_xz_voice_normal_tv_size, this.normalTextSize);
        this.selectTextSize = typedArray.getDimensionPixelSize(R.styleable.HelpReadAnimTv_xz_voice_select_tv_size, this.selectTextSize);
        this.normalColor = typedArray.getColor(R.styleable.HelpReadAnimTv_xz_voice_normal_collor, this.normalColor);
        this.selectColor = typedArray.getColor(R.styleable.HelpReadAnimTv_xz_voice_select_color, this.selectColor);
        typedArray.recycle();

        // Positive when the selected size is larger, e.g. 48 - 36 = 12.
        this.textSizeDelta = this.selectTextSize - this.normalTextSize;
    }

    public HelpReadAnimTv(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 2 of defaultsMask replaces attrs with null and bit 4 replaces defStyleAttr with 0.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public int normalColor = -16777216;
    public int selectColor = -65536;
    public int normalTextSize;
    public int selectTextSize;

    /**
     * Holds the indexes of the characters that begin the second and later lines, in ascending
     * order; onDraw rebuilds it on each pass.
     */
    public List<Integer> lineBreaks = new ArrayList();
    public int viewWidth;
    /**
     * Width of the last line, or of the whole text when it fits on one line, which drawText uses
     * to centre that line.
     */
    public float totalOffset;
    public float currentX;
    public int lineHeight;
    public float baseline;
    public String messageText = "";
    public Function0<Unit> onAnimEndCallback;
    public int lineCount;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This width drives wrapping in onDraw and stays 0 until the first size change.
        this.viewWidth = getMeasuredWidth();
    }

    public final void setMessageText(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");

        this.messageText = message;
        // Redrawing recomputes the line breaks, so new text never reuses the old layout.
        invalidate();
    }

    public final void setOnAnimEndListener(Function0<Unit> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");

        this.onAnimEndCallback = block;
    }



}
