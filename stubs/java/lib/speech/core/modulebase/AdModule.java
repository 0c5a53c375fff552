// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): one part of a landing page.
package lib.speech.core.modulebase;

public abstract class AdModule {
    /** The page is built and its data bound. */
    public abstract void onStart();

    public void onDestroy() {
        android.util.Log.d("AdModule", getClass().getSimpleName() + " destroyed");
    }
}
