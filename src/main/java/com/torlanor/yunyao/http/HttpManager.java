/*
 * Builds and sends HTTP requests for the app through OkHttpUtils builders. Both public entry
 * points go through requestWithType. It picks a builder per HttpType via builderWithType, fills in
 * parameters or a body, adds the shared headers including the stored token, sets the URL and then
 * executes. GET, POST and FORM carry parameters as string pairs. POST_JSON, PUT, PATCH and DELETE
 * send the map as a JSON body, POST_FILE sends a single file, and HEAD ignores parameters.
 */
package com.torlanor.yunyao.http;

import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.NetWorkUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.HasParamsable;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {

    private HttpManager() {

    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialization runs that creation once even across threads.
     */
    private static class HttpManagerHolder {
        static final HttpManager INSTANCE = new HttpManager();
    }

    public static final HttpManager getInstance() {
        return HttpManagerHolder.INSTANCE;
    }


    /**
     * Selects the builder that builderWithType returns; DOWNLOAD is built exactly like GET, and
     * HEAD is built with no parameters.
     */
    public enum HttpType {
        GET,
        POST,
        PUT,
        HEAD,
        DELETE,
        POST_JSON,
        POST_FILE,
        FORM,
        DOWNLOAD,
        PATCH
    }


    /**
     * SYNC returns the Response on the calling thread, while ASYNC hands the result to the
     * callback and returns null.
     */
    public enum ReqType {
        SYNC,
        ASYNC
    }

    /**
     * 异步请求
     *
     * @param url        base url请求地址
     * @param params     参数
     * @param callback   回调对象
     * @param httpType   {@link HttpType}
     */
    public static void asyncRequest(String url, Map params, Callback callback, HttpType httpType) throws IOException {
        requestWithType(ReqType.ASYNC, url, params, callback, httpType);
    }

    /**
     * 同步请求
     *
     * @param url        base url请求地址
     * @param params     参数
     * @param callback   回调对象
     * @param httpType   {@link HttpType}
     */
    public static Response syncRequest(String url, Map params, Callback callback, HttpType httpType) throws IOException {
        return requestWithType(ReqType.SYNC, url, params, callback, httpType);
    }


    /**
     * 根据请求类型发送请求
     */
    private static Response requestWithType(ReqType reqType, String url, Map params, Callback callback, HttpType httpType) throws IOException {
        // A null type falls back to GET so the switch in builderWithType always receives a value.
        if (httpType == null) {
            httpType = HttpType.GET;
        }

        // When a callback is given, an empty url is reported through onError, with the param_error
        // resource id in the id slot, and null is returned before any builder is made.
        if(StringUtil.isEmpty(url) && callback != null){
            callback.onError(null, null, R.string.param_error);
            return null;
        }

        OkHttpRequestBuilder reqBuilder = builderWithType(httpType, params);

        //加默认请求头
        reqBuilder.addHeader("Content-Type", "multipart/*");
        reqBuilder.addHeader("branch", "app");
        // 当请求地址包含UUMS的时候添加IP header
        if (url.contains("UUMS")) {
            String ipAddress = NetWorkUtils.getIPAddress(LWApplication.getInstance().getApplicationContext());
            if (StringUtil.isNotEmpty(ipAddress))
                reqBuilder.addHeader("x-forwarde-for", ipAddress);
        }

        //添加token，未保存时为空值
        String token = (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", "");
        reqBuilder.addHeader("x-gistack-token", token);

        //设置请求路径
        if (reqBuilder != null) {
            reqBuilder = reqBuilder.url(url);
            // Async execution returns null at once; with no callback the request is never sent.
            if (reqType == ReqType.ASYNC) {
                if (callback != null) {
                    reqBuilder.build().execute(callback);
                }
                return null;
            } else {
                // Sync execution blocks the calling thread until the response arrives, and I/O
                // failures reach the caller as IOException.
                return reqBuilder.build().execute();
            }
        }

        return null;
    }


    /**
     * Maps each HttpType to a builder that already carries its parameters or body; the default
     * branch returns null for a value with no case.
     */
    private static OkHttpRequestBuilder builderWithType(HttpType type, Map params) {
        switch (type) {
            case GET:
                return reqGet(params);
            case DOWNLOAD:
                return reqGet(params);
            case PATCH:
                return reqPatch(params);
            case POST:
                return reqPost(params);
            case POST_JSON:
                return reqPostJSON(params);
            case POST_FILE:
                return reqPostFile(params);
            case FORM:
                return reqPostForm(params);
            case PUT:
                return reqPut(params);
            case DELETE:
                return reqDelete(params);
            case HEAD:
                return reqHead();
            default:
                break;
        }
        return null;
    }


    /**
     * Adds each entry as a string pair and returns the same builder, which is why callers can cast
     * the result back to their own builder type. Null keys are skipped, non-String keys use
     * String.valueOf, and null values become "". String values pass through unchanged and any
     * other value is Gson-encoded, e.g. {"page": 2, "ids": [1,2]} yields page=2 and ids=[1,2],
     * while a String "abc" stays abc without JSON quotes.
     */
    private static HasParamsable constructParam(HasParamsable builder, Map params) {
        if (params != null && builder != null) {
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry item = (Map.Entry) iterator.next();
                Object key = item.getKey();
                Object value = item.getValue();
                if (key == null) {
                    continue;
                }

                String keyStr;
                if (!key.getClass().getName().equals("java.lang.String")) {
                    keyStr = String.valueOf(key);
                } else {
                    keyStr = (String) key;
                }
                String valueStr = "";
                if (value == null) {
                    valueStr = "";
                } else if (!value.getClass().getName().equals("java.lang.String")) {
                    valueStr = new Gson().toJson(value);
                } else {
                    valueStr = (String) value;
                }
                builder.addParams(keyStr, valueStr);

            }
        }
        return builder;
    }

    private static OkHttpRequestBuilder reqGet(Map params) {
        GetBuilder builder = OkHttpUtils.get();
        if (params != null) {
            builder = (GetBuilder) constructParam(builder, params);
        }

        return builder;
    }

    private static OkHttpRequestBuilder reqPost(Map params) {
        PostFormBuilder builder = OkHttpUtils.post();
        if (params != null) {
            builder = (PostFormBuilder) constructParam(builder, params);
        }
        return builder;
    }


    private static OkHttpRequestBuilder reqPostForm(Map params) {
        PostFormBuilder builder = OkHttpUtils.post();

        if (params != null) {
            //如果包含文件类型的数据
            List<Map<String, Object>> filesList = (List<Map<String, Object>>) params.get("files");
            if (filesList != null) {
                int listSize = filesList.size();
                if (listSize > 0) {
                    for (int i = 0; i < listSize; i++) {
                        Map<String, Object> itemMap = filesList.get(i);
                        String fileName = (String) itemMap.get("name");
                        File file = (File) itemMap.get("file");
                        if (!StringUtil.isEmpty(fileName) && file != null) {
                            builder.addFile("file", fileName, file);
                        }
                    }
                    // Removing "files" stops constructParam from Gson-encoding the list as a text
                    // field; the removal also changes the map the caller passed in, and happens
                    // only when the list is non-empty.
                    params.remove("files");
                }
            }

            builder = (PostFormBuilder) constructParam(builder, params);
        }
        return builder;
    }


    private static OkHttpRequestBuilder reqPostJSON(Map params) {
        PostStringBuilder builder = OkHttpUtils.postString();
        if (params != null) {
            // The whole map becomes one JSON body, e.g. a map of a→1 gives {"a":1}; with null
            // params no content is set, but the JSON media type still is.
            String paramsJson = new Gson().toJson(params);
            builder = builder.content(paramsJson);
        }

        builder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        return builder;
    }


    private static OkHttpRequestBuilder reqPostFile(Map params) {
        PostFileBuilder builder = OkHttpUtils.postFile();
        if (params != null) {
            // Only the File under the key "file" is used and any other entry is ignored; without
            // it no file is set on the builder.
            File file = (File) params.get("file");
            if (file != null) {
                builder.file(file);
            }
        }
        return builder;
    }


    private static OkHttpRequestBuilder reqPut(Map params) {
        OtherRequestBuilder builder = OkHttpUtils.put();
        if (params != null) {
            // PUT, PATCH and DELETE all serialize the map with JsonUtil rather than Gson into a
            // JSON body; with null params no body is attached.
            builder.requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.objectToJson(params)));
        }

        return builder;
    }

    private static OkHttpRequestBuilder reqPatch(Map params) {
        OtherRequestBuilder builder = OkHttpUtils.patch();
        if (params != null) {
            builder.requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.objectToJson(params)));
        }

        return builder;
    }

    private static OkHttpRequestBuilder reqDelete(Map params) {
        OtherRequestBuilder builder = OkHttpUtils.delete();
        if (params != null) {
            builder.requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtil.objectToJson(params)));
        }

        return builder;
    }

    private static OkHttpRequestBuilder reqHead() {
        return OkHttpUtils.head();
    }


    private static void defaultHeader(OkHttpRequestBuilder reqBuilder) {
    }

}
