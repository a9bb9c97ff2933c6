/*
 * Sets up a Web Mercator map with four graphics overlays and fills them from intent extras,
 * presenter requests and location records. Marks drawn by drawChengguoPoint also feed
 * juheGeoPoints. On each scale change, panduanJuhe turns those points into geohash clusters and
 * chooses whether marks or clusters show. cur_juhe_level records the band last drawn, and
 * resetting it to -1 forces the next panduanJuhe call to redraw. The time reference and
 * userLocationList link bindUserData to handleLoactionListChange: records arriving by event are
 * used only after bindUserData has set a time.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.events.LoactionListChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.TrackMapPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 2D track map, the twin of TrackMap3DActivity. The "type" extra says what it shows: "user_track"
 * the marks of one of my tracks (JSON list under "list_string"), "groupuser_track" one member's
 * track and marks (groupid, userid, name), and otherwise the last positions of all members of
 * group "groupid" with the group's marks.
 */
public class TrackMapActivity extends BaseActivity<TrackMapPresenter> {
    @BindView(R.id.layer_mapView)
    public MapView mapView;
    @BindView(R.id.btn_track_line)
    public ImageButton btn_track_line;
    @BindView(R.id.btn_location)
    public ImageButton btnLocation;
    @BindView(R.id.btn_daolulayer)
    public ImageButton btnDaolulayer;
    @BindView(R.id.mark_location)
    public ImageButton mark_location;
    @BindView(R.id.frame)
    public FrameLayout frame;
    @BindView(R.id.mDecorView)
    public View mDecorView;
    @BindView(R.id.common_header)
    public WhiteBackBtnCommonHeaderView commonHeader;

    public ArcGISMap map;
    public ArcGISMapImageLayer layer;
    /**
     * Shown and hidden by the road-layer button. onViewClicked uses it without a null check, so it
     * must be set before that button is tapped.
     */
    public WebTiledLayer base_ano;
    public List<String> googleSubDomains;
    public List<String> gdSubDomains;
    public String type;
    public String groupid;
    public String userid;
    /** Reference time of a "user_track": track records of the same hour, up to 10 minutes before, are shown. */
    public String time = "";
    /**
     * Empty until bindUserData or the first event fills it. handleLoactionListChange accepts
     * records only while it is empty.
     */
    public ArrayList userLocationList = new ArrayList();
    /**
     * Records picked by handleLocotionList. They build up across calls, and drawLoaction draws all
     * of them as one line.
     */
    public ArrayList showLocation = new ArrayList();
    /**
     * Stays 0 until the first scale change, and panduanJuhe does nothing while it is 0 or less.
     */
    public double mapScale;
    /**
     * Null until the first location fix, and stays null without location permission. The locate
     * button checks for this.
     */
    private Point curPosition;
    private Response response;
    private PopupWindow mPopWindow;
    /**
     * One entry per point mark and one per polygon ring centre. panduanJuhe clusters these
     * entries, and they are cleared together with the mark overlay.
     */
    private final List<GeoPoint> juheGeoPoints = new ArrayList<>();
    /** Starts at -1, which matches no band, so the first call always draws. */
    private int cur_juhe_level = -1;
    /**
     * Each overlay is drawn above the ones added before it in initial, so member locations and
     * track lines sit on top.
     */
    private final GraphicsOverlay chengguoOverlay = new GraphicsOverlay();
    private final GraphicsOverlay locationOverlay = new GraphicsOverlay();
    private final GraphicsOverlay juheOverlay = new GraphicsOverlay();
    private final GraphicsOverlay daohangOverley = new GraphicsOverlay();

    public MapView getMapView() {
        return mapView;
    }

    public GraphicsOverlay getChengguoOverlay() {
        return chengguoOverlay;
    }

    public GraphicsOverlay getLocationOverlay() {
        return locationOverlay;
    }

