/*
 * Holds constants used across the app. Api and TLE build each REST address by appending a path to
 * one normalized base URL. Layers holds tile URL templates for WebTiledLayer and a list of public
 * vector layers. Settings and Keys hold names of stored values, and the outer class holds folder
 * names, map scales and the starting point. Nothing is computed after class loading: concatenation
 * and String.format fill every value once, when its class is first used.
 */
package com.torlanor.yunyao.common;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.torlanor.yunyao.BuildConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide settings: the server's API addresses (built on BuildConfig.BASE_URL, which the
 * yunyao.server property can point elsewhere), map tile templates, preference keys, local folders
 * and map constants.
 */
public class AppConfig {

    // Folders under the app's disk cache dir (SDCardUtil.getDiskCacheDir), made by AppSetUpActions.
    public static final String LOCAL_ZHUANTI_DIR = "zhuanti";
    /**
     * Each folder name here is one path segment without slashes; only LOCAL_KML_DIR is a two-level
     * path.
     */
    public static final String LOCAL_DITU_DIR = "ditu";
    public static final String LOCAL_DITU_2D_DIR = "ditu2d";
    public static final String LOCAL_DITU_3D_DIR = "ditu3d";
    public static final String LOCAL_SHP_DIR = "shp";
    public static final String LOCAL_GDB_DIR = "gdb";
    public static final String LOCAL_JG_OFFLINE_DITU_DIR = "jgofflineditu";
    public static final String LOCAL_OTHER_FILE_DIR = "otherfile";
    // Under the external storage root.
    public static final String LOCAL_KML_DIR = "yunyao/kml";

    // Key sent with reverse geocoding requests.
    public static final String LOCATION_KEY_VALUE = "YOUR_LOCATION_KEY";
    /**
     * This is a compile-time constant, so code that tests it is fixed when compiled and cannot be
     * switched at run time.
     */
    public static final boolean ENABLE_JAVA_SCRIPT = true;

    // Map scales (1:N); a smaller number is closer in.
    public static final double MAX_SCALE = 1000;
    /**
     * 1:3195 lies between MAX_SCALE (1000) and the search zoom (6500), so the first view is close
     * in but not at the zoom limit.
     */
    public static final double ZOOM_INIT_SCALE = 3195;
    /**
     * Declared float, unlike the other scales; 6500 widens to double exactly wherever a scale is
     * expected.
     */
    public static final float SEARCH_PROJECT_ZOOM_LEVEL = 6500;
    /**
     * At 1:36000 this is the farthest-out of the four scales.
     */
    public static final double CHENGGUO_MAP_MODE_LEVEL = 36000;

    // Where the map starts before a location fix (WGS84 longitude, latitude).
    public static final Point initialPoint = new Point(112.938814, 28.228209, SpatialReference.create(4326));

    // Result codes between the group screens, passed as ordinal().
    public enum codeType {
        /**
         * The code sent is ordinal(), so GROUP_DH_ENTER is 0 and GROUP_DH_OUTER is 1. Inserting or
         * reordering constants changes the codes that both screens compare.
         */
        GROUP_DH_ENTER,
        GROUP_DH_OUTER
    }

    /**
     * Every address below is fixed when Api loads. BuildConfig fields are compile-time constants,
     * so a different server needs a new build.
     */
    public static class Api {
        /**
         * Trailing slashes are stripped so that the join below has exactly one. For example, a
         * BASE_URL of "h/" or "h//" becomes "h", and API becomes "h/api/v1/".
         */
        public static final String base_url = BuildConfig.BASE_URL.replaceAll("/+$", "");
        /**
         * API ends in a slash, so each endpoint below appends its path without a leading one. API
         * is private, so other classes reach the server through these fields or base_url.
         */
        private static final String API = base_url + "/api/v1/";

        // users
        public static final String register = API + "register";
        public static final String sendcode = API + "sms/code";
        public static final String checkcode = API + "sms/check";
        public static final String login = API + "login";
        public static final String login2 = API + "login/token";
        public static final String token_telephone = API + "login/telephone";
        public static final String tokens_face = API + "login/face";
        public static final String logout = API + "logout";
        public static final String self_api = API + "user/self";
        /**
         * update_username is the bare user path, the parent of self_api, reset_password and the
         * avatar paths.
         */
        public static final String update_username = API + "user";
        public static final String reset_password = API + "user/password";
        public static final String get_pic = API + "user/avatar";
        public static final String upload_header_pic = API + "user/avatar/upload";
        public static final String upload_pic = API + "upload";
        public static final String vip_info = API + "user/vip";
        public static final String check_face = API + "face/check";
        public static final String face_add = API + "face/add";
        public static final String face_compare = API + "face/compare";
        public static final String apply_idcard = API + "auth/idcard";
        public static final String upload_auth_img = API + "auth/image";
        public static final String auth_company = API + "auth/company";
        public static final String listorgforregist = API + "org/listforregist";
        public static final String orguser_list = API + "org/users";
        public static final String new_approve_org = API + "org/approve";
        public static final String add_approve_org_image = API + "org/image";
        public static final String new_captcha = API + "captcha";

