/*
 * Global entry for the host app. init checks the API level, then wires a docker into the
 * installer, the URL router and the default data source. The other methods hand out the reading
 * fragment, the reading time and the debug flag.
 */
package novel.pangolin;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.bytedance.novel.data.source.NovelDataSource;
import com.bytedance.novel.data.source.impl.DefaultDataSource;
import com.bytedance.novel.data.timer.ReadingDurationTimer;
import com.bytedance.novel.proguard.LogUtils;
import com.bytedance.novel.proguard.NovelInstaller;

import novel.network.UrlRouter;
import novel.channel.NovelFragment;

/**
 * Novel 模块全局入口
 */
public final class NovelEntry {

    public static final NovelEntry INSTANCE;
    public static final String tag;

    public final void init(PangolinDocker docker, Context app) {
        // LOLLIPOP is API 21; older systems get a VerifyError and nothing is set up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new VerifyError("NovelSDK: System Version is lower than 21");
        } else {
            // The docker returned by NovelInstaller.create, not the argument, is what UrlRouter
            // receives.
            docker = NovelInstaller.INSTANCE.create(app, docker);
            UrlRouter.INSTANCE.init(docker, app);
            NovelDataSource.INSTANCE.setDefaultSource(new DefaultDataSource(app));
            return;
        }
    }

    public final Fragment createFragment() {
        return new NovelFragment();
    }

    public final long getReadingDuration() {
        return ReadingDurationTimer.INSTANCE.getReadingDuration();
    }

    public final boolean isDebugMode() {
        Boolean debugMode = BuildFlags.debugMode;
        return debugMode;
    }

    static {
        INSTANCE = new NovelEntry();
        tag = LogUtils.INSTANCE.createTag("Pangolin");
    }
}
