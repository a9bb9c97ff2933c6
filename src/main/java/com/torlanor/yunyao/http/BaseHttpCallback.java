package com.torlanor.yunyao.http;

import com.torlanor.yunyao.common.utils.LogUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shared base of the HttpManager callbacks: the answer's body is handed on as text, and an error
 * that a subclass does not handle is logged.
 */
public abstract class BaseHttpCallback<T> extends Callback<T> {
    private static final String TAG = "BaseHttpCallback";

    protected String handleResponse(Response response) throws IOException {
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtil.e(TAG, "onError: " + id + " " + e);
    }
}
