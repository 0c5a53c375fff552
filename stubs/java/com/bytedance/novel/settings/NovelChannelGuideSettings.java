// Stand-in for com.bytedance.novel.settings.NovelChannelGuideSettings of the ByteDance novel SDK (Pangle repository, not
// served): a settings group the SDK reads through settings.core.SettingsManager.
package com.bytedance.novel.settings;

import app.novel.settings.ChannelGuideConfig;

public interface NovelChannelGuideSettings {
    ChannelGuideConfig config();
}
