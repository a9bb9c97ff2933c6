/*
 * Builds a title bar entirely in code, with a back text on the start side, a single-line title
 * centred, and a right text or icon on the end side. The constructor adds the four children, then
 * applies any XML attributes. The right text is preferred over the right icon, and both start
 * invisible. The back click pops the page unless setLeftClickListener has supplied a replacement.
 * onMeasure forces a 48dp height unless the parent fixes it exactly, and setRightClickListener and
 * setEnabledRightClick act on the right text and icon together.
 */
package com.torlanor.yunyao.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;

/**
 * Title bar of the pages: back button on the left (closes the page unless a left listener is
 * set), title in the middle, and a right text or icon. Its children are built in code; the
 * layout attributes are those of WhiteBackBtnCommonHeaderView (R.styleable.CommonHeaderView).
 */
public class CommonHeaderView extends RelativeLayout {

    private final TextView textView_middle;
    private final TextView textView_right;
    private final ImageView iv_right_icon;
    private final TextView backButton;
    /**
     * While this is null, the back button pops the current page.
     */
    private OnClickListener leftClickListener;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12dp horizontal padding of the side buttons becomes 36px at density 3.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);

        backButton = new TextView(context);
        backButton.setText("‹ 返回");
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backButton.setTextColor(Color.DKGRAY);
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        backButton.setPadding(pad, 0, pad, 0);
        backButton.setOnClickListener(v -> {
            if (leftClickListener == null) {
                // The context must be an Activity here, otherwise the cast throws.
                NavigationUtil.pop((Activity) getContext());
            } else {
                leftClickListener.onClick(v);
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_START);
        addView(backButton, backParams);

        textView_middle = new TextView(context);
        textView_middle.setTextColor(Color.BLACK);
        textView_middle.setSingleLine(true);
        LayoutParams middleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        middleParams.addRule(CENTER_IN_PARENT);
        addView(textView_middle, middleParams);

        textView_right = new TextView(context);
        textView_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView_right.setTextColor(Color.rgb(0x19, 0x76, 0xD2));
        textView_right.setGravity(Gravity.CENTER_VERTICAL);
        textView_right.setPadding(pad, 0, pad, 0);
        // Both right views stay invisible unless an attribute makes one of them visible.
        textView_right.setVisibility(INVISIBLE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(textView_right, rightParams);

        iv_right_icon = new ImageView(context);
        iv_right_icon.setPadding(pad, 0, pad, 0);
        iv_right_icon.setVisibility(INVISIBLE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The icon and the right text share ALIGN_PARENT_END and overlap, so the attribute code
        // shows at most one of them.
        iconParams.addRule(ALIGN_PARENT_END);
        addView(iv_right_icon, iconParams);

        // With no attributes, as from the one-argument constructor, the title is 16sp black.
        int middleTextSize = 16;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);
            String rightText = typedArray.getString(R.styleable.CommonHeaderView_header_right_text);
            // -1 stands for no icon given.
            int rightIconResId = typedArray.getResourceId(R.styleable.CommonHeaderView_header_right_icon, -1);
            String middleText = typedArray.getString(R.styleable.CommonHeaderView_header_middle_text);
            // A colour of 0 keeps the default black, so a fully transparent colour cannot be
            // chosen here.
            int color = typedArray.getColor(R.styleable.CommonHeaderView_header_middle_text_color, 0);
            // The back button shows by default. INVISIBLE hides it but keeps its space in the
            // layout.
            boolean showLeftIcon = typedArray.getBoolean(R.styleable.CommonHeaderView_header_show_left_icon, true);
            // The size is read as a plain integer and applied as sp.
            middleTextSize = typedArray.getInt(R.styleable.CommonHeaderView_header_middle_text_size, 16);
            typedArray.recycle();
            // When both a right text and an icon are given, only the text shows.
            if (rightText != null) {
                textView_right.setText(rightText);
                textView_right.setVisibility(VISIBLE);
            } else if (rightIconResId != -1) {
                iv_right_icon.setImageResource(rightIconResId);
                iv_right_icon.setVisibility(VISIBLE);
            }
            if (middleText != null) {
                textView_middle.setText(middleText);
            }
            if (color != 0) {
                textView_middle.setTextColor(color);
            }
            backButton.setVisibility(showLeftIcon ? VISIBLE : INVISIBLE);
        }
        textView_middle.setTextSize(TypedValue.COMPLEX_UNIT_SP, middleTextSize);
    }

    /** A bar 48dp high where the layout leaves its height open (its back and right buttons fill the height). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under wrap_content the mode is AT_MOST, so the height becomes exactly 48dp, which is
        // 96px at density 2. A height the parent fixes exactly is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(48 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLeftClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(OnClickListener rightClickListener) {
        // The same listener is set on both right views, whichever of them is visible.
        textView_right.setOnClickListener(rightClickListener);
        iv_right_icon.setOnClickListener(rightClickListener);
    }

    public void setMiddleTitle(String title) {
        textView_middle.setText(title);
    }

    /** Enables or disables the right button (greyed out while disabled). */
    public void setEnabledRightClick(boolean enabled) {
        textView_right.setEnabled(enabled);
        iv_right_icon.setEnabled(enabled);
        // Disabled views are drawn at 40% opacity.
        textView_right.setAlpha(enabled ? 1f : 0.4f);
        iv_right_icon.setAlpha(enabled ? 1f : 0.4f);
    }
}
