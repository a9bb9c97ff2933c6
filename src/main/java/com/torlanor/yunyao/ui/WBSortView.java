/*
 * Provides a sort header view: a title with up and down arrows that cycles through three states on
 * each click. The state is held in type: 0 is neutral, 1 is down and 2 is up. Each click advances
 * type, then setAttrStyle recolors the title and arrows and reports the new value to the listener.
 * resetToNormal returns to 0 and redraws without calling the listener. The title text can come
 * from the sort_title XML attribute.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torlanor.yunyao.R;

public class WBSortView extends ConstraintLayout {

    private TextView titleView;

    private ImageView imageUp;
    private ImageView imageDown;

    private Context mContext;
    /**
     * Always 0, 1 or 2, starting at 0 in init.
     */
    private int type;
    /**
     * Optional; while it is null, state changes are drawn but not reported.
     */
    OnItemSelectListener onItemSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public WBSortView(Context context) {
        this(context,null);
    }

    public WBSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other two constructors delegate here, so init runs exactly once per view.
     */
    public WBSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's children are added to this view, and the returned
        // root is this view itself.
        View rootView = layoutInflater.inflate(R.layout.wb_sort_view,this, true);
        titleView = rootView.findViewById(R.id.tv_text);
        imageUp = rootView.findViewById(R.id.iv_arrow_up);
        imageDown = rootView.findViewById(R.id.iv_arrow_down);
        type = 0;


        // The styled attribute is read before recycle, and only the resulting String is used
        // afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.WBSortView);
        String title_mes = typedArray.getString(R.styleable.WBSortView_sort_title);
        typedArray.recycle();
        // If sort_title is absent, the title keeps the text from the layout.
        if (title_mes!=null){
            titleView.setText(title_mes);
        }

        //toggle title view text color and icon.
        rootView.setOnClickListener(v -> {
            // The cycle is 0→1→2→0. For example, the first click sets type 1: blue title and blue
            // down arrow. The third click returns to 0 with the unselected color and both arrows
            // black.
            switch (type){
                case 0: {
                    type = 1;
                    setAttrStyle(R.color.wb_select_color,type);
                }
                break;
                case 1:{
                    type = 2;
                    setAttrStyle(R.color.wb_select_color,type);
                }
                break;
                case 2: {
                    type = 0;
                    setAttrStyle(R.color.wb_unselect_color,type);
                }
                break;
                default:
                    break;
            }
        });
    }

    /**
     * blue is the color resource id used for the title; the type argument decides which arrow
     * turns blue.
     */
    private void setAttrStyle(int blue, int type) {
        titleView.setTextColor(mContext.getResources().getColor(blue, mContext.getTheme()));
        //根据传入 type，设置对应的箭头状态
        switch (type){
            case 0:{
                imageUp.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_up, mContext.getTheme()));
                imageDown.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_down, mContext.getTheme()));
            }
            break;
            case 1:{
                imageUp.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_up, mContext.getTheme()));
                imageDown.setImageDrawable(getResources().getDrawable(R.drawable.arrow_blue_down, mContext.getTheme()));
            }
            break;
            case 2:{
                imageUp.setImageDrawable(getResources().getDrawable(R.drawable.arrow_blue_up, mContext.getTheme()));
                imageDown.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_down, mContext.getTheme()));
            }
            break;
            default:break;
        }
        // Fires after the redraw, so the listener sees the view already in its new state.
        if (onItemSelectListener!=null){
            onItemSelectListener.onItemStatusChange(type);
        }
    }

    public interface OnItemSelectListener{
        /***
         * 排序选中类型回调
         * @param type 0 normal, 1 down 2 up
         */
        void onItemStatusChange(int type);
    }

    public int getType() {
        return type;
    }

    /**
     * Does nothing when type is already 0, and it never notifies the listener.
     */
    public void resetToNormal(){
        if (type != 0){
            type = 0;
            resetView();
        }
    }

    /**
     * Draws the same look as setAttrStyle with type 0, but without the callback.
     */
    private void resetView() {
        titleView.setTextColor(mContext.getResources().getColor(R.color.wb_unselect_color, mContext.getTheme()));
        imageUp.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_up, mContext.getTheme()));
        imageDown.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_down, mContext.getTheme()));
    }
}
