// Stand-in for the voice-ad SDK's page-indicator model (app.voice.sdk.model.IndicatorModel): its settings and drawn state.
package app.voice.sdk.model;

import app.indicator.config.CacheSource;
import app.voice.sdk.value.IntModel;

public class IndicatorModel {
    public CacheSource config;
    public final State state = new State();

    public static class State {
        public IntModel value;
    }

    /** The settings, made on first use. */
    public CacheSource getBuilder() {
        if (config == null) {
            config = new CacheSource();
        }
        return config;
    }
}
