/*
 * Builds the left drawer panel for map layers: a 2D/3D switch, an imagery or vector basemap
 * choice, common layers, layers loaded from files, and team layers with a select-all control. The
 * selection state lives in the LWApplication singleton and in the shared AppConfig common-layer
 * list. Each user change is written back there and broadcast on EventBus so the map can redraw.
 * The fragment also subscribes to file-layer, team-layer refresh and cloud events to keep its
 * lists current. It registers with EventBus in onCreateView and unregisters in onDestroyView.
 * Team-layer choices are saved per group to preferences on a background thread, and the offline
 * map entry checks login and storage permission first.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.FileLayer;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.adapters.CommonLayeraAdapter;
import com.torlanor.yunyao.model.adapters.FileLayeraAdapter;
import com.torlanor.yunyao.model.adapters.TeamLayerSelectAdapter;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.CommonLayerChangeEvent;
import com.torlanor.yunyao.model.events.EnterOfflineMapEvent;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.model.events.ShowCloudEvent;
import com.torlanor.yunyao.model.events.TuCengSelectEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.MapSettingActivity;
import com.torlanor.yunyao.pages.OfflineMapManageActivity;
import com.torlanor.yunyao.pages.SelectLayerActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.presenters.TucengNavigationViewPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Lists and switches are wired up in onCreateView and refreshed on onStart and onResume. Later
 * changes arrive through click handlers and EventBus subscribers.
 */
public class MainTucengNavigationViewFragment extends BaseFragment<TucengNavigationViewPresenter> {
    @BindView(R.id.tv_file_layer)
    TextView tv_file_layer;
    @BindView(R.id.ib_basemap_img_sel)
    ImageButton ib_basemap_img_sel;
    @BindView(R.id.ib_basemap_vec_sel)
    ImageButton ib_basemap_vec_sel;

    @BindView(R.id.rv_common_layer)
    RecyclerView rv_common_layer;
    @BindView(R.id.btn_sanwei_toggle)
    ImageButton btnSanweiToggle;
    @BindView(R.id.rv_files_layers)
    RecyclerView rv_files_layers;
    @BindView(R.id.rv_team_layers)
    RecyclerView rv_team_layers;
    @BindView(R.id.iv_select_all)
    ImageButton ivSelectAll;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    /**
     * Copied from LWApplication when the view is created. Only the value "3D" turns the switch on
     * here.
     */
    private String mapType;//地图模式:2D/3D
    /**
     * Flipped by the 3D button and forced to true by handleCloudLayer. sanweitoggle then mirrors
     * it into LWApplication's map type as "3D" or "2D".
     */
    private boolean sanweiVisible = false;//是否显示3D地图

    private CommonLayeraAdapter commonLayeraAdapter;
    /**
     * Each entry carries at least a "type" string and a "select" Integer that is 0 or 1. Index 1
     * is treated as the cloud layer throughout this class.
     */
    private List<HashMap> dataList;
    private FileLayeraAdapter fileLayeraAdapter;
    /**
     * Taken from LWApplication's file geometry and written back with setFileGeometry after each
     * edit. Both reload and removal can set it to null.
     */
    private List<FileLayer> fileList;

    @BindView(R.id.iv_kmllayer_add)
    ImageView iv_kmllayer_add;
    @BindView(R.id.cl_kmllayer_remove)
    ConstraintLayout cl_kmllayer_remove;
    @BindView(R.id.iv_basebap_more)
    CircleImageView iv_basebap_more;

    private TeamLayerSelectAdapter teamLayerSelectAdapter;
    /**
     * Built from more_ing in onCreateView and recycled in onDestroyView.
     */
    private Bitmap moreIngByte;


    @Override
    protected TucengNavigationViewPresenter createPresent() {
        // Returns a new presenter on every call.
        return new TucengNavigationViewPresenter();
    }

