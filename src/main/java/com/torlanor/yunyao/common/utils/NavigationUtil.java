package com.torlanor.yunyao.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moves between screens: push opens a screen (with extras), pushWithResult opens it for a
 * result, popWithResult hands a result back and closes, pop closes, popToRoot makes the given
 * screen the root of a fresh stack.
 */
public class NavigationUtil {

    public static void push(Context context, Class<?> target) {
        push(context, target, null);
    }

    public static void push(Context context, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void pushWithResult(Context context, Class<?> target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the target above a cleared stack: an instance already in the task comes to the top
     * and everything above it closes; callers close the other tracked screens first.
     */
    public static void popToRoot(Context context, Class<?> root) {
        Intent intent = new Intent(context, root);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void pop(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    public static void popWithResult(Activity activity, int resultCode, Intent data) {
        activity.setResult(resultCode, data);
        activity.finish();
    }
}
