/*
 * A popup with a title, a horizontal progress bar out of 100 and a percent label, all built in
 * onCreateContentView. setProgress updates the bar and label together and needs that content to
 * exist.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Progress of an offline-map download in percent. Its views are built in code.
 */
public class OfflineDownView extends BasePopupWindow {

    private ProgressBar progressBar;
    private TextView percent;

    public OfflineDownView(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        Context context = getContext();
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        // Minimum width of 16 × 16 dp, i.e. 256 dp.
        root.setMinimumWidth(pad * 16);
        TextView title = new TextView(context);
        title.setText("离线地图下载中");
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        // The horizontal style attribute gives a determinate bar; the default style is a spinner
        // that shows no progress value.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar);
        percent = new TextView(context);
        percent.setGravity(Gravity.CENTER);
        percent.setText("0%");
        root.addView(percent);
        return root;
    }

    public void setProgress(int progress) {
        // The value is taken as a percent, matching the bar's max of 100 and the label text.
        progressBar.setProgress(progress);
        percent.setText(progress + "%");
    }
}
