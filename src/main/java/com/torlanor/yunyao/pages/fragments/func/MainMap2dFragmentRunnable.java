/*
 * Adds one marker graphic for a DataItem to the MainMap2dFragment's chengguo overlay when run. All
 * inputs are captured at construction, so the item, point and symbol are fixed before the task
 * runs. run stores the item as a JSON string under the "msg" attribute, builds a Graphic at
 * finalCenter with the given picture symbol, makes the overlay visible and appends the graphic.
 */
package com.torlanor.yunyao.pages.fragments.func;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.HashMap;

class MainMap2dFragmentRunnable implements Runnable {
    final MainMap2dFragment fragment;
    final DataItem dataItem;
    final Point finalCenter;
    final PictureMarkerSymbol pictureMarkerSymbol;

    MainMap2dFragmentRunnable(final MainMap2dFragment fragment, final DataItem dataItem, final Point finalCenter, final PictureMarkerSymbol pictureMarkerSymbol) {
        this.fragment = fragment;
        this.dataItem = dataItem;
        this.finalCenter = finalCenter;
        this.pictureMarkerSymbol = pictureMarkerSymbol;
    }

    @Override
    public void run() {
        final HashMap<String, Object> attributes = new HashMap<>();
        // The item is stored as Gson JSON text rather than as the object, so the attribute value
        // is a String.
        attributes.put("msg", new Gson().toJson(this.dataItem));
        final Graphic graphic = new Graphic(this.finalCenter, attributes, this.pictureMarkerSymbol);
        // The overlay is made visible before the graphic is added, so the new marker shows even if
        // the overlay was hidden.
        this.fragment.getChengguoOverlay().setVisible(true);
        this.fragment.getChengguoOverlay().getGraphics().add(graphic);
    }
}
