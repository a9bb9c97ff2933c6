package com.torlanor.yunyao.pages.fragments;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ShotUtils;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.PictureSharePop;
import com.torlanor.yunyao.model.DHLayerBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.SharePicEvent;
import com.torlanor.yunyao.model.UploadWorkImageResp;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.TrackChangeEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = Map2dFragment.class.getSimpleName();
    public Point lastpoint;
    public PointCollection pointCol;
    public GraphicsOverlay drawOverlay;
    public PointCollection pointCatchCol;
    public GraphicsOverlay drawcatchOverlay;


    @BindView(R.id.btn_biaomian)
    public ImageButton btnBiaomian;

    @BindView(R.id.mapView)
    public MapView mapView;//地图容器
    public String spotidfield;
    public HashMap layerParam;
    @BindView(R.id.tl_markImg_true)
    public ImageView tl_markImg_true;
    @BindView(R.id.tl_markImg_false)
    public ImageView tl_markImg_false;
    @BindView(R.id.tl_mark_delete)
    public ImageButton tl_mark_delete;
    @BindView(R.id.tl_celiang_add)
    public ImageButton tl_celiang_add;
    @BindView(R.id.mark_location)
    public ImageButton mark_location;

    private ChengguoPop chengguoPop;
    private Response response;
    public HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();
    public double mapScale;
    private MyMarkListResp markresponse;



    //以下是与图片分享有关的内容
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result is what lets EasyPermissions fire the callbacks and the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }




    @Subscribe(sticky = false)
    public void handSharePicEvent(SharePicEvent event) {
        methodRequiresTwoPermission();
    }

    //Track状态改变时
    @Subscribe(sticky = false)
    public void handTrackEvent(TrackChangeEvent event) {
        updateTrack(event.getStatus());
    }

    //测量点状态改变
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        // Only events of type "main" reset the measuring state. Other types are ignored here.
        if (event.getType().equals("main")) {
            //清空数据
            drawOverlay.getGraphics().clear();
            drawcatchOverlay.getGraphics().clear();
            if (pointCol != null) {
                pointCol.clear();
            }
            lastpoint = null;
            if (pointCatchCol != null) {
                pointCatchCol.clear();
            }
            //设置按钮状态
            tl_celiang_add.setVisibility(View.VISIBLE);
            tl_mark_delete.setVisibility(View.GONE);
            tl_markImg_true.setVisibility(View.GONE);
            tl_markImg_false.setVisibility(View.VISIBLE);

            String drawType = LWApplication.getInstance().getDrawType();
            //如果取消编辑
            if (drawType.equals("") && !LWApplication.getInstance().isDiaohuizhong()) {
                mainActivity().markPoint();
            } else {
                if (drawType.equals("polygon")) {
                    setCeliang("标面");
                }
            }

            mark_location.setSelected(true);

            //生成完状态后
            if (event.getStatus()) {
                mapView.getCallout().dismiss();
                getChengguoOverlay().clearSelection();
                if (chengguoPop != null && chengguoPop.isShowing()) {
                    chengguoPop.dismiss();
                }

                // Turning this on makes later scale changes run judgeGroupCluster as well.
                displayMarkachieveable = true;
                btnBiaomian.setBackgroundResource(R.drawable.shape_gray_round);

                mPresent.showMark();
                // Group spot results also refresh all spot cluster data.
                if (event.isGroupSpot()) {
                    mPresent.getAllSpotClusterData();
                }


            }


        }
    }


    //截图保存所需的存储权限
    public final String[] write_storage_permission;


    /**
     * EasyPermissions calls this method again once request code 2 is granted. The code must match
     * the one in the builder below.
     */
    @AfterPermissionGranted(2)
    public void methodRequiresTwoPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), write_storage_permission)) {
            // Have permission, do the thing!
            shot();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 2, write_storage_permission)
                            .setRationale(R.string.WRITE_EXTERNAL_STORAGE_rationale)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    public void shot() {
        ShotUtils.captureScreenshotAsync(mapView, null, new ShotUtils.ShotCallback() {
            @Override
            public void onShotComplete(Bitmap bitmap, String picPath) {
                //展示图片分享界面
                PictureSharePop pictureSharePop = new PictureSharePop(getActivity(), picPath);
                pictureSharePop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();


                // The loading indicator comes from the same HUD handed to the callback.
                showLoading();
                upload_pic(new File(picPath), new MyOkgoStringCallback(getmKProgressHUD()) {

                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        Gson gson = new Gson();
                        UploadWorkImageResp uploadHandleSpotResp = gson.fromJson(response.body(), UploadWorkImageResp.class);
                        // Gson yields null for an empty body, which is treated as not logged in
                        // and shows the login prompt.
                        if (uploadHandleSpotResp != null) {
                            String fid = uploadHandleSpotResp.getResult().getId();
                            pictureSharePop.setPicid(fid);
                        }else{
                            showInfo("请先登陆");
                        }


                    }


                });
            }
        });
    }

    public void upload_pic(File file, MyOkgoStringCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", token);
        // Registers the token as a common header on the shared OkGo instance, so later requests
        // also carry it. It is also sent as a form field below.
        OkGo.getInstance().addCommonHeaders(headers);

        OkGo.<String>post(AppConfig.Api.work_image)//
                .tag(this)//
                .params("image", file)//
                .params("title", "图片")//
                .params("description", "图片")//
                .isMultipart(true)//
                .params("token", token)
                .execute(callback);
    }


    /**
     * Registers one listener per call, so calling this twice redraws twice per scale change.
     */
    public void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                // Stored in a field because the clustering methods and the layer refresh read
                // mapScale.
                mapScale = mapView.getMapScale();
                int curLevel = LevelsUtils.getCurLevel(mapScale);
                Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                Log.e(TAG, "curLevel: " + Double.toString(curLevel));

                // Offline maps use the fixed scale thresholds in panduanJuhe. Online maps use
                // ClusterLevelUtils levels. panUserduanJuhe runs on both paths.
                if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
                    panduanJuhe(false);
                } else {
                    // Must be updated before judgeGroupSpotCluster, which reads it.
                    cur_cluster_level = ClusterLevelUtils.getCurLevel(mapScale);
                    if (displayMarkachieveable) {
                        judgeGroupCluster();
                    }
                    judgeGroupSpotCluster();
                }

                panUserduanJuhe(false);

            }
        };
        mapView.addMapScaleChangedListener(mapScaleChangedListener);
    }

    private void judgeGroupSpotCluster() {

        // Spot clustering applies only with a current group, the spot cluster setting on, and the
        // online map.
        if (LWApplication.getInstance().getCurGoupInfo() == null) {
            return;
        }
        Boolean spot_cluster = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
        if (!spot_cluster) {
            return;
        }
        Boolean offlineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (offlineMap) {
            return;
        }

        int curLevel = ClusterLevelUtils.getCurLevel(mapScale);
        // Compares against the level freshly computed from mapScale but stores cur_cluster_level;
        // on the online path the listener sets cur_cluster_level from the same mapScale just
        // before calling this, so both hold the same value. Work runs only when the level changes.
        if (last_spot_cluster_level != curLevel) {
            last_spot_cluster_level = cur_cluster_level;
            // Level 1 shows no spot clusters. Every other level shows the cluster overlay and
            // hides the result overlays, so clusters and raw points never show together.
            if (last_spot_cluster_level != 1) {
                getSpotClusterOverlay().setVisible(true);
                getSpotClusterOverlay().getGraphics().clear();
                getChengguoOverlay().setVisible(false);
                getChengguoImgOverlay().setVisible(false);

            } else {
                getSpotClusterOverlay().setVisible(false);
            }
            if (last_spot_cluster_level != 1) {
                // Cluster data is cached per level in spotClusterMap. If nothing is cached for
                // this level, the overlay stays cleared and empty.
                NewResponse cur_response = spotClusterMap.get(last_spot_cluster_level);
                if (cur_response != null) {
                    setNewSpotClusterResponse(cur_response);
                    panDuanJuHeNew(ClusterLevelUtils.getCurLevel(mapScale), true, "spot");
                }
            }
            // At the three finest levels the layer points are redrawn through
            // handRefreshDisplayDhLayersEvent in this fragment.
            if (last_spot_cluster_level == 1 || last_spot_cluster_level == 2 || last_spot_cluster_level == 3) {
                //刷新地图上的点
                EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(-1, true));
            }
        }
    }

    int cur_juhe_level;

    /**
     * Maps the current scale to a cluster level for the offline path. Example: a mapScale of
     * 300000 lies between 104296 and 513650, so displayJuheoverlay(5) runs and cur_juhe_level
     * becomes 1. With isNew the overlay is always redrawn; otherwise it is redrawn only when the
     * stored level differs. Scales exactly on a threshold, such as 2222317, match no branch and
     * change nothing.
     */
    public void panduanJuhe(boolean isNew) {
        if (response == null) {
            return;
        }
        if (mapScale > 2222317) {
            if (isNew) {
                displayJuheoverlay(1);
                cur_juhe_level = -4;
                return;
            }
            if (cur_juhe_level != -4) {
                displayJuheoverlay(1);
                cur_juhe_level = -4;
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (isNew) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            }
            if (cur_juhe_level != -3) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (isNew) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            }
            if (cur_juhe_level != 0) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (isNew) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            }
            if (cur_juhe_level != 1) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (isNew) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            }
            if (cur_juhe_level != 2) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (isNew) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            }
            if (cur_juhe_level != 3) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
            }
        } else if (mapScale < 20872) {
            if (isNew) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            }
            if (cur_juhe_level != 4) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
            }
        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }

    /**
     * Mirrors panduanJuhe for the user's own marks, but the two coarsest ranges both use level 2
     * and state -3. It shares cur_juhe_level with panduanJuhe, so whichever ran last decides
     * whether the other redraws. Scales exactly on a threshold match no branch and leave the state
     * unchanged.
     */
    public void panUserduanJuhe(boolean isNew) {
        if (markresponse == null) {
            return;
        }
        if (mapScale > 2222317) {
            if (isNew) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            }
            if (cur_juhe_level != -3) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (isNew) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            }
            if (cur_juhe_level != -3) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (isNew) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            }
            if (cur_juhe_level != 0) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (isNew) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            }
            if (cur_juhe_level != 1) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (isNew) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            }
            if (cur_juhe_level != 2) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (isNew) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            }
            if (cur_juhe_level != 3) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
            }
        } else if (mapScale < 20872) {
            if (isNew) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            }
            if (cur_juhe_level != 4) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
            }
        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }


    public boolean displayMarkachieveable;
    public ArrayList spotIdList;
    private int last_spot_cluster_level;
    private List<GraphicsOverlay> mGraphicsOverlayList;
    public int cur_cluster_level;






    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        // Read before either branch and dereferenced in both, so the application must hold a
        // non-null list.
        List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
        clearOperationLayer();
        if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            //将已勾选图层对应的 overlay 重新加到地图上
            for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
                // Stops at the first empty overlay, so any overlays after it are not re-added.
                if (mGraphicsOverlayList.get(i).getGraphics().size() == 0) {
                    break;
                }
                int count = 0;
                for (int j = 0; j < dhLayerRowsItems.size(); j++) {
                    String layerid = dhLayerRowsItems.get(j).getLayerid();
                    // An overlay's layer is taken from the layer_id of its first graphic. The
                    // empty check above keeps get(0) in range.
                    String layerid2 = (String) mGraphicsOverlayList.get(i).getGraphics().get(0).getAttributes().get("layer_id");
                    //遍历overlay中的图层，如果选择的有相同的图层名称才进行显示
                    RowsItem rowsItem = dhLayerRowsItems.get(j);
                    boolean selected = rowsItem.isSelected();
                    if (selected && layerid.equals(layerid2)) {
                        this.mapView.getGraphicsOverlays().add(mGraphicsOverlayList.get(i));
                        String curLayer = LWApplication.getInstance().getCurLayer();
                        LayerFullExtent fullextentBean = rowsItem.getFullextentBean();
                        // An explicitly chosen current layer always gets zoomed to, regardless of
                        // count.
                        if (curLayer != null && layerid2.equals(curLayer)) {
                            //如果当前的图层名称存在并且当前图层勾选状态为true
                            String json = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                            Geometry geometry = Geometry.fromJson(json);
                            zoomByGeometry(geometry);

                        } else {
                            // With no current layer, the count resets per overlay, so the map
                            // zooms to the first selected matching layer of each overlay.
                            if (curLayer == null && count == 0) {
                                String json = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                                Geometry geometry = Geometry.fromJson(json);
                                zoomByGeometry(geometry);
                                count++;
                            }
                        }
                    }

                }
            }
        } else {
            List<DHLayerBean> dhLayerBeans = new ArrayList<>();
            Boolean spot_cluster = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);

            // Cluster data is refetched only for user-triggered refreshes, not automatic ones, and
            // only when there are layers and spot clustering is on.
            if (dhLayerRowsItems.size() > 0 && spot_cluster && !event.isAuto()) {
                mPresent.getAllSpotClusterData();
            }

            for (int i = 0; i < dhLayerRowsItems.size(); i++) {
                RowsItem rowsItem = dhLayerRowsItems.get(i);
                LayerFullExtent fullextentBean = rowsItem.getFullextentBean();
                boolean selected = rowsItem.isSelected();
                if (selected) {
                    if (this.layerParam != null) {
                        // A layerParam with more than four entries takes the grouped path. That
                        // path adds no DHLayerBean, so such layers are absent from the list stored
                        // below.
                        if (this.layerParam.size() > 4) {
                            String attGroupVal = handleField(this.spotidfield, rowsItem.getAttr());
                            //此处判断当前位标识服务已经存在其他勾选的属性
                            if (this.spotIdList != null && this.spotIdList.size() != 0) {
                                //此处判断曾经判断过，进行地图显示就是
                                this.mPresent.displayDhLayerParam(fullextentBean, selected, this.layerParam, this.spotidfield, attGroupVal, rowsItem.getLayerid(), -1, event.getType());

                            } else {

                                //这里处理稀释之后的显示处理
                                //加载图层
                                //加载所有稀释数据
                                this.mPresent.groupDhSpotList(fullextentBean, selected, this.layerParam, this.spotidfield, attGroupVal, rowsItem.getLayerid(), -1, event.getType());
                            }
                        } else {
                            //如果点因素属性中传了稀释设置，那么在25以上，就不再显示图层
                            if (mapScale >= 25000) {
                                // At scales of 25000 and above, the flag passed is !spot_cluster
                                // instead of selected, so the layer is passed as not displayed
                                // while spot clustering is on. Below that, selected (always true
                                // here) is passed.
                                mPresent.displayDhLayer(fullextentBean, !spot_cluster, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid(), -1, event.getType());
                            } else {
                                mPresent.displayDhLayer(fullextentBean, selected, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid(), -1, event.getType());
                            }
                            DHLayerBean dhLayerBean = new DHLayerBean(fullextentBean, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid());
                            dhLayerBeans.add(dhLayerBean);
                        }
                    } else {
                        if (mapScale >= 25000) {
                            mPresent.displayDhLayer(fullextentBean, !spot_cluster, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid(), -1, event.getType());
                        } else {
                            mPresent.displayDhLayer(fullextentBean, selected, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid(), -1, event.getType());
                        }
                        DHLayerBean dhLayerBean = new DHLayerBean(fullextentBean, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid());
                        dhLayerBeans.add(dhLayerBean);
                    }
                }
            }
            //一次性设置好数据
            LWApplication.getInstance().setDhLayerBeans(dhLayerBeans);
        }


    }

}
