/*
 * Static helpers for file work on java.io and Android APIs. They guess MIME types and extensions
 * from names, create, copy, list and delete files and folders, read a stream or file into a byte
 * array, format byte counts, and append text to a file under the app's disk cache folder. No
 * shared state is kept; the only calls between members are isVedioFile using getMimeType and copy
 * and delDir recursing into subfolders. Failures surface differently per method: a thrown
 * IOException, a false or null result, or just a printed stack trace.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torlanor.yunyao.common.AppConfig;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    private static final String TAG = FileUtil.class.getSimpleName();
    private static final String PREFIX_VIDEO = "video/";

    /**
     * The JDK file name map guesses the type from the name's extension and gives null when the
     * extension is unknown.
     */
    private static String getMimeType(String name){
        FileNameMap map = URLConnection.getFileNameMap();
        String type = map.getContentTypeFor(name);
        return type;
    }

    public static boolean isVedioFile(String name){
        String mimeType = getMimeType(name);
        if (TextUtils.isEmpty(name)) return false;
        // Uses contains rather than startsWith, so any type string holding "video/" counts; a null
        // or unknown type gives false.
        return mimeType != null && mimeType.contains(PREFIX_VIDEO);
    }

    /**
     * 新建目录下文件
     *
     * @param str
     */
    public static void mkFile(String str, boolean isDir) throws IOException {
        // Parent folders are made first so createNewFile does not fail on a missing folder;
        // createNewFile leaves an existing file untouched, and both results are ignored.
        File file = new File(str);
        // 创建目录
        file.getParentFile().mkdirs();
        // 创建文件
        file.createNewFile();
    }

    /**
     * 保存内容到文件
     *
     * @param strings
     */
    public static void saveToFile(String strings, Context context) {
        // Text is written only when external storage reports mounted; otherwise only a toast is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            BufferedWriter writer = null;
            try {
                String path = SDCardUtil.getDiskCacheDir(context).getAbsolutePath() + "/" + AppConfig.LOCAL_OTHER_FILE_DIR;
                // The stream opens in append mode, so each call adds a line break and then the
                // text at the end of layer.txt. Nothing here creates the folder, so a missing
                // folder ends in a printed FileNotFoundException.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path + "/layer.txt", true)));
                writer.newLine();
                writer.write(strings);
                // The toast follows write(), but the buffered text only reaches the file when
                // close() runs in the finally block below.
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // writer stays null when opening the file failed, so there is nothing to close in
                // that case.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(context, "请检查SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建目录
     *
     * @param str
     */
    public static boolean mkDir(String str) {
        File file = new File(str);
        // mkdirs also returns false when the folder already exists, so false does not always mean
        // failure.
        return file.mkdirs();
    }

    /**
     * 删除文件
     *
     * @param f
     * @return
     */
    public static boolean delFile(String f) {
        // File.delete returns false for a folder that still has entries, as well as for a missing
        // path.
        return new File(f).delete();
    }

    /**
     * @param d     目录的路径
     * @param ifdel true:递归删除
     * @return
     */
    public static boolean delDir(String d, boolean ifdel) {
        //递归删除
        if (ifdel) {
            // In recursive mode a plain file is deleted directly, and a folder is emptied depth
            // first and then removed itself.
            File f = new File(d);
            if (f.isFile())
                return f.delete();
            if (f.isDirectory()) {
                if (f.listFiles().length == 0) //文件夹下无文件
                    return f.delete();
                //文件夹下有文件
                File[] files = f.listFiles();
                for (int i = 0, le = files.length; i < le; i++) {
                    if (files[i].isDirectory())
                        delDir(files[i].getAbsolutePath(), true);
                    // After the recursive call the subfolder is already gone, so this delete
                    // mostly matters for plain files; the results of the child deletions are
                    // ignored.
                    files[i].delete();
                }
                // Only this last delete decides the result, so it is false if any child could not
                // be removed.
                return f.delete();
            }
        } else {
            //非递归删除
            return new File(d).delete();
        }
        // Reached when the path is neither a file nor a folder, for example when it does not
        // exist.
        return false;
    }

    /**
     * 复制
     *
     * @param src
     * @param dest
     * @param isFolder
     */
    public static void copy(String src, String dest, boolean isFolder)
            throws IOException {
        //文件夹
        if (isFolder) {
            (new File(dest)).mkdirs();
            // Folder mode creates dest, then copies each direct entry of src; plain files are
            // streamed with a 1 KB buffer and subfolders go through a recursive call.
            File file = new File(src);
            String files[] = file.list();
            for (int i = 0; i < files.length; i++) {
                File temp;
                // The separator is added only when src lacks a trailing one, so both "/a" and
                // "/a/" give "/a/x" for an entry x.
                if (src.endsWith(File.separator))
                    temp = new File(src + files[i]);
                else
                    temp = new File(src + File.separator + files[i]);
                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    try {
                        // The copy keeps the source name inside dest, and FileOutputStream
                        // replaces any file already there. The nested finally blocks close both
                        // streams even if a read or write throws.
                        FileOutputStream output = new FileOutputStream(dest
                                + File.separator + (temp.getName()).toString());
                        try {
                            byte[] b = new byte[1024];
                            int len;
                            while ((len = input.read(b)) != -1) {
                                output.write(b, 0, len);
                            }

                            output.flush();
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }

                }
                if (temp.isDirectory()) {
                    copy(src + File.separator + files[i], dest
                            + File.separator + files[i], true);

                }
            }
        } else {
            // Single-file mode does nothing when src is missing; otherwise the parent folders of
            // dest are created and dest is overwritten.
            if (new File(src).exists()) {
                InputStream in = new FileInputStream(src);
                try {
                    File fileFile = new File(dest);
                    fileFile.getParentFile().mkdirs();
                    fileFile.createNewFile();


                    FileOutputStream out = new FileOutputStream(fileFile);
                    try {
                        int len;
                        byte[] buffer = new byte[1024];

                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        }
    }

    /**
     * The whole stream is read into memory until read returns -1. The caller's stream is closed
     * here, so it cannot be reused afterwards.
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        bos.close();
        inputStream.close();

        return data;
    }

    /**
     * File2byte  文件转换成byte数组
     *
     * @param filePath
     * @return
     */
    public static byte[] File2byte(String filePath) {
        // Returns null when the file cannot be opened or read; the error is only printed.
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            try {
                while ((len = fis.read(b)) != -1) {
                    bos.write(b, 0, len);
                }
            } finally {
                fis.close();
            }
            bos.close();
            buffer = bos.toByteArray();
            return buffer;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 获取文件类型
     *
     * @param path
     * @return
     */
    public static String fileExtension(String path) {
        // The dot is escaped because split takes a regex. The last piece is returned, so
        // "a.tar.gz" gives "gz" and "README" gives the whole string.
        String parts[] = path.split("\\.");
        int i = parts.length - 1;
        return parts[i];
    }

    /**
     * byte转化单位
     * @param size
     * @return
     */
    public static String setSize(int size) {
        // Integer division picks the largest unit the size reaches; for example 1536 gives
        // 1536/1024 = 1, so KB, formatted as 1536f/1024 = "1.50KB   ". The trailing spaces are
        // part of the result.
        DecimalFormat df = new DecimalFormat("0.00");
        String s = "";
        if (size / (1024 * 1024 * 1024) >= 1) {
            s = df.format((float) size / (1024 * 1024 * 1024)) + "GB   ";
        } else if (size / (1024 * 1024) >= 1) {
            s = df.format((float) size / (1024 * 1024)) + "MB   ";
        } else if (size / (1024) >= 1) {
            s = df.format((float) size / (1024)) + "KB   ";
        } else {
            s = size + "B   ";
        }
        return s;
    }

    /**
     * 返回文件扩展名，不包含"."
     *
     * @param filePath
     * @return
     */
    public static String getFileExtension(String filePath) {
        // Returns "" when there is no dot or the only last dot is at index 0, as in ".nomedia".
        if ((filePath.lastIndexOf(".") == -1) || (filePath.lastIndexOf(".") == 0)) {
            return "";
        } else {
            return filePath.substring(filePath.lastIndexOf(".") + 1);
        }
    }

    /*
     *文件是否存在
     */
    public static boolean fileIsExists(String strFile) {
        // Any exception while building or checking the File is reported as false, the same as a
        // missing file.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 根据文件路径获取文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        // Returns "" when there is no slash or the last slash is at index 0; "dir/a.txt" gives
        // "a.txt".
        if ((filePath.lastIndexOf("/") == -1) || (filePath.lastIndexOf("/") == 0)) {
            return "";
        } else {
            return filePath.substring(filePath.lastIndexOf("/") + 1);
        }
    }

    /**
     * 列出目录下所有文件
     *
     * @param str
     */
    public static List<String> listDir(String str) {
        List<String> stringList;
        // listFiles gives null when the path is not a readable folder, and then null is returned
        // rather than an empty list. An empty folder gives an empty list, and only direct children
        // are listed.
        File[] files = new File(str).listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        stringList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            stringList.add(files[i].getAbsolutePath());
        }
        return stringList;
    }

    /** MIME type by the url's file extension ("video/mp4"); "" when unknown. */
    public static String getMimeTypeFromUrl(String url) {
        // The extension is lowercased with Locale.ROOT before lookup, so "CLIP.MP4" resolves like
        // "clip.mp4" whatever the device language is.
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
        String type = extension == null ? null
                : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(java.util.Locale.ROOT));
        return type == null ? "" : type;
    }

    /** Folder for temporary downloads: the app's cache folder. */
    public static String getFileCachePath(android.content.Context context) {
        return SDCardUtil.getDiskCacheDir(context).getAbsolutePath();
    }
}
