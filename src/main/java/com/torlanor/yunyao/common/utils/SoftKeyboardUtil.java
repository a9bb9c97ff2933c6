/*
 * Hides and shows the soft keyboard through InputMethodManager. Hiding works from the window token
 * of the focused view, or of the decor view when nothing has focus. The list variant first checks
 * whether focus lies inside one of the allowed views and hides the keyboard only when it does not.
 */
package com.torlanor.yunyao.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Shows and hides the soft keyboard.
 */
public class SoftKeyboardUtil {

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // The decor view still gives a window token when no view has focus.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        hideKeyboard(view);
    }

    /** Hides the keyboard unless the focused view lies inside one of the given views. */
    public static void hideSoftKeyboard(Activity activity, List<View> allowTouchViews) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null && allowTouchViews != null) {
            Rect focusRect = new Rect();
            focus.getGlobalVisibleRect(focusRect);
            for (View allowed : allowTouchViews) {
                Rect rect = new Rect();
                // The focused view's visible rectangle must lie wholly within the allowed view's.
                // An allowed view that is not visible on screen returns false and never blocks
                // hiding.
                if (allowed != null && allowed.getGlobalVisibleRect(rect) && rect.contains(focusRect)) {
                    return;
                }
            }
        }
        hideSoftKeyboard(activity);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // showSoftInput acts on the view that has focus, so the view requests focus first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request that the input method may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
