// Stand-in for okhttputils (com.zhy.http.okhttp.builder.PostFormBuilder), written for this project:
// a form POST, multipart when files are added.
package com.zhy.http.okhttp.builder;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    private final List<Object[]> files = new ArrayList<>();

    @Override
    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    protected Request.Builder request(HttpUrl url) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) form.add(param.getKey(), param.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) multipart.addFormDataPart(param.getKey(), param.getValue());
            for (Object[] file : files) {
                String type = URLConnection.getFileNameMap().getContentTypeFor((String) file[1]);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart((String) file[0], (String) file[1], RequestBody.create(mediaType, (File) file[2]));
            }
            body = multipart.build();
        }
        // The body is sent as built, so no upload progress is reported, unlike okhttputils, which
        // wraps it to pass progress to the callback.
        return new Request.Builder().url(url).post(body);
    }
}
