/*
 * Shows a still frame of the recorded face.mp4 from the app's external Movies folder and lets the
 * user submit it or go back. Name and identity arrive as optional intent extras. initView stores
 * them in fields that keep their empty-string defaults when an extra is absent. On submit, the
 * listener picks mode 3 when both are non-empty and mode 2 otherwise. It then opens the submit
 * page and finishes this one.
 */
package com.xz.fksj.ui.activity.face;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.corelibrary.core.utils.OnSingleClickListenerKt;
import com.xz.fksj.R;

import app.base.BaseActivity;

import com.kingja.loadsir.core.LoadService;

import java.io.File;

public final class VideoPreviewActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    /**
     * Both fields start empty, and an empty value sends the submit into mode 2 instead of mode 3.
     */
    public String name = "";
    public String identity = "";

    @Override
    public void initListener() {
        final TextView submitView = findViewById(R.id.activity_view_preview_submit_tv);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore repeated clicks within 800 ms; checkable views always pass
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(submitView) > 800L || submitView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(submitView, currentTimeMillis);
                    // Example: name "A" with identity "" fails the check and falls to mode 2,
                    // dropping the name. In mode 3, identity is passed as the third argument and
                    // name as the fourth.
                    if (!"".equals(name) && !"".equals(identity)) {
                        SubmitFaceInfoActivity.Companion.toTargetPage(VideoPreviewActivity.this, 3, identity, name);
                    } else {
                        SubmitFaceInfoActivity.Companion.toTargetPage(VideoPreviewActivity.this, 2, "", "");
                    }
                    // Finishing after starting the submit page takes the preview off the back
                    // stack, so going back from the submit page does not return here.
                    finish();
                }
            }
        });
        final ImageView backView = findViewById(R.id.activity_video_preview_back_iv);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - OnSingleClickListenerKt.getLastClickTime(backView) > 800L || backView instanceof Checkable) {
                    OnSingleClickListenerKt.setLastClickTime(backView, currentTimeMillis);
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        // As on the identity page, the success view is shown once initView has returned, guarded
        // against a missing load service.
        new Handler().post(() -> {
            LoadService<Object> loadService = getLoadService();
            if (loadService != null) {
                loadService.showSuccess();
            }
        });
        // The path is fixed, so the preview shows whichever face.mp4 was last written to the
        // app-specific Movies directory.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "face.mp4");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // getFrameAtTime with no time argument lets the retriever pick a representative frame.
            retriever.setDataSource(file.getAbsolutePath());
            ((ImageView) findViewById(R.id.activity_video_preview_iv)).setImageBitmap(retriever.getFrameAtTime());
        } finally {
            // Releasing in finally frees the retriever's native resources whether or not reading
            // the frame succeeded.
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release() declares IOException on newer platform versions
            }
        }
        // Null extras keep the empty defaults, so a launch without name or identity leads to mode
        // 2 on submit.
        String nameExtra = getIntent().getStringExtra("name");
        if (nameExtra != null) {
            name = nameExtra;
        }
        String identityExtra = getIntent().getStringExtra("identity");
        if (identityExtra != null) {
            identity = identityExtra;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initLiveDataObserver() {
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Passes name and identity as extras. Null arguments are stored as null and fall back to
         * empty strings in initView.
         */
        public final void toTargetPage(Context context, String name, String identity) {
            Intent intent = new Intent(context, VideoPreviewActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("identity", identity);
            context.startActivity(intent);
        }
    }
}
