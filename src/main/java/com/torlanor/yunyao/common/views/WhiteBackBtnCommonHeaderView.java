/*
 * A header bar with a back button, a middle title and a right-hand slot that shows either text or
 * an icon, configured from CommonHeaderView XML attributes. The two-argument constructor inflates
 * the layout, looks up the child views and applies the attributes. The setters then change titles
 * or attach click listeners on those views. Pressing back calls the left listener if one is set;
 * otherwise it calls NavigationUtil.pop with the host Activity.
 */
package com.torlanor.yunyao.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;

public class WhiteBackBtnCommonHeaderView extends LinearLayout {
    private TextView textView_middle, textView_right;
    private ImageView iv_right_icon;
    /**
     * Read at click time, so it can be set or replaced at any point after construction; while it
     * is null, back uses the default navigation.
     */
    private OnClickListener leftClickListener;
    private OnClickListener middleClickListener;
    private OnClickListener rightClickListener;
    private MaterialButton mBackBtn;

    public void setLeftClickListener(OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;


    }

    public WhiteBackBtnCommonHeaderView(Context context) {
        this(context, null);
    }

    public WhiteBackBtnCommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(getContext(), R.layout.common_header_white_back_btn, this);
        mBackBtn = view.findViewById(R.id.header_back_btn);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener == null) {
                    // Casts the context to Activity, so this default needs the view to be created
                    // with an Activity context.
                    NavigationUtil.pop((Activity) getContext());
                } else
                    leftClickListener.onClick(v);
            }
        });
        textView_middle = findViewById(R.id.tv_middle_title);
        textView_right = findViewById(R.id.tv_right_title);
        iv_right_icon = findViewById(R.id.iv_right_icon);

        // Each read below supplies its own default, so attributes left out of the XML fall back to
        // those values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView);

        if (typedArray != null) {
            String content_text = typedArray.getString(R.styleable.CommonHeaderView_header_right_text);
            int rightIconResId = typedArray.getResourceId(R.styleable.CommonHeaderView_header_right_icon, -1);
            String middle_text = typedArray.getString(R.styleable.CommonHeaderView_header_middle_text);
            int color = typedArray.getColor(R.styleable.CommonHeaderView_header_middle_text_color, getContext().getResources().getColor(R.color.leader_home_btn_unselected));
            Boolean showLeftIcon = typedArray.getBoolean(R.styleable.CommonHeaderView_header_show_left_icon, true);
            int middle_text_size = typedArray.getInt(R.styleable.CommonHeaderView_header_middle_text_size, 16);
            // Right text wins over the icon: with text set the icon is hidden, and with neither
            // set both stay invisible.
            if (content_text != null){
                textView_right.setVisibility(VISIBLE);
                textView_right.setText(content_text);
                iv_right_icon.setVisibility(INVISIBLE);
            }else {
                iv_right_icon.setVisibility(INVISIBLE);
                // -1 is the default passed above and marks that no icon was given.
                if (rightIconResId != -1) {
                    iv_right_icon.setVisibility(VISIBLE);
                    Drawable drawable = context.getDrawable(rightIconResId);
                    iv_right_icon.setImageDrawable(drawable);
                }
                textView_right.setVisibility(INVISIBLE);
            }

            if (middle_text != null) {
                textView_middle.setText(middle_text);
            }
            // A color of 0 is skipped, leaving the layout's own text color.
            if (color != 0) {
                textView_middle.setTextColor(color);
            }
            if (middle_text_size != 0) {
                // setTextSize with one argument treats the value as sp, so the default gives 16sp.
                textView_middle.setTextSize(middle_text_size);
            }
            if (showLeftIcon != null) {
                if (showLeftIcon) {
                    mBackBtn.setVisibility(VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the title does not
                    // shift.
                    mBackBtn.setVisibility(INVISIBLE);
                }
            } else {
                mBackBtn.setVisibility(VISIBLE);
            }
            typedArray.recycle();
        }

    }


    /**
     * Unlike the two-argument constructor, this one neither inflates the layout nor reads
     * attributes, so the child view fields stay unset.
     */
    public WhiteBackBtnCommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRightClickListener(OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        // The same listener goes on both the text and the icon, since either may be the one shown.
        textView_right.setOnClickListener(this.rightClickListener);
        iv_right_icon.setOnClickListener(this.rightClickListener);
    }

    public void setMiddleClickListener(OnClickListener middleClickListener) {
        this.middleClickListener = middleClickListener;
        textView_middle.setOnClickListener(this.middleClickListener);
    }

    public void setMiddleTitle(String str) {
        textView_middle.setText(str);
    }

    public void setRightTitle(String str) {
        textView_right.setText(str);
    }


    public int getResource(String imageName) {
        Context context = getContext();
        // Finds a drawable id by name in the app's own package; getIdentifier returns 0 when no
        // such drawable exists.
        int resId = getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return resId;
    }


}
