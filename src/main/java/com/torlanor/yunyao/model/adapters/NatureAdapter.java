/*
 * Binds each BeautyNatureBean to a feed row through BaseQuickAdapter: title, author, date, a
 * Base64 avatar, the like count, and either a Glide-loaded picture or a video player, chosen by
 * the item's type string. Like and favorite taps flip the button's selected state locally, then
 * report the view id and item to the listener given to setMyOnItemClickListener, so that listener
 * must be set before rows can be tapped. Share taps open a sharing popup fed either with the image
 * view's drawing cache or with the video URL. realMediaURL sends a GET request for a media id and
 * hands the response to the caller's callback.
 */
package com.torlanor.yunyao.model.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videoplayer.player.VideoView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.MediaUtils;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.BeautyNatureBean;
import com.torlanor.yunyao.pages.me.BeautyNatureActivity;
import com.torlanor.yunyao.ui.PortraitWhenFullScreenController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NatureAdapter extends BaseQuickAdapter<BeautyNatureBean, BaseViewHolder> {

    /**
     * Host activity, used as the PictureSelector origin and as the source of the Context for the
     * video controller, prepare view and thumbnail load.
     */
    private BeautyNatureActivity mActivity;
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        myOnItemClickListener = onItemClickListener;
    }

    /**
     * The id is the clicked view's id, R.id.item_like or R.id.item_fav, so a single handler can
     * branch on it.
     */
    public interface MyOnItemClickListener {
        void click(int id, BeautyNatureBean item);
    }

    public NatureAdapter(BeautyNatureActivity activity,int layoutResId, List<BeautyNatureBean> data) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    /**
     * Runs on every row bind, so each listener and video controller is created again and captures
     * this item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final BeautyNatureBean item) {
        helper.setText(R.id.item_tile, item.getTitle())
                .setText(R.id.item_username, item.getFullname())
                .setText(R.id.item_date, DateUtil.getUTCTime(item.getCreatedAt(), DateUtil.DatePattern.ALL_TIME));
        String headImage = item.getHeadImage();
        if(headImage != null){
            // The avatar arrives as Base64 text and is decoded to bytes, then to a Bitmap, before
            // Glide loads it, with noimg shown until then; a null avatar skips loading.
            byte[] decode = Base64.decode(headImage, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            Glide.with(mContext).load(bitmap).placeholder(R.drawable.noimg).into((ImageView) helper.getView(R.id.item_user_image));
        }
        TextView likedCount = helper.getView(R.id.item_likedCount);
        likedCount.setText(item.getLikeCount());
        // Only "image" and "video" are handled; any other type leaves the visibility of both media
        // views unchanged.
        if(item.getType().equals("image")){
            helper.getView(R.id.imageView).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getRealMedia()).centerCrop().placeholder(R.drawable.placeholder_blue).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.imageView));
            // The drawing cache is enabled so that showWXSharePop can later take the displayed
            // bitmap from this view.
            helper.getView(R.id.imageView).setDrawingCacheEnabled(true);
            helper.getView(R.id.videoView).setVisibility(View.GONE);

            //设置图片点击打开预览
            helper.getView(R.id.imageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 预览 path
                    List<LocalMedia> localMedia = new ArrayList();
                    // The preview takes a list, so a single LocalMedia carrying the image URL as
                    // both path and real path is opened at index 0.
                    LocalMedia media = new LocalMedia();
                    media.setRealPath(item.getRealMedia());
                    media.setPath(item.getRealMedia());
                    localMedia.add(media);
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, localMedia);
                }
            });
        } else if(item.getType().equals("video")) {
            //显示视频播放组件
            helper.getView(R.id.imageView).setVisibility(View.GONE);
            VideoView videoView = helper.getView(R.id.videoView);
            videoView.setVisibility(View.VISIBLE);

            // A new controller is built on each bind and attached to the VideoView below,
            // replacing the one the recycled view held.
            StandardVideoController controller = new PortraitWhenFullScreenController(mActivity.getContext());
            controller.addDefaultControlComponent("", false);

            PrepareView prepareView = new PrepareView(mActivity.getContext());//创建开始播放界面
            ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
            // The cover frame is fetched asynchronously from the video URL and loaded into the
            // prepare view's thumb when the listener fires.
            MediaUtils.getImageForVideo(item.getMedia(), new MediaUtils.OnLoadVideoImageListener() {
                @Override
                public void onLoadImage(String type, File file) {
                    Glide.with(mActivity.getContext()).load(file).into(thumb);
                }
            });//获取视频封面图
            controller.addControlComponent(prepareView);

            // Video items play from getMedia, while image items display getRealMedia.
            videoView.setUrl(item.getMedia());
            videoView.setVideoController(controller);
        }
        AppCompatImageButton likeButton = helper.getView(R.id.item_like);
        AppCompatImageButton favoriteButton = helper.getView(R.id.item_fav);
        AppCompatImageButton wechatSharingButton = helper.getView(R.id.item_share);
        // Button states start from the item's flags; later taps change only the buttons, never
        // these fields.
        likeButton.setSelected(item.liked);
        favoriteButton.setSelected(item.favorited);

        likeButton.setOnClickListener(v -> {
            likeButton.setSelected(!likeButton.isSelected());
            // The count is parsed back from the TextView and moved by one to match the new state:
            // with "5" shown, selecting shows "6" and deselecting shows "5" again. The text must
            // be an integer or parseInt throws.
            int countLike = Integer.parseInt(likedCount.getText().toString());
            if (likeButton.isSelected()) {
                likedCount.setText(String.valueOf(++countLike));
            } else {
                likedCount.setText(String.valueOf(--countLike));
            }
            // The listener runs after the local change, so v already carries the post-tap
            // selection.
            myOnItemClickListener.click(v.getId(), item);
        });
        favoriteButton.setOnClickListener(v -> {
            favoriteButton.setSelected(!favoriteButton.isSelected());
            myOnItemClickListener.click(v.getId(), item);
        });
        wechatSharingButton.setOnClickListener(v -> {
            wechatSharingButton.setSelected(!wechatSharingButton.isSelected());
            // The image view is passed for video items as well; showWXSharePop only reads it for
            // images.
            ImageView imageView = (ImageView) helper.getView(R.id.imageView);
            showWXSharePop(item, imageView);
        });
    }

    /**
     * Picks the popup mode from the item type: mode 1 with the image view's cached bitmap for
     * "image", mode 2 with the media URL for any other type, both shown at the bottom with the
     * same settings.
     */
    public void showWXSharePop(BeautyNatureBean item, ImageView imageView){
        if(item.getType().equals("image")){
            //分享图片到微信
            Bitmap bitmap = imageView.getDrawingCache();
            WxSharePop wxSharePop = new WxSharePop(mContext, 1, bitmap, null);
            wxSharePop.setAdjustInputMethod(true)
                    .setAdjustInputMode(1048576)
                    .setBackground(0)
                    .setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();
        }else {
            //分享视频到微信
            WxSharePop wxSharePop = new WxSharePop(mContext, 2, null, item.getMedia());
            wxSharePop.setAdjustInputMethod(true)
                    .setAdjustInputMode(1048576)
                    .setBackground(0)
                    .setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();
        }
    }
    private String getVideoId(String url){
        return url.substring(43, url.length()-7);
    }
    /**
     * Sends the id as the "id" parameter of an asynchronous GET; an IOException thrown while
     * starting the request is printed and not rethrown.
     */
    public void realMediaURL(String video, final MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", video);
        try {
            HttpManager.asyncRequest(AppConfig.Api.get_url, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
