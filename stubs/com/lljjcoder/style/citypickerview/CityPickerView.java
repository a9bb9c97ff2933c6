// Stand-in for the city picker (com.lljjcoder), written for this project:
// holds the picker's context, settings and listener. The app never shows this picker (it picks
// regions through its own views), so it only keeps that state.
package com.lljjcoder.style.citypickerview;

import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {
    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Nothing is ever shown, so there is nothing to hide. */
    public void hide() {
    }
}