    /**
     * Base64 text that is decoded into the bitmap shown on iv_basebap_more each time the view is
     * created.
     */
    String more_ing = "iVBORw0KGgoAAAANSUhEUgAAADQAAAA0CAYAAADFeBvrAAAABGdBTUEAALGPC/xhBQAACaZJREFUaAXNWQ1QVNcVvve+XZblN7NqVBogUrEmhH9QEhEzOjUpbdMf60xj0o42tQWMmSRTg3WaSNPamEycaSYSRZ1JmnHaTqtGM45NGquyrEyo/IgIJergZKTjD9oBRFl2377b76w8CoLy3tvFcpnHfXvvOeeec8/PPec+zsLYTp48OSc6OvrL1NTUASJbX19/EN18znmcEOKJ7OzsYzTe0NCwUUrpwngT+k/z8vIu0ng4mggHETD+Gpg8o6rqP/v6+jJ0mk6ns9zhcBTYbDZXVlZWtT6Ovh0CMgizQtO0Ofp4U1PTffr7Pe/Pnj3r0BeFMC9CqDIwODSmz5npQeMoniOg96QZvOGwfPgPI++NjY2ZYPxd7OyR/Pz8CiM4RmFAl0NLm0D7h8BZYMUUTQkEYRYFAoF9MJc98JVfzJ0797pRZs3AkabhX0E/bG1tjYiLi1MSExP7zdAwDNvW1jbTMHAYAGGCL+NpwJNkhNy4GoIJLMBudcOpW40QnAgY+NRu0F0KzRXBDNstr0Emhp25iv5ly0TChAihnoFA40blO2oIgsRDM22KopRDO7RDk6aRYOBNM81Qc3PzLNNIE4wAa0nAZp9CnzzWUqM0BOkhPJdjAU+WsUGf+hqiX6Gelei8jbJJSP4WAsEGHWAy9rm5uc9i46/19vZm35U/CJJ14sSJax0dHWOq867I93gSAiljLTlCQzg0V9GhmZKS8uVYwJNpDG4RMMTPnSQ3hGwCKLZuzZTZZ9eGlPuRvyNAVMKyivWlRwUFfcJo76gpe5LLwNa7wSOxfuFmYdUhHSaqpuzbmtR2SSZPIPx8xITQvAu3va/Pm+nh87+DYPPhV0sILygQ1TEYTEa98pkZYgRbISvE28e7HtI0dTb91hhfRj2Kg73Uc5u9Y92jU4NZxhs1l97mTD6FjT2Dg+Qo4xJ5KFuMoBrnLapaSPBmG2kJQnWiRHkiMzPzdNCHUMf8BP5TapYYwVfwCk0NBJbjlFurcV6AIcq5kugdY2WBgLqCYOjB+KdC2Is4Z92MyWqcDTEQ0Bk7RfkG5iw1OmLwFJMwRCAoEAZoVw9boqgjSR7HNJ4AM4qlh94xFa9PUy8i7K2aDHwLuxojJTvAJHuQC7YzOup+dTic2fecnJxmHccGp4rCj4OwwZ36oKWe88N2Lj7wSVmC3VftQuzyM/k0aEXq9LgqNQgRL+x8o1SZHRpCXcWfvtR5KSPSXXJT2sSfBh5775wOb7bHRgkbstebQHzJLPJweCnkFdTTZT6pPQWvSYRjdvukGow8goldOqxilwM+r3yc+dlqmF0tcHZAQ5CbPQqYn8F4PtRhzfZQzB8R7f4x4hwyS0SHn+2auQvR6gqE2Q6f6BbMWTBQVPUIPf1F236vw12fX3nNJuSGxAR7OsaSBbc1cSlckvEVTCg/8C6otHz+wW2uQEPpFMe/63K5mkI5TCnSRNaULoWp7cNuk5PugZaa4SfN9kilmQQhoejsCfj5LMnUFKnJ78Pkvge4GmlTSkIxNaINOcooFpBA/0LIW40SwUMTZltkdckzwPkt5GhRuKhyRMV5vN7ebyIgIzyzhxnnyWB66/qFM17d7L7owUEhMP5vhO06G1f2X19YecbsmmPB19bWOqEYG92RXWlpafnqWEBGxkg748Etl38ZM+8aD8/SPDkTmAopBbG08AQhjbu7E7Ru2MmSyeFS81xYolzYubNAMDY2lg5ym0AetKS9vZ1+TEi7PaOOcr8YvAab6nklNsazJi1ci/p8vgS4TjdHUPgMGeJ+3IJWWiH+QO1Lzi61vx7nT+MgfhLnYmt54fS9b9ZcfkFj2o8eicopaMj7uT+y+vlZjKsNTNpyEbr34nCdjlD/MQ5UrX/R9jVW1tdxIIxy+vTpBDK5VtzsDF2Y6wBGey0Cl0OMTcOZcpUeyq/B5MzN7kvHEMozo6LuW0zCBOkJtRx9E4Q6ipzyBkL6r3CoTpVcZkTWlDyeW19lN7ru7XA4gwLp6ekXSCA3pMMpb60JXw/kkL2c8ekQDOaEfI3zq0h7X/MWbV/V39+T7fp8bZyztuQrmFmJKL8PMBcgyGWkPkXAycEmuJkm/9qutrmscfE/LBuSUixgvV1T+4uhok+wKak4MO9HMXdcBljK+qIZf97sLv0107TiflUsQ90TNCnONC+yiTaYKKU/dgiPn2wO+girXGBtB2KBB1oqhnmE1hRmd6vMlwWGGsn2wBw2nNW8UXPxY/y88EBCROG51HcGojylx+CrcZgU+KvWNFkAYMjPDik22w7UYz0xTnvfDQvsIA48B2HiUUZ0BcM2pEvA4EoLtFhf0btdqH1WwQ+OBB/JZsM/XHCGV1CFlnZe9P8YpcHKm4Xb/gZhvbQGhMlERfsbiH8efrYs4PcfgfnZHsqIGbDCA3AW4fmIcIMaws5NgYSboLo/oA9uMk0abpy5ucY3gMFk4NRzITr7FrzXFn28LAs7/0slIpLKg1sNC6DyzoAPuVA67EfNng/t7oRgxV1ttwpOHdRoHxMT81O/30913S0CqIlaIMwXqCc2GSWiw8XWPj8XvhMvuXiTSVEDOoqi8R6Hu3RtQNUOIkSvvFHwzmUdHpoA73w3/k/BK51Dh3C3cA7md7jjP5ct1WX0nQoRLrhG0ORoMYTu17GbDUMLG3zxB/zz4CtbENy2IE2tV2zKZp8M4AZGLhGKbZ53UaV7OCkIImCaeQ6HLBeMO4GTx7njcKTgmwTTPhkOO947NoSCwbTx4CZsnm6I6NEXePB8xVB5ro+Z6eH3VUiu/z4uDr46RI8L9H8GoOtquraGhjKHszK0W/ogAJ7DtdbQpaA+Ptn67u7uZFxbbxl+40M8wvxHNvpI6/V6j2P0C7rlHzk7+X+N0lBaWpoPki+Hw3nx3LtK0+Be0T02+BqlCIPokwsMV9bPIgjQN9+HLXNWV1c3C9FknWUCYUKEZpYPCkNZwR3bKJO7HdJut8/A2DoItfv2uXv5OyIi4gBup76OIFAd8rrYmSQIVA+VzwuZmAkCCFBJHo9nYqppOOIIbU7kWUW06dCkcwb9ahN7YDwZREpJn0OCDfb8HZxVZ+Cc9LEp7BEHKVgu6KYhHVsc8kcEnenxepjhUuzeMfSv67BWhAOOAzTK8OzQ6YTSh7y7YMSObD14ZwATqYAmH8PTBkb3YNxDzOFdOXXqVCTOtxkoVabh49Tng+P0OacT4734fQBwGwe/htC0pRZyxaoLQ6vjou9DXCedB2O5YHLofgCm+Sqm1+PpoQfXZrmU8kNwFdfQ+XS5gfGwtP8CWiplXt2YrWIAAAAASUVORK5CYII=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStateMap) {
        View view = inflater.inflate(R.layout.left_menu_tuceng, null);
        // Binding has to happen before any @BindView field is read below.
        ButterKnife.bind(this, view);

