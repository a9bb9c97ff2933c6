/*
 * Lets the user pick a base map provider and choose which overlay row is selected. The rows come
 * from the application object's cached list when it is non-empty; otherwise handleData builds them
 * from the application's content list, with a header row first, and marks the choice saved in
 * preferences. Tapping a row selects only that row, saves it, caches the list, closes the screen
 * and posts a LayerChangeEvent with the previous and new rows. Provider taps update only the
 * application object, and the back button posts a BasemapChangeEvent.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.adapters.LayerDataAdapter;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.LayerChangeEvent;
import com.torlanor.yunyao.model.events.SanweiVisibleEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.MainPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectLayerActivity extends BaseActivity<MainPresenter> {
    private static final String TAG = SelectLayerActivity.class.getSimpleName();
    @BindView(R.id.rv_layer_data)
    RecyclerView rv_layer_data;
    @BindView(R.id.iv_tdt_sel)
    ImageView iv_tdt_sel;
    @BindView(R.id.iv_gd_sel)
    ImageView iv_gd_sel;
    private LayerDataAdapter layerDataAdapter;
    /**
     * Each row is an untyped map with keys type, name and select (0 or 1); layer rows also carry
     * restUrl and content.
     */
    List<HashMap> dataList;
    String baseLayerType;
    /**
     * handleData sets this to the header row; clicks do not change it.
     */
    HashMap selectLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layer_select);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setAndroidNativeLightStatusBar(this, true);
        baseLayerType = LWApplication.getInstance().getBaseLayerType();
        // baseLayerType must be non-null. "google" leaves both marks unselected, "tdt" marks the
        // first, and any other value marks the second.
        if (baseLayerType.equals("google")) {
            iv_tdt_sel.setBackgroundResource(R.drawable.unselect);
            iv_gd_sel.setBackgroundResource(R.drawable.unselect);
        } else if (baseLayerType.equals("tdt")) {
            iv_tdt_sel.setBackgroundResource(R.drawable.selected);
            iv_gd_sel.setBackgroundResource(R.drawable.unselect);
        } else {
            iv_tdt_sel.setBackgroundResource(R.drawable.unselect);
            iv_gd_sel.setBackgroundResource(R.drawable.selected);
        }

        // The cached list keeps the select flags from the last click, so reopening the screen
        // shows that choice without reading preferences again.
        if (LWApplication.getInstance().getLayerdataList().size() > 0) {
            dataList = LWApplication.getInstance().getLayerdataList();
        } else {
            dataList = (handleData(LWApplication.getInstance().getXiangqianDataList()));
        }
        layerDataAdapter = new LayerDataAdapter(R.layout.layer_sel_item, dataList);
        rv_layer_data.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rv_layer_data.setAdapter(layerDataAdapter);
        layerDataAdapter.setMyOnItemClickListener(new LayerDataAdapter.MyOnItemClickListener() {
            @Override
            public void click(HashMap item, int position) {
                handleDataClick(item, position);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe(sticky = false)
    public void handleTucengInitEvent(SanweiVisibleEvent event) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected MainPresenter createPresent() {
        return new MainPresenter();
    }


    /**
     * Puts rows after the header in reverse input order: input [A, B, C] gives header, C, B, A.
     */
    public List<HashMap> handleData(List<ServiceQueryResp.ContentBean> list) {
        List<HashMap> data = new ArrayList<>();
        HashMap header = new HashMap();
        header.put("type", "header");
        header.put("name", "取消选择镶嵌图");
        header.put("select", 1);
        data.add(header);
        ServiceQueryResp.ContentBean selContent = null;
        // The saved value is JSON for one content item, the marker "header" after the header was
        // chosen, or empty when nothing has been saved.
        String jcontent = (String) PreferencesUtil.get(AppConfig.Settings.SELECT_XQ_LAYER, "");
        if (StringUtil.isNotEmpty(jcontent) && !jcontent.equals("header")) {
            selContent = new Gson().fromJson(jcontent, ServiceQueryResp.ContentBean.class);

        }
        for (int i = 0; i < list.size(); i++) {
            int j = list.size() - 1 - i;
            HashMap layerData = new HashMap();
            String title = list.get(j).getName();
            // The title is the name's part before the first underscore, then 年, then the full
            // name: name "2019_x" with full name "F" gives "2019年F". A name like "_x" has an empty
            // first part, so the whole name is kept.
            String newTitle= title.split("_")[0];
            if (StringUtil.isNotEmpty(newTitle)){
                title=newTitle;
            }
            title = title + "年" + list.get(j).getFullname();
            layerData.put("type", "layer");
            layerData.put("name", title);
            layerData.put("select", 0);
            layerData.put("restUrl", list.get(j).getResturl());
            layerData.put("content", list.get(j));

            // With nothing saved, a layer is preselected when its props hold code "isbasemap" with
            // value "yes"; the break stops scanning only that layer's props.
            if (!StringUtil.isNotEmpty(jcontent)) {
                List<ServiceQueryResp.ContentBean.PropsBean> props = list.get(j).getProps();
                for (int pi = 0; pi < props.size(); pi++) {
                    ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(pi);
                    if (propsBean != null && StringUtil.isNotEmpty(propsBean.getCode())) {
                        if ("isbasemap".equals(propsBean.getCode())) {
                            if (StringUtil.isEmpty(jcontent) && StringUtil.isNotEmpty(propsBean.getValue()) && propsBean.getValue().equals("yes")) {
                                layerData.put("select", 1);
                                header.put("select", 0);
                                break;
                            }
                        }
                    }
                }
            } else {
                // With a saved choice, rows are matched by name. When "header" was saved,
                // selContent is null, so the header stays selected.
                if (selContent != null && selContent.getName().equals(list.get(j).getName())) {
                    layerData.put("select", 1);
                    header.put("select", 0);
                }
            }
            data.add(layerData);
        }
        selectLayer = data.get(0);


        return data;
    }

    /**
     * hismp ends as the last row flagged before this click, which is the previous choice, or null
     * if no row was flagged. The (int) cast relies on select being stored as an Integer.
     */
    public void handleDataClick(HashMap hashMap, int i) {
        HashMap hismp = null;
        for (int j = 0; j < layerDataAdapter.getData().size(); j++) {
            HashMap map = layerDataAdapter.getData().get(j);
            int issel = (int) (map.get("select"));
            if (issel == 1) {
                hismp = layerDataAdapter.getData().get(j);
            }
            if (j == i) {   //修正数据
                map.put("select", 1);
            } else {
                map.put("select", 0);
            }

        }

        // Layer rows are saved as JSON of their content; the header saves "header", which
        // handleData later reads as no layer chosen.
        if (hashMap.containsKey("content")) {
            String jcontent = new Gson().toJson(hashMap.get("content"));
            PreferencesUtil.put(AppConfig.Settings.SELECT_XQ_LAYER, jcontent);

        } else {
            PreferencesUtil.put(AppConfig.Settings.SELECT_XQ_LAYER, "header");
        }
        layerDataAdapter.notifyDataSetChanged();
        // With this cached list, the next opening skips handleData.
        LWApplication.getInstance().setLayerdataList(layerDataAdapter.getData());
        // Closes the screen first, then posts the event with the base map type, the provider key,
        // the previous row and the new row.
        NavigationUtil.pop(((Activity) getContext()));
        String basemapType = LWApplication.getInstance().getBasemapType();
        LayerChangeEvent layerChangeEvent = new LayerChangeEvent(basemapType, baseLayerType, hismp, hashMap);//发送事件
        EventBus.getDefault().post(layerChangeEvent);
    }

    @OnClick({R.id.iv_layer_back, R.id.ll_tdt_sel, R.id.ll_gd_sel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_layer_back:
                NavigationUtil.pop(((Activity) getContext()));
                String basemapType = LWApplication.getInstance().getBasemapType();
                BasemapChangeEvent basemapChangeEvent = new BasemapChangeEvent(basemapType, baseLayerType);//发送事件
                EventBus.getDefault().post(basemapChangeEvent);
                break;
            // Provider taps change only the marks and the application object; no event is posted
            // until back is pressed.
            case R.id.ll_tdt_sel:
                iv_tdt_sel.setBackgroundResource(R.drawable.selected);
                iv_gd_sel.setBackgroundResource(R.drawable.unselect);
                baseLayerType = "tdt";
                LWApplication.getInstance().setBaseLayerType(baseLayerType);
                break;
            case R.id.ll_gd_sel:
                iv_gd_sel.setBackgroundResource(R.drawable.selected);
                iv_tdt_sel.setBackgroundResource(R.drawable.unselect);
                baseLayerType = "gd";
                LWApplication.getInstance().setBaseLayerType(baseLayerType);
                break;
        }
    }
}
