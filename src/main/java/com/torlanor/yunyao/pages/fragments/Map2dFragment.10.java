package com.torlanor.yunyao.pages.fragments;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.events.OfflineModeChangeEvent;
import com.torlanor.yunyao.model.events.SpotClusterEvent;
import com.torlanor.yunyao.model.events.TuCengSelectEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import com.torlanor.yunyao.ui.WaterWaveView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 2d地图版
 */
public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {


    @BindView(R.id.tuli_spot_cluster)
    LinearLayout tuliSpotCluster;
    public ArcGISMap map;
    public double mapScale;

    private NewResponse newResponse;
    private NewResponse newSpotClusterResponse;
    private int i;
    public boolean displayMarkachieveable;
    private List<DataItem> data;

    //水波纹周围的圆圈的宽度
    private int mBorderWidth;

    public View spotClusterView;

    /**
     * 判断是否到达显示聚合图层的级别
     */
    public int CLUSTER_MAX_SCALE = 25000;

    public int cur_cluster_level;
    public int last_cluster_level;


    private void initSpotClusterViews() {

    }

    public void judgeGroupCluster() {
        // Overlays are rebuilt only when the cluster level changes. Level 1 means individual
        // results; higher levels mean aggregated clusters.
        if (last_cluster_level != cur_cluster_level) {
            last_cluster_level = cur_cluster_level;
            if (cur_cluster_level != 1) {
                displayClusterOverlay(cur_cluster_level);//展示聚合图层
                // Old cluster graphics are removed before the new level's results are requested.
                getJuheOverlay().getGraphics().clear();//清空聚合图层内容
                mPresent.getClusterResult(true);
            } else {
                mPresent.getClusterResult(true);//获取成果数据
            }
        }
        // At cluster levels the cluster overlay stays hidden while result display is off, even if
        // displayClusterOverlay has just shown it.
        if (cur_cluster_level > 1 && !displayMarkachieveable) {
            getJuheOverlay().setVisible(false);
        }
    }

    /**
     * 展示对应的聚合图层
     *
     * @param cur_cluster_level
     */
    public void displayClusterOverlay(int cur_cluster_level) {
        // The level argument is not used; this always hides both result layers and shows the
        // cluster layer.
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);

    }

    public HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();

    public void panDuanJuHeNew(int level, boolean isLoadMore, String classification) {
        // Results for a level the map has since zoomed away from are dropped.
        int curLevel = ClusterLevelUtils.getCurLevel(mapScale);
        if (curLevel == level) {
            generateClusterData(curLevel, isLoadMore, classification);
        }
    }

    public void generateClusterData(int level, boolean isLoadMore, String classification) {
        if (level == 1) {
            //全部显示
            getJuheOverlay().setVisible(false);
            getChengguoOverlay().setVisible(true);
            getChengguoImgOverlay().setVisible(true);
            // With isLoadMore, the held list and both result overlays are emptied, so the redraw
            // starts from nothing.
            if (isLoadMore) {
                data.clear();
                getChengguoImgOverlay().getGraphics().clear();
                getChengguoOverlay().getGraphics().clear();
            }
            // Merging runs off the UI thread; drawing is posted back to it inside
            // drawChengguoOverlayNew.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //绘制成果图形
                    drawChengguoOverlayNew();
                }
            }).start();
        } else {
            if ("achieve".equals(classification)) {
                if (displayMarkachieveable) {
                    new Thread(() -> {
                        List tempResAggregated = mPresent.handleNewClusterData(newResponse);
                        // This call runs on the worker thread, and its argument has no effect on
                        // which layers are shown.
                        displayClusterOverlay(1);//展示聚合图层
                        HttpUtils.runOnUiThread(() -> {
                            for (int i = 0; i < tempResAggregated.size(); i++) {
                                NewResponse.DataBean.ResAggregatedBean item = (NewResponse.DataBean.ResAggregatedBean) tempResAggregated.get(i);
                                // The geometry from the response is serialised to JSON and
                                // projected to WGS 84 (4326) before it is used as the marker
                                // position.
                                Point point = (Point) GeometryEngine.project(Geometry.fromJson(new Gson().toJson(item.getGeoSourceData())), SpatialReference.create(4326));
                                drawClusterOverlayGraphics(point, item.getCount());
                            }
                        });
                    }).start();
                } else {
                    getJuheOverlay().getGraphics().clear();
                    getJuheOverlay().setVisible(false);
                }

            } else {
                new Thread(() -> {
                    Log.d("cluster", "开始绘制: ");
                    // The field is read once, so the loop works on one response even if the field
                    // is replaced meanwhile. A null response or data ends the thread without
                    // drawing.
                    NewResponse spotClusterResponse = newSpotClusterResponse;
                    if (spotClusterResponse == null) {
                        return;
                    }
                    NewResponse.DataBean data = spotClusterResponse.getData();
                    if (data == null) {
                        return;
                    }
                    List<NewResponse.DataBean.ResAggregatedBean> resAggregated = data.getRes_aggregated();
                    for (int i = 0; i < resAggregated.size(); i++) {
                        NewResponse.DataBean.ResAggregatedBean item = resAggregated.get(i);
                        Point point = (Point) GeometryEngine.project(Geometry.fromJson(new Gson().toJson(item.getGeoSourceData())), SpatialReference.create(4326));
                        // A failure on one item is logged and the loop goes on with the next.
                        try {
                            // The marker shows the unmarked count (total minus marked) and the
                            // marked count separately.
                            drawSpotClusterOverlayGraphics(point, item.getCount() - item.getMarkedCount(), item.getMarkedCount());
                            if (i == resAggregated.size() - 1) {
                                Log.d("cluster", "绘制完成: ");
                            }
                        } catch (Exception e) {
                            Log.e("Exception", e.getMessage());
                        }
                    }
                }).start();
            }
        }
    }


    public void drawChengguoOverlayNew() {
        HashMap<Object, DataItem> onLineMap = new HashMap<>();
        // Nothing is merged or drawn when the response, its data or its filtered list is null.
        // getLocalData is read without a null check.
        if (newResponse != null && newResponse.getData() != null && newResponse.getData().getRes_filtered() != null) {
            List<DataItem> toAddList = new ArrayList<>();
            // onLineMap holds only ids already in data. New items are checked against earlier ones
            // but not against each other, so an id that appears in both the filtered and local
            // lists is appended twice.
            for (DataItem item : data) {
                onLineMap.put(item.getId(), item);
            }
            for (DataItem item : newResponse.getData().getRes_filtered()) {
                if (!onLineMap.containsKey(item.getId())) {
                    toAddList.add(item);
                }
            }

            for (DataItem item : newResponse.getLocalData()) {
                if (!onLineMap.containsKey(item.getId())) {
                    toAddList.add(item);
                }
            }
            if (toAddList.size() > 0) {
                data.addAll(toAddList);
            }
            // The whole list is redrawn, not only the appended items. Items already drawn get a
            // second graphic unless the overlays were cleared first, as generateClusterData does
            // when isLoadMore is true.
            HttpUtils.runOnUiThread(() -> {
                for (int i = 0; i < data.size(); i++) {
                    drawChengguoPoint(data.get(i));
                }
            });
        }
    }


    public View getSpotClusterView() {
        // The view is inflated once and reused. Measuring with UNSPECIFIED and laying out at the
        // measured size gives the unattached view its natural size.
        if (spotClusterView == null) {
            spotClusterView = View.inflate(getContext(), R.layout.layout_spot_cluster, null);
            spotClusterView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            spotClusterView.layout(0, 0, spotClusterView.getMeasuredWidth(),
                    spotClusterView.getMeasuredHeight());
        }
        return spotClusterView;
    }


    private void drawSpotClusterOverlayGraphics(final Point finalCenter, int data, int markCount) {
        final View hospital_call_out = View.inflate(getContext(), R.layout.layout_spot_cluster_new, null);
        // The view is never attached to a window, so it is measured and laid out by hand before
        // clipview turns it into a drawable.
        hospital_call_out.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        hospital_call_out.layout(0, 0, hospital_call_out.getMeasuredWidth(),
                hospital_call_out.getMeasuredHeight());
        TextView unMarkTv = (TextView) hospital_call_out.findViewById(R.id.tv_unMark);
        TextView markTV = (TextView) hospital_call_out.findViewById(R.id.tv_Mark);
        unMarkTv.setText(data + "");
        markTV.setText(markCount + "");
        // 设定文字大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) unMarkTv.getLayoutParams();
        // Marker size starts at 30 dp and grows 0.1 dp per item up to 200 items. For example, 50
        // items give 35 dp, and 200 or more give 50 dp.
        int width = (int) (30 + (0.1) * Math.min(data, 200));
        layoutParams.width = layoutParams.height = PixelUtils.dpToPxWidth(width);
        // Both labels get the same params object, so both take the size computed from the unmarked
        // count.
        markTV.setLayoutParams(layoutParams);
        unMarkTv.setLayoutParams(layoutParams);

        BitmapDrawable drawable = mPresent.clipview(hospital_call_out);

        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        // The graphic is added only after the symbol has loaded, and on the UI thread, because the
        // listener may run on another thread.
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        Graphic graphic = new Graphic(finalCenter, map, pictureMarkerSymbol);
                        Map2dFragment.this.getSpotClusterOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }


    private void drawSpotClusterOverlayGraphics2(final Point finalCenter, int data, int markCont) {
        final View hospital_call_out = View.inflate(getContext(), R.layout.layout_spot_cluster, null);
        hospital_call_out.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        hospital_call_out.layout(0, 0, hospital_call_out.getMeasuredWidth(),
                hospital_call_out.getMeasuredHeight());
        WaterWaveView waterWaveView = (WaterWaveView) hospital_call_out.findViewById(R.id.waveView);
        int unEnableSurfaceColor = Color.parseColor("#dd2196f3");
        int enableSurfaceColor = Color.parseColor("#dd2196f3");
        waterWaveView.setWaveColor(enableSurfaceColor, unEnableSurfaceColor);

        //mBorderWidth 水波纹周围的圆圈的宽度
        waterWaveView.setBorder(mBorderWidth, enableSurfaceColor);
        // When both counts are 0 this is 0f/0f, which gives NaN; 3 marked and 1 unmarked give
        // 0.75.
        waterWaveView.setWaterLevelRatio((float) markCont / (float) (markCont + data));
        waterWaveView.setNumbers(markCont, data);

        waterWaveView.setShowWave(true);


        BitmapDrawable drawable = mPresent.clipview(hospital_call_out);

        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        Graphic graphic = new Graphic(finalCenter, map, pictureMarkerSymbol);
                        Map2dFragment.this.getSpotClusterOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }

    private void drawClusterOverlayGraphics(final Point finalCenter, int data) {
        final View hospital_call_out = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        hospital_call_out.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        hospital_call_out.layout(0, 0, hospital_call_out.getMeasuredWidth(),
                hospital_call_out.getMeasuredHeight());
        TextView textView = (TextView) hospital_call_out.findViewById(R.id.tv_location_callout_name);
        textView.setText(data + "");
        // 设定文字大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        int width = (int) (30 + (0.1) * Math.min(data, 200));
        layoutParams.width = layoutParams.height = PixelUtils.dpToPxWidth(width);
        textView.setLayoutParams(layoutParams);

        BitmapDrawable drawable = mPresent.clipview(hospital_call_out);

        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        Graphic graphic = new Graphic(finalCenter, map, pictureMarkerSymbol);
                        Map2dFragment.this.getJuheOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }


    @Subscribe(sticky = false)
    public void handSpotClusterEvent(SpotClusterEvent spotClusterEvent) {
        // Old spot cluster graphics are removed whichever branch follows.
        getSpotClusterOverlay().getGraphics().clear();
        // Spot clusters show only when the event asks for them and LWApplication reports
        // isDiaohuizhong.
        if (spotClusterEvent.isShow() && LWApplication.getInstance().isDiaohuizhong()) {
            tuliSpotCluster.setVisibility(View.VISIBLE);
            getSpotClusterOverlay().setVisible(true);
            mPresent.getClusterResult(true);
        } else {
            getSpotClusterOverlay().setVisible(false);
            // INVISIBLE keeps the legend's space in the layout.
            tuliSpotCluster.setVisibility(View.INVISIBLE);
        }
    }



    @Subscribe(sticky = false)
    public void handleTucengClusterEvent(TuCengSelectEvent tuCengSelectEvent) {
        if (tuCengSelectEvent.isChange()) {
            spotClusterMap.clear();
            // Above a scale of 25000 the cluster graphics are cleared; otherwise the individual
            // results and their list are cleared. Data is refetched afterwards in both cases.
            if (mapScale > CLUSTER_MAX_SCALE) {
                getSpotClusterOverlay().getGraphics().clear();
                getJuheOverlay().getGraphics().clear();
            } else {
                data.clear();
                getChengguoOverlay().getGraphics().clear();
                getChengguoImgOverlay().getGraphics().clear();
            }
            mPresent.getAllSpotClusterData();
        }
    }

    @Subscribe(sticky = false)
    public void handleOfflineModeChangeEvent(OfflineModeChangeEvent offlineModeChangeEvent) {
        // Only the switch back to online mode reloads the basemap; entering offline mode does
        // nothing here.
        if (!offlineModeChangeEvent.isOfflineMode()) {
            getBaseMap(map.getBasemap());
            mPresent.changeOnlineMap();
        }
    }
}
