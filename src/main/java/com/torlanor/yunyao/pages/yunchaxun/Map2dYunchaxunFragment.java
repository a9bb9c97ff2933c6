/*
 * Shows cloud query results for several data sources: a horizontal strip to pick a source, that
 * source's key-value rows, its result picture, and its query area drawn on an imagery map. The
 * tables arrive as JSON in the fragment arguments and are parsed in onCreateView. Every selection
 * goes through showTable, which replaces the rows, the picture, the drawn shape and the stored
 * area. The stored area then serves the location and navigation buttons, while the picture and map
 * buttons switch which of the two views is visible.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.events.OpenDaohangPopEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.yunchaxun.model.HorizontalSelectAdapter;
import com.torlanor.yunyao.pages.yunchaxun.model.TextAdapter;
import com.torlanor.yunyao.pages.yunchaxun.model.YxcTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * One cloud query result (the tables YunchaxunActivity builds, one per data source): a strip of
 * the sources, the selected source's areas by key, and its query area on a map or as the result
 * picture ("截图" / "地图").
 */
public class Map2dYunchaxunFragment extends BaseFragment {
    @BindView(R.id.common_header)
    CommonHeaderView common_header;
    @BindView(R.id.mapView2)
    MapView mapView2;
    @BindView(R.id.btn_location)
    ImageButton btnLocation;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.rv_keys_values)
    RecyclerView rv_keys_values;
    @BindView(R.id.tv_jietu)
    TextView tv_jietu;
    @BindView(R.id.tv_ditu)
    TextView tv_ditu;

    /**
     * Stays an empty list when no arguments are present, so the strip and the rows stay empty.
     */
    private List<YxcTable> tables = new ArrayList<>();
    private TextAdapter textAdapter;
    /**
     * Kept so onViewClicked can toggle the annotation layer.
     */
    private Layer anoLayer;
    /**
     * Area of the last shown table, or null when that table had no geometry; the location and
     * navigation buttons do nothing while it is null.
     */
    private Geometry area;
    /**
     * One overlay, added to the map once; showTable clears and refills it.
     */
    private final GraphicsOverlay areaOverlay = new GraphicsOverlay();

    /**
     * The tables travel as JSON under "tables".
     */
    public static Map2dYunchaxunFragment newInstance(List<YxcTable> tables) {
        Map2dYunchaxunFragment fragment = new Map2dYunchaxunFragment();
        Bundle args = new Bundle();
        // Serialised with Gson so the list fits in a Bundle string; onCreateView reverses this
        // with a TypeToken for List<YxcTable>.
        args.putString("tables", new Gson().toJson(tables));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map2d_yunchaxun, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // If the arguments or the string are missing, the empty list is kept.
        if (getArguments() != null && getArguments().getString("tables") != null) {
            tables = new Gson().fromJson(getArguments().getString("tables"), new TypeToken<List<YxcTable>>() {
            }.getType());
        }
        common_header.setMiddleTitle("云查询结果");
        mapView2.setAttributionTextVisible(false);
        // Web Mercator map: the imagery layer is the basemap, and the annotation layer is added
        // above it as a reference layer.
        ArcGISMap map = new ArcGISMap(SpatialReference.create(3857));
        map.getBasemap().getBaseLayers().add(onlineLayer("影像", AppConfig.Layers.TDT_IMG));
        anoLayer = onlineLayer("注记", AppConfig.Layers.TDT_ANO);
        map.getBasemap().getReferenceLayers().add(anoLayer);
        mapView2.setMap(map);
        mapView2.getGraphicsOverlays().add(areaOverlay);
        HorizontalSelectAdapter selectAdapter = new HorizontalSelectAdapter(R.layout.item_bottom_select, tables);
        // Tapping a source in the strip shows that source through showTable.
        selectAdapter.setMyOnItemClickListener(this::showTable);
        rvData.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvData.setAdapter(selectAdapter);
        textAdapter = new TextAdapter(R.layout.item_config_type_input, new ArrayList<>());
        rv_keys_values.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_keys_values.setAdapter(textAdapter);
        // Every table flagged as selected is shown in turn; each call replaces the previous one,
        // so with several flags the last table wins.
        for (YxcTable table : tables) {
            if (table.isSelect()) {
                showTable(table);
            }
        }
        return view;
    }

    private Layer onlineLayer(String name, String url) {
        HashMap<String, Object> layer = new HashMap<>();
        layer.put("name", name);
        // The key is appended directly after the URL; MapHelper builds the layer from this name
        // and URL map.
        layer.put("weburl", String.format(Locale.CHINA, "%s%s", url, AppConfig.Layers.TDT_KEY));
        return MapHelper.getInstance().createLayerOnline(layer);
    }

    /**
     * The source's areas by key (with the total row), its picture and its query area.
     */
    public void showTable(YxcTable table) {
        textAdapter.setNewData(table.getCols());
        Glide.with(this).load(table.getImage()).into(iv_pic);
        // Cleared even when the new table has no geometry, so the previous area does not stay on
        // the map.
        areaOverlay.getGraphics().clear();
        // A null geometry string sets area to null, which also turns off the location and
        // navigation buttons.
        area = table.getGeomtryString() == null ? null : Geometry.fromJson(table.getGeomtryString());
        if (area != null) {
            // The fill uses the outline's colour at low alpha, under a solid 2-pixel outline.
            areaOverlay.getGraphics().add(new Graphic(area, new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332b8cee,
                    new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2b8cee, 2f))));
            // Zooms to the area with 50 units of padding around it.
            mapView2.setViewpointGeometryAsync(area, 50);
        }
    }

    @OnClick({R.id.btn_location, R.id.tv_jietu, R.id.tv_ditu, R.id.btn_daolulayer, R.id.btn_daohang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_location:
                if (area != null) {
                    mapView2.setViewpointGeometryAsync(area, 50);
                }
                break;
            case R.id.tv_jietu:
                // The picture and the map take turns being visible; the other view is removed from
                // the layout.
                iv_pic.setVisibility(View.VISIBLE);
                mapView2.setVisibility(View.GONE);
                break;
            case R.id.tv_ditu:
                iv_pic.setVisibility(View.GONE);
                mapView2.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_daolulayer:
                // Each tap flips the annotation layer's visibility.
                anoLayer.setVisible(!anoLayer.isVisible());
                break;
            case R.id.btn_daohang:
                // The map screen opens the navigation choice for the area's centre.
                if (area != null) {
                    EventBus.getDefault().post(new OpenDaohangPopEvent(area.getExtent().getCenter()));
                }
                break;
        }
    }

    @Override
    protected BasePresenter createPresent() {
        // This view uses no presenter.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded in case the view field is null here; dispose releases the map view's resources.
        if (mapView2 != null) {
            mapView2.dispose();
        }
    }
}
