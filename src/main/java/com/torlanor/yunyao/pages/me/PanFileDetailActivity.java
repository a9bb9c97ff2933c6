/*
 * Shows the details of one cloud file taken from the intent. The PanFile arrives as a Serializable
 * extra under EXTRA_FILE, put there by PanFileManageActivity's item click. Its fields fill the
 * text views directly; size goes through PanFileManageActivity.sizeText, and the two images load
 * through Glide only when their names are present.
 */
package com.torlanor.yunyao.pages.me;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.model.PanFile;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

/**
 * One file of the cloud storage, opened from PanFileManageActivity with the PanFile as extra:
 * its name, size, upload time, group and layer, its thumbnail and the picture itself.
 */
public class PanFileDetailActivity extends BaseActivity<XieyiPresenter> {

    /**
     * PanFileManageActivity uses this same constant when it puts the file into the Bundle, so the
     * key must stay shared.
     */
    public static final String EXTRA_FILE = "panFile";

    @BindView(R.id.tv_pan_filename)
    TextView tv_pan_filename;
    @BindView(R.id.tv_filename)
    TextView tv_filename;
    @BindView(R.id.tv_filesize)
    TextView tv_filesize;
    @BindView(R.id.tv_filetime)
    TextView tv_filetime;
    @BindView(R.id.tv_filegroup)
    TextView tv_filegroup;
    @BindView(R.id.tv_filelayer)
    TextView tv_filelayer;
    @BindView(R.id.iv_file_img)
    ImageView iv_file_img;
    @BindView(R.id.iv_file_img_detail)
    ImageView iv_file_img_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_file_detail);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);

        // The extra is read without a fallback, so this screen expects to be opened with a PanFile
        // under EXTRA_FILE.
        PanFile file = (PanFile) getIntent().getSerializableExtra(EXTRA_FILE);
        tv_pan_filename.setText(file.getName());
        tv_filename.setText(file.getName());
        // sizeText returns an empty string for a null size and otherwise KB or MB with one
        // decimal.
        tv_filesize.setText(PanFileManageActivity.sizeText(file.getSize()));
        tv_filetime.setText(file.getCreated_at());
        // A missing group or layer shows as empty text instead of throwing.
        tv_filegroup.setText(file.getGroups() == null ? "" : file.getGroups().getName());
        tv_filelayer.setText(file.getGroup_layer() == null ? "" : file.getGroup_layer().getName());
        // Both image names are relative and get AppConfig.Api.media_url prefixed. A null name
        // leaves that ImageView as the layout drew it.
        if (file.getThumb() != null) {
            Glide.with(this).load(AppConfig.Api.media_url + file.getThumb()).into(iv_file_img);
        }
        if (file.getCloud_filename() != null) {
            Glide.with(this).load(AppConfig.Api.media_url + file.getCloud_filename()).into(iv_file_img_detail);
        }
    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }
}
