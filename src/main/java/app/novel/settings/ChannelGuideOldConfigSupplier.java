/*
 * Reads the older channel guide settings for ChannelSettings' lazy channelGuideOldConfig delegate.
 * A default instance stands in when obtaining or reading them throws anything.
 */
package app.novel.settings;

import com.bytedance.novel.settings.NovelChannelGuideOldSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import settings.core.SettingsManager;

public final class ChannelGuideOldConfigSupplier extends Lambda implements Function0 {
    public static final ChannelGuideOldConfigSupplier INSTANCE = new ChannelGuideOldConfigSupplier();

    public ChannelGuideOldConfigSupplier() {
        super(0);
    }

    @Override
    public ChannelGuideOldConfig invoke() {
        ChannelGuideOldConfig channelGuideConfig;
        try {
            NovelChannelGuideOldSettings novelChannelGuideOldSettings = SettingsManager.obtain(NovelChannelGuideOldSettings.class);
            channelGuideConfig = novelChannelGuideOldSettings.config();
        } catch (Throwable t) {
            // The default has enable false, so a failed read switches the old guide off.
            channelGuideConfig = new ChannelGuideOldConfig();
        }
        return channelGuideConfig;
    }
}
