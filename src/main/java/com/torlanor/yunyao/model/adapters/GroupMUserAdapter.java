/*
 * Binds member maps into a BaseQuickAdapter layout, filling in the name, the delete icon's
 * visibility and an optional Base64 head image. The delete icon appears only for MEMBER rows when
 * isOwner is true. setType must be called before any row binds, since the switch on a null enum
 * throws NullPointerException. Phone and delete clicks both go to one listener, which tells them
 * apart by view id.
 */
package com.torlanor.yunyao.model.adapters;

import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.R;

import java.util.List;

public class GroupMUserAdapter extends BaseQuickAdapter<LinkedTreeMap, BaseViewHolder> {

    public enum MUser_Type {
        CAPTAIN,
        MEMBER,
    }

    private MUser_Type type;
    public void setType (MUser_Type type) {
        this.type = type;
    }

    /**
     * Consulted only for MEMBER rows, where true shows the delete icon.
     */
    private boolean isOwner;
    public void setOwner (boolean owner) {
        isOwner = owner;
    }


    /**
     * viewId is the clicked view's id (iv_group_phone or iv_delete), so one callback serves both
     * buttons.
     */
    public interface MyOnItemClickListener {
        void click(int viewId, LinkedTreeMap data, int position);
    }
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.myOnItemClickListener = onItemClickListener;
    }


    public GroupMUserAdapter(int layoutResId, List<LinkedTreeMap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkedTreeMap item) {
        helper.setText(R.id.tv_group_leader, (String) item.get("fullname"));

        switch (type) {
            case MEMBER:
                if (isOwner) {
                    helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                }
                break;
            case CAPTAIN:
                helper.getView(R.id.iv_delete).setVisibility(View.GONE);
                break;
            default:
                break;
        }

        String headImgBase64 = (String) item.get("headImage");
        // The image is decoded and loaded only when "headImage" is present.
        if (headImgBase64 != null) {
            byte [] bytes = Base64.decode(headImgBase64, Base64.DEFAULT);
            Glide.with(mContext)
                    .load(bytes)
                    .into((ImageView) helper.getView(R.id.cv_user_image));
        }

        helper.getView(R.id.iv_group_phone).setOnClickListener(view -> {
            if (myOnItemClickListener != null) {
                // The position is read when the click happens and may be RecyclerView.NO_POSITION
                // (-1); it is passed on unchanged, along with the map captured at bind time.
                myOnItemClickListener.click(view.getId(), item, helper.getAdapterPosition());
            }
        });

        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnItemClickListener != null) {
                    myOnItemClickListener.click(view.getId(), item, helper.getAdapterPosition());
                }
            }
        });
    }
}
