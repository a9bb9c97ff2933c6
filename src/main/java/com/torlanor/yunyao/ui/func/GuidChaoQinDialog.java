/*
 * Three-step full-screen guide over a half-transparent background. Each tap on flGuideCq hides the
 * current panel and shows the next, advancing step from 1 to 2 to 3. A tap at step 3 saves false
 * under the key given by setKey through SPUtils and closes the dialog.
 */
package com.torlanor.yunyao.ui.func;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.luck.picture.lib.tools.SPUtils;
import com.torlanor.yunyao.R;

public class GuidChaoQinDialog extends BaseDialogFragment {

    LinearLayout lnChaoQin1, lnChaoQin2, lnChaoQin3;
    TextView tvGuideContent1, tvGuideContent2, tvGuideContent3;
    FrameLayout flGuideCq;
    String key;
    /**
     * Current guide step: 1 to 3 while the dialog is running, and 0 once it has finished, when no
     * branch of the tap handler matches.
     */
    int step = 1;


    public GuidChaoQinDialog() {
        // Required empty public constructor
    }

    public static GuidChaoQinDialog newInstance() {
        GuidChaoQinDialog fragment = new GuidChaoQinDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_guid_chao_qin, container, false);
        initView(v);
        initListener();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Fills the screen with the half-transparent colour, and uses the same colour for the
            // status bar so the overlay looks continuous.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
                int color = ContextCompat.getColor(getContext(), R.color.transform_half);
                window.setBackgroundDrawable(new ColorDrawable(color));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(color);
            }
        }
    }

    private void initView(View v) {
        flGuideCq = v.findViewById(R.id.fl_guide_cq);

        lnChaoQin1 = v.findViewById(R.id.ln_chao_qin_1);
        lnChaoQin2 = v.findViewById(R.id.ln_chao_qin_2);
        lnChaoQin3 = v.findViewById(R.id.ln_chao_qin_3);
        tvGuideContent1 = v.findViewById(R.id.tv_guide_content_1);
        tvGuideContent2 = v.findViewById(R.id.tv_guide_content_2);
        tvGuideContent3 = v.findViewById(R.id.tv_guide_content_3);

    }


    private void initListener() {
        flGuideCq.setOnClickListener(view -> {
            // Example: the first tap hides panel 1 and shows panel 2, and the second hides panel 2
            // and shows panel 3.
            if (step == 1) {
                lnChaoQin1.setVisibility(View.GONE);
                lnChaoQin2.setVisibility(View.VISIBLE);
                step = 2;
            } else if (step == 2) {
                lnChaoQin2.setVisibility(View.GONE);
                lnChaoQin3.setVisibility(View.VISIBLE);
                step = 3;
            } else if (step == 3) {
                SPUtils.getInstance().put(key, false);
                dismiss();
                // Setting 0 makes any tap that arrives while the dialog is closing do nothing.
                step = 0;
            }
        });


    }

    /**
     * Must be set before the third tap, because it names the preference written there.
     */
    public void setKey(String key) {
        this.key = key;
    }


}
