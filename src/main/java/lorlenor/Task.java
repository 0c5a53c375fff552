/*
 * Empty marker interface, taken by Estimator.submit.
 */
package lorlenor;

public interface Task {
}
