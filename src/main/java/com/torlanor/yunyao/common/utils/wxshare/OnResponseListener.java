package com.torlanor.yunyao.common.utils.wxshare;

/**
 * Outcome of a share.
 */
public interface OnResponseListener {
    void onSuccess();

    void onCancel();

    void onFail(String message);
}
