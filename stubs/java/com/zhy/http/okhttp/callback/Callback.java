/*
 * Stand-in for hongyang's okhttputils (com.zhy:okhttputils, not found on Maven Central):
 * com.zhy.http.okhttp.callback.Callback, which turns an okhttp response into T off the main thread and hands the
 * result or the error to the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on okhttp's worker thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** Runs on the main thread. */
    public abstract void onError(Call call, Exception e, int id);

    /** Runs on the main thread. */
    public abstract void onResponse(T response, int id);
}
