package com.torlanor.yunyao.common.utils;

import java.io.File;

/**
 * Deletes a file or a whole folder.
 */
public class DeleteFileUtil {

    /** Deletes the path (a folder with its contents); false when it is missing or stays. */
    public static boolean delete(String path) {
        File file = new File(path);
        return file.exists() && deleteRecursively(file);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
