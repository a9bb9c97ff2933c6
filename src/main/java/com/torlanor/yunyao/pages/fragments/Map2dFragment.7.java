package com.torlanor.yunyao.pages.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.events.BasemapXqLayerChangeEvent;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = Map2dFragment.class.getSimpleName();
    
    private Response response;
    private MyMarkListResp markresponse;
    private List<DataItem> data;
    private TimerTask task;
    private int i;

    @BindView(R.id.tv_xiangqiantu)
    public TextView tvXiangqiantu;
    @BindView(R.id.ll_xiangqiantu)
    public LinearLayout llXiangqiantu;
    @BindView(R.id.mapView)
    public MapView mapView;

    public ArcGISMap map;
    public double mapScale;

    private final Timer timer = new Timer();

    private ChengguoPop chengguoPop;

    /**
     * This is the upper scale bound of the 500 dp band in addXqTimeListen.
     */
    public int CLUSTER_MAX_SCALE = 25000;

    //调会时每10秒刷新轨迹一次
    public void updateTrack(boolean isStart){
        // The period is fixed at scheduling time: 10 s while isDiaohuizhong(), otherwise 30 s,
        // with the first run after 5 s. A later change of that flag does not change the period.
        // The same task can be scheduled only once, and after cancel() this timer takes no further
        // tasks.
        if(isStart){
            if (LWApplication.getInstance().isDiaohuizhong()){
                timer.schedule(task,5000,10000);
            }else {
                //没有调会每30秒刷新位置一次
                timer.schedule(task,5000,30000);
            }
        }else {
            timer.cancel();
        }
    }

    public void changeBasemapType(){
        if (curPosition == null){
            return;
        }
        // Non-"img" basemaps convert curPosition through switchPoint, while "img" uses it as is.
        // Both keep the current scale.
        if (!LWApplication.getInstance().getBasemapType().equals("img")){
            Point point = switchPoint(curPosition);
            zoom(point,mapView.getMapScale());
        }else {
            Point point = curPosition;
            zoom(point,mapView.getMapScale());
        }
    }

    public void drawChengguoPoint(DataItem item){

        TbDiaoHui diaoHui = item.getTbDiaoHui();
        if(diaoHui!=null){
            diaoHui.getGroupid();
        }

        //operator为空时用当前用户的名字
        if(item.getOperator()==null){
            item.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }

        BitmapDrawable bitmapDrawable = PlotImgUtils.getBitmapDrawable(getContext(),item);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);

        Description description = item.getDescription();
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = item.getGeometry();
        if(geometry==null){
            return;
        }
        if(geometry.getType().equals("Point")||geometry.getType().equals("point")){
            List coordinates = geometry.getCoordinates();
            if(coordinates!=null){
                Point mRealPoint;
                // 没有调会信息时坐标为3857, 需要投影到4326
                if(diaoHui == null){
                    Point location = new Point((Double) coordinates.get(0), (Double) coordinates.get(1),
                            SpatialReference.create(3857));
                    mRealPoint = (Point) GeometryEngine.project(location,
                            SpatialReference.create(4326));

                } else {
                    mRealPoint = new Point((Double) coordinates.get(0), (Double) coordinates.get(1),
                            SpatialReference.create(4326));
                }

                //这个view是给marksymbol用的view
                View viewxq = View.inflate(getContext(), R.layout.chengguo_layout, null);
                ImageView ivDirection = viewxq.findViewById(R.id.iv_direction);
                ImageView ivPic = viewxq.findViewById(R.id.iv_pic);
                if (description != null && description.getGeoSourceData() != null) {
                    Float originalOrientation = description.getOrientation();
                    // Only one 360 is added, so -90 becomes 270, but a value below -360 stays
                    // negative. Orientation must be non-null whenever geoSourceData is set, since
                    // it is unboxed here.
                    if(originalOrientation<0){
                        originalOrientation += 360;
                    }
                    ivDirection.setRotation(originalOrientation);
                }
                ivPic.setImageDrawable(PlotImgUtils.getDrawable(getContext(),item));


                // Measuring with UNSPECIFIED lets the inflated layout take its natural size, and
                // layout() gives it those bounds. Without both steps the view is 0×0 and clipview
                // has nothing to render.
                viewxq.measure(
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                viewxq.layout(0, 0, viewxq.getMeasuredWidth(), viewxq.getMeasuredHeight());
                BitmapDrawable bitmapDrawableXq = mPresent.clipview(viewxq);

                PictureMarkerSymbol pictureMarkerSymbolXq = new PictureMarkerSymbol(bitmapDrawableXq);
                // The marker graphic is added only once the symbol image has finished loading. The
                // overlay is then changed on the UI thread.
                pictureMarkerSymbolXq.loadAsync();

                pictureMarkerSymbolXq.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus());
                    }
                });

                final Point finalMRealPoint1 = mRealPoint;
                pictureMarkerSymbolXq.addDoneLoadingListener(() -> {

                        getActivity().runOnUiThread(
                        new Runnable() {

                            @Override
                            public void run() {
                                HashMap<String, Object> attributes = new HashMap<String, Object>();
                                // Every graphic carries the whole item as JSON under "msg", so
                                // mixed-type data fits the string-keyed attribute map.
                                attributes.put("msg", new Gson().toJson(item));
                                Graphic marker = new Graphic(finalMRealPoint1, attributes, pictureMarkerSymbolXq);
                                getChengguoOverlay().getGraphics().add(marker);
                            }
                        });

                });

            }
        }
        else {

            // Any type other than point is drawn from the description rings, so description and
            // its geoSourceData must be present. Each ring holds [x, y] pairs in 4326 and becomes
            // a separate polygon.
            ArrayList rings = description.getGeoSourceData().getRings();
            for ( int i= 0 ;i<rings.size();i++){
                ArrayList<ArrayList<Double>> pointlist = (ArrayList<ArrayList<Double>>) rings.get(i);
                PointCollection pointCollection2
                        = new PointCollection(SpatialReference.create(4326));
                for(int i2 = 0;i2<pointlist.size();i2++){
                    ArrayList<Double> doubles = pointlist.get(i2);
                    Double x =doubles.get(0);
                    Double y =doubles.get(1);
                    Point mHistoryPoint = new Point(x, y, SpatialReference.create(4326));

                    pointCollection2.add(mHistoryPoint);
                }
                HashMap<String, Object> attributes = new HashMap<String, Object>();
                String jsonDiaoHui = new Gson().toJson(item);
                attributes.put("msg", jsonDiaoHui);

                pictureMarkerSymbol.setOffsetY(25);
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,0xFF2B8CEE, 6f);
                // 858492142 is 0x332B8CEE: the outline's RGB 0x2B8CEE at alpha 0x33 (51 of 255,
                // about 20%), so the fill is a faint tint of the border colour.
                SimpleFillSymbol fillSymbol = new SimpleFillSymbol(
                        SimpleFillSymbol.Style.SOLID,
                        858492142, lineSymbol);

                Polygon mPolygon = new Polygon(pointCollection2);

                //获取多边形的中心点作为图钉的点
                Envelope envelope5 = mPolygon.getExtent();
                Point centerPoint = envelope5.getCenter();

                // 画出多边形
                Graphic graphic = new Graphic(mPolygon,attributes,fillSymbol);
                getChengguoOverlay().getGraphics().add(graphic);
                // The polygon sits at z-index 0 and the icon at 1, so the icon is drawn over the
                // fill in the same overlay.
                graphic.setZIndex(0);

                //将图标放在多边形中心点上
                Graphic graphic1 = new Graphic(centerPoint,attributes,pictureMarkerSymbol);
                getChengguoOverlay().getGraphics().add(graphic1);
                graphic1.setZIndex(1);


            }
        }

    }

    /**
     * 用户自己的调会
     * @param item
     **/

    public void drawUserChengguoPoint(DataItem item) {

        Gson gson2 = new Gson();
        Description description = item.getDescription();
        String op1 = "";
        // The type comes from geoSourceData when present, otherwise from the item geometry. Only
        // "point" and "Point" take the point path.
        if(description==null){
            //没有description
            op1 = item.getGeometry().getType();
        }else if(description.getGeoSourceData()!=null){
            op1 = description.getGeoSourceData().getType();
        }else {
            op1 = item.getGeometry().getType();
        }

        BitmapDrawable bitmapDrawable = PlotImgUtils.getBitmapDrawable(getContext(),item);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);

        BitmapDrawable bitmapDrawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol pictureMarkerSymbol2 = new PictureMarkerSymbol(bitmapDrawable2);


        String json = gson2.toJson(item);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        // 利用json传递 混合类型的参数
        attributes.put("msg", json);

        // The direction arrow is fixed at 24×24. The icon is shifted 25 along Y from its anchor.
        pictureMarkerSymbol2.setHeight(24);
        pictureMarkerSymbol2.setWidth(24);
        pictureMarkerSymbol.setOffsetY(25);
        if(op1.equals("point")||op1.equals("Point")){

            if(description==null){
                //没有description
                List coordinates = item.getGeometry().getCoordinates();
                Double x = (Double) coordinates.get(0);
                Double y = (Double) coordinates.get(1);

                Point mRealPoint = new Point(
                        x,
                        y,
                        SpatialReference.create(4326));
                // No angle is set in this branch, so the arrow keeps its default orientation.
                Graphic graphicArrow = new Graphic(mRealPoint,attributes,pictureMarkerSymbol2);
                getChengguoOverlay().getGraphics().add(graphicArrow);
                //没有方向的marker
                Graphic graphic =
                        new Graphic(mRealPoint, attributes, pictureMarkerSymbol);
                getChengguoImgOverlay().getGraphics().add(graphic);

            }else if(description.getGeoSourceData()!=null){
                Double x = description.getGeoSourceData().getX();
                Double y = description.getGeoSourceData().getY();

                // The point uses the wkid sent with geoSourceData, not a fixed reference.
                Point mRealPoint = new Point(
                        x,
                        y,
                        SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                //获取方向
                Float originalOrientation = description.getOrientation();
                if(originalOrientation<0){
                    originalOrientation += 360;
                }
                pictureMarkerSymbol2.setAngle(originalOrientation);

                //加入方向图标
                Graphic graphic = new Graphic(mRealPoint, attributes, pictureMarkerSymbol2);
                getChengguoOverlay().getGraphics().add(graphic);
                //没有方向的marker
                Graphic graphic2 =
                        new Graphic(mRealPoint, attributes, pictureMarkerSymbol);
                getChengguoImgOverlay().getGraphics().add(graphic2);

            }

        }
        else {

            if(description!=null&&description.getGeoSourceData()!=null){
                //服务器传来的是具体坐标,不一定是wgs84
                ArrayList rings = description.getGeoSourceData().getRings();
                int spatialReference = description.getGeoSourceData().getSpatialReference().getWkid();
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,0xFF2B8CEE, 6f);
                // Same colours as in drawChengguoPoint: an opaque 0x2B8CEE outline over
                // 0x332B8CEE, the same colour at about 20% alpha.
                SimpleFillSymbol fillSymbol = new SimpleFillSymbol(
                        SimpleFillSymbol.Style.SOLID,
                        858492142, lineSymbol);
                // With wkid 4326, each ring becomes its own polygon with its own icon at its
                // extent centre.
                if(spatialReference==4326){
                    for ( int i= 0 ;i<rings.size();i++){
                        ArrayList<ArrayList<Double>> pointlist = (ArrayList<ArrayList<Double>>) rings.get(i);
                        PointCollection pointCollection2
                                = new PointCollection(SpatialReference.create(spatialReference));
                        for(int i2 = 0;i2<pointlist.size();i2++) {
                            // The cast above does not check element types at runtime. Entries that
                            // are not lists are skipped here instead of failing at the x/y read.
                            if (!(pointlist.get(i2) instanceof ArrayList)){
                                continue;
                            }
                            ArrayList<Double> doubles = pointlist.get(i2);
                            Double x = doubles.get(0);
                            Double y = doubles.get(1);
                            Point mHistoryPoint = new Point(x, y, SpatialReference.create(4326));

                            pointCollection2.add(mHistoryPoint);
                        }



                        pictureMarkerSymbol.setOffsetY(25);


                        Polygon mPolygon = new Polygon(pointCollection2);

                        //获取多边形的中心点作为图钉的点
                        Envelope envelope5 = mPolygon.getExtent();
                        Point centerPoint = envelope5.getCenter();

                        // 画出多边形
                        Graphic graphic = new Graphic(mPolygon,attributes,fillSymbol);
                        getChengguoOverlay().getGraphics().add(graphic);


                        //将图标放在多边形中心点上
                        Graphic graphic1 = new Graphic(centerPoint,attributes,pictureMarkerSymbol);
                        getChengguoImgOverlay().getGraphics().add(graphic1);



                    }

                }else {
                    //非4326的情况
                    PointCollection pointCollection
                            = new PointCollection(SpatialReference.create(102100));
                    // Any wkid other than 4326 is read as 102100. Here rings must be a flat list
                    // of [x, y] pairs forming one polygon, unlike the nested ring lists of the
                    // 4326 branch. The polygon is then projected to 4326.
                    for ( int i= 0 ;i<rings.size();i++) {
                        ArrayList<Double> doubles = (ArrayList<Double>) rings.get(i);
                        Double x = doubles.get(0);
                        Double y = doubles.get(1);
                        pointCollection.add(x,y);
                    }

                    Polygon mPolygon = new Polygon(pointCollection);
                    Polygon mRealPolygon = (Polygon) GeometryEngine.project(mPolygon,
                            SpatialReference.create(4326));

                    //获取多边形的中心点作为图钉的点
                    Envelope envelope5 = mRealPolygon.getExtent();
                    Point centerPoint = envelope5.getCenter();

                    // 画出多边形
                    Graphic graphic = new Graphic(mRealPolygon,attributes,fillSymbol);
                    getChengguoOverlay().getGraphics().add(graphic);

                    //将图标放在多边形中心点上
                    Graphic graphic1 = new Graphic(centerPoint,attributes,pictureMarkerSymbol);
                    getChengguoImgOverlay().getGraphics().add(graphic1);

                }

            }


        }
    }

    /**
     * 上传轨迹
     ***/
    public Point lastTrack;
    public Point curPosition;

    /**
     * Uploads curPosition as a single track point. Nothing is sent when not logged in, when the
     * offline-map setting is on, or when there is no position yet.
     */
    public void ChangeTrack(){
        if(!isLogin()){
            return;
        }

        if((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP,false)){
            return;
        }

        HashMap<String,Object> map =  new HashMap<>();
        // groupid is sent only while isDiaohuizhong() holds. It comes from getCurGoupInfo, or from
        // getMCurGroupInfo when that is null.
        if(LWApplication.getInstance().isDiaohuizhong()){
            CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
            if(curGoupInfo!=null){
                map.put("groupid",curGoupInfo.getId());
            }else {
                map.put("groupid",LWApplication.getInstance().getMCurGroupInfo().getId());
            }

        }

        new Date();
        String dateNowStr = DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME);
        Point location = curPosition;
        if(location==null){
            return;
        }
        if(lastTrack!=null) {
            PointCollection pointCollection
                    = new PointCollection(SpatialReference.create(4326));
            pointCollection.add(location);
            pointCollection.add(lastTrack);
            // valueOf("GEODESIC") resolves to GeodeticCurveType.GEODESIC. The name must match
            // exactly or valueOf throws.
            double v = GeometryEngine.lengthGeodetic(new Polyline(pointCollection), new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
            // A position less than 15 m (geodesic) from the last uploaded one is not sent. The
            // first call has no lastTrack and always uploads.
            if(v<15){
                //如果小于15米，则不上传
                return;
            }

        }

        // Payload "pos" is a list holding one [x, y, time] entry.
        ArrayList<ArrayList<Object>> arrayList = new ArrayList<>();
        ArrayList<Object> objects = new ArrayList<>();
        objects.add(location.getX());
        objects.add(location.getY());
        objects.add(dateNowStr);
        arrayList.add(objects);

        map.put("pos",arrayList);

        mPresent.addUserTrack(map,new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String json, int id) {
                Gson gson = new Gson();
                Map o = gson.fromJson(json,Map.class);
                boolean success = (boolean) o.get("success");
                // The baseline for the 15 m check moves only when a response arrives, whatever its
                // success flag holds. After onError the next call still measures from the older
                // point, so that position is offered again.
                lastTrack = location;
            }
        });

    }

    public void drawChengguoOverlay(){
        //清除overlay,准备更新
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();

        List<DataItem> dataList = new ArrayList<>();
        if(response!=null&&response.getData()!=null){
            //获取调会
            dataList.addAll(response.getData());

        }

        // The overlays are cleared even when the activity is gone, but nothing is drawn then,
        // since drawing needs the context and activity.
        if(getActivity()==null){
            //已退出当前界面
            return;
        }

        for(int i = 0;i<dataList.size();i++){
            DataItem dataItem = dataList.get(i);
            drawChengguoPoint(dataItem);
        }

    }


    public void drawUserChengguoOverlay(){
        //清除overlay,准备更新
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();
        // With no markresponse, the overlays stay empty.
        if(markresponse==null){
            return;
        }
        List datarList = markresponse.getResult();

        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0;i<datarList.size();i++){
                    DataItem dataItem = (DataItem) datarList.get(i);
                    if(dataItem.getOperator()==null){
                        dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
                    }
                    drawUserChengguoPoint(dataItem);
                }

            }
        }).start();

    }

    public Point switchPoint(Point mapPoint,boolean isWgs84){

        // Only 3857 is projected first; other references go to the transform unchanged. The result
        // is always tagged 4326, even when it holds GCJ-02 values.
        if(mapPoint.getSpatialReference().equals(SpatialReference.create(3857))){
            mapPoint = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(4326));

        }
        Point origin = null;

        // true converts GCJ-02 to WGS84, false the reverse.
        if(isWgs84){
            double[] bd = CoordinateTransformUtil.gcj02towgs84(
                    mapPoint.getX(),
                    mapPoint.getY());
            origin = new Point(
                    bd[0],
                    bd[1],
                    SpatialReference.create(4326));

        }else {
            double[] bd = CoordinateTransformUtil.wgs84togcj02(mapPoint.getX(),
                    mapPoint.getY());
            origin = new Point(
                    bd[0],
                    bd[1],
                    SpatialReference.create(4326));

        }
        return origin;
    }
    
    public Point switchPoint(Point mapPoint){

        if(mapPoint.getSpatialReference().equals(SpatialReference.create(3857))){
            mapPoint = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(4326));

        }
        Log.e(TAG,"center: " + mapPoint.toJson());

        Point origin = null;

        // The direction follows the basemap: non-"img" converts GCJ-02 to WGS84, and "img"
        // converts WGS84 to GCJ-02.
        if(!LWApplication.getInstance().getBasemapType().equals("img")){
            double[] bd = CoordinateTransformUtil.gcj02towgs84(
                    mapPoint.getX(),
                    mapPoint.getY());
            origin = new Point(
                    bd[0],
                    bd[1],
                    SpatialReference.create(4326));

            Log.e(TAG,"center: " + origin.toJson());
        }else {
            double[] bd = CoordinateTransformUtil.wgs84togcj02(mapPoint.getX(),
                    mapPoint.getY());
            origin = new Point(
                    bd[0],
                    bd[1],
                    SpatialReference.create(4326));
            Log.e(TAG,"center: " + origin.toJson());

        }
        return origin;
    }


    @Subscribe
    public void handBaseapXqLayer(BasemapXqLayerChangeEvent event){
        llXiangqiantu.setVisibility(View.VISIBLE);
        tvXiangqiantu.setVisibility(View.VISIBLE);
        String value = event.getValue();
        tvXiangqiantu.setText("镶嵌图: "+ value);

    }

    /**
     * 刷新成果标注
     **/
    @Subscribe
    public void handRefreshChengguoMarkchieveEvent(RefreshChengguoMarkchieveEvent event){
        // Only the chengguo overlay is cleared here; the img overlay keeps its icons until the
        // next full redraw. An open popup is dismissed because the marks are reloaded.
        getChengguoOverlay().getGraphics().clear();
        mPresent.showMark();
        if(chengguoPop!=null&&chengguoPop.isShowing()){
            chengguoPop.dismiss();
        }
    }

    /**
     * 监听地图视角变化事件
     **/
    public void addXqTimeListen(){
        PointCollection pointCollection
                = new PointCollection(SpatialReference.create(4326));
        ViewpointChangedListener listener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                mapScale = mapView.getMapScale();

                Point center = mapView.getVisibleArea().getExtent().getCenter();
                Point finalCenter = (Point)GeometryEngine.project(center, SpatialReference.create(4326));
                if(finalCenter!=null) {
                    pointCollection.add(finalCenter);

                }
                // pointCollection is cleared only when the threshold below is crossed. The length
                // is therefore the summed path of every centre since then, not the straight
                // distance, so panning back and forth still adds up.
                if(pointCollection.size()>1){
                    double lengthGeodetic = GeometryEngine.lengthGeodetic(
                            new Polyline(pointCollection),
                            new LinearUnit(LinearUnitId.METERS),
                            GeodeticCurveType.valueOf("GEODESIC"));

                    // 移动距离换算成屏幕dp

                    Double distanMetersReal = MapUtils.metreToScreenPixel(lengthGeodetic, mapScale,getContext());
                    Integer distanMetersRealDp  = MapUtils.px2dip(getContext(),distanMetersReal);

                    // Thresholds in dp by scale: up to CLUSTER_MAX_SCALE (25000) it is 500, up to
                    // 194551 it is 300, and below 9216892 it is 250. From 9216892 up it stays
                    // 99999, which in practice never triggers a query.
                    int maxDiistance = 99999;

                    if(mapScale<=CLUSTER_MAX_SCALE){
                        maxDiistance = 500;
                    }else if (mapScale>CLUSTER_MAX_SCALE&&mapScale<=194551){
                        maxDiistance = 300;
                    }else if(mapScale>194551&&mapScale<9216892){
                        maxDiistance = 250;
                    }

                    if(distanMetersRealDp>maxDiistance){
                        //获取网址
                        pointCollection.clear();
                        ServiceQueryResp.ContentBean contentBean = LWApplication.getInstance().getContentBean();
                        if(contentBean!=null){
                            if(contentBean.getProps()!=null){

                                List<ServiceQueryResp.ContentBean.PropsBean> props = contentBean.getProps();
                                for(int i = 0;i<props.size();i++){
                                    ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(i);
                                    if(propsBean.getCode().equals("xqkserver")){

                                        String weburl = propsBean.getValue()+"/0/query";


                                        // The query geometry is "x,y" of the latest centre, in
                                        // degrees because it was projected to 4326.
                                        String geometryStr = finalCenter.getX()+","+finalCenter.getY();

                                        Timer timer = new Timer();
                                        // A new Timer per trigger delays the query by 1 s. It runs
                                        // only if the centre is still on screen then, so a centre
                                        // panned away within that second is not queried.
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                //请求服务器资源
                                                if (mPresent.judgePointIsInScreen(finalCenter)) {

                                                    mPresent.getXqkServerTime(weburl, geometryStr);
                                                }
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        mapView.addViewpointChangedListener(listener);

    }


}
