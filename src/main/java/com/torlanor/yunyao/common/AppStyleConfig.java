/*
 * Builds ArcGIS Runtime map symbols and renderers for the app. Each static method creates a new
 * symbol object on every call, so a caller can change one without affecting others. Colours are
 * Android ARGB ints whose top byte is alpha: 0xFF is opaque, 0x99 about 60 percent, 0x33 about 20
 * percent and 0x00 invisible. The simple renderers wrap one fill symbol for a whole layer, while
 * xunchaUniqValues maps attribute value lists to red, blue, green or magenta fills, reusing
 * defaultXunchaSymbol for the waiting states. defaultCalloutGeometrySymbol picks a marker, a line
 * or an outline-only fill from the geometry type.
 */
package com.torlanor.yunyao.common;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 样式
 */

public class AppStyleConfig {

    /**
     * The solid fill and the 6-wide outline share one opaque colour, so features render as filled
     * shapes with no visible border contrast.
     */
    public static SimpleRenderer baseMapCommonRender(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2290FF, 6);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0xFF2290FF, sls);
        SimpleRenderer sre = new SimpleRenderer(sfs);
        return sre;
    }

    public static SimpleRenderer baseMapXiangmuRender(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2290FF, 5);
        // The NULL fill style draws no interior, so only the 5-wide outline is visible, unlike the
        // same-coloured baseMapCommonRender.
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, 0xFF2290FF, sls);
        SimpleRenderer sre = new SimpleRenderer(sfs);
        return sre;
    }

    public static SimpleRenderer baseMapXuanzhiRender(){
        // Same layout as baseMapCommonRender, but in an opaque orange with a 5-wide outline.
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFFFFB77C, 5);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0xFFFFB77C, sls);
        SimpleRenderer sre = new SimpleRenderer(sfs);
        return sre;
    }

    public static SimpleRenderer baseMapJianzhuwuRender(){
        // Outline-only like baseMapXiangmuRender, but magenta at width 3; baseMapPiaochuangRender
        // differs only in its 1-wide line.
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFFFF00FF, 3);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, 0xFFFF00FF, sls);
        SimpleRenderer sre = new SimpleRenderer(sfs);
        return sre;
    }

    public static SimpleRenderer baseMapPiaochuangRender(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFFFF00FF, 1);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, 0xFFFF00FF, sls);
        SimpleRenderer sre = new SimpleRenderer(sfs);
        return sre;
    }

    public static SimpleLineSymbol autoGatherLineSymbol(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2290FF, 1);
        return sls;
    }

    public static SimpleFillSymbol barrierSymbol(){
        // Outline and fill are both Color.TRANSPARENT, so shapes drawn with this symbol occupy the
        // map but show nothing.
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.TRANSPARENT, 0.8f);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,  Color.TRANSPARENT, sls);
        return sfs;
    }

    public static SimpleFillSymbol citySymbol(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.TRANSPARENT, 0.8f);
        // An opaque pale fill with a transparent outline, so adjacent areas have no drawn border
        // between them.
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,  0xFFF6F8FA, sls);
        return sfs;
    }

    //巡查交互需要的渲染
    public static List<UniqueValueRenderer.UniqueValue> xunchaUniqValues(){

        // Entries are appended in a fixed order: four red, two blue, two green, then four magenta
        // waiting entries.
        List<UniqueValueRenderer.UniqueValue> uniqueValues = new ArrayList<>();

        SimpleLineSymbol sls_red = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 5);
        SimpleFillSymbol sfs_red = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.RED, sls_red);

        SimpleLineSymbol sls_lan = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF0090FF, 5);
        SimpleFillSymbol sfs_lan = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0xFF0090FF, sls_lan);

        SimpleLineSymbol sls_green = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF00FF00, 5);
        SimpleFillSymbol sfs_green = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0xFF00FF00, sls_green);

        // The cast holds because defaultXunchaSymbol constructs a SimpleFillSymbol.
        SimpleFillSymbol sfs_car = (SimpleFillSymbol) defaultXunchaSymbol();

        String s1 = null;
        String s2 = null;
        String s3 = null;
        String s4 = null;
        try {
            // Each label is percent-encoded as UTF-8. URLEncoder writes uppercase hex digits, so
            // each lowercased copy covers attribute values stored with lowercase hex; a byte 0xAB,
            // for example, appears as %AB or %ab. All four encodes run before any entry is added,
            // so if UTF-8 were unsupported, the catch would leave the returned list empty.
            s1 = URLEncoder.encode("\u5ba1\u6279", "UTF-8");
            s2 = URLEncoder.encode("\u62c6\u9664", "UTF-8");
            s3 = URLEncoder.encode("\u65b0\u589e", "UTF-8");
            s4 = URLEncoder.encode("\u672a\u62c6\u9664", "UTF-8");
            String s1Lower = s1.toLowerCase();
            String s2Lower = s2.toLowerCase();
            String s3Lower = s3.toLowerCase();
            String s4Lower = s4.toLowerCase();

            // Each value list pairs a status of success with an encoded label. The renderer must
            // therefore be set up with two fields in that order for these entries to match.
            List<Object> values_add01 = new ArrayList<>();
            values_add01.add("success");
            values_add01.add(s3Lower);
            List<Object> values_add02 = new ArrayList<>();
            values_add02.add("success");
            values_add02.add(s3);
            List<Object> values_add03 = new ArrayList<>();
            values_add03.add("success");
            values_add03.add(s4Lower);
            List<Object> values_add04 = new ArrayList<>();
            values_add04.add("success");
            values_add04.add(s4);

            // The third and fourth entries match the s4 encodings but carry the same red symbol
            // and label as the s3 ones.
            UniqueValueRenderer.UniqueValue uniqueValue_1 = new UniqueValueRenderer.UniqueValue("\u65b0\u589e", "\u65b0\u589e", sfs_red, values_add01);
            UniqueValueRenderer.UniqueValue uniqueValue_2 = new UniqueValueRenderer.UniqueValue("\u65b0\u589e", "\u65b0\u589e", sfs_red, values_add02);
            UniqueValueRenderer.UniqueValue uniqueValue_3 = new UniqueValueRenderer.UniqueValue("\u65b0\u589e", "\u65b0\u589e", sfs_red, values_add03);
            UniqueValueRenderer.UniqueValue uniqueValue_4 = new UniqueValueRenderer.UniqueValue("\u65b0\u589e", "\u65b0\u589e", sfs_red, values_add04);
            uniqueValues.add(uniqueValue_1);
            uniqueValues.add(uniqueValue_2);
            uniqueValues.add(uniqueValue_3);
            uniqueValues.add(uniqueValue_4);

            List<Object> values_split01 = new ArrayList<>();
            values_split01.add("success");
            values_split01.add(s2);
            List<Object> values_split02 = new ArrayList<>();
            values_split02.add("success");
            values_split02.add(s2Lower);
            // Both letter cases of the s2 encoding map to the opaque blue fill.
            UniqueValueRenderer.UniqueValue uniqueValue_5 = new UniqueValueRenderer.UniqueValue("\u62c6\u9664", "\u62c6\u9664", sfs_lan, values_split01);
            UniqueValueRenderer.UniqueValue uniqueValue_6 = new UniqueValueRenderer.UniqueValue("\u62c6\u9664", "\u62c6\u9664", sfs_lan, values_split02);
            uniqueValues.add(uniqueValue_5);
            uniqueValues.add(uniqueValue_6);

            List<Object> values_shenpi01 = new ArrayList<>();
            values_shenpi01.add("success");
            values_shenpi01.add(s1);
            List<Object> values_shenpi02 = new ArrayList<>();
            values_shenpi02.add("success");
            values_shenpi02.add(s1Lower);
            // Both letter cases of the s1 encoding map to the green fill.
            UniqueValueRenderer.UniqueValue uniqueValue_7 = new UniqueValueRenderer.UniqueValue("\u5ba1\u6279", "\u5ba1\u6279", sfs_green, values_shenpi01);
            UniqueValueRenderer.UniqueValue uniqueValue_8 = new UniqueValueRenderer.UniqueValue("\u5ba1\u6279", "\u5ba1\u6279", sfs_green, values_shenpi02);
            uniqueValues.add(uniqueValue_7);
            uniqueValues.add(uniqueValue_8);

            List<Object> values_wait01 = new ArrayList<>();
            // These lists hold a single value each, unlike the two-value lists above. All four
            // entries share the magenta fill and one label.
            values_wait01.add("wait-hecha");
            List<Object> values_wait02 = new ArrayList<>();
            values_wait02.add("wait-xzconfirm");
            List<Object> values_wait03 = new ArrayList<>();
            values_wait03.add("wait-quconfirm");
            List<Object> values_wait04 = new ArrayList<>();
            values_wait04.add("wait-confirm");
            UniqueValueRenderer.UniqueValue uniqueValue_9 = new UniqueValueRenderer.UniqueValue("\u5f85\u786e\u8ba4", "\u5f85\u786e\u8ba4", sfs_car, values_wait01);
            UniqueValueRenderer.UniqueValue uniqueValue_10 = new UniqueValueRenderer.UniqueValue("\u5f85\u786e\u8ba4", "\u5f85\u786e\u8ba4", sfs_car, values_wait02);
            UniqueValueRenderer.UniqueValue uniqueValue_11 = new UniqueValueRenderer.UniqueValue("\u5f85\u786e\u8ba4", "\u5f85\u786e\u8ba4", sfs_car, values_wait03);
            UniqueValueRenderer.UniqueValue uniqueValue_12 = new UniqueValueRenderer.UniqueValue("\u5f85\u786e\u8ba4", "\u5f85\u786e\u8ba4", sfs_car, values_wait04);
            uniqueValues.add(uniqueValue_9);
            uniqueValues.add(uniqueValue_10);
            uniqueValues.add(uniqueValue_11);
            uniqueValues.add(uniqueValue_12);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return uniqueValues;
    }

    /**
     * An opaque magenta fill with a 5-wide outline in the same colour; xunchaUniqValues also uses
     * it for the waiting entries.
     */
    public static Symbol defaultXunchaSymbol(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFFFF00FF, 5);
        SimpleFillSymbol sfs_car = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0xFFFF00FF, sls);
        return sfs_car;
    }

    public static Symbol defaultCalloutGeometrySymbol(Geometry geometry){
        Symbol symbol = null;
        // A null geometry throws here, before any type check.
        com.esri.arcgisruntime.geometry.GeometryType geometryType = geometry.getGeometryType();
        if (geometryType == com.esri.arcgisruntime.geometry.GeometryType.POINT || geometryType == com.esri.arcgisruntime.geometry.GeometryType.MULTIPOINT){
            symbol =  new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFF2290FF, 6);
        }else if (geometryType == com.esri.arcgisruntime.geometry.GeometryType.POLYLINE){
            symbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2290FF, 1);
        }else {
            // Polygons, envelopes and any other type land here and get an outline-only fill.
            SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2290FF, 1);
            symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, 0xFF2290FF, sls);
        }

        return symbol;
    }

    public static SimpleFillSymbol offlineFeatureSymbol(){
        // The outline is opaque, while the fill is the same crimson at alpha 0x99, so the map
        // shows through the interior.
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFFDC143C, 5);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x99DC143C, sls);
        return sfs;
    }

    public static SimpleFillSymbol caotuMianSymbol(){
        // Same scheme as offlineFeatureSymbol: an opaque outline over a 0x99 translucent fill, in
        // dark blue.
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF0000CD, 5);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x990000CD, sls);
        return sfs;
    }

    public static SimpleLineSymbol caotuLineSymbol(){
        // Unlike the outline in caotuMianSymbol, this line itself uses the translucent 0x99 alpha.
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0x990000CD, 5);
        return sls;
    }


    public static SimpleFillSymbol autoGatherPolygonSymbol(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFFD81E06, 1);
        // The fill alpha is 0x00, so only the 1-wide red outline shows despite the SOLID style.
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x002B8CEE, sls);
        return sfs;
    }

    public static SimpleMarkerSymbol fileMarkSymbol() {
        // A white 3-wide ring around a 16-size blue circle; drawMarkSymbol uses a smaller 12
        // circle with a thicker 6 ring.
        SimpleLineSymbol polygonSymbol_in = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE,3);
        SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFF2B8CEE, 16);
        markerSymbol.setOutline(polygonSymbol_in);
        return markerSymbol;
    }

    public static SimpleMarkerSymbol drawMarkSymbol() {
        SimpleLineSymbol polygonSymbol_in = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE,6);
        SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFF2B8CEE, 12);
        markerSymbol.setOutline(polygonSymbol_in);
        return markerSymbol;
    }


    public static SimpleLineSymbol distinctSymbol() {
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,0xff07be66,2);
        return lineSymbol;
    }

    public static SimpleFillSymbol areaSymbol() {
        SimpleLineSymbol polygonOutSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,0xff07be66,2);
        // Fill colour 0 is fully transparent, leaving just the green outline that matches
        // distinctSymbol.
        SimpleFillSymbol polygonSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0,polygonOutSymbol);
        return polygonSymbol;
    }

    public static SimpleFillSymbol personTrackSymbol(int color){
        // Only the outline takes the caller's colour; the fill is always the fixed opaque blue,
        // which covers the whole interior.
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 1);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0xFF2290FF, sls);
        return sfs;
    }

    public static SimpleFillSymbol xzqSymbol(){
        // Color.rgb yields alpha 0xFF, while the argb fill with alpha 0 is invisible, so only the
        // 3-wide blue outline shows.
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(0x33, 0x65, 0xFF), 3);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(0, 0x33, 0x65, 0xFF), sls);
        return sfs;
    }


    public static SimpleMarkerSymbol locationPointSymbol(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(0xFF, 0xFF, 0xFF), 2);
        // A blue 7-size circle inside a white 2-wide ring, in the same blue as locationLineSymbol.
        SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.rgb(0x33, 0x65, 0xFF),7);
        markerSymbol.setOutline(sls);
        return markerSymbol;
    }

    public static SimpleLineSymbol locationLineSymbol(){
        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(0x33, 0x65, 0xFF), 2);
        return sls;
    }

    /** A drawn area: blue outline over a light blue fill, in the colour of the drawn vertices. */
    public static SimpleFillSymbol area2Symbol() {
        // A fill alpha of 0x33 is about 20 percent opacity, letting the map show through the area.
        SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 2);
        return new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, outline);
    }

    /** A cross marking the centre of a drawn area. */
    public static SimpleMarkerSymbol drawMarkXSymbol() {
        // Same colour and size as drawMarkSymbol, but drawn as an X with no outline.
        return new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.X, 0xFF2B8CEE, 12);
    }
}
