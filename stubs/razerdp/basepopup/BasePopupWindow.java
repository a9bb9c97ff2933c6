// Stand-in for BasePopup (razerdp.basepopup), written for this project: a popup over
// android.widget.PopupWindow. It covers the activity's window with a dimmed mask and lays the
// subclass's content view (from onCreateContentView, built in the constructor) on it at the popup
// gravity, or beside an anchor view. A tap on the mask dismisses it unless setOutSideDismiss(false);
// back and outside taps go through dismiss(), so subclasses that override it see every dismissal.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private static final int MASK_COLOR = 0x8f000000;

    private final Context context;
    private final FrameLayout root;
    private final Window window;
    private final View contentView;
    private int popupGravity = Gravity.CENTER;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable;
    private boolean adjustInputMethod;
    private int adjustInputMode;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        root = new FrameLayout(context);
        root.setBackground(new ColorDrawable(MASK_COLOR));
        root.setOnClickListener(v -> {
            if (outSideDismiss) {
                dismiss();
            }
        });
        contentView = onCreateContentView();
        if (contentView != null) {
            // taps on the content itself must not reach the mask
            contentView.setClickable(true);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            root.addView(contentView, lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp
                    : lp != null ? new FrameLayout.LayoutParams(lp)
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        window = new Window();
        window.setOnDismissListener(() -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        onViewCreated(contentView);
    }

    public abstract View onCreateContentView();

    public void onViewCreated(View contentView) {
    }

    /** Inflates a layout for the content view, keeping its layout parameters. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    /** The activity the popup shows over. */
    public Activity getContext() {
        return activity(context);
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    /** Whether touches outside the content reach the window below; false keeps the mask modal. */
    public BasePopupWindow setOutSideTouchable(boolean outSideTouchable) {
        this.outSideTouchable = outSideTouchable;
        return this;
    }

    public BasePopupWindow setAdjustInputMethod(boolean adjustInputMethod) {
        this.adjustInputMethod = adjustInputMethod;
        return this;
    }

    public BasePopupWindow setAdjustInputMode(int adjustInputMode) {
        this.adjustInputMode = adjustInputMode;
        return this;
    }

    public BasePopupWindow setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
        return this;
    }

    /** The mask behind the content: a drawable resource, or 0 for none. */
    public BasePopupWindow setBackground(int drawableRes) {
        root.setBackground(drawableRes == 0 ? null : context.getDrawable(drawableRes));
        return this;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /** Shows the content at the popup gravity within the window. */
    public void showPopupWindow() {
        root.setPadding(0, 0, 0, 0);
        show(popupGravity);
    }

    /**
     * Shows the content beside the anchor: below it for Gravity.BOTTOM (the default), above it for
     * Gravity.TOP, horizontally as the gravity's horizontal part says (centered if none).
     */
    public void showPopupWindow(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int vertical = popupGravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = popupGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == 0) {
            horizontal = Gravity.CENTER_HORIZONTAL;
        }
        if (vertical == Gravity.TOP) {
            root.setPadding(0, 0, 0, anchor.getRootView().getHeight() - loc[1]);
            show(Gravity.BOTTOM | horizontal);
        } else {
            root.setPadding(0, loc[1] + anchor.getHeight(), 0, 0);
            show(Gravity.TOP | horizontal);
        }
    }

    private void show(int contentGravity) {
        View parent = decorView();
        if (parent == null) {
            return;
        }
        if (contentView != null) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = contentGravity;
            contentView.requestLayout();
        }
        window.setSoftInputMode(adjustInputMethod || adjustInputMode != 0
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setOutsideTouchable(outSideTouchable);
        if (!window.isShowing()) {
            window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void update() {
        window.update();
    }

    public void dismiss() {
        window.dismissNow();
    }

    /** There are no dismiss animations here, so both ways end in dismiss(). */
    public void dismiss(boolean animateDismiss) {
        dismiss();
    }

    private View decorView() {
        Activity activity = activity(context);
        return activity != null ? activity.getWindow().getDecorView() : null;
    }

    private static Activity activity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The platform popup; its own dismissals (back key) are routed through BasePopupWindow.dismiss(). */
    private final class Window extends PopupWindow {
        Window() {
            super(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        @Override
        public void dismiss() {
            BasePopupWindow.this.dismiss();
        }

        void dismissNow() {
            super.dismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
