// Stand-in for okhttputils (com.zhy.http.okhttp.builder.PostFileBuilder), written for this project: a file as the whole body.
package com.zhy.http.okhttp.builder;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected Request.Builder request(HttpUrl url) {
        MediaType octetStream = MediaType.parse("application/octet-stream");
        // A null file gives an empty octet-stream body here. okhttputils' PostFileRequest rejects
        // a null file with an IllegalArgumentException.
        RequestBody body = file == null ? RequestBody.create(octetStream, new byte[0]) : RequestBody.create(octetStream, file);
        return new Request.Builder().url(url).post(body);
    }
}
