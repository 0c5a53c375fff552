/*
 * Gson-mapped root of the channel configuration, holding the common section and the network
 * section.
 */
package app.novel.settings;

import com.google.gson.annotations.SerializedName;

public final class NovelConfigs {
    /**
     * Both sections start as default instances, so an absent JSON key keeps a non-null value. An
     * explicit JSON null still overwrites it, which is why CommonConfigSupplier checks for null.
     */
    public @SerializedName(value = "novel_channel_common_config")
    ChannelCommonConfig novelChannelCommonConfig = new ChannelCommonConfig();

    public @SerializedName(value = "android_novel_net_config")
    NovelNetConfig androidNovelNetConfig = new NovelNetConfig();

    public final ChannelCommonConfig getNovelChannelCommonConfig() {
        return novelChannelCommonConfig;
    }

    public final NovelNetConfig getAndroidNovelNetConfig() {
        return androidNovelNetConfig;
    }

    /**
     * Returns a fresh default tree and ignores this instance's values.
     */
    public NovelConfigs createDefault(){
        return new NovelConfigs();
    }
}
