/*
 * Handles a finished identify on the search location overlay. On a hit, the last graphic in the
 * result is selected and recorded app-wide. A new FileCalloutView built on the map view is then
 * given the graphic's geometry and attributes and stored on the presenter. On a miss, the spot
 * attributes are cleared along with the file overlay's selection. Exceptions, including a failed
 * identify, are only logged.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.views.FileCalloutView;

import java.util.List;
import java.util.Map;

class MainMap2dSearchResultRunnable implements Runnable {
    final MainMap2dTouchListener touchListener;
    final ListenableFuture identifyFuture;

    MainMap2dSearchResultRunnable(final MainMap2dTouchListener touchListener, final ListenableFuture identifyFuture) {
        super();
        this.touchListener = touchListener;
        this.identifyFuture = identifyFuture;
    }

    @Override
    public void run() {
        try {
            List<Graphic> graphics = ((IdentifyGraphicsOverlayResult) this.identifyFuture.get()).getGraphics();
            if (graphics.size() > 0) {
                Graphic searchGraphic = graphics.get(graphics.size() - 1);
                this.touchListener.presenter.getView().getSearchLocationOverlay().clearSelection();
                LWApplication.getInstance().setSelectedGraphic(searchGraphic);
                this.touchListener.presenter.getView().getSearchLocationOverlay().selectGraphics(new MainMap2dSearchGraphicList(this, searchGraphic));
                Map<String, Object> attributes = searchGraphic.getAttributes();
                Geometry geometry = searchGraphic.getGeometry();
                // A fresh callout is created for every hit and replaces the presenter's
                // fileCalloutView reference.
                this.touchListener.presenter.fileCalloutView = new FileCalloutView(this.touchListener.presenter.getView().getActivity(), this.touchListener.presenter.getView().getMapView());
                this.touchListener.presenter.fileCalloutView.setDatas(new MainMap2dSearchCalloutData(this, geometry, attributes));
                // With no attributes, the callout is built and filled but never added, and the
                // frame's visibility stays as it was.
                if (attributes.size() > 0) {
                    this.touchListener.presenter.getView().frame.addView(this.touchListener.presenter.fileCalloutView);
                    this.touchListener.presenter.getView().frame.setVisibility(android.view.View.VISIBLE);
                }
            } else {
                LWApplication.getInstance().setSpot_attributes(null);
                this.touchListener.presenter.getView().getFileOverley().clearSelection();
            }
        } catch (Exception e) {
            // Only logs; selection and callout state stay as far as the try block got.
            KLog.e("RoleModel", e.getMessage());
        }
    }
}
