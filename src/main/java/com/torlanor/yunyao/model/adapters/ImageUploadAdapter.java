/*
 * Backs the attachment grid of FeedbackActivity: each LocalMedia becomes a cell showing its
 * thumbnail, and tapping a cell either asks the activity to take a photo or opens a viewer. A
 * LocalMedia whose path is the literal "placeholder" acts as the add-image cell. The activity
 * supplies the list through setDatas, getView draws from it, and the click handlers read it again
 * at tap time, so datas is the state shared between drawing and clicks.
 */
package com.torlanor.yunyao.model.adapters;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.pages.setting.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadAdapter extends BaseAdapter {

    /**
     * Kept as the concrete activity because the add cell calls its takePhoto; it is also the
     * context for inflation, Glide and PictureSelector.
     */
    private FeedbackActivity mContext;
    private boolean isAndroidQ;
    private Drawable addDrawable;

    public List<LocalMedia> getDatas() {
        return datas;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear on the next
     * redraw; a null list is ignored and the current data stays.
     */
    public void setDatas(List<LocalMedia> mList) {
        if (mList != null) {
            this.datas = mList;
            notifyDataSetChanged();
        }
    }

    private List<LocalMedia> datas = new ArrayList<>();

    public ImageUploadAdapter(FeedbackActivity context) {
        mContext = context;
        isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
        addDrawable = context.getDrawable(R.drawable.addimg);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder{
        private ImageView btn_img;
        private ImageButton btn_remove;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LocalMedia media = datas.get(i);
        String path = media.getPath();
        // Picks the file to show: a compressed file wins over a cut one, which wins over the
        // original path, so a media both cut and compressed shows its compress path.
        Object source = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : path;
        int chooseModel = media.getChooseModel();
        ViewHolder holder = new ViewHolder();
        // A new cell is inflated on every call and the passed-in view is not reused, so the holder
        // lives only for this call.
        view = LayoutInflater.from(this.mContext).inflate(R.layout.message_attach_cell, null);
        holder.btn_img = view.findViewById(R.id.btn_message_attach_info);
        holder.btn_remove = view.findViewById(R.id.btn_message_attach_remove);
        // Reads datas again at tap time instead of using media from above, so the click acts on
        // whatever list is current when tapped.
        holder.btn_img.setOnClickListener(v->{
            LocalMedia media2 = datas.get(i);
            String mimeType = media2.getPath();
            media2.getChooseModel();
            if (media2.isCut() && !media2.isCompressed()) {
                // 裁剪过
                mimeType = media2.getCutPath();
            } else if (media2.isCompressed() || media2.isCut() && media2.isCompressed()) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                mimeType = media2.getCompressPath();
            }

            if(mimeType.equals("placeholder")) {
                this.mContext.takePhoto();
            } else {
                if (datas.size() > 0) {
                    LocalMedia media3 = datas.get(i);
                    // The code from getMimeType picks the viewer: 2 goes to the external video
                    // call, 3 to the external audio call, and any other value to the image gallery
                    // preview.
                    int a = PictureMimeType.getMimeType(media3.getMimeType());
                    switch (a) {
                        case 2:
                            PictureSelector.create(this.mContext).externalPictureVideo(media3.getPath());
                            break;
                        case 3:
                            PictureSelector.create(this.mContext).externalPictureAudio(media3.getPath());
                            break;
                         default:
                            //预览时将占位图过滤掉
                            List<LocalMedia> selectList = new ArrayList<>();
                            // Placeholder cells are dropped so the preview pages only through real
                            // media.
                            int size = datas.size();
                            for (int j = 0; j < size; j++) {
                                LocalMedia lm = datas.get(j);
                                if(!lm.getPath().equals("placeholder"))
                                    selectList.add(lm);
                            }
                            PictureSelector.create(this.mContext)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(i, selectList);
                    }
                }
            }
         });

        holder.btn_remove.setOnClickListener(v->{
        });
        //处理图片
        ImageView imgView = holder.btn_img;
        ImageButton removeBtn = holder.btn_remove;
        // The placeholder shows the add drawable and audio shows a fixed icon, neither loading a
        // file. Other media load through Glide with a blue placeholder; on Android Q an image
        // neither cut nor compressed loads as a Uri parsed from its path, otherwise the chosen
        // source is used.
        if(path.equals("placeholder")) {
            imgView.setImageDrawable(addDrawable);
        } else if(chooseModel == PictureMimeType.ofAudio()) {
            imgView.setImageResource(R.drawable.picture_audio_placeholder);
        } else {
            // Android Q 下未裁剪、未压缩的图片以 Uri 方式加载
            Glide.with(this.mContext)
                    .load(isAndroidQ && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : source)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_blue)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgView);
        }

        return view;
    }
}
