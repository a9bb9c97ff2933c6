/*
 * Holds one video-generation request in a MutableLiveData, returned as is so holders of this
 * ViewModel can both set and observe it.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torlanor.yunyao.model.GenerateVideoReq;

/**
 * 视频设置业务类
 **/
public class LuzhiSettingsViewModel extends ViewModel {

    private MutableLiveData<GenerateVideoReq> state = new MutableLiveData<>();

    public MutableLiveData<GenerateVideoReq> getState() {
        return state;
    }
}
