/*
 * Empty marker type; PlayStats implements it and Predictor.applyFeatures accepts it.
 */
package lorlenor;

public interface Feature {
}
