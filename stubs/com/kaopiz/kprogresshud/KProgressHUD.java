// Stand-in for KProgressHUD (com.kaopiz.kprogresshud), written for this project: a small dialog with
// a dark rounded panel holding a spinner (or a determinate progress bar) and an optional label,
// built in code.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    public enum Style {
        SPIN_INDETERMINATE, ANNULAR_DETERMINATE
    }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout panel;
    private final TextView label;
    private ProgressBar progressBar;
    private int maxProgress = 100;

    private KProgressHUD(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xb0000000);
        bg.setCornerRadius(10 * density);
        panel.setBackground(bg);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setVisibility(View.GONE);
        label.setPadding(0, pad / 2, 0, 0);
        setStyle(Style.SPIN_INDETERMINATE);
        panel.addView(label);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0);
        }
        dialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        if (progressBar != null) {
            panel.removeView(progressBar);
        }
        if (style == Style.SPIN_INDETERMINATE) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
        } else {
            // In this stub, ANNULAR_DETERMINATE shows a horizontal progress bar. KProgressHUD
            // itself draws a ring that fills as progress grows.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(false);
            progressBar.setMax(maxProgress);
            progressBar.setMinimumWidth((int) (120 * context.getResources().getDisplayMetrics().density));
        }
        panel.addView(progressBar, 0);
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        progressBar.setMax(maxProgress);
        return this;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
