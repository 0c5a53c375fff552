/*
 * Contract for a view that runs a countdown, shows its latest value and reports the finish.
 */
package app.countdown.contract;

public interface CountDownView {
    void startCountDown();

    void updateCountDown(int latest);

    void setOnCountDownListener(CountDownListener listener);

    interface CountDownListener {
        void onCountDownFinish();

    }
}
