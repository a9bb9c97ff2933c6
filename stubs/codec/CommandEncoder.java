// Stand-in for the antenna device SDK (package codec, not served), written for this project: frames
// a command sentence for the antenna the NMEA way: "$" + body + "*" + two hex digits of the XOR of
// the body's characters + CR LF.
package codec;

import java.nio.charset.StandardCharsets;

public final class CommandEncoder {

    public static byte[] encode(String body) {
        int checksum = 0;
        for (int i = 0; i < body.length(); i++) {
            checksum ^= body.charAt(i);
        }
        return String.format("$%s*%02X\r\n", body, checksum & 0xFF).getBytes(StandardCharsets.US_ASCII);
    }
}
