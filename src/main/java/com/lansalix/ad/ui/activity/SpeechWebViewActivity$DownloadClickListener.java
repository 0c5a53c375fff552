package com.lansalix.ad.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Checkable;

import com.lansalix.ad.bean.eventbus.Speech_EventBusEntity;
import com.lansalix.ad.replacelib.ofs.AppUtils;

import org.greenrobot.eventbus.EventBus;

public final class SpeechWebViewActivity$DownloadClickListener implements View.OnClickListener {
    public final SpeechWebViewActivity act;
    public final long interval;
    public final View    it;

    public SpeechWebViewActivity$DownloadClickListener(View view, long j, SpeechWebViewActivity speechWebViewActivity) {
        this.it                                                                 = view;
        this.interval                                                               = j;
        this.act                                                                = speechWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis                                                  = System.currentTimeMillis();
        // Ignores repeated clicks within the interval.
        if (currentTimeMillis - AppUtils.getLastClickTime(this.it) > this.interval
            || (this.it instanceof Checkable)) {
            AppUtils.setLastClickTime(this.it, currentTimeMillis);
            View view2                                                          = this.it;

                    EventBus b2                                                = EventBus.getDefault();
                    Speech_EventBusEntity _eventBusEntity
                        = new Speech_EventBusEntity("start_download_app", new Bundle());
                    b2.post(_eventBusEntity);
                    this.act.finish();
        }
    }
}
