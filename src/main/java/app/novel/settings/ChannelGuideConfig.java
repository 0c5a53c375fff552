/*
 * Gson-mapped channel guide settings: an enable flag, a chapter count that defaults to 2, a total
 * show limit, a frequency time, and replacement channel and name strings.
 */
package app.novel.settings;

import com.google.gson.annotations.SerializedName;

public final class ChannelGuideConfig {
    public @SerializedName(value = "enable")
    boolean enable;

    /**
     * These JSON keys are camelCase, unlike the snake_case keys in the other settings classes, so
     * the server payload must use exactly these spellings.
     */
    public @SerializedName(value = "chapterCount")
    int chapterCount = 2;

    public @SerializedName(value = "totalLimitShowCount")
    int totalLimitShowCount;

    public @SerializedName(value = "freqTime")
    int freqTime;

    public @SerializedName(value = "replaceChannel")
    String replaceChannel = "";

    public @SerializedName(value = "replaceName")
    String replaceName = "免费小说";

    public final boolean getEnable() {
        return enable;
    }

    public final int getTotalLimitShowCount() {
        return totalLimitShowCount;
    }

    public final int getFreqTime() {
        return freqTime;
    }

    public final int getChapterCount() {
        return chapterCount;
    }

    public ChannelGuideConfig createDefault(){
        return new ChannelGuideConfig();
    }
}
