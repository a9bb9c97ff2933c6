/*
 * Binds GroupSpotBean items to list rows showing the type, spot number, location, an optional area
 * and a marked-people section. A tap on the spot image stores the item's geometry coordinates in a
 * LinkedTreeMap shared by every row, under the "polygon" key. If a listener is registered, it
 * receives that map as JSON. Otherwise the app's map type decides whether MapLayerActivity or
 * MapLayer3DActivity opens, with the map in a Bundle. Marked items get a nested, initially
 * collapsed list of people, toggled by the arrow. The image tap and the marked branch use context
 * and map, which only the four-argument constructor sets.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.GroupSpotBean;
import com.torlanor.yunyao.model.GroupSpotPointBean;
import com.torlanor.yunyao.model.GroupSpotPolygonBean;
import com.torlanor.yunyao.pages.MapLayer3DActivity;
import com.torlanor.yunyao.pages.MapLayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupSpotAdapter extends BaseQuickAdapter<GroupSpotBean, BaseViewHolder> {
    private GroupSpotItemListener listener;
    private static final String TAG = "GroupSpotAdapter";
    private Context context;

    /**
     * A single map is shared by every row and mutated on each image tap, so it always holds the
     * coordinates from the most recent tap.
     */
    private LinkedTreeMap map;

    public void setListener(GroupSpotItemListener listener) {
        this.listener = listener;
    }

    public interface GroupSpotItemListener {
        public void onSpotItemClick(String polygone, GroupSpotBean item);
    }

    public GroupSpotAdapter(int layoutResId, List<GroupSpotBean> data) {
        super(layoutResId, data);
    }

    public GroupSpotAdapter(Context context, int layoutResId, List<GroupSpotBean> data, LinkedTreeMap map) {
        this(layoutResId, data);
        this.context = context;
        this.map = map;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupSpotBean item) {
        helper.setText(R.id.tv_spot_type, "类型: 图斑").setText(R.id.tv_spot_id, "图斑编号: " + item.getSpotid())
                .setText(R.id.tv_spot_location, "位置: " + item.getLocation());


        //地图点击
        helper.getView(R.id.iv_spot_image).setOnClickListener((view) -> {
            Bundle data = new Bundle();

            // Only point and polygon subclasses write coordinates. Any other subtype leaves
            // whatever "polygon" value the last tap stored.
            if (item instanceof GroupSpotPointBean) {
                GroupSpotPointBean point = (GroupSpotPointBean) item;
                map.put("polygon", point.getGeom().getCoordinates());
            } else if (item instanceof GroupSpotPolygonBean) {
                GroupSpotPolygonBean polygon = (GroupSpotPolygonBean) item;
                map.put("polygon", polygon.getGeom().getCoordinates());
            }
            data.putSerializable("data", map);
            String mapType = LWApplication.getInstance().getMapType();

            // The listener takes precedence over navigation and receives the JSON of the whole
            // map, not just the coordinates. Without a listener, "2D" opens the 2D page and any
            // other map type opens the 3D page.
            if (listener != null) {
                listener.onSpotItemClick(new Gson().toJson(map), item);
            } else {
                if (mapType.equals("2D")) {
                    NavigationUtil.push(context, MapLayerActivity.class, data);
                } else {
                    NavigationUtil.push(context, MapLayer3DActivity.class, data);
                }
            }
        });

        //面积
        if (item.getArea() > 0) {
            helper.getView(R.id.tv_spot_area).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_spot_area, "面积: " + StringUtil.formatYYArea(item.getArea()));
        } else {
            helper.getView(R.id.tv_spot_area).setVisibility(View.GONE);
        }

        //标绘人员
        if (item.getMarkcount() > 0 && item.getMarks() != null) {
            helper.setText(R.id.tv_spot_marked, context.getString(R.string.spot_en_plot) + " " + item.getMarkcount());
            helper.setBackgroundRes(R.id.tv_spot_marked, R.drawable.bg_item_map_spot_marked);
            MarkedListAdapter markedAdapter = new MarkedListAdapter(R.layout.item_map_spot_marked_people,
                    getMark(item.getMarks()));
            LinearLayoutManager manager = new LinearLayoutManager(LWApplication.getInstance().getApplicationContext());
            RecyclerView list = helper.getView(R.id.list_marked_people);
            list.setAdapter(markedAdapter);
            list.setLayoutManager(manager);
            // A fresh adapter is built on every bind and the list starts collapsed, so rebinding a
            // row collapses a list that had been expanded.
            list.setVisibility(View.GONE);
            // Holders are reused, so without this check each bind would stack another decoration
            // and widen the gaps.
            if (list.getItemDecorationCount() == 0)
            list.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Every row except the first gets a 1dp top gap, which acts as a divider
                    // between people.
                    if (position != 0) {
                        outRect.top = PixelUtils.dpToPxWidth(1);
                    }
                }

            });
            helper.getView(R.id.iv_arrow).setOnClickListener((view) -> {
                if (list.getVisibility() == View.VISIBLE) {
                    list.setVisibility(View.GONE);
                } else {
                    list.setVisibility(View.VISIBLE);
                }
            });
        } else {
            helper.setText(R.id.tv_spot_marked, R.string.spot_un_plot);
            helper.setBackgroundRes(R.id.tv_spot_marked, R.drawable.bg_item_map_spot_unmarked);
            ((RecyclerView)helper.getView(R.id.list_marked_people)).setAdapter(null);
        }

    }

    /**
     * Copies the array into a mutable ArrayList, keeping the array's order, for the nested
     * adapter.
     */
    private ArrayList<GroupSpotBean.Marks> getMark(GroupSpotBean.Marks[] marks) {
        ArrayList<GroupSpotBean.Marks> list = new ArrayList<>();
        Collections.addAll(list, marks);
        return list;
    }
}
