// Stand-in for com.bytedance.novel.settings.NovelAudioSettings of the ByteDance novel SDK (Pangle repository, not
// served): a settings group the SDK reads through settings.core.SettingsManager.
package com.bytedance.novel.settings;

import app.novel.settings.AudioConfig;

public interface NovelAudioSettings {
    AudioConfig config();
}
