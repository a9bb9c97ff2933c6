/*
 * Lets the user pick one image for each of three slots, front, back and full, and keeps each
 * chosen LocalMedia in mapMedia under the UPLOAD_* keys. onCreate restores that map from the
 * intent extra and shows any images already in it. A tap on an upload label opens a single-image
 * picker, using the label's view id as the request code. onActivityResult then shows the picked
 * image and stores it in its slot. The header's left button returns the whole map as a RESULT_OK
 * result and closes the activity.
 */
package com.torlanor.yunyao.pages.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

import java.util.HashMap;
import java.util.List;

public class UploadCerActivity extends BaseActivity<XieyiPresenter> {

	/**
	 * These keys are used in mapMedia, both in the incoming extra and in the returned result.
	 */
	public static final String UPLOAD_FRONT = "front";
	public static final String UPLOAD_BACK = "back";
	public static final String UPLOAD_FULL = "full";

	@BindView(R.id.iv_card_front)
	ImageView ivCardFront;
	@BindView(R.id.tv_upload_front)
	TextView tvUploadFront;
	@BindView(R.id.iv_card_back)
	ImageView ivCardBack;
	@BindView(R.id.tv_upload_back)
	TextView tvUploadBack;
	@BindView(R.id.iv_card_full)
	ImageView ivCardFull;
	@BindView(R.id.tv_upload_full)
	TextView tvUploadFull;
	@BindView(R.id.common_header)
	CommonHeaderView commonHeader;

	/**
	 * Maps a slot key to the media picked for it; a later pick replaces the earlier one for the
	 * same slot.
	 */
	HashMap<String, LocalMedia> mapMedia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_cer);
		setAndroidNativeLightStatusBar(this, true);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		// A missing extra starts an empty map, so onActivityResult can always put into it.
		mapMedia = (HashMap<String, LocalMedia>)intent.getSerializableExtra(RealNameAuthenticationActivity.Auth_UploadList);
		if (mapMedia == null) {
			mapMedia = new HashMap<>();
		} else {

			for (String key : mapMedia.keySet()) {
				LocalMedia localMedia = mapMedia.get(key);
				// Entries with null media are skipped, and keys other than the three constants
				// match no case and are ignored.
				if (localMedia == null) continue;

				switch (key) {
					case UPLOAD_FRONT:
						// Restored images are loaded from getRealPath, while fresh picks use the
						// path chosen in onActivityResult.
						Glide.with(this).load(localMedia.getRealPath()).into(ivCardFront);
						break;
					case UPLOAD_BACK:
						Glide.with(this).load(localMedia.getRealPath()).into(ivCardBack);
						break;
					case UPLOAD_FULL:
						Glide.with(this).load(localMedia.getRealPath()).into(ivCardFull);
						break;
				}

			}
		}


		// Returns the current map with RESULT_OK even when nothing was changed.
		commonHeader.setLeftClickListener(v -> {
			Intent result = new Intent();
			result.putExtra(RealNameAuthenticationActivity.Auth_UploadList, mapMedia);
			setResult(RESULT_OK, result);
			finish();
		});
	}


	@Override
	protected XieyiPresenter createPresent() {
		return new XieyiPresenter();
	}

	/**
	 * The clicked view's id is passed on as the request code, so onActivityResult can tell which
	 * slot the pick belongs to.
	 */
	@OnClick({R.id.tv_upload_front, R.id.tv_upload_back, R.id.tv_upload_full})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_upload_front:
				takePhoto(R.id.tv_upload_front);
				break;
			case R.id.tv_upload_back:
				takePhoto(R.id.tv_upload_back);
				break;
			case R.id.tv_upload_full:
				takePhoto(R.id.tv_upload_full);
				break;
		}
	}

	/**
	 * Opens the image gallery for one compressed image, with Glide as the image loader.
	 */
	public void takePhoto(int requestCode) {
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.maxSelectNum(1)
				.isCompress(true)
				.loadImageEngine(GlideEngine.createGlideEngine())
				.forResult(requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick that returns no data changes nothing.
		if (data == null) return;
		List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

		// An empty selection list makes get(0) throw, and the catch below ignores that, so the
		// slot stays as it was.
		try {
			LocalMedia media = selectList.get(0);
			if (media == null) return;
			String path ;
			// A cropped image that is not compressed uses the crop path, and any compressed image
			// uses the compress path. Otherwise the original path is used, replaced by the
			// AndroidQToPath when that is not empty; for example, cut plus compressed gives the
			// compress path.
			if (media.isCut() && !media.isCompressed()) {
				path = media.getCutPath();
			} else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {

				path = media.getCompressPath();
			} else {
				path = media.getPath();
				if (StringUtil.isNotEmpty(media.getAndroidQToPath())) {
					path = media.getAndroidQToPath();
				}
			}
			// The result code is checked only after the path is chosen; any result other than
			// RESULT_OK leaves the slot unchanged.
			if (resultCode != RESULT_OK) return;
			switch (requestCode) {
				case R.id.tv_upload_front:
					Glide.with(this).load(path).into(ivCardFront);
					mapMedia.put(UPLOAD_FRONT, media);
					break;
				case R.id.tv_upload_back:
					Glide.with(this).load(path).into(ivCardBack);
					mapMedia.put(UPLOAD_BACK, media);
					break;
				case R.id.tv_upload_full:
					Glide.with(this).load(path).into(ivCardFull);
					mapMedia.put(UPLOAD_FULL, media);
					break;
			}
		} catch (Exception e) {

		}
	}
}
