/*
 * Gson-mapped common channel switches. Slide-back, native sharing and the verify switch default to
 * true, while leak monitoring and debug default to false. Gson builds the object through its
 * no-argument constructor, so these initializers stay in place for any key missing from the JSON.
 */
package app.novel.settings;

import com.google.gson.annotations.SerializedName;

public final class ChannelCommonConfig {
    public @SerializedName(value = "slide_back_enabled")
    boolean slideBackEnabled = true;

    public @SerializedName(value = "leak_monitor_enabled")
    boolean leakMonitorEnabled;

    public @SerializedName(value = "is_debug")
    boolean debugEnabled;

    public @SerializedName(value = "native_share_enabled")
    boolean nativeShareEnabled = true;

    public @SerializedName(value = "verify_switch")
    boolean verifySwitch = true;

    public final boolean getSlideBackEnabled() {
        return slideBackEnabled;
    }

    public final boolean getLeakMonitorEnabled() {
        return leakMonitorEnabled;
    }

    public final boolean getDebugEnabled() {
        return debugEnabled;
    }

    public final boolean getNativeShareEnabled() {
        return nativeShareEnabled;
    }

    public final boolean getVerifySwitch() {
        return verifySwitch;
    }
}
