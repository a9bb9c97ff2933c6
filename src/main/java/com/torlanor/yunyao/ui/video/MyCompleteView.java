/*
 * Completion overlay for the video player that, when constructed, finds the replay view in its own
 * hierarchy and installs its own click listener on it.
 */
package com.torlanor.yunyao.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torlanor.yunyao.R;

import xyz.doikki.videocontroller.component.CompleteView;

public class MyCompleteView extends CompleteView {

    public MyCompleteView(Context context) {
        super(context);
        init(context);
    }

    public MyCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // If the hierarchy has no iv_replay view, findViewById returns null and the next call
        // throws.
        View iv = this.findViewById(R.id.iv_replay);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
