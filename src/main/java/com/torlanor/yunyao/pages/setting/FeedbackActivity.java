/*
 * Collects a feedback type, a description, a contact and picked media, and sends them through
 * FeedPresenter. The type list is single-choice, and its checked row follows selectedType.
 * setMedia fills the media grid and appends a placeholder entry while fewer than MAX_MEDIA items
 * are picked. onViewClicked removes the placeholder, then either submits at once or uploads the
 * media first. onUploadMedia takes the resulting id and submits, and onUploadFeed shows the
 * outcome and closes the screen on success.
 */
package com.torlanor.yunyao.pages.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.adapters.ImageUploadAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.FeedPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 意见反馈, opened from the Me drawer: a feedback type, the description, a contact and up to
 * MAX_MEDIA pictures or videos. The media go up first; their id is sent with the feedback.
 */
public class FeedbackActivity extends BaseActivity<FeedPresenter> {

    /**
     * Also passed as the gallery's maxSelectNum, so one pick never exceeds the grid's room.
     */
    private static final int MAX_MEDIA = 4;
    /**
     * Request code that onActivityResult checks to recognise the gallery result.
     */
    private static final int REQUEST_MEDIA = 188;

    @BindView(R.id.feedback_item_list)
    RecyclerView feedbackItemList;
    @BindView(R.id.et_fd_question_desc)
    EditText etFdQuestionDesc;
    @BindView(R.id.et_fd_contacts)
    EditText etFdContacts;
    @BindView(R.id.feedback_gridView)
    GridView feedbackGridView;

    private ImageUploadAdapter imageUploadAdapter;
    private List<String> types;
    /**
     * Index into types. It starts at 0, so the first type is checked and sent unless another row
     * is tapped.
     */
    private int selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);

        types = Arrays.asList(getResources().getStringArray(R.array.feedback_types));
        feedbackItemList.setLayoutManager(new LinearLayoutManager(this));
        feedbackItemList.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_single_choice, types) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                CheckedTextView tv = helper.getView(android.R.id.text1);
                tv.setText(item);
                // Rows are matched by indexOf, so if two type strings are equal, both resolve to
                // the first index.
                tv.setChecked(types.indexOf(item) == selectedType);
                helper.itemView.setOnClickListener(v -> {
                    selectedType = types.indexOf(item);
                    // A full refresh redraws every row, which clears the check on the row chosen
                    // before.
                    notifyDataSetChanged();
                });
            }
        });

        imageUploadAdapter = new ImageUploadAdapter(this);
        feedbackGridView.setAdapter(imageUploadAdapter);
        // Starts with nothing picked, so the grid shows only the placeholder.
        setMedia(new ArrayList<>());
    }

    @Override
    protected FeedPresenter createPresent() {
        return new FeedPresenter();
    }

    /**
     * The grid shows the picked media and, while there is room, the "add" placeholder.
     */
    private void setMedia(List<LocalMedia> media) {
        // Copies the input so that adding the placeholder never changes the caller's list.
        // Example: 3 picked items give 4 cells (3 plus the placeholder), while 4 picked items give
        // 4 cells and no placeholder.
        List<LocalMedia> datas = new ArrayList<>(media);
        if (datas.size() < MAX_MEDIA) {
            LocalMedia placeholder = new LocalMedia();
            // onViewClicked filters on this path value, so a real item whose path equals it would
            // also be dropped.
            placeholder.setPath("placeholder");
            datas.add(placeholder);
        }
        imageUploadAdapter.setDatas(datas);
    }

    /**
     * Called by ImageUploadAdapter when the placeholder is tapped.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(MAX_MEDIA)
                .isCompress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(REQUEST_MEDIA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK && data != null) {
            // A new result replaces the whole previous pick instead of adding to it.
            setMedia(PictureSelector.obtainMultipleResult(data));
        }
    }

    public void onViewClicked() {
        String content = etFdQuestionDesc.getText().toString().trim();
        // A description that is empty or only whitespace stops here, before loading is shown.
        if (StringUtil.isEmpty(content)) {
            showErrorInfo(getString(R.string.feedback_empty));
            return;
        }
        List<LocalMedia> media = new ArrayList<>();
        for (LocalMedia item : imageUploadAdapter.getDatas()) {
            if (!"placeholder".equals(item.getPath())) {
                media.add(item);
            }
        }
        showLoading();
        if (media.isEmpty()) {
            // With no media, the feedback is sent at once with a null media id.
            submit(null);
        } else {
            mPresent.upload_media(media);
        }
    }

    private void submit(String mediaId) {
        // The text fields are read again at send time, so edits made while the upload runs are
        // sent too.
        mPresent.submitFeedback(types.get(selectedType), etFdQuestionDesc.getText().toString().trim(),
                etFdContacts.getText().toString().trim(), mediaId);
    }

    /**
     * The media were stored under this id; the feedback follows with it.
     */
    public void onUploadMedia(String mediaId) {
        submit(mediaId);
    }

    public void onUploadFeed(boolean success) {
        if (success) {
            showSuccessInfo(getString(R.string.feedback_submit_ok));
            finish();
        } else {
            showErrorInfo(getString(R.string.feedback_submit_fail));
        }
    }
}
