// Stand-in for the voice-ad SDK's page-indicator animator (app.voice.sdk.animator.IndicatorAnimator).
package app.voice.sdk.animator;

import app.indicator.config.CacheSource;
import app.voice.sdk.controller.ValueController;

public class IndicatorAnimator {
    public final CacheSource config;
    public final ValueController controller;

    public IndicatorAnimator(CacheSource config, ValueController.UpdateListener listener) {
        this.config = config;
        this.controller = new ValueController(listener);
    }
}
