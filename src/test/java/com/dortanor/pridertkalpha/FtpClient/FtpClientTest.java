/*
 * Checks FtpClient's download path against a local FTP server. A gzipped one-line RINEX header is
 * placed where the client will look for it. After StartDownload, the test waits for the unpacked
 * file in the ephemeris folder and its copy MI_8_nav.nav in the run folder, and both must match
 * the original bytes.
 */
package com.dortanor.pridertkalpha.FtpClient;

import static org.junit.Assert.assertArrayEquals;

import com.dortanor.standin.FtpServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day's broadcast ephemeris fetched by FtpClient from the stand-in FTP server and decompressed. */
@RunWith(RobolectricTestRunner.class)
public class FtpClientTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test public void ephemerisIsDownloadedUnpackedAndCopiedToTheRunFolder() throws Exception {
        FtpClient client = new FtpClient(RuntimeEnvironment.getApplication());
        // InitFtp runs before YEAR, DAY and currentFtpPath are read for the file name and the
        // remote path.
        client.InitFtp();
        // Both output folders are moved into the temporary folder.
        client.ephFolderPath = dir.newFolder("eph").getPath();
        client.DateFolderPath = dir.newFolder("run").getPath();
        String name = "BRDC00WRD_R_" + client.YEAR + client.DAY + "0000_01D_MN.rnx";
        byte[] eph = "     3.04           N: GNSS NAV DATA    M: Mixed            RINEX VERSION / TYPE\n"
                .getBytes(StandardCharsets.US_ASCII);
        File ftpRoot = dir.newFolder("ftp");
        // The server root mirrors the remote layout, so the file sits under currentFtpPath.
        File gz = new File(ftpRoot, client.currentFtpPath + "/" + name + ".gz");
        gz.getParentFile().mkdirs();
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(eph);
        }
        try (FtpServerStandIn server = new FtpServerStandIn(0, ftpRoot)) {
            Constant.FTP_PATH = "127.0.0.1";
            Constant.FTP_PORT = server.getPort();
            client.StartDownload();
            File copy = new File(client.DateFolderPath, "MI_8_nav.nav");
            // Waits up to 10 s, polling every 10 ms, until the copy holds all the bytes.
            for (long end = System.currentTimeMillis() + 10000; copy.length() < eph.length && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            assertArrayEquals(eph, Files.readAllBytes(new File(client.ephFolderPath, name).toPath()));
            assertArrayEquals(eph, Files.readAllBytes(copy.toPath()));
        }
    }
}
