/*
 * Callout content for a map view that lists a feature's attributes as rows in a recycler view,
 * with a navigation button and a close button. setDatas takes a feature map, copies its attributes
 * entry and turns it into list items through HandleMapDataUtils. The navigation button posts
 * NavEvent(true) on the default EventBus. The close button unselects the graphic held in
 * selectedGraphic within graphicsOverlay and dismisses the MapView callout, so callers set both
 * before the user can close it.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.HandleMapDataUtils;
import com.torlanor.yunyao.model.MultipleItem;
import com.torlanor.yunyao.model.adapters.CalloutMainAdapterX;
import com.torlanor.yunyao.model.events.NavEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FileCalloutView extends LinearLayout {

    /**
     * A raw map whose attributes entry is read as a nested Map.
     */
    private Map featureMap;
    MaxHeightRecyclerView lv_data_x;

    private CalloutMainAdapterX calloutMainAdapterX;

    public GeoView mapView;

    ImageButton btn_close;
    TextView tv_title;

    private final ImageButton btn_fangda;

    private Graphic selectedGraphic;
    private GraphicsOverlay graphicsOverlay;

    public Graphic getSelectedGraphic() {
        return selectedGraphic;
    }

    public void setSelectedGraphic(Graphic selectedGraphic) {
        this.selectedGraphic = selectedGraphic;
    }

    public void setGraphicsOverlay(GraphicsOverlay graphicsOverlay) {
        this.graphicsOverlay = graphicsOverlay;
    }

    public GraphicsOverlay getGraphicsOverlay(){
        return this.graphicsOverlay;
    }

    public Map getFeatureMap(){
        return this.featureMap;
    }

    /**
     * Returns null when no feature map is set or when it lacks an attributes entry; a non-Map
     * entry makes the cast throw ClassCastException.
     */
    public Map getFeatureMapAttributes() {
        if (featureMap == null ){
            return null;
        }
        Map attrs = (Map) featureMap.get("attributes");
        return attrs;
    }

    private final ImageButton btn_daohang;

    public FileCalloutView(Context context, GeoView mapView) {
        super(context);

        this.mapView = mapView;

        View rootView = inflate(getContext(), R.layout.callout_main, this);
        lv_data_x = rootView.findViewById(R.id.lv_callout_main_x);
        btn_daohang = rootView.findViewById(R.id.btn_daohang);
        btn_daohang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new NavEvent(true));
            }
        });

        btn_fangda = rootView.findViewById(R.id.btn_fangda);
        btn_fangda.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // If the list is absent, the constructor stops here, leaving the adapter null and the
        // close button without a listener; setDatas then only stores the map.
        if (lv_data_x == null){
            return;
        }
        calloutMainAdapterX = new CalloutMainAdapterX(R.layout.call_out_main_cell, new ArrayList<>());

        lv_data_x.setLayoutManager(new LinearLayoutManager(context));
        lv_data_x.setAdapter(calloutMainAdapterX);


        btn_close = rootView.findViewById(R.id.btn_callout_main_close);
        tv_title = rootView.findViewById(R.id.tv_callout_main_title);
        btn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               hide();
            }
        });

    }

    /**
     * Copies the attributes into a fresh HashMap before conversion, so HandleMapDataUtils never
     * receives the feature map's own attributes map. A null feature map or a missing attributes
     * entry makes putAll throw NullPointerException.
     */
    public void setDatas(Map featureMap){
        this.featureMap = featureMap;
        if (calloutMainAdapterX != null){
            Map attrs = new HashMap();
            attrs.putAll(getFeatureMapAttributes());

            List<MultipleItem> multipleItems = HandleMapDataUtils.handleFileMap(attrs);
            calloutMainAdapterX.setNewData(multipleItems);
        }

    }


    private void hide() {
        if (selectedGraphic != null && graphicsOverlay != null) {
            List<Graphic> graphicList = new ArrayList<>();
            // unselectGraphics takes a list, so the single graphic is wrapped in one.
            graphicList.add(selectedGraphic);
            graphicsOverlay.unselectGraphics(graphicList);
        }
        // Only a MapView has its callout dismissed here; other GeoView kinds are left as they are.
        if (mapView instanceof MapView){
            ((MapView)mapView).getCallout().dismiss();
        }
    }




}
