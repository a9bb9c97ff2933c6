// Stand-in for OkServer 2.x (com.lzy.okserver.OkDownload), written for this project: download tasks by tag.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> tasks = new HashMap<>();

    private final String folder = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "download" + File.separator;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The default folder of downloads, ending with a separator. */
    public String getFolder() {
        return folder;
    }

    /** A new task for the request, which gets the tag; it saves into the default folder until folder() is set. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        request.tag(tag);
        DownloadTask task = new DownloadTask(request, INSTANCE.folder);
        INSTANCE.tasks.put(tag, task);
        return task;
    }

    /** The task last requested under the tag, or null. */
    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }
}
