// Stand-in for the com.esri.dbf reader, written for this project: reads the header and field
// descriptors of a dBASE (.dbf) file and leaves the stream at the first record, whose values the
// caller then reads field by field, in field order, with DBFField.readValue.
package com.esri.dbf;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class DBFReader {
    private static final int HEADER_END = 0x0D;
    private final List<DBFField> fields = new ArrayList<>();

    public DBFReader(DataInputStream in) throws IOException {
        byte[] head = new byte[32];
        in.readFully(head);
        int headerLength = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getShort(8) & 0xFFFF;
        int read = head.length;
        for (int first = in.readUnsignedByte(); first != HEADER_END; first = in.readUnsignedByte()) {
            byte[] descriptor = new byte[32];
            descriptor[0] = (byte) first;
            in.readFully(descriptor, 1, 31);
            fields.add(new DBFField(descriptor, fields.isEmpty()));
            read += descriptor.length;
        }
        read++;
        // Some writers put more bytes between the descriptors and the first record.
        for (int skip = headerLength - read; skip > 0; skip--) {
            in.readUnsignedByte();
        }
    }

    public List<DBFField> getFields() {
        return fields;
    }
}
