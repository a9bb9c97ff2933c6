/*
 * Builds a white vertical column of three full-width buttons in code. The friends and moments
 * buttons both call share, so the chosen target does not change what is sent. share builds one
 * ACTION_SEND intent, opens the system chooser, reports to the optional listener and dismisses the
 * sheet. Every listener call is null-guarded, so the sheet works without one.
 */
package com.torlanor.yunyao.common.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet for sharing a picture (type 1, the bitmap), a video (type 2, the url) or a link
 * (type 3, the url with a title and description) to
 * WeChat friends or moments. WeChat's SDK is an outside service, so the chosen share goes to
 * Android's share sheet (ACTION_SEND). Its buttons are built in code.
 */
public class WxSharePop extends BasePopupWindow {

    /**
     * onSuccess means the chooser was started, not that anything was sent. onCancel comes only
     * from the cancel button, and onFail carries a message that may be null.
     */
    public interface WxShareListener {
        void onSuccess();

        void onCancel();

        void onFail(String message);
    }

    /**
     * Only 1 selects the image branch, and only when bitmap is non-null; every other type is sent
     * as text.
     */
    private final int type;
    private final Bitmap bitmap;
    private final String url;
    /**
     * Set only by the six-argument constructor; with the four-argument one both stay null and are
     * skipped in the shared text.
     */
    private String title;
    private String description;
    private WxShareListener wxShareListener;

    public WxSharePop(Context context, int type, Bitmap bitmap, String url) {
        super(context);
        this.type = type;
        this.bitmap = bitmap;
        this.url = url;
    }

    /** A link share (type 3) with its title and description. */
    public WxSharePop(Context context, int type, Bitmap bitmap, String url, String title, String description) {
        this(context, type, bitmap, url);
        this.title = title;
        this.description = description;
    }

    public void setWxShareListener(WxShareListener wxShareListener) {
        this.wxShareListener = wxShareListener;
    }

    @Override
    public View onCreateContentView() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(button(context, "微信好友", v -> share()));
        root.addView(button(context, "朋友圈", v -> share()));
        // Reports the cancel before dismissing; no other path in this class calls onCancel.
        root.addView(button(context, "取消", v -> {
            if (wxShareListener != null) {
                wxShareListener.onCancel();
            }
            dismiss();
        }));
        return root;
    }

    private static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        try {
            if (type == 1 && bitmap != null) {
                // insertImage writes a copy into the device's image store and returns its URI
                // string, or null on failure. This class never deletes that copy.
                String saved = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "share", null);
                if (saved == null) {
                    fail("图片保存失败");
                    // Returning here skips the dismiss at the end, so after a failed save the
                    // sheet stays open.
                    return;
                }
                send.setType("image/*");
                send.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
            } else {
                send.setType("text/plain");
                StringBuilder text = new StringBuilder();
                // Non-empty parts are joined with newlines, and the length check keeps the text
                // from starting with one. For example, title "A", description "" and url "u" give
                // "A\nu".
                for (String part : new String[]{title, description, url}) {
                    if (part != null && !part.isEmpty()) {
                        text.append(text.length() > 0 ? "\n" : "").append(part);
                    }
                }
                // The subject is null when no title was given.
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                send.putExtra(Intent.EXTRA_TEXT, text.toString());
            }
            getContext().startActivity(Intent.createChooser(send, null));
            // Runs only if startActivity did not throw.
            if (wxShareListener != null) {
                wxShareListener.onSuccess();
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // Reports the exception message, then falls through to dismiss.
            fail(e.getMessage());
        }
        dismiss();
    }

    private void fail(String message) {
        if (wxShareListener != null) {
            wxShareListener.onFail(message);
        }
    }
}