    public GraphicsOverlay getJuheOverlay() {
        return juheOverlay;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_map);
        ButterKnife.bind(this);
        setBarPadding2(getWindow().getDecorView(), this);
        // Makes the spacer view exactly as tall as the status bar, so the header sits below it.
        mDecorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext())));
        mapView.setAttributionTextVisible(false);
        // Registered before initial, so a location-list event posted while the data loads is not
        // missed. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initial();
        // Each scale change re-evaluates the clustering of the marks.
        mapView.addMapScaleChangedListener(event -> {
            mapScale = mapView.getMapScale();
            panduanJuhe();
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no event reaches the activity while it is being torn down.
        EventBus.getDefault().unregister(this);
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
        // The map view is released last, after the base class has finished its own teardown.
        mapView.dispose();
    }

    @Override
    protected TrackMapPresenter createPresent() {
        return new TrackMapPresenter();
    }

    private void initial() {
        // The presenter's sub-domain setup runs before the map exists; changeOnlineMap is called
        // only after the map is set on the view.
        mPresent.initialSubDomains();
        // WKID 3857 is Web Mercator. Graphics built in 4326 (WGS84) below are projected onto it
        // for display.
        map = new ArcGISMap(SpatialReference.create(3857));
        mapView.setMap(map);
        mapView.getGraphicsOverlays().add(daohangOverley);
        mapView.getGraphicsOverlays().add(juheOverlay);
        mapView.getGraphicsOverlays().add(chengguoOverlay);
        mapView.getGraphicsOverlays().add(locationOverlay);
        // Marks and clusters stay hidden until the mark button is selected.
        chengguoOverlay.setVisible(false);
        juheOverlay.setVisible(false);
        mPresent.changeOnlineMap();
        mPresent.intMapViewTouchListener();
        // Starts gray, the state onViewClicked uses for a visible annotation layer.
        btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
        // The location request starts before the extras are read, so the locate button may work
        // sooner.
        requestLocation();
        Bundle extras = getIntent().getExtras();
        type = extras.getString("type");
        if ("user_track".equals(type)) {
            String list_string = extras.getString("list_string");
            if (StringUtil.isNotEmpty(list_string)) {
                // The TypeToken keeps the element type, so Gson builds DataItem objects rather
                // than plain maps.
                List<DataItem> list = new Gson().fromJson(list_string, new TypeToken<List<DataItem>>() {
                }.getType());
                bindUserData(list);
            }
        } else if ("groupuser_track".equals(type)) {
            groupid = extras.getString("groupid");
            userid = extras.getString("userid");
            if (StringUtil.isNotEmpty(extras.getString("name"))) {
                commonHeader.setMiddleTitle(extras.getString("name"));
            }
            // For a single member, both the track and that member's marks are requested.
            handGroupUserData(groupid, userid);
        } else {
            groupid = extras.getString("groupid");
            // For the whole group, members with their last positions and the group's marks are
            // loaded by two separate requests.
            getGroupUser(groupid);
            mPresent.getGroupMarkachieve(groupid);
        }
    }

    private void requestLocation() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            // Without both permissions it returns silently, and curPosition stays null.
            return;
        }
        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        // The listener may be called off the UI thread, so the update is posted to it.
        gpsNewUtils.setOnLocationListner(location -> runOnUiThread(() -> updateLocation(location)));
        gpsNewUtils.getLocation(this, 5000);
    }

    /**
     * Fixes arrive in WGS84 and are kept as GCJ-02, the coordinates the map draws with.
     */
    private void updateLocation(Location location) {
        curPosition = Transform.newInstance().wgs84togcj02(location.getLongitude(), location.getLatitude(), SpatialReference.create(4326));
    }

    /**
     * One member: the track rows (data.rows) are drawn as one line, then the member's marks.
     */
    public void handGroupUserData(String groupid, String userid) {
        HashMap hashMap = new HashMap();
        hashMap.put("groupid", groupid);
        hashMap.put("userid", userid);
        mPresent.getGrouoUserTrack(hashMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson parses JSON objects into LinkedTreeMap and numbers into Double, which the
                // casts further on rely on.
                Map map = new Gson().fromJson(response, Map.class);
                // Comparing against Boolean.TRUE also rejects a missing or null "success" value.
                if (Boolean.TRUE.equals(map.get("success"))) {
                    LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                    drawLoaction((ArrayList) data.get("rows"));
                }
            }
        });
        // Sent right away without waiting for the track reply, so the two may finish in either
        // order.
        mPresent.getGroupUserMarkachieve(groupid, userid);
    }

    /**
     * The whole group: its members, then the track rows, whose last positions are merged into the
     * captain, managers and members with the same userid. Members with a last location are drawn.
     */
    public void getGroupUser(String groupid) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", groupid);
        HashMap trackParam = new HashMap();
        trackParam.put("groupid", groupid);
        // Every path below hides the loading view again: both error callbacks, the failed member
        // reply, and the track reply.
        showLoading();
        mPresent.getGroupUser(hashMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Map resMap = new Gson().fromJson(response, Map.class);
                if (!Boolean.TRUE.equals(resMap.get("success"))) {
                    hideLoading();
                    return;
                }
                // The track request is chained inside the member reply, so both replies (resMap
                // and map) are available when they are merged.
                mPresent.getUserTrack(trackParam, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int trackId) {
                        hideLoading();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String trackResponse, int trackId) {
                        hideLoading();
                        Map map = new Gson().fromJson(trackResponse, Map.class);
                        if (!Boolean.TRUE.equals(map.get("success"))) {
                            return;
                        }
                        List<LinkedTreeMap> rows = (List<LinkedTreeMap>) ((Map) map.get("data")).get("rows");
                        LinkedTreeMap dataMap = (LinkedTreeMap) resMap.get("data");
                        List<LinkedTreeMap> members = new ArrayList<>();
                        // The captain may be null, which is why both loops below skip null
                        // members.
                        members.add((LinkedTreeMap) dataMap.get("captain"));
                        members.addAll((List<LinkedTreeMap>) dataMap.get("users"));
                        members.addAll((List<LinkedTreeMap>) dataMap.get("mcaptains"));
                        for (LinkedTreeMap row : rows) {
                            for (LinkedTreeMap member : members) {
                                // A track row's position is copied into every member with the same
                                // userid. For example, a row for userid u1 sets lastLocation and
                                // lastPos on member u1.
                                if (member != null && row.get("userid").equals(member.get("userid"))) {
                                    member.put("lastLocation", row.get("lastLocation"));
                                    member.put("lastPos", row.get("lastPos"));
                                }
                            }
                        }
                        // Keyed by full name, so a later member with the same name replaces an earlier one.
                        HashMap<Object, Object> userlocation = new HashMap<>();
                        for (LinkedTreeMap member : members) {
                            // A member is drawn only when it has a non-empty lastLocation and a
                            // lastPos.
                            if (member != null && StringUtil.isNotEmpty((String) member.get("lastLocation")) && member.get("lastPos") != null) {
                                userlocation.put(member.get("fullname"), member);
                            }
                        }
                        bindUserLocation(userlocation);
                    }
                });
            }
        });
    }

    public void bindUserLocation(HashMap userlocation) {
        // With no located members, nothing is drawn and the view does not move.
        if (userlocation.isEmpty()) {
            return;
        }
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        for (Object value : userlocation.values()) {
            Map member = (Map) value;
            // Each marker's position is also collected, so the zoom covers every drawn member.
            pointCollection.add(positionOf((Map) member.get("lastPos")));
            drawLocation(member);
        }
        zoomByGeometry(new Multipoint(pointCollection).getExtent());
    }

    private Point positionOf(Map position) {
        // Both coordinates are cast to Double as Gson parsed them, and are read as WGS84 longitude
        // and latitude.
        return new Point((Double) position.get("longitude"), (Double) position.get("latitude"), SpatialReference.create(4326));
    }

    /**
     * A member's marker (their Base64 avatar or the group user icon) with the name above it. The
     * marker carries name, phone and place, which showPopupWindow shows when it is tapped.
     */
    public void drawLocation(Map member) {
        PictureMarkerSymbol symbol;
        if (member.containsKey("img")) {
            // Flag 0 is Base64.DEFAULT.
            byte[] decode = Base64.decode((String) member.get("img"), 0);
            symbol = new PictureMarkerSymbol(new BitmapDrawable(getResources(), android.graphics.BitmapFactory.decodeByteArray(decode, 0, decode.length)));
        } else {
            symbol = new PictureMarkerSymbol((BitmapDrawable) getResources().getDrawable(R.drawable.group_user));
        }
        // Both the avatar and the default icon are drawn at 35 by 35, so markers look the same
        // size.
        symbol.setWidth(35);
        symbol.setHeight(35);
        TextSymbol textSymbol = new TextSymbol();
        textSymbol.setText((String) member.get("fullname"));
        // The vertical offset lifts the name label above the 35-high icon.
        textSymbol.setOffsetY(28);
        textSymbol.setSize(16);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("fullname", member.get("fullname"));
        attributes.put("cellphone", member.get("cellphone"));
        attributes.put("lastLocation", member.get("lastLocation"));
        Point point = positionOf((Map) member.get("lastPos"));
        // Both graphics carry the same attributes, so a tap on either the icon or the name finds
        // the member details.
        locationOverlay.getGraphics().add(new Graphic(point, attributes, symbol));
        locationOverlay.getGraphics().add(new Graphic(point, attributes, textSymbol));
    }

    /**
     * My track: its marks are drawn and the stored track records near the first mark's time are
     * shown as a line.
     */
    public void bindUserData(List<DataItem> list) {
        if (list.isEmpty()) {
            return;
        }
        // Marks are shown and the mark button selected, so a later panduanJuhe call keeps them
        // visible.
        chengguoOverlay.setVisible(true);
        mark_location.setSelected(true);
        for (DataItem item : list) {
            drawChengguoPoint(item);
        }
        zoomByGeometry(extentOf(chengguoOverlay));
        // The first mark's createdAt becomes the reference time. handleLocotionList splits it at
        // "T" and ":".
        time = list.get(0).getCreatedAt();
        ArrayList userLoaction = LWApplication.getInstance().getUserLoaction();
        // If the application has no records yet, they arrive later through
        // handleLoactionListChange, which sees the time set above.
        if (userLoaction.size() > 0) {
            userLocationList = userLoaction;
            handleLocotionList(userLocationList);
        }
    }

    private Geometry extentOf(GraphicsOverlay overlay) {
        // Uses the centre of each graphic's extent, so a polygon counts as the middle of its
        // bounds.
        PointCollection points = new PointCollection(SpatialReference.create(4326));
        for (Graphic graphic : overlay.getGraphics()) {
            Envelope extent = graphic.getGeometry().getExtent();
            points.add(extent.getCenter());
        }
        return new Multipoint(points).getExtent();
    }

    @Subscribe(sticky = false)
    public void handleLoactionListChange(LoactionListChangeEvent event) {
        // Only the first list is used; once records are stored later events are ignored.
        if (userLocationList.size() == 0 && StringUtil.isNotEmpty(time)) {
            userLocationList = event.getValue();
            handleLocotionList(userLocationList);
        }
    }

    /**
     * Keeps the records of the same day and hour as the reference time that lie 0 to 10 minutes
     * before it, then draws them.
     */
    public void handleLocotionList(ArrayList userLoaction) {
        // Runs on the UI thread, because the list may arrive from an event posted on another
        // thread.
        runOnUiThread(() -> {
            String[] split = time.split("T");
            String[] clock = split[1].split(":");
            for (Object record : userLoaction) {
                LinkedTreeMap userlocation = (LinkedTreeMap) record;
                String createdAt = (String) userlocation.get("createdAt");
                // Matches the date part (before "T") as a substring of the record's timestamp.
                if (createdAt.contains(split[0])) {
                    String[] recordClock = createdAt.split("T")[1].split(":");
                    // Minute difference within the same hour. With reference 14:30, a record at
                    // 14:25 gives 5 and is kept, 14:35 gives -5 and is dropped, and 13:55 is
                    // dropped because its hour differs.
                    int sub = Integer.parseInt(clock[1]) - Integer.parseInt(recordClock[1]);
                    if (recordClock[0].equals(clock[0]) && sub <= 10 && sub >= 0) {
                        showLocation.add(userlocation);
                    }
                }
            }
            drawLoaction(showLocation);
        });
    }

    /**
     * Each record holds a "position" list of longitude/latitude maps. Two or more positions give a
     * line with start and end markers; one position only an end marker.
     */
    public void drawLoaction(ArrayList showLocation) {
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        for (Object record : showLocation) {
            // Positions from all records are joined in list order, so consecutive records form one
            // continuous line.
            for (Object position : (ArrayList) ((Map) record).get("position")) {
                pointCollection.add(positionOf((Map) position));
            }
        }
        if (pointCollection.size() == 0) {
            return;
        }
        Point endPoint = pointCollection.get(pointCollection.size() - 1);
        if (pointCollection.size() > 1) {
            Polyline polyline = new Polyline(pointCollection);
            locationOverlay.getGraphics().add(new Graphic(polyline, new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xfff4b301, 2.0f)));
            locationOverlay.getGraphics().add(new Graphic(pointCollection.get(0), new PictureMarkerSymbol((BitmapDrawable) getResources().getDrawable(R.drawable.trackstart))));
            // The view zooms to the line's extent; a lone point is centred at scale 1:5000
            // instead.
            zoomByGeometry(polyline.getExtent());
        } else {
            mapView.setViewpointCenterAsync(endPoint, 5000);
        }
        // The end marker is added in both cases and is drawn above the line.
        locationOverlay.getGraphics().add(new Graphic(endPoint, new PictureMarkerSymbol((BitmapDrawable) getResources().getDrawable(R.drawable.trackend))));
    }

    public void zoomByGeometry(Geometry geometry) {
        // 50 is the padding kept around the geometry when fitting it to the view.
        mapView.setViewpointGeometryAsync(geometry, 50);
    }

    public void drawChengguoOverlay() {
        chengguoOverlay.getGraphics().clear();
        juheGeoPoints.clear();
        // Resetting the band makes the next panduanJuhe call redraw clusters from the fresh
        // points.
        cur_juhe_level = -1;
        // With no response or no data, the mark overlay stays empty.
        if (response != null && response.getData() != null) {
            for (DataItem dataItem : response.getData()) {
                drawChengguoPoint(dataItem);
            }
        }
    }

    /**
     * A point mark is drawn as its marker with a direction arrow; a polygon mark as each ring with
     * a marker at its centre. Every graphic carries the mark as JSON under "msg", which a tap
     * reads back.
     */
    public void drawChengguoPoint(DataItem dataItem) {
        Description description = dataItem.getDescription();
        Map<String, Object> attributes = new HashMap<>();
        // The whole mark is stored as JSON, so a tapped graphic can be turned back into a
        // DataItem.
        attributes.put("msg", new Gson().toJson(dataItem));
        PictureMarkerSymbol marker = new PictureMarkerSymbol((BitmapDrawable) getResources().getDrawable(R.drawable.point_img));
        // The offset lifts the pin so its tip sits on the point.
        marker.setOffsetY(25);
        if ("point".equals(description.getGeoSourceData().getType())) {
            PictureMarkerSymbol arrow = new PictureMarkerSymbol((BitmapDrawable) getResources().getDrawable(R.drawable.direction));
            arrow.setWidth(24);
            arrow.setHeight(24);
            Float orientation = description.getOrientation();
            if (orientation != null) {
                // Negative angles are wrapped into 0 to 360, for example -90 becomes 270.
                arrow.setAngle(orientation < 0 ? orientation + 360f : orientation);
            }
            Point point = new Point(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(),
                    SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
            juheGeoPoints.add(new GeoPoint(point.getX(), point.getY()));
            chengguoOverlay.getGraphics().add(new Graphic(point, attributes, arrow));
            // The marker is added after the arrow, so it is drawn on top of it.
            chengguoOverlay.getGraphics().add(new Graphic(point, attributes, marker));
        } else {
            SimpleFillSymbol fill = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332b8cee,
                    new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2b8cee, 6.0f));
            // Each ring becomes its own polygon with its own marker and cluster point, so a mark
            // with two rings shows two markers.
            for (Object ring : description.getGeoSourceData().getRings()) {
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (Object vertex : (ArrayList) ring) {
                    ArrayList xy = (ArrayList) vertex;
                    // Each vertex is an [x, y] pair of Doubles, read as WGS84.
                    pointCollection.add(new Point((Double) xy.get(0), (Double) xy.get(1), SpatialReference.create(4326)));
                }
                Polygon polygon = new Polygon(pointCollection);
                Point center = polygon.getExtent().getCenter();
                juheGeoPoints.add(new GeoPoint(center.getX(), center.getY()));
                chengguoOverlay.getGraphics().add(new Graphic(polygon, attributes, fill));
                chengguoOverlay.getGraphics().add(new Graphic(center, attributes, marker));
            }
        }
    }

    /**
     * Below 1:20872 the marks themselves show; above it they are grouped by geohash, with shorter
     * hashes (bigger groups) the further out the map is. Only a change of band redraws.
     */
    public void panduanJuhe() {
        // Does nothing when there are no marks or before the first scale reading.
        if (chengguoOverlay.getGraphics().size() == 0 || mapScale <= 0) {
            return;
        }
        int level;
        int hashLength;
        // For example, scale 300000 falls in level 1 with 5-character hashes. Zooming in to 90000
        // moves to level 2 and redraws, while 95000 stays in level 1 and returns below.
        if (mapScale > 1222317) {
            level = -3;
            hashLength = 2;
        } else if (mapScale > 513650) {
            level = 0;
            hashLength = 4;
        } else if (mapScale > 104296) {
            level = 1;
            hashLength = 5;
        } else if (mapScale > 72343) {
            level = 2;
            hashLength = 6;
        } else if (mapScale > 20872) {
            level = 3;
            hashLength = 7;
        } else {
            level = 4;
            hashLength = 0;
        }
        if (level == cur_juhe_level) {
            return;
        }
        cur_juhe_level = level;
        // A band change never shows anything the mark button has turned off.
        boolean showMarks = mark_location.isSelected();
        if (hashLength == 0) {
            juheOverlay.setVisible(false);
            chengguoOverlay.setVisible(showMarks);
            return;
        }
        chengguoOverlay.setVisible(false);
        juheOverlay.setVisible(showMarks);
        juheOverlay.getGraphics().clear();
        // A copy is passed, so juheGeoPoints itself is not handed to the presenter.
        for (List<GeoPoint> group : mPresent.handleGeopoints(new ArrayList<>(juheGeoPoints), hashLength)) {
            PointCollection points = new PointCollection(SpatialReference.create(4326));
            for (GeoPoint geoPoint : group) {
                points.add(new Point(geoPoint.x, geoPoint.y, SpatialReference.create(4326)));
            }
            // Each group becomes one graphic: a callout labelled with the group's size, turned
            // into an image and placed at the centre of the group's extent.
            View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
            ((TextView) view.findViewById(R.id.tv_location_callout_name)).setText(String.valueOf(group.size()));
            juheOverlay.getGraphics().add(new Graphic(new Multipoint(points).getExtent().getCenter(), new PictureMarkerSymbol(mPresent.clipview(view))));
        }
    }

    public void showChengguoPop(DataItem item) {
        // Built on the UI thread, since this may be called from a map tap callback.
        runOnUiThread(() -> {
            ChengguoPop chengguoPop = new ChengguoPop(getContext(), item);
            chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
                @Override
                public void onDeleteClick() {
                    // A deleted mark reloads the group's marks.
                    mPresent.getGroupMarkachieve(groupid);
                    chengguoPop.dismiss();
                }

                @Override
                public void OnClickSucess(KeyValueBean keyValueBean) {
                }
            });
            chengguoPop.setAdjustInputMethod(true)
                    .setBackground(0)
                    .setAdjustInputMode(1048576)
                    .setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .showPopupWindow();
        });
    }

    /**
     * The tapped member's name, phone and last place.
     */
    public void showPopupWindow(Map<String, Object> attributes) {
        runOnUiThread(() -> {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_group_user_detail, null);
            // Kept in a field so the back button and onDestroy can dismiss it.
            mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ((TextView) contentView.findViewById(R.id.tv_group_userdetail_name)).setText((String) attributes.get("fullname"));
            ((TextView) contentView.findViewById(R.id.tv_group_userdetail_phone)).setText((String) attributes.get("cellphone"));
            ((TextView) contentView.findViewById(R.id.tv_group_userdetail_location)).setText((String) attributes.get("lastLocation"));
            contentView.findViewById(R.id.ib_group_user_back).setOnClickListener(v -> mPopWindow.dismiss());
            mPopWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
        });
    }

    @OnClick({R.id.btn_daolulayer, R.id.btn_location, R.id.mark_location, R.id.btn_track_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_track_line:
                // Member markers share this overlay with the track line, so the button hides or
                // shows both.
                locationOverlay.setVisible(!locationOverlay.isVisible());
                break;
            case R.id.btn_daolulayer:
                // A gray background means the annotation layer is showing.
                base_ano.setVisible(!base_ano.isVisible());
                btnDaolulayer.setBackgroundResource(base_ano.isVisible() ? R.drawable.shape_gray_round : R.drawable.shape_black_round);
                break;
            case R.id.btn_location:
                if (curPosition == null) {
                    // With no fix yet, only a toast is shown and the map does not move.
                    showToast("当前位置获取失败，请稍后重试");
                    break;
                }
                // Clearing first leaves only one position marker on the map.
                daohangOverley.getGraphics().clear();
                daohangOverley.getGraphics().add(new Graphic(curPosition, new PictureMarkerSymbol((BitmapDrawable) getResources().getDrawable(R.drawable.icon_custom_daohang_wp))));
                // Centres on the current position at scale 1:5000.
                mapView.setViewpointCenterAsync(curPosition, 5000);
                break;
            case R.id.mark_location:
                mark_location.setSelected(!mark_location.isSelected());
                if (mark_location.isSelected()) {
                    // The band is reset so panduanJuhe redraws and picks marks or clusters for the
                    // current scale. If there is no scale reading yet, the marks stay visible as
                    // set here.
                    cur_juhe_level = -1;
                    chengguoOverlay.setVisible(true);
                    panduanJuhe();
                } else {
                    chengguoOverlay.setVisible(false);
                    juheOverlay.setVisible(false);
                }
                break;
        }
    }
}
