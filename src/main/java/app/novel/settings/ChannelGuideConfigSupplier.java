/*
 * Reads the channel guide settings for ChannelSettings' lazy channelGuideConfig delegate. When
 * obtaining or reading them throws, a default ChannelGuideConfig is returned instead.
 */
package app.novel.settings;

import com.bytedance.novel.settings.NovelChannelGuideSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import settings.core.SettingsManager;

public final class ChannelGuideConfigSupplier extends Lambda implements Function0 {
    public static final ChannelGuideConfigSupplier INSTANCE = new ChannelGuideConfigSupplier();

    public ChannelGuideConfigSupplier() {
        super(0);
    }

    @Override
    public ChannelGuideConfig invoke() {
        ChannelGuideConfig channelGuideConfig;
        try {
            NovelChannelGuideSettings novelChannelGuideSettings = SettingsManager.obtain(NovelChannelGuideSettings.class);
            channelGuideConfig = novelChannelGuideSettings.config();
        } catch (Throwable t) {
            // The default has the guide disabled and chapterCount 2, and the lazy delegate caches
            // it like a real result.
            channelGuideConfig = new ChannelGuideConfig();
        }
        return channelGuideConfig;
    }
}
