/*
 * Abstract generic okhttputils Callback base that declares only a tag constant.
 */
package com.torlanor.yunyao.http;

import com.zhy.http.okhttp.callback.Callback;

public abstract class BaseHttpCallback2<T> extends Callback<T> {
    private static final String TAG = "BaseHttpCallback2";
}
