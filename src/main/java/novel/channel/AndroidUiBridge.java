package novel.channel;

import android.content.Context;

/**
 * UiBridge of an Android host: keeps the context it was made with (null before the SDK is set up).
 */
public abstract class AndroidUiBridge implements UiBridge {
    private final Context context;

    public AndroidUiBridge(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }
}
