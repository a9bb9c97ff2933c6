/*
 * Popup for entering a video's title and description, with a live character count for the
 * description. Confirm hands the two strings to the ClickSucess callback, putting an empty field's
 * hint in its place, and leaves the popup open. Cancel only dismisses.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;

import razerdp.basepopup.BasePopupWindow;

public class VideoEditInfoPop extends BasePopupWindow {
    @BindView(R.id.et_title)
    EditText etTitle;
    Context context;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_desc_num)
    TextView tvDescNum;
    @BindView(R.id.tv_determine)
    TextView tvDetermine;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private ClickSucess clickSucess;

    public VideoEditInfoPop(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * One handler serves both buttons, chosen by the clicked view's id.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_determine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Nothing happens without a callback, and this branch never dismisses, so the caller
            // decides when to close.
            case R.id.tv_determine:
                if (clickSucess != null) {
                    String title = etTitle.getText().toString();
                    // An empty title is replaced by the field's hint, so the hint the user saw is
                    // what gets sent.
                    if (StringUtil.isEmpty(title)) {
                        title = etTitle.getHint().toString();
                    }
                    String desc = etDesc.getText().toString();
                    // Falls back to the hint only when one is set; otherwise the description is
                    // sent as typed.
                    if (StringUtil.isEmpty(desc) && etDesc.getHint() != null) {
                        desc = etDesc.getHint().toString();
                    }
                    clickSucess.OnClickSucess(title, desc);
                }
                break;

        }
    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }

    @Override
    public View onCreateContentView() {
        View createPopupById = createPopupById(R.layout.popup_video_edit_info);
        ButterKnife.bind(this, createPopupById);
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character of the current text, spaces included; typing abc shows 3,
                // and clearing the field shows 0.
                String desc = etDesc.getText().toString();
                int length = desc.length();
                tvDescNum.setText(length + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return createPopupById;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Receives the final title and description from the confirm button.
     */
    public interface ClickSucess {
        void OnClickSucess(String title, String desc);
    }
}
