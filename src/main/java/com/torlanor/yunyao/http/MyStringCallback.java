/*
 * Parses each response through BaseHttpCallback's shared handleResponse, exposing the result as
 * String.
 */
package com.torlanor.yunyao.http;

import okhttp3.Response;

public abstract class MyStringCallback extends BaseHttpCallback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return handleResponse(response);
    }
}
