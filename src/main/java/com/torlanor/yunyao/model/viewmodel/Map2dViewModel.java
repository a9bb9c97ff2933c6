package com.torlanor.yunyao.model.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.cyrovik.sdk.out.data.LocationState;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.GeometryUtils;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.UvaResp;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.net.request.QueryUavRequest;
import com.torlanor.yunyao.model.net.response.YunChaXunResponse;
import com.torlanor.yunyao.mvp.BaseViewModal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Map2dViewModel extends BaseViewModal {
    private MutableLiveData<Map2dState> state = new MutableLiveData<>();
    public MutableLiveData<Map2dState> getState() {
        return state;
    }

    /**
     * Each call replaces the whole state, so the earlier bitmap and sendExtend are dropped and
     * sendExtend becomes null.
     */
    public void toggleSearchFragment(boolean show) {
        state.setValue(new Map2dState(show, null));
    }

    public void changeSenExtend(String sendExtend) {
        state.setValue(new Map2dState(sendExtend));
    }

    /** Half the side, in metres, of the square around the map centre searched for UAV imagery. */
    private static final int UVA_DISTANCE = 500;

    public int curLevel;
    /** The reply of the last cloud query; its data alone goes to ycxResultData. */
    public MutableLiveData<YunChaXunResponse> postYCXData = new MutableLiveData<>();
    private final MutableLiveData<YunChaXunResponse.YunChaXunImageData> ycxResultData = new MutableLiveData<>();
    private final MutableLiveData<List<UvaResp.ResultBean>> gaoqinTimeListData = new MutableLiveData<>();
    /** The tool in use, a ToolType value. */
    private final MutableLiveData<Integer> toolsTypeData = new MutableLiveData<>();
    /** Whether an antenna is connected over Bluetooth or USB. */
    private final MutableLiveData<Boolean> bluetoothFlagData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> usbFlagData = new MutableLiveData<>();
    /** The antenna's latest fix. */
    public MutableLiveData<LocationState> locationStateData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> diaohuiData = new MutableLiveData<>();
    private final MutableLiveData<CenterAndScaleEvent> centerData = new MutableLiveData<>();

    public MutableLiveData<YunChaXunResponse.YunChaXunImageData> getYcxResultData() {
        return ycxResultData;
    }

    public MutableLiveData<List<UvaResp.ResultBean>> getGaoqinTimeListData() {
        return gaoqinTimeListData;
    }

    public MutableLiveData<Integer> getToolsTypeData() {
        return toolsTypeData;
    }

    public MutableLiveData<Boolean> getBluetoothFlagData() {
        return bluetoothFlagData;
    }

    public MutableLiveData<Boolean> getUsbFlagData() {
        return usbFlagData;
    }

    public void setDiaohuiData(boolean diaohui) {
        diaohuiData.setValue(diaohui);
    }

    public void setCenterData(CenterAndScaleEvent event) {
        centerData.setValue(event);
    }

    /**
     * True while an antenna (Bluetooth or USB) gives the position, so the phone's own fixes are
     * not used.
     */
    public boolean isGaoJinLocation() {
        return Boolean.TRUE.equals(bluetoothFlagData.getValue()) || Boolean.TRUE.equals(usbFlagData.getValue());
    }

    /**
     * True once the CORS receiver has reported a position.
     */
    public boolean isQianxunConnect() {
        return LWApplication.getInstance().getPosInfo() != null;
    }

    /**
     * The antenna's fix as shown on the map: solution, satellites and the two precision factors.
     */
    public String getRtkLocationStr() {
        LocationState s = locationStateData.getValue();
        if (s == null) {
            return "";
        }
        return s.getLocationStatusShow() + " 卫星:" + s.getSatelliteNum()
                + " 平面:" + s.getxInaccuracies() + " 高程:" + s.getyInaccuracies();
    }

    /**
     * Asks for the UAV imagery of the square around center; its list becomes the times a cloud
     * query can choose from.
     */
    public void getUvaData(Point center) {
        Point center84 = (Point) GeometryEngine.project(center, SpatialReference.create(4326));
        Polygon polygon = GeometryUtils.getCenterPolygon(center84, UVA_DISTANCE);
        GeometryBean geometry = new Gson().fromJson(polygon.toJson(), GeometryBean.class);
        QueryUavRequest.QueryUavBean bean = new QueryUavRequest.QueryUavBean();
        List<List<List<ArrayList<Double>>>> rings = new ArrayList<>();
        rings.add(geometry.getRings());
        bean.setCoordinates(rings);
        bean.setType("MultiPolygon");
        QueryUavRequest request = new QueryUavRequest();
        request.setGeom(bean);
        OkGo.<String>post(AppConfig.Api.uav_api)
                .upJson(new Gson().toJson(request))
                .headers("x-gistack-token", getToken())
                .tag(this)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        UvaResp uvaResp = new Gson().fromJson(response.body(), UvaResp.class);
                        gaoqinTimeListData.postValue(uvaResp == null ? null : uvaResp.getRows());
                    }
                });
    }

    /**
     * Cloud query of the visible area at the time chosen from the UAV list (its index).
     */
    public void startYunChaXun(Polygon visibleArea, int option) {
        List<UvaResp.ResultBean> times = gaoqinTimeListData.getValue();
        HashMap<String, Object> params = new HashMap<>();
        if (times != null && option >= 0 && option < times.size()) {
            params.put("id", times.get(option).getId());
        }
        params.put("geom", GeometryEngine.project(visibleArea, SpatialReference.create(4326)).toJson());
        OkGo.<String>post(AppConfig.Api.cloud_image)
                .upJson(new Gson().toJson(params))
                .headers("x-gistack-token", getToken())
                .tag(this)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        YunChaXunResponse resp = new Gson().fromJson(response.body(), YunChaXunResponse.class);
                        postYCXData.postValue(resp);
                        if (resp != null && resp.getCode() == 200) {
                            ycxResultData.postValue(resp.getData());
                        }
                    }
                });
    }
}
