// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): a click listener that ignores a second
// click within 500 ms.
package lib.speech.core.util;

import android.os.SystemClock;
import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    private long last;

    public abstract void onSafeClick(View view);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - last < 500) return;
        last = now;
        onSafeClick(v);
    }
}
