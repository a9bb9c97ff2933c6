package com.torlanor.yunyao.pages.fragments.func;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.fastjson2.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.android.material.button.MaterialButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.UvaResp;
import com.torlanor.yunyao.model.req.PostYcxReq;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.pages.yunchaxun.YunCXResultListActivity;
import com.torlanor.yunyao.pages.yunchaxun.YunChaXunNewWebActivity;
import com.torlanor.yunyao.ui.SelectView;
import com.torlanor.yunyao.ui.YYDialog;

import es.dmoral.toasty.Toasty;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter>
        implements EasyPermissions.PermissionCallbacks {
    public static final String TAG;
    @BindView(R.id.lv_yunchaxun_tiaozheng)
    public RelativeLayout lv_yunchaxun_tiaozheng;
    @BindView(R.id.btn_2d_yunchaxun2)
    public TextView btn2dYunchaxun2;
    @BindView(R.id.fl_2d_optionView)
    public FrameLayout fl2dOptionView;
    @BindView(R.id.btn_dji_camera)
    public SelectView btn_dji_camera;
    @BindView(R.id.mapView)
    public MapView mapView;
    public Map2dViewModel map2dViewModel;
    private OptionsPickerBuilder optionsPickerBuilder;
    private OptionsPickerView<UvaResp.ResultBean> selectDatePickerGQView;
    private Response response;
    public String[] permissionsD = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private KProgressHUD kProgressHUD;
    private int currentProgress;
    private int i;

    public void startYunchaxun2() {
        btn2dYunchaxun2.setVisibility(View.VISIBLE);
        Envelope extent = mapView.getVisibleArea().getExtent();
        String extent2 = extent.toJson();
        String center2 = extent.getCenter().toJson();
        Intent intent = new Intent(getActivity(), YunChaXunNewWebActivity.class);
        intent.putExtra("EXRTA", extent2);
        intent.putExtra("CENTER", center2);
        startActivity(intent);
    }

    private void getYunChaXunTimeLine() {
        if (null == optionsPickerBuilder) {
            optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
                onTimerOptionsSelected(options1);
            }).setOptionsSelectChangeListener((options1, options2, options3) -> {
                onTimerOptionsSelected(options1);
            })
                    .setCyclic(true, true, true)
                    .setDecorView(fl2dOptionView)
                    .setLayoutRes(R.layout.picker_option,

                            v -> {
                                MaterialButton btnCancel = v.findViewById(R.id.btn_picker_cancel);
                                MaterialButton btnSubmit = v.findViewById(R.id.btn_picker_confirm);
                                btnCancel.setOnClickListener(v1 -> {
                                    if (null != selectDatePickerGQView) {
                                        selectDatePickerGQView.dismiss();
                                    }
                                });
                                btnSubmit.setOnClickListener(v1 -> {
                                    if (null != selectDatePickerGQView) {
                                        selectDatePickerGQView.returnData();
                                        selectDatePickerGQView.dismiss();
                                    }
                                });

                            });
            if (null == selectDatePickerGQView) {
                selectDatePickerGQView = optionsPickerBuilder.build();
            }
        }
        showLoading();
        map2dViewModel.getUvaData(mapView.getVisibleArea().getExtent().getCenter());
    }


    private void onTimerOptionsSelected(int options) {
        getmKProgressHUD().setCancellable(false);
        showLoading();
        map2dViewModel.startYunChaXun(mapView.getVisibleArea(), options);
    }


    public void startYunchaxun() {
        showLoading();
        if (mPresent.polygonList.size() == 0) {
            showInfo("请至少绘制一个面");
            return;
        }
        /*获取到画的点 将点加入到点集合里去*/
        PointCollection p = new PointCollection(mapView.getSpatialReference());
        for (int i = 0; i < mPresent.polygonList.size(); i++) {
            ImmutablePart immutablePart = mPresent.polygonList.get(i).getParts().get(0);
            for (int k = 0; k < immutablePart.size(); k++) {
                p.add(immutablePart.getPoint(k));
            }
        }

        /*用所有面的点构造一个面，取其范围中心*/
        Polygon arcgisPolgon = new Polygon(p);
        Point pointCenter = (Point) GeometryEngine.project(arcgisPolgon.getExtent().getCenter(), SpatialReference.create(4326));
        pointCenter.toJson();
        mPresent.getGcj20PointMessage(pointCenter, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject response2 = MyJsonUtils.parseObject(response);

                JSONObject regeocode = response2.getJSONObject("regeocode");
                JSONObject pois = regeocode.getJSONObject("addressComponent");
                String district = pois.getString("district");
                Object township = pois.get("township");
                String location = district + township;
                PostYcxReq ycxRequest = new PostYcxReq();
                ycxRequest.setLocation(location);
                ycxRequest.setZoom(16);
                ycxRequest.setUserId(LWApplication.getInstance().getUser_2().getId());
                List<Double> boundaryList = new ArrayList<>();
                Envelope extent = arcgisPolgon.getExtent();
                Envelope envelope3857 = new Envelope(extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax(), SpatialReference.create(3857));
                Point pointLeftBottom = new Point(envelope3857.getXMin(), envelope3857.getYMin(), SpatialReference.create(3857));
                Point pointRightBottom = new Point(envelope3857.getXMax(), envelope3857.getYMax(), SpatialReference.create(3857));
                Point pointLeftBottom4326 = (Point) GeometryEngine.project(pointLeftBottom, SpatialReference.create(4326));
                Point point4326LeftBottom = changeSpGcj02toWgs84(pointLeftBottom4326);
                Point pointRightBottom4326 = (Point) GeometryEngine.project(pointRightBottom, SpatialReference.create(4326));
                Point point4326RightBottom = changeSpGcj02toWgs84(pointRightBottom4326);

                boundaryList.add(point4326LeftBottom.getX());
                boundaryList.add(point4326LeftBottom.getY());
                boundaryList.add(point4326RightBottom.getX());
                boundaryList.add(point4326RightBottom.getY());
                ycxRequest.setBoundary(boundaryList);

                PostYcxReq.GeomDTO geom = ycxRequest.getGeom();
                PostYcxReq.GeomDTO.FeaturesDTO featuresDTO = new PostYcxReq.GeomDTO.FeaturesDTO();
                geom.getFeatures().add(featuresDTO);
                PostYcxReq.GeomDTO.FeaturesDTO.GeometryDTO geometryDTO = new PostYcxReq.GeomDTO.FeaturesDTO.GeometryDTO();
                List coordinates = new ArrayList<>();

                for (int k = 0; k < mPresent.polygonList.size(); k++) {
                    Polygon polygonTemp = mPresent.polygonList.get(k);
                    List<List<Double>> coordinatesPart = new ArrayList<>();
                    for (int l = 0; l < polygonTemp.getParts().get(0).size(); l++) {
                        Point point3857 = (Point) GeometryEngine.project(polygonTemp.getParts().get(0).getPoint(l), SpatialReference.create(3857));
                        Point point4326 = (Point) GeometryEngine.project(point3857, SpatialReference.create(4326));
                        Point pointgcj20 = changeSpGcj02toWgs84(point4326);
                        List<Double> coordinates2List = new ArrayList<>();
                        coordinates2List.add(pointgcj20.getX());
                        coordinates2List.add(pointgcj20.getY());
                        coordinatesPart.add(coordinates2List);
                    }
                    // 首点再加一次，使环闭合
                    Point point3857 = (Point) GeometryEngine.project(polygonTemp.getParts().get(0).getPoint(0), SpatialReference.create(3857));
                    Point point4326 = (Point) GeometryEngine.project(point3857, SpatialReference.create(4326));
                    Point pointgcj20 = changeSpGcj02toWgs84(point4326);
                    List<Double> coordinates2List = new ArrayList<>();
                    coordinates2List.add(pointgcj20.getX());
                    coordinates2List.add(pointgcj20.getY());
                    coordinatesPart.add(coordinates2List);

                    List<List<List<Double>>> coordinatesPart2 = new ArrayList<>();
                    coordinatesPart2.add(coordinatesPart);
                    coordinates.add(coordinatesPart2);
                }
                geometryDTO.setCoordinates(coordinates);
                featuresDTO.setGeometry(geometryDTO);
                ycxRequest.setGeom(geom);
                KLog.e("vivi", "ycx=" + MyJsonUtils.toJSONString(ycxRequest));
                OkGo.<String>post(AppConfig.Api.start_statistics)
                        .upJson(MyJsonUtils.toJSONString(ycxRequest))
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                hideLoading();
                                showInfo("云查询请求发送成功");
                                mainActivity().drawBack();
                                lv_yunchaxun_tiaozheng.setVisibility(View.GONE);
                                NavigationUtil.push(getContext(), YunCXResultListActivity.class);
                                mPresent.polygonList.clear();
                                lv_yunchaxun_tiaozheng.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                KLog.e(response.body());
                                hideLoading();
                                Toasty.info(getActivity(), "当前区域无法查询到结果，请重新选择区域", Toast.LENGTH_LONG, true).show();
                                mainActivity().drawBack();
                                lv_yunchaxun_tiaozheng.setVisibility(View.GONE);
                                mPresent.polygonList.clear();
                                lv_yunchaxun_tiaozheng.setVisibility(View.GONE);
                            }

                        });
            }
        });

    }

    public Polygon changeSpGcj02toWgs84(Polygon polygon) {
        ImmutablePart immutablePart = polygon.getParts().get(0);
        PointCollection p = new PointCollection(SpatialReference.create(4326));
        for (int i = 0; i < immutablePart.size(); i++) {
            Point point = immutablePart.getPoint(i);
            double[] doubles = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
            Point point4326 = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
            p.add(point4326);
        }
        return new Polygon(p);
    }

    public Point changeSpGcj02toWgs84(Point point) {
        double[] doubles = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
        Point point4326 = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
        return point4326;
    }

    /**
     * 打开无人机飞控app，未安装时提示下载
     */
    private void openDjiActivity() {
        KLog.e("点击无人接拍照按钮，判断是否下载无人机飞控app");
        if (AMapUtil.isInstallApp(getContext(),
                "com.htzy.fly_ctrl")) {
            YYDialog yyDialog = new YYDialog(getActivity(), 1)
                    .setTitleText("提示")
                    .setContentText("请确认是否打开无人机界面？")
                    .setConfirmText("确认")
                    .setConfirmClickListener(yyDialog1 -> {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cn = new ComponentName(
                                "com.htzy.fly_ctrl",
                                "com.htzy.fly_ctrl.MainActivity");
                        intent.setComponent(cn);
                        Bundle bundle = new Bundle();
                        bundle.putString("from_activity", "com.torlanor.yunyao.pages.main.Main2Activity");
                        KLog.e("from_activity", "com.torlanor.yunyao.pages.main.Main2Activity");
                        bundle.putString("operator_location", LWApplication.getInstance().getOperator_location().toJson());
                        KLog.e("operator_location", LWApplication.getInstance().getOperator_location().toJson());
                        bundle.putString("geometry", LWApplication.getInstance().getGeometry().toJson());
                        KLog.e("geometry", LWApplication.getInstance().getGeometry().toJson());
                        bundle.putString("curGroupSpotBean", MyJsonUtils.toJSONString(LWApplication.getInstance().getCurGroupSpotBean()));
                        KLog.e("curGroupSpotBean", MyJsonUtils.toJSONString(LWApplication.getInstance().getCurGroupSpotBean()));
                        bundle.putFloat("currentAzimuth", LWApplication.getInstance().getCurrentAzimuth());
                        KLog.e("currentAzimuth", LWApplication.getInstance().getCurrentAzimuth());
                        Graphic selectedGraphic = LWApplication.getInstance().getSelectedGraphic();
                        if (null != selectedGraphic) {
                            Map<String, Object> attr = selectedGraphic.getAttributes();
                            Symbol sym = selectedGraphic.getSymbol();
                            bundle.putString("selectedGraphic_attributes", MyJsonUtils.toJSONString(attr));
                            KLog.e("selectedGraphic_attributes", MyJsonUtils.toJSONString(attr));
                            bundle.putString("selectedGraphic_geometry", selectedGraphic.getGeometry().toJson());
                            KLog.e("selectedGraphic_geometry", selectedGraphic.getGeometry().toJson());
                            bundle.putString("selectedGraphic_symbol", sym.toJson());
                            KLog.e("selectedGraphic_symbol", sym.toJson());
                        }
                        intent.putExtras(bundle);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        mainActivity().startActivityForResult(intent, 1057);
                        btn_dji_camera.setClickable(true);
                        yyDialog1.dismiss();
                    })
                    .setCanOutsideDismiss(false)
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(yyDialog1 -> {
                        btn_dji_camera.setClickable(true);
                        yyDialog1.dismiss();
                    });
            yyDialog.show();
        } else {
            showInfo("未检测到无人机飞控app");
            YYDialog yyDialog = new YYDialog(getActivity(), 1)
                    .setTitleText("提示")
                    .setContentText("未检测到无人机飞控app,是否下载？")
                    .setConfirmText("确认")
                    .setConfirmClickListener(yyDialog1 -> {
                        if (EasyPermissions.hasPermissions(getActivity(), permissionsD)) {
                            //写入权限
                            kProgressHUD = KProgressHUD.create(getContext())
                                    .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                                    .setLabel("下载中。。。")
                                    .setMaxProgress(100);
                            kProgressHUD.show();
                            HttpHeaders headers = new HttpHeaders();
                            headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
                            GetRequest<File> request = OkGo.get("https://files.example/apk-release/native_feikong_1.0.apk");
                            request.headers(headers);
                            String folder = OkDownload.getInstance().getFolder();
                            String fileName = "native_feikong_1.0.apk";
                            try {
                                File file = new File(folder + fileName);
                                if (file.exists()) {
                                    file.delete();

                                }
                            } catch (Exception e) {
                            }
                            OkDownload.request("https://files.example/apk-release/native_feikong_1.0.apk", request)
                                    .save()
                                    .fileName(fileName)
                                    .register(new DownloadListener("https://files.example/apk-release/native_feikong_1.0.apk") {
                                        @Override
                                        public void onStart(Progress progress) {
                                        }

                                        @Override
                                        public void onProgress(Progress progress) {
                                            double currentProgress = progress.currentSize * 1.0 / progress.totalSize * 100;
                                            KLog.e("progress: " + currentProgress);
                                            kProgressHUD.setProgress(Double.valueOf(currentProgress).intValue());
                                            if (progress.currentSize == progress.totalSize)
                                                kProgressHUD.dismiss();
                                        }

                                        @Override
                                        public void onError(Progress progress) {
                                            KLog.e(TAG, "Download File Failed");
                                            currentProgress = -1;
                                            HttpUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    kProgressHUD.dismiss();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFinish(File file, Progress progress) {
                                            installAPK(getContext(), file);
                                        }

                                        @Override
                                        public void onRemove(Progress progress) {
                                        }
                                    })
                                    .start();

                            btn_dji_camera.setClickable(true);
                            yyDialog1.dismiss();
                        } else {
                            //Do not have permissions, request them now
                            EasyPermissions.requestPermissions(new PermissionRequest.Builder(getActivity(), 0, permissionsD)
                                    .setRationale("请授权下载")
                                    .setPositiveButtonText("确认")
                                    .setNegativeButtonText("取消")
                                    .setTheme(R.style.BDAlertDialog)
                                    .build());
                        }
                    })
                    .setCanOutsideDismiss(false)
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(yyDialog12 -> {
                        btn_dji_camera.setClickable(true);
                        yyDialog12.dismiss();
                    });
            yyDialog.show();

        }
    }

    private void installAPK(Context context, File file) {
        Intent intent = new Intent();
        if (context == null) {
            return;
        }
        if (!file.exists()) {
            KLog.e("apk不存在");
            return;
        }
        String authority = getActivity().getApplicationContext().getPackageName() + ".fileProvider";
        context.getPackageName();
        Uri uri;
        if (file != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // authority 即清单文件中 FileProvider 配置的 authorities
                uri = FileProvider.getUriForFile(context, authority, file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            } else {
                uri = Uri.fromFile(file);
                intent.setAction("android.intent.action.VIEW");
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

}
