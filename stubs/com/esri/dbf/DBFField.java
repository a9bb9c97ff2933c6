// Stand-in for the com.esri.dbf reader, written for this project: one field of a dBASE (.dbf)
// file, which reads its value of the current record from the stream. Text is decoded with the
// charset set by setCharsetName (the platform default until then); the field name too.
package com.esri.dbf;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class DBFField {
    public String fieldName;
    private final byte[] nameBytes;
    private final char type;
    private final int length;
    private final int decimalCount;
    /** The first field of a record reads the record's deletion flag before its value. */
    private final boolean firstInRecord;
    private String charsetName = Charset.defaultCharset().name();

    DBFField(byte[] descriptor, boolean firstInRecord) {
        int nameLength = 0;
        while (nameLength < 11 && descriptor[nameLength] != 0) {
            nameLength++;
        }
        nameBytes = new byte[nameLength];
        System.arraycopy(descriptor, 0, nameBytes, 0, nameLength);
        type = (char) descriptor[11];
        length = descriptor[16] & 0xFF;
        decimalCount = descriptor[17] & 0xFF;
        this.firstInRecord = firstInRecord;
        fieldName = new String(nameBytes, Charset.forName(charsetName)).trim();
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
        fieldName = new String(nameBytes, Charset.forName(charsetName)).trim();
    }

    /**
     * Reads this field's value of the current record: a Long or Double for numeric fields (null
     * when blank), a Boolean for logical ones (null when unknown), the trimmed text otherwise.
     */
    public Object readValue(DataInputStream in) throws IOException {
        if (firstInRecord) {
            in.readUnsignedByte();
        }
        byte[] raw = new byte[length];
        in.readFully(raw);
        String text = new String(raw, Charset.forName(charsetName)).trim();
        switch (type) {
            case 'N':
            case 'F':
                if (text.isEmpty() || text.startsWith("*")) {
                    return null;
                }
                if (decimalCount == 0 && !text.contains(".")) {
                    return Long.valueOf(text);
                }
                return Double.valueOf(text);
            case 'L':
                if (text.length() == 1 && "TtYy".indexOf(text.charAt(0)) >= 0) {
                    return Boolean.TRUE;
                }
                if (text.length() == 1 && "FfNn".indexOf(text.charAt(0)) >= 0) {
                    return Boolean.FALSE;
                }
                return null;
            default:
                return text;
        }
    }
}
