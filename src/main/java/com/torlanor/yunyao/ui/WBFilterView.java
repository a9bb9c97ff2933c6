/*
 * Provides a filter popup that gathers the user's choices into a string map and hands it to a
 * listener. The first horizontal list picks a marked status. Choosing id "1" there reveals a
 * second list that picks a scope. An area row is shown or hidden once from isShowArea. A vertical
 * list shows attribute filters. Confirm folds the attribute selections into params as JSON and
 * sends params with type "confirm"; reset sends type "reset" with a null map. The constructor sets
 * isShowArea and filterParams before initView runs, because initView reads both.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.model.AttrFilterBean;
import com.torlanor.yunyao.model.StatusBean;
import com.torlanor.yunyao.model.adapters.AttrFilterAdapter;
import com.torlanor.yunyao.model.adapters.PlotSelectStatusAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class WBFilterView extends BasePopupWindow {
    /**
     * Keys in params. MARKED holds "1" or "0", MARK_SCOPE holds "self" or "group", and the confirm
     * handler adds "attr".
     */
    private static final String MARKED = "marked";
    private static final String MARK_SCOPE = "mark_scope";
    private static final String AREA_SCOPE = "area_scope";

    @BindView(R.id.list_status)
    RecyclerView listStatus;
    @BindView(R.id.list_show_plot)
    RecyclerView listShowPlot;
    @BindView(R.id.ll_show_plot)
    LinearLayout llShowPlot;
    @BindView(R.id.list_attr_filter)
    RecyclerView listAttrFilter;
    @BindView(R.id.ll_plot_spot_area)
    ConstraintLayout llPlotSpotArea;
    @BindView(R.id.btn_filter_reset)
    MaterialButton btnFilterReset;
    @BindView(R.id.btn_filter_confirm)
    MaterialButton btnFilterConfirm;
    @BindView(R.id.et_filter_area_start)
    EditText etFilterAreaStart;
    @BindView(R.id.et_filter_area_end)
    EditText etFilterAreaEnd;
    private Context context;
    /**
     * May be null, in which case reset and confirm clicks do nothing.
     */
    private FilterViewClickListener listener;

    private String statusType;
    private boolean isShowArea;
    /**
     * Handed as-is to AttrFilterAdapter as its item list.
     */
    private ArrayList<AttrFilterBean> filterParams;
    /**
     * Entries stay for the popup's lifetime unless a later selection removes them. Choosing again
     * overwrites a key, and "reset" does not clear the map.
     */
    private HashMap<String, String> params;

    public void setListener(FilterViewClickListener listener) {
        this.listener = listener;
    }

    public WBFilterView(Context context,boolean isShowArea, ArrayList<AttrFilterBean> filterParams) {
        super(context);
        this.context = context;
        this.isShowArea = isShowArea;
        this.filterParams = filterParams;
        params = new HashMap<>();
        initView();
    }

    @Override
    public View onCreateContentView() {
        View filterView = createPopupById(R.layout.frag_plot_spot_filter);
        ButterKnife.bind(this, filterView);
        return filterView;
    }

    private void initView() {

        ArrayList<StatusBean> status = new ArrayList<>();
        ArrayList<StatusBean> mapShow = new ArrayList<>();

        // The second argument is the id each adapter passes to its listener, and that id is what
        // gets stored in params.
        StatusBean status1 = new StatusBean("已标绘","1",false);
        StatusBean status2 = new StatusBean("未标绘","0",false);
        StatusBean status3 = new StatusBean("只看我的标绘","self",false);
        StatusBean status4 = new StatusBean("查看队友的标绘","group",false);

        status.add(status1);
        status.add(status2);
        mapShow.add(status3);
        mapShow.add(status4);

        PlotSelectStatusAdapter mAdapter = new PlotSelectStatusAdapter(R.layout.item_btn_plot_filter, status);
        listStatus.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        listStatus.addItemDecoration(new FilterItemDecoration());
        listStatus.setAdapter(mAdapter);
        // Only id "1" reveals the scope row. Hiding it removes any earlier MARK_SCOPE value from
        // params.
        mAdapter.setListener(id -> {
            if (id.equals("1")){
                llShowPlot.setVisibility(View.VISIBLE);
            }else {
                llShowPlot.setVisibility(View.GONE);
                params.remove(MARK_SCOPE);
            }
            // MARKED is written on every selection, after MARK_SCOPE has been handled. For
            // example, picking "0" leaves params holding only MARKED="0" out of the two status
            // keys.
            params.put(MARKED,id);
        });

        PlotSelectStatusAdapter mShow = new PlotSelectStatusAdapter(R.layout.item_btn_plot_filter, mapShow);
        listShowPlot.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        listShowPlot.addItemDecoration(new FilterItemDecoration());
        listShowPlot.setAdapter(mShow);
        // The scope row starts hidden and appears only after id "1" is chosen.
        llShowPlot.setVisibility(View.GONE);
        // Each choice overwrites MARK_SCOPE, so only the latest scope is kept.
        mShow.setListener(id -> params.put(MARK_SCOPE,id));

        if (isShowArea){
            llPlotSpotArea.setVisibility(View.VISIBLE);
        }else {
            llPlotSpotArea.setVisibility(View.GONE);
        }


        AttrFilterAdapter mAttrAdapter = new AttrFilterAdapter(R.layout.item_attr_filter, filterParams);
        listAttrFilter.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listAttrFilter.setAdapter(mAttrAdapter);


        // The listener receives a null map here, so it must not dereference params on reset.
        btnFilterReset.setOnClickListener(v -> {
            if (listener!=null){
                listener.OnItemClick("reset",null);
            }
        });

        btnFilterConfirm.setOnClickListener(v -> {
            if (listener!=null){
                // Attribute filters are sent as one JSON string under "attr", and only when the
                // map is non-empty. An empty map removes any earlier "attr" entry.
                HashMap<String, String> attrFilterMap = mAttrAdapter.getAttrFilterMap();
                if (attrFilterMap!=null&&attrFilterMap.size()>0){
                    // Each map entry becomes a JSON string field. For example, {color=red} turns
                    // into "attr" = {"color":"red"}.
                    JSONObject obj = new JSONObject(attrFilterMap);
                    params.put("attr",obj.toString());
                }else {
                    params.remove("attr");
                }
                // The listener receives the popup's own params map rather than a copy, and later
                // selections keep changing that same map.
                listener.OnItemClick("confirm",params);
            }
        });
    }


    /**
     * Gives each status item a 4 dp top and 16 dp left offset, converted through
     * PixelUtils.dpToPxWidth.
     */
    private static class FilterItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = PixelUtils.dpToPxWidth(4);
            outRect.left = PixelUtils.dpToPxWidth(16);
        }
    }

    /**
     * The type argument is "reset" or "confirm"; params is null for reset.
     */
    public interface FilterViewClickListener{
        void OnItemClick(String type, HashMap<String,String> params);
    }
}
