/*
 * Shows a filter panel for plots and hands the chosen filters to the hosting PlotSpotActivity.
 * newInstance stores the attribute filter list and an area-row flag in the arguments, onCreate
 * reads them back, and onCreateView binds the layout and builds three lists through initView. Taps
 * on the status and scope buttons write into the shared params map at once. The area range and the
 * attribute map are only gathered when confirm is pressed. Reset and the outside hiddenView defer
 * to the activity.
 */
package com.torlanor.yunyao.pages.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.AttrFilterBean;
import com.torlanor.yunyao.model.StatusBean;
import com.torlanor.yunyao.model.adapters.AttrFilterAdapter;
import com.torlanor.yunyao.model.adapters.PlotSelectStatusAdapter;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.PlotSpotActivity;
import com.torlanor.yunyao.pages.presenters.FilterPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择地块维度筛选框
 */
public class SpotFilterFragment extends BaseFragment<FilterPresenter> {
    private static final String TAG = "SpotFilterFragment";

    /**
     * Keys of params; the attribute filters go under the literal key "attr" in returnData.
     */
    private static final String MARKED = "marked", MARK_SCOPE = "mark_scope", AREA_SCOPE = "area_scope";
    /**
     * Selections build up over the fragment's life. Entries are overwritten, or removed: AREA_SCOPE
     * when its start is empty, MARK_SCOPE when its row is hidden.
     */
    private HashMap<String, String> params = new HashMap<>();
    @BindView(R.id.hiddenView)
    View hiddenView;
    @BindView(R.id.tv_between_area)
    TextView tvBetweenArea;
    @BindView(R.id.et_filter_area_start)
    EditText etFilterAreaStart;
    @BindView(R.id.et_filter_area_end)
    EditText etFilterAreaEnd;
    @BindView(R.id.ll_plot_spot_area)
    ConstraintLayout llPlotSpotArea;
    @BindView(R.id.list_status)
    RecyclerView listStatus;
    @BindView(R.id.list_show_plot)
    RecyclerView listShowPlot;
    @BindView(R.id.ll_show_plot)
    LinearLayout llShowPlot;
    @BindView(R.id.list_attr_filter)
    RecyclerView listAttrFilter;
    @BindView(R.id.btn_filter_reset)
    MaterialButton btnFilterReset;
    @BindView(R.id.btn_filter_confirm)
    MaterialButton btnFilterConfirm;
    /**
     * Copied from the arguments in onCreate; true shows the area row and makes returnData read the
     * two area fields.
     */
    private boolean isShowArea;
    private ArrayList<AttrFilterBean> filterParams;
    private AttrFilterAdapter attrFilterAdapter;
    private Unbinder unbinder;


    /**
     * Casts the host, so this fragment must be attached to a PlotSpotActivity; before attachment
     * getActivity() returns null.
     */
    private PlotSpotActivity plotSpotActivity() {
        return (PlotSpotActivity) getActivity();
    }

    public SpotFilterFragment() {
    }

    /**
     * Values go into the arguments Bundle rather than fields, so the framework keeps them when it
     * recreates the fragment through the public no-argument constructor.
     */
    private SpotFilterFragment(ArrayList<AttrFilterBean> filterParams, boolean isShowArea) {
        Bundle args = new Bundle();
        args.putSerializable("filterParams", filterParams);
        args.putBoolean("isShowArea", isShowArea);
        setArguments(args);
    }

    public static SpotFilterFragment newInstance(ArrayList<AttrFilterBean> filterParams, boolean isShowArea) {
        return new SpotFilterFragment(filterParams, isShowArea);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the Bundle built by newInstance; getArguments() is null for an instance made
        // with the empty constructor alone.
        filterParams = (ArrayList<AttrFilterBean>) getArguments().getSerializable("filterParams");
        isShowArea = getArguments().getBoolean("isShowArea");
    }

