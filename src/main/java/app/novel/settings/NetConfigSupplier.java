package app.novel.settings;

import g.b0.c.Function0;
import g.b0.d.Lambda;

public final class NetConfigSupplier extends Lambda implements Function0 {
    public static final NetConfigSupplier INSTANCE = new NetConfigSupplier();

    public NetConfigSupplier() {
        super(0);
    }

    /**
     * No fallback here; it relies on the all-configs supplier already substituting defaults.
     */
    @Override
    public NovelNetConfig invoke() {
        return ChannelSettings.readAllConfigs(ChannelSettings.instance).getAndroidNovelNetConfig();
    }
}
