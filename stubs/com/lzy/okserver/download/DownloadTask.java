// Stand-in for OkServer 2.x (com.lzy.okserver.download.DownloadTask), written for this project:
// downloads one request into folder/fileName and tells the registered listeners.
package com.lzy.okserver.download;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {
    private final Request<File, ? extends Request> request;
    private String folder;
    private String fileName;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private Progress progress = new Progress();

    public DownloadTask(Request<File, ? extends Request> request, String folder) {
        this.request = request;
        this.folder = folder;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Tasks are not kept between runs in this stand-in, so there is nothing to store. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.add(listener);
        return this;
    }

    /** Removes the listeners registered with the tag. */
    public void unRegister(String tag) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (tag.equals(listeners.get(i).tag)) listeners.remove(i);
        }
    }

    /**
     * Unlike OkServer, which queues the task in its pool and resumes from the size already saved,
     * this stub sends the whole request at once on every call, with no Range header.
     */
    public void start() {
        HttpUtils.runOnUiThread(() -> {
            for (DownloadListener listener : listeners) listener.onStart(progress);
        });
        request.execute(new FileCallback(folder, fileName) {
            @Override
            public void downloadProgress(Progress current) {
                progress = current;
                for (DownloadListener listener : listeners) listener.onProgress(current);
            }

            @Override
            public void onSuccess(Response<File> response) {
                for (DownloadListener listener : listeners) listener.onFinish(response.body(), progress);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                for (DownloadListener listener : listeners) listener.onError(progress);
            }
        });
    }
}
