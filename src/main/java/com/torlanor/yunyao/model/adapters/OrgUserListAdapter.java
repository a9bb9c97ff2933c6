/*
 * Shows organisation rows with a selection mark driven by each item's selected flag. A tap,
 * handled only while a listener is set, clears every flag, marks the tapped item, notifies the
 * listener and redraws all rows. This leaves exactly the tapped row selected.
 */
package com.torlanor.yunyao.model.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.OrgUserListResp;

import java.util.List;

public class OrgUserListAdapter extends BaseQuickAdapter<OrgUserListResp.RowsDTO, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public OrgUserListAdapter(int layoutResId, List<OrgUserListResp.RowsDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgUserListResp.RowsDTO item) {
        helper
                .setText(R.id.tv_fullname, "" + item.getOrgName())
                .setText(R.id.tv_org_name, "" + item.getOrgName())
                .setChecked(R.id.checkbox_selected, item.isSelected());
        ImageView checkBox = helper.getView(R.id.checkbox_selected);
        // The image follows the item's flag, so after the full refresh only the tapped row shows
        // the selected drawable.
        checkBox.setImageResource(item.isSelected() ? R.drawable.picture_original_wechat_selected :
                R.drawable.picture_original_wechat_normal);
        // Without a listener the tap changes nothing, and the selection stays as it was.
        helper.itemView.setOnClickListener(e -> {
            if (myOnItemClickListener != null) {
                for (int i = 0; i < getData().size(); i++) {
                    getData().get(i).setSelected(false);
                }
                item.setSelected(true);
                myOnItemClickListener.click(item);
                notifyDataSetChanged();
            }
        });

    }

    public interface MyOnItemClickListener {
        void click(OrgUserListResp.RowsDTO item);
    }
}
