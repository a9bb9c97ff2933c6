/*
 * Builds a centred popup on BasePopupWindow whose views are made in code by onCreateContentView.
 * They are kept in fields that the constructor and the chained setters then change. The
 * constructor adjusts visibility and the description style by the style constant. Each of the
 * three buttons goes through click: a missing listener closes the popup, and a present one
 * receives the dialog and decides itself whether to close it. show sets centre gravity, then opens
 * the popup.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

/**
 * The app's message dialog: title, text, and cancel / confirm buttons (a button without a
 * listener just closes the dialog). Styles as in YYEditDialog: WARNING_TYPE has no cancel
 * button, CUSTOM_TYPE adds a close button. Its views are built in code.
 */
public class YYDialog extends BasePopupWindow {

    /**
     * Only LOGIN_TYPE, WARNING_TYPE and CUSTOM_TYPE change anything in the constructor;
     * NORMAL_TYPE and any other value keep the built defaults.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int LOGIN_TYPE = 1;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_TYPE = 6;

    /**
     * May throw JSONException; click catches and prints it, and the dialog is left as it is.
     */
    public interface OnYYDialogClickListener {
        void onClick(YYDialog yyDialog) throws JSONException;
    }

    /** The same click listener under its other name. */
    public interface OnSweetClickListener extends OnYYDialogClickListener {
    }

    private TextView title;
    private TextView description;
    private TextView cancel;
    private TextView confirm;
    private TextView close;
    private OnYYDialogClickListener mCancelClickListener;
    private OnYYDialogClickListener mConfirmClickListener;
    private OnYYDialogClickListener mCloseClickListener;

    public YYDialog(Context context, int style) {
        super(context);
        setOutSideTouchable(false);
        if (style == WARNING_TYPE) {
            cancel.setVisibility(View.GONE);
        } else if (style == CUSTOM_TYPE) {
            close.setVisibility(View.VISIBLE);
        }
        // For these two styles the description becomes grey at 14 sp, replacing the dark grey 15
        // sp set when it was built.
        if (style == LOGIN_TYPE || style == WARNING_TYPE) {
            description.setTextColor(Color.rgb(0x8e, 0x8e, 0x8e));
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public View onCreateContentView() {
        Context context = getContext();
        // 16 dp converted to pixels and rounded: on a density 2 screen pad is 32, and the bottom
        // padding is 16.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);

        close = text(context, "×", 20, Color.DKGRAY);
        close.setGravity(Gravity.END);
        // Stays hidden unless the style is CUSTOM_TYPE.
        close.setVisibility(View.GONE);
        close.setOnClickListener(v -> click(mCloseClickListener));
        root.addView(close);

        title = text(context, "", 17, Color.BLACK);
        root.addView(title);
        description = text(context, "", 15, Color.DKGRAY);
        description.setPadding(0, pad / 2, 0, pad);
        root.addView(description);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancel = text(context, "取消", 16, Color.DKGRAY);
        confirm = text(context, "确定", 16, Color.rgb(0x19, 0x76, 0xD2));
        // Width 0 with weight 1 splits the row evenly; when cancel is GONE it takes no share and
        // confirm spans the whole row. confirm gets its own copy of these params.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, half);
        buttons.addView(confirm, new LinearLayout.LayoutParams(half));
        cancel.setOnClickListener(v -> click(mCancelClickListener));
        confirm.setOnClickListener(v -> click(mConfirmClickListener));
        root.addView(buttons);
        return root;
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // Every view made here, the title and the close mark included, is at least 40 dp tall.
        view.setMinHeight(Math.round(40 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    /**
     * With no listener the popup closes; with one, only the listener decides, so a listener that
     * should close the dialog must call dismiss or cancel itself.
     */
    private void click(OnYYDialogClickListener listener) {
        if (listener == null) {
            dismiss();
            return;
        }
        try {
            listener.onClick(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public YYDialog setTitleText(String titleText) {
        title.setText(titleText);
        // A null or blank title hides the title row, so the description moves up.
        title.setVisibility(titleText == null || titleText.trim().isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public YYDialog setContentText(String contentText) {
        description.setText(contentText);
        return this;
    }

    public YYDialog setCancelText(String cancelText) {
        cancel.setText(cancelText);
        return this;
    }

    public YYDialog setConfirmText(String confirmText) {
        confirm.setText(confirmText);
        return this;
    }

    public YYDialog setConfirmTextColor(int color) {
        confirm.setTextColor(color);
        return this;
    }

    public YYDialog showCancelButton(boolean isShow) {
        cancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public YYDialog setCancelClickListener(OnYYDialogClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public YYDialog setConfirmClickListener(OnYYDialogClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public YYDialog setCloseClickListener(OnYYDialogClickListener listener) {
        this.mCloseClickListener = listener;
        return this;
    }

    public YYDialog setCanOutsideDismiss(boolean canOutsideDismiss) {
        setOutSideDismiss(canOutsideDismiss);
        return this;
    }

    public void cancel() {
        dismiss(true);
    }

    public void show() {
        // Gravity is set on every show, so the popup always opens centred.
        setPopupGravity(Gravity.CENTER);
        showPopupWindow();
    }
}
