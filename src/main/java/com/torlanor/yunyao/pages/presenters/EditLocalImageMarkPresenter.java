/*
 * Builds map-mark submissions from the application singleton's drawn geometry, operator location,
 * azimuth, current group and spot attributes, together with the view's media list and form rows.
 * Each posting method fills an OkGo request: media files become "media"+index parts with
 * millisecond-based file names, and the "filesinfo" parameter is keyed by those names without
 * their suffix. The request is then either sent or saved locally by handleSaveToDb. handleSaveToDb
 * flattens the parameters into a TbDiaoHui record and also keeps the full HttpParams as JSON.
 * uploadToServer and saveToDB later parse that JSON, reconcile it with the edited media list in
 * handleDb, and then resend the record or rewrite it. Most methods read getView(), so the activity
 * must be attached while they run.
 */
package com.torlanor.yunyao.pages.presenters;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.BodyRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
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
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.adapters.ConfigAdapter;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.EditLocalImageMarkActivity;

import io.objectbox.Box;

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
import java.util.Set;

import lombok.SneakyThrows;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for EditLocalImageMarkActivity. It reads the activity's public fields imgList,
 * rv_config and te_img_note_input directly, so those fields must be populated before any posting
 * method is called.
 */
public class EditLocalImageMarkPresenter extends BasePresenter<EditLocalImageMarkActivity> {
    /**
     * Log tag shared by most log calls in this presenter.
     */
    private String TAG =EditLocalImageMarkPresenter.class.getSimpleName() ;
    /**
     * 提交内容
     * 读取 参数  描述信息 description{geometry geosourcedata point|polygon}
     *          位置信息  geometry, operator_geometry(operator_location)
     *          位置描述  location
     *          名字      name
     *          图片标注信息 media0-media without suffix  "{info:''}"
     *           图片类型    type
     *           文件夹信息  groupid
     * @param i 1 提交到服务器 0 保存到本地
     */
    public void postCustomMark(int i, final MyOkgoStringCallback callBack) {
        // The request is created before the guards below, so an early return simply drops it.
        // tag(this) groups every request from this presenter under one OkGo tag.
        PostRequest request = (PostRequest) OkGo.post(AppConfig.Api.annotation_group_custom_mark).tag(this);
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        // A missing group, operator point or drawn geometry returns silently, and callBack is
        // never invoked.
        if (curGoupInfo==null) return;
        Point point = LWApplication.getInstance().getOperator_location();
        Geometry mDrawGrahpicGeometry = LWApplication.getInstance().getGeometry();

        //坐标不能为空
        if (point==null) return;
        if (mDrawGrahpicGeometry==null) return;
        //1  描述信息 description = {groupdId,geosourcedata,groupName,orientation}
        Description description = new Description();
        description.setGroupId(curGoupInfo.getId());
        // floatValue() unboxes the azimuth, so a null azimuth throws NullPointerException here.
        description.setOrientation(LWApplication.getInstance().getCurrentAzimuth().floatValue());
        description.setGroupName(curGoupInfo.getName());
        //geometry geosourcedata point|polygon
        description.setGeoSourceData(new Gson().fromJson(mDrawGrahpicGeometry.toJson(), GeoSourceData.class));
        QueryGeometry.GeometryBean position_geo = null;
        //多边形
        if (mDrawGrahpicGeometry.getGeometryType().toString().equals("POLYGON")){
            description.getGeoSourceData().setType("polygon");
            ArrayList rings = description.getGeoSourceData().getRings();
            // The polygon's rings become the coordinates unchanged, giving {type:"Polygon",
            // coordinates:rings}.
            position_geo = getPolygonGeometryJson(rings);
        }else {
            description.getGeoSourceData().setType("point");
            position_geo = getPointGeometryJson((Point) mDrawGrahpicGeometry);
        }

        //判断type  0 image 1 video 2images and videos
        final String uri = LWApplication.getInstance().getLocation();
        // The operator position is sent separately from the drawn geometry, as {type:"Point",
        // coordinates:[x, y]}.
        QueryGeometry.GeometryBean location_geo = getPointGeometryJson(point);
        String descriptionJson = new Gson().toJson(description);
        int imageSize = 0;
        int videoSize = 0;

        // Each list item becomes file part "media" plus its index, named with the current millis,
        // the index and the original suffix. For example, index 1, millis 12345 and "clip.mp4"
        // give part "media1" named "123451.mp4". Items typed neither image/ nor video/ still get a part but
        // count toward neither total.
        for (int j = 0; j < getView().imgList.size(); j++) {
            MarkImg markImg = getView().imgList.get(j);
            String type = markImg.getType();
            // The check is a substring match on the MIME type, so "video/mp4" counts as video and
            // a null or empty type counts as neither.
            if (!TextUtils.isEmpty(type)&&type.contains("video/")) {
                videoSize++;
            }
            if (!TextUtils.isEmpty(type)&&type.contains("image/")) {
                imageSize++;
            }
            if (request!=null){

                String filename = markImg.getFilename();
                if (StringUtil.isEmpty(filename)){
                    filename = markImg.getUri();
                }
                // lastIndexOf returns -1 when there is no dot, and substring(-1) throws, so every
                // filename, or its uri fallback, must contain a dot.
                String suffix = filename.substring(filename.lastIndexOf("."));
                // The clock is read once per item, so two items may get different millisecond
                // prefixes. The appended index keeps the names apart when the millis match.
                String namePre = ""+ DateUtil.getCurrentTimeInLong()+j;
                String name = namePre+suffix;
                // The file is opened from the uri, so the uri must be a filesystem path rather
                // than a content URI.
                request.params("media"+j,new File(markImg.getUri()),name);
            }
        }

        // Type stays 0 when the list is empty or no item has a recognised type. For example, 2
        // images and 1 video give 2, and 0 images with 3 videos give 1.
        int type = 0;
        if (imageSize>0&&videoSize==0){
            type = 0;
        }else if (videoSize>0&&imageSize==0){
            type = 1;
        }else if (videoSize>0&&imageSize>0){
            type = 2;
        }
        //通过request.getParams().fileParamsMap.keys

        //文件信息
        HashMap filesinfo = new HashMap();
        HashMap filedate = new HashMap();

        // The adapter's rows decide the filesinfo shape. With no rows, each file gets {"info":
        // note text}. Otherwise all files share one map of fieldName to value built from the rows.
        List<FormItem> dates = ((ConfigAdapter)getView().rv_config.getAdapter()).getData();
        if (dates==null||dates.size()==0){
            HashMap summaryMap = new HashMap();
            summaryMap.put("info",getView().te_img_note_input.getText().toString()+"");
            //title  info
            LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            Set<String> strings = fileParamsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            int k = 0;
            while (iterator.hasNext()){
                String s = iterator.next();
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(s);
                if (fileWrappers!=null&&fileWrappers.size()>0){
                    String filename = fileWrappers.get(0).fileName;
                    int i1 = filename.lastIndexOf(".");
                    String name = filename.substring(0,i1);
                    // Every file shares one summaryMap, so all files get the same note text. Keys
                    // are the millis-and-index names without suffix, e.g. "123450".
                    filesinfo.put(name,summaryMap);
                    // imgList.get(k) is the item that produced this part, provided the request
                    // holds only the media parts added above.
                    filedate.put(name,getView().imgList.get(k).getStoredTimeString());
                }
                k++;
            }
        }else{
            HashMap<String ,Object> summaryMap = new HashMap<String,Object>();
            for (int j = 0; j < dates.size(); j++) {
                FormItem formItem = dates.get(j);
                // Empty defaults are rewritten to "" on the adapter's own FormItem objects. The
                // change is visible in the form after this call.
                if (StringUtil.isEmpty(formItem.getDefaultValue())){
                    formItem.setDefaultValue("");
                }
                // Rows with the same field name overwrite one another, so the last row wins.
                summaryMap.put(formItem.getFieldName(),formItem.getDefaultValue()+"");
            }

            //遍历文件参数
            LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            Set<String> strings = fileParamsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            //文件名字media0-mediaN
            int k = 0;
            while (iterator.hasNext()) {
                String name = iterator.next();
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(name);
                if (fileWrappers!=null&&fileWrappers.size()>0){

                    String filename = fileWrappers.get(0).fileName;
                    int i1 = filename.lastIndexOf(".");
                    String oldname = filename.substring(0,i1);
                    filesinfo.put(oldname,summaryMap);
                    filedate.put(oldname,getView().imgList.get(k).getStoredTimeString());
                }
                k++;
            }
        }


        // The empty boolean array selects OkGo's String-valued params overload without passing a
        // replace flag.
        request.params("description",descriptionJson, new boolean[0]);
        request.params("geometry",new Gson().toJson(position_geo), new boolean[0]);
        request.params("operator_geometry",new Gson().toJson(location_geo), new boolean[0]);
        request.params("location",uri, new boolean[0]);
        request.params("name",LWApplication.getInstance().getName(), new boolean[0]);
        request.params("type",""+type, new boolean[0]);
        // The group id is sent both here and inside the description JSON as groupId.
        request.params("groupid",curGoupInfo.getId(), new boolean[0]);

        request.params("filesinfo",new Gson().toJson(filesinfo), new boolean[0]);
        request.params("filestime",new Gson().toJson(filedate), new boolean[0]);

        // Mode 1 sends the request with the token header, and mode 0 stores it locally. Any other
        // value builds the request and then does nothing.
        if (i==1){
            HttpHeaders headers =new HttpHeaders();
            // The token comes from preferences and is "" when none has been stored.
            String token = (String) PreferencesUtil.get("x-gistack-token","");
            headers.put("x-gistack-token",token);
            request.headers(headers);
            request.execute(callBack);
        }else if (i==0){
            // Local saving never touches callBack. handleSaveToDb reports success itself and
            // finishes the activity.
            handleSaveToDb(request);
        }
    }

