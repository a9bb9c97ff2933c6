/*
 * Lists users awaiting verification, showing name, phone and a yyyy-MM-dd date. The pass and
 * reject buttons both call the same listener with the id of the clicked view, so the listener
 * tells the two actions apart by that id, along with the item and its current position.
 */
package com.torlanor.yunyao.model.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.model.VerifyUser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class VerifyUserAdapter extends BaseQuickAdapter<VerifyUser, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public VerifyUserAdapter(int layoutResId, List<VerifyUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VerifyUser item) {
        String fullname = item.getFullname();
        String phone = item.getCellphone();
        // The displayed date comes from updated_at, parsed as a long. A null or non-numeric value
        // makes Long.parseLong throw and the bind fails.
        String createTime = DateUtil.getTime(Long.parseLong(item.getUpdated_at()), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        helper.setText(R.id.tv_username, fullname);
        helper.setText(R.id.tv_phone, phone);
        helper.setText(R.id.tv_time, createTime);

        // The listener is not null-checked here, so it must be set before either button is tapped.
        // The position is read at click time, so it reflects any reordering since the bind.
        helper.getView(R.id.tv_verift_pass).setOnClickListener(v -> {
            myOnItemClickListener.click(v.getId(), item, helper.getAdapterPosition());
        });

        helper.getView(R.id.tv_verift_unpass).setOnClickListener(v -> {
            myOnItemClickListener.click(v.getId(), item, helper.getAdapterPosition());
        });
    }

    public interface MyOnItemClickListener {
        void click(int type, VerifyUser item, int position);
    }
}
