/*
 * Builds a player whose data source reads through the cache and upstream factory that
 * ExoDownloadService supplies, logs its errors and state changes, and resizes videoView for each
 * reported video size. Other code assigns callbacks, cacheTask and videoView, and release() tears
 * the first two down before calling player.x0(). The nested DownloadStateListener counts down a
 * DownloadWaiter's latch when its download reports state 3 or 4.
 */
package app.video.exo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.scheduler.Requirements;
import com.meltara.speech.voicereadsdk.component.media.video.ExoDownloadService;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

import f.k.a.a.b3.n0.e_2;
import f.k.a.a.b3.o;
import f.k.a.a.d3.y;
import f.k.a.a.i2;
import f.k.a.a.s1;
import f.k.a.a.v1;
import f.k.a.a.w2.i_2;
import f.k.a.a.w2.m;
import f.k.a.a.y2.q;
import app.download.DownloadWaiter;
import app.playback.DownloadTask;
import app.util.DownloadFormat;

public class ExoVideoPlayer implements VideoPlayerApi {

    public i2 player;
    public DownloadTask cacheTask;
    public Context context;
    public DownloadStateListener callbacks;
    public o.a_2 dataSourceFactory;
    public AspectRatioFrameLayout videoView;

    public ExoVideoPlayer(Context context) {
        this.context = context;

        // The cache factory gets the service cache through f, the upstream factory through h and
        // null through g, and then serves as dataSourceFactory, which is also passed to q below.
        e_2.c cacheDataSourceFactory = new e_2.c();
        ExoDownloadService.Companion downloadService = ExoDownloadService.Companion;
        cacheDataSourceFactory.f(downloadService.getCache(context));
        cacheDataSourceFactory.h(downloadService.getUpstreamFactory());
        cacheDataSourceFactory.g(null);

        dataSourceFactory = cacheDataSourceFactory;

        i2.b builder = new i2.b(context);
        q trackSelector = new q(dataSourceFactory);
        trackSelector.b(5000);
        builder.A(trackSelector);
        player = builder.z();
        player.N0(2);
        player.j0(new v1.e_2() {
            @Override
            public void r(s1 error) {
                Log.i("MyLogger", "onPlayerError() called with: error = [" + error + "]");
            }

            @Override
            public void x(int state) {
                Log.i("MyLogger", "onPlaybackStateChanged = " + state);
            }

            @Override
            public void b(y videoSize) {
                float ratio = 0f;
                // A zero a or b leaves ratio at 0 instead of dividing by zero; otherwise a = 1000,
                // d = 1 and b = 500 give 2.
                if (videoSize.b != 0 && videoSize.a != 0) {
                    ratio = videoSize.a * videoSize.d / videoSize.b;
                }
                // Until videoView is assigned, the computed ratio is dropped.
                if (videoView != null) {
                    videoView.setAspectRatio(ratio);
                }
            }
        });
    }

    /**
     * Each field is cleared after its step, so a second call skips that step, but player.x0() runs
     * on every call.
     */
    public void release() {
        if (callbacks != null) {
            ExoDownloadService.Companion.getDownloadManager(context).t(callbacks);
            callbacks = null;
        }
        if (cacheTask != null) {
            player.B0(cacheTask);
            cacheTask = null;
        }
        player.x0();
    }

    public static class DownloadStateListener implements m.d {
        public PlayerCallback owner;

        public DownloadStateListener(PlayerCallback owner) {
            this.owner = owner;
        }

        @Override
        public void c(m downloadManager, i_2 download, Exception finalException) {
            Log.i("MyLogger", "onDownloadChanged = " + DownloadFormat.instance.describe(download));
            // 3: completed, 4: failed
            if (download.b == 3) {
                // Both outcomes cast owner to DownloadWaiter and count down its latch only when
                // its downloadId equals download.a.a, so other downloads are only logged.
                DownloadWaiter waiter = (DownloadWaiter) owner;
                if (TextUtils.equals(waiter.downloadId, download.a.a)) {
                    waiter.latch.countDown();
                }
            } else if (download.b == 4) {
                DownloadWaiter waiter = (DownloadWaiter) owner;
                if (TextUtils.equals(waiter.downloadId, download.a.a)) {
                    waiter.latch.countDown();
                }
            }
        }

        /**
         * Requirement changes are ignored.
         */
        @Override
        public void d(m downloadManager, Requirements requirements, int requirementFailureReason) {
        }
    }
}
