/*
 * Holds the app's layer configuration in a lazily created singleton. The JSON saved in preferences
 * is parsed once into a map. Its catalog tree can then be walked to attach map layers to leaf
 * entries and to pick out the non-empty top-level sections. A fixed scene definition is kept as a
 * JSON constant and parsed into a fresh map on demand. zhuantiOnlineList reads the cached map
 * field directly, so getLayerConfigMap must have loaded it first or the list call returns null.
 * Catalog items are plain maps that these methods change in place, adding open, type and layer
 * keys or removing leaves.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;

import com.esri.arcgisruntime.layers.Layer;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//图层配置解析器
public class LayerConfigFileParser {
    private static final String TAG = LayerConfigFileParser.class.getSimpleName();
    /**
     * Volatile so that a thread which sees a non-null reference in the unsynchronized first check
     * of getInstance also sees a fully constructed object.
     */
    private static volatile LayerConfigFileParser mSingleton;
    /**
     * Fixed scene definition in JSON. It holds a 3D base layer, a 2D base layer, empty
     * graphicsOverlays, baseLayers and operationalLayers arrays, a map name, and a referenceLayers
     * array. Each reference entry gives key, title, type, visibility, opacity, catalog_id, a url
     * and usually a tables path, plus a statics object naming count or sum aggregations over a
     * field. It is read only through getSceneConfigMap, which parses it on every call.
     */
    public static final String sceneConfigMap = "{\"baselayer_3d\":{\"key\":\"quanqiu_05m_2016_3d\",\"type\":\"AGSArcGISTiledLayer\"," +
            "\"title\":\"全球三维\",\"visible\":true,\"url\":\"底图/3D/全球三维.tpk\",\"tables\":\"DB/底图/全球三维.geodatabase/全球三维\"," +
            "\"opacity\":1.0,\"catalog_id\":\"001010403\"},\"graphicsOverlays\":[],\"baseLayers\":[],\"operationalLayers\":[],\"name\":\"衡阳领导工作用图标准化地图\"," +
            "\"baselayer\":{\"key\":\"leiyang_05m_2016\",\"type\":\"AGSArcGISTiledLayer\",\"title\":\"全市1m变更影像2017_17\",\"visible\":true," +
            "\"url\":\"底图/2D/test.tpk\",\"tables\":\"DB/底图/长沙行政合并.geodatabase/长沙行政合并\",\"opacity\":1.0,\"catalog_id\":\"001010400\"}," +
            "\"referenceLayers\":[{\"key\":\"changsha_weixingyingxiang_tkq\",\"title\":\"卫星影像\",\"url\":\"专题图/卫星影像.tpk\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010101\",\"statics\":{}},{\"key\":\"hengyang_gaoqingyingxiang_tkq\",\"title\":\"高清影像\"," +
            "\"url\":\"专题图/高清影像.tpk\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010102\",\"statics\":{}}," +
            "{\"key\":\"hengyang_chengshizonghegongnengdanyuan_tkq\",\"title\":\"城市综合功能单元\",\"url\":\"专题图/城市综合功能单元.tpk\"," +
            "\"tables\":\"DB/专题图/城市综合功能单元.geodatabase/城市综合功能单元\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010410\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_dibiaofugaidanyuan_tkq\",\"title\":\"地表覆盖单元\",\"url\":\"专题图/地表覆盖单元.tpk\"," +
            "\"tables\":\"DB/专题图/地表覆盖单元.geodatabase/地表覆盖单元\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010401\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}}},{\"key\":\"hengyang_jiaotongyunshudanyuan_tkq\"," +
            "\"title\":\"交通运输单元\",\"url\":\"专题图/交通运输单元.tpk\",\"tables\":\"DB/专题图/交通运输单元.geodatabase/交通运输单元\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010402\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_luwang_tkq\",\"title\":\"路网\",\"url\":\"专题图/路网.tpk\"," +
            "\"tables\":\"DB/专题图/路网.geodatabase/路网\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010403\"," +
            "\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_shehuijingjiyudanyuan_tkq\"," +
            "\"title\":\"社会经济区域单元\",\"url\":\"专题图/社会经济区域单元.tpk\",\"tables\":\"DB/专题图/社会经济区域单元.geodatabase/社会经济区域单元\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010404\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_zirandilidanyuan_tkq\",\"title\":\"自然地理单元\"," +
            "\"url\":\"专题图/自然地理单元.tpk\",\"tables\":\"DB/专题图/自然地理单元.geodatabase/自然地理单元\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010405\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}," +
            "\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_cunliangtudi_tkq\",\"title\":\"存量土地\",\"url\":\"专题图/存量土地.tpk\"," +
            "\"tables\":\"DB/专题图/存量土地.geodatabase/存量土地\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010201\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_gengdihoubeiziyuan_tkq\",\"title\":\"耕地后备资源\",\"url\":\"专题图/耕地后备资源.tpk\"," +
            "\"tables\":\"DB/专题图/耕地后备资源.geodatabase/耕地后备资源\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010203\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_nongyongdifendengdingji_tkq\",\"title\":\"农用地分等定级\",\"url\":\"专题图/农用地分等定级.tpk\"," +
            "\"tables\":\"DB/专题图/农用地分等定级.geodatabase/农用地分等定级\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010202\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_tudizhengshou_tkq\",\"title\":\"土地征收\",\"url\":\"专题图/土地征收.tpk\",\"tables\":\"DB/专题图/土地征收.geodatabase/土地征收\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010204\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_jiansheyongdi_tkq\",\"title\":\"建设用地市本级验收成果\"," +
            "\"url\":\"专题图/建设用地市本级验收成果.tpk\",\"tables\":\"DB/专题图/建设用地市本级验收成果.geodatabase/建设用地市本级验收成果\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010205\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_chengshizonggui_tkq\",\"title\":\"城市总规\"," +
            "\"url\":\"专题图/城市总规.tpk\",\"tables\":\"DB/专题图/城市总规.geodatabase/城市总规\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false," +
            "\"opacity\":1.0,\"catalog_id\":\"001010301\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\"," +
            "\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_tudiliyongguihua_tkq\",\"title\":\"土地利用规划\",\"url\":\"专题图/土地利用规划.tpk\"," +
            "\"tables\":\"DB/专题图/土地利用规划.geodatabase/TDGHDL\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010302\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_shadi_tkq\",\"title\":\"沙地\",\"url\":\"专题图/沙地.tpk\",\"tables\":\"DB/专题图/沙地.geodatabase/沙地\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"0010105010\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_tudiliyongxianzhuang_tkq\",\"title\":\"土地利用现状\"," +
            "\"url\":\"专题图/土地利用现状.tpk\",\"tables\":\"DB/专题图/土地利用现状.geodatabase/DLTB\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false," +
            "\"opacity\":1.0,\"catalog_id\":\"001010303\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\"," +
            "\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_changzhutanshengtailvxinguihua_tkq\",\"title\":\"长株潭生态绿心规划\"," +
            "\"url\":\"专题图/长株潭生态绿心规划.tpk\",\"tables\":\"DB/专题图/长株潭生态绿心规划.geodatabase/长株潭生态绿心规划\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010304\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}," +
            "\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_sanqusanxian_tkq\",\"title\":\"三区三线\",\"url\":\"专题图/三区三线.tpk\"," +
            "\"tables\":\"DB/专题图/三区三线.geodatabase/三区三线\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"0010106\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_tdzfspjsxmspglyzt_tkq\",\"title\":\"土地执法审批建设项目审批监管一张图\"," +
            "\"url\":\"专题图/土地执法审批建设项目审批监管一张图.tpk\",\"tables\":\"DB/专题图/土地执法审批建设项目审批监管一张图.geodatabase/土地执法审批建设项目审批监管一张图\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010508\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_jiansheyongdiyizhangtu_tkq\",\"title\":\"建设用地一张图\"," +
            "\"url\":\"专题图/建设用地一张图.tpk\",\"tables\":\"DB/专题图/建设用地一张图.geodatabase/建设用地一张图\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"0010105011\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}," +
            "\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"changsha_chayuan_tkq\",\"title\":\"茶园\",\"url\":\"专题图/茶园.tpk\"," +
            "\"tables\":\"DB/专题图/茶园.geodatabase/茶园\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010206\"," +
            "\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_youlindi_tkq\"," +
            "\"title\":\"有林地\",\"url\":\"专题图/有林地.tpk\",\"tables\":\"DB/专题图/有林地.geodatabase/有林地\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010207\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}," +
            "\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_guanmuyongdi_tkq\",\"title\":\"灌木林地\",\"url\":\"专题图/灌木林地.tpk\"," +
            "\"tables\":\"DB/专题图/灌木林地.geodatabase/灌木林地\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010108\"," +
            "\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_tianranmucaidi_tkq\"," +
            "\"title\":\"天然牧草地\",\"url\":\"专题图/天然牧草地.tpk\",\"tables\":\"DB/专题图/天然牧草地.geodatabase/天然牧草地\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010210\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_rengongmucaodi_tkq\",\"title\":\"人工牧草地\"," +
            "\"url\":\"专题图/人工牧草地.tpk\",\"tables\":\"DB/专题图/人工牧草地.geodatabase/人工牧草地\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010211\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}," +
            "\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_xingzhengquhua_tkq\",\"title\":\"行政区划\",\"url\":\"专题图/行政区划.tpk\"," +
            "\"tables\":\"DB/专题图/行政区划.geodatabase/行政区划\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010406\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_chengshi_tkq\",\"title\":\"城市\",\"url\":\"专题图/城市.tpk\",\"tables\":\"DB/专题图/城市.geodatabase/城市\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010407\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_cunzhuang_tkq\",\"title\":\"村庄\"," +
            "\"url\":\"专题图/村庄.tpk\",\"tables\":\"DB/专题图/村庄.geodatabase/村庄\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false," +
            "\"opacity\":1.0,\"catalog_id\":\"001010409\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}}},{\"key\":\"hengyang_jianzhizhen_tkq\"," +
            "\"title\":\"建制镇\",\"url\":\"专题图/建制镇.tpk\",\"tables\":\"DB/专题图/建制镇.geodatabase/建制镇\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010408\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}," +
            "\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_heliushuimian_tkq\",\"title\":\"河流水面\",\"url\":\"专题图/河流水面.tpk\"," +
            "\"tables\":\"DB/专题图/河流水面.geodatabase/河流水面\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010212\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_huposhuimian_tkq\",\"title\":\"湖泊水面\",\"url\":\"专题图/湖泊水面.tpk\",\"tables\":\"DB/专题图/湖泊水面.geodatabase/湖泊水面\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010213\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_shuikushuimian_tkq\",\"title\":\"水库水面\"," +
            "\"url\":\"专题图/水库水面.tpk\",\"tables\":\"DB/专题图/水库水面.geodatabase/水库水面\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010214\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}," +
            "\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_kengtangshuimian_tkq\",\"title\":\"坑塘水面\",\"url\":\"专题图/坑塘水面.tpk\"," +
            "\"tables\":\"DB/专题图/坑塘水面.geodatabase/坑塘水面\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010215\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_neilutantu_tkq\",\"title\":\"内陆滩涂\",\"url\":\"专题图/内陆滩涂.tpk\",\"tables\":\"DB/专题图/内陆滩涂.geodatabase/内陆滩涂\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010216\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_gouqu_tkq\",\"title\":\"沟渠\",\"url\":\"专题图/沟渠.tpk\"," +
            "\"tables\":\"DB/专题图/沟渠.geodatabase/沟渠\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010217\"," +
            "\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_shuigongjianzhuyongdi_tkq\"," +
            "\"title\":\"水工建筑用地\",\"url\":\"专题图/水工建筑用地.tpk\",\"tables\":\"DB/专题图/水工建筑用地.geodatabase/水工建筑用地\",\"type\":\"AGSArcGISVectorTiledLayer\"," +
            "\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010218\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"}," +
            "\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}},{\"key\":\"hengyang_sheshinongyongdi_tkq\",\"title\":\"设施农用地\",\"url\":\"专题图/设施农用地.tpk\"," +
            "\"tables\":\"DB/专题图/设施农用地.geodatabase/设施农用地\",\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0," +
            "\"catalog_id\":\"001010219\",\"statics\":{\"图斑数目\":{\"type\":\"count\",\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}," +
            "{\"key\":\"hengyang_luodi_tkq\",\"title\":\"裸地\",\"url\":\"专题图/裸地.tpk\",\"tables\":\"DB/专题图/裸地.geodatabase/裸地\"," +
            "\"type\":\"AGSArcGISVectorTiledLayer\",\"visible\":false,\"opacity\":1.0,\"catalog_id\":\"001010220\",\"statics\":{\"图斑数目\":{\"type\":\"count\"," +
            "\"field\":\"OBJECTID\"},\"面积总和\":{\"type\":\"sum\",\"field\":\"TBMJ\"}}}]}";
    /**
     * Parsed layer configuration, null until getLayerConfigMap finds a non-empty stored string.
     * Keys looked up in it are layer_section_catalog and catalog codes whose values carry a config
     * map.
     */
    private HashMap<String, Object> layerConfigMap;
    /**
     * Leaf catalog items gathered by queryAllChildren; the capacity of 20 only presizes the list.
     * Nothing clears it, so each traversal appends after whatever earlier ones added.
     */
    private List<Map> layer_catalogs = new ArrayList<>(20);

    /**
     * Private so that instances come only from getInstance.
     */
    private LayerConfigFileParser() {
    }

    /**
     * Hands out the live list itself, not a copy, so changes by the caller show up here and the
     * reverse.
     */
    public List<Map> getLayer_catalogs() {
        return layer_catalogs;
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, inside the lock, stops two threads that both passed the outer test from each
     * creating an instance.
     */
    public static LayerConfigFileParser getInstance() {
        if (mSingleton == null) {
            synchronized (LayerConfigFileParser.class) {
                if (mSingleton == null) {
                    mSingleton = new LayerConfigFileParser();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Loads lazily from preferences under AppConfig.Keys.LAYER_CONFIG_KEY, defaulting to an empty
     * string. If the stored string is empty the field stays null, the method returns null, and the
     * next call reads preferences again. Once parsed, the same map is returned on every later
     * call, even if the stored preference changes afterwards.
     */
    public HashMap<String, Object> getLayerConfigMap() {
        if (layerConfigMap == null) {
            String layerConfigStr = (String) PreferencesUtil.get(LWApplication.getInstance()
                    , AppConfig.Keys.LAYER_CONFIG_KEY, "");
            if (StringUtil.isNotEmpty(layerConfigStr)) {
                // The result is a raw HashMap; nested values are later cast to Map, List and
                // ArrayList, so the parsed structure must use those types for objects and arrays.
                layerConfigMap = JsonUtil.jsonToObject(layerConfigStr, HashMap.class);
            }
        }
        return layerConfigMap;
    }

    /**
     * Walks a catalog tree depth first. Each item gets open set to the string "0" and a type tag.
     * An item with missing or empty children is a leaf and is appended to layer_catalogs. A
     * non-empty item at the top level, where mapFather is null, is gen. A non-empty item deeper
     * down is branch. Example: a top folder holding a subfolder holding one layer yields gen,
     * branch, leaf, and only the layer lands in layer_catalogs.
     */
    private void queryAllChildren(Map mapFather, List<HashMap> listChildren) {
        if (listChildren == null) {
            return;
        }
        //遍历子项
        int length = listChildren.size();
        // The size is read once before the loop; the loop changes only the items, never the list,
        // so the size stays valid.
        for (int i = 0; i < length; i++) {
            HashMap item = listChildren.get(i);
            // Set before the children check, so leaves are marked closed as well as folders.
            item.put("open", "0");
            List<HashMap> listSub = (List) item.get("children");

            if (listSub == null || listSub.size() == 0) {
                // 叶子节点
                item.put("type", "leaf");
                // Leaves are added in depth-first visiting order, so all of one folder's leaves
                // come before those of the next sibling folder.
                layer_catalogs.add(item);
            } else {
                //树干,不为空，
                if (mapFather == null) {
                    //大树干
                    item.put("type", "gen");
                } else {
                    //大树枝
                    item.put("type", "branch");
                }
                //递归调用
                queryAllChildren(item, listSub);

            }
        }
    }

    /**
     * Recursively attaches a map layer to each leaf of the catalog tree. It looks up the leaf's
     * code as a top-level key of layerConfigMap and passes that entry's config map to MapHelper. A
     * leaf whose code has no entry is kept without a layer. A leaf whose entry lacks config, or
     * whose layer cannot be created, is removed from its list. layerConfigMap is dereferenced
     * without a check, so it must be non-null; zhuantiOnlineList calls this only after testing it.
     */
    private void buildLayer(List<Map> listChildren, Context context) {
        if (listChildren == null || context == null) {
            return;
        }
        //遍历子项
        Iterator<Map> iterator = listChildren.iterator();
        while (iterator.hasNext()) {
            Map item = iterator.next();

            List listSub = (List) item.get("children");

            if (listSub == null || listSub.size() == 0) {
                // 叶子节点  获取图层
                String catalog_id = (String) item.get("code");//关联图层配置
                Map layer_config = (Map) layerConfigMap.get(catalog_id);
                if (layer_config == null) {
                    // Unmatched leaves stay in the tree with no layer key, unlike the two removal
                    // cases below.
                    continue;
                }
                Map configMap = (Map) layer_config.get("config");
                if (configMap != null) {
                    Layer layer = MapHelper.getInstance().createLayer(context, configMap);
                    if (layer != null) {
                        // The layer is stored on the catalog item itself, so the tree returned to
                        // callers carries its layers; a later build replaces it with a newly
                        // created one.
                        item.put("layer", layer);
                    } else {
                        // 移除无法加载的项
                        iterator.remove();
                    }
                } else {
                    // 移除无法加载的项
                    iterator.remove();
                }
            } else {
                //树干,不为空，递归调用
                buildLayer(listSub, context);
            }
        }
    }

    /**
     * 在线专题图列表：为目录构建图层后，倒序返回子项不为空的顶层目录
     */
    public List<Map> zhuantiOnlineList(Context context) {
        // Reads the field instead of calling getLayerConfigMap, so the result is null unless the
        // configuration was loaded earlier. Callers must therefore handle null as well as an empty
        // list.
        if (layerConfigMap != null) {
            List<Map> layer_section_catalog = (List<Map>) layerConfigMap.get("layer_section_catalog");
            if (layer_section_catalog != null) {
                // Builds layers in place on the stored catalog, so leaves dropped here are also
                // gone from layerConfigMap for every later call.
                buildLayer(layer_section_catalog, context);
            }
            List<Map> list = new ArrayList<>();
            if (layer_section_catalog == null) {
                return list;
            }
            // Walks from the last section to the first, so the result is reversed. Sections [A
            // with 2 children, B with none, C with 1] give [C, A]. The test runs after buildLayer,
            // so a section whose direct children were all leaves that buildLayer removed is left
            // out too.
            for (int i = layer_section_catalog.size() - 1; i >= 0; i--) {
                // 比较“文件夹”下的子项数量
                ArrayList children = (ArrayList) layer_section_catalog.get(i).get("children");
                if (children.size() != 0) {
                    list.add(layer_section_catalog.get(i));
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Parses the constant anew on each call, so every caller gets its own map and changes to it do
     * not reach other callers. Gson turns JSON objects into maps, arrays into lists and numbers
     * into Double, so opacity 1.0 arrives as a Double and visible as a Boolean.
     */
    public Map getSceneConfigMap() {
        return new Gson().fromJson(sceneConfigMap, Map.class);
    }


}
