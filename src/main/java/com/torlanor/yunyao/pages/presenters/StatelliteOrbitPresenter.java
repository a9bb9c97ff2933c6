/*
 * Presenter for the satellite orbit screen. It fills the view's tile subdomain lists, rebuilds the
 * scene's basemap from the layer choices stored on the application object, and fetches a default
 * TLE list for the view. It shares state with the activity by writing the view's public fields
 * directly: the three subdomain lists, base_ano and gd_vec_xzx. initSubDomains has to run before
 * changeOnlineMap, because every WebTiledLayer built there is given one of those lists.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.TleResponse;
import com.torlanor.yunyao.pages.setting.StatelliteOrbitActivity;

import java.util.ArrayList;
import java.util.Locale;

public class StatelliteOrbitPresenter extends BasePresenter<StatelliteOrbitActivity> {
    private static final String TAG = StatelliteOrbitPresenter.class.getName();
    @Override
    public void onInitial() {

    }
    @Override
    public void onDestroy() {

    }



    /**
     * Assigns fresh lists instead of appending, so calling it again does not duplicate subdomains.
     * The constructor capacities match the entries added: 8, 5 and 4.
     */
    public void initSubDomains(){
        //天地图几个子域
        getView().tdtbaseSubDomains=new ArrayList<>(8);
        getView().tdtbaseSubDomains.add("t0");
        getView().tdtbaseSubDomains.add("t1");
        getView().tdtbaseSubDomains.add("t2");
        getView().tdtbaseSubDomains.add("t3");
        getView().tdtbaseSubDomains.add("t4");
        getView().tdtbaseSubDomains.add("t5");
        getView().tdtbaseSubDomains.add("t6");
        getView().tdtbaseSubDomains.add("t7");

        //谷歌几个子域
        getView().googleSubDomains=new ArrayList<>(5);
        getView().googleSubDomains.add("mt0");
        getView().googleSubDomains.add("mt1");
        getView().googleSubDomains.add("mt2");
        getView().googleSubDomains.add("mt3");
        getView().googleSubDomains.add("mt4");

        //高德几个子域
        getView().gdSubDomains=new ArrayList<>(4);
        getView().gdSubDomains.add("wprd01");
        getView().gdSubDomains.add("wprd02");
        getView().gdSubDomains.add("wprd03");
        getView().gdSubDomains.add("wprd04");

    }

    /**
     * 设置在线地图
     */

    public void changeOnlineMap() {
        //天地图  影像，地形，标注
        String tdt_image_url= String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG,AppConfig.Layers.TDT_KEY);
        String tdt_ter_url= String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER,AppConfig.Layers.TDT_KEY);
        String tdt_ano_url= String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO,AppConfig.Layers.TDT_KEY);

        //谷歌地图  影像，地形，影像标注
        String google_img_url= AppConfig.Layers.GOOGLE_IMG;
        String google_ter_url= AppConfig.Layers.GOOGLE_TER;
        String google_ano_url= AppConfig.Layers.GOOGLE_ANO;

        //高德地图  影像，矢量，影像标注（汉字）
        String gd_img_url= AppConfig.Layers.GD_IMG;
        String gd_ter_url= AppConfig.Layers.GD_VEC;
        String gd_ano_url= AppConfig.Layers.GD_ANO;

        // Both stored values are compared with equals on themselves, so they must be non-null.
        // Only "google" selects the first branch; any other value falls through to the else
        // branch.
        String maptype = LWApplication.getInstance().getBaseLayerType();
        String gaodetype = LWApplication.getInstance().getBasemapType();

        //读取底图和标注
        final Basemap basemap = getView().scene.getBasemap();
        // Clearing both collections first keeps layers from an earlier call from stacking up under
        // the newly added ones.
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();

        String gd_vec_xzx= AppConfig.Layers.GD_VEC_XZX;

        // Created anew on every call and in every branch, then added as the last reference layer.
        getView().gd_vec_xzx = new WebTiledLayer(gd_vec_xzx, getView().gdSubDomains);

        //设置附加图层名称
        getView().gd_vec_xzx.setName("google_vec_xzx");

        //底图
        WebTiledLayer webTiledLayer;
        // Example: maptype "google" with gaodetype "img" gives a base layer from GD_IMG on
        // gdSubDomains. Any other gaodetype gives GOOGLE_TER on googleSubDomains. Both cases use
        // GD_ANO for the annotation layer.
        if (maptype.equals("google")) {//选择的是谷歌
            //加载高德标注
            getView().base_ano = new WebTiledLayer(gd_ano_url, getView().gdSubDomains);
            //设置附加图层名称
            getView().base_ano.setName("google_ano");

            if (gaodetype.equals("img")){
                //加载高德影像
                webTiledLayer = new WebTiledLayer(gd_img_url, getView().gdSubDomains);
                //设置附加图层名称
                webTiledLayer.setName("google_img");
            }else {
                //加载谷歌地形
                webTiledLayer = new WebTiledLayer(google_ter_url, getView().googleSubDomains);
                //设置附加图层名称
                webTiledLayer.setName("google_vec");
            }

        } else {//选择的是天地图

            // With "img", the URLs and subdomains are the same as in the first branch, but the
            // layers are named "gd_img" and "gd_ano" instead of "google_*".
            if (gaodetype.equals("img")){
                //加载高德标注
                getView().base_ano = new WebTiledLayer(gd_ano_url, getView().gdSubDomains);
                //设置附加图层名称
                getView().base_ano.setName("gd_ano");

                //加载高德影像
                webTiledLayer = new WebTiledLayer(gd_img_url, getView().gdSubDomains);
                //设置附加图层名称
                webTiledLayer.setName("gd_img");
            }else {
                //加载天地图标注
                getView().base_ano = new WebTiledLayer(tdt_ano_url, getView().tdtbaseSubDomains);
                //设置附加图层名称
                getView().base_ano.setName("tdt_ano");

                //加载高德标注
                getView().base_ano = new WebTiledLayer(gd_ano_url, getView().gdSubDomains);
                //设置附加图层名称
                getView().base_ano.setName("gd_ano");

                //加载天地图矢量
                webTiledLayer = new WebTiledLayer(tdt_ter_url, getView().tdtbaseSubDomains);
                //设置附加图层名称
                webTiledLayer.setName("tdt_vec");
            }

        }
        //设置请求头 referer
        final WebTiledLayer tiledLayer = MapUtils.getDefaultWebTiledLayer(webTiledLayer);
        // A single RequestConfiguration carrying a referer header is shared by the base layer and
        // base_ano. gd_vec_xzx is not given it.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "http://www.arcgis.com");
        tiledLayer.setRequestConfiguration(requestConfiguration);
        getView().base_ano.setRequestConfiguration(requestConfiguration);

        // The base layer goes in first and the reference layers draw above it. base_ano is added
        // before gd_vec_xzx, so gd_vec_xzx is the last reference layer added.
        basemap.getBaseLayers().add(tiledLayer);
        basemap.getReferenceLayers().add(getView().base_ano);

        basemap.getReferenceLayers().add(getView().gd_vec_xzx);
    }

    /**
     * Posts an empty "ids" parameter. On success the body is parsed as a TleResponse, and only
     * code 0 passes its data to the view. Any other code is dropped without notice to the view.
     */
    public void getDefaultTleList() {
        OkGo.<String>post(AppConfig.TLE.DEFAULT_TLE_LIST)
                .params("ids", "")
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        TleResponse baseResponse = MyJsonUtils.parseObject(response.body(), TleResponse.class);
                        if (baseResponse.getCode() == 0) {
                            getView().setDefaultTleList(baseResponse.getData());
                        }
                    }
                });
    }
}
