/*
 * Shows the device's offline map packages from the server in a vertical list, reloads that list
 * every four seconds, and downloads, reloads, deletes or opens a package when the adapter reports
 * a click. A Timer task sends a Handler message, the Handler posts an OfflineMapListChangeEvent,
 * and handleMapListEvent answers it by calling initialData, which replaces the rows and may
 * auto-start the pending download. downloadMap fetches an archive with OkDownload into the 2D
 * cache folder, unZipFile unpacks it, and updateStatue reports the new status; a successful report
 * triggers another initialData. The Timer, the EventBus registration and the download listeners
 * are all released in onDestroy.
 */
package com.torlanor.yunyao.pages.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DeleteFileUtil;
import com.torlanor.yunyao.common.utils.DeviceIdUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.adapters.OfflineMapAdapter;
import com.torlanor.yunyao.model.events.DownOfflineMapEvent;
import com.torlanor.yunyao.model.events.OfflineMapListChangeEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.OfflineMapShow3DActivity;
import com.torlanor.yunyao.pages.OfflineMapShowActivity;
import com.torlanor.yunyao.pages.presenters.OfflineMapPresenter;
import com.torlanor.yunyao.ui.OfflineDownView;
import com.torlanor.yunyao.ui.YYDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 离线地图列表
 */
public class OfflineMapListFragment extends BaseFragment {
    private static final String TAG = OfflineMapListFragment.class.getSimpleName();

    /**
     * Filled by OfflineMapListFragment_ViewBinding when ButterKnife.bind runs in onCreateView; it
     * is null before that.
     */
    @BindView(R.id.rv_offline_map_list)
    RecyclerView rv_offline_map_list;

    /**
     * Created in onCreateView before initial(), because initialEvent attaches its click listeners
     * to this adapter.
     */
    OfflineMapAdapter offlineMapAdapter;

    /**
     * Copy of the application's pending download id, read again at the start of each initialData
     * call.
     */
    private Double downId;

    /**
     * Presenter that performs the list, delete and status requests; the rest of the class reaches
     * it by casting mPresent to OfflineMapPresenter.
     */
    @Override
    protected OfflineMapPresenter createPresent() {
        return new OfflineMapPresenter();
    }

    /**
     * Releases what the fragment started: the EventBus subscription, the polling Timer (a
     * cancelled Timer cannot schedule again) and the listeners registered under each download URL.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        timer.cancel();
        // Each tag is a download URL added in downloadMap; getTask returns null when OkDownload
        // holds no task for it, and that tag is skipped.
        for (String tag : downloadTags) {
            DownloadTask downloadTask = OkDownload.getInstance().getTask(tag);
            if (downloadTask != null) {
                downloadTask.unRegister(tag);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only type "add" triggers a reload; the timer posts exactly this type, so each tick ends in
     * initialData(false). No threadMode is given, so EventBus calls this on the posting thread,
     * which here is the Handler's thread.
     */
    @Subscribe(sticky = false)
    public void handleMapListEvent(OfflineMapListChangeEvent event) {
        if (event.getType().equals("add")) {
            initialData(false);
        }
    }

    /**
     * Runs the polling task on its own background thread.
     */
    private final Timer timer = new Timer();

