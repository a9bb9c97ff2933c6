/*
 * Turns the visible map polygon into JSON geometry queries, posts them with OkGo and feeds the
 * parsed results into LiveData that the map screen observes. Each query projects the area to
 * spatial reference 4326 and wraps its rings as Polygon or MultiPolygon coordinates. Requests
 * carry the x-gistack-token header read from preferences and are tagged with this ViewModel.
 * Picture and panorama results build up across calls: the first result fills both a batch list and
 * a shown list, and later results add only items not yet shown. UAV results replace the previous
 * value each time, and the public fields keep scale, level and tab state for the screen.
 */
package com.torlanor.yunyao.model.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.UvaResp;
import com.torlanor.yunyao.model.net.request.QuanJinRequest;
import com.torlanor.yunyao.model.net.request.QueryUavRequest;
import com.torlanor.yunyao.model.net.response.PanoramaModal;
import com.torlanor.yunyao.model.net.response.PanoramaResponse;
import com.torlanor.yunyao.model.net.response.PictureModal;
import com.torlanor.yunyao.model.net.response.PictureResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ViewModel for the map screen. It builds geometry queries from the visible map area and holds
 * LiveData for pictures, panoramas and UAV results. Network callbacks parse on the application
 * thread pool and publish with postValue, because setValue may only be called on the main thread.
 * Picture and panorama results are merged on the main thread and published there with setValue.
 */
public class XinShiXiangViewModal extends ViewModel {
    public double mapScale;
    public int curLevel;
    /**
     * Read by getQueryRectExtent, which projects it straight away, so it must be assigned before
     * that method runs.
     */
    public Polygon newVisibleArea;

    private MutableLiveData<NewResponse> newResponseData = new MutableLiveData<>();

    /**
     * Holds the most recent batch: the whole first response, then only the pictures that a later
     * response adds. An error sets it to null, which makes the next success start over.
     */
    public MutableLiveData<List<PictureModal>> pictureData = new MutableLiveData<>();
    /**
     * The accumulated list of every picture shown so far, merged on the main thread.
     */
    public MutableLiveData<List<PictureModal>> pictureShowData = new MutableLiveData<>();

    /**
     * Same pattern as pictureData: the first panorama response, then only the panoramas that later
     * responses add.
     */
    private MutableLiveData<List<PanoramaModal>> quanjinData = new MutableLiveData<>();
    public MutableLiveData<List<PanoramaModal>> quanjinShowData = new MutableLiveData<>();

    /**
     * Replaced by every UAV response, or set to null when parsing that response fails.
     */
    public MutableLiveData<UvaResp> gaoqinData = new MutableLiveData<>();

    public int cur_cluster_level = -1;
    public int last_cluster_level = -1;

    public String TYPE_ACHIEVE = "achieve";
    public long QJ_SCAL = 200000;
    public int CLUSTER_MAX_SCALE = 25000;
    public boolean displayMarkachieveable = false;
    public int tabPosition = 0;
    public int hideTabPosition = -1;

    public int CQ_ID = 76222;
    public boolean firstIniteZp = true;
    public boolean firstIniteQj = true;

    public MutableLiveData<NewResponse> getNewResponseData() {
        return newResponseData;
    }
    /**
     * Replaces the LiveData object itself, so observers registered on the previous instance
     * receive no later values.
     */
    public void setNewResponseData(MutableLiveData<NewResponse> newResponseData) {
        this.newResponseData = newResponseData;
    }

    public MutableLiveData<List<PictureModal>> getPictureData() {
        return pictureData;
    }

    /**
     * Returns the accumulated list rather than the latest batch; it is null until the first
     * picture response has been merged.
     */
    public List<PictureModal> getPictureList() {
        return pictureShowData.getValue();
    }

    /**
     * Swapping the instance detaches existing observers in the same way as setNewResponseData.
     */
    public void setPictureData(MutableLiveData<List<PictureModal>> pictureData) {
        this.pictureData = pictureData;
    }

    public MutableLiveData<List<PanoramaModal>> getQuanjinData() {
        return quanjinData;
    }

