/*
 * A search box widget that inflates an edit text, a search icon, a container and a cancel label,
 * styles them from XML attributes, and reports user actions to one OnSearchListener. A search can
 * start from the keyboard's search or done key, from the icon, or from the public startSearch and
 * setInputSearchText calls. All of these go through search, which passes trimmed, non-empty text
 * to the listener and then hides the soft keyboard. Clearing, focus changes and the cancel label
 * are forwarded to the same listener, whose extra callbacks default to doing nothing.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.SoftKeyboardUtil;

public class MSearchView extends LinearLayout {
    MEditText etSearch;
    ImageView ivSearchIcon;
    LinearLayout lnSearch;
    TextView tvSearchCancel;
    private OnSearchListener listener;

    boolean setSearchTextNow = true;
    int bgFocusId;
    int bgId;
    long timeStamp;

    public MSearchView(Context context) {
        super(context);
        init(context, null);
    }

    public MSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflate first: initView looks up the inflated children, and initAttr then configures
        // them. Listeners come last: a number input type makes the edit text set its own
        // editor-action listener, which would replace the search one.
        inflate(context, R.layout.layout_m_search_view, this);
        initView();
        initAttr(context, attrs);
        initListener();
    }

    private void initView() {
        etSearch = findViewById(R.id.et_search);
        ivSearchIcon = findViewById(R.id.iv_search_icon);
        lnSearch = findViewById(R.id.ln_search);
        tvSearchCancel = findViewById(R.id.tv_search_cancel);
        // Single-line mode makes the Enter key send an editor action, which the listener set in
        // initListener turns into a search, instead of inserting a newline.
        getEditText().setSingleLine();
    }

    private void initListener() {
        // 设置搜索回车点击事件
        etSearch.setOnEditorActionListener((arg0, actionId, arg2) -> {
            Editable editable = etSearch.getText();
            if (editable != null) {
                String input = editable.toString();
                // Only the search and done actions trigger a search, and only when the text is
                // non-empty; for example, pressing done on an empty box does nothing.
                if (((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_DONE))
                        && !TextUtils.isEmpty(input)) {
                    search(input);
                }
            }
            // Returning true for every action marks it as handled, so the edit text's default
            // action handling never runs, even when no search was made.
            return true;
        });
        // 设置清除输入
        etSearch.setOnClearEditListener(this::clear);
        // 设置搜索点击事件
        ivSearchIcon.setOnClickListener(v -> search(etSearch.getText().toString()));
        // 焦点回调
        etSearch.setOnClearFocusChangeListener((v, hasFocus) -> {
            // Focus changes reach OnSearchListener.onFocusChange only while this listener is the
            // one set on the edit text; setOnClearFocusChangeListener below passes another
            // listener through the same setter.
            if (listener != null) {
                listener.onFocusChange(v, hasFocus);
            }
        });

        // The cancel label only notifies the listener; it neither clears the text nor hides the
        // keyboard.
        tvSearchCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    private void initAttr(Context c, AttributeSet attrs) {
        // Views built in code with no attribute set keep the inflated layout's hint, colour,
        // background and icon unchanged.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MSearchView);
        // 自动弹出键盘
        boolean autoShowKeyboard = a.getBoolean(R.styleable.MSearchView_search_auto_show_keyboard, false);
        // 输入框提示文字
        String hintText = a.getString(R.styleable.MSearchView_search_hint_text);
        // 输入框提示文字颜色
        int hint_text_color = a.getColor(R.styleable.MSearchView_search_hint_text_color, ContextCompat.getColor(c, R.color.gray2));
        // When these attributes are absent, the hint colour falls back to gray2 and the container
        // background to the white corner-8 border shape.
        int backgroundId = a.getResourceId(R.styleable.MSearchView_search_background, R.drawable.shape_white_border_corner_8);
        // Stays 0 when the focus background attribute is not set.
        bgFocusId = a.getResourceId(R.styleable.MSearchView_search_focus_background, 0);
        boolean showBackground = a.getBoolean(R.styleable.MSearchView_search_show_background, true);
        a.getBoolean(R.styleable.MSearchView_search_show_cancel, false);
        boolean isShowSearchIcon = a.getBoolean(R.styleable.MSearchView_search_show_search_icon, true);
        float leftSpace = a.getDimension(R.styleable.MSearchView_search_left_space, 0);
        // 0 is the default and means the layout's own input type is kept; only positive values are
        // applied below.
        int inputType = a.getInt(R.styleable.MSearchView_search_input_type, 0);
        a.recycle();
        // showKeyboard posts its work with a one-second delay, so calling it here during
        // construction takes effect only after the constructor has returned.
        if (autoShowKeyboard) {
            showKeyboard();
        }
        if (!TextUtils.isEmpty(hintText)) {
            etSearch.setHint(hintText);
        }
        etSearch.setHintTextColor(hint_text_color);
        ivSearchIcon.setVisibility(isShowSearchIcon ? VISIBLE : GONE);
        if (inputType > 0) {
            etSearch.setInputType(inputType);
        }
        Drawable d = null;
        // With showBackground false, d stays null and setBackground removes the container's
        // background instead of keeping the default.
        if (showBackground) {
            d = ContextCompat.getDrawable(c, backgroundId);
        }
        lnSearch.setBackground(d);


        // getDimension returns pixels and the int cast truncates, so 12.7 becomes a 12-pixel start
        // margin; casting the layout params assumes the edit text sits directly in a LinearLayout,
        // and any other parent throws ClassCastException.
        if (leftSpace > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) etSearch.getLayoutParams();
            layoutParams.setMarginStart((int) leftSpace);
            etSearch.setLayoutParams(layoutParams);
        }
    }


    /**
     * Every search trigger ends here: the listener is called first, then the soft keyboard is
     * hidden, even when the text was empty and no callback ran.
     */
    private void search(String searchText) {
        onSearchCallback(searchText);
        SoftKeyboardUtil.hideKeyboard(etSearch);
    }

    private void onSearchCallback(String searchText) {
        // Emptiness is tested on the raw text and trimming happens afterwards, so "  tea " reaches
        // onSearch as "tea".
        if (listener != null && !TextUtils.isEmpty(searchText)) {
            String text = searchText.trim();
            listener.onSearch(text);
        }
    }

    /**
     * Searches with whatever is currently typed, under the same non-empty rule as the icon.
     */
    public void startSearch() {
        search(etSearch.getText().toString());
    }

    public void showKeyboard() {
        // Runs 1000 ms later on the view's message queue, and focus is requested before
        // showSoftInput is called on the edit text.
        etSearch.postDelayed(() -> {
            etSearch.requestFocus();
            InputMethodManager inputManager =
                    (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etSearch, 0);
        }, 1000);
    }

    public void setFocus() {
        showCursor(false);
    }

    public void showCursor(boolean isShowCursor) {
        etSearch.showCursor(isShowCursor);
    }

    /**
     * Also registered as the edit text's clear callback, so both paths empty the text first and
     * then call onClear; no search is reported.
     */
    public void clear() {
        etSearch.setText("");
        if (listener != null) {
            listener.onClear();
        }
    }

    public void setEditText(String input) {
        // Null, empty and the literal string "null" are all written as an empty string, so a value
        // produced by String.valueOf on a null object shows nothing.
        if (TextUtils.isEmpty(input) || TextUtils.equals(input,"null"))
            input = "";
        etSearch.setTexts(input);
    }

    public void setInputSearchText(String input) {
        // The text is set through setEditText and then searched at once; if the input became
        // empty, the listener is not called but the keyboard is still hidden.
        setEditText(input);
        startSearch();
    }

    public void showSearch(boolean show) {
        ivSearchIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setEditAble(boolean show) {
        etSearch.setEnabled(show);

    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
    }

    public void setOnClearFocusChangeListener(MEditText.OnClearFocusChangeListener edittextListener) {
        etSearch.setOnClearFocusChangeListener(edittextListener);
    }

    public void setEditBackground(Drawable resid) {
        etSearch.setBackground(resid);
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null stops all
     * callbacks.
     */
    public void setOnSearchListener(OnSearchListener listener1) {
        listener = listener1;
    }

    public MEditText getEditText() {
        return etSearch;
    }

    public String getText() {
        MEditText editText = getEditText();
        return editText.getText().toString();
    }

    public void setHintColor(int color) {
        etSearch.setHintTextColor(color);
    }

    /**
     * 搜索接口
     */
    public interface OnSearchListener {
        /**
         * 搜索
         *
         * @param text
         */
        void onSearch(String text);

        /**
         * 清除
         */
        default void onClear() {

        }

        /**
         * 焦点
         *
         * @param v
         * @param hasFocus
         */
        default void onFocusChange(View v, boolean hasFocus) {

        }

        /**
         * 取消
         */
        default void onCancel() {

        }
    }
}
