// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.ExitManager; not published): keeps the
// SDK's open pages; leaving the voice-ad flow closes them all and tells the media app that the ad was closed.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;

import com.lansalix.ad.entrance.IVoiceResultListener;
import com.lansalix.ad.entrance.SpeechVoice;

import java.util.ArrayList;
import java.util.List;

public final class ExitManager {
    private static final List<Activity> pages = new ArrayList<>();

    public static void push(Activity page) {
        if (!pages.contains(page)) pages.add(page);
    }

    public static void remove(Activity page) {
        pages.remove(page);
    }

    public static void finishAll() {
        for (Activity page : new ArrayList<>(pages)) page.finish();
        pages.clear();
    }

    public static void exitFlow() {
        finishAll();
        IVoiceResultListener listener = SpeechVoice.mVoiceResultListener;
        if (listener != null) listener.voiceClose();
    }

    public static void exitApp() {
        exitFlow();
    }

    public static void appBackStart() {
        exitFlow();
    }
}
