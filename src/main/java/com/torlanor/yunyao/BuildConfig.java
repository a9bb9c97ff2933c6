package com.torlanor.yunyao;

public final class BuildConfig {

    public static final String APPLICATION_ID = "com.torlanor.yunyao";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final int VERSION_CODE = 118;

    public static final String VERSION_NAME = "2.0.118";

    // The system property yunyao.server (e.g. http://127.0.0.1:PORT/) points the app at another server,
    // such as the stand-in on this machine; the given addresses stay the defaults.
    public static final String BASE_URL = System.getProperty("yunyao.server", "http://203.0.113.10:1337/");

    public static final String BASE_URL_JG = System.getProperty("yunyao.server.jg", System.getProperty("yunyao.server", "http://203.0.113.10:1340/"));

    public static final String JIANGUAN_URL = "http://203.0.113.10/arcgis/rest/services/zjxmjg/zjxm/FeatureServer/0";

    public static final String JIANGUAN_JIANZHUWU_URL = "http://203.0.113.10/arcgis/rest/services/zjxmjg/zjxm/FeatureServer/1";

    public static final String JIANGUAN_PIAOCHUANG_URL = "http://203.0.113.10/arcgis/rest/services/zjxmjg/ytpc/FeatureServer/0";

    public static final String XUANZHI_URL = "https://services1.arcgis.com/YOUR_ORG_ID/ArcGIS/rest/services/featureLayers/FeatureServer/3";

    public static final String XUNCHA_URL = "http://203.0.113.10/arcgis/rest/services/lw/featureLayers/FeatureServer/0";
}
