/*
 * Lets the user change their username. The input is prefilled with the stored name, and a tap on
 * the header's right button validates the trimmed input and posts it to the server. update sends
 * the token both as a query parameter and as a request header, and puts the whole user object,
 * with the new name set, into a multipart form field. When the JSON reply has code 200, the screen
 * shows a success message and closes; any other code shows the reply's detail text.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.ui.LimitEditText;

import java.util.Objects;

import org.json.JSONObject;

public class ModifyUserNameActivity extends BaseActivity {

    private static final String TAG = "ModifyUserNameActivity";
    private String initUsername;
    private String inputUsername=null;

    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    @BindView(R.id.editTextTextPersonName)
    LimitEditText editTextTextPersonName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_name);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);

        // Kept as the baseline for the unchanged-name check; it is an empty string if no name is
        // stored.
        initUsername=(String) PreferencesUtil.get("userName","");
        editTextTextPersonName.setText(initUsername);


        commonHeader.setRightClickListener(view ->{
            // The input is trimmed first, so "  bob " is checked and sent as "bob", and an
            // all-space entry counts as empty.
            inputUsername=Objects.requireNonNull(editTextTextPersonName.getText()).toString().trim();
            if (inputUsername.isEmpty()){
                Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (inputUsername.equals(initUsername)){
                Toast.makeText(this, "当前用户名和修改用户名一致，无须修改", Toast.LENGTH_SHORT).show();
                return;
            }

            updateUserName(inputUsername);
        });
    }


    public void updateUserName(String username) {

        update(username, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                Log.d(TAG, "onSuccess: "+response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A reply without a code field falls back to 400 and is treated as a failure.
                    int code = jsonObject.optInt("code", 400);
                    String msg = jsonObject.optString("detail", "");
                    if (code == 200) {
                        showInfo("修改成功");
                        finish();
                    }
                    else {
                        showErrorInfo(msg);
                    }
                } catch (Throwable e) {
                    // If the body is not valid JSON, the error is logged and shown to the user.
                    Log.e(TAG, "onSuccess: invalid response", e);
                    showErrorInfo("修改失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Network or server errors are only logged; the user sees no message.
                super.onError(response);
                Log.d(TAG, "onError: "+response.body());

            }
        });
    }

    private void update(String username,StringCallback stringCallback) {

        String token=(String) PreferencesUtil.get("x-gistack-token", "");
        String api = AppConfig.Api.update_username + "?token=" + token;


        User user=LWApplication.getInstance().getUser_2();
        // The new name is set on the application's user object before the request is sent, and it
        // stays there if the update fails.
        user.setUsername(username);

        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        // The header is added to OkGo's common headers, so it also goes with later requests made
        // through the same instance.
        OkGo.getInstance().addCommonHeaders(headers);

        Log.d(TAG, "update: "+user.toString());
        PostRequest<String> request = OkGo.<String>post(api)
                .params("user", user.toString());

        request.isMultipart(true);
        request.execute(stringCallback);

    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }
}
