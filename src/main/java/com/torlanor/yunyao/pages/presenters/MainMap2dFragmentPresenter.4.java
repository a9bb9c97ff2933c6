package com.torlanor.yunyao.pages.presenters;
import android.view.View;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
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

import okhttp3.Call;

/**
 *  二维地图主页面的一些逻辑代码
 */
public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {

    public void drawLine(Boolean type ){
        // Only true sets up the controls; false changes nothing.
        if(type){
            getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btn_daohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);
            // The listener is only created here; it is not registered until a point exists.
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {

                    onCeJuPointChanged();
                }
            };
            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getView().addLinePoint();
                    // 第一个点加入后才开始跟随地图中心画线
                    if(getView().pointCol.size()==1){
                        // Removing before adding keeps the listener registered once, even if the
                        // first point is added again after a reset.
                        getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                        getView().mapView.addViewpointChangedListener(getView().viewpointLineChangedListener);

                    }
                    getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);


                }
            });
            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    getView().addLinePoint();
                    // After the last point the line stops following the map center.
                    getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);

                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);
                    getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);


                }
            });
            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().drawOverlay.getGraphics().clear();
                    getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
                    getView().tl_celiang_delete.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.GONE);
                    getView().tl_celiang_add.setVisibility(View.VISIBLE);
                    getView().pointCatchCol.clear();
                    // Both collections and lastpoint are reset so the next line starts with no
                    // segment linked to the old one.
                    getView().pointCol.clear();
                    getView().lastpoint = null;

                    getView().setCeliang("0m");
                }
            });
        }
    }
    public void onCeJuPointChanged(){

        // The previous preview graphic is cleared so only one preview line is on the overlay at a
        // time.
        getView().drawcatchOverlay.getGraphics().clear();

        getView().pointCatchCol = new PointCollection(getView().mapView.getSpatialReference());

        // The center of the visible area is the moving end of the preview line.
        Point curPoint = getView().mapView.getVisibleArea().getExtent().getCenter();

        // The committed points are copied into a new collection so the preview point never enters
        // pointCol.
        for(int i=0;i<getView().pointCol.size();i++){
            getView().pointCatchCol.add(getView().pointCol.get(i));
        }
        getView().pointCatchCol.add(curPoint);

        final Polyline startPolyline = new Polyline(getView().pointCatchCol);
        // Geodetic length is taken on a copy projected to WGS84 (4326), while the graphic keeps
        // the map's own spatial reference.
        Polyline endPolyline = (Polyline) GeometryEngine.project(startPolyline, SpatialReference.create(4326));
        Graphic lineGraphic = new Graphic(startPolyline, AppStyleConfig.distinctSymbol());

        getView(). length = GeometryEngine.lengthGeodetic(endPolyline, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
        NumberFormat format1 = new DecimalFormat("0.0");
        // Rounds to one decimal first, and the km check below uses this rounded value, so 10000.04
        // m becomes 10000.0 and still shows as "10000.0m".
        getView(). length = Double.parseDouble(format1.format(getView(). length));
        // Above 10000 m the value is shown in km with two decimals, e.g. 12345.67 → 12345.7 →
        // 12.3457 → "12.35km".
        if(getView(). length >10000) {
            NumberFormat format2 = new DecimalFormat("0.00");
            getView(). length = getView(). length / (double)1000;
            getView(). length = Double.parseDouble(format2.format(getView(). length));
            getView().setCeliang(getView(). length + "km");
        }else{
            getView().setCeliang(getView(). length + "m");
        }

        getView().drawcatchOverlay.getGraphics().add(lineGraphic);
        // Once a preview line exists, the finishing button replaces its disabled state.
        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
        getView().tl_celiang_endFalse.setVisibility(View.GONE);
    }

    /**
     * 画标线
     */
    public void drawPolyline(){
        getView().mark_location.setVisibility(View.VISIBLE);
        getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
        getView().tl_markImg_true.setVisibility(View.GONE);
        getView().tl_markImg_false.setVisibility(View.VISIBLE);
        getView().btn_camera.setVisibility(View.GONE);
        getView().btn_daohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);
        KLog.d("vivi","tl_celiang_add: 7");

        getView().viewpointLineChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                onBiaoXianPointChanged();
            }
        };
        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            getView().addPolygonPoint();
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
                getView().tl_markImg_false.setVisibility(View.GONE);
                getView().tl_mark_end.setVisibility(View.VISIBLE);
                if(getView().pointCol.size()==1){
                    // As in drawLine, remove then add so there is at most one registration after
                    // the first point.
                    getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                    getView().mapView.addViewpointChangedListener(getView().viewpointLineChangedListener);

                }


            }
        });
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            getView().addPolygonPoint();

                // The result of the removal is logged; a repeated removal leaves nothing
                // registered.
                Boolean flag=  Boolean.valueOf(getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener));
                KLog.d("vivi","removeViewpointChangedListener: "+flag);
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
        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().drawcatchOverlay.getGraphics().clear();
                // The listener is removed here too, because deleting can follow adding points
                // without ending.
                getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);

                getView(). drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                getView().clearPointCatch();
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
                getView().pointCol.clear();
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.VISIBLE);
                getView().setCeliang("标线");

            }
        });

        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 final  Polyline polyline = new Polyline(getView().pointCol);
                 // The extent center is projected to 4326 and used as the point for reverse
                 // geocoding.
                 final  Point point1 = (Point) GeometryEngine.project(polyline.getExtent().getCenter(), SpatialReference.create(4326));
                  Polyline endPolyline = (Polyline) GeometryEngine.project(polyline, SpatialReference.create(4326));
                   // The app keeps the WGS84 polyline, not the one in map coordinates.
                   LWApplication.getInstance().setGeometry(endPolyline);
                // The offline flag defaults to false when it was never stored.
                Boolean offlineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, Boolean.valueOf(false));
                LWApplication.getInstance().getDrawType();
                LWApplication.getInstance().isInNoSpotMode();
                LWApplication.getInstance().getDrawType();
                // Offline, no address is requested and the photo is taken at once.
                if (offlineMap) {
                    getView().mainActivity().takePhoto();
                } else {
                    // 在线时先逆地理编码取得地址
                    getGcj20PointMessage(point1, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideloading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Loading is hidden first, so it is also hidden if parsing the
                            // response below throws.
                            hideloading();
                            if (LWApplication.getInstance().isDiaohuizhong()){
                                String drawType = LWApplication.getInstance().getDrawType();
                                if(LWApplication.getInstance().getSpot_attributes()!=null && !drawType.equals("polyline")){
                                    // The photo is started before the address is read from
                                    // "regeocode"/"formatted_address"; that address is then stored
                                    // as both name and location.
                                    getView().mainActivity().takePhoto();
                                    String address = MyJsonUtils.parseObject(response).getJSONObject("regeocode")
                                            .getString("formatted_address");
                                    LWApplication.getInstance().setName(address);
                                    LWApplication.getInstance().setLocation(address);
                                }else {
                                    getView().mainActivity().takePhoto();
                                    String address = MyJsonUtils.parseObject(response).getJSONObject("regeocode")
                                            .getString("formatted_address");
                                    LWApplication.getInstance().setName(address);
                                    LWApplication.getInstance().setLocation(address);
                                }
                            }else {
                                getView().mainActivity().takePhoto();
                                String address = MyJsonUtils.parseObject(response).getJSONObject("regeocode")
                                        .getString("formatted_address");
                                LWApplication.getInstance().setName(address);
                                LWApplication.getInstance().setLocation(address);
                            }
                        }
                    });
                }
            }
        });
    }


    public void onBiaoXianPointChanged(){

        getView().drawcatchOverlay.getGraphics().clear();

        getView().pointCatchCol= (PointCollection) new PointCollection(getView().mapView.getSpatialReference());
        Point curPoint = getView().mapView.getVisibleArea().getExtent().getCenter();

        for(int i=0;i<getView().pointCol.size();i++){
            getView().pointCatchCol.add(getView().pointCol.get(i));
        }
        getView().pointCatchCol.add(curPoint);

        Polyline startPolyline = new Polyline(getView().pointCatchCol);
        Polyline endPolyline = (Polyline) GeometryEngine.project(startPolyline, SpatialReference.create(4326));
        Graphic lineGraphic = new Graphic(startPolyline, AppStyleConfig.distinctSymbol());

        Double length = GeometryEngine.lengthGeodetic(endPolyline, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
        // The unrounded length in meters goes to the app, while the display below uses the rounded
        // value.
        LWApplication.getInstance().setDrawLength(length);
        getView(). length = GeometryEngine.lengthGeodetic(endPolyline, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
        NumberFormat format1 = new DecimalFormat("0.0");
        getView(). length = Double.parseDouble(format1.format(getView(). length));
        // Same unit rule as in onCeJuPointChanged: over 10000 m shown in km with two decimals.
        if(getView(). length >10000) {
            NumberFormat format2 = new DecimalFormat("0.00");
            getView(). length = getView(). length / (double)1000;
            getView(). length = Double.parseDouble(format2.format(getView(). length));
            getView().setCeliang(getView(). length + "km");
        }else{
            getView().setCeliang(getView(). length + "m");
        }
        getView().drawcatchOverlay.getGraphics().add(lineGraphic);
        // Unlike onCeJuPointChanged, this does not change the visibility of tl_celiang_endTrue.
        getView().tl_celiang_endFalse.setVisibility(View.GONE);
    }

}
