// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.SpanUtils; not published): the text with
// each occurrence of a key shown in a colour and size (sp).
package com.lansalix.ad.replacelib.ofs;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public final class SpanUtils {
    public static CharSequence highlight(String text, String key, int color, int sizeSp) {
        SpannableString span = new SpannableString(text);
        if (key == null || key.isEmpty()) return span;
        for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + key.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(sizeSp, true), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
