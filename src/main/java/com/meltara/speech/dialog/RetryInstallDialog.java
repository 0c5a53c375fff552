/*
 * Shows a dialog that asks the user to return to installing an ad's app, filled from a
 * RetryInstallResult. The constructor binds the sponsor logo, name and detail text. It also
 * obtains an AdInstallTracker for the ad and puts it in retry mode. onCreate logs a page-view
 * event. Each button logs its own click event with the ad id and then dismisses the dialog; the
 * action button first asks the tracker to install, but only if the package is already downloaded.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import lib.speech.core.track.EventTracker;
import lib.speech.core.util.AdInstallTracker;
import lib.speech.core.util.ImageLoader;
import lib.speech.core.util.SafeClickListener;

import java.util.Collections;
import java.util.HashMap;

public class RetryInstallDialog extends BaseDialog {

    /**
     * Source of the ad id, name, logo and detail text that the constructor, both click handlers
     * and onCreate read.
     */
    public RetryInstallResult installResult;
    public final AdInstallTracker installTracker;

    public RetryInstallDialog(@NonNull Context context, RetryInstallResult installResult) {
        super(context, R.style.xlx_voice_dialog);
        // Neither the back key nor a touch outside closes the dialog, so the close and action
        // buttons are the shown ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.installResult = installResult;
        // The tracker is keyed by ad id, log id and package name; both ids are passed as strings
        // through String.valueOf.
        installTracker = AdInstallTracker.obtain(context,
                String.valueOf(installResult.getAdId()),
                String.valueOf(installResult.getLogId()),
                installResult.getPackageName());
        // Retry mode is switched on before either button can be clicked, so any install started
        // from this dialog runs in that mode.
        installTracker.setRetryMode(true);

        setContentView(LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_speech_retry_install, null));

        ImageView icon = findViewById(R.id.xlx_voice_dialog_icon_iv);
        TextView appName = findViewById(R.id.xlx_voice_dialog_app_name_tv);
        TextView appDesc = findViewById(R.id.xlx_voice_dialog_app_desc_tv);
        View closeView = findViewById(R.id.xlx_voice_dialog_close_tv);
        TextView actionButton = findViewById(R.id.xlx_voice_dialog_action_button);

        ImageLoader.load(context, installResult.getSponsorLogo(), icon);
        appName.setText(installResult.getSponsorName());
        appDesc.setText(installResult.getAdvertDetail());

        closeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.track("landingretain_quit_click", Collections.singletonMap("adId", installResult.getAdId()));
                dismiss();
            }
        });
        actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.track("landingretain_landing_click", Collections.singletonMap("adId", installResult.getAdId()));
                // If the package is not downloaded yet, the click only logs the event and closes
                // the dialog.
                if (installTracker.isDownloaded()) {
                    installTracker.install();
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, Object> map = new HashMap<>();
        // The type is fixed at 0 for this dialog, and the ad id is added so the view event matches
        // the click events.
        map.put("landingretain_type", 0);
        map.put("adId", installResult.getAdId());
        EventTracker.track("landingretain_page_view", map);
    }
}
