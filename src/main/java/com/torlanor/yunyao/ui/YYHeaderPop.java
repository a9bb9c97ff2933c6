/*
 * Popup that shows a given bitmap through Glide and closes itself when its back button is tapped.
 * The content layout is inflated and bound in onCreateContentView, and the constructor then loads
 * the bitmap into the bound image view.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torlanor.yunyao.R;

import razerdp.basepopup.BasePopupWindow;

public class YYHeaderPop extends BasePopupWindow {

    @BindView(R.id.iv_dialog_header)
    ImageView ivDialogHeader;
    @BindView(R.id.btn_dialog_back)
    TextView btnDialogBack;

    public YYHeaderPop(Context context, Bitmap bmp) {
        super(context);
        // Relies on ivDialogHeader already being bound when super(context) returns.
        Glide.with(context).load(bmp).into(ivDialogHeader);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.dialog_header_image);
        ButterKnife.bind(this, view);

        btnDialogBack.setOnClickListener(view1 -> dismiss());
        return view;
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
    }
}
