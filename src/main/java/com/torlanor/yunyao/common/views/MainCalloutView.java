/*
 * Shows a tapped map feature's attributes in a list and lets the user close the panel or ask for
 * navigation. The constructor inflates the layout into this view and wires the buttons and the
 * list. setDatas stores the feature map and fills the adapter. setSelectedGraphic and
 * setGraphicsOverlay must both be called before hide for the graphic to be unselected. The
 * navigation button only posts NavEvent(true) on the default EventBus; the close button runs hide.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.HandleMapDataUtils;
import com.torlanor.yunyao.model.adapters.CalloutMainAdapterX;
import com.torlanor.yunyao.model.events.NavEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Panel listing the attributes of a tapped map feature (the layout of FileCalloutView), with
 * close and navigation buttons. The pages add it to their frame above the map.
 */
public class MainCalloutView extends LinearLayout {

    public GeoView mapView;
    private Map featureMap;
    private Graphic selectedGraphic;
    private GraphicsOverlay graphicsOverlay;
    private CalloutMainAdapterX calloutMainAdapterX;

    public MainCalloutView(Context context, GeoView mapView) {
        super(context);
        this.mapView = mapView;
        // Passing this as the root attaches the inflated views to this LinearLayout, so
        // rootView.findViewById searches those children; every lookup below is null-checked, so a
        // layout without one of the ids still builds.
        View rootView = inflate(getContext(), R.layout.callout_main, this);
        View btnDaohang = rootView.findViewById(R.id.btn_daohang);
        if (btnDaohang != null) {
            btnDaohang.setOnClickListener(v -> EventBus.getDefault().post(new NavEvent(true)));
        }
        MaxHeightRecyclerView list = rootView.findViewById(R.id.lv_callout_main_x);
        if (list != null) {
            // The adapter starts empty and only setDatas fills it; if the list id is absent the
            // adapter stays null and setDatas stores the map without showing rows.
            calloutMainAdapterX = new CalloutMainAdapterX(R.layout.call_out_main_cell, new ArrayList<>());
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(calloutMainAdapterX);
        }
        ImageButton btnClose = rootView.findViewById(R.id.btn_callout_main_close);
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> hide());
        }
    }

    public Graphic getSelectedGraphic() {
        return selectedGraphic;
    }

    public void setSelectedGraphic(Graphic selectedGraphic) {
        this.selectedGraphic = selectedGraphic;
    }

    public void setGraphicsOverlay(GraphicsOverlay graphicsOverlay) {
        this.graphicsOverlay = graphicsOverlay;
    }

    public GraphicsOverlay getGraphicsOverlay() {
        return graphicsOverlay;
    }

    public Map getFeatureMap() {
        return featureMap;
    }

    /** featureMap holds "geometry" and "attributes" (a map), and "isOffline" on some pages. */
    public void setDatas(Map featureMap) {
        this.featureMap = featureMap;
        // featureMap must not be null. If "attributes" is missing or not a Map, the adapter keeps
        // whatever rows it already had.
        Object attributes = featureMap.get("attributes");
        if (calloutMainAdapterX != null && attributes instanceof Map) {
            // handleMap gets a shallow HashMap copy, so changes it makes to the top-level entries
            // leave the caller's attributes map unchanged; setNewData then replaces all rows.
            Map attrs = new HashMap((Map) attributes);
            calloutMainAdapterX.setNewData(HandleMapDataUtils.handleMap(attrs));
        }
    }

    /** Unselects the graphic, dismisses the map callout and takes the panel off the screen. */
    private void hide() {
        // unselectGraphics takes a list, so the single graphic is wrapped. Closing with no
        // selection or no overlay skips this step.
        if (selectedGraphic != null && graphicsOverlay != null) {
            List<Graphic> graphics = new ArrayList<>();
            graphics.add(selectedGraphic);
            graphicsOverlay.unselectGraphics(graphics);
        }
        // The field is typed GeoView, and only the MapView case has its callout dismissed here.
        if (mapView instanceof MapView) {
            ((MapView) mapView).getCallout().dismiss();
        }
        // Once removed the view has no parent, so a second hide skips this block. The parent
        // container is left GONE, so whoever shows the panel again must make it visible.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
            parent.setVisibility(GONE);
        }
    }
}
