/*
 * Two-outcome handler for asynchronous API calls. A failure gets a code, a message and a possibly
 * null result.
 */
package app.api.request;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String message, @Nullable T result);
}
