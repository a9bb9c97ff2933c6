/*
 * Implementers react to a show/hide flag, a clear request, Tle and city selections as strings, and
 * a loaded fastjson2 JSONObject.
 */
package com.torlanor.yunyao.pages.fragments.func;

import com.alibaba.fastjson2.JSONObject;

/**
 * @ClassName StatelliteOrbitCallback
 */
public interface StatelliteOrbitCallback {

    //显示或隐藏轨道
    void showOriHideTrack(boolean isChecked);

    //清除轨道
    void clearTrack();

    void onTleSelectChange(String s);

    void onTrackLoad(JSONObject object);

    void onTleSelectCity(String city);
}
