package com.torlanor.yunyao.common.utils.wxshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Sharing to WeChat. WeChat's own SDK is an outside service, so the share is handed to
 * Android's share sheet (ACTION_SEND), where WeChat is offered when installed.
 */
public class WXShare {

    private final Context context;
    private OnResponseListener listener;

    public WXShare(Context context) {
        this.context = context;
    }

    public WXShare setListener(OnResponseListener listener) {
        this.listener = listener;
        return this;
    }

    /** scene: 0 a chat, 1 the moments timeline; the share sheet lets the user pick. */
    public void share(String text, int scene) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onFail(e.getMessage());
            }
        }
    }
}
