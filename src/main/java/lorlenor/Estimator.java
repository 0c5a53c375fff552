/*
 * Contract for a rate estimator that takes a window, a signal, tasks and timed throughput samples.
 */
package lorlenor;

public interface Estimator {
    double getRate();
    void setWindow(int windowMs);
    void setSignal(Signal signal);

    double getEstimate();

    void submit(Task task);

    void recordSample(double bytesPerSec, double projectedKbps, long sampledAtMs);
}
