/*
 * Asks the user to allow microphone access, using texts from a MicPermission or a built-in Chinese
 * default when none is given. The constructor inflates the layout and wires both buttons to call
 * confirmListener or cancelListener when set, or simply dismiss otherwise. create() then fills the
 * texts and installs both listeners. The confirm listener requests RECORD_AUDIO through
 * ActivityCompat with request code 1, so the answer arrives in that activity's
 * onRequestPermissionsResult. The cancel listener logs a click event and dismisses. The inflated
 * view becomes the content only in onCreate, which runs at the first show.
 */
package com.meltara.speech.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.MicPermission;

import lib.speech.core.track.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class MicPermissionDialog extends BaseDialog {

    public TextView titleView;
    public TextView confirmView;
    public TextView tipView;
    public TextView cancelView;
    public ViewGroup rootView;

    public ActionListener confirmListener;
    public ActionListener cancelListener;

    public static final int DEFAULT_FLAG = 0;

    public static MicPermissionDialog create(Activity activity, MicPermission micPermission) {
        // A null argument is replaced with the default texts, so the dialog always has a title,
        // tip and two button labels.
        if (micPermission == null) {
            micPermission = new MicPermission("麦克风授权","麦克风未授权，不能朗读语音红包 获取奖励，快去授权吧！","快去授权","不授权，不要奖励");
        }

        // The constructor has already looked up the text views on rootView, so they can be filled
        // here even though the content view is not set until show().
        final MicPermissionDialog dialog = new MicPermissionDialog(activity);

        String title = micPermission.getTitle();
        if (dialog.titleView != null) {
            dialog.titleView.setText(title);
        }

        String tip = micPermission.getTip();
        if (dialog.tipView != null) {
            dialog.tipView.setText(tip);
        }

        String btn = micPermission.getBtn();
        if (dialog.confirmView != null) {
            dialog.confirmView.setText(btn);
        }

        String cancelBtn = micPermission.getCancelBtn();
        if (dialog.cancelView != null) {
            dialog.cancelView.setText(cancelBtn);
        }

        // These two listeners replace the constructor's plain dismiss fallback for dialogs made
        // through create().
        dialog.confirmListener = new ActionListener() {
            @Override
            public void onAction(MicPermissionDialog dialog) {
                // The dialog closes right after the request is issued, without waiting for the
                // user's answer. Request code 1 is the value the activity sees in its permission
                // callback.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                dialog.dismiss();
            }
        };
        dialog.cancelListener = new ActionListener() {
            @Override
            public void onAction(MicPermissionDialog dialog) {
                Map<String, Object> params = new HashMap<>();
                params.put("issuccess", 1);
                // The cancel event is logged with a fixed issuccess value of 1.
                EventTracker.trackWithParams("voice_auth_click", params);
                dialog.dismiss();
            }
        };

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view inflated in the constructor is attached only here. Texts set before show() are
        // therefore already in place when it appears.
        setContentView(rootView);
    }

    public MicPermissionDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The layout is inflated without a parent, because it is not added to the window until
        // onCreate.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xlx_voice_dialog_alert, null);

        titleView = rootView.findViewById(R.id.xlx_voice_tv_title);
        tipView = rootView.findViewById(R.id.xlx_voice_tv_content);
        confirmView = rootView.findViewById(R.id.xlx_voice_tv_confirm);
        // When no confirm listener is set, the button only dismisses the dialog.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onAction(MicPermissionDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        cancelView = rootView.findViewById(R.id.xlx_voice_tv_cancel);
        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing,
        // so the next line turns anti-aliasing back on.
        cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelView.getPaint().setAntiAlias(true);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onAction(MicPermissionDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * The callback receives the dialog so it can dismiss it once its own action is done.
     */
    public static interface ActionListener {
        void onAction(MicPermissionDialog dialog);
    }
}
