/*
 * Reads the audio settings for ChannelSettings' lazy audioConfig delegate. Any throwable raised
 * while obtaining or reading them is replaced by a default AudioConfig.
 */
package app.novel.settings;

import com.bytedance.novel.settings.NovelAudioSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import settings.core.SettingsManager;

public final class AudioConfigSupplier extends Lambda implements Function0 {
    public static final AudioConfigSupplier INSTANCE = new AudioConfigSupplier();

    public AudioConfigSupplier() {
        super(0);
    }

    @Override
    public AudioConfig invoke() {
        AudioConfig audioConfig;
        try {
            NovelAudioSettings novelAudioSettings = SettingsManager.obtain(NovelAudioSettings.class);
            audioConfig = novelAudioSettings.config();
        } catch (Throwable t) {
            // The default has enableNewAudio false, so a failed read leaves the new audio path
            // off.
            audioConfig = new AudioConfig();
        }
        return audioConfig;
    }
}
