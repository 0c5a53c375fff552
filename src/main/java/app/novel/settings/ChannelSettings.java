/*
 * Single access point for the novel channel settings. Each section sits behind a static Kotlin
 * lazy delegate whose supplier runs on the first getter call, and the value it returns, fallback
 * defaults included, is cached from then on. The common-config and net-config suppliers go back
 * through readAllConfigs, so they trigger the allConfigs delegate first. The property reference
 * array lists the six delegated properties in a fixed order.
 */
package app.novel.settings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ChannelSettings {
    /**
     * Shared instance that the suppliers pass to readAllConfigs. It is created before the
     * delegates, but creating a lazy delegate does not run its supplier.
     */
    public static final ChannelSettings instance = new ChannelSettings();
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls run the supplier once.
     * Every later read returns the same object, even when that object is a fallback built after a
     * failure.
     */
    public static final Lazy allConfigsDelegate = LazyKt.lazy(AllConfigsSupplier.INSTANCE);
    /**
     * Derived from allConfigs rather than read separately, so its first access also fixes the
     * cached allConfigs value.
     */
    public static final Lazy configDelegate = LazyKt.lazy(CommonConfigSupplier.INSTANCE);
    public static final Lazy channelGuideConfigDelegate = LazyKt.lazy(ChannelGuideConfigSupplier.INSTANCE);
    public static final Lazy channelGuideOldConfigDelegate = LazyKt.lazy(ChannelGuideOldConfigSupplier.INSTANCE);

    static {
        // the net config delegate is created but not kept
        LazyKt.lazy(NetConfigSupplier.INSTANCE);
    }

    /**
     * Like the other delegates, this holds the audio settings read at first access for the rest of
     * the process.
     */
    public static final Lazy audioConfigDelegate = LazyKt.lazy(AudioConfigSupplier.INSTANCE);
    /**
     * Order is allConfigs, config, channelGuideConfig, channelGuideOldConfig, netConfig,
     * audioConfig. Index 4 is the net config entry.
     */
    public static final KProperty[] propertyDelegates;

    static {
        // Each reference pairs a property name with its getter signature string and is registered
        // through Reflection.property1 before it is stored in the array.
        PropertyReference1Impl allConfigsProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelSettings.class), "allConfigs", "getAllConfigs()Lcom/bytedance/novel/settings/NovelChannelConfigs;");
        Reflection.property1(allConfigsProperty);
        PropertyReference1Impl configProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelSettings.class), "config", "getConfig()Lcom/bytedance/novel/settings/NovelChannelCommonConfig;");
        Reflection.property1(configProperty);
        PropertyReference1Impl channelGuideConfigProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelSettings.class), "channelGuideConfig", "getChannelGuideConfig()Lcom/bytedance/novel/settings/NovelChannelGuideConfig;");
        Reflection.property1(channelGuideConfigProperty);
        PropertyReference1Impl channelGuideOldConfigProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelSettings.class), "channelGuideOldConfig", "getChannelGuideOldConfig()Lcom/bytedance/novel/settings/NovelChannelGuideOldConfig;");
        Reflection.property1(channelGuideOldConfigProperty);
        PropertyReference1Impl netConfigProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelSettings.class), "netConfig", "getNetConfig()Lcom/bytedance/novel/settings/NovelNetConfig;");
        Reflection.property1(netConfigProperty);
        PropertyReference1Impl audioConfigProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelSettings.class), "audioConfig", "getAudioConfig()Lcom/bytedance/novel/settings/NovelAudioConfig;");
        Reflection.property1(audioConfigProperty);
        propertyDelegates = new KProperty[]{
                allConfigsProperty,
                configProperty,
                channelGuideConfigProperty,
                channelGuideOldConfigProperty,
                netConfigProperty,
                audioConfigProperty
        };
    }

    /**
     * Static accessor that lets CommonConfigSupplier and NetConfigSupplier reach the cached
     * combined configuration.
     */
    public static final NovelConfigs readAllConfigs(ChannelSettings settings) {
        return settings.getAllConfigs();
    }

    /**
     * Cast is needed because Lazy is used raw. The supplier never returns null here, because it
     * replaces a null section with a default.
     */
    public final ChannelCommonConfig getConfig() {
        return (ChannelCommonConfig) configDelegate.getValue();
    }

    public final ChannelGuideConfig getChannelGuideConfig() {
        return (ChannelGuideConfig) channelGuideConfigDelegate.getValue();
    }

    public final ChannelGuideOldConfig getChannelGuideOldConfig() {
        return (ChannelGuideOldConfig) channelGuideOldConfigDelegate.getValue();
    }

    public final AudioConfig getAudioConfig() {
        return (AudioConfig) audioConfigDelegate.getValue();
    }

    /**
     * First call runs AllConfigsSupplier, and later calls return that cached NovelConfigs.
     */
    public final NovelConfigs getAllConfigs() {
        return (NovelConfigs) allConfigsDelegate.getValue();
    }
}
