/*
 * Shows the result of an identify on the file graphics overlay. When the identify finds graphics,
 * it takes the last one, makes it the only selected graphic, builds a new FileCalloutView from its
 * geometry and attributes, and shows that callout in the view's frame if it has any attributes.
 * When nothing is found, it clears the global spot attributes and the selection. Any exception is
 * logged under the "RoleModel" tag.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.views.FileCalloutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Map2dFileTapResultRunnable implements Runnable {
    final Map2dTouchListener listener;
    final ListenableFuture queryFiledataFuture;

    Map2dFileTapResultRunnable(Map2dTouchListener listener, ListenableFuture queryFiledataFuture) {
        this.listener = listener;
        this.queryFiledataFuture = queryFiledataFuture;
    }

    public void run() {
      try {
          // get() blocks until the identify future finishes, and its result is cast to
          // IdentifyGraphicsOverlayResult. A failed identify makes get() throw, and the catch
          // below handles it.
          List graphics = ((IdentifyGraphicsOverlayResult)this.queryFiledataFuture.get()).getGraphics();
          if (graphics.size() > 0) {
              // The last identified graphic wins. With three hits at indexes 0 to 2, index 2 is
              // shown.
              final com.esri.arcgisruntime.mapping.view.Graphic fileGraphic = (com.esri.arcgisruntime.mapping.view.Graphic)graphics.get(graphics.size() - 1);
              // The selection is cleared before selecting, so only this graphic stays selected on
              // the overlay.
              listener.presenter.getView().getFileOverleyOverley().clearSelection();
              listener.presenter.getView().getFileOverleyOverley().selectGraphics(new ArrayList<Graphic>() {{
                  this.add(fileGraphic);
              }});
              final Map attributes = fileGraphic.getAttributes();
              final Geometry geometry = fileGraphic.getGeometry();
              // Each tap builds a new callout and replaces the presenter's fileCalloutView, even
              // if nothing is shown afterwards.
              listener.presenter.fileCalloutView = new FileCalloutView(listener.presenter.getView().getActivity(), listener.presenter.getView().getMapView());
              listener.presenter.fileCalloutView.setDatas(new HashMap() {{
                  this.put("geometry", geometry);
                  this.put("attributes", attributes);
              }});
              // An empty attribute map keeps the callout out of the frame. The callout is still
              // stored on the presenter.
              if (attributes.size() > 0) {
                  listener.presenter.getView().frame.addView(listener.presenter.fileCalloutView);
                  listener.presenter.getView().frame.setVisibility(View.VISIBLE);
              }
          } else {
              // With no hit, the spot attributes that Map2dLayerQueryRunnable stored in
              // LWApplication are reset to null.
              LWApplication.getInstance().setSpot_attributes(null);
              listener.presenter.getView().getFileOverleyOverley().clearSelection();
          }
      } catch (Exception e) {
        Log.e("RoleModel", e.getMessage());
      }
    }
}
