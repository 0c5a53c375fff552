/*
 * Runs a capped, single-flight prefetch of user info. requestPrefetch(1) claims the shared
 * in-flight flag and starts the user fetch through ApiRequests. The callback clears the flag and,
 * on success, passes the result to StatsReporter. The attempt counter is never reset here, so it
 * caps fetches for the life of the process.
 */
package app.api.request;

import androidx.annotation.Nullable;

import app.api.model.UserResult;
import app.core.StatsReporter;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PrefetchManager {

    public static AtomicInteger sPrefetchAttemptCount = new AtomicInteger(0);

    public static AtomicBoolean sPrefetchInFlight = new AtomicBoolean(false);

    public static AtomicBoolean getInFlight() {
        return sPrefetchInFlight;
    }

    public static void requestPrefetch(int action) {
        switch (action) {
            case 1:
                // compareAndSet lets only one caller through while a fetch is pending. Every other
                // caller returns at once.
                if (getInFlight().compareAndSet(false, true)) {
                    int count = sPrefetchAttemptCount.get();
                    // Counts 0 through 9 are allowed, so at most ten fetches start. The eleventh
                    // call sees 10 and is refused.
                    if (count <= 9) {
                        sPrefetchAttemptCount.incrementAndGet();
                        getInFlight().set(true);

                        ApiRequests.getInstance().fetchUserInfo(new ResultCallback<UserResult>() {
                            @Override
                            public void onSuccess(UserResult userResult) {
                                // The flag is cleared on both the success and failure paths, so a
                                // failed fetch does not block the next attempt.
                                getInFlight().set(false);
                                StatsReporter.getInstance().update(userResult);
                            }

                            @Override
                            public void onFailure(int status, String message, @Nullable UserResult userResult) {
                                getInFlight().set(false);
                            }
                        });
                        return;
                    }
                    // Releases the flag claimed above when the cap is reached, so it reads false
                    // again even though nothing is in flight.
                    getInFlight().set(false);
                    return;
                }
                return;
            default:
                break;
        }
    }
}
