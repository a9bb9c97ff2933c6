/*
 * Shows a strip of panorama thumbnails with their acquisition times and lets the user pick one.
 * Each item carries a selected flag. A tap clears the flag on all items, sets it on the tapped
 * one, redraws every row and then reports the position and item to the listener. Binding draws a
 * green rounded border around the selected item's frame, and setList copies new items into the
 * adapter's own list.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.net.response.PanoramaModal;

import java.util.ArrayList;
import java.util.List;

public class PanoramaNewSimpleAdapter extends RecyclerView.Adapter<PanoramaNewSimpleAdapter.MyViewHolder> {
    List<PanoramaModal.ItemsDTO> mList = new ArrayList<>();

    public List<PanoramaModal.ItemsDTO> getList() {
        return mList;
    }

    public void setList(List<PanoramaModal.ItemsDTO> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panorama_simple_image, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout flPanoramaNew;
        ImageView ivPanoramaNew;
        ProgressBar pbItemPanorama;
        TextView tvPanoramaTime;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            flPanoramaNew = itemView.findViewById(R.id.fl_panorama_simple);
            ivPanoramaNew = itemView.findViewById(R.id.iv_panorama_simple);
            pbItemPanorama = itemView.findViewById(R.id.pb_panorama_simple);
            tvPanoramaTime = itemView.findViewById(R.id.tv_panorama_simple_time);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull PanoramaNewSimpleAdapter.MyViewHolder holder, int position) {
        PanoramaModal.ItemsDTO pictureModal = mList.get(position);
        String time = pictureModal.getAcquisitiontime();
        String url = pictureModal.getThumbUrl();
        // A null or empty time shows as blank text.
        holder.tvPanoramaTime.setText(TextUtils.isEmpty(time) ? "" : time);
        Context context = holder.itemView.getContext();

        // The placeholder shows while the thumbnail loads, and the overridden setResource makes
        // the image view visible each time a drawable is set.
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.icon_pronoma_default).into(new ImageViewTarget<Drawable>(holder.ivPanoramaNew) {
            @Override
            protected void setResource(@Nullable Drawable resource) {
                holder.ivPanoramaNew.setVisibility(View.VISIBLE);
                holder.ivPanoramaNew.setImageDrawable(resource);
            }
        });

        // position and pictureModal are captured when the row is bound. Because the tap calls
        // notifyDataSetChanged, every row is bound again and gets a listener with its current
        // position.
        holder.ivPanoramaNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (PanoramaModal.ItemsDTO itemsDTO : mList) {
                    itemsDTO.setSelected(false);
                }
                mList.get(position).setSelected(true);
                notifyDataSetChanged();
                // Selection and redraw happen even when no listener is set; the listener is told
                // afterwards and receives the item as a plain Object.
                if (listener != null) {
                    listener.onClickItem(position, pictureModal);
                }
            }
        });
        // Rows that are not selected get a null background instead of keeping the old one. Holders
        // are recycled, so without this a row could keep the border of an earlier selected item.
        Drawable drawable = pictureModal.isSelected() ? ContextCompat.getDrawable(context, R.drawable.shape_green_round_border) : null;
        holder.flPanoramaNew.setBackground(drawable);
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClickItem(int position, Object object);
    }
}
