// Stand-in for the com.esri.shp shapefile reader, written for this project: reads the records of a
// .shp file one by one into the served esri-geometry-api's Point and Polygon. Record headers are
// big-endian, record contents little-endian, as the shapefile format lays them out.
package com.esri.shp;

import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ShpReader {
    private static final int NULL_SHAPE = 0;
    private final DataInputStream in;
    private final ShpHeader header;
    /** Bytes of the file read so far. */
    private long position;

    public ShpReader(DataInputStream in) throws IOException {
        this.in = in;
        this.header = new ShpHeader(in);
        this.position = 100;
    }

    public ShpHeader getHeader() {
        return header;
    }

    public boolean hasMore() {
        return position < header.fileLength * 2L;
    }

    /** Reads the next record, a point (x and y; z and m are skipped), into point. */
    public void queryPoint(Point point) throws IOException {
        ByteBuffer content = nextRecord();
        if (content.getInt() == NULL_SHAPE) {
            point.setEmpty();
            return;
        }
        point.setXY(content.getDouble(), content.getDouble());
    }

    /**
     * Reads the next record, a polygon or polyline, into polygon: one path per part. A polygon
     * ring's closing point, which repeats its first, is left out since a Polygon's paths close.
     */
    public void queryPolygon(Polygon polygon) throws IOException {
        ByteBuffer content = nextRecord();
        polygon.setEmpty();
        int type = content.getInt();
        if (type == NULL_SHAPE) {
            return;
        }
        boolean ring = type % 10 == 5;
        content.position(content.position() + 32); // bounding box
        int numParts = content.getInt();
        int numPoints = content.getInt();
        int[] parts = new int[numParts];
        for (int i = 0; i < numParts; i++) {
            parts[i] = content.getInt();
        }
        int points = content.position();
        for (int p = 0; p < numParts; p++) {
            int from = parts[p];
            int to = p + 1 < numParts ? parts[p + 1] : numPoints;
            if (ring && to - from > 1
                    && content.getDouble(points + 16 * from) == content.getDouble(points + 16 * (to - 1))
                    && content.getDouble(points + 16 * from + 8) == content.getDouble(points + 16 * (to - 1) + 8)) {
                to--;
            }
            for (int i = from; i < to; i++) {
                double x = content.getDouble(points + 16 * i);
                double y = content.getDouble(points + 16 * i + 8);
                if (i == from) {
                    polygon.startPath(x, y);
                } else {
                    polygon.lineTo(x, y);
                }
            }
        }
    }

    /** Reads one record and returns its content, positioned at the shape type. */
    private ByteBuffer nextRecord() throws IOException {
        in.readInt(); // record number
        byte[] content = new byte[in.readInt() * 2]; // content length in 16-bit words
        in.readFully(content);
        position += 8 + content.length;
        return ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN);
    }
}
