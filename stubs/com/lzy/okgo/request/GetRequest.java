// Stand-in for OkGo 3.x (com.lzy.okgo.request.GetRequest), written for this project: params go into the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, "GET");
    }

    @Override
    protected HttpUrl generateUrl() {
        return urlWithParams(true);
    }

    @Override
    protected RequestBody generateRequestBody() {
        return null;
    }
}
