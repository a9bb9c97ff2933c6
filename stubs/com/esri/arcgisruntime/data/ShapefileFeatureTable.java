// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A shapefile read whole on load: shapes from the .shp, attributes from the .dbf (charset from the .cpg or the
 * language byte, GBK for Chinese code pages, else UTF-8), spatial reference from the .prj WKT.
 */
public class ShapefileFeatureTable extends FeatureTable {
    private final String path;

    public ShapefileFeatureTable(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    protected com.esri.arcgisruntime.ArcGISRuntimeException doLoad() {
        File shp = new File(path);
        if (!shp.isFile()) return new com.esri.arcgisruntime.ArcGISRuntimeException(22, "File not found: " + path);
        String base = path.replaceAll("(?i)\\.shp$", "");
        try {
            File prj = new File(base + ".prj");
            if (prj.isFile()) spatialReference = SpatialReference.create(new String(Files.readAllBytes(prj.toPath()), "UTF-8"));
            List<Geometry> shapes = readShapes(ByteBuffer.wrap(Files.readAllBytes(shp.toPath())));
            File dbf = new File(base + ".dbf");
            List<Map<String, Object>> rows = dbf.isFile() ? readRows(dbf, new File(base + ".cpg")) : new ArrayList<>();
            for (int i = 0; i < shapes.size(); i++) {
                Map<String, Object> attributes = new LinkedHashMap<>();
                attributes.put("FID", (long) i);
                if (i < rows.size()) attributes.putAll(rows.get(i));
                addLoadedFeature(attributes, shapes.get(i));
            }
            return null;
        } catch (IOException | RuntimeException e) {
            features.clear();
            return new com.esri.arcgisruntime.ArcGISRuntimeException(1, "Invalid shapefile " + path + ": " + e.getMessage(), e);
        }
    }

    private List<Geometry> readShapes(ByteBuffer buf) {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int fileType = buf.getInt(32);
        switch (fileType % 10) {
            case 1: geometryType = GeometryType.POINT; break;
            case 3: geometryType = GeometryType.POLYLINE; break;
            case 5: geometryType = GeometryType.POLYGON; break;
            case 8: geometryType = GeometryType.MULTIPOINT; break;
            default: geometryType = GeometryType.UNKNOWN;
        }
        List<Geometry> shapes = new ArrayList<>();
        int pos = 100;
        while (pos + 12 <= buf.limit()) {
            int contentBytes = buf.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
            buf.order(ByteOrder.LITTLE_ENDIAN);
            int start = pos + 8;
            int type = buf.getInt(start);
            shapes.add(readShape(buf, start, type));
            pos = start + contentBytes;
        }
        return shapes;
    }

    private Geometry readShape(ByteBuffer buf, int start, int type) {
        boolean hasZ = type == 11 || type == 13 || type == 15 || type == 18;
        // Measured shape types (21, 23, 25 and 28) land in these same cases through the remainder
        // by ten, and their M values are never read, so they come back with x, y and no measures;
        // the runtime's shapefile table keeps M values on such geometries.
        switch (type % 10) {
            case 1: {
                double x = buf.getDouble(start + 4), y = buf.getDouble(start + 12);
                return hasZ ? new Point(x, y, buf.getDouble(start + 20), spatialReference) : new Point(x, y, spatialReference);
            }
            case 3:
            case 5: {
                int numParts = buf.getInt(start + 36), numPoints = buf.getInt(start + 40);
                int pointsAt = start + 44 + 4 * numParts;
                int zAt = pointsAt + 16 * numPoints + 16;
                StringBuilder json = new StringBuilder(type % 10 == 3 ? "{\"paths\":[" : "{\"rings\":[");
                for (int p = 0; p < numParts; p++) {
                    int from = buf.getInt(start + 44 + 4 * p);
                    int to = p + 1 < numParts ? buf.getInt(start + 44 + 4 * (p + 1)) : numPoints;
                    json.append(p == 0 ? "[" : ",[");
                    for (int i = from; i < to; i++) {
                        json.append(i == from ? "[" : ",[").append(buf.getDouble(pointsAt + 16 * i)).append(',')
                                .append(buf.getDouble(pointsAt + 16 * i + 8));
                        if (hasZ) json.append(',').append(buf.getDouble(zAt + 8 * i));
                        json.append(']');
                    }
                    json.append(']');
                }
                json.append("]}");
                return Geometry.fromJson(json.toString(), spatialReference);
            }
            // A multipoint with Z (type 18) is counted as hasZ above, but this case reads only x
            // and y, so its Z values are lost; the runtime's shapefile table returns them on the
            // points.
            case 8: {
                int numPoints = buf.getInt(start + 36);
                StringBuilder json = new StringBuilder("{\"points\":[");
                for (int i = 0; i < numPoints; i++) {
                    json.append(i == 0 ? "[" : ",[").append(buf.getDouble(start + 40 + 16 * i)).append(',')
                            .append(buf.getDouble(start + 48 + 16 * i)).append(']');
                }
                return Geometry.fromJson(json.append("]}").toString(), spatialReference);
            }
            default:
                return null;
        }
    }

    private static List<Map<String, Object>> readRows(File dbf, File cpg) throws IOException {
        ByteBuffer buf = ByteBuffer.wrap(Files.readAllBytes(dbf.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int count = buf.getInt(4), headerLength = buf.getShort(8) & 0xffff, recordLength = buf.getShort(10) & 0xffff;
        int languageDriver = buf.get(29) & 0xff;
        Charset charset = Charset.forName("UTF-8");
        if (cpg.isFile()) {
            String name = new String(Files.readAllBytes(cpg.toPath()), "US-ASCII").trim();
            try {
                charset = Charset.forName(name.matches("\\d+") ? "cp" + name : name);
            } catch (RuntimeException ignored) {
            }
        } else if (languageDriver == 0x4d || languageDriver == 0x7a) {
            charset = Charset.forName("GBK");
        }
        List<String> names = new ArrayList<>();
        List<Character> types = new ArrayList<>();
        List<int[]> sizes = new ArrayList<>();
        for (int at = 32; at + 32 <= headerLength && buf.get(at) != 0x0d; at += 32) {
            int len = 0;
            while (len < 11 && buf.get(at + len) != 0) len++;
            byte[] nameBytes = new byte[len];
            for (int i = 0; i < len; i++) nameBytes[i] = buf.get(at + i);
            names.add(new String(nameBytes, charset).trim());
            types.add((char) buf.get(at + 11));
            sizes.add(new int[]{buf.get(at + 16) & 0xff, buf.get(at + 17) & 0xff});
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int r = 0; r < count; r++) {
            int at = headerLength + r * recordLength;
            if (at + recordLength > buf.limit()) break;
            Map<String, Object> row = new LinkedHashMap<>();
            int offset = at + 1;
            for (int f = 0; f < names.size(); f++) {
                byte[] raw = new byte[sizes.get(f)[0]];
                for (int i = 0; i < raw.length; i++) raw[i] = buf.get(offset + i);
                offset += raw.length;
                row.put(names.get(f), value(new String(raw, charset).trim(), types.get(f), sizes.get(f)[1]));
            }
            rows.add(row);
        }
        return rows;
    }

    private static Object value(String text, char type, int decimals) {
        if (type == 'N' || type == 'F') {
            if (text.isEmpty() || text.startsWith("*")) return null;
            try {
                return decimals == 0 && text.length() < 10 ? (Object) Integer.parseInt(text) : (Object) Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (type == 'L') return text.isEmpty() || text.equals("?") ? null : "TtYy".indexOf(text.charAt(0)) >= 0;
        return text;
    }
}
