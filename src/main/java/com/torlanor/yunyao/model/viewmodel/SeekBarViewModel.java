/*
 * Shares one seek-bar value through LiveData that getSbValue creates lazily. Both setters do
 * nothing until that getter has run once.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SeekBarViewModel extends ViewModel {
    private MutableLiveData<Integer> mSbValue;
    public MutableLiveData<Integer> getSbValue(){
        if (mSbValue == null) {
            mSbValue = new MutableLiveData<>();
        }
        return mSbValue;
    }

    public Integer getSbValueValue() {
        return getSbValue().getValue();
    }

    public void setSbValue(Integer value) {
        if (mSbValue == null) {
            return;
        }
        mSbValue.setValue(value);
    }
    /**
     * Unlike setSbValue, this can be called off the main thread; the value is applied later on the
     * main thread.
     */
    public void postSbValue(Integer value) {
        if (mSbValue == null) {
            return;
        }
        mSbValue.postValue(value);
    }

}
