// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): the modules of a landing page,
// started and destroyed together, and the end-of-page offer they share.
package lib.speech.core.modulebase;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import java.util.List;

public class AdModuleList {
    public final List<AdModule> modules;
    public final OverPageModule overPageModule = new OverPageModule();

    public AdModuleList(List<AdModule> modules) {
        this.modules = modules;
    }

    public void start() {
        for (AdModule m : modules) m.onStart();
    }

    public void destroy() {
        for (AdModule m : modules) m.onDestroy();
    }

    public interface OverPageListener {
        void onOverPageResult(OverPageResult result);
    }

    /** The end-of-page offer, fetched once the voice task is done. */
    public static class OverPageModule {
        public OverPageResult overPageResult;
        public OverPageListener onOverPageResult;

        public void fetch(String adId) {
            new app.request.OverPageRequester().fetchOverPage(adId, new app.voice.sdk.http.ResultCallback<OverPageResult>() {
                @Override
                public void onSuccess(OverPageResult result) {
                    overPageResult = result;
                    if (onOverPageResult != null && result != null) onOverPageResult.onOverPageResult(result);
                }

                @Override
                public void onError(app.voice.sdk.http.HttpError error) {
                    overPageResult = null;
                }
            });
        }
    }
}
