/*
 * Compound selectable item that inflates layout_select_view into itself and keeps references to
 * its row, image, text, disabled overlay and VIP badge. It then applies the SelectView XML
 * attributes. Selection lives in its own selected field; setSelected copies it to the text and
 * image views and tints the image green when selected. init ends by calling setSelected, so the
 * selection look is applied after every attribute.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torlanor.yunyao.R;

public class SelectView extends FrameLayout {

    LinearLayout lnSelect;
    FrameLayout flSelect;
    ImageView ivSelect;
    FrameLayout flSelectDisable;
    TextView tvSelect;
    ImageView ivSelectVip;
    /**
     * Read by isSelected instead of View's own state; setSelected here never calls super, so the
     * frame itself does not enter the selected state.
     */
    boolean selected;

    @Override
    public boolean isSelected() {
        return selected;
    }

    public SelectView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public SelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    /**
     * All three constructors run this; the lookups must follow inflate, and initAttr must follow
     * the lookups because it writes to these views.
     */
    public void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.layout_select_view, this);
        lnSelect = findViewById(R.id.ln_select);
        flSelect = findViewById(R.id.fl_select);
        flSelectDisable = findViewById(R.id.fl_select_disable);
        ivSelect = findViewById(R.id.iv_select);
        ivSelectVip = findViewById(R.id.iv_select_vip);
        tvSelect = findViewById(R.id.tv_select);
        initAttr(context, attrs);

        // Reapplies the current state, which also replaces any colour filter initAttr set from
        // select_image_color with green when selected or a transparent filter otherwise.
        setSelected(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Views created from code keep the layout defaults.
        if (attrs == null) {
            return;
        }
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SelectView);
        String strSelectText = t.getString(R.styleable.SelectView_select_text);
        int lnSelectBack = t.getResourceId(R.styleable.SelectView_select_background, 0);
        Drawable lnSelectDrawable = t.getDrawable(R.styleable.SelectView_select_background);
        int ivSelectBack = t.getResourceId(R.styleable.SelectView_select_image, 0);
        Drawable ivSelectDrawable = t.getDrawable(R.styleable.SelectView_select_image);
        int flSelectBack = t.getResourceId(R.styleable.SelectView_select_fl_background, 0);
        int ivSelectColor = t.getColor(R.styleable.SelectView_select_image_color, 0);
        boolean hasSelectColor = t.hasValue(3);
        boolean disAble = t.getBoolean(R.styleable.SelectView_select_disable, false);
        boolean isSelect = t.getBoolean(R.styleable.SelectView_select_is_select, false);
        boolean showVip = t.getBoolean(R.styleable.SelectView_select_show_vip, false);

        // getDimension returns pixels; 19 and 2 serve as "not set" markers in the checks below.
        float imageSize = t.getDimension(R.styleable.SelectView_select_image_size, 19);  // 图片大小
        float selectMargin = t.getDimension(R.styleable.SelectView_select_margin, 2);// 图片和文字间距
        t.recycle();


        if (!TextUtils.isEmpty(strSelectText)) {
            tvSelect.setText(strSelectText);
            tvSelect.setVisibility(VISIBLE);
        }
        if (ivSelectDrawable != null) {
            ivSelect.setImageDrawable(ivSelectDrawable);
        }
        // Resource id 0 means the attribute is absent, so the frame keeps its layout background.
        if (flSelectBack > 0) {
            Drawable drawable = ContextCompat.getDrawable(context, flSelectBack);
            flSelect.setBackground(drawable);
        }
        if (disAble) {
            flSelectDisable.setVisibility(VISIBLE);
        }
        if (isSelect) {
            setSelected(true);
        }
        if (hasSelectColor) {
            ivSelect.setColorFilter(ivSelectColor);
        }
        if (showVip) {
            ivSelectVip.setVisibility(VISIBLE);
        }
        // Only a size other than 19 px changes the image; for example, 24dp at density 2 gives
        // 48.0, so width and height both become 48 px, while exactly 19 px counts as unset.
        if (imageSize != 19) {
            ViewGroup.LayoutParams layoutParams = ivSelect.getLayoutParams();
            layoutParams.width = layoutParams.height = (int) imageSize;
            ivSelect.setLayoutParams(layoutParams);
        }
        if (selectMargin != 2) {
            // The cast requires tvSelect's parent in the layout to be a LinearLayout; only the top
            // margin changes.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvSelect.getLayoutParams();
            layoutParams.topMargin = (int) selectMargin;
            tvSelect.setLayoutParams(layoutParams);
        }
        if (lnSelectDrawable != null) {
            lnSelect.setBackground(lnSelectDrawable);
        }
    }

    public void setDisAble(boolean disAble) {
        flSelectDisable.setVisibility(disAble ? VISIBLE : GONE);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text
     * it cannot parse.
     */
    public void setImgColor(String color) {
        ivSelect.setColorFilter(Color.parseColor(color));
    }
    /**
     * The argument is a colour resource id resolved through the context, not a colour value.
     */
    public void setImgColor(int color) {
        ivSelect.setColorFilter(ContextCompat.getColor(getContext(), color));
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Passing the state to both children lets their state-dependent drawables and colours
        // follow it.
        tvSelect.setSelected(selected);
        ivSelect.setSelected(selected);
        if (selected) {
            ivSelect.setColorFilter(Color.parseColor("#2abc73"));
        } else {
            // Colour 0 is fully transparent, which leaves the image's own colours showing.
            ivSelect.setColorFilter(0);
        }
        invalidate();
    }
}