    /**
     * Turns a built request into a TbDiaoHui record. The first value of each URL parameter goes
     * into a map, and that map's JSON is parsed by Gson so that parameter names such as
     * description, geometry and name fill matching record fields. The whole HttpParams, including
     * file wrappers, is also stored as JSON so it can be replayed or reconciled later.
     */
    private void handleSaveToDb(BodyRequest request) {

        LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
        LinkedHashMap<String,List<String>> urlParamsMap = request.getParams().urlParamsMap;


        // Only the first value of each key is kept, and keys whose value list is empty are left
        // out.
        HashMap map = new HashMap();
        Set<String> strings = urlParamsMap.keySet();
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            List<String> strings1 = urlParamsMap.get(next);
            if (strings1.size()>0){
                String s = strings1.get(0);
                map.put(next,s+"");
            }

        }

        String json = new Gson().toJson(map);
        // The view's form items are stored as JSON beside the parameters.
        List<FormItem> formItems = getView().getFormItems1();

        TbDiaoHui tbDiaoHui = new Gson().fromJson(json, TbDiaoHui.class);
        // operator_geometry is copied from the map explicitly rather than left to the Gson
        // mapping.
        tbDiaoHui.setOperatorGeometry((String) map.get("operator_geometry"));
        tbDiaoHui.setFormItems1(new Gson().toJson(formItems));

        //设置GroupName 和 gorup
        String description = tbDiaoHui.getDescription();
        // Gson returns null for a missing description, in which case no group name is taken from
        // it.
        Description description1 = new Gson().fromJson(description, Description.class);
        if (description1!=null){
            tbDiaoHui.setGroupName(description1.getGroupName());
        }
        String real_name = "";
        User user = LWApplication.getInstance().getUser_2();
        // Operator and creation time are recorded only when a user exists and has a non-empty full
        // name.
        if (user!=null){
            real_name = user.getFullname();
            if (StringUtil.isNotEmpty(real_name)){
                tbDiaoHui.setOperator(real_name);
                tbDiaoHui.setCreatedAt(DateUtil.getCurrentTimeInString());
            }
        }
        tbDiaoHui.setFileParamsMap(new Gson().toJson(fileParamsMap));
        tbDiaoHui.setIsGroup(getView().isGroup());
        // This JSON is what handleDb and the upload methods later parse back into HttpParams, so
        // its layout must keep OkGo's field names.
        tbDiaoHui.setParams(new Gson().toJson(request.getParams()));

        // Records built without a group (postMark's path) get a fallback group name: the formatted
        // current date, a space, then the mark name.
        if (tbDiaoHui.getGroupName()==null) {
            String s = DateUtil.dateToCHineseString(new Date(), DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);
            s+=" "+tbDiaoHui.getName();
            tbDiaoHui.setGroupName(s);
        }

        // ObjectBox put inserts a new record when the id is unset and updates it otherwise.
        DBUtil.getInstance().buildBox(TbDiaoHui.class).put(tbDiaoHui);
        //日志
        Log.e(TAG, "保存到本地： 参数: "+new Gson().toJson(tbDiaoHui));

        getView().showInfo("本地保存成功");

