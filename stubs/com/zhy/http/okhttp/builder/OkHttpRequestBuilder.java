// Stand-in for okhttputils (com.zhy.http.okhttp.builder.OkHttpRequestBuilder), written for this project.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /** Sets a header; a later value of the same name replaces the earlier one. */
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    /** The method, body and final URL of this kind of request. */
    protected abstract Request.Builder request(HttpUrl url);

    public RequestCall build() {
        Request.Builder builder = request(HttpUrl.get(url));
        for (Map.Entry<String, String> header : headers.entrySet()) builder.header(header.getKey(), header.getValue());
        return new RequestCall(builder.build());
    }
}
