// Stand-in for a part of the voice-ad SDK (sdk.speech.core.module.BottomLayoutModule; not published): shows the poster
// card and the bottom bar when the page starts.
package sdk.speech.core.module;

import android.view.View;

import lib.speech.core.modulebase.AdModule;

public class BottomLayoutModule extends AdModule {
    public final View posterView;
    public final View bottomLayout;

    public BottomLayoutModule(View posterView, View bottomLayout) {
        this.posterView = posterView;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onStart() {
        if (posterView != null) posterView.setVisibility(View.VISIBLE);
        if (bottomLayout != null) bottomLayout.setVisibility(View.VISIBLE);
    }
}