        mapType = LWApplication.getInstance().getMapType();
        // Expects getMapType to return a non-null value. Any value other than "3D" leaves
        // sanweiVisible false and the switch as the layout draws it.
        if (mapType.equals("3D")) {
            sanweiVisible = true;
            btnSanweiToggle.setImageResource(R.drawable.toggle_on);
        }

        String basemapType = LWApplication.getInstance().getBasemapType();
        // Any value other than "img", such as "vec", marks the vector button.
        if (basemapType.equals("img")) {
            ib_basemap_img_sel.setVisibility(View.VISIBLE);
            ib_basemap_vec_sel.setVisibility(View.GONE);
        } else {
            ib_basemap_img_sel.setVisibility(View.GONE);
            ib_basemap_vec_sel.setVisibility(View.VISIBLE);
        }

        //初始化公共图层rcv
        dataList = AppConfig.Layers.COMMON_LAYER_LIST;
        // handdata sets every entry's "select" to 0 in place. All common layers therefore show as
        // off each time this view is built.
        dataList = handdata(dataList);
        commonLayeraAdapter = new CommonLayeraAdapter(R.layout.item_common_layer, dataList);
        rv_common_layer.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_common_layer.setAdapter(commonLayeraAdapter);
        // Every tap is passed to handLayerClick with the entry and its index.
        commonLayeraAdapter.setMyOnItemClickListener(new CommonLayeraAdapter.MyOnItemClickListener() {
            @Override
            public void click(HashMap data, int position) {
                handLayerClick(data, position);
            }
        });

