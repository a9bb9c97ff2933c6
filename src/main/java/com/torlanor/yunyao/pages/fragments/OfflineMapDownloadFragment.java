/*
 * Shows the offline map packages that are both recorded in the ObjectBox store and present as a
 * folder in the 2D map cache directory. A DownOfflineMapEvent carries a server JSON response: its
 * rows with status 2 are saved to the store when no shown entry has the same zip, and the list is
 * then rebuilt. initialData is the common refresh path. It loads from the store, marks entries
 * found in the application's selected list, and pushes the result to the adapter. The adapter
 * callbacks toggle selection, delete a package (store record plus folder) after confirmation, or
 * open the 2D or 3D viewer.
 */
package com.torlanor.yunyao.pages.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DeleteFileUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.adapters.OfflineMapDownloadAdapter;
import com.torlanor.yunyao.model.events.DownOfflineMapEvent;
import com.torlanor.yunyao.model.events.OfflineMapChangeEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.OfflineMapShow3DActivity;
import com.torlanor.yunyao.pages.OfflineMapShowActivity;
import com.torlanor.yunyao.ui.YYDialog;

import io.objectbox.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 离线地图下载列表
 */

public class OfflineMapDownloadFragment extends BaseFragment {
    private static final String TAG = "OfflineMapDownloadFragm";
    @BindView(R.id.ll_offline_map_type)
    LinearLayout llOfflineMapType;
    @BindView(R.id.rv_offline_map_list)
    RecyclerView rvOfflineMapList;
    private OfflineMapDownloadAdapter adapter;
    /**
     * List the adapter displays; every refresh replaces it with a fresh list from loadDataFromDB
     * and hands that to the adapter.
     */
    private List<OfflineMapBean> localSource = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_download, container, false);
        ButterKnife.bind(this, view);
        // The adapter must exist before initial(), because initialEvent attaches its listeners to
        // it.
        adapter = new OfflineMapDownloadAdapter(getContext(), localSource);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvOfflineMapList.setLayoutManager(linearLayoutManager);
        rvOfflineMapList.setAdapter(adapter);
        initial();
        // onCreateView can run again for the same fragment while the registration lasts until
        // onDestroy, and EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Not sticky, so only events posted after registration arrive here.
     */
    @Subscribe(sticky = false)
    public void hanleOfflineMapDownloadEvent(DownOfflineMapEvent event) {
        try {
            String response = event.getResponse();
            if (StringUtil.isEmpty(response)) {
                return;
            }
            JSONObject object = new JSONObject(response);
            // Expects a response shaped like {"data":{"rows":[...]}}; a missing key throws and
            // ends up in the catch below with the list untouched.
            String data = object.getJSONObject("data").getJSONArray("rows").toString();
            Gson gson = new Gson();
            ArrayList<OfflineMapBean> list = gson.fromJson(data, new TypeToken<ArrayList<OfflineMapBean>>() {
            }.getType());
            Log.d(TAG, "hanleOfflineMapDownloadEvent: " + list);
            for (int i = 0; i < list.size(); i++) {
                OfflineMapBean bean = list.get(i);
                if (bean.getStatus() != 2) {
                    list.remove(bean);
                    // stay on the same index so the element shifted into it is checked too
                    i--;
                }
            }
            // Only entries whose folder exists count here, so a stored record whose folder is gone
            // does not block an incoming row with the same zip.
            List<OfflineMapBean> allData = loadDataFromDB();
            // With nothing shown, every kept row is stored and the list is refreshed once at the
            // end.
            if (allData == null || allData.size() == 0) {
                for (int i = 0; i < list.size(); i++) {
                    OfflineMapBean bean = list.get(i);
                    allData.add(bean);
                    DBUtil.getInstance().buildBox(OfflineMapBean.class).put(bean);
                }
                initialData();
            } else {
                for (int i = 0; i < list.size(); i++) {
                    OfflineMapBean bean = list.get(i);
                    boolean flag = false;
                    for (int j = 0; j < allData.size(); j++) {
                        OfflineMapBean temp = allData.get(j);
                        if (bean.getZip().equals(temp.getZip())) {
                            flag = true;
                            break;
                        }
                    }

                    // Each unmatched row triggers its own store write and full reload; three new
                    // rows give three reloads. A row only appears in the list once its folder
                    // exists.
                    if (!flag) {
                        DBUtil.getInstance().buildBox(OfflineMapBean.class).put(bean);
                        localSource = loadDataFromDB();
                        setCheckFlag();
                        adapter.updateData(localSource);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or mapping failure is logged; rows already stored before the failure stay
            // stored.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BasePresenter createPresent() {
        // This page has no presenter.
        return null;
    }

    /**
     * Cross-checks stored records against cache folders. Example: store holds zips A and B, and
     * the 2D cache dir holds a folder named "A_x". The result is [A] only. A null query or an
     * unreadable or missing directory gives an empty list.
     */
    private List<OfflineMapBean> loadDataFromDB() {
        Query<OfflineMapBean> query = DBUtil.getInstance().buildQuery(OfflineMapBean.class);
        String path = SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_2D_DIR;
        File file = new File(path);
        List<OfflineMapBean> allData = new ArrayList<>();
        if (query != null) {
            List<OfflineMapBean> list = query.find();
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    OfflineMapBean bean = list.get(i);
                    File[] files = file.listFiles();
                    for (int j = 0; files != null && j < files.length; j++) {
                        File file1 = files[j];
                        // Uses contains rather than equals, so a folder only needs to include the
                        // zip text somewhere in its name.
                        if (file1.isDirectory() && file1.getName().contains(bean.getZip())) {
                            allData.add(bean);
                            break;
                        }
                    }
                }
            }
        }
        return allData;
    }

    /**
     * Listeners are attached before the first data load.
     */
    public void initial() {
        initialEvent();
        initialData();
    }

    /**
     * Resolves both paths canonically, so a target such as dir/../other resolves outside dir and
     * returns false. A target equal to dir itself also fails, because a separator is required
     * after the base.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 初始化事件
     */
    public void initialEvent() {
        adapter.setOnOfflineMapCheckedListener((bean, isChecked) -> {
            bean.setChecked(isChecked);
            // Other subscribers learn of the new checked state through this event.
            EventBus.getDefault().post(new OfflineMapChangeEvent(bean));
        });
        adapter.setOnSomeClickListener(bean -> {
            new YYDialog(getContext(), 1)
                    .setTitleText("删除离线地图包")
                    .setContentText("是否删除？")
                    .setConfirmText("确认")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // The store record is removed first, so the entry disappears from the list
                        // even if the folder delete fails; the success toast only shows when the
                        // folder was deleted.
                        DBUtil.getInstance().buildBox(OfflineMapBean.class).remove(bean);
                        // Same 2D directory that loadDataFromDB scans for folders.
                        String tuPath = SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_2D_DIR;
                        File file = new File(tuPath);
                        String zip = bean.getZip();

                        String zipPath = file.getPath() + "/" + zip;
                        // Short-circuits, so DeleteFileUtil only runs when the resolved path lies
                        // inside the cache directory.
                        boolean flag = isInsideDir(file, new File(zipPath)) && DeleteFileUtil.delete(zipPath);
                        if (flag) {
                            showToast("删除成功");
                        }
                        initialData();
                        sweetAlertDialog.dismiss();
                    })
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .show();
        });
        adapter.setOnShowClickListener(new OfflineMapDownloadAdapter.OnShowClickListener() {
            @Override
            public void onShowClick(OfflineMapBean bean) {
                // The viewer gets the base LOCAL_DITU_DIR path, not the 2D subdirectory used for
                // listing and deleting.
                String tuPath = SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_DIR;
                LinkedTreeMap map = new LinkedTreeMap<>();
                map.put("imgurl", tuPath);
                map.put("name", bean.getName());
                map.put("zip", bean.getZip());
                map.put("extent", bean.getExtent());
                Bundle bundle = new Bundle();
                // Gson's LinkedTreeMap is Serializable, which lets the map travel in the Bundle.
                bundle.putSerializable("data", map);
                // Any map type other than "2D" opens the 3D viewer.
                if (LWApplication.getInstance().getMapType().equals("2D")) {
                    NavigationUtil.push(getContext(), OfflineMapShowActivity.class, bundle);
                } else {
                    NavigationUtil.push(getContext(), OfflineMapShow3DActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initialData() {
        // Rebuilds from the store and the folders, so deleted or newly unpacked packages show up
        // here.
        this.localSource = loadDataFromDB();
        setCheckFlag();
        if (localSource != null) {
            adapter.updateData(localSource);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCheckFlag() {
        // Only sets checked to true: an entry whose zip is in the application's selected list gets
        // checked, and others keep their value. Example: selected [B] and local [A, B] leaves A as
        // loaded and checks B.
        if (localSource != null && localSource.size() != 0) {
            List<OfflineMapBean> selectedList = LWApplication.getInstance().getOfflineMapSelectedList();
            if (selectedList != null && selectedList.size() > 0) {
                for (int i = 0; i < selectedList.size(); i++) {
                    OfflineMapBean selected = selectedList.get(i);
                    for (int j = 0; j < localSource.size(); j++) {
                        OfflineMapBean local = localSource.get(j);
                        if (selected.getZip().equals(local.getZip())) {
                            local.setChecked(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新数据
     */
    public void reload() {
        // Public entry point for refreshing from outside.
        initialData();
    }
}
