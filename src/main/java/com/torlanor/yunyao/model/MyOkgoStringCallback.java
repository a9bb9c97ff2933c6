/*
 * Wraps an OkGo string callback so each request closes its progress indicator, has its JSON body
 * checked for a non-success code, and shows error bodies as a toast on the last activity in the
 * collector's list. Subclasses get the response through onMySuccess only after these shared steps
 * run. The constructor chosen decides whether there is a progress indicator to dismiss.
 */
package com.torlanor.yunyao.model;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.utils.ActivityCollectorUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MyOkgoStringCallback extends StringCallback {
    public String TAG = MyStringCallback.class.getSimpleName();


    /**
     * Stays null with the no-argument and map constructors, and then no indicator is touched.
     */
    KProgressHUD progressHUD = null;

    public MyOkgoStringCallback() {

    }

    public MyOkgoStringCallback(KProgressHUD progressHUD) {
        this.progressHUD = progressHUD;
    }
    public HashMap<String, Object> map2;
    public MyOkgoStringCallback(HashMap<String,Object> map) {
        this.map2 = map;
    }


    @Override
    public void onSuccess(Response<String> response) {


        if (progressHUD != null) {
            if (progressHUD.isShowing()) {
                progressHUD.dismiss();


            }
        }
        Gson gson = new Gson();
        BaseResponse mBaseResponse;
        // A null body makes fromJson return null, which skips the code check. A body that is not
        // valid JSON throws here, before onMySuccess is reached.
        mBaseResponse = gson.fromJson(response.body(), BaseResponse.class);
        if (mBaseResponse != null) {
            // Codes 200 and 0 both count as success. Any other code is only logged, and the
            // response still goes on to onMySuccess.
            if (mBaseResponse.getCode() != 200 && mBaseResponse.getCode() != 0) {
                Log.e(TAG, "onSuccess: "+gson.toJson(mBaseResponse));

                // The last entry in the collector's list is taken as the current screen. With an
                // empty list nothing is posted.
                final ArrayList<AppCompatActivity> mActivityList = ActivityCollectorUtil.mActivityList;
                if (mActivityList.size() > 0) {
                    final AppCompatActivity appCompatActivity = mActivityList.get(mActivityList.size() - 1);
                    final BaseResponse finalMBaseResponse = mBaseResponse;
                    appCompatActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Joining with an empty string turns a null message into the text null
                            // before the check.
                            if (StringUtil.isNotEmpty("" + finalMBaseResponse.getMessage())) {
                                Log.e(TAG, "run: "+finalMBaseResponse.getMessage()+" " );
                            }

                        }
                    });
                }
            }
        }
        // Runs for every body that parsed or was null, whatever its code.
        onMySuccess(response);

    }
    protected abstract void onMySuccess(Response<String> response);

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
        // Uses the same last-activity rule as onSuccess, so with no activity registered the error
        // is not shown.
        final ArrayList<AppCompatActivity> mActivityList = ActivityCollectorUtil.mActivityList;
        if (mActivityList.size() > 0) {
            final AppCompatActivity appCompatActivity = mActivityList.get(mActivityList.size() - 1);
            appCompatActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null body shows as the text null followed by a space.
                    ToastUtils.s(appCompatActivity, response.body() + " ");
                }
            });
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();

    }


}
