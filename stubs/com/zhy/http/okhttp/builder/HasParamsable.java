// Stand-in for okhttputils (com.zhy.http.okhttp.builder.HasParamsable), written for this project.
package com.zhy.http.okhttp.builder;

public interface HasParamsable {
    OkHttpRequestBuilder addParams(String key, String value);
}
