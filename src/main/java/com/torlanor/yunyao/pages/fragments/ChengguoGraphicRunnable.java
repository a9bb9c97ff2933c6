/*
 * Adds one map marker for a DataItem. run() serializes the item to JSON, wraps it with finalCenter
 * and the given picture symbol in a new Graphic, shows the fragment's Chengguo overlay and appends
 * the graphic to it. Each call to run() adds another Graphic, so running the same instance twice
 * stacks two markers on one point.
 */
package com.torlanor.yunyao.pages.fragments;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.HashMap;
import java.util.Map;

class ChengguoGraphicRunnable implements Runnable{
        Map2dFragment fragment;
        DataItem dataItem;
        Point finalCenter;
        PictureMarkerSymbol pictureMarkerSymbol;
    ChengguoGraphicRunnable(Map2dFragment fragment, DataItem dataItem, Point finalCenter, PictureMarkerSymbol pictureMarkerSymbol) {
        this.fragment = fragment;
        this.dataItem = dataItem;
        this.finalCenter = finalCenter;
        this.pictureMarkerSymbol = pictureMarkerSymbol;
    }

    @Override
    public void run() {
        Map<String, Object> attributes = new HashMap<>();
        // The whole item goes in as a single JSON string under "msg", so any reader of this
        // graphic gets its fields back by parsing that string.
        attributes.put("msg", new Gson().toJson(dataItem));
        Graphic resultLocationGraphic = new Graphic(finalCenter, attributes, pictureMarkerSymbol);

        fragment.getChengguoOverlay().setVisible(true);
        fragment.getChengguoOverlay().getGraphics().add(resultLocationGraphic);
    }
}