    private TimerTask task;
    /**
     * Moves each timer tick off the Timer thread onto the Looper of the thread that built the
     * fragment and posts the refresh event from there; message.what is not inspected.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            EventBus.getDefault().post(new OfflineMapListChangeEvent("add"));
            super.handleMessage(msg);
        }
    };

    /**
     * Rows parsed by Gson, so numbers are Doubles and nested objects are LinkedTreeMaps; it starts
     * empty and is replaced, not cleared, by each successful list response.
     */
    List<LinkedTreeMap> dataList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_list, null);
        ButterKnife.bind(this, view);

        offlineMapAdapter = new OfflineMapAdapter(getContext(), dataList);

        rv_offline_map_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_offline_map_list.setAdapter(offlineMapAdapter);
        // initial() must run after the adapter exists, since initialEvent sets listeners on it.
        initial();

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreateView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Wires the adapter callbacks, loads the list once, then schedules the refresh task with a
     * 4000 ms delay and a 4000 ms period, so reloads follow at about 4 s, 8 s, 12 s and so on.
     */
    public void initial() {
        initialEvent();
        initialData(false);

        task = new TimerTask() {
            public void run() {
                android.os.Message message = new android.os.Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 4000, 4000);
    }

    public void initialEvent() {
        // Delete asks for confirmation; on confirm it sends the device id and a one-element id
        // list to the server, closes the dialog without waiting, and reloads the list only when
        // the response has success true.
        offlineMapAdapter.setOnSomeClickListener(new OfflineMapAdapter.OnSomeClickListener() {
            @Override
            public void onDeleteClick(LinkedTreeMap linkedTreeMap) {
                new YYDialog(getContext(), 1).setTitleText("删除离线地图包")
                        .setContentText("是否删除？")
                        .setConfirmText("确认")
                        .setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                            @Override
                            public void onClick(YYDialog yyDialog) {
                                // Gson stores JSON numbers as Double, so the list sent as ids
                                // holds a value such as 12.0.
                                double id = (double) linkedTreeMap.get("id");
                                HashMap stringObjectMap = new HashMap<>();
                                List<Double> doubleList = new ArrayList<>();
                                doubleList.add(id);
                                File file = new File(SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_2D_DIR);
                                String zip = (String)linkedTreeMap.get("zip");
                                String path = file.getPath();
                                stringObjectMap.put("imei", DeviceIdUtil.getDeviceId(getContext()));
                                stringObjectMap.put("ids", doubleList);
                                ((OfflineMapPresenter) mPresent).deleteOfflineMap(stringObjectMap, new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Gson gson = new Gson();
                                        Map baseBean = gson.fromJson(response, Map.class);
                                        boolean success = (boolean) baseBean.get("success");
                                        if (success == true) {
                                            showToast("删除成功");
                                            initialData(false);
                                        } else {
                                            showToast("删除失败");
                                        }
                                    }
                                });


                                yyDialog.dismiss();
                            }
                        }).setCancelText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new YYDialog.OnYYDialogClickListener() {
                            @Override
                            public void onClick(YYDialog yyDialog) {
                                yyDialog.cancel();
                            }
                        })
                        .show();

            }
        });

        offlineMapAdapter.setOnDownloadClickListener(new OfflineMapAdapter.OnDownloadClickListener() {
            @Override
            public void onDownloadClick(LinkedTreeMap linkedTreeMap) {

                downloadMap(linkedTreeMap);

            }
        });


        // Opens the already downloaded package through showDownloadMap.
        offlineMapAdapter.setOnShowClickListener(new OfflineMapAdapter.OnShowClickListener() {
            @Override
            public void onShowClick(LinkedTreeMap linkedTreeMap) {

                showDownloadMap(linkedTreeMap);
            }
        });

        // Reload removes the unpacked folder, marks the row status 1 on the server and downloads
        // again. Removing the folder first matters: downloadMap still reads the old status from
        // this row, and with status 2 it stops at its already-downloaded check while that folder
        // exists.
        offlineMapAdapter.setOnReloadClickListener(new OfflineMapAdapter.OnReloadClickListener() {
            @Override
            public void onReloadClick(LinkedTreeMap linkedTreeMap) {

                // For id 12 this gives "12.0", the same text downloadMap builds, so both calls
                // report status for the same id string.
                String idstr = ((Double)linkedTreeMap.get("id")).toString();
                final File file = new File(SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_2D_DIR);
                String name = (String) linkedTreeMap.get("zip");
                String fileName = file.getPath() + "/" + name;
                // Deletion is skipped when the zip name resolves outside the 2D folder.
                if (isInsideFolder(file, name)) {
                    DeleteFileUtil.delete(fileName);
                }
                updateStatue(idstr, 1);

                downloadMap(linkedTreeMap);
            }
        });
    }

    /**
     * Requests up to 100 rows for this device's id and hands them to the adapter. downId is read
     * before the request, so the auto-start check compares against the value at call time.
     * isFromDownload is true only when called after a successful status update, and then the raw
     * response is also posted as a DownOfflineMapEvent.
     */
    public void initialData(boolean isFromDownload) {
        String imei = DeviceIdUtil.getDeviceId(getContext());
        downId = LWApplication.getInstance().getDownId();
        HashMap parames = new HashMap<>();
        parames.put("imei", imei);
        parames.put("limit", "100");
        ((OfflineMapPresenter) mPresent).getOfflineMapList(parames, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Map map = gson.fromJson(response, Map.class);
                boolean success = (boolean) map.get("success");
                if (success) {
                    LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                    dataList = (List<LinkedTreeMap>) data.get("rows");

                    // 仅当正在下载的地图排在首位且尚未开始下载时自动开始下载
                    if (downId != null) {
                        // Example: with downId 12.0 and a first row of id 12.0, status 1 and zip
                        // "a", the row is stored under "a" and downloaded; later polls find "a"
                        // already stored and start nothing. The same id at index 1, or with status
                        // 2, starts nothing.
                        for (int i=0;i<dataList.size();i++) {
                            String mapId = ((Double)dataList.get(i).get("id")).toString();
                            if (mapId.equals(downId.toString())) {
                                Double status = (Double)dataList.get(i).get("status");
                                String zip = (String) dataList.get(i).get("zip");
                                if (status.doubleValue() == 1 && i == 0) {
                                    if (!downloadMap.containsKey(zip)) {
                                        downloadMap.put(zip, dataList.get(i));
                                        downloadMap(dataList.get(i));
                                    }
                                }
                            }
                        }
                    }


                    if (isFromDownload) {
                        EventBus.getDefault().post(new DownOfflineMapEvent(response));
                    }

                    // The adapter receives the new list object; dataList is no longer the list
                    // passed to its constructor.
                    offlineMapAdapter.updateData(dataList);
                } else {
                    Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rows already auto-started by initialData, keyed by zip name; entries are only ever added, so
     * each zip is auto-started at most once while this fragment lives.
     */
    private HashMap<String, Object> downloadMap = new HashMap<>();

    /**
     * Download tags this fragment registered listeners under; unregistered in onDestroy.
     */
    private final List<String> downloadTags = new ArrayList<>();

    /**
     * 下载当前地图
     *
     * @param linkedTreeMap
     */
    public void downloadMap(LinkedTreeMap linkedTreeMap) {
        // The id and status come from Gson as Doubles; idstr is the Double text, e.g. "12.0", used
        // in the download URL and in updateStatue.
        final Double id = (Double) linkedTreeMap.get("id");
        final Double status = (Double) linkedTreeMap.get("status");
        final String idstr = id.toString();

        final String name = (String) linkedTreeMap.get("zip");
        final File file = new File(SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_2D_DIR);

        // Both the folder name and the archive name must resolve strictly inside the 2D folder;
        // otherwise nothing is downloaded and no message is shown.
        if (!isInsideFolder(file, name) || !isInsideFolder(file, name + ".zip")) {
            return;
        }

        File file1 = new File(file.getPath() + "/" + name);
        File file2 = new File(file.getPath() + "/" + name+".zip");
        // Leftovers from an earlier attempt: with status 2 the package counts as done and the
        // method stops; with any other status the folder and the archive are deleted so the new
        // download starts clean.
        if (file1.exists() || file2.exists()) {
            if (status.doubleValue() == 2) {
                Toast toast = Toast.makeText(getContext(), "文件已下载", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                toast.show();
                return;
            } else {
                if (file1.exists()) {
                    DeleteFileUtil.delete(file.getPath() + "/" + name);
                }
                if (file2.exists()) {
                    DeleteFileUtil.delete(file.getPath() + "/" + name+".zip");
                }
            }
        }

        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("id", id);
        String url = AppConfig.Api.add_offlinemap_zip + "?id=" + idstr;
        // The URL serves as both the OkDownload task tag and the listener tag, and is remembered
        // so onDestroy can unregister the listener; downloading the same row again adds the same
        // URL again.
        downloadTags.add(url);


        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));

        // The token is added to OkGo's shared common headers, so it also goes on later OkGo
        // requests, not only this one; the stored token is read again on each call.
        OkGo.getInstance().addCommonHeaders(headers);
        GetRequest getRequest = OkGo.get(url);


        // Progress popup that a touch outside cannot close; the listener below shows, updates and
        // dismisses it.
        OfflineDownView offlineDownView = new OfflineDownView(getContext());
        offlineDownView.setOutSideDismiss(false);
        offlineDownView.setPopupGravity(Gravity.CENTER);
        // The archive is written as the zip name plus ".zip" into the 2D folder, and start()
        // begins the transfer.
        OkDownload.request(url, getRequest)
                .save()
                .folder(file.getPath())
                .fileName(name+".zip")
                .register(new DownloadListener(url) {
                    @Override
                    public void onStart(Progress progress) {
                        offlineDownView.showPopupWindow();
                    }

                    @Override
                    public void onProgress(Progress progress) {Integer temp = Float.valueOf(progress.fraction * 100).intValue();
                        if (!offlineDownView.isShowing()) {
                            offlineDownView.showPopupWindow();
                        }
                        offlineDownView.setProgress(temp);
                    }

                    @Override
                    public void onError(Progress progress) {
                        // A failed download only closes the popup; the server status and the
                        // pending id stay as they were.
                        offlineDownView.dismiss();
                    }

                    // Order: clear the pending id, unpack and delete the archive, then set
                    // server status 2. An archive that cannot be unpacked leaves the status as is.
                    @Override
                    public void onFinish(File downloadedFile, Progress progress) {

                        offlineDownView.dismiss();
                        Toast tr = Toast.makeText(getContext(), "下载成功", Toast.LENGTH_SHORT);
                        tr.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        tr.show();
                        LWApplication.getInstance().setDownId(null);
                        try {
                            // Unpacks into a sibling folder named after the zip field, e.g.
                            // folder/a.zip into folder/a; an IOException keeps the archive on
                            // disk.
                            unZipFile(file + "/" + name+".zip", file + "/" + name, true);

                            updateStatue(idstr, 2);
                        } catch (IOException e) {
                            e.printStackTrace();
                            showToast("解压失败");
                        }

                    }

                    @Override
                    public void onRemove(Progress progress) {
                        offlineDownView.dismiss();
                    }
                }).start();
    }


    /**
     * Unpacks every entry of the archive into outDir. Directory entries are created only when they
     * resolve inside outDir; file entries are flattened to their last path segment, so
     * "tiles/3/a.png" is written as outDir/a.png. An outDir ending in ".zip" loses that suffix
     * before the first file is written. The archive is deleted only when deleteZip is true, the
     * loop ends without an exception and its name ends in .zip.
     */
    public static void unZipFile(String zipPath, String outDir, boolean deleteZip) throws IOException {
        ZipFile zipFile = new ZipFile(zipPath);
        try {

        for(Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            String entryName = entry.getName();
            String entryPath = outDir + "/" + entryName;
            if (entry.isDirectory()) {
                if (!isInsideFolder(new File(outDir), entryName)) {
                    continue;
                }
                File dir = new File(entryPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                entryPath = outDir + "/" + entryName;
                String parentPath = entryPath.substring(0, entryPath.lastIndexOf("/"));
                if (outDir.endsWith(".zip")) {
                    outDir = outDir.substring(0, outDir.lastIndexOf(".zip"));  //加载解压缩的文件夹
                }

                File outFolder = new File(outDir);
                if (!outFolder.exists()) {
                    outFolder.mkdirs();
                }

                String fileName = entryName.substring(entryName.lastIndexOf("/") + 1, entryName.length());//文件名字
                // An existing file of the same name is overwritten, so two entries with the same
                // last segment in different folders end up as one file holding the later entry.
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outDir + "/" + fileName));  //加载生成解压缩的文件
                try {
                BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
                // Copies in 1024-byte chunks until read returns -1; out is closed even if the copy
                // fails.
                byte[] buffer = new byte[1024];
                int read;
                for(read = in.read(buffer) ; read != -1; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
                } finally {
                out.close();
                }
            }
        }
        } finally {
        // Closed even when an entry fails, before any deletion is tried.
        zipFile.close();
        }
        if (deleteZip ) {
            //  解压之后删除压缩包。
            File zip = new File(zipPath);
            if (zip.exists() && zip.getName().endsWith(".zip")) zip.delete();
        }

    }

    /**
     * Resolves base and base/name to canonical paths, following ".." and symbolic links, and
     * accepts the name only when the result lies below base, not at base itself. With base
     * /c/ditu, "a.zip" gives /c/ditu/a.zip and passes, while "../x" gives /c/x and fails. A null
     * name or a failure to resolve returns false.
     */
    private static boolean isInsideFolder(File base, String name) {
        if (name == null) {
            return false;
        }
        try {
            String basePath = base.getCanonicalPath();
            String childPath = new File(base, name).getCanonicalPath();
            return childPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 删除原有压缩文件
     * @param zipFileString  ZIP文件名（包含路径）
     * @param bDeleteOriFile 是否删除原有文件
     */
    public void deleteZip(String zipFileString, String outPathString, boolean bDeleteOriFile) {
        // Nothing is deleted unless the flag is true, and then only an existing file whose name
        // ends in .zip, the same deletion unZipFile does at its end.
        if (bDeleteOriFile) { //  解压之后删除压缩包。
            File file = new File(zipFileString);
            if (file.exists() && file.getName().endsWith(".zip")) {
                file.delete();
            }
        }
    }

    /**
     * 更新下载状态
     *
     * @param id
     * @param status
     */
    public void updateStatue(String id, int status) {
        // Sends the id text, e.g. "12.0", and the status number; this class uses 1 before a reload
        // and 2 after a successful unpack. A successful reply reloads the list with isFromDownload
        // true, which also posts a DownOfflineMapEvent; a failure only shows a toast.
        HashMap mapStrStr = new HashMap<>();
        mapStrStr.put("id", id);
        mapStrStr.put("status", status);
        ((OfflineMapPresenter) mPresent).updateStatusMap(mapStrStr, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Map map = gson.fromJson(response, Map.class);
                boolean success = (boolean) map.get("success");
                if (success) {
                    initialData(true);
                } else {
                    Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void showDownloadMap(LinkedTreeMap linkedTreeMap) {
        // Adds an imgurl entry to the row itself, so the adapter's row keeps it; it points at the
        // LOCAL_DITU_DIR cache folder, not the 2D folder used for downloads.
        linkedTreeMap.put("imgurl", SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_DIR);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", linkedTreeMap);

        // Only a map type of exactly "2D" opens the 2D viewer; every other value opens the 3D
        // viewer.
        if (LWApplication.getInstance().getMapType().equals("2D")) {
            NavigationUtil.push(getContext(), OfflineMapShowActivity.class, bundle);
        } else {
            NavigationUtil.push(getContext(), OfflineMapShow3DActivity.class, bundle);
        }
    }
}
