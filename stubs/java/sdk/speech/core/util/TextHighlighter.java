// Stand-in for a part of the voice-ad SDK (sdk.speech.core.util.TextHighlighter; not published): shows a text with each
// occurrence of a part of it in a colour.
package sdk.speech.core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextHighlighter {
    public static void highlight(TextView view, String text, String highlight, String color) {
        if (view == null) return;
        String content = text == null ? "" : text;
        SpannableString span = new SpannableString(content);
        if (!TextUtils.isEmpty(highlight)) {
            int c = Color.parseColor(color);
            int from = content.indexOf(highlight);
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(c), from, from + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = content.indexOf(highlight, from + highlight.length());
            }
        }
        view.setText(span);
    }
}
