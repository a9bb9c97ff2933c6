/*
 * Turns the drawn mark held in the activity and in LWApplication into a multipart request. That
 * state covers the group, the operator's location, the drawn geometry, the azimuth, the attached
 * media and the form values. The request is either sent to the server (mode 1) or flattened into a
 * TbDiaoHui row saved on the device (modes 0 and 2) through handleSaveToDb. Three flows attach the
 * media one by one as "media0", "media1" and so on: postCustomMark, postSpotMark and handleRequest
 * (used by postMark) or postMarkWithFile. Each of them converts the geometry to a
 * type-plus-coordinates bean and derives a media type code. Each then builds the "filesinfo" and
 * "filestime" maps keyed by upload name. Most methods read public fields of the attached view
 * through getView(), so they need a live view.
 */
package com.torlanor.yunyao.pages.presenters;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.BodyRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ReaderUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.AddMarkParams;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Description;
import com.torlanor.yunyao.model.FormItem;
import com.torlanor.yunyao.model.GeoSourceData;
import com.torlanor.yunyao.model.MarkImg;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.QueryGeometry;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.adapters.ConfigAdapter;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.ImageMarkActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to ImageMarkActivity. It uses the view's imgList, currentAzimuth, rv_config and
 * te_img_note_input fields directly, and calls showLoading, showInfo, showErrorInfo and finish on
 * it.
 */
public class ImageMarkPresenter extends BasePresenter<ImageMarkActivity> {

    /**
     * Log tag built from the class's simple name; used by every Log call here.
     */
    private String TAG = ImageMarkPresenter.class.getSimpleName();

    /**
     * Builds MarkImg entries from picker result maps, in reverse order: with three maps, i=0 reads
     * map 2, so the last picked item comes first. The URI is the compressPath when that is
     * non-empty. Otherwise it is realPath when realPath is non-null and has an extension, or a
     * resolved form of path when realPath is null. Each field is read with a String cast, so a
     * non-String value throws ClassCastException.
     */
    public ArrayList<MarkImg> handleMarkImg(List<Map> result) {
        ArrayList<MarkImg> markImgList = new ArrayList<>();
        // result.size()-1-i walks the list backwards; an empty list gives an empty result.
        for (int i =0 ;i< result.size();i++) {
            MarkImg markImg=new MarkImg();
            // Sets the URI first so the entry has a value even when none of the fallbacks below
            // applies, such as a non-null realPath without an extension.
            markImg.setUri((String) result.get(result.size()-1-i).get("compressPath"));
            markImg.setFilename((String) result.get(result.size()-1-i).get("fileName"));
            markImg.setType((String) result.get(result.size()-1-i).get("mimeType"));
            markImgList.add(markImg);
            // The stored time set here becomes the entry's value in the "filestime" map when the
            // mark is posted.
            markImg.setStoredTimeString(DateUtil.getCurrentTimeInString());
            markImg.setFilename((String) result.get(result.size()-1-i).get("fileName"));
            markImg.setType((String) result.get(result.size()-1-i).get("mimeType"));
            String compressPath= (String) result.get(result.size()-1-i).get("compressPath");
            // A non-empty compressPath wins over realPath and path.
            if (StringUtil.isEmpty(compressPath)) {
                String path= (String) result.get(result.size()-1-i).get("path");
                String realPath= (String) result.get(result.size()-1-i).get("realPath");
                // When realPath is non-null, path is never consulted, even if realPath fails the
                // extension check.
                if(realPath!=null){
                    if (ReaderUtils.isFilePathWithExtension(realPath)) {
                        Uri uri = Uri.parse(realPath);
                        // The resolved path is only logged; the URI set below is realPath itself.
                        String realPath_2 = ReaderUtils.getRealPathFromUri(getView().getApplicationContext(), uri);
                        Log.w(TAG, "onCreate: Got real file path " + realPath_2 + " from uri " + uri);
                        if (TextUtils.isEmpty(realPath_2)) {

                        }
                        markImg.setUri(realPath);
                    }
                }else{

                    // Used only when realPath is null; the resolved path is kept unless it comes
                    // back empty.
                    if (ReaderUtils.isFilePathWithExtension(path)) {
                        Uri uri = Uri.parse(path);
                        String realPath_2 = ReaderUtils.getRealPathFromUri(getView().getApplicationContext(), uri);
                        Log.w(TAG, "onCreate: Got real file path " + realPath_2 + " from uri " + uri);
                        if (TextUtils.isEmpty(realPath_2)) {
                            // Falls back to the raw path so the entry still gets a URI when
                            // resolving fails.
                            realPath_2=path;
                        }
                        markImg.setUri(realPath_2);
                    }
                }
            }else{
                // The compressed copy is the file that later gets uploaded by this URI.
                markImg.setUri(compressPath);
            }
        }
         // Entries are in reverse picker order, each stamped with the time of this call.
         return markImgList;
    }


