/*
 * Stand-in for hongyang's okhttputils (com.zhy:okhttputils, not found on Maven Central):
 * com.zhy.http.okhttp.builder.PostFormBuilder, a form POST request builder backed by okhttp 4.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostFormBuilder {
    public String url;
    public Object tag;
    public int id;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostFormBuilder id(int id) {
        this.id = id;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Unlike the library's build, which throws IllegalArgumentException at once for a null url,
     * this stub checks nothing here.
     */
    public RequestCall build() {
        return new RequestCall(url, tag, id, headers, params);
    }
}
