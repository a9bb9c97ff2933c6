/*
 * Exercises ZCompress directly. Gzip and Unix-compress files are unpacked next to the source with
 * the last extension dropped, and missing or non-gzip input yields null. The last case checks that
 * a failed gzip unpack leaves an existing file of the target name untouched.
 */
package com.dortanor.pridertkalpha.FtpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The decompression that FtpClient applies to a downloaded broadcast-ephemeris file. */
public class ZCompressTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test public void gzIsUnpackedBesideItWithoutItsLastExtension() throws Exception {
        byte[] eph = "     3.04           N: GNSS NAV DATA    M: Mixed            RINEX VERSION / TYPE\n"
                .getBytes(StandardCharsets.US_ASCII);
        File gz = dir.newFile("BRDC00WRD_R_20263510000_01D_MN.rnx.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(eph);
        }
        // The result is the unpacked File, named by dropping .gz from the input name.
        File unpacked = ZCompress.deCompressGZFile(gz);
        assertEquals(new File(gz.getParent(), "BRDC00WRD_R_20263510000_01D_MN.rnx"), unpacked);
        assertArrayEquals(eph, Files.readAllBytes(unpacked.toPath()));
    }

    @Test public void zLayerIsRemoved() throws Exception {
        // "ab" in Unix compress format: magic 1f 9d, block mode with 16 bits, then two 9-bit codes
        File z = dir.newFile("brdc3510.26n.Z");
        Files.write(z.toPath(), new byte[] {0x1f, (byte) 0x9d, (byte) 0x90, 0x61, (byte) 0xc4, 0x00});
        // Takes a path string rather than a File, and drops .Z from the name.
        File unpacked = ZCompress.deCompressTZFile(z.getPath());
        assertEquals("ab", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.US_ASCII));
        assertEquals("brdc3510.26n", unpacked.getName());
    }

    @Test public void missingOrBrokenFilesGiveNull() throws Exception {
        // A missing file returns null rather than throwing.
        assertNull(ZCompress.deCompressGZFile(new File(dir.getRoot(), "absent.gz")));
        File notGz = dir.newFile("notgzip.gz");
        Files.write(notGz.toPath(), "plain".getBytes(StandardCharsets.US_ASCII));
        // Content without a gzip header also gives null.
        assertNull(ZCompress.deCompressGZFile(notGz));
    }

    /**
     * The gz holds an HTML page instead of gzip data; the unpack must fail, and the file already
     * there under the target name must keep its bytes.
     */
    @Test public void brokenGzLeavesTheEarlierUnpackedFileWhole() throws Exception {
        File unpacked = dir.newFile("BRDC00WRD_R_20263510000_01D_MN.rnx");
        Files.write(unpacked.toPath(), "eph".getBytes(StandardCharsets.US_ASCII));
        File gz = dir.newFile("BRDC00WRD_R_20263510000_01D_MN.rnx.gz");
        Files.write(gz.toPath(), "<html>busy</html>".getBytes(StandardCharsets.US_ASCII));
        assertNull(ZCompress.deCompressGZFile(gz));
        assertEquals("eph", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.US_ASCII));
    }
}
