// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): told when the spoken introduction ends.
package lib.speech.core.module;

public interface IntroduceCallback {
    void onIntroduceFinished();
}
