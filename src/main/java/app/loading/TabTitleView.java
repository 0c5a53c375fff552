/*
 * A pager tab title with getDp-based 9dp side padding, left at zero top and bottom, that switches
 * its text size and weight on selection.
 */
package app.loading;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public final class TabTitleView extends SimplePagerTitleView {

    public TabTitleView(Context context) {
        super(context);
        int padding = UIUtil.dip2px(context, 9.0D);
        this.setPadding(padding, 0, padding, 0);

    }

    @Override
    public void onDeselected(int index, int total) {
        // Sizes are in sp: 14 when selected and 12 when not.
        this.setTextSize(12.0F);
        // Style 0 is Typeface.NORMAL here, and style 1 below is Typeface.BOLD.
        Typeface typeface = Typeface.defaultFromStyle(0);
        this.setTypeface(typeface);
    }

    @Override
    public void onSelected(int index, int total) {
        this.setTextSize(14.0F);
        Typeface typeface = Typeface.defaultFromStyle(1);
        this.setTypeface(typeface);
    }
}
