/*
 * Wraps the group screens' server calls and caches a downloaded group in the local ObjectBox
 * store. Most request methods pass the caller's params and callback to HttpManager with a fixed
 * endpoint and HTTP method. They print an IOException from that call instead of rethrowing it.
 * downloadGroupInfoByGroupId writes the group row first, then asks for layer rows of types 1 and 2
 * and for the member list. Their callbacks parse the JSON with org.json and Gson and put the
 * results into boxes, and each layer row also starts a feature download from its map service.
 * clearGroupDBInfo deletes the cached folder, group rows, layer rows and members of one group.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;

import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PutRequest;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.FileUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.HttpManager.HttpType;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GroupBean;
import com.torlanor.yunyao.model.GroupBean_;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.TeamerBean;
import com.torlanor.yunyao.model.TeamerBean_;
import com.torlanor.yunyao.mvp.BasePresenter;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import lombok.SneakyThrows;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state besides TAG; the view from the base class is used only for toasts, hiding loading
 * and getting a context.
 */
public class GroupCreatePresenter extends BasePresenter{
    private static final String TAG = "GroupCreatePresenter";

    /**
     * Nothing is set up here, and the requests started by this class are not kept, so there is
     * nothing for onDestroy to cancel.
     */
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Sends params to the url the caller gives, as POST. If the request fails with an IOException,
     * this method prints it and does not pass it to the callback.
     */
    public void addGroup(String url, HashMap params, MyStringCallback callBack) {
        try {
            HttpManager.asyncRequest(url, params, callBack, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addGroup but sent as PATCH, to the url the caller gives.
     */
    public void editGroup(String url, HashMap params, MyStringCallback callBack) {
        try {
            HttpManager.asyncRequest(url, params, callBack, HttpManager.HttpType.PATCH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void getGroupCreateList(Map params, MyStringCallback callBack) {
        try {
            // Writes limit "9999" into the caller's own map, so that map still holds the key after
            // the call, and it is sent as a string.
            params.put("limit","9999");
            HttpManager.asyncRequest(AppConfig.Api.mgroup_list_api, params, callBack, HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Does exactly what getGroupCreateList does: same endpoint, same added limit, same GET.
     */
    public void getGroupMCreateList(Map params, MyStringCallback callBack) {
        try {
            params.put("limit","9999");
            HttpManager.asyncRequest(AppConfig.Api.mgroup_list_api, params, callBack, HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void checkGroupCode(Map params, MyStringCallback callBack) {
        try {
            // Unlike the list calls above, adds no limit and sends the caller's params unchanged,
            // to group_list_api.
            HttpManager.asyncRequest(AppConfig.Api.group_list_api, params, callBack, HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //group_addmuser
    public void addMGroupUser(Map params, MyStringCallback callBack) {
        // POST to the group_addmuser endpoint with the caller's params.
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_addmuser, params, callBack, HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addGroupUser(Map params, MyStringCallback callBack) {
        try {
            // POST to group_adduser, the endpoint next to the group_addmuser one above.
            HttpManager.asyncRequest(AppConfig.Api.group_adduser, params, callBack, HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupUser(HashMap params, MyStringCallback callBack) {
        try {
            // The cast needs a String id; any other type throws ClassCastException. A missing id
            // turns into the text "null", which gives a path such as group_user_list + "/null".
            String groupId = (String) params.get("id");
            // The id goes into the path, for example "/42", and the same map, still holding id, is
            // passed along as params.
            HttpManager.asyncRequest(AppConfig.Api.group_user_list+"/"+groupId, params, callBack, HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupForm(HashMap params, MyStringCallback callBack) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_form_list, params, callBack, HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupLayer(HashMap params, MyStringCallback callBack) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, callBack, HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupLayer1(HashMap params, MyStringCallback callBack) {
        try {
            // Reads from group_form, the endpoint that editGroupForm and addGroupForm write to,
            // not from group_layer_list.
            HttpManager.asyncRequest(AppConfig.Api.group_form, params, callBack, HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void editGroupForm(HashMap params, MyStringCallback callBack) {
        try {
            // Updates through group_form with PUT.
            HttpManager.asyncRequest(AppConfig.Api.group_form, params, callBack, HttpType.PUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void addGroupForm(HashMap params, MyStringCallback callBack) {
        try {
            // Uses HttpType.POST_JSON, not the plain POST used by addGroup and the add-user calls.
            HttpManager.asyncRequest(AppConfig.Api.group_form, params, callBack, HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getUserTrack(HashMap params, MyStringCallback callBack) {
        try {
            // GET to track_list with the caller's params.
            HttpManager.asyncRequest(AppConfig.Api.track_list, params, callBack, HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取专题和底图
     * @param layerType
     * @param groupId
     */
    public void getLayerInfo(int layerType,String groupId){
        // A raw map holding mixed values: layer_type and group_id as strings, limit as the Integer
        // 1000.
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("layer_type",String.valueOf(layerType));
        paramsMap.put("group_id",groupId);
        paramsMap.put("limit",1000);
        getGroupLayer(paramsMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the user only sees a toast; no rows are stored for this layer type.
                getView().showToast("网络条件不佳，请重新获取");
                e.printStackTrace();
            }

            // Lets a JSONException escape onResponse without a throws clause, so a body without
            // data.rows stops here before anything is stored.
            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                JSONObject result = new JSONObject(response);
                JSONArray rows = result.getJSONObject("data").getJSONArray("rows");
                // Needs a TypeToken because List<RowsItem>.class cannot carry the element type
                // that Gson needs to build RowsItem objects.
                Type type=new TypeToken<List<RowsItem>>(){}.getType();
                List<RowsItem> list = new Gson().fromJson(rows.toString(), type);
                restoreLayerListData(list);
                Log.d(TAG, "onResponse: "+list);
            }
        });
    }

    private void restoreLayerListData(List<RowsItem> list) {
        //update rows data
        DBUtil.getInstance().buildBox(RowsItem.class).put(list);
        // Starts one feature download for each row; an empty list stores nothing and starts none.
        for (int i=0;i<list.size();i++){
            RowsItem rowsItem = list.get(i);
            String layerUrl = rowsItem.getFullextent();
            // Each row's fullextent field is itself a JSON string, decoded into the object that
            // holds the map service url.
            LayerFullExtent layerFullExtent = new Gson().fromJson(layerUrl, LayerFullExtent.class);
            rowsItem.setFullextentBean(layerFullExtent);
            downloadFeatures(layerFullExtent,rowsItem);
        }
    }

    private void downloadFeatures(final LayerFullExtent layerFullExtent, RowsItem rowsItem) {
        HashMap<String, Object> map = new HashMap<>();
        // name and weburl both get the GCJ-02 service url for MapHelper to build the online layer
        // from.
        map.put("name", layerFullExtent.getGcj02MapServiceUrl());
        map.put("weburl", layerFullExtent.getGcj02MapServiceUrl());
        final Layer layer = MapHelper.getInstance().createLayerOnline(map);
        layer.setId(rowsItem.getLayerid());
        // The name has to be the service url, because the download thread later reads it back as
        // the base of the query url.
        layer.setName(layerFullExtent.getGcj02MapServiceUrl());
        layer.setDescription(rowsItem.getSpotidfield());

        // The listener is added after loadAsync; ArcGIS Runtime still runs it if loading has
        // already finished, and it runs whether loading succeeded or failed.
        layer.loadAsync();
        layer.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                try{
                    // OkGo's execute() blocks until the reply comes, so the query runs on its own
                    // new thread, not inside the loading listener.
                    new Thread(new Runnable() {
                        @SneakyThrows
                        @Override
                        public void run() {
                            //get features data
                            try {
                            // Only feature layers are queried. Any other kind of layer stores
                            // nothing and leaves the loading indicator as it is.
                            if (layer instanceof FeatureLayer) {
                                String url = ((FeatureLayer) layer).getName();
                                // Queries sublayer 0 at "<service url>/0/query" for every feature
                                // (where 1=1) with all fields, in spatial reference 102100 both in
                                // and out.
                                Response response = OkGo.<String>get(url + "/0/query")
                                        .params("f", "json")
                                        .params("geometryType", "esriGeometryEnvelope")
                                        .params("inSR", "102100")
                                        .params("outFields", "*")
                                        .params("outSR", "102100")
                                        .params("spatialRel", "esriSpatialRelIntersects")
                                        .params("where", "1=1")
                                        .execute();
                                if (response != null) {
                                    // Logs the body object, not its text, so the body is still
                                    // unread when string() reads it on the next line.
                                    Log.e(TAG, "onMySuccess: " + response.body());
                                    JSONObject result = new JSONObject(response.body().string());
                                    // Takes the features array back out as JSON text so Gson can
                                    // map it to List<Feature> in one call.
                                    String featuresStr = result.getString("features");
                                    Type type = new TypeToken<List<Feature>>() {
                                    }.getType();
                                    List<Feature> list = new Gson().fromJson(featuresStr, type);
                                    if (list != null) {

                                        if(list.size()>0){
                                            for (int i = 0; i < list.size(); i++) {
                                                Feature feature = list.get(i);
                                                if (feature != null) {
                                                    // Each feature is tagged with its row's layer id and
                                                    // spot id field before it is stored, so features can
                                                    // be matched back to their layer. Its id is set to 0,
                                                    // so the put inserts it rather than overwriting
                                                    // another layer's feature with the same server id.
                                                    feature.setLayerId(rowsItem.getLayerid());
                                                    feature.setSpotidfield(rowsItem.getSpotidfield());
                                                    feature.id = 0;
                                                }
                                            }
                                            // The whole list is stored in one put. On this path
                                            // the loading indicator is not hidden here; only the
                                            // empty, null and failed branches hide it.
                                            DBUtil.getInstance().buildBox(Feature.class).put(list);
                                        }
                                        else{
                                            getView().hideLoading();
                                        }
                                    }
                                    else{
                                        getView().hideLoading();
                                    }
                                }else{
                                    getView().hideLoading();
                                }
                            }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Catches network, parse and database errors alike, and each one
                                // only prints and hides the loading indicator.
                                getView().hideLoading();
                            }
                        }
                    }).start();
                }
                catch (Exception e){
                    // Only covers creating and starting the thread; errors inside the thread are
                    // caught by the inner handler.
                    getView().hideLoading();
                }

            }
        });
    }


    /**
     * 下载组，获取小组基本信息，专题信息和管理员信息
     * @param params
     * @param update
     */
    public void downloadGroupInfoByGroupId(HashMap params, int update){
        String groupId = (String) params.get("id");
        // The group row is written at once. Layer rows, features and members are written later,
        // when their responses arrive, in whatever order they come.
        saveGroupInfoToDB(params);
        // Calls getLayerInfo once with type 1 and once with type 2, and both store rows into the
        // same RowsItem box.
        getLayerInfo(1,groupId);
        getLayerInfo(2,groupId);
        downloadGroupTeamerInfo(groupId);
    }

    /**
     * 将小组基本信息入库
     * @param params
     */
    public long saveGroupInfoToDB(HashMap params){
        // Returns the id that the box put gives back. updateGroupInfoToDB is the variant that
        // first looks up an existing row with the same group id.
        long put = DBUtil.getInstance().buildBox(GroupBean.class).put(getGroupBean(params));
        Log.d(TAG, "saveGroupInfoToDB: "+put);
        return put;
    }

    private GroupBean getGroupBean(HashMap params) {
        Gson gson = new Gson();
        // Turns the params map into JSON so that Gson fills GroupBean fields by key name. For
        // example, {"id":"42","name":"A"} gives a bean with those keys set.
        String toJson = gson.toJson(params);
        Log.d(TAG, "saveGroupInfoToDB: "+toJson);
        String id = (String) params.get("id");
        GroupBean groupBean = new Gson().fromJson(toJson, GroupBean.class);
        // Copies the server id into idX by hand; every lookup by group id in this class matches on
        // idX.
        groupBean.setIdX(id);
        return groupBean;
    }

    /**
     * 更新小组基本信息
     * @param params
     */
    public void updateGroupInfoToDB(HashMap params){
        String groupId = (String) params.get("id");
        GroupBean groupBean = getGroupBean(params);
        QueryBuilder<GroupBean> builder = DBUtil.getInstance().buildQueryBuilder(GroupBean.class);
        // Finds stored groups whose idX equals the server id.
        builder.equal(GroupBean_.idX,groupId);
        Query<GroupBean> query = DBUtil.getInstance().buildQuery(GroupBean.class, builder);
        if(query!=null){
            List<GroupBean> list = query.find();
            if(!list.isEmpty()){
                // Reuses the first match's box id so that put overwrites that row. With no match,
                // the bean keeps its id from the params and put saves it as a row of its own.
                groupBean.setId(list.get(0).getId());
            }
        }

        long put = DBUtil.getInstance().buildBox(GroupBean.class).put(groupBean);
        Log.d(TAG, "saveGroupInfoToDB: "+put);
    }

    /**
     * 查询该小组是否已经下载
     * @param params
     * @return
     */
    public boolean queryHasDownloadGroupInfo(HashMap params){

        // Returns true as soon as any stored group has this idX. A null query or no match gives
        // false.
        String groupId = (String) params.get("id");
        QueryBuilder<GroupBean> builder = DBUtil.getInstance().buildQueryBuilder(GroupBean.class);
        builder.equal(GroupBean_.idX,groupId);
        Query<GroupBean> query = DBUtil.getInstance().buildQuery(GroupBean.class, builder);
        if(query!=null){
            List<GroupBean> list = query.find();
            if(!list.isEmpty()){
               return true;
            }
        }
       return false;
    }


    /**
     * 删除数据库信息，包含local数据库，geopackage
     * @param groupId
     */
    public void clearGroupDBInfo(String groupId){

        //清除geopackage数据，数据库字段与文件夹
        String shpCachePath= SDCardUtil.getDiskCacheDir(getView().getContext()).getAbsolutePath()
                    +"/"+AppConfig.LOCAL_SHP_DIR;
        // Deletes the folder <cache dir>/<LOCAL_SHP_DIR>/<groupId> recursively before the database
        // rows are removed.
        FileUtil.delDir(shpCachePath+"/"+groupId,true);

        QueryBuilder<GroupBean> builder = DBUtil.getInstance().buildQueryBuilder(GroupBean.class);
        builder.equal(GroupBean_.idX,groupId);
        Query<GroupBean> queryGroup = DBUtil.getInstance().buildQuery(GroupBean.class, builder);
        if(queryGroup!=null) {
            List<GroupBean> list = queryGroup.find();
            if(!list.isEmpty()){
                // Removes every group row with that idX, not only the first.
                DBUtil.getInstance().buildBox(GroupBean.class).remove(list);
            }
        }
        QueryBuilder<RowsItem> rowsItems = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
        // Layer rows are matched on their groupid field, not on idX.
        rowsItems.equal(RowsItem_.groupid,groupId);
        Query<RowsItem> queryRows = DBUtil.getInstance().buildQuery(RowsItem.class, rowsItems);
        if(queryGroup!=null){
            List<RowsItem> list = queryRows.find();
            if(!list.isEmpty()){
                DBUtil.getInstance().buildBox(RowsItem.class).remove(list);
            }
        }
        // Members go last, through the same removal that deleteGroupTeam offers on its own.
        deleteGroupTeam(groupId);
    }

    public void deleteGroupTeam(String groupId){
        QueryBuilder<TeamerBean> builder = DBUtil.getInstance().buildQueryBuilder(TeamerBean.class);
        // Matches members of any type (0, 1 or 2) with this groupId, so all of them are removed.
        builder.equal(TeamerBean_.groupId,groupId);
        Query<TeamerBean> query = DBUtil.getInstance().buildQuery(TeamerBean.class, builder);
        if(query!=null) {
            List<TeamerBean> list = query.find();
            if(!list.isEmpty()){
                DBUtil.getInstance().buildBox(TeamerBean.class).remove(list);
            }
        }
    }

    /**
     * 下载小组成员信息
     * @param groupId
     */
    public void downloadGroupTeamerInfo(final String groupId){
        HashMap paramsMap = new HashMap<>();
        // getGroupUser reads this id and puts it into the request path.
        paramsMap.put("id",groupId);
        getGroupUser(paramsMap, new MyStringCallback() {
            // Failures are reported to the user, since member info is then left out of the download.
            @Override
            public void onError(Call call, Exception e, int id) {
                getView().showToast("网络条件不佳，请重新获取");
                e.printStackTrace();
            }

            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                JSONObject result = new JSONObject(response);
                // Both captain and mcaptains must be present; if either is missing, the call
                // throws before anything is stored.
                JSONObject mainUser = result.getJSONObject("data").getJSONObject("captain");
                JSONArray mainUsers = result.getJSONObject("data").getJSONArray("mcaptains");
                //入库管理员
                TeamerBean mainBean = new Gson().fromJson(mainUser.toString(), TeamerBean.class);
                mainBean.setGroupId(groupId);
                // The object under captain is stored with type 1 and this group's id, since the
                // server object does not hold the group.
                mainBean.setType(1);
                // The captain is stored before users is read, so a reply without users still
                // leaves the captain in the box.
                DBUtil.getInstance().buildBox(TeamerBean.class).put(mainBean);

                //入库队员
                JSONArray users = result.getJSONObject("data").getJSONArray("users");
                // The same list type is used again below for the mcaptains array.
                Type type=new TypeToken<List<TeamerBean>>(){}.getType();
                List<TeamerBean> userList = new Gson().fromJson(users.toString(), type);
                if(userList!=null && userList.size()>0){
                    for (int i = 0; i < userList.size(); i++) {
                        TeamerBean teamerBean = userList.get(i);
                        // Entries of users get type 2.
                        teamerBean.setType(2);
                        teamerBean.setGroupId(groupId);
                    }
                    DBUtil.getInstance().buildBox(TeamerBean.class).put(userList);
                }

                //入库副队长
                List<TeamerBean> mUserList = new Gson().fromJson(mainUsers.toString(), type);
                if(mUserList!=null && mUserList.size()>0){
                    for (int i = 0; i < mUserList.size(); i++) {
                        TeamerBean teamerBean = mUserList.get(i);
                        // Entries of mcaptains get type 0, which sets them apart from the captain
                        // (1) and the users (2) in TeamerBean rows.
                        teamerBean.setType(0);
                        teamerBean.setGroupId(groupId);
                    }
                    DBUtil.getInstance().buildBox(TeamerBean.class).put(mUserList);
                }
            }
        });
    }

    public void deleteUser(HashMap params, StringCallback callBack) {
        // Sends params as a JSON body with a utf-8 content type, not as form or query fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        // Goes straight to OkGo with PUT instead of HttpManager and takes a plain StringCallback.
        // No IOException handling is written here, unlike the other request methods.
        PutRequest<String> putRequest = OkGo.put(AppConfig.Api.remove_user);
        putRequest.upRequestBody(requestBody).execute(callBack);
    }

}
