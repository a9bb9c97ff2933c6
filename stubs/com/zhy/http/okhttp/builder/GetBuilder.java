// Stand-in for okhttputils (com.zhy.http.okhttp.builder.GetBuilder), written for this project: params go into the query string.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    protected Request.Builder request(HttpUrl url) {
        HttpUrl.Builder withParams = url.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) withParams.addQueryParameter(param.getKey(), param.getValue());
        return new Request.Builder().url(withParams.build()).get();
    }
}
