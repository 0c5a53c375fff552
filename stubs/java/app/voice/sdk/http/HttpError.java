// Stand-in for the voice-ad SDK's request error (app.voice.sdk.http.HttpError): a code and a message.
package app.voice.sdk.http;

public class HttpError extends Exception {
    private final int code;

    public HttpError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