        //初始化外部加载的图层rcv
        fileList = LWApplication.getInstance().getFileGeometry();
        fileLayeraAdapter = new FileLayeraAdapter(R.layout.item_taem_layers, fileList);
        rv_files_layers.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_files_layers.setAdapter(fileLayeraAdapter);
        fileLayeraAdapter.setMyOnItemClickListener(new FileLayeraAdapter.MyOnItemClickListener<FileLayer>() {
            @Override
            public void click(int position, FileLayer item) {
                // Flips the tapped item's flag. The list holding it is then stored back into
                // LWApplication so other readers see the new state.
                item.setSelect(!item.isSelect());

                LWApplication.getInstance().setFileGeometry(fileList);
                fileLayeraAdapter.notifyDataSetChanged();
                // The "change" action asks listeners to reload file layers. This fragment also
                // receives it in handKmlLayerChangeEvent and reloads fileList from LWApplication.
                EventBus.getDefault().post(new KmlLayerChangeEvent("", "change"));
            }
        });
        fileLayeraAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Deletion only happens after the user confirms; cancelling just closes the
                // dialog.
                new YYDialog(getContext(), 1)
                        .setTitleText("确认删除")
                        .setContentText("请确认删除该图层")
                        .setConfirmText("确认").
                        setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                            @Override
                            public void onClick(YYDialog sDialog) {
                                fileLayeraAdapter.remove(position);
                                fileLayeraAdapter.notifyItemChanged(position);
                                // SavePath then rewrites FILE_LAYER from fileList, so the stored
                                // paths match whatever fileList holds after the removal.
                                LWApplication.getInstance().setFileGeometry(fileList);
                                SavePath();
                                EventBus.getDefault().post(new KmlLayerChangeEvent("", "change"));
                                sDialog.dismiss();
                            }
                        })
                        .setCancelText("取消").showCancelButton(true).setCancelClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog sDialog) {
                        sDialog.cancel();
                    }
                }).show();
                return false;
            }
        });
        // The decode runs on every onCreateView; onDestroyView recycles the previous bitmap.
        byte[] ingByte = Base64.decode(more_ing, Base64.DEFAULT);
        moreIngByte = BitmapFactory.decodeByteArray(ingByte, 0, ingByte.length);
        iv_basebap_more.setImageBitmap(moreIngByte);

        iv_kmllayer_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The folder is built under the external storage root from AppConfig.LOCAL_KML_DIR
                // and is used only as the starting location for the picker.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.LOCAL_KML_DIR;
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(), "com.torlanor.yunyao.fileprovider", new File(path));
                } else {
                    uri = Uri.fromFile(new File(path));
                }

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setDataAndType(uri, "*/*");
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // The request goes through the activity with code 1, so the result reaches the
                // activity's onActivityResult and not this fragment's, which only handles code 3.
                getActivity().startActivityForResult(i, 1);
            }
        });

        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);

        rv_team_layers.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));


        //初始化团队图层rcv
        rv_team_layers.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // This is only the initial list. onStart and onResume replace the adapter data through
        // handleDhLayers(0).
        List<RowsItem> dhlayers = LWApplication.getInstance().getDhLayerRowsItems();


        teamLayerSelectAdapter = new TeamLayerSelectAdapter(R.layout.item_taem_layers, dhlayers);
        rv_team_layers.setAdapter(teamLayerSelectAdapter);
        teamLayerSelectAdapter.setMyOnItemClickListener(new TeamLayerSelectAdapter.MyOnItemClickListener() {
            @Override
            public void click(RowsItem data, int position) {

                // The adapter's whole list is stored back into LWApplication before saving, so the
                // shared rows and the preferences agree.
                List<RowsItem> rows_all = teamLayerSelectAdapter.getData();
                LWApplication.getInstance().setDhLayerRowsItems(rows_all);
                // saveSelectData reads and writes preferences and builds JSON, so it runs on a new
                // thread instead of the click thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveSelectData(rows_all);
                    }
                }).start();
                teamLayerSelectAdapter.notifyItemChanged(position);

                // Status 1 makes handRefreshDisplayDhLayersEvent call handleDhLayers(1). That
                // recomputes the select-all box and only notifies the adapter, without replacing
                // its data.
                RefreshDisplayDhLayersEvent event = new RefreshDisplayDhLayersEvent(0);
                event.setStatus(1);
                EventBus.getDefault().post(event);

                EventBus.getDefault().post(new TuCengSelectEvent(true));
            }
        });
        return view;
    }

    /**
     * Stores which layers are selected for one group, keyed by that group's id, in a JSON map held
     * in preferences.
     */
    private void saveSelectData(List<RowsItem> rows_all) {
        // A null or empty list returns early and leaves the stored selections as they were.
        if (rows_all == null || rows_all.size() <= 0) {
            return;
        }

        // The group id is taken from the first row only, so every id collected below is stored
        // under that one key.
        String pgId = rows_all.get(0).getGroupid();
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < rows_all.size(); i++) {
            if (rows_all.get(i).isSelected()) {
                idList.add(rows_all.get(i).getLayerid());
            }
        }
        // The existing map is read from, and the result goes to, the offline or the online key
        // depending on the offline setting. Example: rows of group "g1" with
        // layers "a" and "c" selected store {"g1":["a","c"]}. With nothing selected the group
        // still gets an empty list.
        boolean isOffine = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        String group_select_map = (String) PreferencesUtil.get(isOffine ? AppConfig.Settings.OFFLINE_SELECT_GROUPLIST : AppConfig.Settings.SELECT_GROUPLIST, "");
        if (StringUtil.isNotEmpty(group_select_map)) {
            // Entries for other groups already in the stored map are kept; only pgId's entry is
            // replaced.
            HashMap<String, List<String>> groupMap = MyJsonUtils.parseObject(group_select_map, HashMap.class);
            groupMap.put(pgId, idList);
            //离线模式下保存离线地图选中图层,否则保存在线地图选中图层
            if (isOffine) {
                PreferencesUtil.put(AppConfig.Settings.OFFLINE_SELECT_GROUPLIST, new Gson().toJson(groupMap));
            } else {
                PreferencesUtil.put(AppConfig.Settings.SELECT_GROUPLIST, new Gson().toJson(groupMap));
            }
        } else {
            // No map is stored yet, so a new one is started that holds just this group.
            HashMap<String, List<String>> groupMap = new HashMap<>();
            groupMap.put(pgId, idList);
            if (isOffine) {
                PreferencesUtil.put(AppConfig.Settings.OFFLINE_SELECT_GROUPLIST, new Gson().toJson(groupMap));
            } else {
                PreferencesUtil.put(AppConfig.Settings.SELECT_GROUPLIST, new Gson().toJson(groupMap));
            }
        }

    }

    /**
     * Hides the select-all row when there are no rows. Otherwise it shows the row and ticks the
     * box only when every row is selected. For example, rows with selected flags true and false
     * give an unticked box.
     */
    private void setSelectStatus(List<RowsItem> rows_all) {
        if (rows_all == null || rows_all.size() == 0) {
            // View changes are posted to the UI thread because this method is also reached from
            // EventBus handlers through handleDhLayers.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llSelectAll.setVisibility(View.GONE);
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llSelectAll.setVisibility(View.VISIBLE);
                }
            });
            boolean isUnselectedExit = false;
            for (int i = 0; i < rows_all.size(); i++) {
                if (!rows_all.get(i).isSelected()) {
                    isUnselectedExit = true;
                    break;
                }
            }
            // selectAllOrUnSelect flips this flag on the next tap, so it has to reflect the
            // current rows. With all rows selected, the next tap deselects them all.
            ivSelectAll.setSelected(!isUnselectedExit);
            if (!isUnselectedExit) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivSelectAll.setImageResource(R.drawable.gou);
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resource id 0 clears the image, which is the unticked look.
                        ivSelectAll.setImageResource(0);
                    }
                });
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume both replace the team list with LWApplication's current rows.
        handleDhLayers(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When an external KML is flagged as loaded, the remove row is shown and labelled with the
        // file name without its extension.
        if (LWApplication.getInstance().isLoadExternalKML()) {
            cl_kmllayer_remove.setVisibility(View.VISIBLE);
            String name = LWApplication.getInstance().getLoadKMLName();
            if (name != null) {
                // Example: "dir/roads.kml" splits into "dir" and "roads.kml". The second part
                // contains ".kml", so the label becomes "roads". Later matching parts overwrite
                // earlier ones.
                String[] kmlName = LWApplication.getInstance().getLoadKMLName().split("/");
                for (int i = 0; i < kmlName.length; i++) {
                    if (kmlName[i].indexOf(".shp") >= 0) {
                        String name2 = kmlName[i].split(".shp")[0];
                        tv_file_layer.setText(name2);
                    } else if (kmlName[i].indexOf(".kmz") >= 0) {
                        String name2 = kmlName[i].split(".kmz")[0];
                        tv_file_layer.setText(name2);
                    } else if (kmlName[i].indexOf(".kml") >= 0) {
                        String name2 = kmlName[i].split(".kml")[0];
                        tv_file_layer.setText(name2);
                    } else if (kmlName[i].indexOf(".zip") >= 0) {
                        String name2 = kmlName[i].split(".zip")[0];
                        tv_file_layer.setText(name2);
                    }
                }
            }
        } else {
            // With no external file loaded, the remove row stays hidden.
            cl_kmllayer_remove.setVisibility(View.GONE);
        }
        handleDhLayers(0);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // recycle frees the bitmap's pixel memory. Setting the field to null stops any later use
        // of the freed bitmap.
        if (moreIngByte != null) {
            moreIngByte.recycle();
            moreIngByte = null;
        }
        if (dataList != null) {
            // Since handdata returns the list it was given, dataList is
            // AppConfig.Layers.COMMON_LAYER_LIST itself, so only the reference is dropped.
            dataList = null;
        }

        if (fileList != null) {
            fileList = null;
        }
    }


    /**
     * Reloads from LWApplication on both "change" and "remove" events. After a removal the stored
     * geometry, and so fileList, is null.
     */
    @Subscribe(sticky = false)
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) {
        fileList = LWApplication.getInstance().getFileGeometry();
        fileLayeraAdapter.setNewData(fileList);
        fileLayeraAdapter.notifyDataSetChanged();
    }

    /**
     * Status 1 only refreshes the adapter; any other status replaces its data with LWApplication's
     * rows.
     */
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        handleDhLayers(event.getStatus());
    }

    /**
     * Only entry 1 is changed, so the list must have at least two entries. The same index is used
     * in handLayerClick and sanweitoggle.
     */
    @Subscribe(sticky = false)
    public void handleCloudEvent(ShowCloudEvent event) {
        if (event.getStatus()) {
            commonLayeraAdapter.getData().get(1).put("select", 1);
        } else {
            commonLayeraAdapter.getData().get(1).put("select", 0);
        }
        commonLayeraAdapter.notifyDataSetChanged();
    }


    /**
     * flag 1 notifies the adapter on the calling thread. Other values swap in the current rows on
     * the UI thread, and this is skipped when the fragment has no activity.
     */
    public void handleDhLayers(int flag) {
        List<RowsItem> rows_all = LWApplication.getInstance().getDhLayerRowsItems();
        setSelectStatus(rows_all);
        if (flag == 1) {
            teamLayerSelectAdapter.notifyDataSetChanged();
        } else {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        teamLayerSelectAdapter.setNewData(rows_all);
                    }
                });
        }


    }


    /**
     * One handler covers all of these views. basemapType and baseLayerType are read before any
     * branch changes them.
     */
    @OnClick({R.id.btn_sanwei_toggle, R.id.iv_basemap_img, R.id.iv_basemap_vec, R.id.ll_select_all, R.id.iv_select_all, R.id.ib_file_remove, R.id.ll_layerset, R.id.ll_offlinelayer, R.id.iv_basemap_more})
    public void onViewClicked(View view) {
        String basemapType = LWApplication.getInstance().getBasemapType();  //判断底图是影像/矢量
        String baseLayerType = LWApplication.getInstance().getBaseLayerType();  //底图图层类型
        switch (view.getId()) {
            case R.id.btn_sanwei_toggle:
                sanweiVisible = !sanweiVisible;
                sanweitoggle(sanweiVisible);
                ((Main2Activity) getActivity()).closeDrawersByUser();
                break;
            case R.id.ib_file_remove:
                // Removal clears the loaded flag, the name, the file geometry and the stored
                // FILE_LAYER. The "remove" event then lets the map drop the layers.
                cl_kmllayer_remove.setVisibility(View.GONE);
                LWApplication.getInstance().setLoadExternalKML(false);
                LWApplication.getInstance().setLoadKMLName(null);
                LWApplication.getInstance().setFileGeometry(null);
                PreferencesUtil.put(AppConfig.Settings.FILE_LAYER, "");
                //通知移除外部加载的图层
                EventBus.getDefault().post(new KmlLayerChangeEvent("", "remove"));
                break;
            case R.id.iv_basemap_vec:
                ib_basemap_img_sel.setVisibility(View.GONE);
                ib_basemap_vec_sel.setVisibility(View.VISIBLE);
                LWApplication.getInstance().setBasemapType("vec");
                // basemapType was read before setBasemapType ran, so the event carries the
                // previous type while LWApplication already holds "vec".
                EventBus.getDefault().post(new BasemapChangeEvent(basemapType, baseLayerType));
                break;
            case R.id.iv_basemap_img:
                ib_basemap_img_sel.setVisibility(View.VISIBLE);
                ib_basemap_vec_sel.setVisibility(View.GONE);
                LWApplication.getInstance().setBasemapType("img");
                // As in the vector case, the event carries the type from before this tap.
                EventBus.getDefault().post(new BasemapChangeEvent(basemapType, baseLayerType));
                break;
            // Both the icon and its row trigger the same toggle.
            case R.id.iv_select_all:
            case R.id.ll_select_all:
                selectAllOrUnSelect();
                break;
            case R.id.ll_layerset:
                NavigationUtil.push(getContext(), MapSettingActivity.class);
                break;
            case R.id.ll_offlinelayer: {
                // Only logged-in users reach the storage check. Anyone else gets a dialog that
                // offers to open LoginActivity.
                if (isLogin()) {
                    panduanExternalStorageManager();
                } else {
                    new YYDialog(getContext(), 1)
                            .setTitleText("确认")
                            .setContentText("该功能需要登录")
                            .setConfirmText("去登录").
                            setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                                @Override
                                public void onClick(YYDialog sDialog) {
                                    NavigationUtil.push(getContext(), LoginActivity.class);
                                    sDialog.dismiss();
                                }
                            })
                            .setCancelText("取消").showCancelButton(true).show();
                }


            }
            break;
            case R.id.iv_basemap_more:
                NavigationUtil.push(getContext(), SelectLayerActivity.class);
                break;
        }
    }

    private void gotoOfflineManage() {
        NavigationUtil.push(getContext(), OfflineMapManageActivity.class);

    }

    /**
     * 检查存储权限,有权限则进入离线地图管理
     */
    private void panduanExternalStorageManager() {
        // Android 11 and later need all-files access. If it is missing, the system settings page
        // is opened and its result comes back under code 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  //11
            if (Environment.isExternalStorageManager()) {
                KLog.e("准备开启web服务,并进入离线地图界面");
                // The EnterOfflineMapEvent is posted before the manager screen is opened, on every
                // path that reaches it.
                EventBus.getDefault().post(new EnterOfflineMapEvent(true));
                gotoOfflineManage();
            } else {
                Intent xiekanintent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                xiekanintent.setData(Uri.parse("package:" + getActivity().getBaseContext().getPackageName()));
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(xiekanintent, 3);
            }

        } else {
            // Earlier versions need both read and write granted. Otherwise oldRequestPresm asks
            // for them with code 299.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                KLog.e("准备开启web服务,并进入离线地图界面");
                EventBus.getDefault().post(new EnterOfflineMapEvent(true));
                gotoOfflineManage();
            } else {
                oldRequestPresm();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 3 is handled here, and only on Android 11 and later. On older versions this
        // branch does nothing.
        if (requestCode == 3) {//文件管理权限申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  //11
                if (Environment.isExternalStorageManager()) {
                    KLog.e("准备开启web服务,并进入离线地图界面");
                    EventBus.getDefault().post(new EnterOfflineMapEvent(true));
                    gotoOfflineManage();
                } else {
                    showInfo("存储权限获取失败");
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 299 is the code used in oldRequestPresm. Both permissions are checked again here instead
        // of reading grantResults.
        if (requestCode == 299) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                KLog.e("准备开启web服务,并进入离线地图界面");
                EventBus.getDefault().post(new EnterOfflineMapEvent(true));
                gotoOfflineManage();
            } else {
                showInfo("存储权限获取失败");
            }
        }
    }

    /**
     * 安卓10及以下申请存储权限
     */
    private void oldRequestPresm() {
        String perssionWritePresm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The rationale and button texts are shown through EasyPermissions before the system
        // prompt.
        PermissionRequest request = new PermissionRequest.Builder(this, 299, perssionWritePresm)
                .setRationale(R.string.WRITE_EXTERNAL_STORAGE_rationale)
                .setPositiveButtonText("确认")
                .setNegativeButtonText("取消")
                .setTheme(R.style.BDAlertDialog)
                .build();

        EasyPermissions.requestPermissions(request);

    }


    /**
     * Flips the tapped entry's "select" between 0 and 1 in the shared list. The cloud entry drives
     * ShowCloudEvent and LWApplication's showCloud; any other entry is passed on through
     * handLayerData.
     */
    public void handLayerClick(HashMap data, int position) {
        //调绘状态不允许开启3dmodel图层
        int oldshow = -1;
        // Entry 1 cannot be changed while isDiaoHui returns true. The method returns before
        // touching any state.
        if (position == 1 && isDiaoHui()) {
            showToast("调绘中，不支持切换3D图层");
            return;
        }
        //获取旧的公用图层显示标识，取反为新的显示标识
        oldshow = ((int) (commonLayeraAdapter.getData().get(position).get("select")));
        int newshow;
        // Example: an old value of 1 stores 0 and gives newshow 0; any other old value stores 1.
        if (oldshow == 1) {
            commonLayeraAdapter.getData().get(position).put("select", 0);
            newshow = 0;
        } else {
            commonLayeraAdapter.getData().get(position).put("select", 1);
            newshow = 1;
        }
        String type = (String) commonLayeraAdapter.getData().get(position).get("type");
        if (type.equals("cloudLayer")) {    //公共图层点击的事件为显示或隐藏3D采集图层

            String useMapMode = LWApplication.getInstance().getMapType();
            if (newshow == 1) {
                // Turning the cloud layer on while in 2D first switches to 3D through
                // handleCloudLayer.
                if (useMapMode.equals("2D")) {
                    handleCloudLayer();
                }
                EventBus.getDefault().post(new ShowCloudEvent(true));
                LWApplication.getInstance().setShowCloud(true);
            } else if (newshow == 0) {
                EventBus.getDefault().post(new ShowCloudEvent(false));
                LWApplication.getInstance().setShowCloud(false);
            }

        } else {
            // The entry passed on already holds the new "select" value.
            handLayerData(commonLayeraAdapter.getData().get(position));
        }
        commonLayeraAdapter.notifyDataSetChanged();
    }


    /**
     * Forces 3D on whatever the current state is. sanweitoggle then posts the events and updates
     * the switch image.
     */
    public void handleCloudLayer() {
        sanweiVisible = true;
        sanweitoggle(sanweiVisible);
    }

    /**
     * 发送公共图层切换事件
     *
     * @param data
     */
    public void handLayerData(HashMap data) {
        // Subscribers receive the layer's HashMap itself, including its "type" and updated
        // "select".
        EventBus.getDefault().post(new CommonLayerChangeEvent(data));
    }

    /**
     * Sets every entry's "select" to Integer 0 in place and returns the same list it was given. An
     * empty list is returned unchanged.
     */
    public List<HashMap> handdata(List<HashMap> dataList) {
        List<HashMap> data = new ArrayList<>();
        int select = 0;
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).put("select", select);
        }
        return dataList;
    }

    /**
     * 3D模式切换
     *
     * @param sanweiVisible
     */
    private void sanweitoggle(Boolean sanweiVisible) {
        // Both events are posted before LWApplication's map type is updated. Subscribers that run
        // during the post still see the old map type.
        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
        EventBus.getDefault().post(new SanweiVisibleEvent(sanweiVisible));
        //底图总开关
        if (sanweiVisible) {
            //使用3D模式
            LWApplication.getInstance().setMapType("3D");
            btnSanweiToggle.setImageResource(R.drawable.toggle_on);
        } else {
            //使用2D模式
            LWApplication.getInstance().setMapType("2D");
            btnSanweiToggle.setImageResource(R.drawable.toggle_off);
            // Leaving 3D also marks the cloud entry at index 1 as off in the list.
            commonLayeraAdapter.getData().get(1).put("select", 0);
            commonLayeraAdapter.notifyDataSetChanged();
        }

        //切换模式后,清除图层列表缓存
        LWApplication.getInstance().getPublicLayerList().clear();
        LWApplication.getInstance().getOfflineMapSelectedList().clear();
        LWApplication.getInstance().getPublicAndMyLayerList().clear();

    }


    /**
     * Stores the file paths as a JSON array, or an empty string when fileList is null or empty.
     * For example, two files give a two-element array in list order.
     */
    public void SavePath() {
        if (fileList != null && fileList.size() > 0) {
            List<String> path = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                path.add(fileList.get(i).getFilePath());
            }
            PreferencesUtil.put(AppConfig.Settings.FILE_LAYER, new Gson().toJson(path));
        } else {
            PreferencesUtil.put(AppConfig.Settings.FILE_LAYER, "");
        }
    }

    /**
     * 全选,反选,列表
     */

    private void selectAllOrUnSelect() {
        // The icon flips first and every row then copies the new flag. A ticked box selects all
        // rows; an unticked box deselects them all.
        ivSelectAll.setSelected(!ivSelectAll.isSelected());
        if (ivSelectAll.isSelected()) {
            ivSelectAll.setImageResource(R.drawable.gou);
        } else {
            ivSelectAll.setImageResource(0);
        }

        List<RowsItem> rowsItemList = LWApplication.getInstance().getDhLayerRowsItems();
        // With no rows, the icon has still flipped but nothing else changes.
        if (rowsItemList == null) return;
        // The current layer is cleared before the bulk change to the rows.
        LWApplication.getInstance().setCurLayer(null);
        for (RowsItem rowsItem : rowsItemList) {
            rowsItem.setSelected(ivSelectAll.isSelected());
        }
        teamLayerSelectAdapter.notifyDataSetChanged();
        // Saving runs off the click thread, as in the single-row click handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveSelectData(rowsItemList);
            }
        }).start();
        EventBus.getDefault().post(new TuCengSelectEvent(true));
        // Status 1 sends this fragment back through handleDhLayers(1), which refreshes the
        // select-all box and notifies the adapter.
        RefreshDisplayDhLayersEvent event = new RefreshDisplayDhLayersEvent(-1);
        event.setStatus(1);
        EventBus.getDefault().post(event);
    }


}
