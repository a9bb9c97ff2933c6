/*
 * Shows one row per group of DataItems, titled with the first item's group name. Each row holds a
 * nested list of thumbnails built from every item's filesinfo keys turned into media URLs. Tapping
 * the title passes the view id, the group and the row position to the listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.ui.AutoLineFeedLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackAdapter extends BaseQuickAdapter<List<DataItem>, BaseViewHolder> {
	/**
	 * Public field holding only the image adapter of the most recently bound row; each convert
	 * overwrites it.
	 */
	public TrackImgAdapter trackImgAdapter;
	private MyOnItemClickListener myOnItemClickListener;

	public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
		this.myOnItemClickListener = myOnItemClickListener;
	}

	public TrackAdapter(int layoutResId, List<List<DataItem>> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, List<DataItem> item) {
		// Reads the first item, so every group passed in must be non-empty.
		helper.setText(R.id.tv_my_track_title, item.get(0).getDescription().getGroupName());
		RecyclerView rvMyTrackImg = helper.getView(R.id.rv_my_track_img);
		ArrayList<Map> objects = new ArrayList<>();
		for (int i = 0; i < item.size(); i++) {
			HashMap<String, String> filesinfo = item.get(i).getFilesinfo();
			if (filesinfo == null){
				continue;
			}
			// Only the keys of filesinfo are used. For example, items with 2 and 1 keys give 3
			// thumbnails; items whose filesinfo is null add none.
			for (String s : filesinfo.keySet()) {
				Map map = new HashMap();
				map.put("url", AppConfig.Api.media_url + s);
				objects.add(map);
			}
		}
		AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
		// 自适应高度
		autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
		// A new child adapter and layout manager are built on every bind, so the nested list
		// always matches the current group.
		trackImgAdapter = new TrackImgAdapter(R.layout.item_track_image, objects);
		rvMyTrackImg.setAdapter(trackImgAdapter);
		rvMyTrackImg.setLayoutManager(autoLineFeedLayoutManager);
		((TextView) helper.getView(R.id.tv_my_track_title)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myOnItemClickListener != null){
					// The id passed is always the title view's id, since only that view gets this
					// listener.
					myOnItemClickListener.click(v.getId(),item,helper.getAdapterPosition());
				}
			}
		});
	}

	public interface MyOnItemClickListener {
		void click(int id,List<DataItem> item, int position);
	}
}
