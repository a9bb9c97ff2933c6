/*
 * Prepares local storage folders and a cache of online tile layers kept on LWApplication.
 * initialActions only creates the folders under the disk cache directory. initialLayers builds
 * layers only while no online-layer map is cached: it makes web tiled layers for three providers
 * keyed "tdt", "gd" and "google", each offering "vec", "img" and "ano" entries that hold the
 * layer, an "sp" label and a "name". The tree is kept in three forms: the main map, a 3D map of
 * copies made by copyLayers, and a geometry map that holds only a separate "tdt" set.
 */
package com.torlanor.yunyao.pages.presenters;

import android.content.Context;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.FileUtil;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.SDCardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppSetUpActions {


    private static final String TAG = AppSetUpActions.class.getSimpleName();

    static int loadedDBIdx = 0;


    /**
     * Creates the local folders only; the layer cache is built separately by initialLayers.
     */
    public static void initialActions(Context context, boolean isOnline) {
        initialDirs(context);

    }

    private static void initialDirs(Context context) {

        // Each folder is the disk cache directory plus "/" plus a name from AppConfig; seven
        // folders are passed to FileUtil.mkDir, five of them through the paths built first.
        String baseSDCardZhuangtiPath = SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_ZHUANTI_DIR;
        String baseSDCardDitu2dPath = SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_2D_DIR;
        String baseSDCardShpPath = SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_SHP_DIR;
        String baseSDCardDitu3dPath = SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_3D_DIR;
        String baseSDCardGdbPath = SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_GDB_DIR;
        FileUtil.mkDir(SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_JG_OFFLINE_DITU_DIR);
        FileUtil.mkDir(SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_OTHER_FILE_DIR);
        FileUtil.mkDir(baseSDCardZhuangtiPath);
        FileUtil.mkDir(baseSDCardShpPath);
        FileUtil.mkDir(baseSDCardDitu2dPath);
        FileUtil.mkDir(baseSDCardDitu3dPath);
        FileUtil.mkDir(baseSDCardGdbPath);
    }

    /**
     * 加载所有在线图层
     */
    public static void initialLayers() {
        // The null check is the only guard: the empty maps are stored on the application before
        // they are filled, so a later call finds a non-null map and builds nothing.
        HashMap onlineLayers = LWApplication.getInstance().getCachedOnlineLayers();
        LWApplication.getInstance().getCachedOnlineLayersForCreateGeometry();
        if (onlineLayers == null) {
            HashMap layerMap = new HashMap();
            HashMap cachedOnlineLayersForGeometry = new HashMap();
            HashMap layerMap3D = new HashMap();
            LWApplication.getInstance().setCachedOnlineLayers(layerMap);
            // The 3D cache gets its own copies of the layers, made once layerMap is filled below,
            // because an ArcGIS Runtime layer can belong to only one map at a time.
            LWApplication.getInstance().setCached3DOnlineLayers(layerMap3D);
            LWApplication.getInstance().setCachedOnlineLayersForCreateGeometry(cachedOnlineLayersForGeometry);
            /**
             * 天地图底图
             */
            List<String> tdtSubDomains = new ArrayList<>(8);
            // Eight sub-domains, t0 to t7, shared by all six tdt layers; WebTiledLayer puts one of
            // these into the template's sub-domain placeholder for each tile request.
            tdtSubDomains.add("t0");
            tdtSubDomains.add("t1");
            tdtSubDomains.add("t2");
            tdtSubDomains.add("t3");
            tdtSubDomains.add("t4");
            tdtSubDomains.add("t5");
            tdtSubDomains.add("t6");
            tdtSubDomains.add("t7");
            // "%s%s" simply joins the template constant and the key constant; the img and ano URLs
            // are built the same way and reused for the second set.
            String tdt_vec_url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_VEC, AppConfig.Layers.TDT_KEY);
            final WebTiledLayer tdt_vec = new WebTiledLayer(tdt_vec_url, tdtSubDomains);
            tdt_vec.setName("tdt_vec");
            // The listener only logs a load error, so a layer that fails still stays in the cache;
            // it runs when loading finishes, which happens once a map uses the layer, not here.
            tdt_vec.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = tdt_vec.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });
            String tdt_img_url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
            final WebTiledLayer tdt_img = new WebTiledLayer(tdt_img_url, tdtSubDomains);
            tdt_img.setName("tdt_img");
            tdt_img.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = tdt_img.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });

            String tdt_ano_url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
            final WebTiledLayer tdt_ano = new WebTiledLayer(tdt_ano_url, tdtSubDomains);
            tdt_ano.setName("tdt_ano");
            tdt_ano.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = tdt_ano.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });
            // Each entry map holds "layer", "sp" and "name"; every tdt entry, including both sets
            // and googleTDTAno, is labelled "WGS84".
            HashMap tdtVecLayer = new HashMap();
            tdtVecLayer.put("layer", tdt_vec);
            tdtVecLayer.put("sp", "WGS84");
            tdtVecLayer.put("name", "tdtvec");
            HashMap tdtImgLayer = new HashMap();
            tdtImgLayer.put("layer", tdt_img);
            tdtImgLayer.put("sp", "WGS84");
            tdtImgLayer.put("name", "tdtimg");
            HashMap tdtAnoLayer = new HashMap();
            tdtAnoLayer.put("layer", tdt_ano);
            tdtAnoLayer.put("sp", "WGS84");
            tdtAnoLayer.put("name", "tdtano");
            // googleTDTAno holds the very same tdt_ano object as tdtAnoLayer, marked hidden with
            // "visible" set to "0"; it is placed in google's annotation list below.
            HashMap googleTDTAno = new HashMap();
            googleTDTAno.put("layer", tdt_ano);
            googleTDTAno.put("sp", "WGS84");
            googleTDTAno.put("name", "googleTDTAno");
            googleTDTAno.put("visible", "0");
            HashMap onlineTDTLayer = new HashMap();
            onlineTDTLayer.put("vec", tdtVecLayer);
            onlineTDTLayer.put("img", tdtImgLayer);
            onlineTDTLayer.put("ano", tdtAnoLayer);

            //另一份
            final WebTiledLayer tdt_vec2 = new WebTiledLayer(tdt_vec_url, tdtSubDomains);
            // This second set is built from the same URLs and sub-domains but is a distinct set of
            // objects; its entry names match the first set ("tdtvec", "tdtimg", "tdtano") while
            // its layer names end in 2.
            tdt_vec2.setName("tdt_vec2");
            tdt_vec2.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = tdt_vec2.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });
            final WebTiledLayer tdt_img2 = new WebTiledLayer(tdt_img_url, tdtSubDomains);
            tdt_img2.setName("tdt_img2");
            tdt_img2.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = tdt_img2.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });

            final WebTiledLayer tdt_ano2 = new WebTiledLayer(tdt_ano_url, tdtSubDomains);
            tdt_ano2.setName("tdt_ano2");
            tdt_ano2.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = tdt_ano2.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });
            layerMap.put("tdt", onlineTDTLayer);

            HashMap tdtVecLayer2 = new HashMap();
            tdtVecLayer2.put("layer", tdt_vec2);
            tdtVecLayer2.put("sp", "WGS84");
            tdtVecLayer2.put("name", "tdtvec");
            HashMap onlineTDTLayer2 = new HashMap();
            HashMap tdtImgLayer2 = new HashMap();
            tdtImgLayer2.put("layer", tdt_img2);
            tdtImgLayer2.put("sp", "WGS84");
            tdtImgLayer2.put("name", "tdtimg");
            HashMap tdtAnoLayer2 = new HashMap();
            tdtAnoLayer2.put("layer", tdt_ano2);
            tdtAnoLayer2.put("sp", "WGS84");
            tdtAnoLayer2.put("name", "tdtano");
            onlineTDTLayer2.put("vec", tdtVecLayer2);
            onlineTDTLayer2.put("img", tdtImgLayer2);
            onlineTDTLayer2.put("ano", tdtAnoLayer2);
            // The geometry cache receives only this "tdt" set; gd and google never go into it.
            cachedOnlineLayersForGeometry.put("tdt", onlineTDTLayer2);
            /**
             * End 天地图底图
             */


            /**
             * 谷歌影像底图
             */

            List<String> google_subDomains = new ArrayList<>(5);
            // Five sub-domains, mt0 to mt4, shared by both google layers.
            google_subDomains.add("mt0");
            google_subDomains.add("mt1");
            google_subDomains.add("mt2");
            google_subDomains.add("mt3");
            google_subDomains.add("mt4");
            String google_vec_url = AppConfig.Layers.GOOGLE_VEC;
            final WebTiledLayer google_vec = new WebTiledLayer(google_vec_url, google_subDomains);
            google_vec.setName("google_vec");
            google_vec.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = google_vec.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });
            String google_img_url = AppConfig.Layers.GOOGLE_IMG;
            final WebTiledLayer google_img = new WebTiledLayer(google_img_url, google_subDomains);
            google_img.setName("google_img");
            google_img.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = google_img.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });
            /**
             * 高德影像底图
             */
            List<String> gd_subDomains = new ArrayList<>(4);
            // Four sub-domains shared by the three gd layers; unlike tdt, the gd and google URLs
            // are taken from AppConfig with no key appended.
            gd_subDomains.add("wprd01");
            gd_subDomains.add("wprd02");
            gd_subDomains.add("wprd03");
            gd_subDomains.add("wprd04");
            String gd_img_url = AppConfig.Layers.GD_IMG;
            final WebTiledLayer gd_img = new WebTiledLayer(gd_img_url, gd_subDomains);
            gd_img.setName("gd_img");
            gd_img.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = gd_img.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }
                }
            });
            String gd_vec_url = AppConfig.Layers.GD_VEC;
            final WebTiledLayer gd_vec = new WebTiledLayer(gd_vec_url, gd_subDomains);
            gd_vec.setName("gd_vec");
            gd_vec.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = gd_vec.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }
                }
            });
            String gd_ano_url = AppConfig.Layers.GD_ANO;
            final WebTiledLayer gd_ano = new WebTiledLayer(gd_ano_url, gd_subDomains);
            gd_ano.setName("gd_ano");
            gd_ano.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    ArcGISRuntimeException loadError = gd_ano.getLoadError();
                    if (loadError != null) {
                        LogUtil.e(TAG, loadError.getMessage());
                    }

                }
            });

            // The gd entries are labelled "CGCS2000", unlike the tdt entries.
            HashMap gdVecLayer = new HashMap();
            gdVecLayer.put("layer", gd_vec);
            gdVecLayer.put("sp", "CGCS2000");
            gdVecLayer.put("name", "gdvec");
            HashMap gdImgLayer = new HashMap();
            gdImgLayer.put("layer", gd_img);
            gdImgLayer.put("sp", "CGCS2000");
            gdImgLayer.put("name", "gdimg");
            HashMap gdAnoLayer = new HashMap();
            gdAnoLayer.put("layer", gd_ano);
            gdAnoLayer.put("sp", "CGCS2000");
            gdAnoLayer.put("name", "gdano");

            HashMap onlineGDLayer = new HashMap();
            onlineGDLayer.put("vec", gdVecLayer);
            onlineGDLayer.put("img", gdImgLayer);
            onlineGDLayer.put("ano", gdAnoLayer);

            layerMap.put("gd", onlineGDLayer);
            /**
             * end 高德影像底图
             */

            HashMap googleVec = new HashMap();
            // Google mixes labels: its vec entry is "CGCS2000" while its img entry is "WGS84".
            googleVec.put("layer", google_vec);
            googleVec.put("sp", "CGCS2000");
            googleVec.put("name", "googlevec");
            HashMap googleImg = new HashMap();
            googleImg.put("layer", google_img);
            googleImg.put("sp", "WGS84");
            googleImg.put("name", "googleimg");
            // Unlike the other providers, google's "ano" is a List rather than one entry map, so
            // readers must handle both shapes; it holds the hidden tdt annotation and gd_ano shown
            // with "visible" set to "1", so gd_ano is also reachable under "gd".
            List googleAno = new ArrayList();
            HashMap googleGDAno = new HashMap();
            googleGDAno.put("layer", gd_ano);
            googleGDAno.put("sp", "CGCS2000");
            googleGDAno.put("name", "googleGDAno");
            googleGDAno.put("visible", "1");
            googleAno.add(googleTDTAno);
            googleAno.add(googleGDAno);
            HashMap onlineGoogleLayer = new HashMap();
            onlineGoogleLayer.put("vec", googleVec);
            onlineGoogleLayer.put("img", googleImg);
            onlineGoogleLayer.put("ano", googleAno);
            layerMap.put("google", onlineGoogleLayer);
            // The 3D copy is taken only after all three providers are in layerMap; moving it
            // earlier would leave them out of the 3D cache. Layers shared between entries, such as
            // tdt_ano and gd_ano, become separate objects in the copy.
            layerMap3D.putAll((HashMap) copyLayers(layerMap));
        }

    }

    /**
     * Copies a cache entry for another map: maps and lists are copied, and each WebTiledLayer is
     * built again from its template and sub-domains, with its name.
     */
    private static Object copyLayers(Object value) {
        // A WebTiledLayer is rebuilt from getTemplateUri and getSubDomains and keeps its name, but
        // no done-loading listener is added, so load errors of copies are not logged.
        if (value instanceof WebTiledLayer) {
            WebTiledLayer layer = (WebTiledLayer) value;
            WebTiledLayer copy = new WebTiledLayer(layer.getTemplateUri(), layer.getSubDomains());
            copy.setName(layer.getName());
            return copy;
        }
        // Any HashMap becomes a plain HashMap with every value copied recursively; the google
        // entry, for example, yields new maps for "vec" and "img" and a new list for "ano".
        if (value instanceof HashMap) {
            HashMap copy = new HashMap();
            for (Object key : ((HashMap) value).keySet()) {
                copy.put(key, copyLayers(((HashMap) value).get(key)));
            }
            return copy;
        }
        // Lists are copied item by item; google's two-item "ano" list becomes a new list of two
        // new maps, each holding a newly built layer.
        if (value instanceof List) {
            List copy = new ArrayList();
            for (Object item : (List) value) {
                copy.add(copyLayers(item));
            }
            return copy;
        }
        // Anything else, here the String values of "sp", "name" and "visible", is returned as is,
        // so the copies share those strings.
        return value;
    }

}
