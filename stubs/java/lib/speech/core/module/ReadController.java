// Stand-in for a part of the voice-ad SDK (lib.speech.core, the landing-page module chain; not published): the state of the read-aloud step
// (0 waiting, 1 reading, 2 verifying, 3 passed, 4 failed, 5 read again).
package lib.speech.core.module;

public class ReadController {
    public interface StateListener {
        void onState(int state);
    }

    public int state;
    public StateListener listener;

    public void switchTo(int state) {
        this.state = state;
        if (listener != null) listener.onState(state);
    }
}
