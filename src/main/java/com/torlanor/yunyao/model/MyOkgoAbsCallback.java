/*
 * A base OkGo callback that turns the HTTP body into a T by JSON parsing, hides a progress HUD on
 * success and hands the result to onMySuccess.
 */
package com.torlanor.yunyao.model;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.callback.AbsCallback;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.http.MyStringCallback;

import okhttp3.Response;

public abstract class MyOkgoAbsCallback<T> extends AbsCallback<T> {
    public String TAG = MyStringCallback.class.getSimpleName();
    KProgressHUD progressHUD;
    Class<T> tClass;
    public MyOkgoAbsCallback() {
        this.progressHUD = progressHUD;
    }

    public MyOkgoAbsCallback(Class<T> tClass) {
        this.tClass = tClass;
    }

    // 解析网络返回的 response 对象,生成onSuccess回调中需要的数据对象
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {

        // string() reads the whole body, which can be consumed only once; the text is then parsed
        // into tClass.
        String s = response.body().string();
        return MyJsonUtils.parseObject(s, tClass);
    }


    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        // Dismisses the HUD only when one is set and still showing, before the subclass code runs.
        if (progressHUD != null)
            if (progressHUD.isShowing())
                progressHUD.dismiss();

        onMySuccess(response);

    }

    //代替原本的onSucess
    protected abstract void onMySuccess(com.lzy.okgo.model.Response<T> response);

    @Override
    public void onFinish() {


        super.onFinish();
    }
}