        // groups
        public static final String group_add_api = API + "group";
        public static final String group_imgadd_api = API + "group/avatar";
        public static final String group_list_api = API + "group/list";
        public static final String group_user_list = API + "group/users";
        public static final String group_adduser = API + "group/user";
        public static final String group_addmuser = API + "group/muser";
        public static final String group_exituser = API + "group/exit";
        public static final String remove_user = API + "group/user/remove";
        public static final String group_erweima = API + "group/qrcode";
        public static final String verify_url = API + "group/verify";
        public static final String group_form = API + "group/form";
        public static final String group_form_list = API + "group/form/list";
        public static final String group_layer_list = API + "group/layer/list";
        public static final String group_layer_info = API + "group/layer/info";
        public static final String layer_info = API + "layer/info";
        public static final String group_spot_list = API + "group/spot/list";
        public static final String group_user_mark = API + "group/user/mark";
        public static final String group_markAchieve = API + "group/markachieve";
        /**
         * group_mark_delete2 is the bare group/mark path; group_user_mark is a separate path,
         * group/user/mark, not an extension of it.
         */
        public static final String group_mark_delete2 = API + "group/mark";
        /**
         * The mgroup_* paths repeat the group_* pattern under their own mgroup prefix.
         */
        public static final String mgroup_add_api = API + "mgroup";
        public static final String mgroup_imgadd_api = API + "mgroup/avatar";
        public static final String mgroup_list_api = API + "mgroup/list";
        public static final String mgroup_detail_api = API + "mgroup/detail";
        public static final String mgroup_addadmin_api = API + "mgroup/admin";
        public static final String mgroup_addgroup_api = API + "mgroup/group";
        public static final String mgroup_remove_api = API + "mgroup/remove";

        // marks and their media
        public static final String addMark = API + "mark";
        public static final String cluster = API + "mark/cluster";
        public static final String mark_favorite = API + "mark/favorite";
        public static final String no_map_favorite = API + "mark/nomap/favorite";
        public static final String mark_group_list = API + "mark/group/list";
        public static final String annotation_group_custom_mark = API + "annotation/group/custom/mark";
        public static final String annotation_group_markachieve = API + "annotation/group/markachieve";
        public static final String annotation_group_spot_mark = API + "annotation/group/spot/mark";
        public static final String annotation_juzheng_mark = API + "annotation/juzheng/mark";
        /**
         * This has the same address as annotation_juzheng_mark; only the field name differs, so
         * requests through either one reach one endpoint.
         */
        public static final String del_annotation_juzheng_mark = API + "annotation/juzheng/mark";
        public static final String proof_list_page = API + "proof/list";
        /**
         * media_url ends in a slash, so callers append one more path segment to address a single
         * item.
         */
        public static final String media_url = API + "media/";
        public static final String my_share_list = API + "share/list";

        // tracks
        public static final String track_add = API + "track";
        public static final String track_list = API + "track/list";
        public static final String track_mark_list = API + "track/mark/list";

        // offline map packages
        public static final String add_offlinemap_pack = API + "offlinemap/pack";
        public static final String add_offlinemap_list = API + "offlinemap/list";
        /**
         * add_offlinemap_delete is the bare offlinemap path, the parent of every other offline map
         * path here.
         */
        public static final String add_offlinemap_delete = API + "offlinemap";
        public static final String add_offlinemap_status = API + "offlinemap/status";
        public static final String add_offlinemap_zip = API + "offlinemap/zip";
        public static final String offlinemap_size = API + "offlinemap/size";

        // search, geocoding, regions
        public static final String search_api = API + "search";
        /**
         * search_api1 and search_api2 extend search_api with poi and layer segments.
         */
        public static final String search_api1 = API + "search/poi";
        public static final String search_api2 = API + "search/layer";
        public static final String regeo = API + "geocode/regeo";
        public static final String region_list = API + "region/list";
        /**
         * region_list2 is its own path, region/list2, not a query on region_list.
         */
        public static final String region_list2 = API + "region/list2";

