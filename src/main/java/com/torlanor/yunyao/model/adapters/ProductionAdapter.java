/*
 * Shows a feed of posts with a title, a creation time and the same user image from the application
 * object on every row. An item of type "image" loads its media into an ImageView through Glide,
 * and type "video" shows a VideoView with a new controller and its URL. Share, delete and download
 * taps go to one optional listener together with the tapped view's id, which tells the actions
 * apart.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.model.BeautyNatureBean;

import java.util.List;

public class ProductionAdapter extends BaseQuickAdapter<BeautyNatureBean, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;
    /**
     * Supplied by the caller for building video controllers, while Glide uses the base adapter's
     * mContext.
     */
    private Context context;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public ProductionAdapter(Context context, int layoutResId, @Nullable List<BeautyNatureBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyNatureBean item) {

        helper.setText(R.id.item_tile, item.getTitle())
                .setText(R.id.item_date, DateUtil.getUTCTime(item.getCreatedAt(), DateUtil.DatePattern.ALL_TIME));
        // When the application holds no decoded bitmap, the user image view is left as it was.
        Bitmap bitmap = LWApplication.getInstance().getDecodedByte();
        if (bitmap != null) {
            Glide.with(mContext).load(bitmap).into((ImageView) helper.getView(R.id.item_user_image));
        }

        // Types other than "image" and "video" change neither view, so their visibility stays as
        // the last binding left it; getType must not be null.
        if (item.getType().equals("image")) {
            helper.getView(R.id.imageView).setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(item.getRealMedia())
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_blue)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.imageView));
            helper.getView(R.id.videoView).setVisibility(View.GONE);
        } else if (item.getType().equals("video")) {
            helper.getView(R.id.imageView).setVisibility(View.GONE);
            VideoView videoView = helper.getView(R.id.videoView);
            videoView.setVisibility(View.VISIBLE);
            // A fresh controller is created and attached on every bind of a video row.
            StandardVideoController controller = new StandardVideoController(context);
            controller.addDefaultControlComponent("", false);
            videoView.setUrl(item.getMedia()); //设置视频地址
            videoView.setVideoController(controller); //设置控制器
        }

        AppCompatImageButton item_share = helper.getView(R.id.item_share);
        ImageView item_delete = helper.getView(R.id.item_delete);

        // Share and delete flip their own selected state before the callback, and download does
        // not; the listener gets v.getId(), that is R.id.item_share, R.id.item_delete or
        // R.id.item_download.
        item_share.setOnClickListener(v -> {
            item_share.setSelected(!item_share.isSelected());
            if (myOnItemClickListener != null) {
                myOnItemClickListener.click(v.getId(), item);
            }
        });
        item_delete.setOnClickListener(v -> {
            item_delete.setSelected(!item_delete.isSelected());
            if (myOnItemClickListener != null) {
                myOnItemClickListener.click(v.getId(), item);
            }
        });
        helper.getView(R.id.item_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myOnItemClickListener != null) {
                    myOnItemClickListener.click(v.getId(), item);
                }
            }
        });

    }

    /**
     * action carries the clicked view's resource id, not a position.
     */
    public interface MyOnItemClickListener {
        void click(int action, BeautyNatureBean bean);
    }
}
