/*
 * Wraps a response body so that reading it reports progress. contentType and contentLength pass
 * straight through to the wrapped body. source() returns a buffered source over a ForwardingSource
 * that counts bytes as the caller pulls them. Progress is the bytes read times 100, divided by the
 * content length, with at most one callback per 100 ms. The buffered source is built on the first
 * source() call and then reused, so every read goes through one counter.
 */
package app.download;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public final class ProgressResponseBody extends ResponseBody {
    public final ProgressListener listener;
    /**
     * Null until the first source() call, then reused by every later call.
     */
    public BufferedSource bufferedSource;
    public final ResponseBody responseBody;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
        Intrinsics.checkNotNullParameter(progressListener, "listener");
        this.responseBody = responseBody;
        this.listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return this.responseBody.contentLength();
    }

    public final ProgressListener getListener() {
        return this.listener;
    }

    public final ResponseBody getResponseBody() {
        return this.responseBody;
    }

    @Override
    public BufferedSource source() {
        // Reuse matters: building a new wrapper on each call would start a new byte counter and
        // stack a second buffer over the same underlying stream.
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(wrapSource(this.responseBody.source()));
        }
        BufferedSource cached = this.bufferedSource;
        Intrinsics.checkNotNull(cached);
        return cached;
    }

    public final Source wrapSource(final Source source) {
        return new ForwardingSource(source) {
            public long lastUpdateTime;
            public long totalBytesRead;

            // Minimum gap in milliseconds between two callbacks. lastUpdateTime starts at 0, so
            // the first read that returns data always reports.
            public final int updateIntervalMs = 100;

            // Counts bytes read and reports the percentage at most once per interval
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                Intrinsics.checkNotNullParameter(sink, "sink");
                long read = super.read(sink, byteCount);
                // A -1 end-of-stream result adds nothing to the total.
                long counted = 0;
                if (read != -1) {
                    counted = read;
                }
                this.totalBytesRead += counted;
                // An unknown length (-1) or zero length skips reporting, which also avoids
                // dividing by zero. The end-of-stream read never reports, and neither does a last
                // chunk within 100 ms of the previous report, so the listener may never see the
                // final percentage.
                if (read != -1 && ProgressResponseBody.this.getResponseBody().contentLength() > 0 && System.currentTimeMillis() - this.lastUpdateTime > this.updateIntervalMs) {
                    // Multiplying before dividing keeps integer precision: 5,000 of 20,000 bytes
                    // gives 500,000 / 20,000 = 25. Doing it in long keeps large files from
                    // overflowing.
                    long scaledBytes = this.totalBytesRead * 100L;
                    ProgressResponseBody.this.getListener().onProgress((int) (scaledBytes / ProgressResponseBody.this.getResponseBody().contentLength()));
                    this.lastUpdateTime = System.currentTimeMillis();
                }
                return read;
            }
        };
    }
}
