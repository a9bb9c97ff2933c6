/*
 * Shows the same item_groupuser rows as GroupLeaderAdapter: name, last-location label, distance
 * from the operator, and a grey avatar when the last position is absent or not dated today. The
 * list given to the constructor or updateData is shared by binding, getItemCount and three click
 * listeners. Each listener resolves the clicked row at click time and calls call, showUserLocation
 * or showPopupWindow on GroupUserListActivity. Binding stores each computed distance in the row's
 * map under "distance". When a row has no image, it cancels Glide's work on the holder and sets
 * the default drawable directly.
 */
package com.torlanor.yunyao.model.adapters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.pages.GroupUserListActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

public class GroupMLeaderAdapter extends RecyclerView.Adapter<GroupMLeaderAdapter.ViewHolder>
{

    /**
     * The live list behind every row; click handlers index into it at click time, so replacing it
     * via updateData changes what later clicks return.
     */
    private List<LinkedTreeMap> dataList;
    public GroupUserListActivity context;

    public GroupMLeaderAdapter(GroupUserListActivity context, List<LinkedTreeMap> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Swaps in the caller's list reference without copying and refreshes all rows, since no finer
     * change notice is sent.
     */
    public void updateData(List<LinkedTreeMap> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter uses, with "distance" values already filled in for rows
     * bound so far.
     */
    public List<LinkedTreeMap> getDataList() {
        return dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupuser, parent, false);
        ViewHolder holder = new ViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        LinkedTreeMap data = dataList.get(i);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 yields a greyscale filter, used only where the last position is missing or
        // not from today.
        matrix.setSaturation(0.0f);//设置饱和度
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        String fullname = (String) data.get("fullname");
        String last_location=(String) data.get("lastLocation");
        LinkedTreeMap lastPos = (LinkedTreeMap) data.get("lastPos");
        // Both resets are needed because recycled holders keep the previous row's distance text
        // and filter otherwise.
        viewHolder.tv_user_distance.setText("");
        viewHolder.cv_user_image.clearColorFilter();
        if (lastPos != null) {
            Double longitude = (Double) lastPos.get("longitude");
            Double latitude = (Double) lastPos.get("latitude");
            //如果有经纬度，设置并计算距离
            if (longitude != null && latitude != null && LWApplication.getInstance().getOperator_location() != null) {
                //计算定位员与最后位置的长度
                Geometry lastPoint = new Point(longitude, latitude, SpatialReference.create(4326));
                // Taken from the application singleton; its spatial reference is not fixed, hence
                // the projection to 4326 below.
                Geometry operatePoint = LWApplication.getInstance().getOperator_location();
                // The operator location is first brought into WGS84, so both points are in 4326
                // before measuring.
                Point p1 = (Point) GeometryEngine.project(operatePoint, SpatialReference.create(4326));
                // This is a geodesic distance measured in metres.
                Double distance = GeometryEngine.lengthGeodetic(new Polyline(new PointCollection(Arrays.asList(p1, (Point) lastPoint))),
                        new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
                // One-decimal rounding, e.g. 532.84 m gives round(5328.4) = 5328, then 532.8.
                Double dest = Math.round(distance * 10.0) / 10.0;
                // Stores the rounded metres in the row map, so the list also holds each member's
                // distance.
                data.put("distance", dest);

                String distanceSttr;
                // Above 1000 m, e.g. 2468.2: 2468.2 / 1000 * 10 = 24.682, rounds to 25, giving
                // "2.5km". At or below 1000 the metre value keeps its decimal, e.g. "532.8m".
                if(dest>1000){
                    Double kmDest = Math.round(dest / 1000.0 * 10.0) / 10.0;
                    distanceSttr = kmDest.toString()+"km";
                } else {
                    distanceSttr = dest.toString()+"m";
                }
                viewHolder.tv_user_distance.setText(distanceSttr);
            }

            //判断最后位置更新时间，如果不是今天，图片置灰
            String updated = (String) lastPos.get("updatedAt");
            if (updated != null) {
                // Keeps the day part before "T" (the whole string if no "T" is present) and
                // compares it with today in DateUtil's ONLY_DAY format. Any mismatch greys the
                // avatar.
                String[] date = updated.split("T");
                String dateStr = date[0];
                String nowDate = DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY);
                if (!dateStr.equals(nowDate)) {
                    viewHolder.cv_user_image.setColorFilter(filter);
                }
            } else {
                // No update time is treated like an old position.
                viewHolder.cv_user_image.setColorFilter(filter);
            }
        } else {
            // No last position at all also greys the avatar.
            viewHolder.cv_user_image.setColorFilter(filter);
        }
        if (data.containsKey("img")) {
            String user_image = (String) data.get("img");
            // "img" holds Base64 text decoded to raw bytes for Glide, with group_user shown as a
            // placeholder while loading.
            byte[] bytes = Base64.decode(user_image, Base64.DEFAULT);
            Glide .with(context)
                    .load(bytes)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.group_user)
                    .into(viewHolder.cv_user_image);
        } else {
            // Clearing the holder's Glide request first stops an earlier load on this recycled
            // view from finishing later and replacing the default image set on the next line.
            Glide.with(context).clear(viewHolder.cv_user_image);
            viewHolder.cv_user_image.setImageResource(R.drawable.group_user);
        }

        viewHolder.tv_group_leader.setText(fullname);


        // Any missing or empty location gets the "none" label.
        if( StringUtil.isNotEmpty(last_location) && !last_location.equals("")){
            viewHolder.tv_user_location.setText("最后位置:"+last_location);
        } else {
            viewHolder.tv_user_location.setText("最后位置: 无");
        }

        viewHolder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the bound index i, so shifted
                // rows resolve to the right map. A position of NO_POSITION means the row is no
                // longer valid, and the click is ignored.
                final int viewpos = viewHolder.getAdapterPosition();
                if (viewpos == RecyclerView.NO_POSITION) return;
                LinkedTreeMap data = dataList.get(viewpos);
                context.call(data);

            }
        });
        viewHolder.iv_group_userlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int viewpos = viewHolder.getAdapterPosition();
                if (viewpos == RecyclerView.NO_POSITION) return;
                LinkedTreeMap data = dataList.get(viewpos);
                context.showUserLocation(data);
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int viewpos = viewHolder.getAdapterPosition();
                if (viewpos == RecyclerView.NO_POSITION) return;
                LinkedTreeMap data = dataList.get(viewpos);
                context.showPopupWindow(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the child views once per inflated row for reuse on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_group_leader;
        public CircleImageView cv_user_image;
        public ImageView iv_group_userlocation;
        public ImageView phoneView;
        public TextView tv_user_distance;
        public TextView tv_user_location;

        public ViewHolder(View view) {
            super(view);
            iv_group_userlocation = (ImageView) view.findViewById(R.id.iv_group_userlocation);
            phoneView = view.findViewById(R.id.iv_group_phone);
            cv_user_image = view.findViewById(R.id.cv_user_image);
            tv_group_leader = (TextView) view.findViewById(R.id.tv_group_leader);
            tv_user_distance = (TextView) view.findViewById(R.id.tv_user_distance);
            tv_user_location = (TextView) view.findViewById(R.id.tv_user_location);

        }
    }
}
