package novel.channel;

import android.content.Context;

import novel.core.NovelSdk;

/**
 * A NovelSdk that hosts the novel channel: besides the SDK components it makes the UiBridge the
 * channel pages use, once the components are set up.
 */
public abstract class NovelChannelHost extends NovelSdk {
    public static final Companion Companion = new Companion();

    public UiBridge uiBridge;

    public abstract UiBridge createUiBridge();

    @Override
    public void initComponents(Context context) {
        super.initComponents(context);
        uiBridge = createUiBridge();
    }

    public final UiBridge getUiBridge() {
        return uiBridge;
    }

    public static final class Companion {
        /**
         * The installed SDK, or null while none has been installed.
         */
        public NovelSdk getInstanceOrNull() {
            return NovelSdk.isInitialized() ? NovelSdk.getInstance() : null;
        }

        Companion() {
        }
    }
}
