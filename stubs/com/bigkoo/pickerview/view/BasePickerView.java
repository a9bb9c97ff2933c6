// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this project:
// the part both pickers share. The caller's layout is inflated at the bottom of a full-size overlay
// laid over the decor view (the activity's content unless one is given). The wheels (NumberPickers)
// go into the layout's view with id "optionspicker" / "timepicker" when it has one, else under it.
// A tap on the overlay outside the layout dismisses the picker.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    // transient: the app keeps pickers in beans that Gson maps (FormItem), which reads no views
    protected final transient Context context;
    protected final transient LinearLayout wheels;
    protected final transient View content;
    private final transient FrameLayout overlay;
    private final transient ViewGroup decorView;

    protected BasePickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener,
                             int outSideColor, String wheelsIdName) {
        this.context = context;
        this.decorView = decorView != null ? decorView : activityContent(context);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(outSideColor);
        overlay.setClickable(true);
        overlay.setOnClickListener(v -> dismiss());
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        View layout = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, overlay, false) : null;
        int id = context.getResources().getIdentifier(wheelsIdName, "id", context.getPackageName());
        View holder = layout != null && id != 0 ? layout.findViewById(id) : null;
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (holder instanceof ViewGroup) {
            ((ViewGroup) holder).addView(wheels, match);
            content = layout;
        } else {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(0xffffffff);
            if (layout != null) {
                column.addView(layout);
            }
            column.addView(wheels, match);
            content = column;
        }
        content.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        overlay.addView(content, lp);
        if (customListener != null && layout != null) {
            customListener.customLayout(layout);
        }
    }

    protected NumberPicker addWheel(boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTag(cyclic);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Gives a wheel new texts, keeping the selection when it still fits; hides it when empty. */
    protected static void setWheelTexts(NumberPicker wheel, String[] texts) {
        int keep = wheel.getValue();
        wheel.setVisibility(texts.length == 0 ? View.GONE : View.VISIBLE);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        wheel.setDisplayedValues(texts.length == 0 ? null : texts);
        wheel.setValue(Math.min(keep, Math.max(0, texts.length - 1)));
        wheel.setWrapSelectorWheel(Boolean.TRUE.equals(wheel.getTag()));
    }

    public void show() {
        if (decorView != null && overlay.getParent() == null) {
            decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public abstract void returnData();

    private static ViewGroup activityContent(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? ((Activity) c).findViewById(android.R.id.content) : null;
    }
}
