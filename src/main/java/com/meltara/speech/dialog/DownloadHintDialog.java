/*
 * Shows a prompt built from one ad's detail result that offers to download the advertised app or
 * to quit. The constructor inflates the layout, fills the title, content, button labels and icon
 * from the ad, and wires the two buttons. onCreate logs a page-view event keyed by the ad id. The
 * download button logs a click, passes the ad to the install tracker and closes the dialog. The
 * quit button logs a click, closes the dialog and then runs the shared exit handler.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import lib.speech.core.track.EventTracker;
import lib.speech.core.util.AdInstallTracker;
import lib.speech.core.util.ImageLoader;
import sdk.voice.core.util.exit.AdExitHelper;

import java.util.Collections;
import java.util.Map;

public class DownloadHintDialog extends BaseDialog {

    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;
    public ImageView iconView;

    public final SingleAdDetailResult adInfo;
    public ViewGroup rootView;

    public DownloadHintDialog(@NonNull Context context, AdInstallTracker installTracker, SingleAdDetailResult adInfo) {
        super(context, R.style.xlx_voice_dialog);

        this.adInfo = adInfo;

        // Neither the back key nor a tap outside can close the dialog, so the user has to press
        // one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xlx_voice_dialog_download_hint, null);

        setContentView(rootView);

        titleView = rootView.findViewById(R.id.xlx_voice_tv_title);
        contentView = rootView.findViewById(R.id.xlx_voice_tv_content);
        confirmView = rootView.findViewById(R.id.xlx_voice_tv_confirm);
        cancelView = rootView.findViewById(R.id.xlx_voice_tv_cancel);
        iconView = rootView.findViewById(R.id.xlx_voice_detail_ad_icon);

        titleView.setText(adInfo.adName);
        contentView.setText(adInfo.adContent);

        // adInfo.landingBackShow is dereferenced for both button labels, so it must be non-null or
        // the constructor throws.
        confirmView.setText(adInfo.landingBackShow.downloadText);
        ImageLoader.load(context, adInfo.iconUrl, iconView);
        confirmView.setOnClickListener(v -> onDownloadClick(adInfo, installTracker, v));
        cancelView.setText(adInfo.landingBackShow.exitText);
        cancelView.setOnClickListener(v -> onQuitClick(adInfo, v));
    }

    public final void onQuitClick(SingleAdDetailResult adInfo, View v) {

        // The event payload is a one-entry map holding only the ad id, the same shape used by the
        // other two events in this class.
        Map<String, Object> map = Collections.singletonMap("adId", adInfo.adId);
        EventTracker.trackWithParams("downloadretain_quit_click", map);

        // The dialog is dismissed before the exit handler runs.
        dismiss();
        AdExitHelper.AdExitHandler.exit();
    }

    public final void onDownloadClick(SingleAdDetailResult adInfo, AdInstallTracker installTracker, View v) {

        Map<String, Object> map = Collections.singletonMap("adId", adInfo.adId);
        EventTracker.trackWithParams("downloadretain_download_click", map);

        // The download is started before the dialog closes. The flag is passed through to
        // AdInstallTracker unchanged.
        installTracker.download(adInfo, true);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view event is logged in onCreate, which runs on the first show(), so a dialog that
        // is built but never shown logs nothing.
        Map<String, Object> map = Collections.singletonMap("adId", adInfo.adId);
        EventTracker.trackWithParams("downloadretain_page_view", map);
    }
}
