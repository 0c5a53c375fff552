/*
 * Loads the combined channel configuration from the settings manager. ChannelSettings' lazy
 * allConfigs delegate runs invoke once and caches what it returns.
 */
package app.novel.settings;

import com.bytedance.novel.settings.NovelChannelSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import settings.core.SettingsManager;

public final class AllConfigsSupplier extends Lambda implements Function0 {
    public static final AllConfigsSupplier INSTANCE = new AllConfigsSupplier();

    public AllConfigsSupplier() {
        super(0);
    }

    @Override
    public NovelConfigs invoke() {
        NovelConfigs configs;
        try {
            NovelChannelSettings novelChannelSettings = SettingsManager.obtain(NovelChannelSettings.class);
            configs = novelChannelSettings.getAllConfigs();
        } catch (Throwable t) {
            // Any failure while obtaining or reading the settings, errors included, yields a
            // default NovelConfigs, and the lazy delegate keeps that default for later reads.
            configs = new NovelConfigs();
        }
        return configs;
    }
}