        // The preference is cast to Boolean and defaults to false.
        Boolean offlineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        ActivityManager am = (ActivityManager) getView().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        String packageName = componentInfo.getPackageName();
        // The event's first flag is the inverse of the offline-map setting. The tag "main" and the
        // action "add" are the same in both branches.
        if (offlineMap){
            EventBus.getDefault().post(new UserMarkChangeEvent(false,"main","add"));
        }else {
            EventBus.getDefault().post(new UserMarkChangeEvent(true,"main","add"));
        }
        // The activity is finished after saving, so callers must not touch the view afterwards.
        getView().finish();
    }

    @SneakyThrows
    public void postSpotMark(int i,final MyOkgoStringCallback callBack) {
        //绘制点标图一一对应关系
        JSONObject spot_attributes = LWApplication.getInstance().getSpot_attributes();
        String json = new Gson().toJson(spot_attributes);
        HashMap attrs = new Gson().fromJson(json, HashMap.class);
        Map spot_attributes_values = (Map) attrs.get("nameValuePairs");

        PostRequest request = (PostRequest) OkGo.post(AppConfig.Api.annotation_group_spot_mark).tag(this);
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo==null) return;
        Point point = LWApplication.getInstance().getOperator_location();
        Geometry mDrawGrahpicGeometry = LWApplication.getInstance().getGeometry();

        //坐标不能为空
        if (point==null) return;
        if (mDrawGrahpicGeometry==null) return;
        // Unlike the custom-mark path, a group without a config is also rejected.
        if (curGoupInfo.getConfig()==null) return;
        // The loading indicator is shown only after every guard has passed, so an early return
        // never leaves it spinning.
        getView().showLoading();

        //1  描述信息 description = {groupdId,geosourcedata,groupName,orientation}
        Description description = new Description();
        description.setGroupId(curGoupInfo.getId());
        description.setOrientation(LWApplication.getInstance().getCurrentAzimuth().floatValue());
        description.setGroupName(curGoupInfo.getName());
        description.setAttributes(spot_attributes_values);
        // getString throws when "layer_id" is absent, and that exception propagates through
        // @SneakyThrows.
        description.setLayerId(spot_attributes.getString("layer_id"));

        //geometry geosourcedata point|polygon
        description.setGeoSourceData(new Gson().fromJson(mDrawGrahpicGeometry.toJson(), GeoSourceData.class));
        QueryGeometry.GeometryBean position_geo = null;
        //多边形
        if (mDrawGrahpicGeometry.getGeometryType().toString().equals("POLYGON")){
            description.getGeoSourceData().setType("polygon");
            ArrayList rings = description.getGeoSourceData().getRings();
            position_geo = getPolygonGeometryJson(rings);
        }else {
            description.getGeoSourceData().setType("point");
            position_geo = getPointGeometryJson((Point) mDrawGrahpicGeometry);
        }
        String descriptionJson = new Gson().toJson(description);
        //判断type  0 image 1 video 2images and videos
        String uri = LWApplication.getInstance().getLocation();
        QueryGeometry.GeometryBean location_geo = getPointGeometryJson(point);
        int imageSize = 0;
        int videoSize = 0;
        for (int j = 0; j < getView().imgList.size(); j++) {
            MarkImg markImg = getView().imgList.get(j);
            String type = markImg.getType();
            if (!TextUtils.isEmpty(type)&&type.contains("video/")) {
                videoSize++;
            }
            if (!TextUtils.isEmpty(type)&&type.contains("image/")) {
                imageSize++;
            }
            if (request!=null){

                String filename = markImg.getFilename();
                if (StringUtil.isEmpty(filename)){
                    filename = markImg.getUri();
                }
                String suffix = filename.substring(filename.lastIndexOf("."));
                String namePre = ""+ DateUtil.getCurrentTimeInLong()+j;
                String name = namePre+suffix;
                request.params("media"+j,new File(markImg.getUri()),name);
            }
        }

        int type = 0;
        if (imageSize>0&&videoSize==0){
            type = 0;
        }else if (videoSize>0&&imageSize==0){
            type = 1;
        }else if (videoSize>0&&imageSize>0){
            type = 2;
        }
        //通过request.getParams().fileParamsMap.keys

        //文件信息
        HashMap filesinfo1 = new HashMap();

        List<FormItem> dates = ((ConfigAdapter)getView().rv_config.getAdapter()).getData();
        // With no rows, every file shares the note text. Otherwise each file's map is looked up by
        // the file's absolute path.
        if (dates==null||dates.size()==0){
            HashMap summaryMap = new HashMap();
            summaryMap.put("info",getView().te_img_note_input.getText().toString()+"");
            //title  info
            LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            Set<String> strings = fileParamsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            while (iterator.hasNext()){
                String s = iterator.next();
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(s);
                if (fileWrappers!=null&&fileWrappers.size()>0){
                    String filename1 = fileWrappers.get(0).fileName;
                    String name = filename1.substring(0,filename1.lastIndexOf("."));
                    filesinfo1.put(name,summaryMap);
                }
            }
        }else{
            //遍历文件参数
            LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            Set<String> strings = fileParamsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            //文件名字media0-mediaN
            while (iterator.hasNext()) {
                String name = iterator.next();
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(name);
                if (fileWrappers!=null&&fileWrappers.size()>0){
                    String filename1 = fileWrappers.get(0).fileName;
                    // The lookup compares the part's absolute path with each item's uri, so a uri
                    // stored in another form yields an empty map.
                    HashMap<String, Object> stringStringHashMap = getStringObjectHashMap(fileWrappers.get(0).file.getAbsolutePath());
                    filesinfo1.put(filename1.substring(0,filename1.lastIndexOf(".")),stringStringHashMap);
                }
            }
        }

        //type
        //groupid
        //position描述名称
        //filesinfo

        if (spot_attributes!=null){
            // get() results are cast to String, so layer_id and spot_id must be stored as strings,
            // not numbers.
            String layer_id = (String) spot_attributes.get("layer_id");
            String spot_id = (String) spot_attributes.get("spot_id");
            request.params("attributes",new Gson().toJson(spot_attributes_values), new boolean[0]);
            request.params("layer_id",layer_id, new boolean[0]);
            request.params("spot_id",spot_id, new boolean[0]);
        }



        request.params("description",descriptionJson, new boolean[0]);
        request.params("geometry",new Gson().toJson(position_geo), new boolean[0]);
        request.params("operator_geometry",new Gson().toJson(location_geo), new boolean[0]);
        request.params("location",uri, new boolean[0]);
        request.params("name",LWApplication.getInstance().getName(), new boolean[0]);
        request.params("type",""+type, new boolean[0]);
        request.params("groupid",curGoupInfo.getId(), new boolean[0]);
        request.params("filesinfo",new Gson().toJson(filesinfo1), new boolean[0]);
        // The header is attached in every mode but only takes effect when the request is executed
        // in mode 1.
        HttpHeaders headers =new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token","");
        Log.e(TAG, "postCustomMark: "+new Gson().toJson(request.getParams()) );
        headers.put("x-gistack-token",token);
        request.headers(headers);

        // Modes 0 and 2 both save locally, and only mode 1 uses callBack. The loading shown
        // earlier is not hidden on the local path here.
        if (i==1){
            request.execute(callBack);
        }else if (i==0){
            handleSaveToDb(request);
        }else if (i==2){
            handleSaveToDb(request);
        }

    }

    /**
     * Finds the imgList item whose uri equals the path, with the last match winning, and parses
     * its form-data JSON into fieldName to value. No match, or null form data, gives an empty map.
     * A null default value becomes the text "null" through the string concatenation.
     */
    private HashMap<String, Object> getStringObjectHashMap(String absolutePath) {
        List<FormItem> dates = new ArrayList<>();
        for (int i = 0; i < getView().imgList.size(); i++) {
            if (getView().imgList.get(i).getUri().equals(absolutePath)){
                Type type = new TypeToken<List<FormItem>>() {}.getType();
                List<FormItem> formItems = new Gson().fromJson(getView().imgList.get(i).getFormDataString(), type);
                dates = formItems;
            }
        }
        HashMap summaryMap = new HashMap<String,Object>();
        if (dates!=null){
            for (int j = 0; j < dates.size(); j++) {
                FormItem formItem = dates.get(j);
                summaryMap.put(formItem.getFieldName(),formItem.getDefaultValue()+"");
            }
        }


        return summaryMap;
    }

    /**
     * 提交内容
     * 读取 参数  描述信息 description{geosourcedata point|polygon, orientation}
     *          位置信息  geometry
     *          名字      name
     * @param i 1 提交到服务器 0、2 保存到本地
     */
    public void postMark(int i, final MyOkgoStringCallback callBack) {
        // Unlike the other posters, this one sends a JSON body (description, name and geometry) to
        // the plain mark endpoint rather than multipart parameters.
        String uri = AppConfig.Api.addMark;
        PostRequest request = (PostRequest) OkGo.post(uri).tag(this);
        Geometry mDrawGrahpicGeometry = LWApplication.getInstance().getGeometry();

        //geometry不能为空
        if (mDrawGrahpicGeometry==null) return;

        //1  描述信息 description = {geosourcedata,orientation}
        Description description = new Description();
        description.setOrientation(LWApplication.getInstance().getCurrentAzimuth().floatValue());
        GeometryType geometryType = mDrawGrahpicGeometry.getGeometryType();
        description.setGeoSourceData(new Gson().fromJson(mDrawGrahpicGeometry.toJson(), GeoSourceData.class));

        QueryGeometry.GeometryBean geo = null;
        //多边形
        if (geometryType.toString().equals("POLYGON")){
            description.getGeoSourceData().setType("polygon");
            ArrayList rings = description.getGeoSourceData().getRings();
            geo = getPolygonGeometryJson(rings);
        }else {
            description.getGeoSourceData().setType("point");
            geo = getPointGeometryJson((Point) mDrawGrahpicGeometry);;
        }

      //2.文件信息
        HashMap filesinfo = new HashMap();
        HashMap summaryMap = new HashMap();
        summaryMap.put("info",getView().te_img_note_input.getText().toString()+"");
        //title  info
        long name3 = DateUtil.getCurrentTimeInLong();
        String name5 = name3+"";
        filesinfo.put(name5,summaryMap);
        //3.主体
        AddMarkParams addMarkParams = new AddMarkParams();
        addMarkParams.setDescription(description);
        addMarkParams.setName(LWApplication.getInstance().getName());
        addMarkParams.setGeometry(geo);
        //4.提交
        HttpHeaders headers =new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token","");
        Log.e(TAG, "postMark: "+new Gson().toJson(addMarkParams) );
        headers.put("x-gistack-token",token);
        // addCommonHeaders stores the token on the shared OkGo instance, so later requests from
        // anywhere in the app carry it too.
        OkGo.getInstance().addCommonHeaders(headers);

        request.headers(headers);
        // The JSON body does not land in the parameter maps. For local saving, handleRequest adds
        // the form parameters that handleSaveToDb actually reads.
        request.upJson(new Gson().toJson(addMarkParams));
        if (i==1){
            // The loading indicator is shown only for the network path.
            getView().showLoading();
            request.execute(callBack);

        }else if (i==0){
            // Modes 0 and 2 behave identically, and any other mode does nothing.
            handleSaveToDb(handleRequest(request));
        }else if (i==2){

            handleSaveToDb(handleRequest(request));
        }
    }

    /**
     * Adds the same description, geometry, media and filesinfo parameters as postCustomMark, but
     * without group or filestime, and returns the same request object. If the operator location or
     * geometry is missing, the request comes back without these parameters and handleSaveToDb
     * still stores a record.
     */
    private BodyRequest handleRequest(BodyRequest request) {

        //读取保存数据: 1 描述信息 2 文件（名字，后缀，type） 3 filesinfo，放入HttpParams

        Point point = LWApplication.getInstance().getOperator_location();
        Geometry mDrawGrahpicGeometry = LWApplication.getInstance().getGeometry();

        //geometry不能为空
        //operatorGeometry不能为空
        if (point==null) return request;
        if (mDrawGrahpicGeometry==null) return request;
        //1  描述信息 description = {geosourcedata,orientation}
        Description description = new Description();
        description.setOrientation(LWApplication.getInstance().getCurrentAzimuth().floatValue());

        //geometry geosourcedata point|polygon
        description.setGeoSourceData(new Gson().fromJson(mDrawGrahpicGeometry.toJson(), GeoSourceData.class));
        QueryGeometry.GeometryBean position_geo = null;
        //多边形
        if (mDrawGrahpicGeometry.getGeometryType().toString().equals("POLYGON")){
            description.getGeoSourceData().setType("polygon");
            ArrayList rings = description.getGeoSourceData().getRings();
            position_geo = getPolygonGeometryJson(rings);
        }else {
            description.getGeoSourceData().setType("point");
            position_geo = getPointGeometryJson((Point) mDrawGrahpicGeometry);
        }

        //判断type  0 image 1 video 2images and videos
        String uri = LWApplication.getInstance().getLocation();
        QueryGeometry.GeometryBean location_geo = getPointGeometryJson(point);
        int imageSize = 0;
        int videoSize = 0;

        for (int i = 0; i < getView().imgList.size(); i++) {
            MarkImg markImg = getView().imgList.get(i);
            String type = markImg.getType();
            if (!TextUtils.isEmpty(type)&&type.contains("video/")) {
                videoSize++;
            }
            if (!TextUtils.isEmpty(type)&&type.contains("image/")) {
                imageSize++;
            }
            if (request!=null){
                String filename = markImg.getFilename();
                if (StringUtil.isEmpty(filename)){
                    filename = markImg.getUri();
                }
                String suffix = filename.substring(filename.lastIndexOf("."));
                String namePre = ""+ DateUtil.getCurrentTimeInLong()+i;
                String name = namePre+suffix;
                request.params("media"+i,new File(markImg.getUri()),name);
            }
        }

        int type = 0;
        if (imageSize>0&&videoSize==0){
            type = 0;
        }else if (videoSize>0&&imageSize==0){
            type = 1;
        }else if (videoSize>0&&imageSize>0){
            type = 2;
        }
        //通过request.getParams().fileParamsMap.keys

        //文件信息
        HashMap filesinfo = new HashMap();

        List<FormItem> dates = ((ConfigAdapter)getView().rv_config.getAdapter()).getData();
        // All files get the same summary map. With no rows it is the note text, otherwise the
        // rows' field values.
        if (dates==null||dates.size()==0){
            HashMap summaryMap = new HashMap();
            summaryMap.put("info",getView().te_img_note_input.getText().toString()+"");
            //title  info
            LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            Set<String> strings = fileParamsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            while (iterator.hasNext()){
                String s = iterator.next();
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(s);
                if (fileWrappers!=null&&fileWrappers.size()>0){
                    String filename = fileWrappers.get(0).fileName;
                    String name = filename.substring(0,filename.lastIndexOf("."));
                    filesinfo.put(name,summaryMap);
                }
            }
        }else{
            HashMap summaryMap = new HashMap();
            for (int i = 0; i < dates.size(); i++) {
                FormItem formItem = dates.get(i);
                summaryMap.put(formItem.getFieldName(),formItem.getDefaultValue()+"");
            }

            //遍历文件参数
            LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            Set<String> strings = fileParamsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            //文件名字media0-mediaN
            while (iterator.hasNext()) {
                String name = iterator.next();
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(name);
                if (fileWrappers!=null&&fileWrappers.size()>0){
                    String filename = fileWrappers.get(0).fileName;
                    filesinfo.put(filename.substring(0,filename.lastIndexOf(".")),summaryMap);
                }
            }
        }


        //type
        //position描述名称
        //filesinfo

        request.params("description",new Gson().toJson(description), new boolean[0]);
        request.params("geometry",new Gson().toJson(position_geo), new boolean[0]);
        request.params("operator_geometry",new Gson().toJson(location_geo), new boolean[0]);
        request.params("location",uri, new boolean[0]);
        request.params("name",LWApplication.getInstance().getName(), new boolean[0]);
        request.params("type",""+type, new boolean[0]);
        request.params("filesinfo",new Gson().toJson(filesinfo), new boolean[0]);
        // The returned object is the caller's request itself, so its parameters are now mutated.
        return request;
    }

    /***
     * 读取 参数  描述信息 description{geometry geosourcedata point|polygon}
     *          位置信息  geometry, operator_geometry(operator_location)
     *          位置描述  location
     *          名字      name
     *          图片标注信息 media0-media without suffix  "{info:''}"
     * @param callBack
     * @param id
     */
    public void postMarkWithFile(final MyOkgoStringCallback callBack, String id,int i) {
        // Issues a PATCH to the mark with this id. When there are no form rows, each file's info
        // is the display name of its matching media item.
        String uri = AppConfig.Api.addMark+"/"+id;
        PatchRequest request = (PatchRequest) OkGo.patch(uri).tag(this);
        Point point = LWApplication.getInstance().getOperator_location();
        Geometry mDrawGrahpicGeometry = LWApplication.getInstance().getGeometry();

        //geometry不能为空
        //operatorGeometry不能为空
        if (point==null) return;
        if (mDrawGrahpicGeometry==null) return;
        //1  描述信息 description = {geosourcedata,orientation}
        Description description = new Description();
        description.setOrientation(LWApplication.getInstance().getCurrentAzimuth().floatValue());

        //geometry geosourcedata point|polygon
        description.setGeoSourceData(new Gson().fromJson(mDrawGrahpicGeometry.toJson(), GeoSourceData.class));
        QueryGeometry.GeometryBean position_geo = null;
        //多边形
        if (mDrawGrahpicGeometry.getGeometryType().toString().equals("POLYGON")){
            description.getGeoSourceData().setType("polygon");
            ArrayList rings = description.getGeoSourceData().getRings();
            position_geo = getPolygonGeometryJson(rings);
        }else {
            description.getGeoSourceData().setType("point");
            position_geo = getPointGeometryJson((Point) mDrawGrahpicGeometry);
        }

        //判断type  0 image 1 video 2images and videos
        String uri1 = LWApplication.getInstance().getLocation();
        QueryGeometry.GeometryBean location_geo = getPointGeometryJson(point);
        int imageSize = 0;
        int videoSize = 0;
        // resultList is the view's own list, shared with the lookup helper below.
        ArrayList<MarkImg> resultList = getView().imgList;
        for (int j = 0; j < resultList.size(); j++) {
            MarkImg markImg = resultList.get(j);
            String type = markImg.getType();
            if (!TextUtils.isEmpty(type)&&type.contains("video/")) {
                videoSize++;
            }
            if (!TextUtils.isEmpty(type)&&type.contains("image/")) {
                imageSize++;
            }
            if (request!=null){

                String filename = markImg.getFilename();
                if (StringUtil.isEmpty(filename)){
                    filename = markImg.getUri();
                }
                String suffix = filename.substring(filename.lastIndexOf("."));
                String namePre = ""+ DateUtil.getCurrentTimeInLong()+j;
                String name = namePre+suffix;
                request.params("media"+j,new File(markImg.getUri()),name);
            }
        }

        int type = 0;
        if (imageSize>0&&videoSize==0){
            type = 0;
        }else if (videoSize>0&&imageSize==0){
            type = 1;
        }else if (videoSize>0&&imageSize>0){
            type = 2;
        }
        //通过request.getParams().fileParamsMap.keys

        //文件信息
        HashMap filesinfo = new HashMap();

        List<FormItem> dates = ((ConfigAdapter)getView().rv_config.getAdapter()).getData();
        if (dates==null||dates.size()==0){
            //遍历文件参数，每个文件取对应图片的名字
            LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            Set<String> strings = fileParamsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            //文件名字media0-mediaN
            while (iterator.hasNext()) {
                String name = iterator.next();
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(name);
                if (fileWrappers!=null&&fileWrappers.size()>0){
                    String filename = fileWrappers.get(0).fileName;
                    // Matches this part's file to a list item by path, and puts that item's name
                    // under "info".
                    HashMap<String, Object> stringObjectHashMap = getStringObjectHashMap(resultList, fileWrappers);
                    filesinfo.put(filename.substring(0,filename.lastIndexOf(".")),stringObjectHashMap);
                }
            }
        }else{
            // With rows present, every file shares the same field-value map.
            HashMap summaryMap = new HashMap();
            for (int j = 0; j < dates.size(); j++) {
                FormItem formItem = dates.get(j);
                summaryMap.put(formItem.getFieldName(),formItem.getDefaultValue()+"");
            }
            LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = request.getParams().fileParamsMap;
            Set<String> strings = fileParamsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            while (iterator.hasNext()){
                String s = iterator.next();
                List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(s);
                if (fileWrappers!=null&&fileWrappers.size()>0){
                    String filename = fileWrappers.get(0).fileName;
                    String name = filename.substring(0,filename.lastIndexOf("."));
                    filesinfo.put(name,summaryMap);
                }
            }
        }


        //type
        //position描述名称
        //filesinfo

        request.params("description",new Gson().toJson(description), new boolean[0]);
        request.params("geometry",new Gson().toJson(position_geo), new boolean[0]);
        request.params("operator_geometry",new Gson().toJson(location_geo), new boolean[0]);
        request.params("location",uri1, new boolean[0]);
        request.params("name",LWApplication.getInstance().getName(), new boolean[0]);
        request.params("type",""+type, new boolean[0]);
        request.params("filesinfo",new Gson().toJson(filesinfo), new boolean[0]);
        //4.提交
        HttpHeaders headers =new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token","");
        Log.e(TAG, "postMarkWithFile: "+new Gson().toJson(request.getParams()) );
        headers.put("x-gistack-token",token);
        // As in postMark, the token also becomes a global OkGo header.
        OkGo.getInstance().addCommonHeaders(headers);

        request.headers(headers);
        // Only modes 1 and 0 act. Mode 0 stores the PATCH request's parameters like any other
        // local save.
        if (i==1){
            request.execute(callBack);
        }else if (i==0){
            handleSaveToDb(request);
        }
    }

    /**
     * Despite its name, the first parameter is the media list. The first wrapper's file path is
     * compared with each item's uri, and the last matching item's name wins. No match yields an
     * empty map, and the wrapper list must be non-empty, which both callers check.
     */
    private HashMap<String, Object> getStringObjectHashMap(ArrayList<MarkImg> absolutePath,List<HttpParams.FileWrapper> wrappers) {
        HashMap summaryMap = new HashMap<String,Object>();
        for (int i = 0; i < absolutePath.size(); i++) {
            MarkImg markImg = absolutePath.get(i);
            String path = wrappers.get(0).file.getAbsolutePath();
            if (path.equals(markImg.getUri())){
                summaryMap.put("info",markImg.getName());
            }
        }
        return summaryMap;
    }

    /**
     * 处理点标绘信息表单
     */
    @SneakyThrows
    public List<FormItem> handleConfig(){
        // Returns the form of the first layer row whose layer id equals the spot attributes'
        // layer_id. It does so only while isDiaohuizhong() is true and attributes exist. In every
        // other case, including no matching row, a new empty list is returned.
        List<FormItem> formList = new ArrayList<>();
        List<RowsItem> items = LWApplication.getInstance().getDhLayerRowsItems();
        JSONObject spot_attributes = LWApplication.getInstance().getSpot_attributes();
        if (LWApplication.getInstance().isDiaohuizhong()&&spot_attributes!=null){
            String layer_id = spot_attributes.getString("layer_id");
            for (int i = 0; i < items.size(); i++) {
                RowsItem rowsItem = items.get(i);
                if (layer_id.equals(rowsItem.getLayerid())){
                    return rowsItem.getForm().getForm();
                }
            }

        }
        return formList;
    }

    /**
     * Nothing is released here. Requests tagged with this presenter are not cancelled by this
     * method.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void onInitial() {

    }

    /**
     * Copies x and y as they are, in the point's own spatial reference with no projection. The
     * result is {type:"Point", coordinates:[x, y]}.
     */
    private QueryGeometry.GeometryBean getPointGeometryJson(Point point) {
        String type = point.getGeometryType().name();
        QueryGeometry.GeometryBean geo = new QueryGeometry.GeometryBean();
        geo.setType("Point");
        ArrayList params = new ArrayList();
        params.add(point.getX());
        params.add(point.getY());
        geo.setCoordinates(params);
        return geo;
    }

    /**
     * Makes a new outer list holding the same ring objects, so the rings themselves are shared
     * with the caller.
     */
    private QueryGeometry.GeometryBean getPolygonGeometryJson(ArrayList rings) {
        QueryGeometry.GeometryBean geo = new QueryGeometry.GeometryBean();
        geo.setType("Polygon");
        ArrayList params = new ArrayList();
        params.addAll(rings);
        geo.setCoordinates(params);
        return geo;
    }

    /**
     * Asynchronous GET for group layers. An IOException raised while starting the request is only
     * printed, and callback is then never called.
     */
    public void getGroupLayer( HashMap params, MyStringCallback callback){
        try {


            HttpManager.asyncRequest(AppConfig.Api.group_layer_list,params,callback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as getGroupLayer, against the group form endpoint.
     */
    public void getGroupForm( HashMap params, MyStringCallback callback){
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_form_list,params,callback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * First reconciles the stored record with the edited media list, which rewrites its filesinfo,
     * file parts and params. It then uploads through the group or non-group path. Both paths call
     * OkGo's blocking execute(), so this must run off the main thread.
     */
    public void uploadToServer(final TbDiaoHui tbDiaoHui, ArrayList<MarkImg> resultList,boolean isInGroup) throws JSONException {
        handleDb( tbDiaoHui,  resultList);
        if (isInGroup){
            asyncInGroup(tbDiaoHui);
        }else{
            asyncInNoGroup(tbDiaoHui);
        }

    }

    /**
     * Flattens URL parameters to their first value as strings, like the loop in handleSaveToDb.
     * Keys with empty value lists are skipped.
     */
    private HashMap formatParam(HttpParams httpParams) {


        LinkedHashMap<String,List<String>> urlParams = httpParams.urlParamsMap;

        HashMap map = new HashMap();
        Set<String> strings = urlParams.keySet();
        Iterator<String> iterator = strings.iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            List<String> strings1 = urlParams.get(next);
            if (strings1.size()>0){
                String s = strings1.get(0);
                map.put(next,s+"");
            }

        }
        return map;
    }

    /**
     * Two-step upload. A synchronous JSON POST creates the mark, and result.id is read from the
     * reply. On the UI thread, a PATCH to that id then replays the stored multipart parameters.
     * The record is removed and the activity finished only when the PATCH succeeds.
     */
    private void asyncInNoGroup(final TbDiaoHui tbDiaoHui) throws JSONException {


        String params = tbDiaoHui.getParams();
        PostRequest request = (PostRequest) OkGo.post(AppConfig.Api.addMark).tag(this);
        request.isMultipart(true);

        // Parsing the stored params reconstructs HttpParams, including its URL and file maps, from
        // the JSON saved earlier.
        HttpParams httpParams = new Gson().fromJson(params, HttpParams.class);
        HttpHeaders headers =new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token","");
        Log.e(TAG, "postCustomMark: "+new Gson().toJson(httpParams) );
        headers.put("x-gistack-token",token);
        request.headers(headers);
        AddMarkParams addMarkParams = new AddMarkParams();

        Description description = new Gson().fromJson(tbDiaoHui.getDescription(), Description.class);
        addMarkParams.setDescription(description);
        addMarkParams.setName(LWApplication.getInstance().getName());
        // The stored geometry's "type" decides the branch, so it must be present. A null type
        // throws on equals.
        Map map = new Gson().fromJson(tbDiaoHui.getGeometry(), Map.class);
        String type = (String) map.get("type");
        if (type.equals("Polygon")){
            QueryGeometry.GeometryBean geometryBean = new Gson().fromJson(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class);
            addMarkParams.setGeometry(geometryBean);

            // For polygons, the final geometry is rebuilt from the raw "coordinates" list parsed
            // as a generic Map.
            ArrayList rings = (ArrayList) map.get("coordinates");
            QueryGeometry.GeometryBean geo = getPolygonGeometryJson(rings);
            addMarkParams.setGeometry(geo);
        }else{
            QueryGeometry.GeometryBean geometryBean = new Gson().fromJson(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class);
            addMarkParams.setGeometry(geometryBean);
        }

        formatParam(httpParams);
        request.upJson(new Gson().toJson(addMarkParams));

        okhttp3.Response execute = null;
        try {
            execute = request.execute();
            ResponseBody body = execute.body();
            String s = body.string();
            Log.e(TAG, "onMySuccess: "+s );
            JSONObject jsonObject = new JSONObject(s);
            // isNull is true when "result" is missing or JSON null. In that case no PATCH is sent,
            // and the record stays.
            boolean result = jsonObject.isNull("result");
            if (!result){
                JSONObject result1 = jsonObject.getJSONObject("result");
                String id = result1.getString("id");
                // The follow-up runs on the UI thread because it shows loading and later finishes
                // the activity.
                getView().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showLoading();
                        postMarkWithFile(new MyOkgoStringCallback(getView().getmKProgressHUD()) {
                            @Override
                            protected void onMySuccess(Response<String> response) {
                                // The record is removed only after the file PATCH succeeds, so a
                                // failed PATCH leaves it for another attempt.
                                DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(tbDiaoHui);
                                getView().finish();
                            }
                        },id,httpParams);
                    }
                });

            }



        } catch (IOException e) {
            // An IOException from execute() or reading the body shows a failure message on the UI
            // thread. A JSONException propagates to the caller.
            e.printStackTrace();
            getView().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().showInfo("上传失败");
                }
            });
        }


    }

    /**
     * Replays a stored HttpParams, including file parts, as an asynchronous PATCH to the mark with
     * this id.
     */
    public void postMarkWithFile(final MyOkgoStringCallback callBack, String id,HttpParams httpParams) {

        String uri = AppConfig.Api.addMark+"/"+id;
        PatchRequest request = (PatchRequest) OkGo.patch(uri).tag(this);
        request.params(httpParams);
        HttpHeaders headers =new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token","");
        Log.e("postMarkWithFile", "postMarkWithFile: "+new Gson().toJson(request.getParams()) );
        headers.put("x-gistack-token",token);
        request.headers(headers);
        request.execute(callBack);
    }

    /**
     * Sends the stored multipart parameters synchronously to the spot endpoint in one request.
     * Unlike the non-group path, it does not finish the activity.
     */
    private void asyncInGroup(final TbDiaoHui tbDiaoHui) {


        String params = tbDiaoHui.getParams();
        PostRequest request = (PostRequest) OkGo.post(AppConfig.Api.annotation_group_spot_mark).tag(this);

        HttpParams httpParams = new Gson().fromJson(params, HttpParams.class);
        HttpHeaders headers =new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token","");
        Log.e(TAG, "postCustomMark: "+new Gson().toJson(httpParams) );
        headers.put("x-gistack-token",token);
        request.params(httpParams);
        request.headers(headers);




        try {
            okhttp3.Response execute = request.execute();
            try {
                // This logs the ResponseBody object's string form, not the response text.
                Log.e(TAG, "onMySuccess: "+execute.body() );
                // Only a successful status removes the record; an error status or an IOException keeps it.
                if (execute.isSuccessful()) {
                    DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(tbDiaoHui);
                }
            } finally {
                // Closing in finally releases the connection whatever the status.
                execute.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reconciles the record with the edited list, then writes it back to the same box. Two events
     * follow: one for the results list, and one tagged "other" or "main" depending on whether spot
     * plotting is active.
     */
    public void saveToDB(TbDiaoHui tbDiaoHui, ArrayList<MarkImg> resultList) {
        handleDb( tbDiaoHui,  resultList);
        Box<TbDiaoHui> tbDiaoHuiBox = DBUtil.getInstance().buildBox(TbDiaoHui.class);
        tbDiaoHuiBox.remove(tbDiaoHui);
        tbDiaoHuiBox.put(tbDiaoHui);
        //发布成果采集变化通知
        EventBus.getDefault().post(new RefreshChengguoMarkchieveEvent(1));
        String type = "";
        if (LWApplication.getInstance().isInSpotPlotActivity()){
            type = "other";
        }else {
            type = "main";
        }
        EventBus.getDefault().post(new UserMarkChangeEvent(true,type,"edit"));
        getView().finish();
    }

    /**
     * Reconciles the stored parameters with the current media list in three passes. New items are
     * added, then filesinfo entries with no matching item are refreshed or dropped, then file
     * parts with no matching item are dropped. Matching is always substring containment against an
     * item's name or filename. The maps edited here belong to httpParams, so serialising it at the
     * end captures every change.
     */
    private void handleDb(TbDiaoHui tbDiaoHui, ArrayList<MarkImg> resultList) {
        HttpParams httpParams = new Gson().fromJson(tbDiaoHui.getParams(), HttpParams.class);
        LinkedHashMap<String,List<HttpParams.FileWrapper>> fileParamsMap = httpParams.fileParamsMap;
        LinkedHashMap<String,List<String>> urlParamsMap = httpParams.urlParamsMap;
        // The stored params must contain "filesinfo", otherwise strings is null and get(0) throws.
        List<String> strings = urlParamsMap.get("filesinfo");
        String s = strings.get(0);
        HashMap hashMap = new Gson().fromJson(s, HashMap.class);


        for (int i = 0; i < resultList.size(); i++) {
            MarkImg markImg = resultList.get(i);
            //新添加的文件，filesinfo和file都要添加
            HashMap<String, Object> stringObjectHashMap = getStringObjectHashMap(markImg);
            //判断是回显的图片还是新添加的图片。如果是本地新添加的resultList里面有了，filesinfo里面没有

            boolean isNew = true;
            Iterator iterator = hashMap.keySet().iterator();
            while (iterator.hasNext()){
                String next = (String) iterator.next();
                // An item counts as existing when its name or filename contains any filesinfo key.
                // For example, key "123450" matches filename "123450.jpg", while "IMG_7.jpg"
                // matches nothing and is treated as new.
                if (StringUtil.isNotEmpty(markImg.getName())&&markImg.getName().contains(next)||
                        (StringUtil.isNotEmpty(markImg.getFilename())&&markImg.getFilename().contains(next))
                        ){
                    isNew = false;
                }
            }
            if (isNew){
                // The new key is the filename before its first dot, e.g. "IMG_7.jpg" gives
                // "IMG_7". New items must therefore have a filename.
                hashMap.put(markImg.getFilename().split("\\.")[0],stringObjectHashMap);

                //添加新文件 fileParamsMap
                ArrayList<HttpParams.FileWrapper> fileWrappers = new ArrayList<>();
                // MediaType.get throws IllegalArgumentException when the item's type is not a
                // valid media type string.
                HttpParams.FileWrapper fileWrapper = new HttpParams.FileWrapper(new File(markImg.getUri()), markImg.getFilename(), MediaType.get(markImg.getType()));
                fileWrappers.add(fileWrapper);

                // The part key is "media" followed by millis and the index, e.g. millis 12345 and
                // index 2 give "media123452".
                String fileName = ""+DateUtil.getCurrentTimeInLong()+i;
                fileName = "media"+fileName;
                fileParamsMap.put(fileName,fileWrappers);
            }

        }


        //更新文件
        Iterator iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()){
            String next = (String) iterator.next();
            Map<String,Object> value = (Map<String, Object>) hashMap.get(next);
            //更新fileinfomap

            int size = 0;

            for (int i = 0; i < resultList.size(); i++) {
                MarkImg markImg = resultList.get(i);
                String name2 = markImg.getFilename();
                if (StringUtil.isNotEmpty(markImg.getName())&& markImg.getName().contains(next)||
                        (StringUtil.isNotEmpty(markImg.getFilename())&&markImg.getFilename().contains(next))){
                    size++;
                    // Each matching item rewrites the values in turn, so when several items match,
                    // the last one's values remain.
                    value = updateValue(value,markImg);
                    // Replacing the value of an existing key is not a structural change to the
                    // HashMap, so the keySet iterator stays valid.
                    hashMap.put(next,value);
                }
            }
            //没遍历到移除这条数据
            if (size==0){
                // Removing through the iterator avoids a ConcurrentModificationException. Keys
                // matched by no item belong to deleted media.
                iterator.remove();
            }
        }
        List info = new ArrayList<String>();
        info.add(new Gson().toJson(hashMap));
        // The filesinfo parameter is replaced by a single-element list holding the updated JSON.
        urlParamsMap.put("filesinfo",info);


        //更新fileparam
        Iterator iterator1 = fileParamsMap.keySet().iterator();
        while (iterator1.hasNext()){
            String next = (String) iterator1.next();
            List<HttpParams.FileWrapper> fileWrappers = fileParamsMap.get(next);
            // A part survives only if its file name with suffix, e.g. "123450.jpg", appears inside
            // some item's name or filename.
            String name = fileWrappers.get(0).fileName;
            int size = 0;
            for (int i = 0; i < resultList.size(); i++) {
                MarkImg markImg = resultList.get(i);
                String name2 = markImg.getName();
                if (StringUtil.isNotEmpty(markImg.getName())&& markImg.getName().contains(name)||
                        (StringUtil.isNotEmpty(markImg.getFilename())&&markImg.getFilename().contains(name))){
                    size++;
                }
            }
            //没遍历到移除这条数据
            if (size==0){
                iterator1.remove();
            }

        }

        String json = new Gson().toJson(hashMap);
        tbDiaoHui.setFilesinfo(json);
        tbDiaoHui.setFileParamsMap(new Gson().toJson(fileParamsMap));
        tbDiaoHui.setParams(new Gson().toJson(httpParams));
    }

    /**
     * Builds a new item's filesinfo entry from its form-data JSON, turning empty defaults into "".
     * A parsed but empty form list yields {"info": item name}, and null form data yields an empty
     * map.
     */
    private HashMap<String, Object> getStringObjectHashMap(MarkImg markImg) {

        Type type1 = new TypeToken<List<FormItem>>() {}.getType();
        List<FormItem> formDatas = new Gson().fromJson(markImg.getFormDataString(),type1);
        HashMap summaryMap = new HashMap<String,Object>();
        if (formDatas!=null){
            for (int j = 0; j < formDatas.size(); j++) {
                FormItem formItem = formDatas.get(j);
                if(StringUtil.isEmpty(formItem.getDefaultValue())){
                        summaryMap.put(formItem.getFieldName(),"");
                }else {
                    summaryMap.put(formItem.getFieldName(),formItem.getDefaultValue()+"");
                }
            }
            if (formDatas.size()==0){
                summaryMap.put("info",markImg.getName());
            }
        }

        return summaryMap;
    }
    /**
     * Updates only keys already present. Each key takes the value of the first form item with that
     * field name, and keys with no such field keep their old value. With an empty form list every
     * key becomes the item's name, e.g. {"info":"old"} becomes {"info":"dam"}. Null form data
     * throws on size(), and the same map is mutated and returned.
     */
    private Map<String, Object> updateValue(Map<String, Object> map, MarkImg markImg) {

        Type type1 = new TypeToken<List<FormItem>>() {}.getType();
        List<FormItem> formDatas = new Gson().fromJson(markImg.getFormDataString(),type1);
        Set<String> keys = map.keySet();
        Iterator<String> iterator1 = keys.iterator();
        while (iterator1.hasNext()){
            String next = iterator1.next();
            for (int j = 0; j < formDatas.size(); j++) {
                FormItem formItem = formDatas.get(j);
                if (formItem.getFieldName().equals(next)){
                    if(StringUtil.isEmpty(formItem.getDefaultValue())){
                        map.put(next,"");
                    }else {
                        map.put(next,formItem.getDefaultValue()+"");
                    }
                    break;
                }
            }
            if (formDatas.size()==0){
                map.put(next,""+markImg.getName());
            }
        }
        return map;
    }

    /**
     * 用map中的值填充表单项的默认值
     * @param infoLinkedTreeMap
     * @param list
     * @return
     */
    public List<FormItem> generateFormListForItem(LinkedTreeMap infoLinkedTreeMap, List<FormItem> list) {
        // Values are cast to String, so non-string entries, such as numbers Gson parsed as Double,
        // throw ClassCastException. Every item sharing a field name receives the value, map keys
        // with no matching field are ignored, and the list passed in is mutated and returned.
        Set<String> keys = infoLinkedTreeMap.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()){
            String next = (String) iterator.next();
            //找到map中的值
            String s = (String) infoLinkedTreeMap.get(next);

            //list找到这个字段，然后设置默认值
            for (int i = 0; i < list.size(); i++) {
                FormItem formItem = list.get(i);
                if (next.equals(formItem.getFieldName())){
                    formItem.setDefaultValue(s);
                }
            }
        }
        return list;
    }
}
