// Stand-in for the voice-ad SDK's animated indicator value (app.voice.sdk.value.IntModel).
package app.voice.sdk.value;

public class IntModel {
    public int value;

    public IntModel(int value) {
        this.value = value;
    }
}
