/*
 * Shows one text field and returns its text to the caller when the header's right button is
 * tapped, as the extra "et_points" with result code 9090, then closes.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.yunchaxun.presenters.InputPointActivityPresenter;

public class InputPointActivity extends BaseActivity<InputPointActivityPresenter> {
    @BindView(R.id.header)
    CommonHeaderView header;
    @BindView(R.id.et_points)
    EditText et_points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_point);
        // Binding has to come before the listener setup below, because header is null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        header.setRightClickListener(view -> {
            Intent data = new Intent();
            data.putExtra("et_points", et_points.getText().toString());
            // The caller must match 9090, not RESULT_OK. A back press finishes without this
            // intent, so the caller gets RESULT_CANCELED and no text.
            setResult(9090, data);
            finish();
        });
    }

    @Override
    protected InputPointActivityPresenter createPresent() {
        return new InputPointActivityPresenter();
    }
}
