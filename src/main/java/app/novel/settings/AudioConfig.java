/*
 * Gson-mapped audio settings: a new-audio switch that defaults to false and an extra info string
 * that defaults to empty.
 */
package app.novel.settings;

import com.google.gson.annotations.SerializedName;

public final class AudioConfig {
    public @SerializedName(value = "enable_new_audio")
    boolean enableNewAudio;
    public @SerializedName(value = "extra_info")
    String extraInfo = "";

    public final boolean getEnableNewAudio() {
        return enableNewAudio;
    }

    /**
     * Returns a fresh default instance and ignores this one's values.
     */
    public AudioConfig createDefault(){
        return new AudioConfig();
    }
}
