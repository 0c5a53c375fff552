/*
 * A row of seven ScrollTextView digits, inflated from a layout, that animates to a new amount
 * string. setMoney runs only when all seven digit views exist and none is still scrolling, so a
 * call made during an animation is dropped, not queued. Each character goes to the digit view at
 * the same position. The scroll duration grows by 200 ms per position, so digits further right
 * finish later.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.xz.fksj.R;

public final class HomeNumberLayout extends LinearLayout {
    /**
     * Duration in ms for the first digit; each later position adds 200 ms to it.
     */
    public long scrollDuration = 2000L;

    public HomeNumberLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public final void setMoney(String money) {
        // If any digit view is missing or still scrolling, the whole call does nothing.
        if ((ScrollTextView) findViewById(R.id.view_number_1) != null
                && (ScrollTextView) findViewById(R.id.view_number_2) != null
                && (ScrollTextView) findViewById(R.id.view_number_3) != null
                && (ScrollTextView) findViewById(R.id.view_number_4) != null
                && (ScrollTextView) findViewById(R.id.view_number_5) != null
                && (ScrollTextView) findViewById(R.id.view_number_6) != null
                && (ScrollTextView) findViewById(R.id.view_number_7) != null
                && !((ScrollTextView) findViewById(R.id.view_number_1)).isScrolling()
                && !((ScrollTextView) findViewById(R.id.view_number_2)).isScrolling()
                && !((ScrollTextView) findViewById(R.id.view_number_3)).isScrolling()
                && !((ScrollTextView) findViewById(R.id.view_number_4)).isScrolling()
                && !((ScrollTextView) findViewById(R.id.view_number_5)).isScrolling()
                && !((ScrollTextView) findViewById(R.id.view_number_6)).isScrolling()
                && !((ScrollTextView) findViewById(R.id.view_number_7)).isScrolling()) {
            // Every character must be a decimal digit: Integer.parseInt throws
            // NumberFormatException on anything else, such as a point or a minus sign. Characters
            // after the seventh fall to the default branch and are ignored. A shorter string
            // leaves the remaining digit views unchanged.
            char[] chars = money.toCharArray();
            int index = 0;
            // each following digit starts its scroll 200 ms later than the previous one
            for (char c : chars) {
                // index is the character's position; e.g. "0123" with the default duration scrolls
                // 0 over 2000 ms, 1 over 2200, 2 over 2400 and 3 over 2600.
                int next = index + 1;
                switch (index) {
                    case 0:
                        ((ScrollTextView) findViewById(R.id.view_number_1))
                                .scrollToNumber(Integer.parseInt(String.valueOf(c)), scrollDuration);
                        break;
                    case 1:
                        ((ScrollTextView) findViewById(R.id.view_number_2))
                                .scrollToNumber(Integer.parseInt(String.valueOf(c)), scrollDuration + 200);
                        break;
                    case 2:
                        ((ScrollTextView) findViewById(R.id.view_number_3))
                                .scrollToNumber(Integer.parseInt(String.valueOf(c)), scrollDuration + 400);
                        break;
                    case 3:
                        ((ScrollTextView) findViewById(R.id.view_number_4))
                                .scrollToNumber(Integer.parseInt(String.valueOf(c)), scrollDuration + 600);
                        break;
                    case 4:
                        ((ScrollTextView) findViewById(R.id.view_number_5))
                                .scrollToNumber(Integer.parseInt(String.valueOf(c)), scrollDuration + 800);
                        break;
                    case 5:
                        ((ScrollTextView) findViewById(R.id.view_number_6))
                                .scrollToNumber(Integer.parseInt(String.valueOf(c)), scrollDuration + 1000);
                        break;
                    case 6:
                        ((ScrollTextView) findViewById(R.id.view_number_7))
                                .scrollToNumber(Integer.parseInt(String.valueOf(c)), scrollDuration + 1200);
                        break;
                    default:
                        break;
                }
                index = next;
            }
        }
    }

    public HomeNumberLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates the seven digit views into this layout; setMoney looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.item_home_number, this, true);
    }
}
