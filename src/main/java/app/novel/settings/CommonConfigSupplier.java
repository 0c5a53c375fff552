/*
 * Derives the common channel config from the cached combined configuration for ChannelSettings'
 * lazy config delegate. A missing section or an exception becomes a default ChannelCommonConfig.
 */
package app.novel.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommonConfigSupplier extends Lambda implements Function0 {
    public static final CommonConfigSupplier INSTANCE = new CommonConfigSupplier();

    public CommonConfigSupplier() {
        super(0);
    }

    @Override
    public ChannelCommonConfig invoke() {
        ChannelCommonConfig config;
        try {
            // The second readAllConfigs call hits the already-filled lazy value, so both calls see
            // the same NovelConfigs. A JSON null for the section ends up here as a default. Only
            // Exception is caught, so an Error propagates to the caller.
            config = ChannelSettings.readAllConfigs(ChannelSettings.instance).getNovelChannelCommonConfig() == null ? new ChannelCommonConfig() : ChannelSettings.readAllConfigs(ChannelSettings.instance).getNovelChannelCommonConfig();
        } catch (Exception e) {
            config = new ChannelCommonConfig();
        }
        return config;
    }
}
