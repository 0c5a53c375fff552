// Stand-in for a part of the voice-ad SDK (sdk.voice.core.touch.TouchState): whether the poster pager was touched.
package sdk.voice.core.touch;

public class TouchState {
    public boolean touched;
}
