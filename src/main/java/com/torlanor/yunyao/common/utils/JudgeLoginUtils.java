/*
 * Checks for a stored login token and either reports success to a listener or asks the user to log
 * in. getInstance builds a new instance on each call and overwrites mSingleton, so each caller's
 * listener stays with the instance it got back. judgeAndGotoLogin calls onSuccess at once when a
 * token exists. Otherwise it shows a dialog, and both its confirm and cancel buttons end in
 * onFails.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;

import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.ui.YYDialog;

public class JudgeLoginUtils {
    private static volatile  JudgeLoginUtils mSingleton=null;
    private OnJudgeLoginListner onJudgeLoginListner;
    public JudgeLoginUtils(OnJudgeLoginListner onJudgeLoginListner) {
        this.onJudgeLoginListner = onJudgeLoginListner;
    }


    public interface OnJudgeLoginListner{
        void onSuccess();
        void onFails();
    }
    public static JudgeLoginUtils  getInstance(OnJudgeLoginListner onJudgeLoginListner){
        mSingleton =new JudgeLoginUtils(onJudgeLoginListner);
        return mSingleton;
    }

    private  JudgeLoginUtils(){
    }

    public boolean judgeLogin(){
        // Logged in means a non-empty value under the x-gistack-token preference key; the token
        // itself is not checked further.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        return !StringUtil.isEmpty(token);
    }

    public void judgeAndGotoLogin(Context mContext){
        if(judgeLogin()){

            if(onJudgeLoginListner!=null){
                onJudgeLoginListner.onSuccess();
            }

        } else {
            YYDialog dialog=new YYDialog(mContext, 1);
            dialog.setTitleText("确认").setContentText("该功能需要登录").setConfirmText("去登录")
                    .setConfirmClickListener(sweetAlertDialog -> {

                        // onFails fires right after the login screen is opened, not after the user
                        // finishes logging in.
                        NavigationUtil.push(mContext, LoginActivity.class);

                        sweetAlertDialog.dismiss();

                        if(onJudgeLoginListner!=null){
                            onJudgeLoginListner.onFails();
                        }
                    }).setCancelText("取消").showCancelButton(true)
                    .setCancelClickListener(dialog1 -> {
                        dialog1.cancel();
                        if(onJudgeLoginListner!=null){
                            onJudgeLoginListner.onFails();
                        }
                    })
                    .show();

        }
    }
}
