// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A coordinate system known by wkid or WKT. The stand-in knows geographic systems, Web Mercator and transverse
 * Mercator (CGCS2000 Gauss-Kruger zones 4491-4554, WGS84 UTM, and WKT that names its parameters), and converts
 * between them and longitude/latitude for GeometryEngine.project.
 */
public class SpatialReference {
    enum Kind { GEOGRAPHIC, WEB_MERCATOR, TRANSVERSE_MERCATOR, OTHER }

    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_INV_F = 298.257223563;
    private static final double CGCS2000_INV_F = 298.257222101;

    private final int wkid;
    private final int verticalWkid;
    private final String wkText; // null for references made from a wkid
    final transient Kind kind;
    // transverse Mercator parameters
    private transient double a = WGS84_A, invF = WGS84_INV_F, centralMeridian, falseEasting, falseNorthing, scaleFactor = 1;

    private SpatialReference(int wkid, int verticalWkid, String wkText, Kind kind) {
        this.wkid = wkid;
        this.verticalWkid = verticalWkid;
        this.wkText = wkText;
        this.kind = kind;
    }

    public static SpatialReference create(int wkid) {
        return create(wkid, 0);
    }

    public static SpatialReference create(int wkid, int verticalWkid) {
        if (wkid == 4326 || wkid == 4490 || wkid == 4979 || wkid == 4214 || wkid == 4610 || wkid == 4480) {
            return new SpatialReference(wkid, verticalWkid, null, Kind.GEOGRAPHIC);
        }
        if (wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913) {
            return new SpatialReference(wkid, verticalWkid, null, Kind.WEB_MERCATOR);
        }
        SpatialReference sr = new SpatialReference(wkid, verticalWkid, null, Kind.TRANSVERSE_MERCATOR);
        if (wkid >= 4491 && wkid <= 4554) { // CGCS2000 Gauss-Kruger
            sr.invF = CGCS2000_INV_F;
            if (wkid <= 4501) { sr.centralMeridian = 75 + 6 * (wkid - 4491); sr.falseEasting = (13 + wkid - 4491) * 1e6 + 5e5; }
            else if (wkid <= 4512) { sr.centralMeridian = 75 + 6 * (wkid - 4502); sr.falseEasting = 5e5; }
            else if (wkid <= 4533) { sr.centralMeridian = 75 + 3 * (wkid - 4513); sr.falseEasting = (25 + wkid - 4513) * 1e6 + 5e5; }
            else { sr.centralMeridian = 75 + 3 * (wkid - 4534); sr.falseEasting = 5e5; }
            return sr;
        }
        if ((wkid >= 32601 && wkid <= 32660) || (wkid >= 32701 && wkid <= 32760)) { // WGS84 UTM
            int zone = wkid % 100;
            sr.centralMeridian = -183 + 6 * zone;
            sr.falseEasting = 5e5;
            sr.falseNorthing = wkid > 32700 ? 1e7 : 0;
            sr.scaleFactor = 0.9996;
            return sr;
        }
        // Any wkid not matched above becomes OTHER, including geographic ones not in the six
        // listed (4269, for example) and projected ones such as Lambert or Albers systems. For
        // these, isGeographic and isProjected both return false here, and toLonLat and fromLonLat
        // pass coordinates through unchanged. The real SDK recognises far more coordinate systems
        // and projects them.
        return new SpatialReference(wkid, verticalWkid, null, Kind.OTHER);
    }

