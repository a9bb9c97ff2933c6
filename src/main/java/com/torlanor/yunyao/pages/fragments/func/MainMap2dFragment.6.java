package com.torlanor.yunyao.pages.fragments.func;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.dbf.DBFReader;
import com.esri.shp.ShpReader;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.EncodeUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.model.FileLayer;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.SelectView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import pub.devrel.easypermissions.EasyPermissions;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.mapView)
    public MapView mapView;
    public GraphicsOverlay drawOverlay, drawcatchOverlay;
    public PointCollection pointCol, pointCatchCol;
    public ArcGISMap map;
    public Point lastpoint;
    public Geometry geometry;
    @BindView(R.id.rl_ctrl_btns)
    public RelativeLayout rl_ctrl_btns;
    @BindView(R.id.tl_celiang_add)
    public SelectView tl_celiang_add;
    @BindView(R.id.tl_celiang_endFalse)
    public SelectView tl_celiang_endFalse;
    @BindView(R.id.tl_celiang_endTrue)
    public SelectView tl_celiang_endTrue;
    @BindView(R.id.tl_celiang_delete)
    public SelectView tl_celiang_delete;
    @BindView(R.id.tl_mark_end)
    public SelectView tl_mark_end;
    @BindView(R.id.tl_mark_delete)
    public SelectView tl_mark_delete;
    @BindView(R.id.celiang_txt)
    public TextView celiang;
    @BindView(R.id.mark_location)
    public SelectView mark_location;
    @BindView(R.id.btn_daohang)
    public SelectView btn_daohang;
    @BindView(R.id.rl_yunchaxun_btns)
    public RelativeLayout rl_yunchaxun_btns;
    @BindView(R.id.lv_yunchaxun_tiaozheng)
    public RelativeLayout lv_yunchaxun_tiaozheng;
    public ViewpointChangedListener viewpointLineChangedListener;
    public ViewpointChangedListener viewpointPolygonChangedListener;
    @BindView(R.id.btn_biaomian)
    public SelectView btnBiaomian;
    public Map2dViewModel map2dViewModel;
    @BindView(R.id.btn_camera)
    public SelectView btn_camera;
    @BindView(R.id.btn_2d_yunchaxun2)
    public TextView btn2dYunchaxun2;
    @BindView(R.id.tl_markImg_false)
    public SelectView tl_markImg_false;
    @BindView(R.id.tl_markImg_true)
    public SelectView tl_markImg_true;
    PictureMarkerSymbol imgSymbol;
    /**
     * Filled when the fragment is constructed, then refreshed from the application in
     * changeKmlLayer.
     */
    List<FileLayer> fileLayers = LWApplication.getInstance().getFileGeometry();
    private int i;
    String fileEncode;
    public boolean displayMarkachieveable;
    private MyMarkListResp markresponse;

    public void addPolygonPoint() {
        // The new vertex is always the centre of the visible extent, not a tapped location.
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();//增加点
        //如果点位不同，则添加，否则不添加
        if (pointCol.size() > 2) {
            // Once there are more than two points, the centre is added only when both its X and
            // its Y differ from the last point. For the first three points it is always added.
            Point p = pointCol.get(pointCol.size() - 1);
            if (p.getX() != lastpoint.getX() && p.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        Graphic markGraphic = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        // Each call adds a new polyline over the whole collection, so earlier line graphics stay
        // under it.
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic graphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(graphic);
        }
        drawOverlay.getGraphics().add(markGraphic);
    }

    public void addYunchaxunPolygonPoint() {
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();//增加点
        //如果点位不同，则添加，否则不添加
        if (pointCol.size() > 2) {
            Point p = pointCol.get(pointCol.size() - 1);
            if (p.getX() != lastpoint.getX() && p.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        Graphic markGraphic = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        for (int i = 0; i < getYunchaxunDianOverlay().getGraphics().size(); i++) {
            // The cast relies on the dot overlay holding only point graphics, which is all this
            // method adds to it.
            Point geometry = (Point) getYunchaxunDianOverlay().getGraphics().get(i).getGeometry();
            // A dot already at exactly these coordinates stops the method before any line or dot
            // graphic is drawn.
            if (lastpoint.getX() == geometry.getX() && lastpoint.getY() == geometry.getY()) {
                return;
            }
        }

        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic graphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(graphic);//线
        }
        getYunchaxunDianOverlay().getGraphics().add(markGraphic);//点
    }

    public void drawBack() {
        drawOverlay.getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();
        Graphic markGraphic, graphic;
        SimpleMarkerSymbol pointSymbol = AppStyleConfig.drawMarkSymbol();
        SimpleLineSymbol lineSymbol = AppStyleConfig.distinctSymbol();
        SimpleFillSymbol fillSymbol = AppStyleConfig.areaSymbol();
        // This check runs after both overlays are cleared, so a null collection still leaves the
        // drawing wiped.
        if (pointCol == null || pointCatchCol == null) return;
        int j = pointCol.size();
        // Undo drops the last vertex from the drawn path, from the catch path and from the dot
        // overlay.
        if (!pointCol.isEmpty()) pointCol.remove(j - 1);
        int z = pointCatchCol.size();
        if (!pointCatchCol.isEmpty()) {
            pointCatchCol.remove(z - 1);
        }

        if (!getYunchaxunDianOverlay().getGraphics().isEmpty()) {
            getYunchaxunDianOverlay().getGraphics().remove(getYunchaxunDianOverlay().getGraphics().size() - 1);
        }
        // Only vertex markers are redrawn for pointCol, not the line between them.
        if (!pointCol.isEmpty()) {
            for (int i = 0; i < pointCol.size(); i++) {
                markGraphic = new Graphic(pointCol.get(i), pointSymbol);
                drawOverlay.getGraphics().add(markGraphic);
            }
        }
        // Zero or one catch point hides the mark end button, exactly two draw a line, and three or
        // more draw a filled polygon.
        int size = pointCatchCol.size();
        if (size < 2) {
            tl_mark_end.setVisibility(View.GONE);
        } else if (size > 2) {
            Polygon polygon = new Polygon(pointCatchCol);
            graphic = new Graphic(polygon, fillSymbol);
            drawcatchOverlay.getGraphics().add(graphic);
        } else {
            Polyline polyline = new Polyline(pointCatchCol);
            graphic = new Graphic(polyline, lineSymbol);
            drawcatchOverlay.getGraphics().add(graphic);
        }
        // The presenter recomputes its preview only while a polygon draw type is active.
        if (mPresent.drawPolygonType != null) mPresent.onViewPointChange();
        Integer toolsType = map2dViewModel.getToolsTypeData().getValue();
        if (pointCol.isEmpty()) {
            mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
            tl_celiang_endTrue.setVisibility(View.GONE);
            // Tool types 5 and 6 keep the end-false button hidden even when no points remain.
            if (toolsType != null && toolsType.intValue() != 5 && toolsType.intValue() != 6) {
                tl_celiang_endFalse.setVisibility(View.VISIBLE);
            }
        } else {
            tl_celiang_endFalse.setVisibility(View.GONE);
        }


        // Only tool types 2 and 5 notify the presenter after an undo, so their measurement can be
        // recalculated.
        if (toolsType != null) {
            if (toolsType.intValue() == 2) {//测距回退
                mPresent.onCeJuPointChanged();
            } else if (toolsType.intValue() == 5) {//表面积回退
                mPresent.onBiaoXianPointChanged();
            }
        }

    }

    public void setCeliang(String str) {
        mainActivity().setCeliang(str);
    }

    public String getCeliang() {
        return mainActivity().getCeliang();
    }

    public void endDraw() {
        //1.删除回调
        if (viewpointPolygonChangedListener != null) {
            // The viewpoint listeners are removed before anything is cleared, so no viewpoint
            // callback runs during the teardown below.
            mapView.removeViewpointChangedListener(viewpointPolygonChangedListener);
        }
        if (viewpointLineChangedListener != null) {
            mapView.removeViewpointChangedListener(viewpointLineChangedListener);
        }
        if (LWApplication.getInstance().getCurGoupInfo() != null) {
            // No-spot mode is reset only while a current group is set.
            LWApplication.getInstance().setInNoSpotMode(false);
        }
        //3.关画线、关画图
        rl_ctrl_btns.setVisibility(View.GONE);
        lv_yunchaxun_tiaozheng.setVisibility(View.GONE);

        markresponse = null;
        //4.关回退符、关测距面积符、关闭路径
        drawcatchOverlay.getGraphics().clear();
        drawOverlay.getGraphics().clear();
        if (!isDiaoHui()) btn_camera.setVisibility(View.GONE);
        btn_daohang.setVisibility(View.VISIBLE);
        tl_celiang_endTrue.setVisibility(View.GONE);
        tl_celiang_endFalse.setVisibility(View.GONE);
        tl_celiang_delete.setVisibility(View.GONE);
        tl_mark_delete.setVisibility(View.GONE);

        tl_celiang_add.setVisibility(View.GONE);
        tl_mark_end.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.GONE);

        LWApplication.getInstance().setGeometry(null);
        mark_location.setVisibility(View.GONE);

        rl_yunchaxun_btns.setVisibility(View.GONE);
        btn2dYunchaxun2.setVisibility(View.GONE);
        onClickTool(false, isDiaoHui());


        getYunchaxunImageOverlay().getGraphics().clear();
        // A pending picture symbol load is cancelled and dropped, so the next draw starts with no
        // image symbol.
        if (imgSymbol != null) {
            imgSymbol.cancelLoad();
            imgSymbol = null;
        }
        getYunchaxunDianOverlay().getGraphics().clear();
        getYunchaxunDrawedDianOverlay().getGraphics().clear();
        getJuheOverlay().getGraphics().clear();

        // Without a current group, the result overlays are cleared. With a group, they are kept,
        // and a still-selected mark location switches display back to the surface button.
        if (LWApplication.getInstance().getCurGoupInfo() == null) {

            getChengguoImgOverlay().getGraphics().clear();
            getChengguoOverlay().getGraphics().clear();
        } else {
            // mark_location was hidden above, but its selected state is still read here.
            if (mark_location.isSelected()) {
                displayMarkachieveable = true;
                btnBiaomian.setSelected(true);
            }
        }
        //最后清空点集合
        if (pointCatchCol != null) pointCatchCol.clear();
        if (pointCol != null) pointCol.clear();
        celiang.setText("");
        lastpoint = null;
        // Clearing the draw type last stops drawBack from calling onViewPointChange until a new
        // draw starts.
        mPresent.drawPolygonType = null;
    }

    public void changeKmlLayer(String kmlPath, String type) throws Exception {
        if (type.equals("add")) {
            // The path only has to contain one of these extensions somewhere in it, not end with
            // it.
            if (kmlPath.indexOf(".shp") < 0) {
                if (kmlPath.indexOf(".kml") < 0) {
                    if (kmlPath.indexOf(".kmz") < 0) {
                        if (kmlPath.indexOf(".zip") < 0) {
                            Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
            // Both "add" and "change" reload the list from the application before redrawing it.
            // Any other type only clears the file overlay.
            fileLayers = LWApplication.getInstance().getFileGeometry();
            drawFileGeometry(fileLayers, true);
        } else if (type.equals("change")) {
            fileLayers = LWApplication.getInstance().getFileGeometry();
            drawFileGeometry(fileLayers, true);
        } else {
            getFileOverley().getGraphics().clear();
        }
    }

    private void drawFileGeometry(List<FileLayer> fileLayers, Boolean isMoving) {
        if (fileLayers == null) return;
        SimpleMarkerSymbol pointSymbol = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol lineSymbol = AppStyleConfig.autoGatherLineSymbol();
        // 创建一个FillSymbol样式，用于在MapView展示Polygon类型的Geometry
        SimpleFillSymbol fillSymbol = AppStyleConfig.autoGatherPolygonSymbol();
        //第一层循环  外部 图层（多个）
        for (int i = 0; i < fileLayers.size(); i++) {
            if (fileLayers.get(i).isSelect()) {//判断是否被选中显示
                //第二层循环 内部 geometry（多个）
                List<HashMap> geometries = fileLayers.get(i).getGeometries();
                for (int j = 0; j < geometries.size(); j++) {
                    HashMap geometryHashMap = geometries.get(j);
                    // Type must be "Point", "Polyline" or "Polygon". A missing type makes the
                    // equals call below throw.
                    String type = (String) geometryHashMap.get("type");
                    //判断是否存在属性
                    HashMap attribute = null;
                    if (geometryHashMap.containsKey("attribute")) {
                        attribute = (HashMap) geometryHashMap.get("attribute");
                    }

                    //获取geometry的type，方便创建不同的geometry
                    if (type.equals("Point")) {
                        //第二层循环 coordinates 里面多个二维数组,属性只有一个
                        List<List<String>> coordinates = (List<List<String>>) geometryHashMap.get("coordinates");
                        for (int k = 0; k < coordinates.size(); k++) {
                            //第三层循环 二维数组里的  第一维定经度  第二维定纬度
                            Double x = Double.parseDouble(coordinates.get(k).get(0));
                            Double y = Double.parseDouble(coordinates.get(k).get(1));
                            double[] gcj02points = CoordinateTransformUtil.wgs84togcj02(x, y);//转换为gcj02坐标系
                            Point point = GenerateGeomtryUtils.getP(gcj02points[0], gcj02points[1], SpatialReference.create(4326));
                            // These locals are copied because the anonymous Runnable can only
                            // capture effectively final variables.
                            HashMap finalAttribute = attribute;
                            SimpleMarkerSymbol finalPointSymbol = pointSymbol;
                            // Graphics are added through runOnUiThread, so overlay changes happen
                            // on the UI thread whichever thread calls this method.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Graphic pointGraphic = finalAttribute != null ? new Graphic(point, finalAttribute, finalPointSymbol) : new Graphic(point, finalPointSymbol);
                                    getFileOverley().getGraphics().add(pointGraphic);
                                }
                            });
                        }

                    } else if (type.equals("Polyline")) {
                        //第二层循环 coordinates 里面多个二维数组,属性只有一个
                        PointCollection polylineCol = new PointCollection(SpatialReference.create(4326));
                        List<List<String>> coordinates = (List<List<String>>) geometryHashMap.get("coordinates");
                        for (int k = 0; k < coordinates.size(); k++) {
                            //第三层循环 二维数组里的  第一维定经度  第二维定纬度
                            Double x = Double.parseDouble(coordinates.get(k).get(0));
                            Double y = Double.parseDouble(coordinates.get(k).get(1));
                            double[] gcj02points = CoordinateTransformUtil.wgs84togcj02(x, y);//转换为gcj02坐标系

                            polylineCol.add(GenerateGeomtryUtils.getP(gcj02points[0], gcj02points[1], SpatialReference.create(4326)));
                        }
                        Polyline polyline = new Polyline(polylineCol);
                        HashMap finalAttribute = attribute;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Graphic polylineGraphic = finalAttribute != null ? new Graphic(polyline, finalAttribute, lineSymbol) : new Graphic(polyline, lineSymbol);
                                getFileOverley().getGraphics().add(polylineGraphic);
                            }
                        });
                    } else if (type.equals("Polygon")) {
                        //第二层循环 coordinates 里面多个二维数组,属性只有一个
                        PointCollection cityBoundary = new PointCollection(SpatialReference.create(4326));
                        List<List<String>> coordinates = (List<List<String>>) geometryHashMap.get("coordinates");
                        for (int k = 0; k < coordinates.size(); k++) {
                            //第三层循环 二维数组里的  第一维定经度  第二维定纬度
                            Double x = Double.parseDouble(coordinates.get(k).get(0));
                            Double y = Double.parseDouble(coordinates.get(k).get(1));
                            double[] gcj02points = CoordinateTransformUtil.wgs84togcj02(x, y);//转换为gcj02坐标系

                            cityBoundary.add(GenerateGeomtryUtils.getP(gcj02points[0], gcj02points[1], SpatialReference.create(4326)));
                        }
                        Polygon polygon = new Polygon(cityBoundary);
                        HashMap finalAttribute = attribute;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Graphic polygonGraphic = finalAttribute != null ? new Graphic(polygon, finalAttribute, fillSymbol) : new Graphic(polygon, fillSymbol);
                                getFileOverley().getGraphics().add(polygonGraphic);
                            }
                        });
                    } else {
                        // An unrecognised type returns from the whole method, so the geometries
                        // and layers after it are not drawn and the zoom at the end is skipped.
                        return;
                    }
                    // The zoom runs once per selected layer, after its last geometry. With several
                    // layers, the last selected layer sets the final viewpoint.
                    if (j == geometries.size() - 1 && isMoving) {//到了最后一个geometry时缩放到文件图层的范围
                        Envelope envelope1 = getFileOverley().getExtent();
                        mapView.setViewpointGeometryAsync(envelope1);
                    }
                }
            }


        }
    }

    //处理shp文件
    private void handleShpFile(String path) {
        File shpFile = new File(path);
        try {
            FileInputStream shpFileInputStream = new FileInputStream(shpFile);

            ShpReader shpReader = new ShpReader(new DataInputStream(
                    new BufferedInputStream(shpFileInputStream)));
            DataInputStream sin = new DataInputStream(new BufferedInputStream(
                    shpFileInputStream));
            // A shp file loaded on its own has no dbf attributes and no prj, so both are passed as
            // null.
            HandleShpReader(shpReader, null, null, sin);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void parseZip(String localPathName) throws Exception {
        File file = new File(localPathName);

        try {
            fileEncode = EncodeUtil.getEncode(localPathName, true);
            // The detected charset is used to decode entry names inside the zip, so non-ASCII
            // names are matched correctly against the suffixes below.
            ZipFile zipFile = new ZipFile(new File(localPathName), Charset.forName(fileEncode));
            ZipInputStream zipInputStream = new ZipInputStream(
                    new FileInputStream(file));
            Enumeration<ZipEntry> zipEnumeration = (Enumeration<ZipEntry>) zipFile.entries();
            SpatialReference sp = null;
            DataInputStream sin = null;
            ShpReader shpReader = null;
            DBFReader dbfReader = null;
            InputStream is = null;
            while (zipEnumeration.hasMoreElements()){
                ZipEntry entry = (ZipEntry) zipEnumeration.nextElement();

                String fileName = entry.getName();
                // Matching is on the bare suffix, with no dot required. If several entries match,
                // the last one read replaces the earlier reader.
                if (fileName.endsWith("shp")){
                    is = zipFile.getInputStream(entry);
                    shpReader= new ShpReader(new DataInputStream(new BufferedInputStream(is)));
                }
                if (fileName.endsWith("prj")){
                    is = zipFile.getInputStream(entry);
                    // The prj text is handed to SpatialReference.create as the layer's spatial
                    // reference.
                    byte [] bytes = new byte[is.available()];
                    is.read(bytes);
                    String prj = new String(bytes);
                    sp = SpatialReference
                            .create(prj);
                }

                if (fileName.endsWith("dbf")){
                    is = zipFile.getInputStream(entry);
                    sin = new DataInputStream(new BufferedInputStream(is));
                    dbfReader = new DBFReader(sin);
                }

            }
            // The shp and prj entries are both required. The dbf entry is optional, so dbfReader
            // and sin stay null when it is absent.
            if (shpReader == null || sp==null){
                Toast.makeText(getContext(), "请加载shp和prj文件的zip", Toast.LENGTH_SHORT).show();
                return;
            }
            HandleShpReader(shpReader,dbfReader,sp,sin);

            zipInputStream.close();
            is.close();

        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
