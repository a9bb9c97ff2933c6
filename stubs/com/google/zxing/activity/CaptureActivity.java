// Stand-in for the QR scanner activity of an Android zxing module (com.google.zxing.activity),
// written for this project: no camera is driven here. The user types or pastes the code; "确定"
// returns it with RESULT_OK in the "qr_scan_result" extra, as the callers read it. Back cancels.
// Its views are built in code.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    private static final String RESULT_EXTRA = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        EditText code = new EditText(this);
        code.setHint("输入或粘贴二维码内容");
        root.addView(code);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Intent result = new Intent();
            result.putExtra(RESULT_EXTRA, text);
            setResult(RESULT_OK, result);
            finish();
        });
        root.addView(ok);
        setContentView(root);
    }
}
