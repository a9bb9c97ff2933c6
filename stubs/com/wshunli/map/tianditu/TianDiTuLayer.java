// Plain stand-in for the TianDiTu tile-layer helper (com.wshunli.map.tianditu), written for this project.
package com.wshunli.map.tianditu;

import android.content.Context;

/** Holds the application context and the TianDiTu key that the app's tile layers use; fetches nothing. */
public class TianDiTuLayer {
    private static final TianDiTuLayer INSTANCE = new TianDiTuLayer();
    private Context context;
    private String key;

    private TianDiTuLayer() {
    }

    public static TianDiTuLayer getInstance() {
        return INSTANCE;
    }

    public TianDiTuLayer init(Context context, String key) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.key = key;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }
}
