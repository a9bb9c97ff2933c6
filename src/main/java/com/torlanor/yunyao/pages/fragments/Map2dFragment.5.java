package com.torlanor.yunyao.pages.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.core.geometry.Point2D;
import com.esri.dbf.DBFField;
import com.esri.dbf.DBFReader;
import com.esri.shp.ShpReader;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.EncodeUtil;
import com.torlanor.yunyao.common.views.rangeseekbar.VerticalRangeSeekBar;
import com.torlanor.yunyao.model.events.AnoChangeEvent;
import com.torlanor.yunyao.model.events.HideMoreEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import com.torlanor.yunyao.ui.ColorPickerView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    private int i;

    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.mark_location)
    public ImageButton mark_location;
    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;
    public WebTiledLayer base_ano;
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    @BindView(R.id.tv_LatitudeAndLatitude)
    TextView tvLatitudeAndLatitude;

    @BindView(R.id.cp_maplayer)
    ColorPickerView cpMaplayer;

    @BindView(R.id.opacity_seekbar)
    VerticalRangeSeekBar opacitySeekbar;
    private boolean isMoving;
    public boolean canOpenCamera;
    public ArcGISMap map;


    public void changeKmlLayer(String filePath, String type) throws Exception {
        if (type.equals("add")) {
            // Matches the extension anywhere in the path, testing .shp, .kml, .kmz and then .zip.
            // A path containing more than one of these takes the first branch that matches.
            if (filePath.indexOf(".shp") >= 0) {
                handleShpFile(filePath);
            } else if (filePath.indexOf(".kml") >= 0) {
                // KML and KMZ geometry is not read from filePath here. It is whatever the
                // application already holds as parsed file geometry.
                drawFileGeometry(LWApplication.getInstance().getFileGeometry());

            } else if (filePath.indexOf(".kmz") >= 0) {
                drawFileGeometry(LWApplication.getInstance().getFileGeometry());
            } else if (filePath.indexOf(".zip") >= 0) {
                parseZip(filePath);
            } else {
                Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any type other than "add" removes every graphic in the file overlay, not just the
            // ones from this file.
            getFileOverleyOverley().getGraphics().clear();
        }
    }


    /**
     * Each feature is a map with "type" (Point, Polyline or Polygon), "coordinates" (a list of [x,
     * y] string pairs) and an optional "attribute" map. A null list draws nothing.
     */
    private void drawFileGeometry(List<HashMap> featrues) {
        if (featrues == null) return;
        SimpleMarkerSymbol sm = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol sl = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol sf = AppStyleConfig.autoGatherPolygonSymbol();
        for (int i = 0; i < featrues.size(); i++) {
            HashMap featrue = featrues.get(i);
            String type = (String) featrue.get("type");
            HashMap attr = null;
            if (featrue.containsKey("attribute")) {
                attr = (HashMap) featrue.get("attribute");
            }
            if (type.equals("Point")) {
                List coordinates = (List) featrue.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    Double x = Double.parseDouble((String) ((List) coordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) coordinates.get(j)).get(1));
                    // Input is treated as WGS84 longitude/latitude. It is shifted to GCJ-02 but
                    // still tagged 4326, so the map shows the shifted values as ordinary degrees.
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(x, y);
                    Point esriPoint = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    HashMap finalAttr = attr;
                    // Graphics are added through runOnUiThread, so this method can be called from
                    // a worker thread. Each point becomes its own graphic.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Graphic addGraphic;
                            if (finalAttr != null) {
                                addGraphic = new Graphic(esriPoint, finalAttr, sm);
                            } else {
                                addGraphic = new Graphic(esriPoint, sm);
                            }
                            getFileOverleyOverley().getGraphics().add(addGraphic);
                        }
                    });
                }
            } else if (type.equals("Polyline")) {
                PointCollection pc = new PointCollection(SpatialReference.create(4326));
                List coordinates = (List) featrue.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    Double x = Double.parseDouble((String) ((List) coordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) coordinates.get(j)).get(1));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(x, y);
                    Point point = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    pc.add(point);
                }
                Polyline polyline = new Polyline(pc);
                HashMap finalAttr = attr;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic addGraphic;
                        if (finalAttr != null) {
                            addGraphic = new Graphic(polyline, finalAttr, sl);
                        } else {
                            addGraphic = new Graphic(polyline, sl);
                        }
                        getFileOverleyOverley().getGraphics().add(addGraphic);
                    }
                });
            } else if (type.equals("Polygon")) {
                PointCollection pc = new PointCollection(SpatialReference.create(4326));
                List coordinates = (List) featrue.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    Double x = Double.parseDouble((String) ((List) coordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) coordinates.get(j)).get(1));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(x, y);
                    Point point = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    pc.add(point);
                }
                Polygon polygon = new Polygon(pc);
                HashMap finalAttr = attr;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic addGraphic;
                        if (finalAttr != null) {
                            addGraphic = new Graphic(polygon, finalAttr, sf);
                        } else {
                            addGraphic = new Graphic(polygon, sf);
                        }
                        getFileOverleyOverley().getGraphics().add(addGraphic);
                    }
                });
            } else {
                // an unknown geometry type stops the drawing
                return;
            }
            // Zooms to the overlay extent only after the last feature. The extent covers
            // everything in the overlay, not just this file.
            if (i == featrues.size() - 1) {
                Envelope extent = getFileOverleyOverley().getExtent();
                mapView.setViewpointGeometryAsync(extent);
            }
        }
    }

    private void handleShpFile(String filePath) {
        File file = new File(filePath);
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(file);
            DataInputStream dis_shp = new DataInputStream(new BufferedInputStream(fileInputStream));
            ShpReader reader = new ShpReader(dis_shp);
            DataInputStream dis_dbf = new DataInputStream(new BufferedInputStream(fileInputStream));

            HandleShpReader(reader, null, null, dis_dbf);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    String fileEncode;

    public void parseZip(String filePath) throws Exception {
        File file = new File(filePath);
        ShpReader reader = null;
        SpatialReference spatialReference = null;
        DBFReader readerdbf = null;
        ZipFile zipFile;
        ZipInputStream zipIn;
        InputStream inputStream = null;
        DataInputStream dis = null;
        try {
            // The charset is detected before the ZipFile is opened so that entry names, and later
            // DBF text, decode correctly.
            fileEncode = EncodeUtil.getEncode(filePath,true);
            zipFile = new ZipFile(new File(filePath), Charset.forName(fileEncode));
            zipIn = new ZipInputStream((new FileInputStream(file)));
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String zipEntryName = entry.getName();
                // Suffixes are matched without a dot. If several entries share a suffix, the last
                // one in zip order wins.
                if (zipEntryName .endsWith("shp")) {
                    inputStream = zipFile.getInputStream(entry);
                    DataInputStream dis1 = new DataInputStream((new BufferedInputStream(inputStream)));
                    reader = new ShpReader(dis1);
                }
                if (zipEntryName .endsWith("prj")) {
                    inputStream = zipFile.getInputStream(entry);
                    byte[] bytes_prj = new byte[inputStream.available()];
                    inputStream.read(bytes_prj);
                    // The .prj text is passed to SpatialReference.create as a well-known-text
                    // definition.
                    spatialReference = SpatialReference.create(new String(bytes_prj));

                }
                if (zipEntryName .endsWith("dbf")) {
                    inputStream = zipFile.getInputStream(entry);
                    dis = new DataInputStream((new BufferedInputStream(inputStream)));
                    readerdbf = new DBFReader(dis);
                }

            }
            // Needs both a .shp and a .prj. Without a .dbf, shapes are drawn with empty attribute
            // maps.
            if (reader == null || spatialReference == null) {
                Toast.makeText(getContext(), "请加载shp和prj文件的zip", Toast.LENGTH_SHORT).show();
                return;
            }
            HandleShpReader(reader, readerdbf, spatialReference, dis);
            zipIn.close();
            inputStream.close();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts every shape to a GCJ-02 graphic in WKID 4326. spatialReference may be null, and
     * then coordinates are read as described at the point branch. readerdbf and dis must refer to
     * the same DBF stream, and both are null when there are no attributes.
     */
    public void HandleShpReader(ShpReader reader, DBFReader readerdbf, SpatialReference spatialReference, DataInputStream dis) throws IOException {
        SimpleMarkerSymbol sm = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol sl = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol sf = AppStyleConfig.autoGatherPolygonSymbol();
        int shpType = reader.getHeader().shapeType;//读取shp图形类型(点线面)
        List<Graphic> graphicList = new ArrayList<>();
        List dbfFields = null;
        if (readerdbf != null) {
             dbfFields = readerdbf.getFields();
        }
        while (reader.hasMore()) {
            HashMap<String, Object> attr = new HashMap<>();
            // Reads one DBF record for each shape, field by field in header order, straight from
            // the stream. The field order and the one-record-per-shape pace must not change, or
            // attributes shift onto the wrong shapes.
            if (readerdbf != null) {
                for (int i = 0; i < dbfFields.size(); i++) {
                    DBFField dbfField = (DBFField) dbfFields.get(i);
                    // fileEncode comes from parseZip, so DBF text is decoded with the same charset
                    // detected for the zip.
                    dbfField.setCharsetName(fileEncode);
                    String fieldName = dbfField.fieldName;
                    try {
                        // A null value is stored as an empty string. A field whose read throws is
                        // left out of the map, and reading goes on with the next field.
                        Object o = dbfField.readValue(dis);
                        if (o != null) {
                            String enFieldData = o.toString();
                            attr.put(fieldName, enFieldData);
                        } else {
                            attr.put(fieldName, "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // Standard shapefile type codes: 1 is Point, 3 is PolyLine, 5 is Polygon. Other types
            // add no graphic, but their DBF record has already been read, so later records stay
            // aligned with their shapes.
            if (shpType == 1) {
                com.esri.core.geometry.Point pEs = new com.esri.core.geometry.Point();
                reader.queryPoint(pEs);
                Double x = pEs.getX();
                Double y = pEs.getY();
                Point pEsrigcj = null;
                // Points with x below 180 are taken as degrees or projected with the .prj
                // reference. Points with x above 180 are projected with the .prj reference.
                // Exactly 180, or a missing reference, falls to the last branch, which assumes Web
                // Mercator (102100).
                if (x < 180 && spatialReference != null) {
                    Point point_target = new Point(x, y, spatialReference);
                    if (SpatialReference.create(4326).equals(spatialReference)) {
                        double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(point_target.getX(), point_target.getY());
                        pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    } else {
                        Point projectPoint = (Point) GeometryEngine.project(point_target, SpatialReference.create(4326));
                        double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                        pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    }
                } else if (x > 180 && spatialReference != null) {
                    Point pEsri = new Point(x, y, spatialReference);
                    Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                    pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                } else {
                    Point pEsri = new Point(x, y, SpatialReference.create(102100));
                    Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                    pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                }
                Graphic graphic_point = new Graphic(pEsrigcj, attr, sm);
                graphicList.add(graphic_point);
            } else if (shpType == 5 || shpType == 3) {
                //polygon
                com.esri.core.geometry.Polygon polygonEs = new com.esri.core.geometry.Polygon();
                reader.queryPolygon(polygonEs);
                Point2D[] point2DS = polygonEs.getCoordinates2D();
                PointCollection pc = new PointCollection(SpatialReference.create(4326));//单环
                // Vertices of every part are put into one collection, so a multi-part shape comes
                // out as a single ring or path.
                for (int i = 0; i < point2DS.length; i++) {
                    Point2D point2D = point2DS[i];
                    Double x = point2D.x;
                    Double y = point2D.y;
                    Point pEsrigcj = null;
                    if (x < 180 && spatialReference != null) {
                        if (spatialReference != null) {
                            Point pEsri = new Point(x, y, spatialReference);
                            if (SpatialReference.create(4326).equals(spatialReference)) {
                                double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(pEsri.getX(), pEsri.getY());
                                pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                            } else {
                                Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                                double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                                pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                            }
                        } else {
                            double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(x, y);
                            pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                        }
                        pc.add(pEsrigcj);
                    } else if (x > 180 && spatialReference != null) {
                        Point pEsri = new Point(x, y, spatialReference);
                        Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                        double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                        pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                        pc.add(pEsrigcj);
                    } else {
                        Point pEsri = new Point(x, y, SpatialReference.create(102100));
                        Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                        double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                        pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                        pc.add(pEsrigcj);
                    }
                }
                if (shpType == 3) {
                    Polyline polyline = new Polyline(pc);
                    Graphic graphic_polyline = new Graphic(polyline, attr, sl);
                    graphicList.add(graphic_polyline);
                } else {
                    Polygon polygonGcj = new Polygon(pc);
                    Graphic graphic_polygon = new Graphic(polygonGcj, attr, sf);
                    graphicList.add(graphic_polygon);
                }
            }
        }
        handleShpGraphic(graphicList);
    }

    /**
     * Adds the whole list in one UI-thread step, then jumps without animation to the extent of the
     * entire overlay.
     */
    public void handleShpGraphic(List<Graphic> graphicList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFileOverleyOverley().getGraphics().addAll(graphicList);
                Envelope extent = getFileOverleyOverley().getExtent();
                Viewpoint targetViewpoint = new Viewpoint(extent);
                mapView.setViewpoint(targetViewpoint);
            }
        });
    }

    /**
     * Not sticky, so a change posted before this fragment registers is never delivered here.
     */
    @Subscribe(sticky = false)
    public void handleDaoLuChangeEvent(AnoChangeEvent action) {
        base_ano.setVisible(action.isShowAno());
        setDaoLuLayer();
    }

    /**
     * Keeps the button background in step with the annotation layer: gray while it is shown, black
     * while it is hidden.
     */
    private void setDaoLuLayer() {
        if (base_ano.isVisible()) {
            btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
        } else {
            btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
        }
    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context context, String copyStr) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", copyStr);
        clipboard.setPrimaryClip(clip);
        Toast toast = Toast.makeText(context, "经纬度复制成功！", Toast.LENGTH_SHORT);
        // Shown near the top, 400 px down, rather than at the default position.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }

    @OnClick({R.id.btn_camera,
            R.id.btn_daolulayer,
            R.id.btn_daohang,
            R.id.btn_location, R.id.tv_LatitudeAndLatitude,
            R.id.mark_location, R.id.ll_znz, R.id.iv_mark_color, R.id.ib_mark_opacity})
    public void onViewClicked(View view) {
        // Posted before the switch, so every listed button closes the "more" panel first.
        EventBus.getDefault().post(new HideMoreEvent(true));
        switch (view.getId()) {

            case R.id.btn_camera:
                if (canOpenCamera) {
                    btnCameraClick();
                    // Disabled right after starting the camera so that a second tap cannot start
                    // it again.
                    btn_camera.setClickable(false);
                } else {
                    if (LWApplication.getInstance().getDrawType().equals("")) {
                        Toast toast = Toast.makeText(getContext(), "双击或者长按可进行无图斑标绘", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                    }
                }
                break;
            case R.id.btn_daolulayer:
                base_ano.setVisible(!base_ano.isVisible());
                // The new visibility is saved in the application as well as on the layer.
                LWApplication.getInstance().setShowAnoLayer(base_ano.isVisible());
                setDaoLuLayer();
                break;
            case R.id.btn_daohang:
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_location:
                // Set before toggling so that code reacting to the location start sees the flag
                // already set.
                isMoving = true;
                toggleStartLocation();
                break;
            case R.id.tv_LatitudeAndLatitude:
                // Copies exactly the text shown in the coordinate label.
                String Latitude_Latitude = tvLatitudeAndLatitude.getText().toString();
                copyToClipboard(getContext(), Latitude_Latitude);
                break;
            case R.id.mark_location:
                if (mark_location.isSelected()) {
                    mark_location.setSelected(false);
                } else {
                    mark_location.setSelected(true);
                }
                mPresent.showMark();
                break;
            case R.id.ll_znz:
                resetZnz();
                break;
            case R.id.iv_mark_color:
                if(cpMaplayer.getVisibility()==View.VISIBLE){
                    cpMaplayer.setVisibility(View.GONE);
                }else{
                    cpMaplayer.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.ib_mark_opacity:
                if(opacitySeekbar.getVisibility()==View.VISIBLE){
                    opacitySeekbar.setVisibility(View.GONE);
                }else{
                    opacitySeekbar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