    @Override
    protected FilterPresenter createPresent() {
        return new FilterPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_plot_spot_filter, container, false);
        // Binding must come before initView, which uses the bound RecyclerViews and layouts.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after unbinding because a second unbind call throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Builds two fixed button rows, each a horizontal list spaced by FilterItemDecoration: status
     * ("1", "0") and scope ("self", "group"). It also builds a vertical list of attribute filters
     * from filterParams.
     */
    private void initView() {
        ArrayList<StatusBean> status = new ArrayList<>();
        ArrayList<StatusBean> showPlot = new ArrayList<>();
        StatusBean has = new StatusBean("已标绘", "1", false);
        StatusBean no = new StatusBean("未标绘", "0", false);
        StatusBean mine = new StatusBean("只看我的标绘", "self", false);
        StatusBean team = new StatusBean("查看队友标绘", "group", false);
        status.add(has);
        status.add(no);
        showPlot.add(mine);
        showPlot.add(team);
        PlotSelectStatusAdapter statusAdapter = new PlotSelectStatusAdapter(R.layout.item_btn_plot_filter, status);
        listStatus.setLayoutManager(new LinearLayoutManager(plotSpotActivity(), RecyclerView.HORIZONTAL, false));
        listStatus.addItemDecoration(new FilterItemDecoration());
        listStatus.setAdapter(statusAdapter);
        // Choosing "1" shows the scope row. Any other value hides it and drops a MARK_SCOPE picked
        // earlier.
        statusAdapter.setListener((type) -> {
            if (type.equals("1")) {
                llShowPlot.setVisibility(View.VISIBLE);
            } else {
                llShowPlot.setVisibility(View.GONE);
                params.remove(MARK_SCOPE);
            }
            params.put(MARKED, type);
        });
        PlotSelectStatusAdapter showPlotAdapter = new PlotSelectStatusAdapter(R.layout.item_btn_plot_filter, showPlot);
        listShowPlot.setLayoutManager(new LinearLayoutManager(plotSpotActivity(), RecyclerView.HORIZONTAL, false));
        listShowPlot.addItemDecoration(new FilterItemDecoration());
        listShowPlot.setAdapter(showPlotAdapter);
        // The scope row starts hidden and only appears once the status listener receives "1".
        llShowPlot.setVisibility(View.GONE);
        // Overwrites MARK_SCOPE on each tap, so only the last scope chosen is kept.
        showPlotAdapter.setListener((type -> {
            params.put(MARK_SCOPE, type);
        }));
        // With isShowArea false the area row stays hidden and returnData leaves AREA_SCOPE
        // untouched.
        llPlotSpotArea.setVisibility(isShowArea ? View.VISIBLE : View.GONE);
        attrFilterAdapter = new AttrFilterAdapter(R.layout.item_attr_filter, filterParams);
        listAttrFilter.setLayoutManager(new LinearLayoutManager(plotSpotActivity(), RecyclerView.VERTICAL, false));
        listAttrFilter.setAdapter(attrFilterAdapter);
    }

    @OnClick({R.id.btn_filter_confirm, R.id.btn_filter_reset, R.id.hiddenView})
    public void onViewClicked(View view) {
        // Confirm sends params through returnData; reset and hiddenView only call into the
        // activity, so neither touches params here.
        switch (view.getId()) {
            case R.id.btn_filter_confirm:
                returnData();
                break;
            case R.id.btn_filter_reset:
                plotSpotActivity().resetFilterData();
                break;
            case R.id.hiddenView:
                plotSpotActivity().hideAllFragments();
                break;
        }
    }

    /**
     * Finishes params from fields read at confirm time and passes the whole map to the activity.
     * For the area, start "10" and end "20" give "10,20", and start "10" with an empty end gives
     * "10,". An empty start removes the key even when an end is typed.
     */
    private void returnData() {
        if (isShowArea) {
            String areaStart = etFilterAreaStart.getText().toString().trim();
            String areaEnd = etFilterAreaEnd.getText().toString().trim();
            if (StringUtil.isNotEmpty(areaStart)) {
                if (StringUtil.isNotEmpty(areaEnd)) {
                    params.put(AREA_SCOPE, areaStart + "," + areaEnd);
                } else {
                    params.put(AREA_SCOPE, areaStart + ",");
                }
            } else {
                params.remove(AREA_SCOPE);
            }
        }
        // The adapter's map is serialized to a JSON object string under "attr", replacing any
        // earlier value. If the adapter has no map, the key keeps whatever a previous confirm
        // stored.
        if (attrFilterAdapter != null && attrFilterAdapter.getAttrFilterMap() != null) {
            HashMap<String, String> filterParams = attrFilterAdapter.getAttrFilterMap();
            JSONObject filterJson = new JSONObject(filterParams);
            params.put("attr", filterJson.toString());
        }
        plotSpotActivity().returnFilterData(params);
    }

    /**
     * Adds a 4 dp top inset to every item. The left inset is 16 dp for the first item and 27
     * (converted by dpToPxHeight) for each later one, giving the row its leading margin and the
     * gaps between buttons.
     */
    private static class FilterItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            Log.d(TAG, "getItemOffsets: " + parent.getChildLayoutPosition(view));
            outRect.top = PixelUtils.dpToPxWidth(4);
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = PixelUtils.dpToPxWidth(16);
            } else {
                outRect.left = PixelUtils.dpToPxHeight(27);
            }
        }
    }

}
