/*
 * Builds and sends the server requests behind the mark-editing screen, and converts server data
 * back into screen data. The upload methods read the same view state (imgList, configAdapter,
 * dataItem, currentAzimuth). Each attaches every media file that exists on disk as a "mediaN"
 * multipart part, derives a media type code from the entries' MIME types, and adds a "filesinfo"
 * JSON map keyed by file name. Entries whose uri is not an existing local file are treated as
 * already uploaded: they appear in filesinfo but get no file part. The remaining methods fetch
 * group layers, group forms and reverse-geocoded locations, store a built request in the local
 * database, and fill form items and media entries from server data. Layer rows fetched through
 * handleEventInPresenter are kept in rows_all.
 */
package com.torlanor.yunyao.pages.presenters;

import android.text.TextUtils;
import android.util.Log;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PutRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Description;
import com.torlanor.yunyao.model.FormItem;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.MarkImg;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.QueryGeometry;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.EditImageMarkActivity;
import com.yalantis.ucrop.util.MimeType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class EditImageMarkPresenter extends BasePresenter<EditImageMarkActivity> {
    /**
     * Set only by the layer-list response in handleEventInPresenter, with every row marked
     * selected. It stays null until that response arrives.
     */
    public List<RowsItem> rows_all;
    private String TAG = EditImageMarkPresenter.class.getSimpleName();

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Stores a built PUT request locally as a TbDiaoHui record instead of sending it. The URL
     * parameters are flattened to one value each and turned into JSON, so Gson fills the TbDiaoHui
     * fields whose names match the parameter keys. The description parameter must hold JSON that
     * parses to a Description, because the group name is read from it.
     */
    private void handleSaveToDb(PutRequest<String> request) {
        LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
        LinkedHashMap<String, List<String>> urlParamsMap = request.getParams().urlParamsMap;
        HashMap<String, String> map = new HashMap<>();
        for (String key : urlParamsMap.keySet()) {
            List<String> stringList = urlParamsMap.get(key);
            // Parameters with an empty value list are left out, so the matching record fields stay
            // unset. Only the first value of a repeated key is kept.
            if (stringList.size() > 0) {
                map.put(key, stringList.get(0) + "");
            }
        }
        String json = new Gson().toJson(map);
        TbDiaoHui tbDiaoHui = new Gson().fromJson(json, TbDiaoHui.class);
        String desc = tbDiaoHui.getDescription();
        Description description = new Gson().fromJson(desc, Description.class);
        tbDiaoHui.setGroupName(description.getGroupName());
        User user2 = LWApplication.getInstance().getUser_2();
        // Operator and creation time are set together, and only when a logged-in user exists and
        // has a non-empty full name. Otherwise both stay unset.
        if (user2 != null) {
            String fullname = user2.getFullname();
            if (StringUtil.isNotEmpty(fullname)) {
                tbDiaoHui.setOperator(fullname);
                tbDiaoHui.setCreatedAt(DateUtil.getCurrentTimeInString());
            }
        }
        // The file parts and the full parameter set are kept as JSON strings beside the flat
        // fields. This keeps the file paths and any repeated parameter values that the flattening
        // above drops.
        tbDiaoHui.setFileParamsMap(new Gson().toJson(fileParamsMap));
        tbDiaoHui.setIsGroup(getView().isGroup());
        tbDiaoHui.setParams(new Gson().toJson(request.getParams()));
        DBUtil.getInstance().buildBox(TbDiaoHui.class).put(tbDiaoHui);
        Log.e(TAG, "保存到本地： 参数: " + json);
        getView().showInfo("本地保存成功");
        getView().finish();
    }

    /**
     * Builds the multipart PUT for a spot mark, including operator geometry, location, group and
     * orientation. Only i == 1 executes it; any other value builds the request without sending it.
     * The method returns early, with no callback call, when the operator location, the group or
     * the location string is null.
     */
    public void postCustomMark(int i, MyOkgoStringCallback myStringCallback) {
        PutRequest<String> request = OkGo.<String>put(AppConfig.Api.annotation_group_spot_mark). tag(this);
        request.isMultipart(true);
        Point operator_location = LWApplication.getInstance().getOperator_location();
        if (operator_location == null) {
            return;
        }
        // With no current group, a group holding only the id from the view's dataItem is used. If
        // that id is empty or dataItem is null, nothing is sent.
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo == null) {
            //根据id设置group及id
            if (getView().dataItem != null) {
                String groupid = getView().dataItem.getGroupid();
                if (StringUtil.isNotEmpty(groupid)) {
                    curGoupInfo = new CurGoupInfo();
                    curGoupInfo.setId(groupid);
                }
            }
            if (curGoupInfo == null) {
                return;
            }
        }
        String location = LWApplication.getInstance().getLocation();
        if (location == null) {
            return;
        }
        int type = 0;
        int imgsCount = 0;
        int videosCount = 0;
        // Counts images and videos for every entry, including entries whose file is not on disk.
        // Only entries that exist locally become file parts.
        for (int j = 0; j < getView().imgList.size(); j++) {
            MarkImg markImg = getView().imgList.get(j);

            //文件类型
            String fileType = markImg.getType();
            // The checks are substring tests on the MIME type. A type containing neither "video/"
            // nor "image/" is counted in neither group.
            if (!TextUtils.isEmpty(fileType)) {
                if (fileType.contains("video/")) {
                    videosCount++;
                }
            }
            if (!TextUtils.isEmpty(fileType)) {
                if (fileType.contains("image/")) {
                    imgsCount++;
                }
            }

            String filePath = markImg.getUri();
            File file = new File(filePath);
            // Entries whose uri is not an existing local file are not attached here. They are
            // described in filesinfo further down as already uploaded.
            if (file.exists() && request != null) {
                String filename = markImg.getFilename();
                if (StringUtil.isEmpty(filename)) {
                    filename = markImg.getUri();
                }
                // The name must contain a dot, because everything from the last dot on is kept as
                // the extension. The upload name is then the current time in milliseconds, the
                // index and that extension, so "IMG_1.jpg" at index 0 is sent as "<millis>0.jpg".
                String fileEXNameWithDot = filename.substring(filename.lastIndexOf("."));
                String fileName = DateUtil.getCurrentTimeInLong() + "" + j;
                filename = fileName + fileEXNameWithDot;
                // Part names follow the list index, e.g. media0, media2. An index whose file is
                // missing leaves a gap in the numbering.
                request.params("media" + j, file, filename);
            }
        }
// 0 only picture (or none)
// 1 only video
// 2 picture and video
        if (imgsCount > 0 && videosCount == 0) {
            type = 0;
        } else if (videosCount > 0 && imgsCount == 0) {
            type = 1;
        } else if (videosCount > 0 && imgsCount > 0) {
            type = 2;
        }

        // Raw map serialized as filesinfo. The shape of each per-file value depends on whether the
        // screen currently shows configured form fields.
        HashMap hashMap = new HashMap();
        List<FormItem> data = getView().configAdapter.getData();
        // With form fields present, each file's info is the field-name-to-value map parsed from
        // that entry's own formDataString, not the visible form.
        if (data != null && data.size() != 0) {
            //本地不存在的文件（已上传的）
            for (int j = 0; j < getView().imgList.size(); j++) {
                MarkImg markImg = getView().imgList.get(j);
                File file = new File(markImg.getUri());
                if (!file.exists()) {
                    if (StringUtil.isNotEmpty(markImg.getFilename())) {
                        // Already uploaded entries are keyed by their stored filename as it
                        // stands, extension included.
                        HashMap stringObjectHashMapForEditForm = getStringObjectHashMapForEditForm(markImg.getUri());
                        hashMap.put(markImg.getFilename(), stringObjectHashMapForEditForm);
                    }
                }
            }
            //本次上传的文件
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            // New uploads are keyed by the generated upload name without its extension, e.g.
            // "<millis>0" for "<millis>0.jpg". Their form data is found by matching the part
            // file's absolute path against each entry's uri.
            for (String key : fileParamsMap.keySet()) {
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(key);
                if (fileWrappers != null && fileWrappers.size() > 0) {
                    String fileName = fileWrappers.get(0).fileName;
                    int last = fileName.lastIndexOf(".");
                    // The generated name always contains a dot, because its extension was copied
                    // from the last dot of the original name when the part was added.
                    fileName = fileName.substring(0, last);
                    HashMap stringObjectHashMap = getStringObjectHashMap(fileWrappers.get(0).file.getAbsolutePath());
                    hashMap.put(fileName, stringObjectHashMap);
                }
            }


        } else {
            //本地不存在的文件（已上传的）
            for (int j = 0; j < getView().imgList.size(); j++) {
                MarkImg markImg = getView().imgList.get(j);
                File file = new File(markImg.getUri());
                if (!file.exists()) {
                    if (StringUtil.isNotEmpty(markImg.getFilename())) {
                        HashMap h_item1 = new HashMap();
                        h_item1.put("info", markImg.getName());
                        hashMap.put(markImg.getFilename(), (Object) h_item1);
                    }
                }
            }
            //本次上传的文件
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            for (String key : fileParamsMap.keySet()) {
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(key);
                if (fileWrappers != null && fileWrappers.size() > 0) {
                    String fileName = fileWrappers.get(0).fileName;
                    int last = fileName.lastIndexOf(".");
                    fileName = fileName.substring(0, last);
                    // The lookup matches the first wrapper's absolute file path against the entry
                    // uris. If no entry matches, the info map is empty.
                    HashMap stringObjectHashMap = getStringObjectHashMap(getView().imgList, fileWrappers);
                    hashMap.put(fileName, stringObjectHashMap);
                }
            }
        }

        QueryGeometry.GeometryBean forigx_location = getPointGeometryJson(operator_location);
        //修改方位角，未设置时使用当前方位角
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description description = getView().dataItem.getDescription();
        float currentAzimuth = getView().currentAzimuth;
        if (currentAzimuth==0.0) {
            currentAzimuth = LWApplication.getInstance().getCurrentAzimuth().floatValue();
        }

        description.setOrientation(currentAzimuth);
        // dataItem must be non-null here. Its description is sent as JSON with the orientation
        // written into it.
        request.params("description", new Gson().toJson(description));

        // Sent as a point object with type "Point" and coordinates [x, y] taken straight from the
        // operator location.
        request.params("operator_geometry", new Gson().toJson(forigx_location));
        request.params("location", location);
        request.params("groupid", curGoupInfo.getId());
        request.params("type", type + "");
        request.params("mark_id", getView().dataItem.getId());
        request.params("filesinfo", new Gson().toJson(hashMap));
        HttpHeaders headers = new HttpHeaders();
        // The token is read from preferences on every call. If none was stored, an empty token is
        // sent.
        String x_gistack_token = (String) PreferencesUtil.get("x-gistack-token", "");
        Log.e(TAG, "postCustomMark: " + new Gson().toJson(request.getParams()));
        headers.put("x-gistack-token", x_gistack_token);
        headers.put("Content-Type", "multipart/*");
        request.headers(headers);

        if (i == 1) {
            //请求网络
            request.execute(myStringCallback);
        }
    }

    /**
     * Builds the same media parts, type code and filesinfo as postCustomMark, but sends only type,
     * mark_id and filesinfo: no location, group, geometry or description. It has no early returns.
     * Loading is shown first, even when i is not 1 and nothing is sent, and this method never
     * hides it.
     */
    public void postSpotMark(int i, MyOkgoStringCallback myStringCallback) {
        try {
            getView().showLoading();
            PutRequest<String> request = OkGo.<String>put(AppConfig.Api.annotation_group_spot_mark). tag(this);
            request.isMultipart(true);
            int type = 0;
            int imgsCount = 0;
            int videosCount = 0;
            for (int j = 0; j < getView().imgList.size(); j++) {
                MarkImg markImg = getView().imgList.get(j);

                //文件类型
                String fileType = markImg.getType();
                if (!TextUtils.isEmpty(fileType)) {
                    if (fileType.contains("video/")) {
                        videosCount++;
                    }
                }
                if (!TextUtils.isEmpty(fileType)) {
                    if (fileType.contains("image/")) {
                        imgsCount++;
                    }
                }
                String filePath = markImg.getUri();
                File file = new File(filePath);
                if (file.exists() && request != null) {
                    String filename = markImg.getFilename();
                    if (StringUtil.isEmpty(filename)) {
                        filename = markImg.getUri();
                    }
                    String fileEXNameWithDot = filename.substring(filename.lastIndexOf("."));
                    String fileName = DateUtil.getCurrentTimeInLong() + "" + j;
                    filename = fileName + fileEXNameWithDot;
                    request.params("media" + j, file, filename);
                }
            }
// 0 only picture (or none)
// 1 only video
// 2 picture and video
            if (imgsCount > 0 && videosCount == 0) {
                type = 0;
            } else if (videosCount > 0 && imgsCount == 0) {
                type = 1;
            } else if (videosCount > 0 && imgsCount > 0) {
                type = 2;
            }

            HashMap hashMap = new HashMap();
            // The same two filesinfo shapes as in postCustomMark are chosen by whether the form
            // adapter holds any items.
            List<FormItem> data = getView().configAdapter.getData();

            if (data != null && data.size() != 0) {
                //本地不存在的文件（已上传的）
                for (int j = 0; j < getView().imgList.size(); j++) {
                    MarkImg markImg = getView().imgList.get(j);
                    File file = new File(markImg.getUri());
                    if (!file.exists()) {
                        if (StringUtil.isNotEmpty(markImg.getFilename())) {
                            HashMap stringObjectHashMapForEditForm = getStringObjectHashMapForEditForm(markImg.getUri());
                            hashMap.put(markImg.getFilename(), stringObjectHashMapForEditForm);
                        }
                    }
                }
                //本次上传的文件
                LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
                for (String key : fileParamsMap.keySet()) {
                    List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(key);
                    if (fileWrappers != null && fileWrappers.size() > 0) {
                        String fileName = fileWrappers.get(0).fileName;
                        int last = fileName.lastIndexOf(".");
                        fileName = fileName.substring(0, last);
                        HashMap stringObjectHashMap = getStringObjectHashMap(fileWrappers.get(0).file.getAbsolutePath());
                        hashMap.put(fileName, stringObjectHashMap);
                    }
                }


            } else {

                //本地不存在的文件（已上传的）
                for (int j = 0; j < getView().imgList.size(); j++) {
                    MarkImg markImg = getView().imgList.get(j);
                    File file = new File(markImg.getUri());
                    if (!file.exists()) {
                        if (StringUtil.isNotEmpty(markImg.getFilename())) {
                            HashMap h_item1 = new HashMap();
                            h_item1.put("info", markImg.getName());

                            hashMap.put(markImg.getFilename(), (Object) h_item1);
                        }
                    }
                }
                //本次上传的文件
                LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
                for (String key : fileParamsMap.keySet()) {
                    List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(key);
                    if (fileWrappers != null && fileWrappers.size() > 0) {
                        String fileName = fileWrappers.get(0).fileName;
                        int last = fileName.lastIndexOf(".");
                        fileName = fileName.substring(0, last);
                        HashMap stringObjectHashMap = getStringObjectHashMap(getView().imgList, fileWrappers);
                        hashMap.put(fileName, stringObjectHashMap);
                    }
                }
            }

            request.params("type", type + "");
            // dataItem must be non-null; its id identifies the mark being updated.
            request.params("mark_id", getView().dataItem.getId());
            request.params("filesinfo", new Gson().toJson(hashMap));


            HttpHeaders headers = new HttpHeaders();
            String x_gistack_token = (String) PreferencesUtil.get("x-gistack-token", "");
            Log.e(TAG, "postCustomMark: " + new Gson().toJson(request.getParams()));
            headers.put("x-gistack-token", x_gistack_token);
            headers.put("Content-Type", "multipart/*");
            request.headers(headers);

            if (i == 1) {
                //请求网络
                request.execute(myStringCallback);
            }
        } finally {
        }
    }

    /**
     * Finds the imgList entry whose uri equals url and parses its formDataString, a JSON list of
     * FormItem, into a map from field name to value string. If several entries match, the last one
     * wins; if none match, the map is empty. For example, a field "height" with default value 12
     * gives {"height": "12"}. A null default value becomes the string "null" through the + ""
     * concatenation.
     */
    private HashMap<String, Object> getStringObjectHashMap(String url) {

        List<FormItem> data = new ArrayList<>();
        for (int i = 0; i < getView().imgList.size(); i++) {
            if (getView().imgList.get(i).getUri().equals(url)) {
                Type listType = new TypeToken<List<FormItem>>(){}.getType();
                List<FormItem> list = new Gson().fromJson(getView().imgList.get(i).getFormDataString(), listType);
                data = list;
            }
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        FormItem formItem;
        for (int i1 = 0; i1 < data.size(); i1++) {
            formItem = data.get(i1);
            hashMap.put(formItem.getFieldName(), formItem.getDefaultValue() + "");
        }
        return hashMap;
    }

    /**
     * Builds the same map in the same way as getStringObjectHashMap(String). Callers use it for
     * entries already uploaded, whose uri is not a local file.
     */
    private HashMap<String, Object> getStringObjectHashMapForEditForm(String url) {

        List<FormItem> data = new ArrayList<>();
        for (int i = 0; i < getView().imgList.size(); i++) {
            if (getView().imgList.get(i).getUri().equals(url)) {
                Type listType = new TypeToken<List<FormItem>>(){}.getType();
                List<FormItem> list = new Gson().fromJson(getView().imgList.get(i).getFormDataString(), listType);
                data = list;
            }
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        FormItem formItem;
        for (int i1 = 0; i1 < data.size(); i1++) {
            formItem = data.get(i1);
            hashMap.put(formItem.getFieldName(), formItem.getDefaultValue() + "");
        }
        return hashMap;
    }

    /**
     * Sends a multipart PATCH to addMark followed by "/" and markid, and always executes it, with
     * no send switch. With form fields configured, every file, new or already uploaded, gets the
     * same info map built from the screen's current field values rather than from each entry's own
     * form data. The token header is also added to OkGo's common headers, so later OkGo requests
     * carry it too.
     */
    public void postMarkWithFile(MyOkgoStringCallback myStringCallback, String markid) {
        try {
            PatchRequest<String> request = OkGo.<String>patch(AppConfig.Api.addMark+"/"+markid).tag(this);

            int type = 0;
            int imgsCount = 0;
            int videosCount = 0;
            for (int j = 0; j < getView().imgList.size(); j++) {
                MarkImg markImg = getView().imgList.get(j);

                //文件类型
                String fileType = markImg.getType();
                if (!TextUtils.isEmpty(fileType)) {
                    if (fileType.contains("video/")) {
                        videosCount++;
                    }
                }
                if (!TextUtils.isEmpty(fileType)) {
                    if (fileType.contains("image/")) {
                        imgsCount++;
                    }
                }
                String filePath = markImg.getUri();
                File file = new File(filePath);
                if (file.exists() && request != null) {
                    String filename = markImg.getFilename();
                    if (StringUtil.isEmpty(filename)) {
                        filename = markImg.getUri();
                    }
                    String fileEXNameWithDot = filename.substring(filename.lastIndexOf("."));
                    String fileName = DateUtil.getCurrentTimeInLong() + "" + j;
                    filename = fileName + fileEXNameWithDot;
                    request.params("media" + j, file, filename);
                }
            }
// 0 only picture (or none)
// 1 only video
// 2 picture and video
            if (imgsCount > 0 && videosCount == 0) {
                type = 0;
            } else if (videosCount > 0 && imgsCount == 0) {
                type = 1;
            } else if (videosCount > 0 && imgsCount > 0) {
                type = 2;
            }

            HashMap hashMap = new HashMap();
            List<FormItem> data = getView().configAdapter.getData();
            FormItem formItem;
            // One map from the visible form's field names to their current values, e.g. a field
            // "height" holding "12" gives {"height": "12"}. Every filesinfo entry in this branch
            // refers to this same map.
            HashMap h_item = new HashMap();
            if (data != null && data.size() != 0) {
                for (int i1 = 0; i1 < data.size(); i1++) {
                    formItem = data.get(i1);
                    h_item.put(formItem.getFieldName(), formItem.getDefaultValue() + "");
                }
                //本地不存在的文件（已上传的）
                for (int j = 0; j < getView().imgList.size(); j++) {
                    MarkImg markImg = getView().imgList.get(j);
                    File file = new File(markImg.getUri());
                    if (!file.exists()) {
                        if (StringUtil.isNotEmpty(markImg.getFilename())) {

                            hashMap.put(markImg.getFilename(), h_item);
                        }
                    }
                }
                //本次上传的文件
                LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
                for (String key : fileParamsMap.keySet()) {
                    List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(key);
                    if (fileWrappers != null && fileWrappers.size() > 0) {
                        String fileName = fileWrappers.get(0).fileName;
                        int last = fileName.lastIndexOf(".");
                        fileName = fileName.substring(0, last);
                        hashMap.put(fileName, h_item);
                    }
                }


            } else {
                //本次上传的文件
                LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
                for (String key : fileParamsMap.keySet()) {
                    List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(key);
                    if (fileWrappers != null && fileWrappers.size() > 0) {
                        String fileName = fileWrappers.get(0).fileName;
                        int last = fileName.lastIndexOf(".");
                        fileName = fileName.substring(0, last);
                        HashMap stringObjectHashMap = getStringObjectHashMap(getView().imgList, fileWrappers);
                        hashMap.put(fileName, stringObjectHashMap);
                    }
                }
                //本地不存在的文件（已上传的）
                for (int j = 0; j < getView().imgList.size(); j++) {
                    MarkImg markImg = getView().imgList.get(j);
                    File file = new File(markImg.getUri());
                    if (!file.exists()) {
                        if (StringUtil.isNotEmpty(markImg.getFilename())) {
                            // Matches the entry by its uri, so the info comes from the last
                            // imgList entry with that uri.
                            HashMap stringObjectHashMap1 = getStringObjectHashMap2(getView().imgList,markImg.getUri());
                            hashMap.put(markImg.getFilename(), stringObjectHashMap1);
                        }
                    }
                }
            }

            request.params("type", type + "");
            request.params("mark_id", markid + "");
            request.params("filesinfo", new Gson().toJson(hashMap));
            request.isMultipart(true);
            HttpHeaders headers = new HttpHeaders();
            String x_gistack_token = (String) PreferencesUtil.get("x-gistack-token", "");
            Log.e(TAG, "postMarkWithFile: " + new Gson().toJson(request.getParams()));
            headers.put("x-gistack-token", x_gistack_token);
            // The same headers are also set on this request directly.
            OkGo.getInstance().addCommonHeaders(headers);
            request.headers(headers);
            //请求网络
            request.execute(myStringCallback);
        } finally {
        }
    }

    /**
     * Returns {"info": name} for the imgList entry whose uri equals imgname, the last match
     * winning. It returns an empty map when no entry matches.
     */
    private HashMap<String, Object> getStringObjectHashMap2(ArrayList<MarkImg> imgList, String imgname) {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (int i1 = 0; i1 < imgList.size(); i1++) {
            MarkImg item = imgList.get(i1);
            if (imgname.equals(item.getUri())) {
                hashMap.put("info", item.getName());
            }
        }
        return hashMap;
    }

    /**
     * Works like getStringObjectHashMap2, but matches the absolute path of the first wrapper's
     * file against each uri. The wrapper list must not be empty.
     */
    private HashMap<String, Object> getStringObjectHashMap(ArrayList<MarkImg> imgList, List<HttpParams.FileWrapper> fileWrappers) {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (int i1 = 0; i1 < imgList.size(); i1++) {
            MarkImg item = imgList.get(i1);
            if (fileWrappers.get(0).file.getAbsolutePath().equals(item.getUri())) {
                hashMap.put("info", item.getName());
            }
        }
        return hashMap;
    }

    /**
     * Copies the point's x and y as they are, with no reprojection, into a geometry whose type is
     * always "Point".
     */
    private QueryGeometry.GeometryBean getPointGeometryJson(Point operator_location) {
        GeometryType geometryType = operator_location.getGeometryType();
        String geometryTypeName = geometryType.name();
        QueryGeometry.GeometryBean geometryBean = new QueryGeometry.GeometryBean();
        geometryBean.setType("Point");
        List<Double> coordinates = new ArrayList<>();
        coordinates.add(operator_location.getX());
        coordinates.add(operator_location.getY());
        geometryBean.setCoordinates(coordinates);
        return geometryBean;
    }

    /**
     * Returns the form of the first row whose layer id occurs inside layerId. The test is for a
     * substring, not equality: layerId "12" contains row id "1", so a row "1" listed before row
     * "12" is chosen. The method returns an empty list when layerId is null or empty, or when no
     * row matches.
     */
    public List<FormItem> handleConfig(String layerId, List<RowsItem> rowsItems) {
        ArrayList<FormItem> formItems = new ArrayList<>();
        if (!StringUtil.isNotEmpty(layerId)) {
            return formItems;
        }
        for (int i = 0; i < rowsItems.size(); i++) {
            RowsItem rowsItem = rowsItems.get(i);
            if (layerId.contains(rowsItem.getLayerid())) {
                return rowsItem.getForm().getForm();
            }
        }
        return formItems;
    }

    /**
     * 获取该群组所有地图图层
     */
    public void getGroupLayer(HashMap params, MyStringCallback callback) {
        try {
            // An IOException raised while starting the request is only printed, and the callback
            // is not called for it.
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //获取群组表单列表
    public void getGroupForm(HashMap params, MyStringCallback callback) {
        try {
            // Same request pattern as getGroupLayer, aimed at the group form list endpoint.
            HttpManager.asyncRequest(AppConfig.Api.group_form_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //获取本群组下所有图层，并全部选中
    public void handleEventInPresenter(DisplayDhTucengListEvent event) {
        // Does nothing unless the event's isEnterDH() flag is set. Loading is shown before the
        // request and hidden in both the error and the response handler.
        if (event.isEnterDH()) {
            GroupLayerListParams groupLayerListParams = event.getGroupLayerListParams();
            getView().showLoading();
            getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    getView().hideLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    getView().hideLoading();
                    GroupLayerListResp groupLayerListResp = new Gson().fromJson(response, GroupLayerListResp.class);
                    // Replaces rows_all with the response rows and marks every row selected.
                    // Selection from an earlier list is not carried over.
                    rows_all = groupLayerListResp.getData().getRows();
                    //选择所有的图层
                    for (RowsItem item : rows_all) {
                        item.setSelected(true);
                    }
                }
            });
        }
    }


    /**
     * Splits the mark's comma-separated filename into one entry per name, each with uri =
     * media_url + name and a MIME type guessed from the name. For example, "a.jpg,b.png" gives two
     * entries. Java's split drops trailing empty parts, so "a.jpg," gives one entry. An empty or
     * null filename gives an empty list.
     */
    public ArrayList<MarkImg> handleMarkImg(DataItem dataItem) {
        String img = dataItem.getFilename();
        ArrayList<MarkImg> imgList = new ArrayList<>();
        if (StringUtil.isNotEmpty(img)) {
            if (img.contains(",")) {
                String[] imgs = img.split(",");
                if (imgs.length > 0) {
                    for (int i = 0; i < imgs.length; i++) {
                        MarkImg tplImg = new MarkImg();
                        tplImg.setUri(AppConfig.Api.media_url+imgs[i]);
                        tplImg.setFilename(imgs[i]);
                        tplImg.setType(MimeType.getImageMimeType(imgs[i]));
                        imgList.add(tplImg);
                    }
                }
            } else {
                MarkImg tplImg = new MarkImg();
                tplImg.setUri(AppConfig.Api.media_url+img);
                tplImg.setFilename(img);
                tplImg.setType(MimeType.getImageMimeType(img));
                imgList.add(tplImg);
            }
        }
        return imgList;
    }

    /**
     * Copies values into the default value of each FormItem whose field name matches, then returns
     * the same list changed in place. formdataMap must be a Gson-parsed map whose first value is a
     * LinkedTreeMap of field name to string, e.g. {"x": {"height": "12"}} sets the "height" item
     * to "12". A non-string value throws ClassCastException. A null map returns data untouched.
     */
    public List<FormItem> generateFormList(HashMap formdataMap,List<FormItem> data) {
        if (formdataMap == null) {
            return data;
        }
        Iterator<String> iterator = formdataMap.keySet().iterator();
        // only the first entry is used
        if (iterator.hasNext()) {
            String next = iterator.next();
            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) formdataMap.get(next);
            Set<String> keySet = linkedTreeMap.keySet();
            Iterator<String> iterator1 = keySet.iterator();
            while (iterator1.hasNext()) {
                String next1 = iterator1.next();
                String string = (String) linkedTreeMap.get(next1);
                for (FormItem item : data) {
                    if (next1.equals(item.getFieldName())) {
                        item.setDefaultValue(string);
                    }
                }

            }
        }
        return data;
    }
    /**
     * Copies values the same way as generateFormList, but from a single field map given directly.
     * Items that share a field name all receive the same value, and fields not present in the map
     * keep their current value.
     */
    public List<FormItem> generateFormListForItem(LinkedTreeMap linkedTreeMap,List<FormItem> data) {

                Set<String> keySet = linkedTreeMap.keySet();
                Iterator<String> iterator1 = keySet.iterator();
                while (iterator1.hasNext()) {
                    String next1 = iterator1.next();
                    String string = (String) linkedTreeMap.get(next1);
                    for (FormItem item : data) {
                        if (next1.equals(item.getFieldName())) {
                            item.setDefaultValue(string);
                        }
                    }

                }
        return data;
    }

    /**
     * Builds the layer-list query for the named group: up to 1000 rows from offset 0 with layer
     * type 1, wrapped in an event together with the isDh flag.
     */
    public DisplayDhTucengListEvent handleGroupInfoGetEvent(String groupName, boolean isDh) {
        GroupLayerListParams groupLayerListParams = new GroupLayerListParams();
        groupLayerListParams.setGroupName(groupName);
        groupLayerListParams.setLimit(1000);
        groupLayerListParams.setStart(0);
        groupLayerListParams.setLayerType(1);
        return new DisplayDhTucengListEvent(groupLayerListParams, isDh);
    }

    /**
     * Sends the point as "x,y" in the location parameter, with the configured key, to the regeo
     * endpoint. The coordinates are passed in the point's own units, without conversion.
     */
    public void getGcj20PointMessage(Point point, MyStringCallback myStringCallback) {
        HashMap params = new HashMap();
        String location = "location";
        params.put(location,point.getX()+","+point.getY());
        String key = "key";
        params.put(key,AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params,myStringCallback);
    }
    /**
     * Same request pattern as getGroupLayer: a GET whose IOException is only printed.
     */
    public void getLocationValue(HashMap<String, String> params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo,params,callback, HttpManager.HttpType.GET );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
