// Stand-in for the voice-ad SDK's indicator value controller (app.voice.sdk.controller.ValueController).
package app.voice.sdk.controller;

import app.voice.sdk.value.IntModel;

public class ValueController {
    public interface UpdateListener {
    }

    public final UpdateListener listener;
    public IntModel last;

    public ValueController(UpdateListener listener) {
        this.listener = listener;
    }
}
