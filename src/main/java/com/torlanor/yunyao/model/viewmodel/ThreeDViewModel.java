/*
 * ViewModel that keeps one String in a MutableLiveData, which setThreeDItem updates and
 * getThreeDItemData exposes.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.torlanor.yunyao.mvp.BaseViewModal;

public class ThreeDViewModel extends BaseViewModal {

    private MutableLiveData<String> threeDItemData =new MutableLiveData<>();


    public MutableLiveData<String> getThreeDItemData() {
        return threeDItemData;
    }
    public void setThreeDItem(String value){
        // LiveData's setValue must be called on the main thread.
        threeDItemData.setValue(value);
    }
}