    public void setQuanjinData(MutableLiveData<List<PanoramaModal>> quanjinData) {
        this.quanjinData = quanjinData;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setHideTabPosition(int hideTabPosition) {
        this.hideTabPosition = hideTabPosition;
    }

    public int getHideTabPosition() {
        return hideTabPosition;
    }

    /**
     * Restores the same -1 that hideTabPosition starts with.
     */
    public void initHideTabPos() {
        setHideTabPosition(-1);
    }

    public void setXsxInit(boolean xsxInit) {
        isXsxInit = xsxInit;
    }

    private boolean isXsxInit = false;
    public boolean isXsxInit() {
        return isXsxInit;
    }

    /**
     * Projects the area to 4326, puts the projected polygon's rings into a Polygon-typed request
     * and posts it to the panorama endpoint. The merge into quanjinData and quanjinShowData
     * happens later, inside the callback.
     */
    public void getQuanJin(Polygon curVisibleArea) {
        Point center = curVisibleArea.getExtent().getCenter();
        Polygon projectPg = (Polygon) GeometryEngine.project(curVisibleArea, SpatialReference.create(4326));
        changeSp(projectPg);
        Point projectPr = (Point) GeometryEngine.project(center, SpatialReference.create(4326));
        GeometryBean gson = new Gson().fromJson(projectPg.toJson(), GeometryBean.class);
        QuanJinRequest uavRequest = new QuanJinRequest();
        QuanJinRequest.QueryGeomBean bean = new QuanJinRequest.QueryGeomBean();
        bean.setCoordinates(gson.getRings());
        bean.setType("Polygon");
        uavRequest.setGeom(bean);
        // The token comes from preferences on every call, so a token saved later is picked up by
        // the next request.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        OkGo.<String>post(AppConfig.Api.qj_api)
                .headers("x-gistack-token", token)
                .tag(this)
                .upJson(new Gson().toJson(uavRequest))
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // Parsing runs on the shared pool so the response body is decoded off the
                        // main thread.
                        LWApplication.getInstance().threadPool.execute(() -> {
                            PanoramaResponse panoramaResponse = MyJsonUtils.parseObject(response.body(), PanoramaResponse.class);
                            List<PanoramaModal> rows = panoramaResponse.getList();
                            // A missing earlier result means the rows replace both lists.
                            // Otherwise only panoramas not already shown are added.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // Example: the shown list holds one panorama and the response has
                                // two rows, one with the same coordinates. showList then gets one
                                // row, quanjinData emits that row and quanjinShowData grows to
                                // two.
                                List<PanoramaModal> value = quanjinData.getValue();
                                if (value == null) {
                                    quanjinData.setValue(rows);
                                    quanjinShowData.setValue(rows);
                                } else {
                                    List<PanoramaModal> allList = quanjinShowData.getValue();
                                    if (allList == null)
                                        allList = new ArrayList<>();
                                    List<PanoramaModal> showList = new ArrayList<>();
                                    if (rows != null) {
                                        for (PanoramaModal panoramaModal : rows) {
                                            if (!containQuanJinPic(allList, panoramaModal))
                                                showList.add(panoramaModal);
                                        }
                                        rows.addAll(showList);
                                    }
                                    quanjinData.setValue(showList);
                                    allList.addAll(showList);
                                    quanjinShowData.setValue(allList);
                                }
                            });
                        });

                    }
                });
    }

    /**
     * Two panoramas match when the text of longitude followed by latitude is equal. The scan stops
     * at the first match, and a null list counts as containing nothing.
     */
    private boolean containQuanJinPic(List<PanoramaModal> allList, PanoramaModal panoramaModal) {
        boolean isContainry = false;
        if (allList == null)
            return false;
        for (int i = 0; i < allList.size(); i++) {
            PanoramaModal noml = allList.get(i);
            if (TextUtils.equals(noml.getLongitude() + "" + noml.getLatitude(), panoramaModal.getLongitude() + "" + panoramaModal.getLatitude())) {
                isContainry = true;
                break;
            }
        }
        return isContainry;
    }


    /**
     * Builds the same request body as getQuanJin, with the caller's geometry type, and sends
     * nothing. Its rings come from curVisibleArea in its own spatial reference, not from the 4326
     * projection.
     */
    public String getTargetJson(Polygon curVisibleArea, String type) {
        Point center = curVisibleArea.getExtent().getCenter();
        changeSp((Polygon) GeometryEngine.project(curVisibleArea, SpatialReference.create(4326)));
        Point projectPr = (Point) GeometryEngine.project(center, SpatialReference.create(4326));
        GeometryBean gson = new Gson().fromJson(curVisibleArea.toJson(), GeometryBean.class);
        QuanJinRequest uavRequest = new QuanJinRequest();
        QuanJinRequest.QueryGeomBean bean = new QuanJinRequest.QueryGeomBean();
        bean.setCoordinates(gson.getRings());
        bean.setType(type);
        uavRequest.setGeom(bean);
        return new Gson().toJson(uavRequest);
    }

    //地址聚类
    private void getResultCluster(String con, MyOkgoStringCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), con);
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        String url = AppConfig.Api.zp_api + "?pageSize=100";
        OkGo.<String>post(url)
                .headers("x-gistack-token", token)
                .tag(this)
                .upJson(con)
                .execute(callback);
    }


    //点
    public void fetchPictureList(Polygon curVisibleArea, SpatialReference sp, int scal) {
        // scal selects the vertex offsets that getPictureQuerStr applies before the query is sent.
        String con = getPictureQuerStr(curVisibleArea, sp, scal);
        getResultCluster(con, new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> response) {
                LWApplication.getInstance().threadPool.execute(() -> {
                    PictureResponse pictureResponse = MyJsonUtils.parseObject(response.body(), PictureResponse.class);
                    List<PictureModal> rows = pictureResponse.getRows();
                    if (rows != null && !rows.isEmpty()) {
                        Gson gson = new Gson();
                        // index restarts at 0 for every response and follows the server's row
                        // order. The geom string of each row is parsed once here so the main
                        // thread only merges.
                        for (int i = 0; i < rows.size(); i++) {
                            PictureModal bean = rows.get(i);
                            bean.index = i;
                            bean.setGeomBean(gson.fromJson(bean.geom, PictureModal.GeomBean.class));
                        }
                    }
                    // Merging on the main looper lets setValue be used and keeps reads and writes
                    // of both lists on one thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        List<PictureModal> value = pictureData.getValue();
                        if (value == null) {
                            pictureData.setValue(rows);
                            // A copy is stored so that appending to the shown list later does not
                            // also change the list held by pictureData.
                            pictureShowData.setValue(rows == null ? null : new ArrayList<>(rows));
                        } else {
                            // Example: three pictures are shown and the response has three rows,
                            // two with a bsm already shown. showList gets one row, which is
                            // appended to the earlier batch list and to the shown list, and
                            // pictureData emits just that row.
                            List<PictureModal> allList = pictureShowData.getValue();
                            if (allList == null)
                                allList = new ArrayList<>();
                            List<PictureModal> showList = new ArrayList<>();
                            if (rows != null) {
                                for (PictureModal picture : rows) {
                                    if (!containPic(allList, picture))
                                        showList.add(picture);
                                }
                            }
                            value.addAll(showList);
                            pictureData.setValue(showList);
                            allList.addAll(showList);
                            pictureShowData.setValue(allList);
                        }
                    });
                });
            }

            @Override
            public void onError(Response<String> response) {
                // A null here makes the next successful response take the first-result branch,
                // which resets both lists to that response alone.
                pictureData.postValue(null);
            }
        });
    }

    /**
     * Projects the area to 4326 and wraps its rings in one more list so they form MultiPolygon
     * coordinates. It then moves the vertices of the first ring by amounts chosen from scal.
     */
    private String getPictureQuerStr(Polygon curVisibleArea, SpatialReference sp, int scal) {
        curVisibleArea = (Polygon) GeometryEngine.project(curVisibleArea, SpatialReference.create(4326));
        QueryUavRequest uavRequest = new QueryUavRequest();
        GeometryBean gson = new Gson().fromJson(curVisibleArea.toJson(), GeometryBean.class);
        QueryUavRequest.QueryUavBean bean = new QueryUavRequest.QueryUavBean();
        List<List<List<ArrayList<Double>>>> ringList = new ArrayList<>();
        ringList.add(gson.getRings());
        KLog.d("vivi","原始polygon: "+curVisibleArea.toJson());

        // Only the outer ring of the first polygon is moved; any other rings are sent unchanged.
        List<ArrayList<Double>> polList = ringList.get(0).get(0);

        // Offsets in degrees by scal: 17 gives wd 0.006, hd 0.004 and vd 0.003; 18 or more gives
        // wd 0.0055, hd 0.003 and vd 0.003; anything lower gives wd 0.0068, hd 0.005 and vd 0.002.
        double vd = 0.003;
        double hd = 0;
        double wd =0;
        if (scal == 17) {
            wd = 0.006;
            hd = 0.004;

        } else if (scal >= 18) {
            wd = 0.0055;
            hd = 0.003;

        } else {//scal < 17//16  15 等
            wd = 0.0068;
            vd = 0.002;
            hd =0.005;
        }
        // shift every ring point west by wd and north by vd (points 1 and 2 by hd)
        for (int i = 0; i < polList.size(); i++) {
            // Example at scal 17: vertex 0 at (106.5, 29.5) becomes (106.494, 29.503), and vertex
            // 1 at the same place becomes (106.494, 29.504).
            double degree = vd;
            if ((i == 1 || i == 2))
                degree = hd;
            ArrayList<Double> arrayList = polList.get(i);
            double x1 = arrayList.get(0) - wd;
            double y1 = arrayList.get(1) + degree;
            // The list is changed in place, and it is the same object held inside ringList, so the
            // request coordinates change directly. Clearing first leaves exactly two values per
            // point.
            arrayList.clear();
            arrayList.add(x1);
            arrayList.add(y1);
        }
        bean.setCoordinates(ringList);
        bean.setType("MultiPolygon");
        uavRequest.setGeom(bean);
        return new Gson().toJson(uavRequest);
    }


    /**
     * Pictures match on bsm. TextUtils.equals treats two null values as equal, so a picture with
     * no bsm counts as shown once any shown picture also lacks one.
     */
    private boolean containPic(List<PictureModal> allList, PictureModal picture) {
        boolean isContainry = false;
        if (allList == null)
            return false;
        for (int i = 0; i < allList.size(); i++) {
            PictureModal noml = allList.get(i);
            if (TextUtils.equals(picture.getBsm(), noml.getBsm())) {
                isContainry = true;
                break;
            }
        }
        return isContainry;
    }

    /**
     * Like getQueryUvaJson, except that the area is projected into the caller's sp instead of 4326
     * and no vertex offsets are applied.
     */
    public String getQueryPicJson(Polygon curVisibleArea, SpatialReference sp) {
        Point center = curVisibleArea.getExtent().getCenter();
         curVisibleArea = (Polygon) GeometryEngine.project(curVisibleArea, sp);
        changeSp(curVisibleArea);
        Point projectPr = (Point) GeometryEngine.project(center, sp);
        GeometryBean gson = new Gson().fromJson(curVisibleArea.toJson(), GeometryBean.class);
        QueryUavRequest uavRequest = new QueryUavRequest();
        QueryUavRequest.QueryUavBean bean = new QueryUavRequest.QueryUavBean();
        List<List<List<ArrayList<Double>>>> ringList = new ArrayList<>();
        ringList.add(gson.getRings());
        bean.setCoordinates(ringList);
        bean.setType("MultiPolygon");
        uavRequest.setGeom(bean);
        return new Gson().toJson(uavRequest);
    }

    public void getClusterResult(Polygon curVisibleArea, SpatialReference spatialReference) {
    }

    /**
     * Builds the query parameters. userid is added only outside isDiaohuizhong mode and only for a
     * user with a non-empty id. Layer filtering applies only when a layer list exists.
     */
    public HashMap<String, Object> generateQueryParams(String type) {
        User user_2 = LWApplication.getInstance().getUser_2();
        HashMap<String, Object> paramsMap = new HashMap<>();
        boolean isDiaohuizhong = LWApplication.getInstance().isDiaohuizhong();
        if (!isDiaohuizhong &&  user_2 != null && StringUtil.isNotEmpty(user_2.getId())) {
            paramsMap.put("userid", user_2.getId());
        }
        // Example: three layer rows with only the second selected give layerids holding that row's
        // layerid. With none selected, a type of spot returns null and any other type adds mtype
        // 2, so type must not be null in that case.
        List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
        if (dhLayerRowsItems != null && dhLayerRowsItems.size() > 0) {
            boolean isAdd = false;
            List<String> layerids = new ArrayList<>();
            for (int i = 0; i < dhLayerRowsItems.size(); i++) {
                RowsItem item = dhLayerRowsItems.get(i);
                if (item.isSelected()) {
                    isAdd = true;
                    layerids.add(item.getLayerid());
                }
            }
            if (!isAdd) {
                if (type.equals("spot"))
                    return null;
                else
                    paramsMap.put("mtype", 2);
            } else {
                if (layerids.size() > 0) {
                    paramsMap.put("layerids", layerids);

                }
            }
        }
        return paramsMap;
    }

    /**
     * Computes the bounding box of the first ring of newVisibleArea in 4326, seeding minimum and
     * maximum from the first vertex. The result is four values: minimum x, maximum y, maximum x
     * and minimum y.
     */
    private List<Double> getQueryRectExtent() {
        Polygon polygon = (Polygon) GeometryEngine.project(newVisibleArea, SpatialReference.create(4326));
        GeometryBean gson = MyJsonUtils.parseObject(polygon.toJson(), GeometryBean.class);
        double x0 = gson.getRings().get(0).get(0).get(0);
        double x1 = gson.getRings().get(0).get(0).get(0);
        double y0 = gson.getRings().get(0).get(0).get(1);
        double y1 = gson.getRings().get(0).get(0).get(1);

        List<Double> list = new ArrayList<>();
        // Example: ring (1,2), (3,5), (2,0). Vertex two raises x1 to 3 and y1 to 5, and vertex
        // three lowers y0 to 0, giving [1, 5, 3, 0].
        for (int i = 0; i < gson.getRings().get(0).size(); i++) {
            List<Double> doubleList = gson.getRings().get(0).get(i);
            if (doubleList.get(0) < x0)
                x0 = doubleList.get(0);
            else if (doubleList.get(0) > x1)
                x1 = doubleList.get(0);
            if (doubleList.get(1) < y0)
                y0 = doubleList.get(1);
            else if (doubleList.get(1) > y1)
                y1 = doubleList.get(1);
        }
        // upper-left corner
        list.add(x0);
        list.add(y1);
        // lower-right corner
        list.add(x1);
        list.add(y0);
        return list;
    }

    /**
     * Prefixes each stored path with the media base URL and wraps it in a LocalMedia, keeping
     * input order; an empty list gives an empty result.
     */
    public List<LocalMedia> parseMedia(List<String> fileUrl) {
        List<LocalMedia> selectList = new ArrayList<>();
        int size = fileUrl.size();
        for (int index = 0; index < size; index++) {
            String selectAudio = fileUrl.get(index);
            selectAudio = AppConfig.Api.media_url + selectAudio;
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(selectAudio);
            selectList.add(localMedia);
        }
        return selectList;
    }

    /**
     * Posts the UAV query for the area and publishes the parsed response from the pool thread with
     * postValue, which LiveData allows off the main thread.
     */
    public void getUvaData(Polygon mapExtent) {
        String json = getQueryUvaJson(mapExtent);
        HashMap yourBean = new Gson().fromJson(json, HashMap.class);
        OkGo.<String>post(AppConfig.Api.uav_api)
                .upJson(json)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        LWApplication.getInstance().threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    UvaResp pictureResponse = new Gson().fromJson(response.body(), UvaResp.class);
                                    List<UvaResp.ResultBean> rows = pictureResponse.getRows();
                                    if (rows != null && !rows.isEmpty()) {
                                        // The published rows come out in the reverse of the order
                                        // the server sent.
                                        Collections.reverse(rows);
                                        for (UvaResp.ResultBean bean : rows) {
                                            String geom = bean.getGeom();
                                            // MultiPolygon must be tested first because that text
                                            // also contains Polygon. A geom matching neither keeps
                                            // both geometry beans unset.
                                            if (geom.contains("MultiPolygon")) {
                                                UvaResp.GeomBean geomBean = new Gson().fromJson(geom, UvaResp.GeomBean.class);
                                                bean.setGeomBean(geomBean);
                                            } else if (geom.contains("Polygon")) {
                                                UvaResp.GeomBeanPol geomBeanPol = new Gson().fromJson(geom, UvaResp.GeomBeanPol.class);
                                                bean.setGeomBeanPol(geomBeanPol);
                                            }
                                        }
                                    }
                                    gaoqinData.postValue(pictureResponse);
                                } catch (Exception e) {
                                    gaoqinData.postValue(null);
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns 25 points spaced 14.4 degrees apart on a circle of the given radius. Index 0 is
     * straight above the center, since sin 0 is 0 and cos 0 is 1, and later points turn toward
     * positive x. The points carry no spatial reference.
     */
    private static Point[] getPoints(Point center, double radius) {
        Point[] pList = new Point[25];
        for (double index = 0d; index < 25d; index += 1d) {
            double angle = 2d * Math.PI * index / 25d;
            double xOffset = Math.sin(angle) * radius;
            double yOffset = Math.cos(angle) * radius;
            double x = center.getX() + xOffset;
            double y = center.getY() + yOffset;
            Point p = new Point(x, y);
            pList[(int) index] = p;
        }
        return pList;
    }

    /**
     * Projects the area to 4326 and sends the projected polygon's rings, wrapped as MultiPolygon
     * coordinates, as the UAV query body.
     */
    public String getQueryUvaJson(Polygon curVisibleArea) {
        Point center = curVisibleArea.getExtent().getCenter();
        QueryUavRequest uavRequest = new QueryUavRequest();
        Polygon polygon = (Polygon) GeometryEngine.project(curVisibleArea, SpatialReference.create(4326));
        changeSp(polygon);
        GeometryBean gson = new Gson().fromJson(polygon.toJson(), GeometryBean.class);
        QueryUavRequest.QueryUavBean bean = new QueryUavRequest.QueryUavBean();
        List<List<List<ArrayList<Double>>>> ringList = new ArrayList<>();
        ringList.add(gson.getRings());
        bean.setCoordinates(ringList);
        bean.setType("MultiPolygon");
        uavRequest.setGeom(bean);
        return new Gson().toJson(uavRequest);
    }

    /**
     * Builds a new polygon from the first part only, passing each vertex through
     * CoordinateTransformUtil.wgs84togcj02 and tagging it with 4326. The input polygon is left
     * unchanged, and any further parts are dropped.
     */
    public Polygon changeSp(Polygon curVisibleArea) {
        KLog.d("vivi", "changeSp: " + new Gson().toJson(curVisibleArea));
        ImmutablePart part = curVisibleArea.getParts().get(0);
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));

        for (int i = 0; i < part.size(); i++) {
            Point point = part.getPoint(i);
            double[] chageArr = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
            Point point1 = new Point(chageArr[0], chageArr[1], SpatialReference.create(4326));
            pointCollection.add(point1);
        }
        Polygon polygon = new Polygon(pointCollection);
        KLog.d("vivi", "changeSp2: " + new Gson().toJson(curVisibleArea));
        KLog.d("vivi", "changeSp3: " + new Gson().toJson(polygon));
        return polygon;
    }

    /**
     * A point in Web Mercator (3857) is first projected to 4326; any other reference is used as
     * given. isRixin selects gcj02towgs84, otherwise wgs84togcj02 is used, and the result is
     * always tagged 4326.
     */
    public Point switchPoint(Point point, boolean isRixin) {
        if (point.getSpatialReference().equals(SpatialReference.create(3857)))
            point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        Point point1;
        if (isRixin) {
            double[] chageArr = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
            point1 = new Point(chageArr[0], chageArr[1], SpatialReference.create(4326));
        } else {
            double[] chageArr = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
            point1 = new Point(chageArr[0], chageArr[1], SpatialReference.create(4326));
        }
        return point1;
    }
}
