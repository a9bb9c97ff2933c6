/*
 * Shows a list of pictures, each in a zoomable PhotoView with a progress bar while Glide loads its
 * URL. setList copies the given items into the adapter's own list and redraws, and getList returns
 * that same internal list. Each holder looks up its two views once, so binding only sets
 * visibility and the image.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.photoview.PhotoView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.net.response.PictureModal;

import java.util.ArrayList;
import java.util.List;

public class PanoramaNewAdapter extends RecyclerView.Adapter<PanoramaNewAdapter.MyViewHolder>{
    List<PictureModal> mList = new ArrayList<>();
    public List<PictureModal> getList() {
        return mList;
    }

    /**
     * The items are copied, so later changes to the caller's list do not reach the adapter.
     */
    public void setList(List<PictureModal> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View inflate  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panorama_new_image,parent,false);
        return new MyViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        PhotoView ivPanoramaNew;
        ProgressBar pbItemPanorama;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPanoramaNew = itemView.findViewById(R.id.iv_panorama_new);
            pbItemPanorama = itemView.findViewById(R.id.pb_item_panorama);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull PanoramaNewAdapter.MyViewHolder holder, int position) {
        String url = mList.get(position).getUrl();
        Context context = holder.itemView.getContext();


        // The bar is shown again on every bind because a recycled holder may have hidden it for an
        // earlier picture.
        holder.pbItemPanorama.setVisibility(View.VISIBLE);
        // A custom ImageViewTarget lets the spinner be hidden at the moment a drawable is
        // delivered.
        Glide.with(context).load(url).centerCrop().into(new ImageViewTarget<Drawable>(holder.ivPanoramaNew){
            @Override
            protected void setResource(@Nullable Drawable resource) {
                // Glide also calls setResource with null when a load starts, fails or is cleared,
                // so the bar is hidden only once a real image arrives.
                if (resource != null){
                    holder.pbItemPanorama.setVisibility(View.GONE);
                }
                holder.ivPanoramaNew.setVisibility(View.VISIBLE);
                holder.ivPanoramaNew.setImageDrawable(resource);
            }
        });
    }
}
