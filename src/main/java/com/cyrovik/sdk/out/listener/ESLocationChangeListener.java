package com.cyrovik.sdk.out.listener;

import com.cyrovik.sdk.out.data.LocationState;

/**
 * 定位变化监听
 */
public interface ESLocationChangeListener {
    /**
     * 定位变化
     * @param locationState
     */
    void onChange(LocationState locationState);
}
