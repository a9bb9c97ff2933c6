/*
 * Decompresses files in place, writing each result into the source file's own directory.
 * findAllfile passes every entry of a directory to uncompress, which strips one .Z layer through
 * deCompressZFile and names the output by dropping the last extension. The gzip routine uses the
 * same naming and stream handling. The tar routine extracts entries beside the archive, skips any
 * entry whose resolved path leaves that directory, and then deletes the archive. On any exception
 * the stack trace is printed and null is returned.
 */
package com.dortanor.pridertkalpha.FtpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.z.ZCompressorInputStream;

public class ZCompress {

    public static void findAllfile(String path) {

        ZCompress zCompress = new ZCompress();
        File[] files = new File(path).listFiles();
        // Each listed entry, subdirectories included, is passed on, with its path rebuilt from the
        // parent plus the name.
        for (File file : files) {
            zCompress.uncompress(file.getParent() + File.separator + file.getName());
        }
    }

    /**
     * 解压
     *
     * @param file 文件路径
     */
    public void uncompress(String file) {
        // For data.tar.Z this writes data.tar beside it, and the returned File is not used.
        deCompressTZFile(file);//解压tar.Z文件
    }


    /**
     * .tar.Z解压
     *
     * @param file 文件路径
     * @return 解压得到的文件
     */
    public static File deCompressTZFile(String file) {

        File targetFile = deCompressZFile(new File(file));
        return targetFile;

    }

    /**
     * .Z解压
     *
     * @param file 待解压的文件
     * @return 得到目标输出文件
     */
    private static File deCompressZFile(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        BufferedInputStream bfis = null;
        FileOutputStream fos = null;
        ZCompressorInputStream zis = null;
        try {
            fis = new FileInputStream(file);
            bfis = new BufferedInputStream(fis);
            // Cuts the name at its last dot, so data.tar.Z becomes data.tar; a name with no dot
            // makes substring throw, which ends in a null result.
            String outPath = file.getName().substring(0, file.getName().lastIndexOf("."));
            File targetFile = new File(file.getParent() + "/" + outPath);
            zis = new ZCompressorInputStream(bfis);
            // An existing file with the target name is truncated and overwritten.
            fos = new FileOutputStream(targetFile);
            byte[] buff = new byte[2048];
            int count = 0;
            // Copies in 2048-byte chunks until read returns -1 at the end of the decompressed
            // data.
            while (-1 != (count = zis.read(buff))) {
                fos.write(buff, 0, count);
            }
            return targetFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing zis also closes the wrapped buffered and file streams; fis is closed on its
            // own only when zis was never created.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (zis != null) {
                    zis.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, since the success path returns inside the try.
        return null;
    }

    /**
     * 解压.tar文件
     *
     * @param file 待解压的文件
     */
    private static void deCompressTARFile(File file) {
        // 解压到当前目录
        String dest = file.getParent() + File.separator;
        TarArchiveInputStream in = null;
        TarArchiveEntry entry = null;
        File f = null;
        FileOutputStream fos = null;
        try {
            in = new TarArchiveInputStream(new FileInputStream(file));
            // Each loop handles one archive entry; directories are only created, and files are
            // then written.
            while ((entry = in.getNextTarEntry()) != null) {
                // 如果是文件夹，则在目标文件中创建此文件夹
                if (entry.isDirectory()) {
                    f = new File(dest + entry.getName());
                    // A directory entry such as ../x resolves outside dest and is skipped.
                    if (!isInside(new File(dest), f)) {
                        continue;
                    }
                    f.mkdirs(); // 创建文件夹
                    continue; // 处理下一个条目
                }
                // 获取目标文件
                f = new File(dest + entry.getName());
                // Applies the same containment check to file entries, so no file is written
                // outside the archive's directory.
                if (!isInside(new File(dest), f)) {
                    continue;
                }
                fos = null;
                try {
                    // 如果目标文件的父目录不存在，则创建
                    if (!f.getParentFile().exists()) {
                        f.getParentFile().mkdirs();
                    }
                    // 文件不存在，则创建个空文件
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    // 将文件写入
                    fos = new FileOutputStream(f);
                    // 设置读写字节数
                    int l = 0;
                    byte[] buff = new byte[2048];
                    // in.read returns only the current entry's bytes and gives -1 at the entry's
                    // end, so each output file gets exactly its own content.
                    while ((l = in.read(buff)) != -1) {
                        fos.write(buff, 0, l);
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fos.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                // The archive is deleted in finally, whether or not every entry was extracted.
                file.delete(); //删除源文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links before comparing. Adding the
     * separator stops /data/outx from counting as inside /data/out, and a path equal to base
     * counts as inside.
     */
    private static boolean isInside(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = f.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    // .gz文件解压

    /**
     * 解压.gz文件
     *
     * @param file 待解压的文件
     * @return 得到目标输出文件
     */
    public static File deCompressGZFile(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        BufferedInputStream bfis = null;
        FileOutputStream fos = null;
        GzipCompressorInputStream zis = null;
        try {
            fis = new FileInputStream(file);
            bfis = new BufferedInputStream(fis);
            // Drops the final extension, so log.gz becomes log in the same directory.
            String outPath = file.getName().substring(0, file.getName().lastIndexOf("."));
            File targetFile = new File(file.getParent() + "/" + outPath);
            zis = new GzipCompressorInputStream(bfis);
            fos = new FileOutputStream(targetFile);
            byte[] buff = new byte[2048];
            int count = 0;
            while (-1 != (count = zis.read(buff))) {
                fos.write(buff, 0, count);
            }
            return targetFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (zis != null) {
                    zis.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