    /**
     * 自定义添加标绘
     */
    public void postCustomMark(int mode,MyOkgoStringCallback myStringCallback) {
        // Loading is shown before any check. Each early return below shows an error message
        // instead. Mode 1 sends the request with the token header, and modes 0 and 2 save it
        // locally. Any other mode builds the request and does nothing with it.
        getView().showLoading();
        // Tagging with this presenter groups the request under the presenter in OkGo.
        PostRequest postRequest = (PostRequest) OkGo.post(AppConfig.Api.annotation_group_custom_mark).tag(this);
        // Falls back to the second group holder. One of the two must be set, since the group's id
        // and name are read below.
        CurGoupInfo curItem = LWApplication.getInstance().getCurGoupInfo();
        if (curItem==null){
            curItem  = LWApplication.getInstance().getMCurGroupInfo();
        }
        Point operatorPoint = LWApplication.getInstance().getOperator_location();
        // The operator's own location is required; it is sent as "operator_geometry".
        if (operatorPoint == null || operatorPoint.isEmpty()){
            getView().showErrorInfo("未获取到当前的定位信息,请确保开启手机定位");
            return;
        }
        // The drawn geometry is required; it is sent as "geometry" and inside the description.
        Geometry geometry = LWApplication.getInstance().getGeometry();
        if (geometry == null||geometry.isEmpty()){
            getView().showErrorInfo("未获取到标绘位置,请重新标绘");
            return;
        }
        Description description = new Description();
        description.setGroupId(curItem.getId());
        float orientation;
        // A view azimuth of exactly 0 is treated as unset and replaced by the application's
        // azimuth; any other value, negative included, is used as is.
        if (getView().currentAzimuth==0){
            orientation = LWApplication.getInstance().getCurrentAzimuth().floatValue();
        }else{
            orientation=getView().currentAzimuth;
        }
        description.setOrientation(orientation);
        description.setGroupName(curItem.getName());
        QueryGeometry.GeometryBean geometryBean = null;
        // Parsing the ArcGIS JSON into GeoSourceData exposes the rings or paths that the bean
        // builders below need.
        GeoSourceData geoSourceData = new Gson().fromJson(geometry.toJson(), GeoSourceData.class);
        description.setGeoSourceData(geoSourceData);
        // A polygon is sent with its area, a polyline with its paths, any other geometry as a point.
        String geometryType = geometry.getGeometryType().toString();
        //判断标绘类型是面、线还是点
        if (geometryType.toUpperCase().equals("POLYGON")) {
            // Only polygons carry an area, taken from the application's stored draw area.
            description.getGeoSourceData().setType("polygon");
            geometryBean = getPolygonGeometryJson(description.getGeoSourceData().getRings());
            description.setArea(LWApplication.getInstance().getDrawArea());
        } else if (geometry.getGeometryType() == GeometryType.POLYLINE) {
            description.getGeoSourceData().setType("polyline");
            geometryBean = getPolylineGeometryJson(description.getGeoSourceData().getPaths());
        } else {
            description.getGeoSourceData().setType("point");
            // The cast requires any geometry that is neither polygon nor polyline to be a Point.
            geometryBean = getPointGeometryJson((Point) geometry);
        }

        // The location text is sent unchanged as "location".
        String location = LWApplication.getInstance().getLocation();
        // The operator position is sent in the same Point bean form as a drawn point.
        QueryGeometry.GeometryBean operatorLocation = getPointGeometryJson(operatorPoint);
        String descriptionJson = new Gson().toJson(description);

        // The code stays 0 when no item's type contains "image/" or "video/", the same as for
        // images only.
        int markType = 0;//0图片 1视频 2图片+视频
        int hasImageNum = 0;
        int hasVideoNum = 0;
        // One pass counts media kinds and attaches each item as a file part, so part "media"+i
        // matches imgList position i.
        for (int i = 0; i < getView().imgList.size(); i++) {
            MarkImg markImg = getView().imgList.get(i);
            String type = markImg.getType();
            if (!TextUtils.isEmpty(type)) {
                // A substring test, so "video/mp4" counts as video and a null or empty type counts
                // as neither.
                if (type.contains("video/")) {
                    hasVideoNum++;
                }
            }

            if (!TextUtils.isEmpty(type)) {
                if (type.contains("image/")) {
                    hasImageNum++;
                }
            }
            if (postRequest != null) {
                String path=markImg.getFilename();
                // The stored file name is preferred for the extension; the URI is used when the
                // name is null or empty.
                if (path==null||StringUtil.isEmpty(path)){
                    path=markImg.getUri();
                }
               // The extension, dot included, comes from the stored file name, or from the URI
               // when the name is empty: "a/b.jpg" gives ".jpg". Without a dot the extension is
               // empty.
               String type_file = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
                // The upload name is the current time in milliseconds followed by the index as
                // text: a time of 5000 with i=3 gives "50003", and then "50003.jpg".
                String fileName = DateUtil.getCurrentTimeInLong() + i + "";
                String fileName_2 = fileName + type_file;
                // The file is opened from the URI, so the URI must be a file system path for the
                // part to carry data.
                postRequest.params("media" + i, new File(markImg.getUri()), fileName_2);
            }
        }
        // Images only gives 0, videos only gives 1, and both give 2.
        if (hasImageNum > 0 && hasVideoNum == 0) {
            markType = 0;
        } else if (hasVideoNum > 0 && hasImageNum == 0) {
            markType = 1;
        } else if (hasVideoNum > 0 && hasImageNum > 0) {
            markType = 2;
        }
        HashMap<String, Object> filesInfo = new HashMap<String, Object>();
        HashMap<String, Object> filesTime = new HashMap<String, Object>();
        // rv_config must hold a ConfigAdapter; its form items decide how file info is built.
        List<FormItem> items=((ConfigAdapter) getView().rv_config.getAdapter()).getData();
        // Branch taken when the form has at least one item.
        if (items!=null&&items.size()!=0){
            //description中有表单数据
            {
                // For items with no file at their URI, file info is keyed by the stored file name
                // and filled from that item's saved form values.
                for (int i = 0; i < getView().imgList.size(); i++) {
                    MarkImg markImg = getView().imgList.get(i);
                    File file = new File(markImg.getUri());
                    if (!file.exists()) {
                        if (StringUtil.isNotEmpty(markImg.getFilename())) {
                            HashMap<String, Object> infoAboutFile = getStringObjectHashMapForEditForm(markImg.getUri());
                            filesInfo.put(markImg.getFilename(), infoAboutFile);
                        }
                    }
                }
                // fileParamsMap is a LinkedHashMap, so keys come back in insertion order "media0",
                // "media1" and so on. That keeps index equal to the imgList position each part
                // came from.
                LinkedHashMap<String, List<HttpParams.FileWrapper>> fileMap = postRequest.getParams().fileParamsMap;
                Iterator iterator = fileMap.keySet().iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    List<HttpParams.FileWrapper> fileList = fileMap.get(key);
                    if (fileList != null && fileList.size() > 0) {
                        String name = fileList.get(0).fileName;
                        // Form values are looked up by the part file's absolute path, which
                        // matches only an imgList URI that is spelled the same way.
                        HashMap<String, Object> tempFilesInfo = getStringObjectHashMap(fileList.get(0).file.getAbsolutePath());
                        // Keys in filesinfo and filestime are the upload file name without its
                        // extension, so "12345.jpg" gives "12345". A name without a dot is kept
                        // whole.
                        int last = name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
                        filesInfo.put(name.substring(0, last), tempFilesInfo);
                        // The time is read by index, which relies on one part per imgList entry in
                        // the same order.
                        filesTime.put(name.substring(0, last), getView().imgList.get(index).getStoredTimeString());
                    }
                    // The index advances even when a key's list is empty, so it stays aligned with
                    // the insertion order.
                    index++;
                }
            }

        }else{//无表单数据处理
            // Without form items, missing files keep just their display name under "info".
            for (int i = 0; i < getView().imgList.size(); i++) {

                MarkImg markImg = getView().imgList.get(i);
                File file = new File(markImg.getUri());
                if (!file.exists()) {
                    if (StringUtil.isNotEmpty(markImg.getFilename())) {
                        HashMap<String, Object> infoAboutFile = new HashMap<String, Object>();
                        infoAboutFile.put("info", markImg.getName());
                        filesInfo.put(markImg.getFilename(), infoAboutFile);
                    }
                }
            }
            // Same insertion-order walk as the form branch.
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileMap = postRequest.getParams().fileParamsMap;
            Iterator iterator = fileMap.keySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                List<HttpParams.FileWrapper> fileList = fileMap.get(key);
                if (fileList != null && fileList.size() > 0) {
                    String name = fileList.get(0).fileName;
                    // The "info" value is the name of the imgList entry whose URI equals this
                    // part's absolute path, or an empty map when none matches.
                    HashMap<String, Object> tempFilesInfo = getStringObjectHashMap(getView().imgList, fileList);
                    int last = name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
                    filesInfo.put(name.substring(0, last), tempFilesInfo);
                    filesTime.put(name.substring(0, last), getView().imgList.get(index).getStoredTimeString());
                }
                index++;
            }
        }
        // Text parameters are added after the file parts; handleSaveToDb later reads them back by
        // these keys.
        postRequest.params("description", descriptionJson);
        postRequest.params("geometry", new Gson().toJson(geometryBean));
        postRequest.params("operator_geometry", new Gson().toJson(operatorLocation));
        postRequest.params("location", location);
        postRequest.params("name", LWApplication.getInstance().getName());
        // The media code is sent as text, such as "2".
        postRequest.params("type", markType + "");
        postRequest.params("groupid", curItem.getId());//传递groupId的Key值
        // Serialized as JSON objects keyed by upload name without extension.
        postRequest.params("filesinfo", new Gson().toJson(filesInfo));//传递文件以及文件的备注信息或者自定义属性
        postRequest.params("filestime", new Gson().toJson(filesTime));
        // Only the network path gets the token header; the local save stores the request without
        // it.
        if(mode==1){
            HttpHeaders httpHeaders=new HttpHeaders();
            // The token comes from preferences and defaults to an empty string.
            String x_gistack_token = (String) PreferencesUtil.get("x-gistack-token", "");
            httpHeaders.put("x-gistack-token", x_gistack_token);
            postRequest.headers(httpHeaders);
            postRequest.execute(myStringCallback);
        }else if(mode==0||mode==2){
            // Mode 0 and mode 2 are handled the same way.
            handleSaveToDb(postRequest);
        }
    }

    /**
     * Collects, as field name to value, the saved form values of the imgList entry whose URI
     * equals urlString. The last matching entry wins, and with no match the result is empty. A
     * null parse result of the entry's form data also gives an empty map.
     * Values are concatenated with "", so a null default is stored as the text "null".
     */
    private HashMap<String ,Object >getStringObjectHashMapForEditForm(String urlString){
        List<FormItem> items=new ArrayList<>();

        for (int j =0;j<getView().imgList.size();j++){
            // Exact string comparison; each matching entry re-parses its form data, so the last
            // match wins.
            if (getView().imgList.get(j).getUri().equals(urlString)){
                Gson gson=new Gson();
                Type type = new TypeToken<List<FormItem>>() {}.getType();
                items=gson.fromJson(getView().imgList.get(j).getFormDataString(),type);
            }
        }
        HashMap<String ,Object >infoAboutFile=new HashMap<>();
        // The null check covers form data that parses to null.
        for (int i=0;items!=null&&i<items.size();i++){
            FormItem item=items.get(i);
            infoAboutFile.put(item.getFieldName(),item.getDefaultValue()+"");
        }
        return infoAboutFile;
    }

    /**
     * Flattens a built request into a TbDiaoHui row and stores it. The first value of each text
     * parameter becomes a JSON field, and Gson fills the TbDiaoHui fields whose names match those
     * keys. The row also gets derived fields: operator geometry, form items, distance, group name,
     * operator, file and parameter JSON. After the put, it posts a UserMarkChangeEvent and
     * finishes the activity. Any exception on the way shows an error message and leaves the
     * activity open.
     */
    private void handleSaveToDb(BodyRequest request){

            try {
                // File parts are not flattened into fields; they are stored whole as JSON below.
                LinkedHashMap<String, List<HttpParams.FileWrapper>> filesMap=request.getParams().fileParamsMap;
                LinkedHashMap<String, List<String>> params=request.getParams().urlParamsMap;
                HashMap<String,String> dbRowParams=new HashMap<>();
                Iterator iterable=params.keySet().iterator();
                while (iterable.hasNext()){
                    String key= (String) iterable.next();
                    List<String> values=params.get(key);
                    // Only the first value per key is kept, so a key holding ["a", "b"] stores
                    // "a"; a key with an empty list is skipped.
                    if (values.size()>0){
                        // Values are turned into text, so every row field comes from a string
                        // value.
                        dbRowParams.put(key,values.get(0)+"");
                    }
                }
                String json=new Gson().toJson(dbRowParams);
                List<FormItem> formItemList=getView().getFormItems1();
                // Gson ignores keys with no matching field and leaves unmatched fields at their
                // defaults.
                TbDiaoHui tbDiaoHui = new Gson().fromJson(json, TbDiaoHui.class);
                tbDiaoHui.setOperatorGeometry(dbRowParams.get("operator_geometry"));
                tbDiaoHui.setFormItems1(new Gson().toJson(formItemList));
                String operatorGeometryStr=dbRowParams.get("operator_geometry");
                String geometryStr=dbRowParams.get("geometry");
                //手机当前位置到绘制标图元素的距离
                double distance=GeometryEngine.distanceBetween(LWApplication.getInstance().getOperator_location(), LWApplication.getInstance().getGeometry());
                // The distance is multiplied by 1000 and then by 100, so 0.002 is stored as 200.
                double distance_2=distance*1000*100;
                tbDiaoHui.setDistance(distance_2);
                String desJson=tbDiaoHui.getDescription();
                Description description = new Gson().fromJson(desJson, Description.class);
                // The group name comes from the stored description JSON when it parses; otherwise
                // the date-based name below applies.
                if (description!=null){
                    tbDiaoHui.setGroupName(description.getGroupName());
                }
                User user_2 = LWApplication.getInstance().getUser_2();
                // Operator and creation time are set only when the user has a non-empty full name;
                // otherwise both stay unset.
                if(user_2!=null){
                    String fullName = user_2.getFullname();
                    if (StringUtil.isNotEmpty(fullName)){
                        tbDiaoHui.setOperator(fullName);
                        tbDiaoHui.setCreatedAt(DateUtil.getCurrentTimeInString());
                    }
                }
                // The file map is stored as JSON, so the row keeps each part's key, file and
                // upload name.
                tbDiaoHui.setFileParamsMap(new Gson().toJson(filesMap));
                tbDiaoHui.setIsGroup(getView().isGroup());
                // The whole parameter set is stored as well, so the request data is kept in the
                // row.
                tbDiaoHui.setParams(new Gson().toJson(request.getParams()));
                // Fallback group name: today's date in the Chinese year-month-day pattern, a
                // space, then the row's name.
                if (tbDiaoHui.getGroupName() ==null){
                    tbDiaoHui.setGroupName(DateUtil.dateToCHineseString(new Date(), DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD)+" "+tbDiaoHui.getName());
                }
                // Persists the row through the box that DBUtil builds for TbDiaoHui.
                DBUtil.getInstance().buildBox(TbDiaoHui.class).put(tbDiaoHui);
                Log.e(TAG, "保存到本地： 参数: "+new Gson().toJson(tbDiaoHui));
                getView().showInfo("本地保存成功");
                ActivityManager am = (ActivityManager) getView().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
                taskInfoList.get(0).topActivity.getPackageName();
                // Tells subscribers that a mark was added so they can refresh.
                UserMarkChangeEvent event=new UserMarkChangeEvent(true,"main","add");
                EventBus.getDefault().post(event);
                // The screen closes only after the row is stored and the event is posted.
                getView().finish();
            } catch (Exception e) {
                // Any failure above, such as a parse or storage error, ends here with the activity
                // left open.
                getView().showErrorInfo("参数异常,无法保存到本地");
            }



    }
    /**
     * 扫图斑标绘添加标绘
     */
    public void postSpotMark(int mode,MyOkgoStringCallback myStringCallback) {
        // Only JSONException is caught, and it is rethrown unchecked through rethrow. Loading is
        // shown first; each failed check below shows an error and returns.
        try {
        getView().showLoading();
        // Attributes of the spot the user tapped, held by the application.
        JSONObject attributes = LWApplication.getInstance().getSpot_attributes();
        if (attributes==null){
            getView().showErrorInfo("未获取到图斑信息,请重新点击图斑");
            return;
        }
        Map nameValuePairs =null;
        // The JSONObject is serialized by Gson and read back as a map. Gson reads numbers into an
        // Object map as doubles, so an attribute 5 is later sent as 5.0.
        String json=new Gson().toJson(attributes);
        HashMap<String,Object> params=new Gson().fromJson(json,HashMap.class);
        if (params!=null){
        // The attribute map is taken from the serialized object's "nameValuePairs" entry.
        nameValuePairs = (Map) params.get("nameValuePairs");
        }
        // A missing or empty attribute map stops the flow before any request work.
        if (nameValuePairs==null||nameValuePairs.size()==0){
            getView().showErrorInfo("未获取到图斑信息,请重新点击图斑");
            return;
        }
        // Same request setup as the custom mark, but sent to the spot endpoint.
        PostRequest postRequest = (PostRequest) OkGo.post(AppConfig.Api.annotation_group_spot_mark).tag(this);

        CurGoupInfo curItem = LWApplication.getInstance().getCurGoupInfo();
        if (curItem==null){
            curItem  = LWApplication.getInstance().getMCurGroupInfo();
        }

        Point operatorPoint = LWApplication.getInstance().getOperator_location();
        if (operatorPoint == null || operatorPoint.isEmpty()){
            getView().showErrorInfo("未获取到当前的定位信息,请确保开启手机定位");
            return;
        }
        Geometry geometry = LWApplication.getInstance().getGeometry();
        if (geometry==null||geometry.isEmpty()){
            getView().showErrorInfo("未获取到标绘位置,请重新标绘");
            return;
        }


        Description description = new Description();
        description.setGroupId(curItem.getId());
        float orientation;
        if (getView().currentAzimuth==0){
            orientation = LWApplication.getInstance().getCurrentAzimuth().floatValue();
        }else{
            orientation=getView().currentAzimuth;
        }
        description.setOrientation(orientation);
        description.setGroupName(curItem.getName());
        description.setAttributes(nameValuePairs);
        String layerId=null;
        // has() guards getString, which would throw for a missing key.
        if (attributes.has("layer_id")){
            layerId=attributes.getString("layer_id");
        }
        // An empty or absent layer id stops the flow, so a layer id is always present further
        // down.
        if (StringUtil.isEmpty(layerId)){
            getView().showErrorInfo("未获取到图层id信息,请联系管理员");
            return;
        }
        description.setLayerId(layerId);


        QueryGeometry.GeometryBean geometryPolygonBean = null;

        GeoSourceData geoSourceData = new Gson().fromJson(geometry.toJson(), GeoSourceData.class);
        description.setGeoSourceData(geoSourceData);

        GeometryType geometryType = geometry.getGeometryType();
        // A null geometry type stops the flow before the branch below.
        if (geometryType==null){
            getView().showErrorInfo("无法识别图斑类型,请重新标绘");
            return;
        }

        //判断标绘类型是面、线还是点
        if (geometryType.toString().toUpperCase().equals("POLYGON")) {
            description.getGeoSourceData().setType("polygon");
            geometryPolygonBean = getPolygonGeometryJson(description.getGeoSourceData().getRings());
            description.setArea(LWApplication.getInstance().getDrawArea());
        } else if (geometry.getGeometryType() == GeometryType.POLYLINE) {
            description.getGeoSourceData().setType("polyline");
            geometryPolygonBean = getPolylineGeometryJson(description.getGeoSourceData().getPaths());
        } else {
            description.getGeoSourceData().setType("point");
            // The cast requires any other geometry to be a Point.
            geometryPolygonBean = getPointGeometryJson((Point) geometry);
        }

        String descriptionJson = new Gson().toJson(description);

        String location = LWApplication.getInstance().getLocation();
        QueryGeometry.GeometryBean operatorLocation = getPointGeometryJson(operatorPoint);

        int markType = 0;//0图片 1视频 2图片+视频
        int hasImageNum = 0;
        int hasVideoNum = 0;
        for (int i = 0; i < getView().imgList.size(); i++) {
            MarkImg markImg = getView().imgList.get(i);
            String type = markImg.getType();
            if (!TextUtils.isEmpty(type)) {
                if (type.contains("video/")) {
                    hasVideoNum++;
                }
            }

            if (!TextUtils.isEmpty(type)) {
                if (type.contains("image/")) {
                    hasImageNum++;
                }
            }
            if (postRequest != null) {
                String path=markImg.getFilename();
                // Name fallback order: stored file name, then URI, then a time-and-index string,
                // so the path is never empty.
                if (StringUtil.isEmpty(path)){
                    path=markImg.getUri();
                }
                if (StringUtil.isEmpty(path)){
                    path=DateUtil.getCurrentTimeInLong()+i+"";
                }
                String type_file="";
                // With no dot, lastIndex becomes 0 and the whole path is taken as the suffix. For
                // example, "photo" turns upload name "50003" into "50003photo".
                int lastIndex=path.lastIndexOf(".");
                if (lastIndex<0){
                    lastIndex=0;
                }
                type_file=path.substring(lastIndex);
                String fileName = DateUtil.getCurrentTimeInLong() + i + "";
                String fileName_2 = fileName + type_file;
                postRequest.params("media" + i, new File(markImg.getUri()), fileName_2);
            }
        }
        if (hasImageNum > 0 && hasVideoNum == 0) {
            markType = 0;
        } else if (hasVideoNum > 0 && hasImageNum == 0) {
            markType = 1;
        } else if (hasVideoNum > 0 && hasImageNum > 0) {
            markType = 2;
        }
        HashMap<String, Object> filesInfo = new HashMap<String, Object>();
        HashMap<String, Object> filesTime = new HashMap<String, Object>();
        // Same form or no-form split as postCustomMark, but without the separate pass over missing
        // files.
        List<FormItem> items=((ConfigAdapter) getView().rv_config.getAdapter()).getData();
        if (items!=null&&items.size()!=0){
            //description中有表单数据
            {
                LinkedHashMap<String, List<HttpParams.FileWrapper>> fileMap = postRequest.getParams().fileParamsMap;
                Iterator iterator = fileMap.keySet().iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    List<HttpParams.FileWrapper> fileList = fileMap.get(key);
                   if (fileList != null && fileList.size() > 0) {
                        String name = fileList.get(0).fileName;
                        // Form values are looked up by the part file's absolute path, matched
                        // against imgList URIs.
                        HashMap<String, Object> tempFilesInfo = getStringObjectHashMap(fileList.get(0).file.getAbsolutePath());
                        // Key is the upload name up to its last dot, so "50003.jpg" gives "50003".
                        int last = name.lastIndexOf(".");
                        if (last<=0){
                            // With no dot, or a dot at position 0, the last character is dropped:
                            // "abc" becomes "ab".
                            last=name.length()-1;
                        }
                        filesInfo.put(name.substring(0, last), tempFilesInfo);
                        filesTime.put(name.substring(0, last), getView().imgList.get(index).getStoredTimeString());
                    }
                    index++;
                }
            }

        }else{//无表单数据处理
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileMap = postRequest.getParams().fileParamsMap;
            Iterator iterator = fileMap.keySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                List<HttpParams.FileWrapper> fileList = fileMap.get(key);
                if (fileList != null && fileList.size() > 0) {
                    String name = fileList.get(0).fileName;
                    int lastIndex=name.lastIndexOf(".");
                    if (lastIndex<=0){
                        lastIndex=name.length()-1;
                    }
                    // Every file gets the same note text typed in the view's note field.
                    String info=getView().te_img_note_input.getText().toString();
                    HashMap<String,Object>infoAboutFile_2=new HashMap<>();
                    infoAboutFile_2.put("info",info);
                    filesInfo.put(name.substring(0,lastIndex), infoAboutFile_2);
                    filesTime.put(name.substring(0, lastIndex), getView().imgList.get(index).getStoredTimeString());
                }
                index++;
            }
        }

        if (attributes!=null){
            // layer_id is known to be present here from the check above.
            String layer_id = attributes.getString("layer_id");
            // A missing or empty spot id is sent as the text "null".
            String spot_id = attributes.optString("spot_id", null);
            // The attributes are sent as the JSON of the map read above, not the original
            // JSONObject.
            postRequest.params("attributes", new Gson().toJson(nameValuePairs));
            postRequest.params("layer_id", layer_id);
            if (StringUtil.isEmpty(spot_id)){
                postRequest.params("spot_id", "null");
            }else{
                postRequest.params("spot_id", spot_id);
            }
        }


        postRequest.params("description", descriptionJson);
        postRequest.params("geometry", new Gson().toJson(geometryPolygonBean));
        postRequest.params("operator_geometry", new Gson().toJson(operatorLocation));
        postRequest.params("location", location);
        postRequest.params("name", LWApplication.getInstance().getName());
        postRequest.params("type", markType + "");
        postRequest.params("groupid",curItem.getId());//传递groupId的Key值
        postRequest.params("filesinfo", new Gson().toJson(filesInfo));//传递文件以及文件的备注信息或者自定义属性
        postRequest.params("filestime", new Gson().toJson(filesTime));
            // The token header is attached in every mode, though only mode 1 sends the request.
            HttpHeaders headers = new HttpHeaders();
            String x_gistack_token = (String) PreferencesUtil.get("x-gistack-token", "");
            // Logs the full parameter set before sending or saving.
            Log.e(TAG, "postCustomMark: "+new Gson().toJson(postRequest.getParams()));
            headers.put("x-gistack-token", x_gistack_token);
            postRequest.headers(headers);
            // Mode 0 and mode 2 both save locally; other modes build only.
            if(mode==1){
                postRequest.execute(myStringCallback);
            }else if(mode==0){
                handleSaveToDb(postRequest);
            }else if(mode==2){
                handleSaveToDb(postRequest);
            }

    } catch (JSONException e) {
            // rethrow throws itself; the throw only lets the compiler see that this path ends.
            throw rethrow(e);
    }
    }
    /**
     * Same lookup as getStringObjectHashMapForEditForm; a null parse result gives an empty map.
     */
    private HashMap<String ,Object >getStringObjectHashMap(String path){
        List<FormItem> items=new ArrayList<>();
        for (int i =0;i<getView().imgList.size();i++){
            if (getView().imgList.get(i).getUri().equals(path)){
                Gson gson=new Gson();
                Type type = new TypeToken<List<FormItem>>() {}.getType();
                items=gson.fromJson(getView().imgList.get(i).getFormDataString(),type);
            }
        }
        HashMap<String ,Object >infoAboutFile=new HashMap<>();
        // Form data that parses to null gives an empty map.
        if(items!=null) {
            for (int i = 0; i < items.size(); i++) {
                FormItem item = items.get(i);
                infoAboutFile.put(item.getFieldName(), item.getDefaultValue() + "");
            }
        }
        return infoAboutFile;
    }
    /**
     * 获取点的geometry
     */

    private QueryGeometry.GeometryBean getPointGeometryJson(Point point) {
        // Uses the point's x and y as they are, in the point's spatial reference, without
        // projecting; z is not sent. For example, x 120.5 and y 30.2 give type "Point" with
        // coordinates [120.5, 30.2].
        QueryGeometry.GeometryBean geometryPointBean = null;
        String geometryType = point.getGeometryType().name();
        geometryPointBean = new QueryGeometry.GeometryBean();
        geometryPointBean.setType("Point");
        List<Double> coordinates = new ArrayList<>();
        double x = point.getX();
        double y = point.getY();
        coordinates.add(x);
        coordinates.add(y);
        geometryPointBean.setCoordinates(coordinates);
        return geometryPointBean;
    }

    /**
     * 获取多边形的geometry
     */

    private QueryGeometry.GeometryBean getPolygonGeometryJson(ArrayList rings) {
        // The rings are copied into a new list in their parsed nesting, with no closing or
        // reordering of points; the copy is shallow, so the inner rings are the same objects.
        QueryGeometry.GeometryBean geometryBean = new QueryGeometry.GeometryBean();
        geometryBean.setType("Polygon");
        List coordinatesList = new ArrayList<>();
        coordinatesList.addAll(rings);
        geometryBean.setCoordinates(coordinatesList);
        return geometryBean;
    }

    /**
     * 获取线的geometry
     */
    private QueryGeometry.GeometryBean getPolylineGeometryJson(ArrayList paths) {
        // Builds the bean the same way as a polygon from the paths, then relabels it as
        // "LineString".
        QueryGeometry.GeometryBean geometryBean = getPolygonGeometryJson(paths);
        geometryBean.setType("LineString");
        return geometryBean;
    }

    /**
     * 添加ARCGIS标绘
     */
    public void postMark(int mode,MyOkgoStringCallback myStringCallback) {
        // For mode 1 the mark is sent as a JSON body. For modes 0 and 2 the same request is filled
        // with multipart fields by handleRequest and saved locally. With no geometry it returns
        // without any message or loading indicator.
        PostRequest postRequest = (PostRequest) OkGo.post(AppConfig.Api.addMark).tag(this);
        Geometry geometry = LWApplication.getInstance().getGeometry();
        if (geometry == null||geometry.isEmpty()){
            return;
        }
        Description description = new Description();

        float orientation;
        // Same azimuth rule as the other flows: 0 means take the application's value.
        if (getView().currentAzimuth==0){
            orientation = LWApplication.getInstance().getCurrentAzimuth().floatValue();
        }else{
            orientation=getView().currentAzimuth;
        }
        description.setOrientation(orientation);

        QueryGeometry.GeometryBean geometryPolygonBean = null;
        GeometryType geometryType = geometry.getGeometryType();
        GeoSourceData geoSourceData = new Gson().fromJson(geometry.toJson(), GeoSourceData.class);
        description.setGeoSourceData(geoSourceData);
        // The type name is upper-cased before comparing, so the match does not depend on letter
        // case.
        if (geometryType.toString().toUpperCase().equals("POLYGON")) {
            description.getGeoSourceData().setType("polygon");
            geometryPolygonBean = getPolygonGeometryJson(description.getGeoSourceData().getRings());
            description.setArea(LWApplication.getInstance().getDrawArea());
        } else if (geometry.getGeometryType() == GeometryType.POLYLINE) {
            description.getGeoSourceData().setType("polyline");
            geometryPolygonBean = getPolylineGeometryJson(description.getGeoSourceData().getPaths());
        } else {
            description.getGeoSourceData().setType("point");
            geometryPolygonBean = getPointGeometryJson((Point) geometry);
        }
        // The JSON body carries only the description, device name and geometry.
        AddMarkParams params=new AddMarkParams();
        HashMap<String ,Object >files=new HashMap<>();
        HashMap<String ,Object >infoAboutFile=new HashMap<>();
        infoAboutFile.put("info",getView().te_img_note_input.getText().toString());
        files.put(DateUtil.getCurrentTimeInLong()+"",infoAboutFile);

        params.setDescription(description);
        params.setName(LWApplication.getInstance().getName());
        params.setGeometry(geometryPolygonBean);
        String json=new Gson().toJson(params);
        postRequest.upJson(json);
        // Mode 1 shows loading only here, right before sending, and adds no token header.
        if (mode == 1) {
            getView().showLoading();
            postRequest.execute(myStringCallback);
        }else if(mode==0){
            // handleRequest adds the media and text fields the local row needs.
            handleSaveToDb(handleRequest(postRequest));
        }else if(mode==2){
            handleSaveToDb(handleRequest(postRequest));
        }
    }

    /**
     * Adds media parts and text fields to the request and returns it for the local save. If the
     * operator location or the geometry is missing, the request comes back unchanged. The polygon
     * check compares the type name exactly with "POLYGON", without upper-casing.
     */
    private BodyRequest handleRequest( BodyRequest postRequest){
        Point operatorPoint = LWApplication.getInstance().getOperator_location();
        Geometry geometry = LWApplication.getInstance().getGeometry();
        if (operatorPoint == null) {
            return postRequest;
        }
        if (geometry == null) {
            return postRequest;
        }
        Description description = new Description();

        float orientation;
        // Same azimuth rule: a view value of 0 means take the application's value.
        if (getView().currentAzimuth==0){
           orientation = LWApplication.getInstance().getCurrentAzimuth().floatValue();
        }else{
            orientation=getView().currentAzimuth;
        }
        description.setOrientation(orientation);
        QueryGeometry.GeometryBean geometryPolygonBean = null;
        GeoSourceData geoSourceData = new Gson().fromJson(geometry.toJson(), GeoSourceData.class);
        description.setGeoSourceData(geoSourceData);
        String geometryType = geometry.getGeometryType().toString();
        //判断标绘类型是面、线还是点
        if (geometryType.equals("POLYGON")) {
            description.getGeoSourceData().setType("polygon");
            geometryPolygonBean = getPolygonGeometryJson(description.getGeoSourceData().getRings());
            description.setArea(LWApplication.getInstance().getDrawArea());
        } else if (geometry.getGeometryType() == GeometryType.POLYLINE) {
            description.getGeoSourceData().setType("polyline");
            geometryPolygonBean = getPolylineGeometryJson(description.getGeoSourceData().getPaths());
        } else {
            description.getGeoSourceData().setType("point");
            geometryPolygonBean = getPointGeometryJson((Point) geometry);
        }

        boolean offlineDataFlag =(boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP,false);

        String location = LWApplication.getInstance().getLocation();
        String deviceName = LWApplication.getInstance().getName();
        QueryGeometry.GeometryBean operatorLocation = getPointGeometryJson(operatorPoint);

        int markType = 0;//0图片 1视频 2图片+视频
        int hasImageNum = 0;
        int hasVideoNum = 0;
        for (int i = 0; i < getView().imgList.size(); i++) {
            MarkImg markImg = getView().imgList.get(i);
            String type = markImg.getType();
            if (!TextUtils.isEmpty(type)) {
                if (type.contains("video/")) {
                    hasVideoNum++;
                }
            }

            if (!TextUtils.isEmpty(type)) {
                if (type.contains("image/")) {
                    hasImageNum++;
                }
            }
            if (postRequest != null) {
                String path=markImg.getFilename();
                if (StringUtil.isEmpty(path)){
                    path=markImg.getUri();
                }
                // Extension taken from the last dot; a path without a dot gets no extension.
                String type_file = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
                String fileName = DateUtil.getCurrentTimeInLong() + i + "";
                String fileName_2 = fileName + type_file;
                postRequest.params("media" + i, new File(markImg.getUri()), fileName_2);
            }
        }
        if (hasImageNum > 0 && hasVideoNum == 0) {
            markType = 0;
        } else if (hasVideoNum > 0 && hasImageNum == 0) {
            markType = 1;
        } else if (hasVideoNum > 0 && hasImageNum > 0) {
            markType = 2;
        }
        HashMap<String ,Object >files=new HashMap<>();
        HashMap<String ,Object >filesTime=new HashMap<>();
        List<FormItem> formItems=((ConfigAdapter) getView().rv_config.getAdapter()).getData();
        // With form items, every file shares one info map built from the current form's values.
        if (formItems!=null&&formItems.size()!=0) {
            // A single map object is used as the value for every file key.
            HashMap<String, Object> fileInfo = new HashMap<>();
            for (int i = 0; i < formItems.size(); i++) {
                FormItem item = formItems.get(i);
                fileInfo.put(item.getFieldName(), item.getDefaultValue() + "");
            }
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileMap = postRequest.getParams().fileParamsMap;
            Iterator iterator = fileMap.keySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                List<HttpParams.FileWrapper> fileList = fileMap.get(key);
                if (fileList != null && fileList.size() > 0) {
                    String name= fileList.get(0).fileName;
                    int last=name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
                    files.put(name.substring(0,last),fileInfo);
                    filesTime.put(name.substring(0,last),getView().imgList.get(index).getStoredTimeString());
                }
                index++;
            }
        }else {
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileParamsMap = postRequest.getParams().fileParamsMap;
            // Looks up parts by "media"+i for i below the number of keys, which matches the names
            // added in the loop above.
            for (int i = 0; i < fileParamsMap.size(); i++) {
                HashMap<String, Object> fileInfo = new HashMap<>();

                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get("media" + i);
                if (fileWrappers != null && fileWrappers.size() > 0) {
                    // "info" is the name of the imgList entry at the same position.
                    fileInfo.put("info", getView().imgList.get(i).getName());
                    String name = fileWrappers.get(0).fileName;
                    // Key is the upload name without its extension; a name without a dot is kept
                    // whole.
                    int last=name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
                    files.put(name.substring(0,last), fileInfo);
                    filesTime.put(name.substring(0,last), getView().imgList.get(i).getStoredTimeString());
                }
            }
        }

        postRequest.params("description", new Gson().toJson(description));
        postRequest.params("geometry", new Gson().toJson(geometryPolygonBean));
        postRequest.params("operator_geometry", new Gson().toJson(operatorLocation));
        postRequest.params("location", location);
        postRequest.params("name", deviceName);
        postRequest.params("type", markType + "");

        // No "groupid" is added in this flow.
        postRequest.params("filesinfo", new Gson().toJson(files));
        postRequest.params("filestime", new Gson().toJson(filesTime));
        return postRequest;
    }

    /**
     * 更新ARCGIS标绘
     * @param id
     */
    public void postMarkWithFile(MyOkgoStringCallback myStringCallback, String id,int mode){
        // Updates mark id with a PATCH to the add-mark path plus "/" and the id. It returns
        // silently when the location or geometry is missing. Mode 1 sends, mode 0 saves locally,
        // and other modes only build the request.
        PatchRequest postRequest = (PatchRequest) OkGo.patch(AppConfig.Api.addMark + "/" + id).tag(this);
        Point operatorPoint = LWApplication.getInstance().getOperator_location();
        Geometry geometry = LWApplication.getInstance().getGeometry();
        if (operatorPoint == null) {
            return ;
        }
        if (geometry == null) {
            return;
        }
        Description description = new Description();
        // Non-zero view azimuth wins; 0 falls back to the application's value.
        if (getView().currentAzimuth!=0){
            description.setOrientation(getView().currentAzimuth);
        }else{
            description.setOrientation(LWApplication.getInstance().getCurrentAzimuth().floatValue());
        }
        QueryGeometry.GeometryBean geometryPolygonBean = null;
        GeoSourceData geoSourceData = new Gson().fromJson(geometry.toJson(), GeoSourceData.class);
        description.setGeoSourceData(geoSourceData);
        String geometryType = geometry.getGeometryType().toString();
        //判断标绘类型是面、线还是点
        if (geometryType.equals("POLYGON")) {
            description.getGeoSourceData().setType("polygon");
            geometryPolygonBean = getPolygonGeometryJson(description.getGeoSourceData().getRings());
            description.setArea(LWApplication.getInstance().getDrawArea());
        } else if (geometry.getGeometryType() == GeometryType.POLYLINE) {
            description.getGeoSourceData().setType("polyline");
            geometryPolygonBean = getPolylineGeometryJson(description.getGeoSourceData().getPaths());
        } else {
            description.getGeoSourceData().setType("point");
            geometryPolygonBean = getPointGeometryJson((Point) geometry);
        }
        String location = LWApplication.getInstance().getLocation();
        QueryGeometry.GeometryBean operatorLocation = getPointGeometryJson(operatorPoint);
        // Local reference to the view's list; media parts and file info are read from it.
        ArrayList<MarkImg> imgList = getView().imgList;
        int markType = 0;//0图片 1视频 2图片+视频
        int hasImageNum = 0;
        int hasVideoNum = 0;
        for (int i = 0; i < imgList.size(); i++) {
            MarkImg markImg = imgList.get(i);
            String type = markImg.getType();
            if (!TextUtils.isEmpty(type)) {
                if (type.contains("video/")) {
                    hasVideoNum++;
                }
            }

            if (!TextUtils.isEmpty(type)) {
                if (type.contains("image/")) {
                    hasImageNum++;
                }
            }
            if (postRequest != null) {
                String path=markImg.getFilename();
                if (StringUtil.isEmpty(path)){
                    path=markImg.getUri();
                }
                // A path without a dot gets no extension.
                String type_file = path.lastIndexOf(".") < 0 ? "" : path.substring(path.lastIndexOf("."));
                String fileName = DateUtil.getCurrentTimeInLong() + i + "";
                String fileName_2 = fileName + type_file;
                postRequest.params("media" + i, new File(markImg.getUri()), fileName_2);
            }
        }
        if (hasImageNum > 0 && hasVideoNum == 0) {
            markType = 0;
        } else if (hasVideoNum > 0 && hasImageNum == 0) {
            markType = 1;
        } else if (hasVideoNum > 0 && hasImageNum > 0) {
            markType = 2;
        }
        HashMap<String ,Object >files=new HashMap<>();
        HashMap<String ,Object >filesTime=new HashMap<>();
        List<FormItem> formItems=((ConfigAdapter) getView().rv_config.getAdapter()).getData();
        // With form items, every file gets the same field-to-value map.
        if (formItems!=null&&formItems.size()!=0) {
            HashMap<String, Object> fileInfo = new HashMap<>();
            for (int i = 0; i < formItems.size(); i++) {
                FormItem item = formItems.get(i);
                fileInfo.put(item.getFieldName(), item.getDefaultValue() + "");
            }
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileMap = postRequest.getParams().fileParamsMap;
            Iterator iterator = fileMap.keySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                List<HttpParams.FileWrapper> fileList = fileMap.get(key);
                if (fileList != null && fileList.size() > 0) {
                    String name= fileList.get(0).fileName;
                    int last=name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
                    files.put(name.substring(0,last),fileInfo);
                    filesTime.put(name.substring(0,last),getView().imgList.get(index).getStoredTimeString());
                }
                index++;
            }
        }else {
            LinkedHashMap<String, List<HttpParams.FileWrapper>> fileMap = postRequest.getParams().fileParamsMap;
            Iterator iterator = fileMap.keySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                List<HttpParams.FileWrapper> fileList = fileMap.get(key);
                if (fileList != null && fileList.size() > 0) {
                    String name = fileList.get(0).fileName;
                    // Without form items, each file's info is the name of the imgList entry whose
                    // URI equals the part's absolute path.
                    HashMap<String, Object> fileInfo = getStringObjectHashMap(imgList,fileList);
                    int last = name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
                    files.put(name.substring(0, last), fileInfo);
                    filesTime.put(name.substring(0, last), getView().imgList.get(index).getStoredTimeString());
                }
                index++;
            }
        }

        postRequest.params("description", new Gson().toJson(description));
        postRequest.params("geometry", new Gson().toJson(geometryPolygonBean));
        postRequest.params("operator_geometry", new Gson().toJson(operatorLocation));
        postRequest.params("location", location);
        postRequest.params("name", LWApplication.getInstance().getName());
        postRequest.params("type", markType + "");

        postRequest.params("filesinfo", new Gson().toJson(files));
        postRequest.params("filestime", new Gson().toJson(filesTime));
        HttpHeaders headers = new HttpHeaders();
        String x_gistack_token = (String) PreferencesUtil.get("x-gistack-token", "");
        Log.e(TAG, "postMarkWithFile: "+new Gson().toJson(postRequest.getParams()));
        headers.put("x-gistack-token", x_gistack_token);
        // Also registers the token as a common header on the shared OkGo instance, so later
        // requests carry it too.
        OkGo.getInstance().addCommonHeaders(headers);
        postRequest.headers(headers);
        // Mode 2 is not handled here.
        if (mode == 1) {
            postRequest.execute(myStringCallback);
        }else if(mode==0){
            handleSaveToDb(postRequest);
        }
    }

    /**
     * Returns {"info": name} for the imgList entry whose URI equals the first file's absolute
     * path. The last match wins, and no match gives an empty map. fileList must be non-empty; the
     * callers check this before calling.
     */
    private HashMap<String ,Object >getStringObjectHashMap(ArrayList<MarkImg> imgList,List<HttpParams.FileWrapper> fileList){
        HashMap<String ,Object >fileInfo=new HashMap<>();
        for (int i=0;i<imgList.size();i++) {
            MarkImg markImg_2 = imgList.get(i);
            if (fileList.get(0).file.getAbsolutePath().equals(markImg_2.getUri())){
                fileInfo.put("info",markImg_2.getName());
            }
        }
        return fileInfo;
    }

    /**
     * 初始化自定义表单
     */
    public List<FormItem> handleConfig() {
        // The returned list is a new empty list on every call.
        List<FormItem> formItems=new ArrayList<>();
        LWApplication.getInstance().getDhLayerRowsItems();
        return formItems;
    }
    /**
     * Starts an asynchronous GET for the group's form list with the given query parameters. An
     * IOException raised while starting it is only printed.
     */
    public void getGroupForm(Map params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_form_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as getGroupForm, for the group's layer list.
     */
    public void getGroupLayer(Map params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * No setup is needed when the presenter is attached.
     */
    @Override
    public void onInitial() {

    }

    /**
     * No cleanup is done on destroy.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 不声明地重新抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is unchecked and does nothing at run time, so a
        // checked exception is thrown without being declared. The method never returns normally;
        // its RuntimeException return type only lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }

}
