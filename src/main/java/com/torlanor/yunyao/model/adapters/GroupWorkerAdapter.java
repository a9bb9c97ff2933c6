/*
 * A RecyclerView adapter for group members, each held as a Gson LinkedTreeMap. Each bind shows the
 * member's name, last location and avatar, either from a Base64 "img" or a default. It also shows
 * the geodesic distance from the operator's location, and writes that distance back into the row
 * map under "distance". The avatar is grayed when the member has no position, or when the last
 * position is not from today. The delete icon shows only when the owner flag is set. Phone and
 * avatar taps call the hosting activity directly, while delete and track go through the listener.
 * updateData swaps the whole list and redraws every row.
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
import com.torlanor.yunyao.pages.GroupUserListActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.List;

public class GroupWorkerAdapter extends RecyclerView.Adapter<GroupWorkerAdapter.ViewHolder> {
    /**
     * Serves three roles: the Glide context, the target of phone taps through call, and the target
     * of avatar taps through showPopupWindow.
     */
    public GroupUserListActivity context;
    private List<LinkedTreeMap> dataList;
    /**
     * Takes effect only at the next bind, because setOwner does not notify the adapter.
     */
    private boolean isOwner;
    public OnGroupUserItemListener listener;

    public void setListener(OnGroupUserItemListener listener) {
        this.listener = listener;
    }

    public interface OnGroupUserItemListener {
        public void onDeleteUser(LinkedTreeMap map);

        public void showTrack(LinkedTreeMap map);
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public GroupWorkerAdapter(GroupUserListActivity context, List<LinkedTreeMap> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void updateData(List<LinkedTreeMap> dataList) {
        // The list reference is kept as given, not copied. notifyDataSetChanged rebinds every
        // visible row.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public List<LinkedTreeMap> getDataList() {
        return dataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView phoneView;
        public TextView tv_user_location;
        public TextView tv_user_distance;
        public CircleImageView cv_user_image;
        public TextView tv_group_leader;
        public ImageView iv_delete_user;
        public ImageView iv_group_userlocation;

        public ViewHolder(View view) {
            super(view);
            phoneView = (ImageView) view.findViewById(R.id.iv_group_phone);
            cv_user_image = (CircleImageView) view.findViewById(R.id.cv_user_image);
            tv_group_leader = (TextView) view.findViewById(R.id.tv_group_leader);
            tv_user_distance = (TextView) view.findViewById(R.id.tv_user_distance);
            tv_user_location = (TextView) view.findViewById(R.id.tv_user_location);
            iv_delete_user = (ImageView) view.findViewById(R.id.iv_delete_user);
            iv_group_userlocation = (ImageView) view.findViewById(R.id.iv_group_userlocation);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupuser, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final LinkedTreeMap data = dataList.get(position);

        if (isOwner) {
            viewHolder.iv_delete_user.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_delete_user.setVisibility(View.GONE);
        }

        ColorMatrix cm = new ColorMatrix(); // 颜色矩阵
        // A saturation of 0 turns the avatar gray. The same filter is reused in every "not located
        // today" branch below.
        cm.setSaturation(0); // 0表示灰度，1表示原图
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm); // 颜色矩阵的颜色过滤器

        String fullname = (String) data.get("fullname");

        // The text and the color filter are reset first, so a recycled holder does not keep the
        // previous member's distance or gray state.
        viewHolder.tv_user_distance.setText("");
        viewHolder.cv_user_image.setColorFilter(null);
        //判断是否定位
        LinkedTreeMap lastPos = (LinkedTreeMap) data.get("lastPos");
        if (lastPos != null) {
            Double lat = (Double) lastPos.get("longitude");
            Double lot = (Double) lastPos.get("latitude");
            if (lat != null && lot != null && LWApplication.getInstance().getOperator_location() != null) {
                // Point takes x then y, so the longitude value is passed first and the latitude
                // second. The operator location must exist, or the distance text stays empty.
                Point user = new Point(lat, lot, SpatialReference.create(4326));
                // The operator location is first brought to WGS84 (4326), and the geodesic
                // distance between both points is measured in metres.
                Point center = (Point) GeometryEngine.project(LWApplication.getInstance().getOperator_location(), SpatialReference.create(4326));
                Double distance = GeometryEngine.lengthGeodetic(new Polyline(new PointCollection(Arrays.asList(center, user))),
                        new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
                // The value is rounded to 0.1 m before it is stored in the map. For example,
                // 1234.56 m becomes 1234.6, which is above 1000 and so shows as "1.2km". 856.04
                // becomes "856.0m". Exactly 1000.0 stays in metres.
                distance = Math.round(distance * 10) / 10.0;
                data.put("distance", distance);
                String distStr = "";
                if (distance > 1000) {
                    distance = Math.round((distance / 1000) * 10) / 10.0;
                    distStr = distance.toString() + "km";
                } else {
                    distStr = distance.toString() + "m";
                }
                viewHolder.tv_user_distance.setText(distStr);
            }

            String lactation = (String) lastPos.get("updatedAt");
            if (lactation != null) {
                // The date part before "T" is compared as a string with today's ONLY_DAY date. Any
                // mismatch, or a missing updatedAt, grays the avatar.
                String locat = lactation.split("T")[0];

                if (!locat.equals(DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY))) {
                    viewHolder.cv_user_image.setColorFilter(filter);
                }
            } else {
                viewHolder.cv_user_image.setColorFilter(filter);
            }
        } else {
            viewHolder.cv_user_image.setColorFilter(filter);
        }

        //获取图片
        if (data.containsKey("img")) {
            // A present "img" key is treated as a Base64 image and decoded to bytes for Glide.
            // Otherwise the default avatar is loaded into the view.
            byte[] decodedString = Base64.decode((String) data.get("img"), Base64.DEFAULT);
            Glide.with(context)
                    .load(decodedString)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.group_user)
                    .into(viewHolder.cv_user_image);
        } else {
            Glide.with(context).load(R.drawable.group_user).into(viewHolder.cv_user_image);
        }

        viewHolder.tv_group_leader.setText(fullname);

        //最后活动位置
        String location = (String) data.get("lastLocation");
        // A null or empty location leaves the text view untouched.
        if (location != null && !location.equals("")) {
            viewHolder.tv_user_location.setText("最后位置:" + location);
        }

        viewHolder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and avatar taps look up the row by its adapter position at click time.
                // Delete and track use the map captured at bind.
                int position = viewHolder.getAdapterPosition();
                // A holder being removed or rebound reports NO_POSITION. The tap is then ignored
                // rather than reading the wrong row.
                if (position == RecyclerView.NO_POSITION) return;
                LinkedTreeMap userInfo = dataList.get(position);
                context.call(userInfo);
            }
        });

        viewHolder.cv_user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                LinkedTreeMap userInfo = dataList.get(position);
                context.showPopupWindow(userInfo);
            }
        });

        // Without a listener, the delete and track icons do nothing.
        viewHolder.iv_delete_user.setOnClickListener((view -> {
            if (listener != null) {
                listener.onDeleteUser(data);
            }
        }));


        viewHolder.iv_group_userlocation.setOnClickListener((view -> {
            if (listener != null) {
                listener.showTrack(data);
            }
        }));
    }


    @Override
    public int getItemCount() {
        // The count comes from the current list, so dataList must be non-null at every layout.
        return dataList.size();
    }

}
