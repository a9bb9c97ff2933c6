// Stand-in for okhttputils (com.zhy.http.okhttp.builder.OtherRequestBuilder), written for this
// project: PUT, PATCH, DELETE and HEAD with an optional body.
package com.zhy.http.okhttp.builder;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected Request.Builder request(HttpUrl url) {
        RequestBody body = requestBody;
        // PUT and PATCH need a body in OkHttp; HEAD may not have one.
        if (body == null && HttpMethod.requiresRequestBody(method)) body = RequestBody.create(null, new byte[0]);
        if ("HEAD".equals(method)) body = null;
        return new Request.Builder().url(url).method(method, body);
    }
}
