/*
 * Empty marker interface, accepted by Estimator.setSignal.
 */
package lorlenor;

public interface Signal {
}
