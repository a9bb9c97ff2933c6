// Stand-in for the com.esri.shp shapefile reader, written for this project: the 100-byte main
// header of a .shp file (file code and length big-endian, version and shape type little-endian).
package com.esri.shp;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ShpHeader {
    /** Length of the whole file in 16-bit words, as the header gives it. */
    public final int fileLength;
    /** Shape type of every record: 1 point, 3 polyline, 5 polygon, ... */
    public final int shapeType;

    ShpHeader(DataInputStream in) throws IOException {
        byte[] bytes = new byte[100];
        in.readFully(bytes);
        ByteBuffer bigEndian = ByteBuffer.wrap(bytes);
        if (bigEndian.getInt(0) != 9994) {
            throw new IOException("not a shapefile: file code " + bigEndian.getInt(0));
        }
        fileLength = bigEndian.getInt(24);
        shapeType = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(32);
    }
}
