/*
 * Contract between an MVP view and its presenter. It covers loading indicators, toasts and alert
 * dialogs, each chosen by overload, plus getContext. BaseFragment implements it but gives
 * behaviour to only some of the overloads.
 */
package com.torlanor.yunyao.mvp;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public interface IBaseView<T> {

    void showLoading();

    void showLoading(int messageRes);

    void showLoading(String message);

    void showLoading(String message, LoadingType type);

    void showLoadingProgress(String message);

    void showToast(String message);

    void showToast(String message, ToastType type);

    void hideLoading();

    void hideLoadingImmediately();

    void showAlertDialog(int titleRes, int contentRes);

    void showAlertDialog(int titleRes, String strContent);

    void showAlertDialog(int titleRes, int strContent,
                         final MaterialDialog.SingleButtonCallback l1, final MaterialDialog.SingleButtonCallback l2);

    void showAlertDialog(int titleRes, String strContent,
                         final MaterialDialog.SingleButtonCallback l1, final MaterialDialog.SingleButtonCallback l2);

    /**
     * l1 answers the positive button and l2 the negative one, which is how BaseFragment wires the
     * int-resource version.
     */
    void showAlertDialog(int titleRes, int contentRes,
                         int positiveTitleRes, int negativeTitleRes,
                         final MaterialDialog.SingleButtonCallback l1, final MaterialDialog.SingleButtonCallback l2);

    void showAlertDialog(int titleRes, String strContent,
                         int positiveTitleRes, int negativeTitleRes,
                         final MaterialDialog.SingleButtonCallback l1, final MaterialDialog.SingleButtonCallback l2);

    /**
     * 进度框的两种样式：
     * NORMAL：普通的转圈滚动效果
     * PROGRESS：条状的进度条滚动效果
     */
    enum LoadingType {
        NORMAL, PROGRESS
    }

    /**
     * 显示文字的三种样式
     * NORMAL：普通的白色样式
     * FAIL：错误的红色样式
     * SUCCESS：正确的绿色样式
     */
    enum ToastType {
        NORMAL, FAIL, SUCCESS
    }

    /**
     * Lets a presenter reach Android resources. In BaseFragment, Fragment's own getContext
     * satisfies this and returns null while the fragment is not attached.
     */
    Context getContext();
}
