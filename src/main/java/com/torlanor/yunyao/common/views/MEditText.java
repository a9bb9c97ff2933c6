/*
 * Extends the Material text field with a clear icon in the right compound-drawable slot, shown
 * only while the field has focus and holds text. A tap released over that icon empties the field
 * and calls OnClearEditListener. Focus and text changes come back to this object as its own
 * listener, and hasFocus carries focus state from onFocusChange to onTextChanged. When the input
 * type is exactly TYPE_CLASS_NUMBER, text changes and editor actions clear text that is not a
 * non-negative decimal. setPointFilter and the related setters install EditInputFilter and length
 * filters, and getText never returns null.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.SoftKeyboardUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述: 可删除内容的EditText
 */
public class MEditText extends TextInputEditText implements View.OnFocusChangeListener,
        TextWatcher {

    private Drawable mClearDrawable;

    private boolean hasFocus;

    private OnClearEditListener listener;

    private OnClearFocusChangeListener focusChangeListener;

    public MEditText(Context context) {
        this(context, null);
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mClearDrawable = getCompoundDrawables()[2]; // 获取EditText的DrawableRight,有可能为null
        if (mClearDrawable == null) {
            mClearDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_close, null);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // An outside setOnFocusChangeListener call would replace this and stop the icon logic;
        // setOnClearFocusChangeListener is the way to observe focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setDrawableVisible(false);
        checkInput();
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        checkInput();
    }

    /**
     * Compares against TYPE_CLASS_NUMBER alone, so a type with flags added, such as
     * TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL, gets neither this check nor the clearing in
     * onErrorNumberInput. Returning false lets the normal editor action still run.
     */
    private void checkInput() {
        if (getInputType() == InputType.TYPE_CLASS_NUMBER) {
            setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    onErrorNumberInput();
                    return false;
                }
            });
        }
    }

    /**
     * setInputType already runs checkInput, so for TYPE_CLASS_NUMBER this ends with the same
     * editor-action check in place.
     */
    public void setMyInputType(int type) {
        setInputType(type);
        if (type == InputType.TYPE_CLASS_NUMBER) {
            setOnEditorActionListener(new OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    onErrorNumberInput();
                    return false;
                }
            });
        }
    }

    /**
     * 错误的数字输入处理
     */
    private void onErrorNumberInput() {
        // Clearing the text fires onTextChanged again, which calls back here, and the now-empty
        // text stops the loop. For example, "12a" or "-1" is wiped, while "1.5" stays.
        if (getInputType() == InputType.TYPE_CLASS_NUMBER) {
            Editable editable = getText();
            if (!TextUtils.isEmpty(editable)) {
                if (!isNumeric(editable.toString())) {
                    getText().clear();
                }
            }
        }
    }

    /**
     * @param string 待验证的字符串
     * @return 是否为非负数字（可带小数）
     */
    public boolean isNumeric(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        // The whole string must fit: "7" and "3.25" pass, while "3.", ".5", "-2" and "1e3" fail.
        boolean isNumeric = string.matches("\\d+(\\.\\d+)?");
        return isNumeric;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right slot is null whenever setDrawableVisible(false) has hidden the icon, so a
            // hidden icon cannot be tapped.
            if (getCompoundDrawables()[2] != null) {
                // The hit area runs from width - totalPaddingRight + paddingRight to width,
                // covering the icon and its drawable padding. With width 300, paddingRight 10, a
                // 40 px icon and no drawable padding, totalPaddingRight is 50, so x between 260
                // and 300 clears.
                boolean isInnerWidth = event.getX() > (getWidth() - getTotalPaddingRight() + getPaddingRight()) && event.getX() < getWidth();
                if (isInnerWidth) {
                    setText("");
                    if (null != listener)
                        listener.onClear();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        this.hasFocus = b;

        if (b && getText() != null && getText().length() > 0) {
            setDrawableVisible(true);
        } else {
            setDrawableVisible(false);
        }

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(view, b);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1,
                              int i2) {
        int length = charSequence.length();
        // Without focus the icon stays as onFocusChange last left it.
        if (hasFocus) {
            setDrawableVisible(length > 0);
        }
        onErrorNumberInput();
    }

    protected void setDrawableVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are read back and passed through unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void setError(CharSequence error) {
        setError(error, mClearDrawable);
    }

    @Override
    public Editable getText() {
        Editable originText = super.getText();
        // Returns a new empty builder when super has none, so callers never see null; edits to
        // that builder do not reach the field.
        return originText == null ? new SpannableStringBuilder("") : originText;
    }

    public Integer getNum() {
        String string = getText().toString();
        if (isNumeric(string)) {
            // Empty or non-matching text gives 0. A decimal gives its whole part; a value past the
            // int range gives Integer.MAX_VALUE.
            return (int) Double.parseDouble(string);
        } else {
            return 0;
        }
    }

    public void setTexts(CharSequence text) {
        String s = "";
        if (TextUtils.isEmpty(text)) {
            s = "";
        } else {
            s = text.toString();
        }
        setText(s);
        setSelection(s.length());
    }

    /**
     * 默认输入框只能输入小数点后两位
     */
    public void setPointFilter() {
        setPointFilter(2);
    }

    /**
     * 限制小数点输入位数
     * @param pointLength 限制的位数
     */
    public void setPointFilter(int pointLength) {
        // setFilters replaces every filter already on the view, so calling this after setMaxLength
        // drops the length limit; setLengthAndPointFilter sets both.
        setFilters(new InputFilter[]{new EditInputFilter(pointLength)});
    }

    /**
     * 限制最大输入长度
     * @param maxLength 最大输入长度
     */
    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 同时限制最大输入长度以及小数点位数
     * @param maxLength 最大输入长度
     * @param pointLength 小数点位数
     */
    public void setLengthAndPointFilter(int maxLength, int pointLength) {
        // Filters run in array order, so the length limit sees only what the decimal filter let
        // through.
        setFilters(new InputFilter[]{new EditInputFilter(pointLength), new InputFilter.LengthFilter(maxLength)});
    }

    public void showCursor(boolean showKey) {
        final MEditText text = this;
        // Runs 100 ms later through the view's message queue. It makes the field focusable in
        // touch mode before requesting focus, then places the cursor at the end.
        postDelayed(() -> {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            if (!TextUtils.isEmpty(text.getText())) {
                text.setSelection(text.getText().length());
            }
            if (showKey) {
                SoftKeyboardUtil.showKeyboard(text);
            }
        }, 100);
    }

    public void setOnClearEditListener(OnClearEditListener listener) {
        this.listener = listener;
    }

    public void setOnClearFocusChangeListener(OnClearFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public interface OnClearEditListener {
        void onClear();
    }

    public interface OnClearFocusChangeListener {
        void onFocusChange(View view, boolean isFocus);
    }

    /**
     * Limits digits after the point by where the cursor sits relative to it, not by how many
     * digits are already there. With pointLength 2 and dest "1.2", typing at the end (dstart 3)
     * gives 3 - 1 = 2 and is allowed, and typing before the point is never limited by this rule.
     */
    public class EditInputFilter implements InputFilter {
        private int pointLength = 2;
        Pattern p = Pattern
                .compile("[0-9]*");
        public static final int MAX_VALUE = 10000;

        public EditInputFilter(int pointLength) {
            this.pointLength = pointLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            String dValue = dest.toString();
            System.out.println(dValue);
            if (source.toString().equals("")) {// 删除输入直接放行
                // Returning null accepts the change as given, while returning "" drops the typed
                // text.
                return null;
            }
            if (!TextUtils.isEmpty(dest.toString())) {
                // When the field is exactly "0" and nothing is selected, only "." may follow, so
                // "01" cannot be typed.
                if (dest.toString().equals("0") && dstart == dend) {
                    if (!source.toString().equals(".")) {
                        return "";
                    }
                }
            }
            Matcher matcher = p.matcher(source);
            if (dValue.contains(".")) {
                if (!matcher.matches()) {
                    return null;
                }
            } else {
                if (!matcher.matches() && !source.equals(".")) {
                    return null;
                }
            }
            // Blocks digits beyond pointLength. For example, dest "1.23" with the cursor at the
            // end (dstart 4) and pointLength 2 gives 4 - 1 = 3 > 2, so the replaced range is
            // returned unchanged.
            if (dValue.contains(".") && (dstart - dValue.indexOf(".")) > pointLength) {
                return dest.subSequence(dstart, dend);
            }

            // Source replaces the range dstart..dend, which is the selection if there is one.
            return source.subSequence(start, end);
        }
    }
}
