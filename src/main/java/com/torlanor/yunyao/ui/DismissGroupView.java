/*
 * A popup that confirms leaving or dissolving a team, with its views built in onCreateContentView.
 * The constructor sets message text right after super(context), so the base popup must have built
 * the content view by then. Cancel only dismisses; confirm calls the listener, if any, then
 * dismisses.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Confirmation for leaving a team ("add", "addm") or dissolving one ("create"); confirm runs the
 * listener and closes. Its views are built in code.
 */
public class DismissGroupView extends BasePopupWindow {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private TextView message;
    private OnConfirmListener listener;

    public DismissGroupView(Context context, String dataType) {
        super(context);
        // Only "create" gets the dissolve text; any other value, null included, gets the leave
        // text, and the equals call order avoids a null dereference.
        message.setText("create".equals(dataType) ? "确定解散该队伍吗？" : "确定退出该队伍吗？");
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        Context context = getContext();
        // 16 dp in pixels, used for the outer padding and the gap under the message.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is halved because the buttons carry their own 40 dp minimum height.
        root.setPadding(pad, pad, pad, pad / 2);
        message = new TextView(context);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setTextColor(Color.BLACK);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, pad);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消", Color.DKGRAY);
        TextView confirm = button(context, "确定", Color.RED);
        cancel.setOnClickListener(v -> dismiss());
        // The listener runs before dismiss, so it acts while the popup is still showing.
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        // Zero width with weight 1 splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    /**
     * Shared style for both buttons: 16 sp centred text with a 40 dp minimum height, tinted by the
     * given colour.
     */
    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(Math.round(40 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
