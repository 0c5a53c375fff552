// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): shows the tip line for a page state.
package lib.speech.core.util;

import android.widget.TextView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public class TipHelper {
    public static void showTip(TextView view, SingleAdDetailResult ad, String state) {
        if (view == null) return;
        String text;
        switch (state) {
            case "tip_waiting":
                text = ad.voicePlayTips != null ? ad.voicePlayTips.getTips() : "";
                break;
            case "tip_reading":
                text = ad.readingTips != null ? ad.readingTips.getTips() : "";
                break;
            case "tip_success":
                text = "已完成，奖励已发放";
                break;
            default:
                text = "";
        }
        view.setText(text);
    }

    /** The same as showTip, under the name the question pages use. */
    public static void show(TextView view, SingleAdDetailResult ad, String state) {
        showTip(view, ad, state);
    }
}