        // imagery services, analysis, statistics
        public static final String generateToken = API + "services/token";
        public static final String services_query = API + "services/query";
        public static final String services_query_new = API + "services/query/new";
        public static final String timeline_api = API + "timeline";
        public static final String cloud_image = API + "cloud/image";
        public static final String calculateSlope = API + "analysis/slope";
        public static final String start_statistics = API + "statistics/start";
        public static final String statistics_list = API + "statistics/list";
        public static final String three_d_list = API + "threed/list";
        public static final String ms_list = API + "ms/list";
        public static final String ms_type = API + "ms/type";
        public static final String ms_data = API + "ms/data";
        public static final String uav_api = API + "uav";
        public static final String zp_api = API + "zp";
        public static final String qj_api = API + "pano/search";
        public static final String get_pano_url = API + "pano/url";
        public static final String videoExport_generate = API + "videoExport/generate";
        /**
         * videoExport_byId is the bare videoExport path, which videoExport_generate extends with
         * generate.
         */
        public static final String videoExport_byId = API + "videoExport";

        // works, nature pictures, stories, cloud drive, feedback
        public static final String work_list = API + "work/list";
        /**
         * work_delete is the bare work path that the list, image, video and hunan paths extend.
         */
        public static final String work_delete = API + "work";
        public static final String work_image = API + "work/image";
        public static final String worke_video = API + "work/video";
        public static final String work_hunan = API + "work/hunan";
        public static final String beauty_nature = API + "nature";
        public static final String get_url = API + "nature/url";
        public static final String nature_like = API + "nature/like";
        public static final String nature_favorite = API + "nature/favorite";
        /**
         * Like media_url, nature_image_url ends in a slash for one appended segment.
         */
        public static final String nature_image_url = API + "nature/image/";
        public static final String story = API + "story";
        public static final String wangpan_list = API + "pan/price";
        public static final String pan_file_list = API + "pan/files";
        public static final String feedback_api = API + "feedback";
        public static final String feedback_media = API + "feedback/media";
    }

    // Satellite orbit forecast (TLE) services, on the same server.
    public static class TLE {
        /**
         * Built from Api.base_url, so reading any TLE field first runs Api's static
         * initialization. The "/api/v1/" prefix is written out again because Api.API is private.
         */
        private static final String TLE_API = Api.base_url + "/api/v1/tle/";
        /**
         * Each TLE address is the prefix plus one segment; for example, DEFAULT_TLE_LIST ends in
         * "/api/v1/tle/default".
         */
        public static final String DEFAULT_TLE_LIST = TLE_API + "default";
        public static final String TLE_LIST = TLE_API + "list";
        public static final String TLE_AREA_LIST = TLE_API + "area";
        public static final String TLE_CLICK_GET_DETAIL = TLE_API + "detail";
        public static final String TLE_LOAD_TRACK_LIST = TLE_API + "track";
        public static final String TLE_LOAD_TRACK_FORECAST = TLE_API + "forecast";
    }

    // Tile URL templates of outside map services ({subDomain}, {level}, {col}, {row} are filled
    // by WebTiledLayer). The Tianditu ones end in "tk=" and get TDT_KEY appended.
    public static class Layers {
        /**
         * Callers append this to the TDT_* templates, each of which ends in "tk=".
         */
        public static final String TDT_KEY = "YOUR_TIANDITU_KEY";
        /**
         * %1$s appears twice, so one argument sets both the path segment and LAYER. For example,
         * "img" gives ".../img_w/wmts?...&LAYER=img&...". The braces are not format specifiers and
         * pass through String.format unchanged.
         */
        private static final String TDT = "https://{subDomain}.tianditu.gov.cn/%1$s_w/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0"
                + "&LAYER=%1$s&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles&TILEMATRIX={level}&TILEROW={row}&TILECOL={col}&tk=";
        public static final String TDT_IMG = String.format(TDT, "img");
        public static final String TDT_ANO = String.format(TDT, "cia");
        public static final String TDT_VEC = String.format(TDT, "vec");
        public static final String TDT_TER = String.format(TDT, "ter");
        public static final String TDT_TER_ANO = String.format(TDT, "cta");
        public static final String TDT_VEC_XZX = String.format(TDT, "ibo");

        /**
         * %s appears once, after lyrs=, so GOOGLE_IMG's "s" gives
         * "lyrs=s&hl=zh-CN&gl=cn&x={col}...".
         */
        private static final String GOOGLE = "https://{subDomain}.google.cn/vt/lyrs=%s&hl=zh-CN&gl=cn&x={col}&y={row}&z={level}";
        public static final String GOOGLE_IMG = String.format(GOOGLE, "s");
        public static final String GOOGLE_VEC = String.format(GOOGLE, "m");
        public static final String GOOGLE_TER = String.format(GOOGLE, "p");
        public static final String GOOGLE_ANO = String.format(GOOGLE, "h");

        /**
         * GD's %s fills style=, and the four GD_* templates differ only in that argument.
         */
        private static final String GD = "https://{subDomain}.is.autonavi.com/appmaptile?lang=zh_cn&size=1&scale=1&style=%s&x={col}&y={row}&z={level}";
        public static final String GD_IMG = String.format(GD, "6");
        public static final String GD_VEC = String.format(GD, "7");
        public static final String GD_ANO = String.format(GD, "8");
        /**
         * The argument is inserted as is, so "8&ltype=4" yields style=8 followed by a separate
         * ltype=4 parameter.
         */
        public static final String GD_VEC_XZX = String.format(GD, "8&ltype=4");

