/*
 * Bottom sheet popup with a title row, a positive button and a negative button, whose texts come
 * from the constructor. Content is inflated and bound in onCreateContentView, then init styles the
 * bound views. An empty title is hidden, and the register type colors title and positive text and
 * shows the divider. Title and positive taps go to optional callbacks, the negative button only
 * dismisses, and show places the sheet at the bottom with input-method adjustment.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;

import razerdp.basepopup.BasePopupWindow;

public class YYSheet extends BasePopupWindow {

    @BindView(R.id.yy_sheet_title)
    TextView yySheetTitle;
    @BindView(R.id.yy_sheet_positive)
    TextView yySheetPositive;
    @BindView(R.id.yy_sheet_negative)
    TextView yySheetNegative;
    @BindView(R.id.line)
    View line;
    private String title;
    private String positive;
    private String negative;
    private Context context;
    private YY_TYPE type;

    private PositiveButtonCallback positiveButtonCallback;
    private TitleButtonCallback titleButtonCallback;

    public void setPositiveButtonCallback(PositiveButtonCallback positiveButtonCallback) {
        this.positiveButtonCallback = positiveButtonCallback;
    }

    public void setTitleButtonCallback(TitleButtonCallback titleButtonCallback) {
        this.titleButtonCallback = titleButtonCallback;
    }

    /**
     * Does not run init, so the bound views keep the texts and styles from the layout.
     */
    public YYSheet(Context context) {
        super(context);
    }

    public YYSheet(Context context, String title, String positive, String negative) {
        super(context);
        this.context = context;
        this.title = title;
        this.positive = positive;
        this.negative = negative;
        init();
    }

    public YYSheet(Context context, String title, String positive, String negative, YY_TYPE type) {
        super(context);
        this.context = context;
        this.title = title;
        this.positive = positive;
        this.negative = negative;
        this.type = type;
        init();
    }

    /**
     * Reads the bound views, so they must be bound before the constructor calls it. An empty title
     * hides the title row and colors the positive text. TYPE_REGISTER then sets that same color on
     * both and shows the line. A null type, left by the four-argument constructor, skips that
     * branch.
     */
    private void init() {
        if (StringUtil.isEmpty(title)) {
            yySheetTitle.setVisibility(View.GONE);
            yySheetPositive.setTextColor(context.getColor(R.color.color_2e7cf6));
        } else {
            yySheetTitle.setText(title);
        }
        yySheetNegative.setText(negative);
        yySheetPositive.setText(positive);

        if (type == YY_TYPE.TYPE_REGISTER) {
            yySheetPositive.setTextColor(context.getColor(R.color.color_2e7cf6));
            yySheetTitle.setTextColor(context.getColor(R.color.color_2e7cf6));
            line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateContentView() {
        View createPopupById = createPopupById(R.layout.pop_yysheet);
        ButterKnife.bind(this, createPopupById);

        return createPopupById;
    }

    /**
     * Positive taps do not dismiss the sheet; the callback decides what happens. Title and
     * positive taps with no callback set do nothing.
     */
    @OnClick({R.id.yy_sheet_title, R.id.yy_sheet_positive, R.id.yy_sheet_negative})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yy_sheet_title:
                if (titleButtonCallback != null) {
                    titleButtonCallback.onClick();
                }
                break;
            case R.id.yy_sheet_positive:
                if (positiveButtonCallback != null) {
                    positiveButtonCallback.onClick();
                }
                break;
            case R.id.yy_sheet_negative:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Gravity and input adjustment are set again on each call before showing; 1048576 is passed to
     * setAdjustInputMode as is.
     */
    public void show() {
        setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }

    public interface PositiveButtonCallback {
        void onClick();
    }

    public interface TitleButtonCallback {
        void onClick();
    }

    public enum YY_TYPE {
        TYPE_NORMAL,
        TYPE_REGISTER
    }
}
