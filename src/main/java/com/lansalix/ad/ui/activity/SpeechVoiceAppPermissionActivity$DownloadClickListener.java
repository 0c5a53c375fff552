/*
 * Click handler for the permission screen's download button. After the same per-view debounce as
 * the back button, it posts a "start_download_app" event with an empty Bundle on the default
 * EventBus and then closes the screen, leaving the download itself to whichever subscriber handles
 * that tag.
 */
package com.lansalix.ad.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;

import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity;
import com.lansalix.ad.replacelib.ofs.AppUtils;

import org.greenrobot.eventbus.EventBus;

public final class SpeechVoiceAppPermissionActivity$DownloadClickListener implements View.OnClickListener {
    public final SpeechVoiceAppPermissionActivity act;
    public final long interval;
    public final View    it;

    public SpeechVoiceAppPermissionActivity$DownloadClickListener(View view, long interval, SpeechVoiceAppPermissionActivity speechVoiceAppPermissionActivity) {
        this.it                                                                 = view;
        this.interval                                                               = interval;
        this.act                                                                = speechVoiceAppPermissionActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis                                                  = System.currentTimeMillis();
        // Ignores repeated clicks within the interval.
        if (currentTimeMillis - AppUtils.getLastClickTime(this.it)
            > this.interval || (this.it instanceof Checkable)) {
            // The time is stored per view through AppUtils, so this button's window is independent
            // of the back button's.
            AppUtils.setLastClickTime(this.it, currentTimeMillis);


                    EventBus eventBus                                          = EventBus.getDefault();
                    Speech_EventBusEntity event
                        = new Speech_EventBusEntity("start_download_app", new Bundle());
                    // The event is posted before finish, so subscribers delivered on the posting
                    // thread receive it while the activity is still alive.
                    eventBus.post(event);
                    // Goes through the activity's finish override, which also plays the slide-out
                    // animation.
                    this.act.finish();
        }
    }
}
