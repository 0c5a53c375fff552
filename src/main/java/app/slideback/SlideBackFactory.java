/*
 * A stateless singleton function that wraps each AppCompatActivity passed in a new slide-back
 * container. It is SlideBackConfig's default factory.
 */
package app.slideback;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.android.gaia.activity.slideback.SlideBackContainer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SlideBackFactory extends Lambda implements Function1 {
    public static final SlideBackFactory INSTANCE;

    public final SlideBackContainer createSlideBack(AppCompatActivity activity) {
        return new SlideBackContainer(activity);
    }

    @Override
    public Object invoke(Object activity) {
        // Throws ClassCastException for arguments that are not an AppCompatActivity.
        return createSlideBack((AppCompatActivity) activity);
    }

    public SlideBackFactory() {
        super(1);
    }

    static {
        INSTANCE = new SlideBackFactory();
    }
}
