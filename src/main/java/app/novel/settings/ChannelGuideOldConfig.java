/*
 * Gson-mapped settings for the older channel guide, holding one enable flag that defaults to
 * false.
 */
package app.novel.settings;

import com.google.gson.annotations.SerializedName;

public final class ChannelGuideOldConfig {
    public @SerializedName(value = "enable")
    boolean enable;

    public final boolean getEnable() {
        return enable;
    }

    public ChannelGuideOldConfig createDefault(){
        return new ChannelGuideOldConfig();
    }
}
