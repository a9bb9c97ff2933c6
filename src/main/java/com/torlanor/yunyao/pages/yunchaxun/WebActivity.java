/*
 * Shows a cloud-query result in a bundled local web page and feeds it data through a JavaScript
 * bridge. onCreate reads a parcelable row from the intent and turns its four-number boundary into
 * a GCJ-02 envelope. It then starts a worker thread that converts the row's polygons, image list
 * and per-layer tables into JSON strings. The page reaches this activity as the "android" object
 * and pulls those strings through the getter methods. polygonString, hd and json are written by
 * the worker thread and read on the bridge thread, which is why they are volatile. A loading
 * indicator stays up until the page finishes or a 3-second timer fires.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.github.promeg.pinyinhelper.Pinyin;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.CountLayerItemDTO;
import com.torlanor.yunyao.model.YxcResultResp;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.yunchaxun.model.Geom;
import com.torlanor.yunyao.pages.yunchaxun.model.YxcTable;
import com.torlanor.yunyao.pages.yunchaxun.presenters.webActivityPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class WebActivity extends BaseActivity<webActivityPresenter> {
    @BindView(R.id.header)
    CommonHeaderView header;

    @BindView(R.id.webView)
    WebView webView;
    /**
     * JSON of the converted boundary envelope; it is set in onCreate before the worker thread
     * starts and is copied into every layer item.
     */
    private String geomtryString;
    /**
     * A JSON array whose elements are polygon JSON strings, one per polygon of the row's geometry;
     * it stays null until the worker thread reaches it.
     */
    private volatile String polygonString;
    /**
     * The "hd" entry of the row's image list, handed to the page by getHd.
     */
    private volatile String hd;
    /**
     * The serialized layer list with its tables; it is written last by the worker thread.
     */
    private volatile String json;
    private Timer timer;
    /**
     * Image URL template taken from the application object and passed to the page through
     * getImg_templateurl.
     */
    private String img_templateurl;
    private String extentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // The intent must carry a "data" parcelable, because its boundary is parsed below with no
        // null check.
        Bundle extras = getIntent().getExtras();
        webView.loadUrl("file:///android_asset/dist/index.html");
        header.setMiddleTitle("云查询");
        YxcResultResp.DataDTO.RowsDTO data = extras.getParcelable("data");
        KLog.e(MyJsonUtils.toJSONString(data));
        JSONArray jsonArray = JSON.parseArray(data.getBoundary());
        // Only a boundary of exactly four numbers, read as x1, y1, x2, y2, yields an extent; any
        // other length leaves geomtryString and extentString null.
        if (jsonArray.size() == 4) {
            double x1 = ((Number) jsonArray.get(0)).doubleValue();
            double y1 = ((Number) jsonArray.get(1)).doubleValue();
            // Each corner is shifted from WGS-84 to GCJ-02 but keeps the 4326 reference, so only
            // its numbers change.
            Point pt1 = changeSpWgs84toGcj02(new Point(x1, y1, SpatialReference.create(4326)));
            double x2 = ((Number) jsonArray.get(2)).doubleValue();
            double y2 = ((Number) jsonArray.get(3)).doubleValue();
            Point pt2 = changeSpWgs84toGcj02(new Point(x2, y2, SpatialReference.create(4326)));
            // The second corner is passed first: a boundary [110, 30, 111, 31] gives the shifted
            // (111, 31) followed by the shifted (110, 30).
            Envelope envelope = new Envelope(pt2.getX(), pt2.getY(), pt1.getX(), pt1.getY(), SpatialReference.create(4326));
            geomtryString = envelope.toJson();
            // The same envelope JSON is kept twice: extentString goes to the page, and
            // geomtryString is attached to each layer item.
            extentString = envelope.toJson();
        }


        KLog.e(jsonArray.size());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The conversion runs off the UI thread. The thread is started after geomtryString
                // is set, so Thread.start makes that value visible to the thread.
                List<CountLayerItemDTO> countLayerItemListTemp = initYunxunchaData2(data);
                // json is assigned after polygonString and hd have been written, so once the page
                // sees a non-null json the other two are visible as well. Before that, the getters
                // return whatever is still null.
                json = MyJsonUtils.toJSONString(countLayerItemListTemp);
                KLog.e(json);

            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
        img_templateurl = LWApplication.getInstance().getImg_templateurl();
        // Exposes this activity to the page as window.android; only methods marked
        // @JavascriptInterface are callable, and they run on a WebView thread rather than the UI
        // thread.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(AppConfig.ENABLE_JAVA_SCRIPT);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        WebView.setWebContentsDebuggingEnabled(false);
        showLoading();
        // TimerTask runs on the timer's own thread, so hideLoading is posted to the UI thread.
        // After 3000 ms it hides the indicator even if onPageFinished has not fired.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                            hideLoading();
                        }

                );

            }
        }, 3000);
    }

    /**
     * Builds the layer list for the page and, along the way, sets polygonString and hd.
     */
    private List<CountLayerItemDTO> initYunxunchaData2(YxcResultResp.DataDTO.RowsDTO data) {
        Geom geom = MyJsonUtils.parseObject(data.getGeom(), Geom.class);
        JSONArray jsonArray = new JSONArray();
        // The coordinates are a list of polygons, each a list of rings of [x, y] pairs; only ring
        // 0 of each polygon is read, so any further rings are dropped.
        for (int i = 0; i < geom.getCoordinates().size(); i++) {
            PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
            List<List<List<Double>>> polygonTemp = geom.getCoordinates().get(i);
            List<List<Double>> ds = polygonTemp.get(0);
            for (int i1 = 0; i1 < ds.size(); i1++) {
                List<Double> double2 = ds.get(i1);
                // Each vertex is shifted from WGS-84 to GCJ-02 and kept under 4326.
                double[] doubles = CoordinateTransformUtil.wgs84togcj02(double2.get(0), double2.get(1));
                Point pa = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
                pointCollection.add(pa);
            }
            jsonArray.add(new Polygon(pointCollection).toJson());
        }
        // Serializing an array of JSON strings gives an array of strings, for example two polygons
        // become ["{...}","{...}"], so the page must parse each element again.
        polygonString = MyJsonUtils.toJSONString(jsonArray);
        JSONObject imageListJsonArray = (JSONObject) MyJsonUtils.parse(data.getImageList());
        // The image list must be a JSON object, and its "hd" entry must be a string or absent,
        // given the casts.
        hd = (String) imageListJsonArray.get("hd");
        List<CountLayerItemDTO> countLayerItemListTemp = MyJsonUtils.parseArray(data.getCountsLayer(), CountLayerItemDTO.class);
        for (int i = 0; i < countLayerItemListTemp.size(); i++) {
            CountLayerItemDTO countLayerItemDTOTemp = countLayerItemListTemp.get(i);

            // idX as a decimal string, for example 3 becoming "3", is the key into both baseData
            // and the image list.
            int idX = countLayerItemDTOTemp.getIdX();

            // baseData is parsed again for every layer. The cast below requires its entry for idX
            // to be a string holding a JSON array of row objects.
            Map<String, Object> objectMap = JsonUtil.objectToMap((JSONObject) MyJsonUtils.parse(data.getBaseData()));
            Map<String, Object> imageMap = JsonUtil.objectToMap(imageListJsonArray);
            String image = (String) imageMap.get(idX + "");
            countLayerItemDTOTemp.setImage(image);
            List<JSONObject> jsonObjects = MyJsonUtils.parseArray((String) objectMap.get(idX + ""), JSONObject.class);
            JSONObject title = new JSONObject();
            JSONArray dataList = new JSONArray();
            // Each row's keys are renamed to their pinyin with no separator, while "area" is kept
            // as is. When two keys give the same pinyin, the later one overwrites the earlier.
            for (int i1 = 0; i1 < jsonObjects.size(); i1++) {
                Map<String, Object> map = JsonUtil.objectToMap(jsonObjects.get(i1));
                Iterator<String> iterator = map.keySet().iterator();
                JSONObject jsonObject = new JSONObject();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    //面积字段只保留area一个字段
                    if (("area").equals(key)) {
                        jsonObject.put("area", map.get(key));
                        continue;
                    }
                    //计算title
                    String pinyinTemp = Pinyin.toPinyin(key, "");
                    // The header comes from the first row only and maps each pinyin key back to
                    // its original name, so keys that appear only in later rows get no header.
                    if (i1 == 0) {
                        title.put(pinyinTemp, key);
                    }
                    jsonObject.put(pinyinTemp, map.get(key));
                }

                dataList.add(jsonObject);

            }
            JSONObject column = new JSONObject();
            // The area header is added after all rows are read, so every table carries it even
            // when no row has an area field.
            title.put("area", "面积(亩)");
            column.put("tableHeader", title);
            column.put("tableData", dataList);
            countLayerItemDTOTemp.setGeomtryString(geomtryString);
            // Example: rows [{"地类":"耕地","area":1.5}] give {tableHeader:{<pinyin of
            // 地类>:"地类",area:"面积(亩)"}, tableData:[{<pinyin of 地类>:"耕地",area:1.5}]}.
            countLayerItemDTOTemp.setMyTableColJson(column);
        }



        return countLayerItemListTemp;
    }

    private List<YxcTable> initYunxunchaData(YxcResultResp.DataDTO.RowsDTO data) {
        KLog.e(MyJsonUtils.toJSONString(data));
        Geom geom = MyJsonUtils.parseObject(data.getGeom(), Geom.class);
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        List<YxcTable> yxcTables = new ArrayList<>();
        List<List<List<Double>>> polygonTemp = geom.getCoordinates().get(0);
        List<List<Double>> ds = polygonTemp.get(0);
        for (int i = 0; i < ds.size(); i++) {
            List<Double> double2 = ds.get(i);
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(double2.get(0), double2.get(1));
            Point pa = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
            pointCollection.add(pa);

        }
        Polygon polygon = new Polygon(pointCollection);
        polygonString = polygon.toJson();
        JSONObject baseData = MyJsonUtils.parseObject(data.getBaseData());

        JSONArray image = baseData.getJSONArray("image");
        if (image == null) {
            return yxcTables;
        }
        List<String> images = new ArrayList<>();
        for (int i = 0; i < image.size(); i++) {
            images.add((String) image.get(i));
        }

        baseData.remove("image");
        Set<String> strings = baseData.keySet();
        for (String key : strings) {
            JSONArray jsonArray = baseData.getJSONArray(key);
            YxcTable yxcTable = new YxcTable();
            if (jsonArray.size() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.size() - 1);
                String column = jsonObject.getString("column");
                String label = jsonObject.getString("label");
                yxcTable.setColumn(column);
                yxcTable.setLabel(label);
                jsonArray.remove(jsonArray.size() - 1);
            }
            List<YxcTable.ColumnBean> colList = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                YxcTable.ColumnBean columnBean = new YxcTable.ColumnBean();
                columnBean.setKey(jsonObject.getString("key"));
                columnBean.setValue(jsonObject.getDoubleValue("value"));
                colList.add(columnBean);

            }
            yxcTable.setCols(colList);
            yxcTable.setGeomtryString(geomtryString);
            yxcTables.add(yxcTable);
        }
        for (int i = 0; i < yxcTables.size(); i++) {
            if (i == 0) {
                yxcTables.get(i).setSelect(true);
            }
            yxcTables.get(i).setImage(images.get(i));
            List<YxcTable.ColumnBean> cols = yxcTables.get(i).getCols();
            double temp = 0;
            for (int j = 0; j < cols.size(); j++) {
                temp += cols.get(j).getValue();
            }
            cols.add(new YxcTable.ColumnBean("总计", temp));
        }
        KLog.e(MyJsonUtils.toJSONString(yxcTables));
        return yxcTables;
    }


    public Point changeSpGcj02toWgs84(Point point) {
        double[] doubles = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
        return new Point(doubles[0], doubles[1], SpatialReference.create(4326));
    }

    /**
     * The result is still tagged 4326, and any z value of the input point is not carried over.
     */
    public Point changeSpWgs84toGcj02(Point point) {
        double[] doubles = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
        return new Point(doubles[0], doubles[1], SpatialReference.create(4326));
    }


    @Override
    protected webActivityPresenter createPresent() {
        return new webActivityPresenter();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KLog.i("webpage", "是否有上一个页面:" + webView.canGoBack());
        // The back key first steps back through the page's own history; only when there is none
        // does it fall through to the activity's default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            //返回上一页面
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * html调用客户端
     */

    @JavascriptInterface
    public void getClient(String msg) {
        KLog.i("webpage", "html调用客户端:" + msg);
    }

    /**
     * This and the other getters read fields that onCreate or the worker thread may not have
     * filled yet, in which case they pass null to StringUtil.filterIllegal.
     */
    @JavascriptInterface

    public String getHd() {
        KLog.i("getHd", hd);
        return (StringUtil.filterIllegal(hd));
    }


    @JavascriptInterface

    public String getImg_templateurl() {
        KLog.i("getImg_templateurl", img_templateurl);
        return (StringUtil.filterIllegal(img_templateurl));
    }


    @JavascriptInterface

    public String getPolygonString() {
        KLog.i("getPolygonString", polygonString);
        return (StringUtil.filterIllegal(polygonString));
    }


    @JavascriptInterface
    public String getExtentString() {
        KLog.i("getExtentString", extentString);
        return (StringUtil.filterIllegal(extentString));
    }


    @JavascriptInterface
    public String getJson() {
        KLog.i("getJson", json);
        return (StringUtil.filterIllegal(json));
    }


    /**
     * WebChromeClient主要是辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等·
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // Shows the alert as a native dialog but confirms the result at once, so the script
        // resumes without waiting for the button. Returning true suppresses the WebView's own
        // dialog.
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            KLog.i("webpage", "网页标题:" + title);
        }
    };
    /**
     * WebViewClient就是帮助WebView处理各种通知、请求事件用的
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides loading when the page finishes; the 3-second timer calls hideLoading as well,
            // and whichever fires first removes the indicator.
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.i("webpage", "拦截url:" + url);

            // Defers to the default handling, so the WebView itself loads each link; this override
            // only logs it.
            return super.shouldOverrideUrlLoading(view, url);
        }

    };


    private String filterIllegal(String str) {
        return str;
    }

    private String htmlEncode(char c) {
        switch (c) {
            case ' ':
                return " ";
            case '"':
                return String.valueOf('"');
            case '<':
                return "<";
            case '>':
                return ">";
            case '&':
                return "&";
            default:
                return "" + c;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the timer before teardown so that a still-pending task never runs. The WebView
        // is destroyed after super.onDestroy, and the field is then cleared.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        webView.destroy();
        webView = null;
    }
}
