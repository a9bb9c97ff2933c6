package com.torlanor.yunyao.model.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class Map2dViewModel extends ViewModel {
    private MutableLiveData<Map2dState> state = new MutableLiveData<>();
    public MutableLiveData<Map2dState> getState() {
        return state;
    }

    /**
     * Each call replaces the whole state, so the earlier bitmap and sendExtend are dropped and
     * sendExtend becomes null.
     */
    public void toggleSearchFragment(boolean show) {
        state.setValue(new Map2dState(show, null));
    }

    public void changeSenExtend(String sendExtend) {
        state.setValue(new Map2dState(sendExtend));
    }
}
