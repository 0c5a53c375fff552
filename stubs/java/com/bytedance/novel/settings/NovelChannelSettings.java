// Stand-in for com.bytedance.novel.settings.NovelChannelSettings of the ByteDance novel SDK (Pangle
// repository, not served): the channel's settings root, read through settings.core.SettingsManager.
package com.bytedance.novel.settings;

import app.novel.settings.NovelConfigs;

public interface NovelChannelSettings {
    NovelConfigs getAllConfigs();
}
