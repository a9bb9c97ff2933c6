/*
 * Builds the layer side menu: image or vector base map choice, a 2D/3D toggle, a horizontal strip
 * of common layers, a local file layer slot with add and remove, and a team layer strip with a
 * select-all control. The state it shares lives in the LWApplication singleton (map type, base map
 * type, loaded file, team layer rows), and changes are announced over EventBus rather than applied
 * to a map here. onCreateView binds the views, fills the adapters and registers on the bus, and
 * onDestroyView unregisters. Team layer choices are saved per group as JSON in preferences by
 * saveSelectData on background threads. onStart, onResume and RefreshDisplayDhLayersEvent each
 * re-read the team rows and resync the list and the select-all indicator.
 */
package com.torlanor.yunyao.pages.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.adapters.CommonLayeraAdapter;
import com.torlanor.yunyao.model.adapters.FileLayeraAdapter;
import com.torlanor.yunyao.model.adapters.TeamLayerSelectAdapter;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.CommonLayerChangeEvent;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.model.events.TuCengSelectEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.MapSettingActivity;
import com.torlanor.yunyao.pages.OfflineMapManageActivity;
import com.torlanor.yunyao.pages.SelectLayerActivity;
import com.torlanor.yunyao.pages.presenters.TucengNavigationViewPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TucengNavigationViewFragment extends BaseFragment<TucengNavigationViewPresenter> {

    private static final String TAG = "TucengNavigationViewFragment";
    @BindView(R.id.ib_basemap_img_sel)
    ImageButton ib_basemap_img_sel;
    @BindView(R.id.ib_basemap_vec_sel)
    ImageButton ib_basemap_vec_sel;
    @BindView(R.id.iv_basebap_more)
    CircleImageView iv_basebap_more;
    @BindView(R.id.rv_common_layer)
    RecyclerView rv_common_layer;
    @BindView(R.id.rv_files_layers)
    RecyclerView rv_files_layers;
    @BindView(R.id.rv_team_layers)
    RecyclerView rv_team_layers;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.iv_kmllayer_add)
    ImageView iv_kmllayer_add;
    @BindView(R.id.cl_kmllayer_remove)
    ConstraintLayout cl_kmllayer_remove;
    /**
     * Common layer entries from AppConfig. Each HashMap carries a "select" flag of 0 or 1, which
     * handdata resets and handLayerClick toggles.
     */
    private List<HashMap> dataList;
    private List<HashMap> fileList;
    private CommonLayeraAdapter commonLayeraAdapter;
    private FileLayeraAdapter fileLayeraAdapter;
    private TeamLayerSelectAdapter teamLayerSelectAdapter;
    @BindView(R.id.iv_select_all)
    ImageButton ivSelectAll;
    /**
     * True while the map is in 3D mode. It is set from the application's map type when the view is
     * created and flipped by sanweitoggle.
     */
    private boolean sanweiVisible = false;
    private String mapType;
    @BindView(R.id.btn_sanwei_toggle)
    ImageButton btnSanweiToggle;
    /**
     * Bitmap decoded from more_ing in onCreateView and shown on the "more base maps" image.
     */
    private Bitmap moreIngByte;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_file_layer)
    TextView tv_file_layer;


    /**
     * Base64-encoded image bytes. Base64.decode and BitmapFactory turn them into moreIngByte.
     */
    String more_ing = "iVBORw0KGgoAAAANSUhEUgAAADQAAAA0CAYAAADFeBvrAAAABGdBTUEAALGPC/xhBQAACaZJREFUaAXNWQ1QVNcVvve+XZblN7NqVBogUrEmhH9QEhEzOjUpbdMf60xj0o42tQWMmSRTg3WaSNPamEycaSYSRZ1JmnHaTqtGM45NGquyrEyo/IgIJergZKTjD9oBRFl2377b76w8CoLy3tvFcpnHfXvvOeeec8/PPec+zsLYTp48OSc6OvrL1NTUASJbX19/EN18znmcEOKJ7OzsYzTe0NCwUUrpwngT+k/z8vIu0ng4mggHETD+Gpg8o6rqP/v6+jJ0mk6ns9zhcBTYbDZXVlZWtT6Ovh0CMgizQtO0Ofp4U1PTffr7Pe/Pnj3r0BeFMC9CqDIwODSmz5npQeMoniOg96QZvOGwfPgPI++NjY2ZYPxd7OyR/Pz8CiM4RmFAl0NLm0D7h8BZYMUUTQkEYRYFAoF9MJc98JVfzJ0797pRZs3AkabhX0E/bG1tjYiLi1MSExP7zdAwDNvW1jbTMHAYAGGCL+NpwJNkhNy4GoIJLMBudcOpW40QnAgY+NRu0F0KzRXBDNstr0Emhp25iv5ly0TChAihnoFA40blO2oIgsRDM22KopRDO7RDk6aRYOBNM81Qc3PzLNNIE4wAa0nAZp9CnzzWUqM0BOkhPJdjAU+WsUGf+hqiX6Gelei8jbJJSP4WAsEGHWAy9rm5uc9i46/19vZm35U/CJJ14sSJax0dHWOq867I93gSAiljLTlCQzg0V9GhmZKS8uVYwJNpDG4RMMTPnSQ3hGwCKLZuzZTZZ9eGlPuRvyNAVMKyivWlRwUFfcJo76gpe5LLwNa7wSOxfuFmYdUhHSaqpuzbmtR2SSZPIPx8xITQvAu3va/Pm+nh87+DYPPhV0sILygQ1TEYTEa98pkZYgRbISvE28e7HtI0dTb91hhfRj2Kg73Uc5u9Y92jU4NZxhs1l97mTD6FjT2Dg+Qo4xJ5KFuMoBrnLapaSPBmG2kJQnWiRHkiMzPzdNCHUMf8BP5TapYYwVfwCk0NBJbjlFurcV6AIcq5kugdY2WBgLqCYOjB+KdC2Is4Z92MyWqcDTEQ0Bk7RfkG5iw1OmLwFJMwRCAoEAZoVw9boqgjSR7HNJ4AM4qlh94xFa9PUy8i7K2aDHwLuxojJTvAJHuQC7YzOup+dTic2fecnJxmHccGp4rCj4OwwZ36oKWe88N2Lj7wSVmC3VftQuzyM/k0aEXq9LgqNQgRL+x8o1SZHRpCXcWfvtR5KSPSXXJT2sSfBh5775wOb7bHRgkbstebQHzJLPJweCnkFdTTZT6pPQWvSYRjdvukGow8goldOqxilwM+r3yc+dlqmF0tcHZAQ5CbPQqYn8F4PtRhzfZQzB8R7f4x4hwyS0SHn+2auQvR6gqE2Q6f6BbMWTBQVPUIPf1F236vw12fX3nNJuSGxAR7OsaSBbc1cSlckvEVTCg/8C6otHz+wW2uQEPpFMe/63K5mkI5TCnSRNaULoWp7cNuk5PugZaa4SfN9kilmQQhoejsCfj5LMnUFKnJ78Pkvge4GmlTSkIxNaINOcooFpBA/0LIW40SwUMTZltkdckzwPkt5GhRuKhyRMV5vN7ebyIgIzyzhxnnyWB66/qFM17d7L7owUEhMP5vhO06G1f2X19YecbsmmPB19bWOqEYG92RXWlpafnqWEBGxkg748Etl38ZM+8aD8/SPDkTmAopBbG08AQhjbu7E7Ru2MmSyeFS81xYolzYubNAMDY2lg5ym0AetKS9vZ1+TEi7PaOOcr8YvAab6nklNsazJi1ci/p8vgS4TjdHUPgMGeJ+3IJWWiH+QO1Lzi61vx7nT+MgfhLnYmt54fS9b9ZcfkFj2o8eicopaMj7uT+y+vlZjKsNTNpyEbr34nCdjlD/MQ5UrX/R9jVW1tdxIIxy+vTpBDK5VtzsDF2Y6wBGey0Cl0OMTcOZcpUeyq/B5MzN7kvHEMozo6LuW0zCBOkJtRx9E4Q6ipzyBkL6r3CoTpVcZkTWlDyeW19lN7ru7XA4gwLp6ekXSCA3pMMpb60JXw/kkL2c8ekQDOaEfI3zq0h7X/MWbV/V39+T7fp8bZyztuQrmFmJKL8PMBcgyGWkPkXAycEmuJkm/9qutrmscfE/LBuSUixgvV1T+4uhok+wKak4MO9HMXdcBljK+qIZf97sLv0107TiflUsQ90TNCnONC+yiTaYKKU/dgiPn2wO+girXGBtB2KBB1oqhnmE1hRmd6vMlwWGGsn2wBw2nNW8UXPxY/y88EBCROG51HcGojylx+CrcZgU+KvWNFkAYMjPDik22w7UYz0xTnvfDQvsIA48B2HiUUZ0BcM2pEvA4EoLtFhf0btdqH1WwQ+OBB/JZsM/XHCGV1CFlnZe9P8YpcHKm4Xb/gZhvbQGhMlERfsbiH8efrYs4PcfgfnZHsqIGbDCA3AW4fmIcIMaws5NgYSboLo/oA9uMk0abpy5ucY3gMFk4NRzITr7FrzXFn28LAs7/0slIpLKg1sNC6DyzoAPuVA67EfNng/t7oRgxV1ttwpOHdRoHxMT81O/30913S0CqIlaIMwXqCc2GSWiw8XWPj8XvhMvuXiTSVEDOoqi8R6Hu3RtQNUOIkSvvFHwzmUdHpoA73w3/k/BK51Dh3C3cA7md7jjP5ct1WX0nQoRLrhG0ORoMYTu17GbDUMLG3zxB/zz4CtbENy2IE2tV2zKZp8M4AZGLhGKbZ53UaV7OCkIImCaeQ6HLBeMO4GTx7njcKTgmwTTPhkOO947NoSCwbTx4CZsnm6I6NEXePB8xVB5ro+Z6eH3VUiu/z4uDr46RI8L9H8GoOtquraGhjKHszK0W/ogAJ7DtdbQpaA+Ptn67u7uZFxbbxl+40M8wvxHNvpI6/V6j2P0C7rlHzk7+X+N0lBaWpoPki+Hw3nx3LtK0+Be0T02+BqlCIPokwsMV9bPIgjQN9+HLXNWV1c3C9FknWUCYUKEZpYPCkNZwR3bKJO7HdJut8/A2DoItfv2uXv5OyIi4gBup76OIFAd8rrYmSQIVA+VzwuZmAkCCFBJHo9nYqppOOIIbU7kWUW06dCkcwb9ahN7YDwZREpJn0OCDfb8HZxVZ+Cc9LEp7BEHKVgu6KYhHVsc8kcEnenxepjhUuzeMfSv67BWhAOOAzTK8OzQ6YTSh7y7YMSObD14ZwATqYAmH8PTBkb3YNxDzOFdOXXqVCTOtxkoVabh49Tng+P0OacT4734fQBwGwe/htC0pRZyxaoLQ6vjou9DXCedB2O5YHLofgCm+Sqm1+PpoQfXZrmU8kNwFdfQ+XS5gfGwtP8CWiplXt2YrWIAAAAASUVORK5CYII=";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.left_menu_tuceng, null);
        // Must run before any @BindView field below is touched, or those fields are still null.
        ButterKnife.bind(this, view);
        mapType = LWApplication.getInstance().getMapType();
        // Only the exact string "3D" turns the toggle on. Any other value leaves sanweiVisible
        // false and the button image as inflated.
        if (mapType.equals("3D")) {
            sanweiVisible = true;
            btnSanweiToggle.setImageResource(R.drawable.toggle_on);
        }
        //当前选择的底图
        String basemapType = LWApplication.getInstance().getBasemapType();
        // Any value other than "img", including "vec", shows the vector selection marker.
        if (basemapType.equals("img")) {
            ib_basemap_img_sel.setVisibility(View.VISIBLE);
            ib_basemap_vec_sel.setVisibility(View.GONE);
        } else {
            ib_basemap_img_sel.setVisibility(View.GONE);
            ib_basemap_vec_sel.setVisibility(View.VISIBLE);
        }
        //已加载本地文件图层时显示删除按钮
        List<HashMap> hashMaps = LWApplication.getInstance().getFileGeometry();
        // A null or empty geometry list leaves the remove row at its inflated visibility.
        if (hashMaps != null && hashMaps.size() > 0) {
            cl_kmllayer_remove.setVisibility(View.VISIBLE);
        }


        //填充常用图层数据
        dataList = handdata(AppConfig.Layers.COMMON_LAYER_LIST);
        commonLayeraAdapter = new CommonLayeraAdapter(R.layout.item_common_layer, dataList);
        rv_common_layer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_common_layer.setAdapter(commonLayeraAdapter);
        // Clicks go to handLayerClick with the item and its adapter position.
        commonLayeraAdapter.setMyOnItemClickListener(this::handLayerClick);
        //填充本地文件图层数据
        fileLayeraAdapter = new FileLayeraAdapter(R.layout.item_file_layer, fileList);
        rv_files_layers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_files_layers.setAdapter(fileLayeraAdapter);
        fileLayeraAdapter.setMyOnItemClickListener((position, item) -> {
        });
        // Decodes the embedded image once per view creation and sets it on the more button.
        byte[] buffer = Base64.decode(more_ing, Base64.DEFAULT);
        moreIngByte = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        iv_basebap_more.setImageBitmap(moreIngByte);

        //选择本地文件加载为图层
        iv_kmllayer_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is started from the host activity, so the result arrives in the
                // activity's onActivityResult with request code 1, not in this fragment's.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // 支持多选  
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // 授予读取URI权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 选择文件类型  
                intent.setType("*/*");
                // 限制必须可以打开文件
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                getActivity().startActivityForResult(intent, 1);
            }
        });
        // Registered only after the views are bound, because the subscriber methods write to them.
        // It is balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this);


        rv_team_layers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_team_layers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Team layer rows come from the application. The adapter is given that same list.
        List<RowsItem> rowsItemList = LWApplication.getInstance().getDhLayerRowsItems();
        teamLayerSelectAdapter = new TeamLayerSelectAdapter(R.layout.item_taem_layers, rowsItemList);
        rv_team_layers.setAdapter(teamLayerSelectAdapter);
        teamLayerSelectAdapter.setMyOnItemClickListener((item, position) -> {
            // Writes the adapter's current list back to the application, saves it on a new thread,
            // and redraws the clicked row. A status of 1 makes handleDhLayers call
            // notifyDataSetChanged instead of swapping in new data.
            List<RowsItem> data = teamLayerSelectAdapter.getData();
            LWApplication.getInstance().setDhLayerRowsItems(data);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveSelectData(data);
                }
            }).start();
            teamLayerSelectAdapter.notifyItemChanged(position);
            RefreshDisplayDhLayersEvent event = new RefreshDisplayDhLayersEvent(0);
            event.setStatus(1);
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new TuCengSelectEvent(true));
        });
        return view;
    }

    /**
     * Synchronized on the fragment, so save threads started by item clicks and by select-all
     * cannot interleave their read, merge and write of the preference. The first row's group id
     * keys the whole list. For example, rows A (selected), B and C (selected) in group g1 store
     * "g1" → [A, C] and keep other groups' entries. A null or empty list writes nothing.
     */
    private synchronized void saveSelectData(List<RowsItem> data) {
        if (data != null && data.size() > 0) {
            String groupid = data.get(0).getGroupid();
            List<String> selectLayerList = new ArrayList<>();

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    selectLayerList.add(data.get(i).getLayerid());
                }
            }
            // Defaults to false when the setting was never stored, which selects the online key.
            Boolean isOfflineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
            String selectStr = (String) PreferencesUtil.get(isOfflineMap ? AppConfig.Settings.OFFLINE_SELECT_GROUPLIST : AppConfig.Settings.SELECT_GROUPLIST, "");
            if (StringUtil.isNotEmpty(selectStr)) {
                // The stored JSON is parsed into a raw HashMap. Only this group's entry is
                // replaced, and other groups' saved selections remain.
                HashMap hashMap = new Gson().fromJson(selectStr, HashMap.class);
                hashMap.put(groupid, selectLayerList);
                // The offline setting picks which preference key is read, merged and written.
                if (isOfflineMap) {
                    PreferencesUtil.put(AppConfig.Settings.OFFLINE_SELECT_GROUPLIST, new Gson().toJson(hashMap));
                } else {
                    PreferencesUtil.put(AppConfig.Settings.SELECT_GROUPLIST, new Gson().toJson(hashMap));
                }
            } else {
                // With nothing stored yet, the new map holds only this group's entry.
                HashMap hashMap = new HashMap();
                hashMap.put(groupid, selectLayerList);
                if (isOfflineMap) {
                    PreferencesUtil.put(AppConfig.Settings.OFFLINE_SELECT_GROUPLIST, new Gson().toJson(hashMap));
                } else {
                    PreferencesUtil.put(AppConfig.Settings.SELECT_GROUPLIST, new Gson().toJson(hashMap));
                }
            }
        }

    }

    /**
     * Hides the select-all row when there are no team rows; otherwise it shows the row and sets
     * the indicator from the rows. View writes inside the Runnables are posted to the UI thread.
     */
    private void setSelectStatus(List<RowsItem> dhLayerRowsItems) {
        if (dhLayerRowsItems == null || dhLayerRowsItems.size() == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llSelectAll.setVisibility(View.GONE);
                }
            });
            return;
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llSelectAll.setVisibility(View.VISIBLE);
                }
            });
        }
        // The indicator counts as all-selected only if every row is selected. For example,
        // [selected, unselected, selected] stops at index 1 with false.
        boolean isSelectAll = true;
        for (int i = 0; i < dhLayerRowsItems.size(); i++) {
            if (!dhLayerRowsItems.get(i).isSelected()) {
                isSelectAll = false;
                break;
            }
        }
        // This selected state is what selectAllOrUnSelect flips on the next click.
        ivSelectAll.setSelected(isSelectAll);
        if (isSelectAll) {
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
                    // Resource id 0 clears the image, leaving the box unchecked.
                    ivSelectAll.setImageResource(0);
                }
            });

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resyncs team rows on each start. Status 0 takes the setNewData path in handleDhLayers.
        handleDhLayers(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The external file flag decides whether the remove row shows. The label is taken from the
        // stored path.
        if (LWApplication.getInstance().isLoadExternalKML()) {
            cl_kmllayer_remove.setVisibility(View.VISIBLE);
            if (LWApplication.getInstance().getLoadKMLName() != null) {
                String path = LWApplication.getInstance().getLoadKMLName();
                // The path is split on "/" and each segment is checked for a known extension. The
                // last matching segment sets the label to the text before the extension, so
                // "/sdcard/maps/park.kml" shows "park". The split argument is a regular
                // expression, so its dot matches any character.
                String[] strings = path.split("/");
                for (int i = 0; i < strings.length; i++) {
                    if (strings[i].indexOf(".shp") >= 0) {
                        String str = strings[i].split(".shp")[0];
                        tv_file_layer.setText(str);
                    } else if (strings[i].indexOf(".kmz") >= 0) {
                        String str = strings[i].split(".kmz")[0];
                        tv_file_layer.setText(str);
                    } else if (strings[i].indexOf(".kml") >= 0) {
                        String str = strings[i].split(".kml")[0];
                        tv_file_layer.setText(str);
                    } else if (strings[i].indexOf(".zip") >= 0) {
                        String str = strings[i].split(".zip")[0];
                        tv_file_layer.setText(str);
                    }
                }
            }

        } else {
            cl_kmllayer_remove.setVisibility(View.GONE);
        }
        // Runs after onStart's call as well, so the team rows are resynced twice when the fragment
        // becomes visible.
        handleDhLayers(0);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps events from reaching this fragment after its views are
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //--- 本地文件图层加载或移除时触发的事件 ---//
    @Subscribe(sticky = false)
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) {
        // The type "add" carries a file path in value. Any other type, such as the "remove" posted
        // by ib_file_remove, hides the row.
        String type = event.getType();
        String value = event.getValue();
        if (type.equals("add")) {
            // Only paths containing .shp, .kmz, .kml or .zip show the remove row and update the
            // label. Other paths get a toast and leave the view as it was.
            if (value.indexOf(".shp") >= 0 || value.indexOf(".kmz") >= 0 || value.indexOf(".kml") >= 0 || value.indexOf(".zip") >= 0) {
                cl_kmllayer_remove.setVisibility(View.VISIBLE);
                String[] strings = value.split("/");
                for (int i = 0; i < strings.length; i++) {
                    if (strings[i].indexOf(".shp") >= 0) {
                        String str = strings[i].split(".shp")[0];
                        tv_file_layer.setText(str);
                    } else if (strings[i].indexOf(".kmz") >= 0) {
                        String str = strings[i].split(".kmz")[0];
                        tv_file_layer.setText(str);
                    } else if (strings[i].indexOf(".kml") >= 0) {
                        String str = strings[i].split(".kml")[0];
                        tv_file_layer.setText(str);
                    } else if (strings[i].indexOf(".zip") >= 0) {
                        String str = strings[i].split(".zip")[0];
                        tv_file_layer.setText(str);
                    }
                }

            } else {
                Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            cl_kmllayer_remove.setVisibility(View.GONE);
        }
    }

    //--- 刷新队伍图层显示的事件 ---//
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        // The status is passed through: 1 means rows were changed in place, and other values
        // reload the adapter data.
        handleDhLayers(event.getStatus());
    }

    /**
     * Re-reads the team rows and updates the select-all indicator. With status 1 it redraws the
     * adapter's current list directly. Otherwise it calls setNewData with the application's list
     * on the UI thread, skipped when the fragment has no activity.
     */
    public void handleDhLayers(int status) {
        List<RowsItem> data = LWApplication.getInstance().getDhLayerRowsItems();
        setSelectStatus(data);
        if (status == 1) {
            teamLayerSelectAdapter.notifyDataSetChanged();
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        teamLayerSelectAdapter.setNewData(data);
                    }
                });
            }
        }
    }

    /**
     * Flips 3D mode and posts GroupExitBiaohuiEvent(false), then SanweiVisibleEvent. After that it
     * stores "3D" or "2D" in the application, updates the toggle image, and clears the three layer
     * lists the application holds.
     */
    private void sanweitoggle() {
        sanweiVisible = !sanweiVisible;
        EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
        EventBus.getDefault().post(new SanweiVisibleEvent(sanweiVisible));
        if (sanweiVisible) {
            LWApplication.getInstance().setMapType("3D");
            btnSanweiToggle.setImageResource(R.drawable.toggle_on);
        } else {
            LWApplication.getInstance().setMapType("2D");
            btnSanweiToggle.setImageResource(R.drawable.toggle_off);
        }
        LWApplication.getInstance().getPublicLayerList().clear();
        LWApplication.getInstance().getOfflineMapSelectedList().clear();
        LWApplication.getInstance().getPublicAndMyLayerList().clear();
    }

    /**
     * Puts "select" = 0 into each map of the given list and returns that same list. mdata is not
     * used.
     */
    public List<HashMap> handdata(List<HashMap> data) {
        List<HashMap> mdata = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).put("select", 0);
        }
        return data;
    }

    public void handLayerClick(HashMap item, int position) {
        // The cast holds because handdata stored an Integer. The flag goes from 1 to 0, and any
        // other value becomes 1.
        int select = (Integer) commonLayeraAdapter.getData().get(position).get("select");
        if (select == 1) {
            commonLayeraAdapter.getData().get(position).put("select", 0);
        } else {
            commonLayeraAdapter.getData().get(position).put("select", 1);
        }
        // The mutated map itself is posted, so subscribers see the new "select" value.
        handLayerData(commonLayeraAdapter.getData().get(position));
        commonLayeraAdapter.notifyDataSetChanged();
    }

    public void handLayerData(HashMap item) {
        EventBus.getDefault().post(new CommonLayerChangeEvent(item));
    }

    @OnClick({R.id.iv_basemap_img, R.id.iv_basemap_more, R.id.iv_basemap_vec, R.id.ib_file_remove, R.id.btn_sanwei_toggle,
            R.id.ll_offlinelayer, R.id.ll_select_all, R.id.iv_select_all, R.id.ll_layerset})
    public void onViewClicked(View view) {
        // The old base map and layer types are read before setBasemapType. BasemapChangeEvent
        // therefore carries the previous values.
        String oldBasType = LWApplication.getInstance().getBasemapType();
        String oldLayerType = LWApplication.getInstance().getBaseLayerType();
        switch (view.getId()) {
            case R.id.iv_basemap_img:
                ib_basemap_img_sel.setVisibility(View.VISIBLE);
                ib_basemap_vec_sel.setVisibility(View.GONE);
                LWApplication.getInstance().setBasemapType("img");
                EventBus.getDefault().post(new BasemapChangeEvent(oldBasType, oldLayerType));
                break;
            case R.id.iv_basemap_vec:
                ib_basemap_img_sel.setVisibility(View.GONE);
                ib_basemap_vec_sel.setVisibility(View.VISIBLE);
                LWApplication.getInstance().setBasemapType("vec");
                EventBus.getDefault().post(new BasemapChangeEvent(oldBasType, oldLayerType));
                break;
            case R.id.iv_basemap_more:
                NavigationUtil.push(getContext(), SelectLayerActivity.class);
                break;
            // Clears the application's file flag, name and geometry and the stored FILE_LAYER
            // preference. It then posts a "remove" event, which this fragment also receives and
            // handles by hiding the row again.
            case R.id.ib_file_remove:
                cl_kmllayer_remove.setVisibility(View.GONE);
                LWApplication.getInstance().setLoadExternalKML(false);
                LWApplication.getInstance().setLoadKMLName(null);
                LWApplication.getInstance().setFileGeometry(null);
                PreferencesUtil.put(AppConfig.Settings.FILE_LAYER, "");
                EventBus.getDefault().post(new KmlLayerChangeEvent("", "remove"));
                break;
            case R.id.btn_sanwei_toggle:
                sanweitoggle();
                break;
            case R.id.ll_select_all:
            case R.id.iv_select_all:
                selectAllOrUnSelect();
                break;
            case R.id.ll_layerset:
                NavigationUtil.push(getContext(), MapSettingActivity.class);
                break;
            case R.id.ll_offlinelayer:
                // Without login, a dialog offers the way to LoginActivity instead of opening
                // offline map management.
                if (isLogin()) {
                    NavigationUtil.push(getContext(), OfflineMapManageActivity.class);
                } else {
                    new YYDialog(getContext(), 1)
                            .setTitleText("确认")
                            .setContentText("该功能需要登录")
                            .setConfirmText("去登录")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                NavigationUtil.push(getContext(), LoginActivity.class);
                                sweetAlertDialog.dismiss();
                            })
                            .setCancelText("取消")
                            .showCancelButton(true).show();
                }
                break;
        }
    }

    /**
     * Flips the indicator first and then applies its new state to every team row. If the
     * application has no rows, it returns after flipping the indicator, with no save or events.
     */
    private void selectAllOrUnSelect() {
        ivSelectAll.setSelected(!ivSelectAll.isSelected());
        if (ivSelectAll.isSelected()) {
            ivSelectAll.setImageResource(R.drawable.gou);
        } else {
            ivSelectAll.setImageResource(0);
        }
        List<RowsItem> rowsItemList = LWApplication.getInstance().getDhLayerRowsItems();
        if (rowsItemList == null) return;
        // Clears the application's current layer before the rows are changed.
        LWApplication.getInstance().setCurLayer(null);
        for (RowsItem dataItem : rowsItemList) {
            dataItem.setSelected(ivSelectAll.isSelected());
        }


        // The rows are saved on a new thread through the synchronized saveSelectData. The refresh
        // event has status 1, so handleDhLayers redraws in place rather than replacing the
        // adapter's data.
        teamLayerSelectAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveSelectData(rowsItemList);
            }
        }).start();
        EventBus.getDefault().post(new TuCengSelectEvent(true));
        RefreshDisplayDhLayersEvent event = new RefreshDisplayDhLayersEvent(-1);
        event.setStatus(1);
        EventBus.getDefault().post(event);
    }

    /**
     * Supplies the presenter instance that BaseFragment is typed on.
     */
    @Override
    protected TucengNavigationViewPresenter createPresent() {
        return new TucengNavigationViewPresenter();
    }

}
