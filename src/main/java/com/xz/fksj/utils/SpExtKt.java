/*
 * Typed reads of stored preferences through SpUtils.Companion, each with a fixed default; two
 * boolean flags default to true, the others to false or 0.
 */
package com.xz.fksj.utils;

public final class SpExtKt {
    public static final int getUserId() {
        // 0 is passed as the default user id.
        return SpUtils.Companion.getInt("userId", 0);
    }

    public static final boolean isFinishNewUserTask() {
        return SpUtils.Companion.getBoolean("isFinishNewUserTask", false);
    }

    public static final boolean isShowedNewUserGuide() {
        // The key read is "isShowedLoginGuide", which differs from the method name; code that
        // writes this flag must use the same key.
        return SpUtils.Companion.getBoolean("isShowedLoginGuide", false);
    }

    public static final boolean isNeedShowSpeech() {
        // Defaults to true, so the speech counts as needed until false is stored under this key.
        return SpUtils.Companion.getBoolean("clock_slot_is_need_show_speech", true);
    }

    public static final boolean isNeedShowEventDialog() {
        // Read as a boolean with default true under the key "preShowEventDialogTime"; whatever
        // writes it must store a boolean there.
        return SpUtils.Companion.getBoolean("preShowEventDialogTime", true);
    }

    public static final boolean isEnterCollectCardUI() {
        return SpUtils.Companion.getBoolean("isEnterCollectCardUI", false);
    }

    public static final boolean isRequestLoginBeforeInterface() {
        return SpUtils.Companion.getBoolean("isRequestLoginBeforeInterface", false);
    }


    public static final boolean isRequestPreDownload() {
        return SpUtils.Companion.getBoolean("is_request_pre_download", false);
    }

    public static final boolean isShowedHomeModelGuide() {
        return SpUtils.Companion.getBoolean("is_showed_home_model_guide", false);
    }
}
