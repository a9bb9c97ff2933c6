// Stand-in for Toasty (es.dmoral.toasty), written for this project: text toasts tinted by kind
// (info blue, error red, success green), with a symbol before the text when an icon is asked for.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private static final int INFO_COLOR = 0xff3f51b5;
    private static final int ERROR_COLOR = 0xffd50000;
    private static final int SUCCESS_COLOR = 0xff388e3c;

    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? "\u2139 " : "", INFO_COLOR, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? "\u2716 " : "", ERROR_COLOR, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? "\u2714 " : "", SUCCESS_COLOR, duration);
    }

    private static Toast custom(Context context, CharSequence message, String icon, int color, int duration) {
        // Toasty inflates its own tinted layout with a drawable icon, but this stub puts a text
        // symbol before a plain system text toast. For apps targeting Android 11 or later, getView
        // gives null, so the toast stays untinted.
        Toast toast = Toast.makeText(context, icon + message, duration);
        View view = toast.getView();
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                view.setBackgroundColor(color);
            }
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(Color.WHITE);
            }
        }
        return toast;
    }
}
