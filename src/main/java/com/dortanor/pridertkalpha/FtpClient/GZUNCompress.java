/*
 * Streams a gzip archive into an uncompressed file next to it, named by dropping the archive's
 * last extension, through a 10 KiB buffer. Both raw file streams are closed in finally blocks,
 * even when reading or writing throws.
 */
package com.dortanor.pridertkalpha.FtpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class GZUNCompress {
    public static void doUnGz(File gzFile, String targetDir) throws IOException {
        FileInputStream in = new FileInputStream(gzFile);
        try {
        BufferedInputStream bin = new BufferedInputStream(in);//可以添加到下一步的输入流

        GzipCompressorInputStream gzIn = new GzipCompressorInputStream(bin);


        // For example, "x.rnx.gz" becomes "x.rnx"; a name with no dot makes lastIndexOf return -1,
        // and substring then throws.
        String unfilename = gzFile.getName().substring(0,gzFile.getName().lastIndexOf("."));
        File uncompress = new File(gzFile.getParent() + "/" + unfilename);
        File parent = uncompress.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();//write all directories that contained by real path
        }
        FileOutputStream out = new FileOutputStream(uncompress);
        try {
        BufferedOutputStream bout = new BufferedOutputStream(out);

        // copy the decompressed content into the target file
        byte[] buffer = new byte[1024 * 10];
        int read;
        while ((read = gzIn.read(buffer, 0, buffer.length)) != -1) {
            bout.write(buffer, 0, read);
        }
        // On the normal path, closing bout writes out any buffered bytes before the finally block
        // closes the raw stream.
        gzIn.close();
        bout.flush();
        bout.close();
        } finally {
            out.close();
        }
        } finally {
            in.close();
        }
    }
}
