/*
 * Loads one group's data from the server and keeps it in the local ObjectBox store through DBUtil,
 * and also wraps the group, form, layer, member and track HTTP requests made for this screen.
 * downloadGroupInfoByGroupId saves the group record, resets the shared counters, then requests the
 * type 1 and type 2 layer lists and the member list. For every layer row, a task on the 20-thread
 * pool queries that row's map service for features and stores them. Each row lowers its type's
 * counter, and hideLoadingLogic reports to the view once both counters reach 0. clearGroupDBInfo
 * removes the group's cache folder and its group, layer row, feature and member records.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;

import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.FileUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.GroupBean;
import com.torlanor.yunyao.model.GroupBean_;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.TeamerBean;
import com.torlanor.yunyao.model.TeamerBean_;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.GroupDetailActivity;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupDetailPresenter extends BasePresenter<GroupDetailActivity> {

    private static final String TAG = "GroupCreatePresenter";

    /**
     * Rows of the type 1 layer list still to finish. The value -1 means the list has not arrived
     * for this run, so it differs from 0, which means all done.
     */
    AtomicInteger dhRowsItemSize = new AtomicInteger();
    /**
     * Same as dhRowsItemSize, for the type 2 layer list.
     */
    AtomicInteger ckRowsItemSize = new AtomicInteger();
    /**
     * Rows whose download failed in the current run. It only goes up between resets.
     */
    AtomicInteger erroCount = new AtomicInteger();
    /** The error count that the run's last finish message told of; -1 before the first one. */
    AtomicInteger shownErroCount = new AtomicInteger();

    @Override
    public void onInitial() {
        // The pool exists only after onInitial. Before that, execute in downloadFeatures throws
        // inside its try, and the row is counted as a failure.
        executorService = Executors.newFixedThreadPool(20);
        resdetAtomicVariables();
    }

    @Override
    public void onDestroy() {
        resdetAtomicVariables();
        if (getView() != null) {
            getView().hideLoading();
        }
        // After shutdown, queued tasks still run, but each one returns at its isShutdown check
        // without touching the counters. New submissions are rejected and land in the outer catch
        // of downloadFeatures.
        executorService.shutdown();

    }

    /**
     * An IOException from asyncRequest is only printed, and nothing is rethrown to the caller. All
     * the request wrappers below follow the same pattern.
     */
    public void addGroup(String url, HashMap opts, MyStringCallback httpCallBack) {
        try {
            HttpManager.asyncRequest(url, opts, httpCallBack, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void editGroup(String url, HashMap opts, MyStringCallback httpCallBack) {
        try {
            HttpManager.asyncRequest(url, opts, httpCallBack, HttpManager.HttpType.PATCH);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupCreateList(HashMap opts, MyStringCallback successCallback) {

        try {
            // This overwrites any limit the caller put in opts. The caller's own map is changed.
            opts.put("limit", "9999");
            HttpManager.asyncRequest(AppConfig.Api.mgroup_list_api
                    , opts, successCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same endpoint and parameters as getGroupCreateList.
     */
    public void getGroupMCreateList(HashMap opts, MyStringCallback successCallback) {

        try {
            opts.put("limit", "9999");
            HttpManager.asyncRequest(AppConfig.Api.mgroup_list_api
                    , opts, successCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void checkGroupCode(HashMap opts, MyStringCallback successCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_list_api
                    , opts, successCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addMGroupUser(HashMap opts, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_addmuser
                    , opts, myStringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addGroupUser(HashMap opts, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_adduser
                    , opts, myStringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupUser(final HashMap opts, final MyStringCallback myStringCallback) {
        try {
            // The id must be stored as a String, or the cast throws a ClassCastException, which
            // this catch does not handle. A missing id puts "null" into the path, and opts is
            // still sent as the parameters as well.
            String id = (String) opts.get("id");
            HttpManager.asyncRequest(AppConfig.Api.group_user_list + "/" + id
                    , opts, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupForm(final HashMap opts, final MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_form_list
                    , opts, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupLayer(final HashMap opts, final MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list
                    , opts, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the group_form endpoint with GET. editGroupForm sends PUT and addGroupForm sends a JSON
     * POST to the same endpoint.
     */
    public void getGroupLayer1(final HashMap opts, final MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_form
                    , opts, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void editGroupForm(HashMap opts, final MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_form
                    , opts, myStringCallback, HttpManager.HttpType.PUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addGroupForm(HashMap opts, final MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_form
                    , opts, myStringCallback, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getUserTrack(final HashMap opts, final MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_list
                    , opts, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because of erasure, the cast to T does nothing at run time, so the throwable passes
        // through unchanged while the compiler lets callers treat it as unchecked.
        throw (T) throwable;
    }


    /**
     * Requests the layer list of the given type for the group. On success it marks the rows,
     * stores them and starts one feature download per row. The limit of 1000 is put in as an
     * Integer, not a String.
     */
    public void getLayerInfo(final int type, String grouId, int groupDownType) {
        HashMap opts = new HashMap();
        opts.put("layer_type", String.valueOf(type));
        opts.put("group_id", grouId);
        opts.put("limit", 1000);
        MyStringCallback layerListCallBack = new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (getView() == null) {
                    return;
                }
                // Neither counter changes here, so this type's counter stays at -1 and the finish
                // branch of hideLoadingLogic cannot fire for this run. Loading is hidden directly
                // instead.
                getView().showErrorInfo("网络条件不佳，图层列表信息获取失败");
                getView().hideDownload();
                getView().hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The expected shape is {"data":{"rows":[...]}}. A missing key throws
                    // JSONException, which the catch below reports.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObject1.getJSONArray("rows");
                    Type rowsItemListType = new TypeToken<List<RowsItem>>() {
                    }.getType();
                    List<RowsItem> mRowsItemList = new Gson().fromJson(jsonArray.toString(), rowsItemListType);

                    // Type 2 rows start unselected and every other type starts selected, before
                    // the rows are stored.
                    if (type == 2) {
                        for (RowsItem item : mRowsItemList) {
                            item.setSelected(false);
                        }
                    } else {
                        for (RowsItem item : mRowsItemList) {
                            item.setSelected(true);
                        }
                    }
//                    先把列表数据库里面缓存
                    restoreLayerListData(mRowsItemList, type);
                    Log.d(TAG, "onResponse: " + mRowsItemList);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    if (getView() != null) {
                        getView().showErrorInfo("图层列表信息获取失败");
                        getView().hideLoading();
                    }
                }
            }
        };

        getGroupLayer(opts, layerListCallBack);
    }

    /**
     * The counter is set to the row count before any download task is submitted. That way every
     * decrement from a task lands on the real total. With zero rows the counter becomes 0 at once,
     * and the finish check runs here, since no task of this list will run it.
     */
    private void restoreLayerListData(List<RowsItem> mRowsItemList, int type) {
        // The whole list is stored in one put before any extent is parsed or any download starts.
        DBUtil.getInstance().buildBox(RowsItem.class).put(mRowsItemList);
        int size = mRowsItemList.size();
        if (type == 1) {
            dhRowsItemSize.set(size);
        } else {
            ckRowsItemSize.set(size);
        }
        if (size == 0) {
            hideLoadingLogic();
        }
        for (int i = 0; i < size; i++) {
            RowsItem rowsItem = mRowsItemList.get(i);
            String fullextent = rowsItem.getFullextent();
            // Gson returns null for a null or empty fullextent string, and downloadFeatures then
            // counts that row as done without a request.
            LayerFullExtent layerFullExtent = new Gson().fromJson(fullextent, LayerFullExtent.class);
            rowsItem.setFullextentBean(layerFullExtent);
            //去请求数据
            downloadFeatures(layerFullExtent, rowsItem, type);
        }
    }

    /**
     * Reports the end of a run once both counters are 0. Because of short-circuiting,
     * shownErroCount is swapped only in that case, and the report goes out only when the error
     * count differs from the last one reported. Example: 3 type 1 rows and 2 type 2 rows, one of
     * which fails. After five decrements both counters are 0 and getAndSet(1) returns -1, so
     * "有1个图层下载失败" is shown. A later call with 1 error gets 1 back and shows nothing. A second
     * failure shows the message again.
     */
    void hideLoadingLogic() {
        int errors = erroCount.intValue();
        if (dhRowsItemSize.intValue() == 0 && ckRowsItemSize.intValue() == 0
                && shownErroCount.getAndSet(errors) != errors) {
            if (erroCount.intValue() > 0) {
                if (getView() != null)
                    getView().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null)
                                return;
                            getView().hideLoading();
                            getView().showErrorInfo("有" + erroCount.intValue() + "个图层下载失败");
                        }
                    });
            } else if (getView() != null) {
                // This branch runs only when the error count is 0 at the time of the check.
                getView().runOnUiThread(() -> {
                    if (getView() != null) {

                        getView().hideLoading();
                        // groupDownType 0 is the download run and any other value is the update
                        // run, matching the loading texts set in downloadGroupInfoByGroupId.
                        if (groupDownType == 0)
                            getView().showDownMsg();
                        else
                            getView().showUpdateMsg();

                        // showDownload is reached only on the error-free path.
                        getView().showDownload();
                    }
                });
            }
        }
    }


    ExecutorService executorService;

    /**
     * Builds a layer from the layer's service URL and queries that service on the executor for all
     * features, then stores them under the row's layer id. When fullExtents is null, the row is
     * counted as done and the method returns.
     */
    private void downloadFeatures(LayerFullExtent fullExtents, RowsItem rowsItem, int type) {

        // Both name and weburl carry the gcj02 service URL. The layer's name is later used as the
        // base of the query URL.
        HashMap<String, Object> props = new HashMap<>();
        if (fullExtents == null) {
            if (type == 1)
                dhRowsItemSize.decrementAndGet();
            else
                ckRowsItemSize.decrementAndGet();
            hideLoadingLogic();
            return;
        }
        props.put("name", fullExtents.getGcj02MapServiceUrl());
        props.put("weburl", fullExtents.getGcj02MapServiceUrl());
        Layer layer = MapHelper.getInstance().createLayerOnline(props);

        // The row's layer id becomes the layer id, and the stored features are later tagged with
        // the same value.
        layer.setId(rowsItem.getLayerid());
        layer.setName(fullExtents.getGcj02MapServiceUrl());
        layer.setDescription(rowsItem.getSpotidfield());

        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {

                    // Set once this task has lowered its counter, so that the catch block does not
                    // lower it a second time.
                    boolean counted = false;
                    try {
                        if (executorService.isShutdown())
                            return;

                        if (layer instanceof FeatureLayer) {
                            FeatureLayer featureLayer = (FeatureLayer) layer;
                            // Queries sublayer 0 of the service. A name of "<service>" gives
                            // "<service>/0/query".
                            String url = featureLayer.getName() + "/" + 0 + "/query";

                            // This is a blocking call on the pool thread. "where 1=1" with all
                            // fields asks for every feature, and both spatial references are set
                            // to 102100.
                            Response response =
                                    OkGo.get(url)
                                            .params("f", "json")
                                            .params("geometryType", "esriGeometryEnvelope")
                                            .params("inSR", "102100")
                                            .params("outFields", "*")
                                            .params("outSR", "102100")
                                            .params("spatialRel", "esriSpatialRelIntersects")
                                            .params("where", "1=1")
                                            .execute();

                            // The counter drops as soon as the request returns, before the body is
                            // parsed. A parse failure after this point reaches the catch block,
                            // which then skips its decrement. The clamp to 0 keeps the counter from
                            // staying negative, because a negative value would never equal 0 and
                            // the finish message would never show.
                            if (type == 1) {
                                dhRowsItemSize.decrementAndGet();
                                Log.e(TAG, "count: " + dhRowsItemSize.intValue());
                                if (dhRowsItemSize.intValue() < 0) {
                                    dhRowsItemSize.set(0);
                                }

                            } else {
                                ckRowsItemSize.decrementAndGet();

                                if (ckRowsItemSize.get() < 0) {
                                    ckRowsItemSize.set(0);
                                }
                            }

                            counted = true;
                            // The counter drops before the features are parsed and stored, so the
                            // finish message can appear while this row's put is still pending.
                            hideLoadingLogic();

                            // A null response leaves the row counted as done with no error.
                            if (response == null) {
                                hideLoadingLogic();
                                return;
                            }
                            response.body();
                            // string() reads and consumes the body. The log line after it prints
                            // the ResponseBody object, not the text.
                            String resultTemp = response.body().string();
                            Log.e(TAG, "onMySuccess: " + response.body());
                            JSONObject jsonObject = new JSONObject(resultTemp);
                            // A missing "features" key yields "", and the task returns with
                            // nothing stored and no error counted. The image-layer branch uses
                            // getString instead, which throws in that case.
                            String feats = jsonObject.optString("features", "");
                            if (StringUtil.isEmpty(feats))
                                return;
                            Type rowsItemListType = new TypeToken<List<Feature>>() {
                            }.getType();
                            List<Feature> mFeaturesList = new Gson().fromJson(feats, rowsItemListType);

                            if (null != mFeaturesList) {
                                if (mFeaturesList.size() > 0) {
                                    for (int i = 0; i < mFeaturesList.size(); i++) {
                                        Feature feature = mFeaturesList.get(i);
                                        if (feature != null) {
                                            // As in the ArcGIS image branch, the server's feature
                                            // id is kept in spotidfield and the id set to 0, so the
                                            // put inserts a new object.
                                            feature.setLayerId(rowsItem.getLayerid());
                                            feature.setSpotidfield(String.valueOf(feature.id));
                                            feature.id = 0;
                                        }

                                    }

                                    // All features of this row are stored in one batch put. A
                                    // failure here goes to the catch and counts as an error even
                                    // though the row was already counted.
                                    DBUtil.getInstance().buildBox(Feature.class).put(mFeaturesList);
                                } else {
                                    hideLoadingLogic();
                                }
                            } else {
                                hideLoadingLogic();
                            }

                        } else if (layer instanceof ArcGISMapImageLayer) {
                            ArcGISMapImageLayer mapLayer = (ArcGISMapImageLayer) layer;
                            mapLayer.getSublayers();

                            String url = mapLayer.getName() + "/" + 0 + "/query";

                            Response response =
                                    OkGo.get(url)
                                            .params("f", "json")
                                            .params("geometryType", "esriGeometryEnvelope")
                                            .params("inSR", "102100")
                                            .params("outFields", "*")
                                            .params("outSR", "102100")
                                            .params("spatialRel", "esriSpatialRelIntersects")
                                            .params("where", "1=1")
                                            .execute();
                            if (type == 1) {
                                dhRowsItemSize.decrementAndGet();
                                Log.e(TAG, "count: " + dhRowsItemSize.intValue());
                                if (dhRowsItemSize.intValue() < 0) {
                                    dhRowsItemSize.set(0);
                                }

                            } else {
                                ckRowsItemSize.decrementAndGet();

                                if (ckRowsItemSize.intValue() < 0) {
                                    ckRowsItemSize.set(0);
                                }
                            }

                            counted = true;
                            hideLoadingLogic();
                            if (response == null) {
                                return;
                            }
                            response.body();
                            String resultTemp = response.body().string();
                            Log.e(TAG, "onMySuccess: " + response.body());
                            JSONObject jsonObject = new JSONObject(resultTemp);
                            // getString throws JSONException when "features" is missing, so the
                            // row is recorded as a failure.
                            String feats = jsonObject.getString("features");
                            Type rowsItemListType = new TypeToken<List<Feature>>() {
                            }.getType();
                            List<Feature> mFeaturesList = new Gson().fromJson(feats, rowsItemListType);

                            if (null != mFeaturesList) {
                                if (mFeaturesList.size() > 0) {
                                    for (int i = 0; i < mFeaturesList.size(); i++) {
                                        Feature feature = mFeaturesList.get(i);
                                        if (feature != null) {
                                            feature.setLayerId(rowsItem.getLayerid());
                                            feature.setSpotidfield(String.valueOf(feature.id));
                                            feature.id = 0;
                                        }
                                    }
                                    // Same single batch put as the feature-layer branch.
                                    DBUtil.getInstance().buildBox(Feature.class).put(mFeaturesList);
                                } else {
                                    hideLoadingLogic();
                                }
                            } else {
                                hideLoadingLogic();
                            }
                        }
                    } catch (Exception e) {
                        // Reached by failures of the request, the parsing or the database put.
                        Log.e(TAG, "run: " + e.getMessage());
                        // The row is decremented here only if the success path has not done so
                        // already. The error count rises either way. Example: the request returns
                        // and the counter drops from 2 to 1, then the JSON fails to parse. The
                        // counter stays at 1 and erroCount goes from 0 to 1.
                        if (!counted && type == 1) {
                            dhRowsItemSize.decrementAndGet();
                            if (dhRowsItemSize.intValue() < 0) {
                                dhRowsItemSize.set(0);
                            }

                        } else if (!counted) {
                            ckRowsItemSize.decrementAndGet();

                            if (ckRowsItemSize.intValue() < 0) {
                                ckRowsItemSize.set(0);
                            }
                        }
                        erroCount.incrementAndGet();
                        hideLoadingLogic();
                    }
                }
            });
        } catch (Exception e) {
            // Reached when execute throws, for example after shutdown or with no pool yet. No task
            // will count this row, so it is counted here as done and as a failure.
            e.printStackTrace();
            if (type == 1) {
                dhRowsItemSize.decrementAndGet();

                if (dhRowsItemSize.intValue() < 0) {
                    dhRowsItemSize.set(0);
                }

            } else {
                ckRowsItemSize.decrementAndGet();
                if (ckRowsItemSize.intValue() < 0) {
                    ckRowsItemSize.set(0);
                }
            }
            erroCount.incrementAndGet();
            hideLoadingLogic();
        }

    }

    private GroupBean getGroupBean(HashMap opts) {
        // The map goes through JSON into GroupBean, so only keys that match GroupBean's serialized
        // field names are filled.
        String s = new Gson().toJson(opts);
        Log.d(TAG, "saveGroupInfoToDB: " + s);

        String id = (String) opts.get("id");
        GroupBean groupBean = new Gson().fromJson(s, GroupBean.class);
        // The opts "id" is copied into idX explicitly. Every lookup in this class matches groups
        // on idX.
        groupBean.setIdX(id);
        return groupBean;
    }


    /**
     * getView() is used without a null check here, so the view must be attached. groupDownType is
     * stored first because hideLoadingLogic reads it when it reports.
     */
    public void downloadGroupInfoByGroupId(HashMap opts, int groupDownType) {
        this.groupDownType = groupDownType;
        if (groupDownType == 0) {
            getView().showLoading("下载队伍信息中...");
        } else {
            getView().showLoading("更新队伍队伍信息中...");

        }
        String id = (String) opts.get("id");
        saveGroupInfoToDB(opts);


        // The reset must come before the layer requests start. Otherwise a 0 left over from an
        // earlier run could let a member callback report the end before the new lists arrive.
        resdetAtomicVariables();
        getLayerInfo(1, id, groupDownType);
        getLayerInfo(2, id, groupDownType);

        // Runs at the same time as the two layer list requests. Its callbacks call
        // hideLoadingLogic but never change the counters.
        downloadGroupTeamerInfo(id);
    }

    /**
     * Read on the UI thread by hideLoadingLogic, and set on each call to
     * downloadGroupInfoByGroupId.
     */
    int groupDownType = 0;


    /**
     * Setting shownErroCount to -1 makes sure the first finish is reported even with 0 errors,
     * because getAndSet(0) returns -1, which is not 0.
     */
    private void resdetAtomicVariables() {
        erroCount.set(0);
        shownErroCount.set(-1);
        dhRowsItemSize.set(-1);
        ckRowsItemSize.set(-1);
    }


    //保存信息方法
    public long saveGroupInfoToDB(HashMap opts) {

        GroupBean groupBean = getGroupBean(opts);
        // Returns the id that ObjectBox gives back from put. Unlike updateGroupInfoToDB, no
        // existing record is looked up first.
        long put = DBUtil.getInstance().buildBox(GroupBean.class).put(groupBean);
        Log.d(TAG, "saveGroupInfoToDB: " + put);
        return put;
    }

    public void updateGroupInfoToDB(HashMap opts) {
        String id = (String) opts.get("id");

        GroupBean groupBean = getGroupBean(opts);

        QueryBuilder<GroupBean> queryBuilder = DBUtil.getInstance().buildQueryBuilder(GroupBean.class);
        queryBuilder.equal(GroupBean_.idX, id);
        Query<GroupBean> query = DBUtil.getInstance().buildQuery(GroupBean.class, queryBuilder);

        if (query != null) {
            List<GroupBean> mGroupBeans = query.find();
            // Only the first match's object id is reused, so the put overwrites that record. When
            // nothing matches, the put stores a new one.
            if (!mGroupBeans.isEmpty())
                groupBean.setId(mGroupBeans.get(0).getId());
        }

        long put = DBUtil.getInstance().buildBox(GroupBean.class).put(groupBean);
        Log.d(TAG, "saveGroupInfoToDB: " + put);
    }

    /**
     * True when at least one stored GroupBean has idX equal to the "id" in opts.
     */
    public boolean queryHasDownloadGroupInfo(HashMap opts) {
        String id = (String) opts.get("id");

        QueryBuilder<GroupBean> queryBuilder = DBUtil.getInstance().buildQueryBuilder(GroupBean.class);
        queryBuilder.equal(GroupBean_.idX, id);

        Query<GroupBean> query = DBUtil.getInstance().buildQuery(GroupBean.class, queryBuilder);
        if (query != null) {
            List<GroupBean> mGroupBeans = query.find();
            if (!mGroupBeans.isEmpty())
                return true;

        }

        return false;
    }

    public void clearGroupDBInfo(String id) {
        // Needs an attached view for its Context. The group's folder under the local shp directory
        // is deleted first, before any database records.
        String basePath = SDCardUtil.getDiskCacheDir(getView().getContext())
                .getAbsolutePath() + "/" + AppConfig.LOCAL_SHP_DIR;

        FileUtil.delDir(basePath + "/" + id, true);

        QueryBuilder<GroupBean> queryBuilder = DBUtil.getInstance().buildQueryBuilder(GroupBean.class);
        queryBuilder.equal(GroupBean_.idX, id);

        Query<GroupBean> query = DBUtil.getInstance().buildQuery(GroupBean.class, queryBuilder);
        if (query != null) {
            List<GroupBean> mGroupBeans = query.find();
            if (!mGroupBeans.isEmpty())
                DBUtil.getInstance().buildBox(GroupBean.class).remove(mGroupBeans);

        }

        // Layer rows are found by groupid, and each row's layerid then leads to its features.
        QueryBuilder<RowsItem> queryBuilder2 = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
        queryBuilder2.equal(RowsItem_.groupid, id);

        Query<RowsItem> query2 = DBUtil.getInstance().buildQuery(RowsItem.class, queryBuilder2);
        if (query != null) {
            List<RowsItem> mRowsItemList = query2.find();

            // Features are removed layer by layer before the rows, because the layer ids are read
            // from the rows this loop goes through.
            for (int i =0;i<mRowsItemList.size();i++){
                RowsItem rowsItem = mRowsItemList.get(i);

                QueryBuilder<Feature> queryBuilder3 = DBUtil.getInstance().buildQueryBuilder(Feature.class);
                queryBuilder3.equal(Feature_.layerId, rowsItem.getLayerid());
                Query<Feature> query3 = DBUtil.getInstance().buildQuery(Feature.class, queryBuilder3);
                if (query3 != null){
                    List<Feature> mFeatureList = query3.find();
                    if (!mFeatureList.isEmpty())
                        DBUtil.getInstance().buildBox(Feature.class).remove(mFeatureList);
                }
            }

            // The rows are removed last, after all of their features are gone.
            if (!mRowsItemList.isEmpty())
                DBUtil.getInstance().buildBox(RowsItem.class).remove(mRowsItemList);

        }

//       清除人员信息
        deleteGroupTeam(id);
    }

    /**
     * Removes every stored member record whose groupId equals id, whatever its type.
     */
    public void deleteGroupTeam(String id) {
        QueryBuilder<TeamerBean> teamerBeanQueryBuilder = DBUtil.getInstance().buildQueryBuilder(TeamerBean.class);
        teamerBeanQueryBuilder.equal(TeamerBean_.groupId,id);
        Query<TeamerBean> teamerBeanQuery = DBUtil.getInstance().buildQuery(TeamerBean.class,teamerBeanQueryBuilder);
        if (teamerBeanQuery != null){
            List<TeamerBean> teamerBeans = teamerBeanQuery.find();
            if (!teamerBeans.isEmpty())
                DBUtil.getInstance().buildBox(TeamerBean.class).remove(teamerBeans);
        }
    }

    /**
     * Fetches the group's members and stores them with type 1 for the captain, 2 for users and 0
     * for mcaptains, each tagged with groupId.
     */
    public void downloadGroupTeamerInfo(String groupId) {
        HashMap opts = new HashMap();
        opts.put("id",groupId);
        MyStringCallback myStringCallback = new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // A failed member request is not added to erroCount. It only lets a pending finish
                // be reported.
                hideLoadingLogic();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("captain");

                    // mcaptains is read before the captain is saved, so if it is missing nothing
                    // is stored. A missing users array, read after the save, leaves only the
                    // captain stored.
                    JSONArray jsonObject_mcaptains = jsonObject1.getJSONArray("mcaptains");
                    TeamerBean teamerBean = new Gson().fromJson(jsonObject2.toString(), TeamerBean.class);
                    teamerBean.setGroupId(groupId);
                    teamerBean.setType(1);
                    DBUtil.getInstance().buildBox(TeamerBean.class).put(teamerBean);

                    JSONArray jsonObject_user = jsonObject1.getJSONArray("users");
                    Type rowsItemListType = new TypeToken<List<TeamerBean>>() {
                    }.getType();
                    List<TeamerBean> teamerBeans = new Gson().fromJson(jsonObject_user.toString(), rowsItemListType);
                    if (null != teamerBeans) {
                        if (teamerBeans.size() > 0) {
                            for (int i = 0; i < teamerBeans.size(); i++) {
                                TeamerBean teamerBean1 = teamerBeans.get(i);
                                teamerBean1.setType(2);
                                teamerBean1.setGroupId(groupId);
                            }
                            DBUtil.getInstance().buildBox(TeamerBean.class).put(teamerBeans);
                        }

                    }

                    List<TeamerBean> teamerBeanList = new Gson().fromJson(jsonObject_mcaptains.toString(), rowsItemListType);
                    if (null != teamerBeanList) {
                        if (teamerBeanList.size() > 0) {
                            for (int i = 0; i < teamerBeanList.size(); i++) {
                                TeamerBean teamerBean1 = teamerBeanList.get(i);
                                teamerBean1.setType(0);
                                teamerBean1.setGroupId(groupId);
                            }
                            DBUtil.getInstance().buildBox(TeamerBean.class).put(teamerBeanList);
                        }
                    }
                    // Called after all members are stored, so the run can finish if both layer
                    // lists are already done.
                    hideLoadingLogic();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // The error is shown, and hideLoadingLogic still runs so the layer part of the
                    // run can still report its end.
                    if (getView() != null)
                        getView().showErrorInfo("队伍人员信息获取失败");
                    hideLoadingLogic();
                }
            }

        };
        getGroupUser(opts, myStringCallback);
    }
}
