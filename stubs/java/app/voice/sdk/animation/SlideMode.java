// Stand-in for the voice-ad SDK's page-indicator slide mode (app.voice.sdk.animation.SlideMode).
package app.voice.sdk.animation;

public enum SlideMode {
    NONE, NORMAL, SMART
}
