/*
 * Popup with one LimitEditText prefilled from the constructor value and sure and cancel buttons.
 * Sure passes the trimmed text to the listener and dismisses; cancel only dismisses.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;

import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

public class YYEditPopPo extends BasePopupWindow {

    @BindView(R.id.limitEditText)
    LimitEditText limitEditText;
    private OnItemClickListener listener;
    private String defaultValue;


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public YYEditPopPo(Context context, String value) {
        super(context);
        this.defaultValue = value;
        // Runs right after super(context), so limitEditText must already be bound by then.
        init();
    }

    private void init() {
        limitEditText.setText(this.defaultValue);
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.pop_edit_field);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @OnClick({R.id.p_btn_sure, R.id.p_btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.p_btn_sure:
                // Without a listener, sure does nothing and the popup stays open.
                if (listener != null) {
                    // requireNonNull throws NullPointerException if getText returns null; trimming
                    // means " 12 " arrives as "12".
                    listener.onSureClick(Objects.requireNonNull(limitEditText.getText()).toString().trim());
                    dismiss();
                }
                break;
            case R.id.p_btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnItemClickListener {
        void onSureClick(String value);
    }
}
