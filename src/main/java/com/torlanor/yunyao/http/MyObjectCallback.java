/*
 * Parses each response through BaseHttpCallback's shared handleResponse, exposing the result as
 * Object.
 */
package com.torlanor.yunyao.http;

import okhttp3.Response;

public abstract class MyObjectCallback extends BaseHttpCallback<Object> {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return handleResponse(response);
    }
}
