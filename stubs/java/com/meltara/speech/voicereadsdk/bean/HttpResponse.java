// Stand-in for the voice-ad SDK's com.meltara.speech.voicereadsdk.bean.HttpResponse (JSON envelope {code, msg, data}).
package com.meltara.speech.voicereadsdk.bean;

public class HttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
