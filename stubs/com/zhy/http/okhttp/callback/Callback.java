// Stand-in for okhttputils (com.zhy.http.okhttp.callback.Callback), written for this project.
// parseNetworkResponse runs on the network thread, onResponse and onError on the Android main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** call and e are null when the request was never sent. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
