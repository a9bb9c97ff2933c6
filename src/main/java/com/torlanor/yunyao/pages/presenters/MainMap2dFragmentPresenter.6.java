package com.torlanor.yunyao.pages.presenters;

import android.view.View;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the polygon drawing controls of the 2D map fragment and keeps the polygons finished in
 * cloud-query mode.
 */
public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {

    public Point select_piont;
    public List<Polygon> polygonList = new ArrayList<>();

    // Sets up the polygon-drawing controls of the 2D map: their visibility, click handlers and the
    // viewpoint listener that redraws the shape and its area. type true is the cloud-query mode,
    // false the area-marking mode.
    public void drawYunchaxun(final Boolean  type) {
        getView().mark_location.setVisibility(View.GONE);
        getView().rl_yunchaxun_btns.setVisibility(View.VISIBLE);
        // Each drawing session starts with an empty vertex collection in the map's current spatial
        // reference.
        getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
        if (type) {
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        } else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.INVISIBLE);
        }
        getView().btn_camera.setVisibility(View.GONE);
        getView().btn_daohang.setVisibility(View.GONE);
        getView().tl_celiang_delete.setVisibility(View.GONE);
        getView().tl_celiang_endFalse.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);
        KLog.d("vivi","tl_celiang_add: 9");
        getView().lv_yunchaxun_tiaozheng.setVisibility(View.VISIBLE);
        getView().tl_duo_tu_ban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting another polygon is only allowed once at least one finished polygon
                // exists in polygonList.
                if (polygonList.size() == 0 ) {
                    getView().showInfo("请先绘制完一个图斑");
                    return;
                }
                select_piont = null;
                getView().pointCol.clear();
                getView().pointCatchCol.clear();
                getView().getYunchaxunDianOverlay().getGraphics().clear();
                getView().getdrawOverlay().getGraphics().clear();
                getView().getdrawcatchOverlay().getGraphics().clear();
                // All current vertices and overlays are cleared first, then the controls are set
                // up again in cloud-query mode, whichever mode this call began in.
                reDrawSucess();
                drawYunchaxun(true);
            }
        });
        getView().tl_tiaozheng_bianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the adjustment controls between shown and hidden on each tap.
                getView().rl_ctrl_btns.setVisibility(getView().rl_ctrl_btns.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Created here, but it only receives viewpoint changes once the add button attaches it to
        // the map view.
        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                getView().drawcatchOverlay.getGraphics().clear();
                getView().pointCatchCol = new PointCollection(getView().mapView.getSpatialReference());
                // The preview is rebuilt from scratch on every viewpoint change: the fixed
                // vertices from pointCol plus the current map centre as a trailing vertex, so the
                // shape follows the crosshair while panning.
                for (int i = 0; i < getView().pointCol.size(); i++) {
                    getView().pointCatchCol.add(getView().pointCol.get(i));
                }
                Point point = getView().mapView.getVisibleArea().getExtent().getCenter();
                getView().pointCatchCol.add(point);
                Polyline polyline = new Polyline(getView().pointCatchCol);
                // A polygon needs at least three vertices; with one fixed vertex plus the centre
                // only a line segment can be drawn.
                if (getView().pointCatchCol.size()>2) {
                    Polygon polygon = new Polygon(getView().pointCatchCol);
                    Graphic graphic = new Graphic(polygon, AppStyleConfig.areaSymbol());
                    getView().drawcatchOverlay.getGraphics().add(graphic);
                    if (type) {
                        // The area is computed geodesically on a WGS84 (wkid 4326) copy, so the
                        // result is in square metres whatever projection the map view uses.
                        Polygon geographicPolygon = (Polygon) GeometryEngine.project(polygon,SpatialReference.create(4326));
                        getView().area = GeometryEngine.areaGeodetic(geographicPolygon,new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                        // Rounds to two decimals, e.g. 1234.5678 becomes 1234.57, then abs keeps
                        // the stored area non-negative whatever sign the engine returns.
                        NumberFormat formater = new DecimalFormat("0.00");
                        getView().area = Double.parseDouble(formater.format(getView().area));
                        getView().area = Math.abs(getView().area);
                        getView().setCeliang("云查询 "+getView().area+"m²");
                    } else {
                        Polygon geographicPolygon = (Polygon) GeometryEngine.project(polygon,SpatialReference.create(4326));
                        getView().area = GeometryEngine.areaGeodetic(geographicPolygon,new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                        NumberFormat formater = new DecimalFormat("0.00");
                        getView().area = Double.parseDouble(formater.format(getView().area));
                        getView().area = Math.abs(getView().area);
                        if (getView().area > 1000000) {
                            Double ym = Double.parseDouble(formater.format(getView().area / 1000000));
                        }
                        getView().tl_markImg_true.setVisibility(View.GONE);
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                } else {
                    Graphic graphic2 = new Graphic(polyline, AppStyleConfig.distinctSymbol());
                    getView().drawcatchOverlay.getGraphics().add(graphic2);
                }
            }
        };
        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addYunchaxunPolygonPoint();
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
                // The viewpoint listener is only attached when pointCol holds exactly one vertex.
                if (getView().pointCol.size() == 1) {

                    // Removing before adding keeps the listener registered only once, so
                    // re-entering this branch never stacks a second redraw per viewpoint change.
                    getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                    getView().mapView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                // With three or more fixed vertices the shape can be closed, so the finishing
                // control for the current mode is offered.
                if (getView().pointCol.size()>2) {
                    if (type) {
                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    } else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addYunchaxunPolygonPoint();
                // Detaching the listener freezes the preview so later panning no longer redraws
                // the shape or changes area.
                Boolean b = getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
                // pointCatchCol still holds the last preview shape, fixed vertices plus the
                // centre, and that shape is what gets stored as the finished polygon.
                if (getView().pointCatchCol!=null && getView().pointCatchCol.size()>2) {
                    Polygon polygon = new Polygon(getView().pointCatchCol);
                    polygonList.add(polygon);
                    getView().pointCatchCol.clear();
                    getView().pointCol.clear();
                }
                // This limit uses the area from the last preview redraw, which included the centre
                // vertex; 250000 m² is the largest area accepted.
                if (getView().area > 250000) {
                    getView().showInfo("面积不能大于25万平方米\n请重新绘制图斑");
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().drawOverlay.getGraphics().clear();
                    getView().getYunchaxunDianOverlay().getGraphics().clear();
                    getView().tl_celiang_delete.setVisibility(View.GONE);
                    getView().tl_celiang_add.setVisibility(View.VISIBLE);
                    getView().tl_mark_delete.setVisibility(View.GONE);
                    getView().pointCatchCol.clear();
                    getView().pointCol.clear();
                    getView().tl_markImg_true.setVisibility(View.GONE);
                }
            }
        });
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addYunchaxunPolygonPoint();
                Boolean b = getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_markImg_true.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.VISIBLE);
                getView().tl_mark_end.setVisibility(View.GONE);
                getView().tl_celiang_endFalse.setVisibility(View.GONE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
            }
        });
        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from pointCol, which is not cleared when a marking ends, so it still holds
                // the vertices placed for the mark; the WGS84 copy is handed to the application.
                Polygon polygon = new Polygon(getView().pointCol);
                Point point = (Point) GeometryEngine.project(polygon.getExtent().getCenter(),SpatialReference.create(4326));
                Polygon polygon1 = (Polygon) GeometryEngine.project(polygon,SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(polygon1);
            }
        });
        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().getYunchaxunDianOverlay().getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                // The finished polygons in polygonList are left untouched here; only the shape in
                // progress is reset.
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.VISIBLE);
                if (type) {
                    getView().setCeliang("0m²");
                } else {
                    getView().setCeliang("标面");
                }
            }
        });
        getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the mark delete, this also discards every finished polygon, not only the
                // one being drawn.
                polygonList.clear();
                getView().getYunchaxunDianOverlay().getGraphics().clear();
                getView().getYunchaxunDrawedDianOverlay().getGraphics().clear();
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().tl_markImg_true.setVisibility(View.GONE);
            }
        });
    }
}
