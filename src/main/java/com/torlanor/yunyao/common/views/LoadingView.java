/*
 * Inflates view_loading and, on startLoading, spins its iv_loading image with the rotate_loading
 * animation.
 */
package com.torlanor.yunyao.common.views;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;

public class LoadingView extends LinearLayout {



    private Animation rotateAnimation;

    ImageView loading;

    public LoadingView(Context context) {
        super(context);
      View rootView=  inflate(getContext(), R.layout.view_loading, this);
         loading=rootView.findViewById(R.id.iv_loading);
    }

    public void startLoading(){
        Application application = LWApplication.getInstance();
        Context context = application.getApplicationContext();
        // The animation is loaded from the application context on each call, so a repeated call
        // starts a freshly loaded animation and replaces the stored reference.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
        loading.startAnimation(rotateAnimation);
    }
}
