/*
 * Holds an indicator model and its animator, hands out the model's config, and pushes new values
 * into the model state before asking the view to redraw. The constructor builds the model first so
 * the animator can take the model's builder, with this presenter registered as its update
 * listener.
 */
package app.countdown.presenter;

import androidx.annotation.Nullable;

import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import app.voice.sdk.animator.IndicatorAnimator;
import app.indicator.config.CacheSource;
import app.voice.sdk.controller.ValueController;
import app.voice.sdk.model.IndicatorModel;
import app.voice.sdk.value.IntModel;

public class CountDownPresenter implements ValueController.UpdateListener {

    public interface IndicatorView {
    }

    public IndicatorView view;
    public IndicatorModel model;

    public IndicatorAnimator pageController;

    /**
     * Returns the model's config, creating it on first call so that later calls share one
     * instance; nothing else is started here.
     */
    public CacheSource startCountDown() {
        // Lazily creates the config held by the model
        IndicatorModel model = this.model;
        if (model.config == null) {
            model.config = new CacheSource();
        }
        return model.config;
    }

    public void setPageData(@Nullable IntModel textViewScore) {
        model.state.value = textViewScore;

        // The view may be null when passed to the constructor; a non-null view must be a
        // PageIndicatorView for the cast to succeed.
        if (view != null) {
            ((PageIndicatorView) view).invalidate();
        }
    }

    public CountDownPresenter(@Nullable IndicatorView view) {
        this.view = view;
        model = new IndicatorModel();
        pageController = new IndicatorAnimator(model.getBuilder() ,this);
    }

}
