/*
 * Loads the plot-spot list for PlotSpotActivity from one of two sources, chosen by the offline-map
 * preference. With the preference on, features of the requested layer are read from the local
 * ObjectBox store. A keyword or attribute filter scans the whole layer in memory and sends the
 * matches to refreshLocalSpotDataNoRefresh; with no filter, a 10-row page goes to
 * refreshLocalSpotData. With the preference off, the group-spot list API is called asynchronously,
 * and the rows are parsed into beans chosen by the first row's geometry type and passed with the
 * count to refreshSpotData.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.GroupSpotBean;
import com.torlanor.yunyao.model.GroupSpotPointBean;
import com.torlanor.yunyao.model.GroupSpotPolygonBean;
import com.torlanor.yunyao.model.SpotCountBean;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.PlotSpotActivity;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图斑属性显示，远程（分页）、本地(离线图层)
 * 图斑编辑后再次录入，本地（不刷新）、远程（刷新）
 */
public class PlotSpotPresenter extends BasePresenter<PlotSpotActivity> {
    private static final String TAG = "PlotSpotPresenter";

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Counts getGroupSpotList calls on this presenter and is raised on every path. Only the remote
     * path reads it: the loading indicator is shown while it is still zero, so later calls load
     * without it.
     */
    private int count = 0;

    public void getGroupSpotList(HashMap<String, String> params){
        boolean useMBTilesFile= (boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP,false);
        if(useMBTilesFile) {
            String keywords= params.get("keywords");
            //查询地图属性:
            String mapAttr = params.get("attr");
            // The attr parameter is a JSON object mapping attribute names to wanted values. Parsed
            // as a plain Map, Gson turns its numbers into Double, which the loop converts to int
            // before comparing. A null attr gives a null map.
            Map<String,Object> mapMap =  new Gson().fromJson(mapAttr, Map.class);
            // Any keyword or attribute filter switches to an unpaged in-memory scan; with neither,
            // the store is paged instead.
            if(StringUtil.isNotEmpty(keywords) ||StringUtil.isNotEmpty(mapAttr)){
                List<Feature> featureList=new ArrayList<>();//过滤关键字
                // Loads every feature whose layerId equals the layer_id parameter, all at once.
                QueryBuilder<Feature> query0 =  DBUtil.getInstance().buildQueryBuilder(Feature.class);
                query0.equal(Feature_.layerId,params.get("layer_id"));
                Query<Feature> query = DBUtil.getInstance().buildQuery(Feature.class,query0);
                List<Feature> features = query.find();
                for (int i = 0; i < features.size(); i++) {
                    Feature item = features.get(i);
                    Map<String,Object> att = item.getAttributes();
                    // Features without an objectid attribute are skipped, even if their other
                    // attributes would match.
                    if(att.get("objectid")!=null) {
                        String addLayerId = "" + att.get("objectid");
                        boolean flag=false;
                        if(mapMap!=null) {
                            for (String key : mapMap.keySet()) {
                                Object o = mapMap.get(key);
                                if (o instanceof Double) {
                                    // For example, a filter value 3 arrives as 3.0; as an int its
                                    // text is "3", which equals the text of an attribute stored as
                                    // 3 or 3.0.
                                    o = ((Double) o).intValue();
                                }
                                if (StringUtil.isNotEmpty("" + o)) {
                                    Object oo = att.get(key);
                                    if (oo instanceof Double) oo = ((Double) oo).intValue();
                                    // any matching attribute selects the feature
                                    if (("" + o).equals("" + oo)) flag = true;
                                }
                            }
                        }
                        // The keyword is matched as a substring of the objectid text, so keyword
                        // 12 selects objectids 12, 120 and 312. A feature is kept if either test
                        // passes.
                        boolean flag2=StringUtil.isNotEmpty(keywords)?addLayerId.contains(keywords):false;
                        if (flag||flag2) featureList.add(item);
                    }
                }
                count++;
                getView().refreshLocalSpotDataNoRefresh(featureList);
            }else{
                QueryBuilder<Feature> query0 =  DBUtil.getInstance().buildQueryBuilder(Feature.class);
                query0.equal(Feature_.layerId,params.get("layer_id"));
                Query<Feature> query = DBUtil.getInstance().buildQuery(Feature.class,query0);
                // Pages are 1-based with 10 rows each: page 1 reads offset 0, and page 3 reads
                // rows 20 to 29. A missing or non-numeric page throws NumberFormatException.
                int pageIndex =  Integer.parseInt(params.get("page"));
                List<Feature> spotBeans = query.find((pageIndex-1)*10L,10L);
                count++;
                getView().refreshLocalSpotData(spotBeans);
            }
        }else{
            Log.d(TAG, "getGroupSpotList: "+params);
            // Shown only before the first call; both callbacks hide it.
            if(count==0) getView().showLoading();
            groupSpotList(params, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    getView().hideLoading();
                }

                @SneakyThrows
                @Override
                public void onResponse(String response, int id) {
                    getView().hideLoading();
                    Log.d(TAG, "onResponse: "+response);
                    // The response is expected as data holding a rows array and a count object.
                    // getJSONObject throws if data or count is absent.
                    JSONObject dataJsonObj = new JSONObject(response).getJSONObject("data");
                    JSONArray rowArr = dataJsonObj.optJSONArray("rows");
                    // Only the first row decides the bean type for the whole list. An empty rows
                    // array gives null here, so geomType stays empty and the generic GroupSpotBean
                    // is used.
                    JSONObject rowObj = rowArr.optJSONObject(0);
                    String jsonString=rowArr.toString();
                    JSONObject countObj =  dataJsonObj.getJSONObject("count");

                    ArrayList<GroupSpotBean> spotBeans;
                    String geomType="";
                    if(null!=rowObj){
                        geomType =  Objects.requireNonNull(rowObj.optJSONObject("geom")).getString("type");
                    }
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    if("Point".equals(geomType)){
                        spotBeans = gson.fromJson(jsonString, new TypeToken<ArrayList<GroupSpotPointBean>>() {}.getType());
                    }else if("Polygon".equals(geomType)){
                        spotBeans = gson.fromJson(jsonString, new TypeToken<ArrayList<GroupSpotPolygonBean>>() {}.getType());
                    }else{
                        spotBeans = gson.fromJson(jsonString, new TypeToken<ArrayList<GroupSpotBean>>() {}.getType());
                    }
                    SpotCountBean spotCountBean = gson.fromJson(countObj.toString(), SpotCountBean.class);
                    getView().refreshSpotData(spotCountBean,spotBeans);
                }
            });
            // Raised right after sending rather than on response, so a second call made before the
            // first answer also skips the loading indicator.
            count++;
        }
    }

    private void groupSpotList(HashMap<String, String> params,MyStringCallback myStringCallback){
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_spot_list,params,myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图层信息
     */
    public void getLayerDetail(HashMap<String, String> params,MyStringCallback myStringCallback){
        try {
            HttpManager.asyncRequest(AppConfig.Api.layer_info,params,myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询区域名字列表
     */
    private void regionList(String level, String region,MyStringCallback myStringCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("level", level);
        // level is always sent; the pac filter is added only for a non-null, non-empty region.
        if(null!=region&&!region.isEmpty()){
            param.put("pac", region);
        }
        try {
            HttpManager.asyncRequest(AppConfig.Api.region_list, param, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
