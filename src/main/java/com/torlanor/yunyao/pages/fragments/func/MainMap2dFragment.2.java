package com.torlanor.yunyao.pages.fragments.func;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ShotUtils;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.PictureSharePop;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.SharePicEvent;
import com.torlanor.yunyao.model.UploadWorkImageResp;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.TrackChangeEvent;
import com.torlanor.yunyao.model.events.UserJuzhengEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.ColorPickerView;
import com.torlanor.yunyao.ui.SelectView;
import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {

    public static final String TAG;

    @BindView(R.id.mapView)
    public MapView mapView;

    @BindView(R.id.mark_location)
    public SelectView mark_location;

    @BindView(R.id.btn_biaomian)
    public SelectView btnBiaomian;

    @BindView(R.id.btn_zudui_visible)
    public SelectView btnZuduiVisible;
    @BindView(R.id.btn_camera)
    public SelectView btn_camera;

    @BindView(R.id.tl_celiang_add)
    public SelectView tl_celiang_add;
    @BindView(R.id.tl_markImg_true)
    public SelectView tl_markImg_true;
    @BindView(R.id.tl_markImg_false)
    public SelectView tl_markImg_false;

    @BindView(R.id.tl_mark_delete)
    public SelectView tl_mark_delete;
    /**
     * 纯色底图
     */
    public WebTiledLayer base_vec_xzx;

    /**
     * Last scale reported by the map, compared against the band thresholds.
     */
    public double mapScale;
    public Point lastpoint;

    private int curLevel;
    public Point curPosition;

    public GraphicsOverlay drawOverlay;

    public GraphicsOverlay drawcatchOverlay;
    public PointCollection pointCol;
    public PointCollection pointCatchCol;

    private Response response;
    private MyMarkListResp markresponse;
    private ChengguoPop chengguoPop;

    /**
     * Cluster responses keyed by cluster level, read back in judgeGroupSpotCluster.
     */
    public HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();
    public boolean inNoSpotMode = false;

    //permission
    public final String[] write_storage_permission;

    /**
     * Starts at 0, so the first scale event with a nonzero cluster level is treated as a change.
     */
    private int last_spot_cluster_level;
    @BindView(R.id.ln_map_2d_tool)
    public LinearLayout lnMap2dTool;

    @BindView(R.id.cp_maplayer)
    ColorPickerView cpMaplayer;
    @BindView(R.id.tuli_spot_cluster)
    LinearLayout tuliSpotCluster;
    /**
     * Band code written by panduanJuhe and panUserduanJuhe, from -4 (farthest out) to 4
     * (individual results shown).
     */
    int cur_juhe_level;
    public boolean displayMarkachieveable;
    public int cur_cluster_level;
    private float currentAzimuth;

    /**
     * Redraws the location icon only when the heading moves by more than 1 degree. currentAzimuth
     * is updated only then, so small drifts add up until they pass 1 degree. For example, moving
     * from 10.0 to 10.8 draws nothing, and a later 11.2 redraws.
     */
    private void adjustArrow(float azimuth) {

        int api = Build.VERSION.SDK_INT;
        if (Math.abs(currentAzimuth - azimuth) > 1.0f) {
            if (curPosition != null) {
                // Points are passed through switchPoint before drawing on every basemap except
                // "img".
                if (!LWApplication.getInstance().getBasemapType().equals("img")) {
                    drawCustomLocationIcon(switchPoint(curPosition), null, false);
                } else {
                    drawCustomLocationIcon(curPosition, null, false);
                }
            } else {
                // With no known position yet, location is started instead of drawing.
                toggleStartLocation_server();
            }
            currentAzimuth = azimuth;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setbtnsVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Button state is applied again 200 ms after the fragment becomes visible, not at
            // once.
            btnZuduiVisible.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setbtnsVisible();
                }
            }, 200);

        }

    }

    /**
     * Rebuilds the button state from application flags. Outside diaohuizhong, the survey buttons
     * are hidden and the camera may open. Inside it, the camera stays disabled unless no-spot mode
     * is on. The legend uses INVISIBLE rather than GONE, so it keeps its layout space.
     */
    public void setbtnsVisible() {
        cpMaplayer.setVisibility(View.GONE);
        Boolean isDiao = LWApplication.getInstance().isDiaohuizhong();
        if (!isDiao) {
            btnBiaomian.setVisibility(View.GONE);
            btnZuduiVisible.setVisibility(View.GONE);
            btn_camera.setVisibility(View.GONE);
            setCanOpenCamera(true);
            tuliSpotCluster.setVisibility(View.INVISIBLE);
        } else {
            // Survey buttons show only when no draw type is active.
            if (LWApplication.getInstance().getDrawType().equals("")) {
                btnBiaomian.setVisibility(View.VISIBLE);
                btnZuduiVisible.setVisibility(View.VISIBLE);
                // The add button is hidden while the tool strip is not visible.
                if (lnMap2dTool.getVisibility() != View.VISIBLE) {
                    if (tl_celiang_add.getVisibility() == View.VISIBLE)
                        tl_celiang_add.setVisibility(View.GONE);
                }
            }

            btn_camera.setVisibility(View.VISIBLE);
            if (!inNoSpotMode) {
                btn_camera.setDisAble(true);
                setCanOpenCamera(false);
            } else {
                btn_camera.setDisAble(false);
                setCanOpenCamera(true);
            }
            // The spot-cluster legend needs both the setting and diaohuizhong to be true.
            Boolean flag = ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false))
                    && LWApplication.getInstance().isDiaohuizhong();
            if (flag)
                tuliSpotCluster.setVisibility(View.VISIBLE);
            else
                tuliSpotCluster.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Offline mode disables the camera in both places setbtnsVisible uses.
     */
    public void setOfflineModeBtnVisible() {
        btn_camera.setDisAble(true);
        setCanOpenCamera(false);
    }


    /**
     * Stores the flag in the application as well, so other screens see no-spot mode. Only the
     * camera button is enabled here. setCanOpenCamera is updated on the next setbtnsVisible call.
     */
    private void switchToNoSpotMode() {
        inNoSpotMode = true;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        btn_camera.setDisAble(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results to EasyPermissions is what triggers the @AfterPermissionGranted(2)
        // re-entry.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe(sticky = false)
    public void handSharePicEvent(SharePicEvent event) {
        methodRequiresTwoPermission();
    }

    @Subscribe(sticky = false)
    public void handTrackEvent(TrackChangeEvent event) {
        updateTrack(event.getStatus());
    }

    public void clearPointCatch() {
        if (pointCatchCol != null) {
            pointCatchCol.clear();
        }
    }

    /**
     * Ignored while the fragment is hidden, and acts only on the "main" event type. It first
     * resets all drawing state so a new mark starts from nothing.
     */
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        if (isHidden()) return;
        if (event.getType().equals("main")) {
            drawOverlay.getGraphics().clear();
            drawcatchOverlay.getGraphics().clear();
            if (pointCol != null) pointCol.clear();
            lastpoint = null;
            clearPointCatch();
            tl_celiang_add.setVisibility(View.VISIBLE);
            tl_mark_delete.setVisibility(View.GONE);
            tl_markImg_true.setVisibility(View.GONE);

            String drawType = LWApplication.getInstance().getDrawType();
            // With no draw type and not in diaohuizhong, it falls back to point marking. A
            // "polygon" draw type switches to area measuring instead.
            if (drawType.equals("") && !LWApplication.getInstance().isDiaohuizhong()) {
                mainActivity().markPoint();
            } else if (drawType.equals("polygon")) {
                setCeliang("标面");
                tl_markImg_false.setVisibility(View.VISIBLE);
            }
            mark_location.setSelected(true);

            // A true status closes any open callout, selection or popup before marks are shown.
            // Group spot events also load all cluster data.
            if (event.getStatus()) {
                mapView.getCallout().dismiss();
                getChengguoOverlay().clearSelection();
                if (chengguoPop != null && chengguoPop.isShowing()) {
                    chengguoPop.dismiss();
                }


                displayMarkachieveable = true;
                btnBiaomian.setSelected(true);
                mPresent.showMark();
                if (event.isGroupSpot()) {
                    mPresent.getAllSpotClusterData();
                }
            }

        }

    }

    /**
     * Ignored while hidden. It switches to juzheng marking and clears any drawn graphics.
     */
    @Subscribe(sticky = false)
    public void handUserJuzhengEvent(UserJuzhengEvent event) {
        if (isHidden()) return;

        mainActivity().markJuzheng();
        mark_location.setSelected(true);
        mPresent.showJuzhengMark(event.getStatus());
        tl_celiang_add.setVisibility(View.VISIBLE);
        tl_mark_delete.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.VISIBLE);
        drawOverlay.getGraphics().clear();

    }

    /**
     * Request code 2 must match the annotation. EasyPermissions calls this method again after the
     * permission is granted, which then takes the screenshot.
     */
    @AfterPermissionGranted(2)
    public void methodRequiresTwoPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), write_storage_permission)) {
            shot();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 2, write_storage_permission)
                            .setRationale(R.string.WRITE_EXTERNAL_STORAGE_rationale)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    /**
     * The share popup opens as soon as the screenshot is saved. Its picture id is set only after
     * the upload succeeds. A response that cannot be parsed shows a login prompt instead.
     */
    public void shot() {
        ShotUtils.captureScreenshotAsync(mapView, null, new ShotUtils.ShotCallback() {
            @Override
            public void onShotComplete(Bitmap b, String sdCardImagePath) {
                PictureSharePop pictureSharePop = new PictureSharePop(getActivity(), sdCardImagePath);
                pictureSharePop.setAdjustInputMethod(true).setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
                showLoading();
                upload_pic(new File(sdCardImagePath), new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        UploadWorkImageResp loginResp = MyJsonUtils.parseObject(response.body(), UploadWorkImageResp.class);
                        if (loginResp != null) {
                            String id = loginResp.getResultX().getId();
                            pictureSharePop.setPicid(id);
                        } else {
                            MainMap2dFragment.this.showInfo("请先登陆");
                        }
                    }
                });
            }
        });
    }

    /**
     * The token is read from preferences and is empty if none is stored. It is added as an OkGo
     * common header, so it also goes with later OkGo requests. It is sent as a form field too. The
     * request is tagged with this fragment so it can be cancelled by tag.
     */
    public void upload_pic(File file, MyOkgoStringCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        String TOKEN = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", TOKEN);
        OkGo.getInstance().addCommonHeaders(headers);
        OkGo.<String>post(AppConfig.Api.work_image)
                .tag(this)
                .params("image", file)
                .params("title", "图片")
                .params("description", "图片")
                .isMultipart(true)
                .params("token", TOKEN)
                .execute(callback);
    }

    /**
     * Registers one listener that recomputes the level, base layer and clustering on every scale
     * change. Calling it twice adds a second listener.
     */
    public void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {

            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                if (mapView == null) return;

                mapScale = (double) mapView.getMapScale();
                curLevel = LevelsUtils.getCurLevel(mapScale);
                setLevalText(curLevel);
                KLog.e(TAG, "mapScale: " + Double.toString(mapScale));
                KLog.e(TAG, "curLevel: " + Double.toString(curLevel));
                /**
                 * 纯色底图显示与隐藏
                 */
                if (curLevel >= 4) {
                    base_vec_xzx.setVisible(false);
                } else {
                    base_vec_xzx.setVisible(true);
                }

                //聚合显示
                Boolean IsOffLineMode = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                // Offline mode uses the local band logic. Online mode derives the cluster level
                // and group clusters from the same scale.
                if (IsOffLineMode) {
                    panduanJuhe(false);
                } else {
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

    /**
     * Updates the grouped spot-cluster overlay on a scale change. It does nothing without a
     * current group, with the spot-cluster setting off, or in offline map mode.
     */
    private void judgeGroupSpotCluster() {
        if (LWApplication.getInstance().getCurGoupInfo() == null) return;
        if (!(Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false))
            return;
        Boolean IsOffLineMode = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (IsOffLineMode)
            return;
        int curLevel = ClusterLevelUtils.getCurLevel(mapScale);
        // Acts only when the cluster level changes. The stored level is copied from
        // cur_cluster_level, so listenMapScale must set that field before calling here.
        if (last_spot_cluster_level != curLevel) {
            last_spot_cluster_level = cur_cluster_level;
            // At cluster level 1 the spot clusters are hidden. At any other level they replace the
            // result overlays.
            if (last_spot_cluster_level != 1) {
                getSpotClusterOverlay().setVisible(true);
                getSpotClusterOverlay().getGraphics().clear();
                getChengguoOverlay().setVisible(false);
                getChengguoImgOverlay().setVisible(false);
            } else {
                getSpotClusterOverlay().setVisible(false);
            }

            if (last_spot_cluster_level != 1) {
                // Uses the cached response for this level. If nothing is cached for the level, the
                // overlay stays cleared until data is put in spotClusterMap.
                NewResponse newResponse = spotClusterMap.get(last_spot_cluster_level);
                if (newResponse != null) {
                    setNewSpotClusterResponse(newResponse);
                    int curlevel = ClusterLevelUtils.getCurLevel(mapScale);
                    panDuanJuHeNew(curlevel, true, "spot");
                }

            }
            // Cluster levels 1 to 3 also ask other listeners to refresh their display layers.
            if (last_spot_cluster_level == 1 || last_spot_cluster_level == 2 || last_spot_cluster_level == 3) {
                EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(-1, true));
            }
        }

    }


    /**
     * Maps the current scale onto a clustering band. Above 2222317 it shows overlay level 1 and
     * sets code -4. From 1222317 to 2222317 it shows level 2 and sets -3. From 513650 to 1222317
     * it shows level 4 and sets 0. From 104296 to 513650 it shows level 5 and sets 1. From 72343
     * to 104296 it shows level 6 and sets 2. From 20872 to 72343 it shows level 7 and sets 3.
     * Below 20872 the cluster overlay is hidden, the individual result overlays are shown, and the
     * code becomes 4. For example, a scale of 300000 calls displayJuheoverlay(5) and stores 1.
     */
    public void panduanJuhe(boolean freashNow) {
        // Nothing happens until result data has been loaded.
        if (response == null) return;
        if (mapScale > 2222317) {
            // freashNow forces a redraw even if the band is unchanged, and returns before the log
            // line. Otherwise a redraw happens only when the stored band code differs.
            if (freashNow) {
                displayJuheoverlay(1);
                cur_juhe_level = -4;
                return;
            } else {
                if (cur_juhe_level != -4) {
                    displayJuheoverlay(1);
                    cur_juhe_level = -4;
                }
            }

        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (freashNow) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (freashNow) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {
                    displayJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (freashNow) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {
                    displayJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (freashNow) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {
                    displayJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (freashNow) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }

        } else if (mapScale < 20872) {
            if (freashNow) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);
                    getChengguoImgOverlay().setVisible(true);
                    cur_juhe_level = 4;
                }
            }

        }
        KLog.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n" +
                " mapScale: " + mapScale);
    }

    /**
     * Same scale bands as panduanJuhe, applied to the user's own marks. Both bands above 1222317
     * use overlay level 2 and code -3. This method writes the same cur_juhe_level field as
     * panduanJuhe. So a band already stored by either method skips the non-forced redraw here.
     */
    public void panUserduanJuhe(boolean freashNow) {
        // Nothing happens until the user mark list has been loaded.
        if (markresponse == null) return;
        if (mapScale > 2222317) {
            if (freashNow) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (freashNow) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (freashNow) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {
                    displayUserJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (freashNow) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {
                    displayUserJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (freashNow) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {
                    displayUserJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (freashNow) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayUserJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }

        } else if (mapScale < 20872) {
            if (freashNow) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);
                    getChengguoImgOverlay().setVisible(true);
                    cur_juhe_level = 4;
                }
            }

        }
        KLog.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n" +
                " mapScale: " + mapScale);
    }

}
