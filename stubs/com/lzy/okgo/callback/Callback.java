// Stand-in for OkGo 3.x (com.lzy.okgo.callback.Callback), written for this project. convertResponse
// runs on the network thread; the other methods run on the Android main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Turns the raw answer of a successful (2xx) call into the body handed to onSuccess. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    /** Called last, after onSuccess or onError. */
    void onFinish();

    void downloadProgress(Progress progress);
}
