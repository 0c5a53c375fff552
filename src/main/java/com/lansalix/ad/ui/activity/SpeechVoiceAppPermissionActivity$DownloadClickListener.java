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

    public SpeechVoiceAppPermissionActivity$DownloadClickListener(View view, long j, SpeechVoiceAppPermissionActivity speechVoiceAppPermissionActivity) {
        this.it                                                                 = view;
        this.interval                                                               = j;
        this.act                                                                = speechVoiceAppPermissionActivity;
    }

    @Override
    public final void onClick(View view) {
        View view2;
        long currentTimeMillis                                                  = System.currentTimeMillis();
        // Ignores repeated clicks within the interval.
        if (currentTimeMillis - AppUtils.getLastClickTime(this.it)
            > this.interval || (this.it instanceof Checkable)) {
            AppUtils.setLastClickTime(this.it, currentTimeMillis);
            view2                                                               = this.it;


                    EventBus b2                                                = EventBus.getDefault();
                    Speech_EventBusEntity _eventBusEntity
                        = new Speech_EventBusEntity("start_download_app", new Bundle());
                    b2.post(_eventBusEntity);
                    this.act.finish();
        }
    }
}
