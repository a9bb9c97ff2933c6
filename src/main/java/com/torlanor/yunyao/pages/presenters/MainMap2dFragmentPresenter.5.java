package com.torlanor.yunyao.pages.presenters;
import android.view.View;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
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
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Presenter for the 2D map fragment. It drives point collection for a polygon in measuring mode
 * (true) or marking mode (false) and redraws saved polygons.
 */
public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {

    static final String TAG;
    /**
     * 多边形线的集合
     */
    public List<Polygon> polygonList = new ArrayList<>();
    /**
     * 采点状态
     */
    public Boolean drawPolygonType = null;


    /**
     * 多边形采点功能
     *
     * @param type true:测量 false:标注
     */
    public void drawPolygon(Boolean type) {
        // Stored so the viewpoint listener knows the mode. While it is null, that listener does
        // nothing. The argument must not be null, because unboxing it throws.
        drawPolygonType = type;
        if (type) {
            getView().mark_location.setVisibility(View.GONE);
        } else {
            getView().mark_location.setVisibility(View.VISIBLE);
        }
        // 点集合
        getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
        // 设置底部面板
        if (type) {
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        } else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
        getView().btn_camera.setVisibility(View.GONE);
        getView().btn_daohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);
        KLog.d("vivi", "tl_celiang_add: 8");
        // 视角变化监听
        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                onViewPointChange();
            }
        };

        // 添加点
        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
                // The first added point starts live tracking. Removing before adding keeps the
                // listener registered only once when points are cleared and collected again.
                if (getView().pointCol.size() == 1) {
                    getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                    getView().mapView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                // Three points are the fewest that make a polygon, so the finish buttons appear
                // only past two.
                if (getView().pointCol.size() > 2) {
                    if (type) {
                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    } else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 测量-绘制完成
        getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing also adds a point, then detaches the listener so the preview stops
                // following the view.
                getView().addPolygonPoint();
                getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
            }
        });

        // 标注-绘制完成
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same finishing steps as measuring, but the marking panel is shown instead of the
                // delete button.
                getView().addPolygonPoint();
                getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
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

        // 标注-相机
        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 投影到 4326
                Polygon geometry = new Polygon(getView().pointCol);
                // The centre and the polygon are both projected to 4326. The centre is used for
                // the address lookup, and the polygon is kept on the application.
                Point p1 = (Point) GeometryEngine.project(geometry.getExtent().getCenter(), SpatialReference.create(4326));
                Polygon p2 = (Polygon) GeometryEngine.project(geometry, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(p2);
                // In offline mode the photo is taken straight away and no address is set.
                Boolean offline = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                String drawType = LWApplication.getInstance().getDrawType();
                // The drawn area is handed over only when the draw type is "polygon".
                if (offline) {
                    if (drawType.equals("polygon")){
                        LWApplication.getInstance().setDrawArea(getView().area);
                    }
                    getView().mainActivity().takePhoto();
                } else {
                    // Online, the photo is taken only after the lookup answers. The address from
                    // regeocode.formatted_address is stored as both name and location after the
                    // photo call.
                    getGcj20PointMessage(p1, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // The loading indicator is hidden on both success and error.
                            hideloading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "onResponse: " + response);
                            hideloading();
                            if (LWApplication.getInstance().isDiaohuizhong()){
                                String currentDrawType = LWApplication.getInstance().getDrawType();
                                // When spot attributes exist and the draw type is not "polygon",
                                // the area is not stored.
                                if (LWApplication.getInstance().getSpot_attributes()!=null &&
                                        !currentDrawType.equals("polygon")) {
                                    getView().mainActivity().takePhoto();
                                    String formatted_address = MyJsonUtils.parseObject(response).getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(formatted_address);
                                    LWApplication.getInstance().setLocation(formatted_address);
                                }else{
                                    if (drawType.equals("polygon")){
                                        LWApplication.getInstance().setDrawArea(getView().area);
                                    }
                                    getView().mainActivity().takePhoto();
                                    String formatted_address = MyJsonUtils.parseObject(response).getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(formatted_address);
                                    LWApplication.getInstance().setLocation(formatted_address);
                                }
                            }else{
                                if (drawType.equals("polygon")){
                                    LWApplication.getInstance().setDrawArea(getView().area);
                                }
                                getView().mainActivity().takePhoto();
                                String formatted_address = MyJsonUtils.parseObject(response).getJSONObject("regeocode").getString("formatted_address");
                                LWApplication.getInstance().setName(formatted_address);
                                LWApplication.getInstance().setLocation(formatted_address);
                            }
                        }
                    });
                }
            }
        });
        // 移除采点
        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the preview, the drawn shape and both point sets, then returns the panel
                // to the adding step.
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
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

        // 移除测量点
        getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                // The point sets are cleared only when they exist.
                if (getView().pointCatchCol != null) {
                    getView().pointCatchCol.clear();
                }
                if (getView().pointCol != null) {
                    getView().pointCol.clear();
                }
                // Measured length and the last point are reset so the next measurement starts from
                // nothing.
                getView().length = 0.0;
                getView().lastpoint = null;
                if (type) {
                    getView().setCeliang("0m²");
                } else {
                    getView().setCeliang("标面");
                }
            }
        });
    }

    /**
     * 视角变化监听
     */
    public void onViewPointChange() {
        // No drawing mode is set, so there is no preview to update.
        if (drawPolygonType == null) return;
        Boolean type = drawPolygonType;
        // 清空画线点位
        getView().drawcatchOverlay.getGraphics().clear();
        // 获取闭合线
        getView().pointCatchCol = new PointCollection(getView().mapView.getSpatialReference());
        // The preview is the committed points plus the current visible-area centre as a live last
        // vertex, so the shape follows the map while it is panned.
        for (int i = 0; i < getView().pointCol.size(); i++) {
            getView().pointCatchCol.add(getView().pointCol.get(i));
        }
        Point Point = getView().mapView.getVisibleArea().getExtent().getCenter();
        getView().pointCatchCol.add(Point);
        Polyline polyline = new Polyline(getView().pointCatchCol);
        // With three or more points, counting the live centre, a filled polygon is drawn. With
        // fewer, only a line is drawn.
        if (getView().pointCatchCol.size() > 2) {
            Polygon polygon = new Polygon(getView().pointCatchCol);
            Graphic polylineGraphic = new Graphic(polygon, AppStyleConfig.areaSymbol());
            getView().drawcatchOverlay.getGraphics().add(polylineGraphic);
            if (type) {
                // Area is measured geodesically on the shape projected to 4326 and reported in
                // square metres.
                Polygon p = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                getView().area = GeometryEngine.areaGeodetic(p, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                NumberFormat nf = new DecimalFormat("0.00");
                // Rounds to two decimals through format-and-parse. The absolute value then keeps
                // the shown area non-negative whatever sign the area call returns.
                getView().area = Double.parseDouble(nf.format(getView().area));
                getView().area = Math.abs(getView().area);
                // Above 1,000,000 m² the label switches to km². For example, 2345678.9 m² becomes
                // "2.35km²". Exactly 1,000,000 still shows in m².
                if (getView().area > 1000000) {
                    Double km = Double.parseDouble(nf.format(getView().area / 1000000));
                    getView().setCeliang(km + "km²");
                } else {
                    getView().setCeliang(getView().area + "m²");
                }
            } else {
                Polygon p = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                getView().area = GeometryEngine.areaGeodetic(p, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                NumberFormat nf = new DecimalFormat("0.00");
                getView().area = Double.parseDouble(nf.format(getView().area));
                getView().area = Math.abs(getView().area);
                if (getView().area > 1000000) {
                    Double km = Double.parseDouble(nf.format(getView().area / 1000000));
                    // Marking mode puts the area in brackets after the label and brings up the
                    // finish button.
                    getView().setCeliang("标面(" + km + "km²)");
                } else {
                    getView().setCeliang("标面(" + getView().area + "m²)");
                }
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.GONE);
                getView().tl_mark_end.setVisibility(View.VISIBLE);
            }
        } else {
            // 画闭合路线
            Graphic polylineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            getView().drawcatchOverlay.getGraphics().add(polylineGraphic);
        }
    }

    /**
     * 重新绘制已保存的多边形及其顶点
     */
    final void reDrawSucess() {
        // Cleared first so repeated redraws do not stack graphics.
        getView().getYunchaxunDrawedDianOverlay().getGraphics().clear();
        PointCollection pointCollection = new PointCollection(getView().mapView.getSpatialReference());
        for (int i = 0; i < polygonList.size(); i++) {
            Polygon poly = polygonList.get(i);
            poly.getParts().getPartsAsPoints();
            // Vertex markers come only from the first part. The polygon graphic below still draws
            // every part.
            ImmutablePart part = poly.getParts().get(0);
            for (int k = 0; k < part.size(); k++) {
                Point point = part.getPoint(k);
                Graphic pointGraphic = new Graphic(point, AppStyleConfig.drawMarkSymbol());
                getView().getYunchaxunDrawedDianOverlay().getGraphics().add(pointGraphic);
                pointCollection.add(point);
            }
            Graphic polygonGraphic = new Graphic(poly, AppStyleConfig.area2Symbol());
            // The marker sits at the centre of the extent, which for a concave shape can fall
            // outside the polygon.
            Graphic areaCenterGraphic = new Graphic(poly.getExtent().getCenter(), AppStyleConfig.drawMarkXSymbol());
            getView().getYunchaxunDrawedDianOverlay().getGraphics().add(polygonGraphic);
            getView().getYunchaxunDrawedDianOverlay().getGraphics().add(areaCenterGraphic);
        }
    }

}
