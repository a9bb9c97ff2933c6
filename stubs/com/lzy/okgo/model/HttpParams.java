// Stand-in for OkGo 3.x (com.lzy.okgo.model.HttpParams), written for this project: text and file
// parameters of a request (the app also stores them as JSON through Gson).
package com.lzy.okgo.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public void put(HttpParams params) {
        if (params == null) return;
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }

    public void put(Map<String, String> params, boolean... isReplace) {
        if (params == null) return;
        for (Map.Entry<String, String> entry : params.entrySet()) put(entry.getKey(), entry.getValue(), isReplace);
    }

    /** A value replaces the earlier ones of its key unless isReplace is false. Null keys and values are skipped. */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, char value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        if (file != null) put(key, file, file.getName());
    }

    public void put(String key, File file, String fileName) {
        put(key, new FileWrapper(file, fileName, null));
    }

    /**
     * Unlike OkGo, whose put adds the file to those already under the key, this stub replaces that
     * key's list, so putting two files under one key keeps only the last.
     */
    public void put(String key, FileWrapper fileWrapper) {
        if (key == null || fileWrapper == null) return;
        List<FileWrapper> files = new ArrayList<>();
        files.add(fileWrapper);
        fileParamsMap.put(key, files);
    }

    /**
     * OkGo adds these files to any already under the key; this stub replaces them.
     */
    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null) return;
        List<FileWrapper> wrappers = new ArrayList<>();
        for (File file : files) wrappers.add(new FileWrapper(file, file.getName(), null));
        fileParamsMap.put(key, wrappers);
    }

    public void remove(String key) {
        urlParamsMap.remove(key);
        fileParamsMap.remove(key);
    }

    public static class FileWrapper {
        @JsonAdapter(FilePathAdapter.class)
        public File file;
        public String fileName;
        // Not stored with the params; when absent it is guessed from the file name on upload.
        public transient MediaType contentType;
        public long fileSize;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
            this.fileSize = file == null ? 0 : file.length();
        }

        public MediaType mediaType() {
            if (contentType != null) return contentType;
            String type = fileName == null ? null : URLConnection.getFileNameMap().getContentTypeFor(fileName);
            return MediaType.parse(type == null ? "application/octet-stream" : type);
        }
    }

    /** Gson keeps a file as its path, since the JVM does not let Gson look inside java.io.File. */
    public static class FilePathAdapter extends TypeAdapter<File> {
        @Override
        public void write(JsonWriter out, File file) throws IOException {
            if (file == null) out.nullValue();
            else out.value(file.getPath());
        }

        @Override
        public File read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new File(in.nextString());
        }
    }
}
