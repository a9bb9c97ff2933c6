/*
 * Lists team layers, with a tick shown for each selected one. Tapping a row toggles its selected
 * flag, stores that layer id as the application-wide current layer (or clears it when unselected),
 * then notifies the listener with the row's layout position.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.RowsItem;

import java.util.List;

/**
 * 团队图层选择适配器
 */
public class TeamLayerSelectAdapter extends BaseQuickAdapter<RowsItem,BaseViewHolder> {



	public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
		this.myOnItemClickListener = myOnItemClickListener;
	}

	private MyOnItemClickListener myOnItemClickListener;

	public TeamLayerSelectAdapter(int layoutResId, List<RowsItem> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, RowsItem item) {
		helper.setVisible(R.id.ib_basemap_vec_sel,item.isSelected());
		helper.setImageResource(R.id.iv,R.drawable.icon_default_layer_bg);
		helper.setText(R.id.tv_layer_name,item.getLayername());

		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Other rows' flags are left untouched, and nothing here redraws this row, so the
				// tick changes on the next bind.
				item.setSelected(!item.isSelected());
				if (item.isSelected()){
					LWApplication.getInstance().setCurLayer(item.getLayerid());
				}else {
					LWApplication.getInstance().setCurLayer(null);
				}
				if (myOnItemClickListener !=null){
					myOnItemClickListener.click(item,helper.getLayoutPosition());
				}
			}
		});
	}
	public interface MyOnItemClickListener {
		void click(RowsItem item, int position);
	}
}
