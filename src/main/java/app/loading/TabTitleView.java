package app.loading;

import android.content.Context;
import android.graphics.Typeface;

import i.a.a.a.d.b;
import i.a.a.a.d.c.e.a_2;

public final class TabTitleView extends a_2 {

    public TabTitleView(Context context) {
        super(context);
        // Sets nine units of horizontal padding on each side and none vertically.
        int padding = b.a(context, 9.0D);
        this.setPadding(padding, 0, padding, 0);

    }

    @Override
    public void a(int index, int total) {
        this.setTextSize(12.0F);
        Typeface typeface = Typeface.defaultFromStyle(0);
        this.setTypeface(typeface);
    }

    @Override
    public void c(int index, int total) {
        this.setTextSize(14.0F);
        Typeface typeface = Typeface.defaultFromStyle(1);
        this.setTypeface(typeface);
    }
}
