/*
 * Pulls the network section out of the cached combined configuration.
 */
package app.novel.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NetConfigSupplier extends Lambda implements Function0 {
    public static final NetConfigSupplier INSTANCE = new NetConfigSupplier();

    public NetConfigSupplier() {
        super(0);
    }

    @Override
    public NovelNetConfig invoke() {
        // No try or null check here: whatever getAndroidNovelNetConfig returns, including null,
        // passes straight through.
        return ChannelSettings.readAllConfigs(ChannelSettings.instance).getAndroidNovelNetConfig();
    }
}
