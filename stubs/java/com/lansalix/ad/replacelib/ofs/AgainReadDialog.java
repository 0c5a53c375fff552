// Stand-in for a part of the lansalix voice-ad SDK (com.lansalix.ad.replacelib.ofs.AgainReadDialog; not published): asked
// on leaving the web landing page: stay on it, or give the reward up and leave the voice-ad flow.
package com.lansalix.ad.replacelib.ofs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalix.ad.bean.AgainReadConfigBean;

public class AgainReadDialog extends Dialog {
    public AgainReadDialog(Activity activity, AgainReadConfigBean config) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(config.title);
        root.addView(title);
        Button stay = new Button(activity);
        stay.setText(config.confirmText);
        stay.setOnClickListener(v -> dismiss());
        root.addView(stay);
        Button leave = new Button(activity);
        leave.setText(config.cancelText);
        leave.setOnClickListener(v -> {
            dismiss();
            ExitManager.exitFlow();
        });
        root.addView(leave);
        setContentView(root);
    }
}