    public static SpatialReference create(String wkText) {
        if (wkText == null) return null;
        String w = wkText.trim();
        String lower = w.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("projcs")) {
            return new SpatialReference(lower.contains("2000") ? 4490 : 4326, 0, w, Kind.GEOGRAPHIC);
        }
        if (lower.contains("auxiliary_sphere") || lower.contains("pseudo") || lower.contains("popular")) {
            return new SpatialReference(3857, 0, w, Kind.WEB_MERCATOR);
        }
        // Projected WKT that is neither Web Mercator nor transverse Mercator gets wkid 0 and kind
        // OTHER, so isProjected is false and its coordinates are not converted. The real SDK
        // treats such WKT as a projected system and projects it.
        if (!lower.contains("transverse_mercator") && !lower.contains("gauss")) {
            return new SpatialReference(0, 0, w, Kind.OTHER);
        }
        SpatialReference sr = new SpatialReference(0, 0, w, Kind.TRANSVERSE_MERCATOR);
        Matcher sph = Pattern.compile("SPHEROID\\[\"[^\"]*\",\\s*([-0-9.eE]+)\\s*,\\s*([-0-9.eE]+)", Pattern.CASE_INSENSITIVE).matcher(w);
        if (sph.find()) {
            sr.a = Double.parseDouble(sph.group(1));
            sr.invF = Double.parseDouble(sph.group(2));
        }
        sr.centralMeridian = parameter(w, "central_meridian", 0);
        sr.falseEasting = parameter(w, "false_easting", 0);
        sr.falseNorthing = parameter(w, "false_northing", 0);
        sr.scaleFactor = parameter(w, "scale_factor", 1);
        return sr;
    }

    private static double parameter(String wkt, String name, double fallback) {
        Matcher m = Pattern.compile("PARAMETER\\[\"" + name + "\",\\s*([-0-9.eE]+)", Pattern.CASE_INSENSITIVE).matcher(wkt);
        return m.find() ? Double.parseDouble(m.group(1)) : fallback;
    }

    public static SpatialReference fromJson(String json) {
        if (json == null) return null;
        String t = json.trim();
        if (!t.startsWith("{")) return create(t);
        return fromJsonObject(JsonParser.parseString(t).getAsJsonObject());
    }

    static SpatialReference fromJsonObject(JsonObject o) {
        if (o == null) return null;
        if (o.has("wkid") && !o.get("wkid").isJsonNull()) {
            int vcs = o.has("vcsWkid") ? o.get("vcsWkid").getAsInt() : 0;
            return create(o.get("wkid").getAsInt(), vcs);
        }
        if (o.has("latestWkid")) return create(o.get("latestWkid").getAsInt());
        if (o.has("wkt")) return create(o.get("wkt").getAsString());
        return null;
    }

    public int getWkid() {
        return wkid;
    }

    public int getVerticalWkid() {
        return verticalWkid;
    }

    public String getWKText() {
        return wkText;
    }

    public boolean isGeographic() {
        return kind == Kind.GEOGRAPHIC;
    }

    public boolean isProjected() {
        return kind == Kind.WEB_MERCATOR || kind == Kind.TRANSVERSE_MERCATOR;
    }

    JsonObject toJsonObject() {
        JsonObject o = new JsonObject();
        if (wkid != 0) {
            o.addProperty("wkid", wkid);
            if (wkid == 102100) o.addProperty("latestWkid", 3857);
            if (verticalWkid != 0) o.addProperty("vcsWkid", verticalWkid);
        } else {
            o.addProperty("wkt", wkText);
        }
        return o;
    }

    public String toJson() {
        return toJsonObject().toString();
    }

    /** Same coordinate system (Web Mercator's several wkids count as one). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpatialReference)) return false;
        SpatialReference s = (SpatialReference) o;
        if (kind == Kind.WEB_MERCATOR && s.kind == Kind.WEB_MERCATOR) return true;
        if (wkid != 0 || s.wkid != 0) return wkid == s.wkid;
        return wkText != null && wkText.equals(s.wkText);
    }

    @Override
    public int hashCode() {
        return kind == Kind.WEB_MERCATOR ? 3857 : wkid != 0 ? wkid : String.valueOf(wkText).hashCode();
    }

    @Override
    public String toString() {
        return toJson();
    }

    /** Datum-free shift between geographic systems is ignored: any geographic system maps lon/lat as is. */
    double[] toLonLat(double x, double y) {
        switch (kind) {
            case WEB_MERCATOR:
                return new double[]{Math.toDegrees(x / WGS84_A), Math.toDegrees(2 * Math.atan(Math.exp(y / WGS84_A)) - Math.PI / 2)};
            case TRANSVERSE_MERCATOR:
                return tmInverse(x, y);
            default:
                return new double[]{x, y};
        }
    }

    double[] fromLonLat(double lon, double lat) {
        switch (kind) {
            case WEB_MERCATOR:
                double clamped = Math.max(-85.0511287798, Math.min(85.0511287798, lat));
                return new double[]{WGS84_A * Math.toRadians(lon), WGS84_A * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2))};
            case TRANSVERSE_MERCATOR:
                return tmForward(lon, lat);
            default:
                return new double[]{lon, lat};
        }
    }

    private double e2() {
        double f = 1 / invF;
        return 2 * f - f * f;
    }

    private double meridianArc(double phi, double e2) {
        double e4 = e2 * e2, e6 = e4 * e2;
        return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi) - (35 * e6 / 3072) * Math.sin(6 * phi));
    }

    // Transverse Mercator series (latitude of origin 0).
    private double[] tmForward(double lon, double lat) {
        double e2 = e2(), ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(lat);
        double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
        double n = a / Math.sqrt(1 - e2 * sin * sin);
        double t = tan * tan, c = ep2 * cos * cos, aa = Math.toRadians(lon - centralMeridian) * cos;
        double x = scaleFactor * n * (aa + (1 - t + c) * Math.pow(aa, 3) / 6 + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(aa, 5) / 120);
        double y = scaleFactor * (meridianArc(phi, e2) + n * tan * (aa * aa / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(aa, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(aa, 6) / 720));
        return new double[]{x + falseEasting, y + falseNorthing};
    }

    private double[] tmInverse(double x, double y) {
        double e2 = e2(), ep2 = e2 / (1 - e2), e4 = e2 * e2, e6 = e4 * e2;
        double m = (y - falseNorthing) / scaleFactor;
        double mu = m / (a * (1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
        double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu) + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
        double c1 = ep2 * cos * cos, t1 = tan * tan;
        double n1 = a / Math.sqrt(1 - e2 * sin * sin);
        double r1 = a * (1 - e2) / Math.pow(1 - e2 * sin * sin, 1.5);
        double d = (x - falseEasting) / (n1 * scaleFactor);
        double phi = phi1 - (n1 * tan / r1) * (d * d / 2 - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lam = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6 + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
        return new double[]{centralMeridian + Math.toDegrees(lam), Math.toDegrees(phi)};
    }
}