        // Imagery services: the app id, or a service's rest URL in front of the params.
        public static final String HIGIS_IMG = "https://higis.img.net/tile/{level}/{row}/{col}?appid=";
        public static final String HIGIS_IMG_2 = "https://higis.img.net/tile2/{level}/{row}/{col}?appid=";
        public static final String HIGIS_IMG_NEW = "https://higis.img.net/v2/tile/{level}/{row}/{col}?appid=";
        /**
         * There is no host here; callers prepend a service's rest URL, giving
         * "<rest>/tile/{level}/{row}/{col}?format=png". HIGIS_IMG_PARAMS2 asks for jpg instead.
         */
        public static final String HIGIS_IMG_PARAMS = "/tile/{level}/{row}/{col}?format=png";
        public static final String HIGIS_IMG_PARAMS2 = "/tile/{level}/{row}/{col}?format=jpg";

        /**
         * The level is substituted inside the matrix identifier, so level 5 gives
         * TileMatrix=EPSG:900913:5 in the EPSG:900913 matrix set.
         */
        public static final String GEOSERVER_CONTOURLINE_WTMS = "https://geoserver.example/gwc/service/wmts?layer=contour:line"
                + "&style=&tilematrixset=EPSG:900913&Service=WMTS&Request=GetTile&Version=1.0.0&Format=image/png"
                + "&TileMatrix=EPSG:900913:{level}&TileCol={col}&TileRow={row}";
        /**
         * The two radar templates differ only in the segment after {row}: 2 here and 4 in
         * WEATHER_RADAR_WTMS2.
         */
        public static final String WEATHER_RADAR_WTMS = "https://tilecache.rainviewer.com/v2/radar/nowcast_0/256/{level}/{col}/{row}/2/1_1.png";
        public static final String WEATHER_RADAR_WTMS2 = "https://tilecache.rainviewer.com/v2/radar/nowcast_0/256/{level}/{col}/{row}/4/1_1.png";

        // Public vector tile layers offered in the layer panel: "name" and "url"; the panel adds "select".
        public static List<HashMap> COMMON_LAYER_LIST = new ArrayList<>();

        static {
            // Runs once when Layers is first loaded, after the fields above are set. The list is
            // public and mutable, so anything added to it stays for the life of the process.
            HashMap<String, Object> roads = new HashMap<>();
            roads.put("name", "路网");
            // The url is a VectorTileServer endpoint, the form that the ArcGIS runtime's vector
            // tile layers load.
            roads.put("url", "https://tiles.arcgis.com/tiles/AegVO92BkdKrxZ0V/arcgis/rest/services/GCJ02/VectorTileServer");
            COMMON_LAYER_LIST.add(roads);
        }
    }

    // Preference keys (PreferencesUtil).
    public static class Settings {
        /**
         * Only the string values are stored. Renaming a constant is harmless, but changing a value
         * reads a different preference, so settings saved under the old string are no longer
         * found.
         */
        public static final String PRIVACY_POP = "privacy_pop";
        /**
         * The version number is part of this key's string, so a later upgrade check needs a key of
         * its own.
         */
        public static final String IS_FIRST_UPGRADE_VERSION_104 = "is_first_upgrade_version_104";
        public static final String SERVER_TOKEN = "server_token";
        public static final String FILE_LAYER = "file_layer";
        public static final String SELECT_GROUPLIST = "select_grouplist";
        public static final String OFFLINE_SELECT_GROUPLIST = "offline_select_grouplist";
        public static final String SELECT_XQ_LAYER = "select_xq_layer";
        public static final String OFFLINE_MAP_PRIORITY = "offline_map_priority";
        public static final String SETTING_OFFLINE_MAP = "setting_offline_map";
        public static final String SETTING_MAP_ROTATION = "setting_map_rotation";
        public static final String SETTING_CROSS_HAIR = "setting_cross_hair";
        public static final String SETTING_LOCATION = "setting_location";
        public static final String SETTING_SPOT_CLUSTER = "setting_spot_cluster";
        public static final String SETTING_STRENGTH_TENSILE = "setting_strength_tensile";
        public static final String SETTING_ZUJI_ENABLE = "setting_zuji_enable";
    }

    /**
     * These are kept apart from Settings but used the same way: each string names one stored
     * value, and changing it loses what was saved under the old name.
     */
    public static class Keys {
        // The login token, stored under the name that the requests send it as.
        public static final String SESSION_KEY = "x-gistack-token";
        public static final String LAYER_CONFIG_KEY = "layer_config";
        public static final String LOCATION_FIRST = "location_first";
    }
}
