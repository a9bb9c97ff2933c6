/*
 * Checks the new and confirmed passwords for a reset and sends the code-check and password-reset
 * requests. Each check posts a new ResetPwdFormState to LiveData. Both requests carry the phone
 * and code and hand the caller's callback to HttpManager.
 */
package com.torlanor.yunyao.model.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;

import java.io.IOException;
import java.util.HashMap;

public class ResetPwdViewModel extends ViewModel {
    private static final String TAG = "ResetPwdViewModel";
    private MutableLiveData<ResetPwdFormState> resetPwdFormState = new MutableLiveData<>();

    public LiveData<ResetPwdFormState> getResetPwdFormState() {
        return resetPwdFormState;
    }

    public void resetPwdDataChange(String newPwd, String confirmPwd) {
        Log.d(TAG, "resetPwdDataChange");
        if (!isPasswordValid(newPwd)) {
            resetPwdFormState.setValue(new ResetPwdFormState(R.string.resetpassword_tips, null));
        } else if (!newPwd.equals(confirmPwd)) {
            resetPwdFormState.setValue(new ResetPwdFormState(null, R.string.resetPwd_tips_2));
        } else {
            Log.d(TAG, "resetPwdDataChange: ");
            resetPwdFormState.setValue(new ResetPwdFormState(true));
        }
    }

    /**
     * 密码至少8位，需包含字母、数字以外的字符，且不能只由字母和非字母数字字符组成
     */
    private boolean isPasswordValid(String password) {
        // Same rule as in RegisterViewModel: eight or more letters, digits or non-word characters,
        // with at least one digit and one non-word character.
        String regex = "^(?![A-Za-z0-9]+$)(?![A-Za-z\\W]+$)[a-zA-Z0-9\\W]{8,}$";
        return password.matches(regex);
    }


    public void checkResetCode(String telephone, String code,MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        params.put("code", code);
        // The changepwd type matches the one LoginViewModel.sendResetCode uses when sending the
        // code.
        params.put("type", "changepwd");
        try {
            HttpManager.asyncRequest(AppConfig.Api.checkcode, params,myStringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void resetPassword(String telephone, String code, String newpwd,MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        params.put("code", code);
        params.put("newpwd", newpwd);
        try {
            HttpManager.asyncRequest(AppConfig.Api.reset_password, params,myStringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
