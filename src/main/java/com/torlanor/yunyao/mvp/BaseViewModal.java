/*
 * ViewModel base that stores a LifecycleOwner for subclasses. It also reads the saved token from
 * preferences under "x-gistack-token", returning an empty string when none is stored.
 */
package com.torlanor.yunyao.mvp;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.utils.PreferencesUtil;

public  class  BaseViewModal extends ViewModel {

        protected LifecycleOwner lifecycleOwner;

        public  void setLifecycleOwner(LifecycleOwner lifecycleOwner){
                this.lifecycleOwner = lifecycleOwner;
        }
        protected  String getToken(){
                 return  (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token","");
        }
}
