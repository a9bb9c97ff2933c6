/*
 * Displays a list of picked media files and decides per item between a bridged web view for mp4
 * paths and a zoomable image view for anything else, hiding the one not used. Each holder owns one
 * view of each kind, found once when the row is inflated. Binding only toggles their visibility
 * and feeds the path to the visible one. Video paths go to a local page through the JS bridge.
 * Image files are fetched by Glide and handed to the image view as a file URI.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.torlanor.yunyao.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ShowVideoAdapter extends RecyclerView.Adapter<ShowVideoAdapter.ShowVideoHolder> {

    /**
     * The list is kept by reference, so edits to the caller's list reach getItemCount and binding
     * once a notify call is made.
     */
    private List<LocalMedia> mData;
    private Context context;

    public ShowVideoAdapter(Context context, List<LocalMedia> data) {
        this.mData = data;
        this.context=context;
    }

    @Override
    public ShowVideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflation uses the parent's context, not the stored one, which serves only the Glide
        // requests.
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_show_video, viewGroup, false);
        return new ShowVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShowVideoHolder holder, int position) {
        final LocalMedia media = mData.get(position);
        // The suffix is everything after the last dot: "clip.MP4" gives "MP4", which lowercases to
        // "mp4" and takes the video branch. A path with no dot gives lastIndexOf -1, so the whole
        // path becomes the suffix.
        String suff=media.getPath().substring(media.getPath().lastIndexOf(".")+1,media.getPath().length());

        if (suff.toLowerCase(Locale.getDefault()).equals("mp4")){
            // 视频路径
            holder.imageView.setVisibility(View.GONE);
            holder.webView.setVisibility(View.VISIBLE);
            // The page is loaded once per holder, and the media path reaches it through the
            // "functionInJs" bridge handler, which waits for a page that is still loading.
            if (holder.webView.getUrl() == null) {
                holder.webView.loadUrl("file:///android_asset/index.html");
            }
            holder.webView.callHandler("functionInJs", media.getPath(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.d("TAG", "onCallBack: "+data);
                }
            });
        }else {
            // 普通图片直接显示
            holder.imageView.setVisibility(View.VISIBLE);
            holder.webView.setVisibility(View.GONE);
            // Glide loads the source as a File rather than a Bitmap, so the view can decode it
            // itself from a file URI. The target is tied to the view, so a rebind cancels the
            // holder's earlier load.
            Glide.with(context)
                    .asFile()
                    .load(media.getPath())
                    .into(new ViewTarget<SubsamplingScaleImageView, File>(holder.imageView) {
                        @Override
                        public void onResourceReady(@NonNull  File resource, @Nullable Transition<? super File> transition) {
                            Uri uri = Uri.fromFile(resource);
                            // A center-inside minimum scale lets the whole image fit the view
                            // before the user zooms in.
                            holder.imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
                            holder.imageView.setImage(ImageSource.uri(uri));
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ShowVideoHolder extends RecyclerView.ViewHolder {
        BridgeWebView webView;
        SubsamplingScaleImageView imageView;

        public ShowVideoHolder(View view) {
            super(view);
            webView = (BridgeWebView) view.findViewById(R.id.webView);
            imageView = (SubsamplingScaleImageView) view.findViewById(R.id.show_image);
        }
    }
}
