/*
 * Shows a popup for one mark result held in a DataItem, with its operator, name or region,
 * creation time, distance, polygon area, spot id, a thumbnail with a video flag, shot time,
 * per-file remarks and a paged banner. The buttons star, share, edit, delete or open its media.
 * The constructor stores the context and item and calls initView, which fills the views that
 * onCreateContentView bound with ButterKnife. Media come from one of two sources: a
 * comma-separated server filename list, joined to AppConfig.Api.media_url, or, when the filename
 * is empty, a JSON map of OkGo file wrappers from getFileParamsMap that points at local files. The
 * filesinfo map supplies both the remark list and the banner pages, and each banner page change
 * swaps the thumbnail through ScrollBeizhu.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.common.utils.UserUtils;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.BaseResponse;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.RemarkBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.OperatorGeometry;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.adapters.CustomHolderView;
import com.torlanor.yunyao.model.adapters.PreRemarkAdapter;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.pages.EditImageMarkActivity;
import com.torlanor.yunyao.pages.EditLocalImageMarkActivity;
import com.torlanor.yunyao.pages.VRPanoramaActivity;
import com.torlanor.yunyao.ui.YYDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ChengguoPop extends BasePopupWindow {
    private final static String TAG = ChengguoPop.class.getSimpleName();
    /**
     * Used for navigation, as the remark list's layout manager context, and for the class-name
     * test in deleteMapSpotMark.
     */
    Context context;
    /**
     * The item on display; the star button flips its collected flag in place, and initView may
     * write the current user's name into its operator.
     */
    DataItem dataItem;
    @BindView(R.id.iv_flag_video)
    ImageView ivFlagVideo;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_juli)
    TextView tvJuli;
    @BindView(R.id.tv_mianji)
    TextView tvMianji;
    @BindView(R.id.tv_dizhi)
    TextView tvDizhi;
    @BindView(R.id.recy_remarks)
    MaxHeightRecyclerView recyRemarks;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.ll_mianji)
    LinearLayout ll_mianji;
    @BindView(R.id.ll_spotId)
    LinearLayout llSpotId;
    @BindView(R.id.tv_spotId)
    TextView tvSpotId;
    @BindView(R.id.tv_oper_name)
    TextView tvOperName;
    @BindView(R.id.tv_shot_time)
    TextView tvShotTime;
    @BindView(R.id.ll_shotTime)
    LinearLayout llShotTime;
    @BindView(R.id.btn_star)
    ImageButton btnStar;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.btn_delete)
    ImageButton btnDelete;
    @BindView(R.id.btn_edit)
    ImageButton btnEdit;
    @BindView(R.id.ll_callout_main_action)
    LinearLayout llCalloutMainAction;
    /**
     * Optional listener; its onDeleteClick runs when a delete request finishes, on both success
     * and error.
     */
    private ClickSucess clickSucess;
    /**
     * Shared progress HUD, created on first use by getmKProgressHUD and shown and dismissed around
     * the delete, panorama-share and image-share requests.
     */
    private KProgressHUD mKProgressHUD;


    public ChengguoPop(Context context, DataItem dataItem) {
        super(context);
        this.context = context;
        this.dataItem = dataItem;
        initView();
    }

    /**
     * Builds the cancellable HUD only once but resets its style on every call, so callers may set
     * a label or show it straight away.
     */
    public KProgressHUD getmKProgressHUD() {
        if (mKProgressHUD == null) {
            mKProgressHUD = KProgressHUD.create(getContext())
                    .setCancellable(true);
        }
        mKProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        return mKProgressHUD;
    }

    @OnClick({R.id.btn_star, R.id.btn_share, R.id.btn_delete, R.id.btn_edit, R.id.iv_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_star:
                // The token defaults to an empty string when none is stored, and is sent as the
                // request header of the same name.
                String token = (String) PreferencesUtil.get("x-gistack-token", "");
                OkGo.<String>post(AppConfig.Api.no_map_favorite)
                        .headers("x-gistack-token", token)
                        .tag(this)
                        .params("id", dataItem.getId())
                        .execute(new MyOkgoStringCallback() {
                            // The new state is not read from the response: the local flag is
                            // toggled and the star icon swapped to match, then the item is posted
                            // on EventBus so subscribers can refresh their copy.
                            @Override
                            protected void onMySuccess(Response<String> response) {
                                // 收藏按钮的效果和刷新接口
                                if (dataItem.isCollected()) {
                                    dataItem.setCollected(false);
                                    btnStar.setBackgroundResource(R.drawable.icon_star_cg);
                                } else {
                                    dataItem.setCollected(true);
                                    btnStar.setBackgroundResource(R.drawable.icon_star_cg_selected);
                                }
                                EventBus.getDefault().post(dataItem);
                            }
                        });
                break;
            case R.id.btn_share:
                // Type 3 marks a panorama result; both sharing and media viewing treat it apart
                // from image and video results.
                int dataType = dataItem.getType();
                if (dataType == 3) {
                    //全景成果分享
                    sharePanorama();
                } else {
                    String thumb = dataItem.getFilename();
                    // An empty filename returns without showing the HUD, so items with only local
                    // files share nothing from here.
                    if (StringUtil.isEmpty(thumb)) {
                        return;
                    }

                    // Only the first of several names is shared, e.g. "a.jpg,b.jpg" shares
                    // media_url + "a.jpg".
                    if (thumb.contains(",")) {
                        String[] thumbs = thumb.split(",");
                        if (thumbs.length > 0) {
                            thumb = thumbs[0];
                        }
                    }

                    String url = AppConfig.Api.media_url + thumb;
                    shareFirstImage(url);
                }
                break;
            case R.id.btn_delete:
                showDeleteDialog(dataItem.getId());
                break;
            case R.id.btn_edit:
                // 编辑
                if(StringUtil.isNotEmpty(dataItem.getUserid())){
                    String dataItemStr = new Gson().toJson(dataItem);
                    Bundle bundle = new Bundle();
                    bundle.putString("dataItem_str",dataItemStr);
                    NavigationUtil.pushWithResult(getContext(), EditImageMarkActivity.class,bundle,1);
                }else{
                    TbDiaoHui tbDiaoHui = TbDiaoHuiUtils.parseDataItemToTbDiaohui(dataItem);
                    String tbDiaoHuiStr = new Gson().toJson(tbDiaoHui);
                    Bundle bundle = new Bundle();
                    bundle.putString("tbDiaoHui_str", tbDiaoHuiStr);
                    NavigationUtil.pushWithResult(getContext(), EditLocalImageMarkActivity.class, bundle, 1);
                }
                break;
            case R.id.iv_pic:
                showChengguoMedia();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the media behind the thumbnail. Panoramas go to VRPanoramaActivity with the raw
     * filename; server files go to a video player or an image preview; with no filename, local
     * files from the params map are used instead.
     */
    private void showChengguoMedia() {
        int dataType = dataItem.getType();
        if (dataType == 3) {
            // 全景 VR成果
            Bundle bundle = new Bundle();
            bundle.putString("filename", dataItem.getFilename());
            NavigationUtil.push(context, VRPanoramaActivity.class, bundle);
        } else {

            String thumb = dataItem.getFilename();

            List<String> files = new ArrayList<>();
            if(StringUtil.isNotEmpty(thumb)){
                //服务器地址
                if(thumb.endsWith(".mp4")){
                    PictureSelector.create(getContext())
                            .themeStyle(R.style.picture_default_style)
                            .externalPictureVideo(AppConfig.Api.media_url + thumb);
                }else{
                    if (thumb.contains(",")) {
                        String[] thumbs = thumb.split(",");
                        if (thumbs.length > 0) {
                            Collections.addAll(files, thumbs);
                        }
                    } else {
                        files.add(thumb);
                    }

                    PictureSelector.create(getContext())
                            .openGallery(PictureMimeType.ofAll())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .isPreviewVideo(true)
                            .isNotPreviewDownload(true)
                            .openExternalPreview(0, parseMedia(files));
                }
            }else{
                //本地图片
                List<String> localImageList = getLocalImageList();
                if(localImageList.size()>0){
                    String firstPath = localImageList.get(0);
                    if(firstPath.endsWith(".mp4")){
                        PictureSelector.create(getContext())
                                .themeStyle(R.style.picture_default_style)
                                .externalPictureVideo(firstPath);
                    }else{
                        PictureSelector.create(getContext())
                                .openGallery(PictureMimeType.ofAll())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(0, parseLocalMedia(getLocalImageList()));
                    }

                }

            }
        }
    }

    /**
     * Parses the item's params JSON into an insertion-ordered map of key to wrapper list and
     * collects the absolute path of the first wrapper in each entry. Gson returns null for a null
     * or empty string, which yields an empty list.
     */
    private List<String> getLocalImageList(){
        List<String> imageList = new ArrayList<>();
        Type newType = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {}.getType();
        LinkedHashMap<String, List<HttpParams.FileWrapper>> filewrappers0 = new Gson().fromJson(dataItem.getFileParamsMap(), newType);
        if (filewrappers0 == null) {
            return imageList;
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : filewrappers0.entrySet()) {
            List<HttpParams.FileWrapper> beans = entry.getValue();
            String filePath = beans.get(0).file.getAbsolutePath();
            imageList.add(filePath);
        }
        return imageList;
    }

    /**
     * Asks for confirmation before deleting. On confirm it shows the loading HUD and removes any
     * local copy. It then always requests the server delete, clears the application's
     * spot_attributes, and closes the dialog without waiting for the network result; the HUD is
     * dismissed later, in the delete callback.
     */
    private void showDeleteDialog(String markId) {
        new YYDialog(getContext(), 1)
                .setTitleText("确认删除")
                .setContentText("请确认删除该标绘成果")
                .setConfirmText("确认")
                .setConfirmClickListener(sweetAlertDialog -> {
                    getmKProgressHUD().setLabel(getContext().getResources().getString(R.string.loading)).show();

                    // markId能转long类型的且不能包含-就是本地成果的id
                    if(StringUtil.isNotEmpty(markId) && !markId.contains("-")){
                        DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(Long.parseLong(markId));
                    }

                    deleteMapSpotMark(markId);
                    LWApplication.getInstance().setSpot_attributes(null);
                    sweetAlertDialog.dismiss();
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .show();
    }

    /**
     * 删除标绘
     */
    public void deleteMapSpotMark(String id) {

        // Sends the delete and handles the reply. A toast appears only when BaseResponse reports
        // success, but the change event is posted, the HUD dismissed and onDeleteClick called
        // whether or not the server agreed.
        deleteMarkAchieve(id, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "onSuccess: " + response.body());
                BaseResponse baseResponse = new Gson().fromJson(response.body(), BaseResponse.class);

                String message = "";
                if (baseResponse.isSuccess()) {
                    message = "删除成功";
                    ToastUtils.s(getContext(),message);
                }
                // The event scope comes from the context's string form, which by default begins
                // with its class name. A name containing MainActivity, Map2dFragment or
                // Map3dFragment posts "main"; any other posts "other".
                String localstr=context.toString();
                if(localstr.indexOf("MainActivity")==-1&&localstr.indexOf("Map2dFragment" )==-1&&localstr.indexOf("Map3dFragment" )==-1){
                    EventBus.getDefault().post(new UserMarkChangeEvent(true,"other","delete"));
                }
                else {
                    EventBus.getDefault().post(new UserMarkChangeEvent(true,"main","delete"));
                }

                getmKProgressHUD().dismiss();

                if (clickSucess != null) {
                    clickSucess.onDeleteClick();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On transport errors no event is posted, but the HUD is still dismissed and the
                // listener told, so the caller can close the popup either way.
                super.onError(response);
                Log.d(TAG, "onError: " + response.body());
                getmKProgressHUD().dismiss();
                if (clickSucess != null) {
                    clickSucess.onDeleteClick();
                }
            }
        });
    }

    /**
     * 标绘-删除标绘成果
     */
    private void deleteMarkAchieve(String markId, StringCallback callback) {

        // The mark id is appended to the query string exactly as given. The tag lets OkGo cancel
        // requests by this popup.
        OkGo.<String>delete(AppConfig.Api.group_mark_delete2 + "?mark_id=" + markId)
                .tag(this)
                .execute(callback);
    }

    /**
     * Fetches a shareable link for the panorama file and offers it in a WxSharePop of type 3, with
     * a fixed title and description. A missing filename returns before the HUD is shown.
     */
    private void sharePanorama() {
        if (StringUtil.isEmpty(dataItem.getFilename())) {
            return;
        }

        getmKProgressHUD().show();

        getPanoramaURL(dataItem.getFilename(), new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getmKProgressHUD().dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The HUD is dismissed before parsing, so a body that fails as JSON still
                    // leaves it closed.
                    getmKProgressHUD().dismiss();
                    final JSONObject jsonObject = new JSONObject(response);
                    // Only a reply with success true and a non-empty data string opens the share
                    // popup; any other reply ends silently.
                    if (jsonObject.optBoolean("success", false)) {
                        String url = jsonObject.optString("data", "");
                        if (StringUtil.isNotEmpty(url)) {

                            WxSharePop pop = new WxSharePop(getContext(),
                                    3, null, url,
                                    "云遥App分享", "分享云遥App作品到好友");

                            pop.setWxShareListener(new WxSharePop.WxShareListener() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.s(getContext(), "分享成功");
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtils.s(getContext(), "取消分享");
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtils.s(getContext(), "分享失败： " + msg);
                                }
                            });

                            pop.setAdjustInputMethod(true)
                                    .setAdjustInputMode(1048576)
                                    .setBackground(0)
                                    .setPopupGravity(Gravity.BOTTOM)
                                    .showPopupWindow();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON shares nothing; the HUD is already dismissed.
                    e.printStackTrace();
                }
            }
        });
    }

    // 获取全景链接
    private void getPanoramaURL(String thumb, MyStringCallback callback) {
        // Sends the stored token and the filename as parameters of a GET request. An IOException
        // thrown while starting it is only printed.
        HashMap params = new HashMap<>();
        params.put("token", (String) PreferencesUtil.get("x-gistack-token", ""));
        params.put("filename", thumb);

        try {
            HttpManager.asyncRequest(AppConfig.Api.get_pano_url, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the first server image as a bitmap. Glide downloads it to a cache file, Luban
     * compresses it into that file's own directory, and the result is decoded with BitmapUtil
     * option 2 and offered in a WxSharePop of type 1.
     */
    private void shareFirstImage(String finalThumb) {
        getmKProgressHUD().show();
        Glide.with(getContext()).asFile().load(finalThumb).into(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Any load failure hides the HUD and shows the same size message, whatever the
                // cause.
                getmKProgressHUD().dismiss();
                ToastUtils.s(getContext(), "图片体积过大");
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                getmKProgressHUD().dismiss();

                // Writing the compressed file beside the cached download keeps it in a directory
                // Glide already made.
                String cachePath = resource.getParent();
                Log.e(TAG, "onResourceReady: " + cachePath);

                // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter excludes
                // empty paths and GIFs from compression.
                Luban.with(getContext())
                        .load(resource)
                        .ignoreBy(100)
                        .setTargetDir(cachePath)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                Bitmap bm = BitmapFactory.decodeFile(file.getPath(), BitmapUtil.getBitmapOption(2));

                                WxSharePop pop = new WxSharePop(getContext(),
                                        1, bm, null);

                                pop.setWxShareListener(new WxSharePop.WxShareListener() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.s(getContext(), "分享成功");
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtils.s(getContext(), "取消分享");
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ToastUtils.s(getContext(), "分享失败： " + msg);
                                    }
                                });

                                pop.setAdjustInputMethod(true)
                                        .setAdjustInputMode(1048576)
                                        .setBackground(0)
                                        .setPopupGravity(Gravity.BOTTOM)
                                        .showPopupWindow();

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.s(getContext(), "分享失败");
                            }
                        }).launch();
            }

        });
    }

    /**
     * Turns server names into preview entries by prefixing media_url, in list order, so preview
     * index 0 is the first filename.
     */
    List<LocalMedia> parseMedia(List<String> paths) {
        List<LocalMedia> medias = new ArrayList<>();
        for (int i = 0, l = paths.size(); i < l; i++) {
            String path = paths.get(i);
            String imgAllUrl = AppConfig.Api.media_url + path;
            //path 是网络地址
            LocalMedia media = new LocalMedia();
            media.setPath(imgAllUrl);
            medias.add(media);
        }
        return medias;
    }

    /**
     * Same as parseMedia, but the paths are local and used unchanged.
     */
    List<LocalMedia> parseLocalMedia(List<String> paths) {
        List<LocalMedia> medias = new ArrayList<>();
        for (int i = 0, l = paths.size(); i < l; i++) {
            String path = paths.get(i);
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            medias.add(media);
        }
        return medias;
    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }

    /**
     * Inflates popup_chengguo and binds the annotated view fields to it; initView relies on those
     * bindings.
     */
    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_chengguo);
        ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        // A missing operator is replaced by the logged-in user's full name and written back to the
        // item, so a later edit also carries it.
        if (StringUtil.isEmpty(dataItem.getOperator())) {
            String opname = LWApplication.getInstance().getUser_2().getFullname();
            dataItem.setOperator(opname);
        }
        // Appending an empty string makes a null operator show as "null" instead of throwing.
        tvOperName.setText(dataItem.getOperator() + "");

        // The mark name is preferred; the region name is the fallback.
        String name = dataItem.getName();
        if (StringUtil.isNotEmpty(name)) {
            tvDizhi.setText(name);
        } else {
            tvDizhi.setText(dataItem.getRegionname() + "");
        }
        String time = dataItem.getCreatedAt();
        // A time with "T" after its first character is treated as UTC and converted with the
        // ALL_TIME pattern; any other value is shown as is.
        if (time.indexOf("T") > 0) {
            time = DateUtil.getUTCTime(time, DateUtil.DatePattern.ALL_TIME);
        }
        tvTime.setText(time);
        OperatorGeometry operatorGeometry = dataItem.getOperatorGeometry();
        Geometry geometry = dataItem.getGeometry();
        String groupId = dataItem.getGroupid();
        // Distance and area are filled only when both the operator's geometry and the mark's
        // geometry exist.
        if (operatorGeometry != null && geometry != null) {
            double distance = dataItem.getDistance();
            // Locale.ROOT keeps "." as the separator, so parseDouble can read the text back. The
            // round trip also drops trailing zeros: 12.5 becomes "12.50", then 12.5, and shows
            // "12.5 m"; 1234.5 becomes 1.2345, then "1.23", and shows "1.23 km".
            NumberFormat nf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            double distance2;
            if (distance < 1000) {
                distance2 = Double.parseDouble(nf.format(distance));
                tvJuli.setText(distance2 + " m");
            } else {
                distance2 = Double.parseDouble(nf.format(distance / 1000));
                tvJuli.setText(distance2 + " km");
            }
            List<Double> operator = operatorGeometry.getCoordinates();
            List<Double> locations = geometry.getCoordinates();
            if (operator != null && locations != null) {
                // Only Polygon geometries show an area, with the m² sign appended. Other types
                // hide the area row. A polygon with no area leaves the row as laid out.
                if (geometry.getType().equals("Polygon")) {
                    Double dis = dataItem.getDescription().getArea();
                    if (dis != null) {
                        String disFormat = doubleFomat(dis);
                        tvMianji.setText(disFormat + "m" + "\u00B2");
                    }
                } else {
                    ll_mianji.setVisibility(View.GONE);
                }
            }
        }

        // The spot id row is hidden for an empty id and for the literal text "null".
        if (StringUtil.isEmpty(dataItem.getSpotid()) || "null".equals(dataItem.getSpotid())) {
            llSpotId.setVisibility(View.GONE);
        } else {
            llSpotId.setVisibility(View.VISIBLE);
            tvSpotId.setText(dataItem.getSpotid());

        }
        // thumb ends up as the first server name and thumbs as the full split list. A single name
        // gives a one-element array; a null or empty filename leaves thumbs null for getAllData.
        String thumb = dataItem.getFilename();
        String[] thumbs = null;
        if (thumb != null && !thumb.equals("") && thumb.contains(",")) {
            thumbs = thumb.split(",");
            if (thumbs.length > 0) {
                thumb = thumbs[0];
            }
        } else if (thumb != null && !thumb.equals("") && !thumb.contains(",")) {
            thumbs = thumb.split(",");

        }
        // Server thumbnails are requested with "?thumb=true". Without a server name, the
        // TbDiaoHui's params map is tried first and then the item's own.
        if (StringUtil.isNotEmpty(thumb)) {
            Glide.with(getContext())
                    .load(AppConfig.Api.media_url + thumb + "?thumb=true")
                    .centerCrop()
                    .placeholder(R.drawable.icon_default_layer_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivPic);
            setThumbVideoTip(thumb);
        } else {
            if (dataItem.getTbDiaoHui() != null) {

                showLocalChengguoThumb(dataItem.getTbDiaoHui().getFileParamsMap());
            } else if (StringUtil.isNotEmpty(dataItem.getFileParamsMap())) {

                showLocalChengguoThumb(dataItem.getFileParamsMap());
            }
        }
        HashMap filesinfo = dataItem.getFilesinfo();
        HashMap filestime = dataItem.getFilestime();
        // Shot time comes from the filestime entry for the first file, otherwise from the first
        // value the map yields, otherwise from the creation time shown above.
        if (filestime != null && filestime.size() > 0) {
            String filetime = (String) filestime.get(thumb);
            if (StringUtil.isNotEmpty(filetime)) {
                tvShotTime.setText(filetime);
            } else {
                tvShotTime.setText(getFirstFilesTime(filestime));
            }


        } else {
            tvShotTime.setText(time);
        }
        // Server items look up their remarks under the first filename. Local items use
        // getBeiZhuHashMap with page 0, which matches the first wrapper's name without its
        // extension.
        if (filesinfo != null) {
            LinkedTreeMap linkedTreeMap = null;
            if (StringUtil.isNotEmpty(thumb)) {
                linkedTreeMap = (LinkedTreeMap) filesinfo.get(thumb);

                if (linkedTreeMap instanceof LinkedTreeMap) {
                    if (linkedTreeMap != null) {
                        recyRemarks.setLayoutManager(new LinearLayoutManager(context));
                        List<RemarkBean> remarkBeans = getRemarkList(linkedTreeMap);
                        recyRemarks.setAdapter(new PreRemarkAdapter(R.layout.item_preview_remark, remarkBeans));

                    }
                }
            } else {
                if(dataItem.getFileParamsMap() != null){
                    Object remarkObject = getBeiZhuHashMap(dataItem.getFileParamsMap(), 0,filesinfo);
                    if (remarkObject instanceof LinkedTreeMap) {
                        LinkedTreeMap remarkMap = (LinkedTreeMap) remarkObject;
                        if (remarkMap != null) {
                            recyRemarks.setLayoutManager(new LinearLayoutManager(context));
                            List<RemarkBean> remarkBeans = getRemarkList(remarkMap);
                            recyRemarks.setAdapter(new PreRemarkAdapter(R.layout.item_preview_remark, remarkBeans));

                        }
                    }
                }
            }

            // Banner pages exist only when getAllData returns at least one entry. Selecting a page
            // reloads the thumbnail for that index through ScrollBeizhu; remarks are not reloaded.
            List<Object> netColorIds = getAllData(filesinfo, thumbs);
            if (netColorIds.size() > 0) {
                convenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public CustomHolderView createHolder(View itemView) {
                                return new CustomHolderView(itemView);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_recyclerview;
                            }
                        }, netColorIds)
                        .setOnPageChangeListener(new OnPageChangeListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                            }

                            @Override
                            public void onPageSelected(int index) {
                                Log.e(TAG, "onPageSelected:index: " + index);
                                ScrollBeizhu(index);
                            }
                        })
                        .setPageIndicator(new int[]{R.drawable.circle_cccccc, R.drawable.circle_888888});
            }

        }

        //收藏效果
        if (dataItem.isCollected()) {
            btnStar.setBackgroundResource(R.drawable.icon_star_cg_selected);
        } else {
            btnStar.setBackgroundResource(R.drawable.icon_star_cg);
        }

        //编辑和删除按钮
        String userId = UserUtils.getUserID();
        // Edit and delete availability depends on comparing the logged-in user's id with the
        // item's owner.
        handleData(userId);
    }

    //处理编辑和删除按钮
    public void handleData(String userId) {
        if (StringUtil.isNotEmpty(dataItem.getUserid())) {
            if (!userId.equals(dataItem.getUserid())) {
                btnEdit.setEnabled(false);
                btnEdit.setClickable(false);
                btnEdit.setAlpha(0.5f);
                btnDelete.setEnabled(false);
                btnDelete.setClickable(false);
                btnDelete.setAlpha(0.5f);
            } else {
                btnEdit.setEnabled(true);
                btnEdit.setClickable(true);
                btnDelete.setEnabled(true);
                btnDelete.setClickable(true);
            }
        } else {
            btnEdit.setEnabled(true);
            btnEdit.setClickable(true);
            btnDelete.setEnabled(true);
            btnDelete.setClickable(true);
        }
    }


    /**
     * Finds the remarks for one local file. It parses jsonStr, picks the page-th key in the order
     * given by dataItem's params map, and strips the first wrapper's name back to the text before
     * the first dot, e.g. "IMG_1.jpg" becomes "IMG_1" and "a.b.jpg" becomes "a". It returns the
     * filesinfo value whose key equals that text, or null when none does.
     */
    private LinkedTreeMap getBeiZhuHashMap(String jsonStr, int page, HashMap<String, LinkedTreeMap> filesinfo) {
        Type newType = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {
        }.getType();
        LinkedHashMap<String, List<HttpParams.FileWrapper>> filewrappers0 = new Gson().fromJson(jsonStr, newType);
        List<HttpParams.FileWrapper> beans = filewrappers0.get(getLocalKeyByNewState(page));
        HttpParams.FileWrapper netMap = beans.get(0);
        String filename = netMap.fileName;
        if (filename != null && filename.contains(".")) {
            String[] thumbs = filename.split("\\.");
            if (thumbs.length > 0) {
                filename = thumbs[0];
            }
        }
        for (Map.Entry<String, LinkedTreeMap> entry : filesinfo.entrySet()) {
            String key1 = entry.getKey();
            if (filename.equals(key1)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Loads the first local file, meaning the first entry's first wrapper, into the thumbnail and
     * sets the video flag from its file name. Null or empty JSON shows nothing.
     */
    private void showLocalChengguoThumb(String jsonStr) {
        Type newType = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {
        }.getType();
        LinkedHashMap<String, List<HttpParams.FileWrapper>> filewrappers0 = new Gson().fromJson(jsonStr, newType);
        Log.d(TAG, "initView: " + filewrappers0);

        if (filewrappers0 != null && filewrappers0.size() > 0) {
            String key = getFirst(filewrappers0);
            HttpParams.FileWrapper netMap = filewrappers0.get(key).get(0);
            Glide.with(getContext())
                    .load(netMap.file)
                    .centerCrop()
                    .placeholder(R.drawable.icon_default_layer_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivPic);
            setThumbVideoTip(netMap.file.getName());
        }

    }

    /**
     * Returns the value of the first entry in HashMap iteration order, which is not insertion
     * order. An empty map falls back to the raw creation time, which is not converted from UTC.
     */
    private String getFirstFilesTime(HashMap<String, String> filesinfo) {
        HashMap<String, String> map = filesinfo;
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            return entry.getValue();
        }
        return dataItem.getCreatedAt();
    }

    /**
     * Returns the first key in insertion order, or "" for an empty map; the caller checks size
     * first.
     */
    private String getFirst(LinkedHashMap<String, List<HttpParams.FileWrapper>> filewrappers0) {
        HashMap<String, List<HttpParams.FileWrapper>> map = filewrappers0;
        Iterator<Map.Entry<String, List<HttpParams.FileWrapper>>> iterator = map.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, List<HttpParams.FileWrapper>> entry = iterator.next();
            return entry.getKey();
        }
        return "";
    }

    /**
     * INVISIBLE rather than GONE keeps the flag's space in the layout, so the thumbnail does not
     * shift between pages.
     */
    private void setThumbVideoTip(String thumb) {
        if (thumb.endsWith(".mp4")) {
            ivFlagVideo.setVisibility(View.VISIBLE);
        } else {
            ivFlagVideo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the thumbnail for banner page index and does nothing for panoramas. Server names are
     * split again, and the name at index is loaded. An empty entry, e.g. index 1 of
     * "a.jpg,,c.jpg", falls back to entry index of the TbDiaoHui's "media0" list. With no filename
     * at all, it uses the first wrapper of the index-th key in the item's params map.
     */
    private void ScrollBeizhu(int index) {
        int datatype = dataItem.getType();
        if (datatype == 3) {
            return;
        }
        List<String> thumbList = new ArrayList<>();
        String thumb = dataItem.getFilename();
        if (thumb != null) {
            if (thumb.contains(",")) {
                String[] thumbs = thumb.split(",");
                if (thumbs.length > 0) {
                    Collections.addAll(thumbList, thumbs);
                }
            } else {
                thumbList.add(thumb);
            }
            String thumb2 = thumbList.get(index);
            if (StringUtil.isNotEmpty(thumb2)) {
                Glide.with(getContext())
                        .load(AppConfig.Api.media_url + thumb2 + "?thumb=true")
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivPic);
                setThumbVideoTip(thumb2);
            } else {
                //加载本地的
                if (dataItem.getTbDiaoHui() != null) {
                    TbDiaoHui tbDiaoHui = dataItem.getTbDiaoHui();
                    Type newType = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {
                    }.getType();
                    LinkedHashMap<String, List<HttpParams.FileWrapper>> filewrappers0 = new Gson().fromJson(tbDiaoHui.getFileParamsMap(), newType);
                    Log.d(TAG, "initView: " + filewrappers0);

                    List<HttpParams.FileWrapper> list = filewrappers0.get("media0");
                    HttpParams.FileWrapper netMap = list.get(index);
                    Glide.with(getContext())
                            .load(netMap.file)
                            .centerCrop()
                            .placeholder(R.drawable.icon_default_layer_bg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivPic);
                    setThumbVideoTip(netMap.file.getName());
                }
            }
        } else {
            Type newType = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {
            }.getType();
            LinkedHashMap<String, List<HttpParams.FileWrapper>> filewrappers0 = new Gson().fromJson(dataItem.getFileParamsMap(), newType);
            Set<String> aKeys = filewrappers0.keySet();
            Iterator<String> itk = aKeys.iterator();
            List<HttpParams.FileWrapper> list = filewrappers0.get(getLocalKeyByNewState(index));
            HttpParams.FileWrapper netMap = list.get(0);

            Glide.with(getContext())
                    .load(netMap.file)
                    .centerCrop()
                    .placeholder(R.drawable.icon_default_layer_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivPic);
            setThumbVideoTip(netMap.file.getName());

        }


    }

    /**
     * Returns the index-th key of the item's params map in insertion order. An index past the end
     * returns the index as text, e.g. 5 with three keys gives "5".
     */
    private String getLocalKeyByNewState(int index) {
        Type newType = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {
        }.getType();
        LinkedHashMap<String, List<HttpParams.FileWrapper>> filewrappers0 = new Gson().fromJson(dataItem.getFileParamsMap(), newType);
        Set<String> aKeys = filewrappers0.keySet();
        Iterator<String> itk = aKeys.iterator();
        int i = 0;
        while (itk.hasNext()) {
            String key = itk.next();
            if (index == i) {
                return key;
            }
            i++;
        }
        return String.valueOf(index);
    }

    /**
     * Returns the first non-null value in iteration order, or null for an empty map or one whose
     * values are all null.
     */
    private static Object getFirstOrNull(Map<String, Object> map) {
        Object object = null;
        for (Map.Entry<String, Object> entry : map.entrySet()) {

            object = entry.getValue();
            if (object != null) {
                break;
            }
        }
        return object;
    }

    /**
     * Builds the banner pages from filesinfo. With a server filename, there is one page per name
     * in thumbs, holding map.get(name), which may be null. With no filename and no params map,
     * every filesinfo value is used in map order. With a params map, each entry's first wrapper
     * name, cut before its first dot, adds every filesinfo value whose key equals it, in
     * params-map order.
     */
    private List<Object> getAllData(Map<String, Object> map, String[] thumbs) {
        ArrayList<Object> objects = new ArrayList<>();
        if (StringUtil.isNotEmpty(dataItem.getFilename())) {
            for (int i = 0; i < thumbs.length; i++) {
                objects.add(map.get(thumbs[i]));
            }
        } else if (StringUtil.isEmpty(dataItem.getFilename()) && dataItem.getFilesinfo() != null && dataItem.getFileParamsMap() == null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                objects.add(entry.getValue());
            }
        }else if(dataItem.getFileParamsMap()!=null){

            Type newType = new TypeToken<LinkedHashMap<String, List<HttpParams.FileWrapper>>>() {
            }.getType();
            LinkedHashMap<String, List<HttpParams.FileWrapper>> filewrappers0 = new Gson().fromJson(dataItem.getFileParamsMap(), newType);
            for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : filewrappers0.entrySet()) {
                List<HttpParams.FileWrapper> beans = entry.getValue();
                HttpParams.FileWrapper netMap = beans.get(0);

                String key = netMap.fileName;
                if (key != null && key.contains(".")) {
                    String[] keys = key.split("\\.");
                    if (keys.length > 0) {
                        key = keys[0];
                    }
                }
                for (Map.Entry<String, Object> entryMap : map.entrySet()) {
                    String sKey = entryMap.getKey();
                    if (sKey.equals(key)) {
                        objects.add(entryMap.getValue());

                    }
                }
            }
        }
        return objects;
    }

    /**
     * Makes one RemarkBean per key and value pair, in the map's order; Gson's LinkedTreeMap keeps
     * the order of the JSON object.
     */
    private List<RemarkBean> getRemarkList(LinkedTreeMap<String, String> remarkHashMap) {
        Iterator<Map.Entry<String, String>> iterator = remarkHashMap.entrySet().iterator();
        String key = "";
        String value = "";
        List<RemarkBean> remarkBeans = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            key = entry.getKey();
            value = entry.getValue();
            remarkBeans.add(new RemarkBean(key, value));
        }
        return remarkBeans;
    }

    /**
     * Uses the default locale's number format, with grouping, at most two decimals and rounding
     * away from zero. In an English locale, 1234.561 gives "1,234.57" and 12.5 gives "12.5".
     */
    private static String doubleFomat(double s) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.UP);
        return nf.format(s);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Callback set through setClickSucess; onDeleteClick fires once a delete request returns,
     * whether it succeeded or failed.
     */
    public interface ClickSucess {
        void OnClickSucess(KeyValueBean bean);

        void onDeleteClick();
    }
}
