// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;
import com.esri.arcgisruntime.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

/** Graphics drawn over a map or scene, with selection, a renderer and labels; views redraw when it changes. */
public class GraphicsOverlay {
    private final ObservableList<Graphic> graphics = new ObservableList<Graphic>() {
        @Override
        protected void onAdded(Graphic graphic) {
            if (graphic != null) {
                if (graphic.graphicsOverlay != null && graphic.graphicsOverlay != GraphicsOverlay.this) {
                    // This stub throws IllegalArgumentException for a graphic that already belongs
                    // to another overlay. The real SDK rejects the same case with an
                    // ArcGISRuntimeException ("Object already owned").
                    throw new IllegalArgumentException("Graphic already owned by another overlay");
                }
                graphic.graphicsOverlay = GraphicsOverlay.this;
            }
            changed();
        }

        @Override
        protected void onRemoved(Graphic graphic) {
            if (graphic != null && !contains(graphic)) graphic.graphicsOverlay = null;
            changed();
        }
    };
    private final ObservableList<LabelDefinition> labelDefinitions = new ObservableList<LabelDefinition>() {
        @Override
        protected void onAdded(LabelDefinition item) {
            changed();
        }
    };
    private final LayerSceneProperties sceneProperties = new LayerSceneProperties();
    final List<GeoView> views = new ArrayList<>();
    private Renderer renderer;
    private boolean labelsEnabled;
    private boolean visible = true;
    private float opacity = 1f;
    private String id = "";

    void changed() {
        for (GeoView v : new ArrayList<>(views)) v.postInvalidate();
    }

    public ListenableList<Graphic> getGraphics() {
        return graphics;
    }

    public void selectGraphics(List<Graphic> toSelect) {
        for (Graphic g : toSelect) g.setSelected(true);
    }

    public void unselectGraphics(List<Graphic> toUnselect) {
        for (Graphic g : toUnselect) g.setSelected(false);
    }

    public void clearSelection() {
        for (Graphic g : graphics) if (g.isSelected()) g.setSelected(false);
    }

    public List<Graphic> getSelectedGraphics() {
        List<Graphic> selected = new ArrayList<>();
        for (Graphic g : graphics) if (g.isSelected()) selected.add(g);
        return selected;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        changed();
    }

    public ListenableList<LabelDefinition> getLabelDefinitions() {
        return labelDefinitions;
    }

    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        changed();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The extent of all graphics, in the first graphic's spatial reference (null when there are none). */
    public Envelope getExtent() {
        List<Point> corners = new ArrayList<>();
        SpatialReference sr = null;
        for (Graphic g : graphics) {
            Geometry geometry = g.getGeometry();
            if (geometry == null || geometry.isEmpty()) continue;
            if (sr == null) sr = geometry.getSpatialReference();
            Geometry inSr = sr == null || geometry.getSpatialReference() == null ? geometry : GeometryEngine.project(geometry, sr);
            if (inSr == null) continue;
            Envelope e = inSr.getExtent();
            corners.add(new Point(e.getXMin(), e.getYMin(), sr));
            corners.add(new Point(e.getXMax(), e.getYMax(), sr));
        }
        return corners.isEmpty() ? null : new Multipoint(corners, sr).getExtent();
    }

    public LayerSceneProperties getSceneProperties() {
        return sceneProperties;
    }
}
