// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): told whether the user's reading passed.
package lib.speech.core.module;

public interface ReadCallback {
    void onReadResult(boolean passed);
}
