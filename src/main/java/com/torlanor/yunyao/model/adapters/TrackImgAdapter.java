/*
 * Loads each entry's "url" value as a center-cropped image into the attachment view, using Glide's
 * full disk caching.
 */
package com.torlanor.yunyao.model.adapters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;

import java.util.List;
import java.util.Map;

public class TrackImgAdapter extends BaseQuickAdapter<Map, BaseViewHolder> {
	private MyOnItemClickListener myOnItemClickListener;

	public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
		this.myOnItemClickListener = myOnItemClickListener;
	}

	public TrackImgAdapter(int layoutResId, List<Map> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, Map item) {

		// DiskCacheStrategy.ALL caches both the downloaded source and the cropped result, so
		// rebinding a row need not download again.
		Glide.with(mContext)
				.load(item.get("url"))
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into((ImageView) holder.getView(R.id.iv_attachment));
	}

	public interface MyOnItemClickListener {
		void click(Map item, int position);
	}
}
