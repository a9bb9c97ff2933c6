/*
 * Shows the signed-in user's works as a paged list with pull-to-refresh and load-more, and hands
 * data loading and deletion to ProductionPresenter. The presenter reports back through refreshData
 * and onDeleteWorkSuccess. pageNo, listData and the adapter make up the state that the refresh
 * listeners and these callbacks share. The item buttons download a work (an image through Glide
 * into the gallery, a video through OkGo to external storage followed by a media scan), delete it
 * after a confirmation dialog, or share through WXShare.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.ImgUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.wxshare.OnResponseListener;
import com.torlanor.yunyao.common.utils.wxshare.WXShare;
import com.torlanor.yunyao.model.BeautyNatureBean;
import com.torlanor.yunyao.model.adapters.ProductionAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.ProductionPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProductionActivity extends BaseActivity<ProductionPresenter> {
    private static final String TAG = ProductionActivity.class.getSimpleName();
    private int limit = 10;
    /**
     * The page index, starting at 1. Refresh sets it back to 1 and load-more increases it before
     * requesting, so two load-mores after a refresh request pages 2 and 3.
     */
    private int pageNo = 1;
    @BindView(R.id.srl_my_production)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_production)
    RecyclerView recyclerNature;
    private ProductionAdapter natureAdapter;
    private ArrayList<BeautyNatureBean> listData;
    private WXShare wxShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_production);
        // Binding has to happen before the lines below touch refreshLayout or recyclerNature,
        // which are null until then.
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        // The list is created before the adapter because it is passed into the adapter's
        // constructor.
        listData = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        natureAdapter = new ProductionAdapter(this, R.layout.item_production, listData);
        recyclerNature.setAdapter(natureAdapter);
        recyclerNature.setLayoutManager(linearLayoutManager);
        // Leaves 8 dp of space above each item and on its left and right; see
        // SpacesItemDecoration.
        recyclerNature.addItemDecoration(new SpacesItemDecoration(8));

        // Passing false makes refreshData replace the list instead of adding to it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNo = 1;
            isAppend = false;
            mPresent.getNatureData(pageNo, false);
        }).setOnLoadMoreListener(refreshLayout -> {
            pageNo++;
            isAppend = true;
            mPresent.getNatureData(pageNo, true);
        });

        // Each item control reports its view id together with the item, and the switch picks the
        // action. Ids not listed are ignored.
        natureAdapter.setMyOnItemClickListener((id, item) -> {
            switch (id) {
                case R.id.item_download:
                    download(item);
                    break;
                case R.id.item_delete:
                    // The list does not change here. The confirm handler only asks the presenter
                    // to delete by id, and the row is removed later, when onDeleteWorkSuccess is
                    // called back.
                    new YYDialog(getContext(), 1)
                            .setTitleText("确认删除")
                            .setContentText("请确认删除该该作品")
                            .setConfirmText("确认")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                mPresent.delete_work(item.getId());
                                sweetAlertDialog.dismiss();
                            })
                            .setCancelText("取消")
                            .showCancelButton(true)
                            .setCancelClickListener(null).show();
                    break;
                case R.id.item_share:
                    // wxShare is assigned further down in onCreate. That is already done before
                    // any item click can arrive, because clicks are only dispatched after onCreate
                    // returns.
                    wxShare.share("test", 1);
                    break;
            }
        });

        // The first page is fetched only for a signed-in user. Otherwise the list stays empty
        // until the user pulls to refresh.
        if (isLogin()) {
            mPresent.getNatureData(1, false);
        }

        wxShare = new WXShare(this);
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                showToast("WXShare Success");
            }

            @Override
            public void onCancel() {
                showToast("WXShare Cancel");
            }

            @Override
            public void onFail(String message) {
                showToast("WXShare failed: " + message);
            }
        });
    }

    /**
     * Only the exact type "video" counts as video. Any other type, including null, goes down the
     * image path and uses getRealMedia rather than getMedia.
     */
    private void download(BeautyNatureBean item) {
        if ("video".equals(item.getType())) {
            downloadVideo(item.getMedia(), item.getId());
        } else {
            downloadImage(item.getRealMedia());
        }
    }

    /**
     * Glide decodes the URL to a Bitmap and saves it to the gallery once it is ready. A toast
     * appears only when ImgUtils reports success; a failed save shows nothing.
     */
    private void downloadImage(String uri) {
        Glide.with(this)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        boolean bool = ImgUtils.saveImageToGallery(ProductionActivity.this, resource);
                        if (bool) {
                            Toast toast = Toast.makeText(ProductionActivity.this, "已保存至手机相册", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                            toast.show();
                        }
                    }
                });
    }

    /**
     * Saves to a "dearxy" folder on external storage, named by the work's id. For id "42" the file
     * is <external>/dearxy/42.mp4, so downloading the same work again writes to the same path. The
     * request is tagged with its URL.
     */
    private void downloadVideo(String uri, String id) {
        showLoading("下载中...");
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                "dearxy";
        String filename = id + ".mp4";

        OkGo.<File>get(uri)
                .tag(uri)
                .execute(new FileCallback(path, filename) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        hideLoading();
                        showYYToast("视频下载完成");
                        // The scan broadcast gives the saved file's path to the media scanner, so
                        // the video can show up in gallery apps.
                        Uri uri = Uri.fromFile(new File(path + File.separator + filename));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // On failure the loading indicator is hidden, and no message is shown.
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the default EventBus before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected ProductionPresenter createPresent() {
        return new ProductionPresenter();
    }

    /**
     * Finds the first item whose id equals the given one by a linear scan. For ids [a, b, c] and
     * id b, n becomes 1 and that row is removed. An id that is not in the adapter returns without
     * changing anything.
     */
    public void onDeleteWorkSuccess(String id) {
        int n = -1;
        for (int i = 0; i < natureAdapter.getData().size(); i++) {
            if (id.equals(natureAdapter.getItem(i).getId())) {
                n = i;
                break;
            }
        }
        if (n < 0) {
            return;
        }
        natureAdapter.remove(n);
        natureAdapter.notifyDataSetChanged();
    }

    boolean isAppend = false;

    /**
     * isMore true adds the page to both listData and the adapter and ends the load-more animation.
     * false replaces the contents and ends the refresh animation. The presenter has to call this
     * for every request, or the spinner keeps running; an empty page just ends it.
     */
    public void refreshData(List<BeautyNatureBean> data, boolean isMore) {
        if (isMore) {
            listData.addAll(data);
            natureAdapter.addData(data);
            refreshLayout.finishLoadMore();
        } else {
            listData.clear();
            listData.addAll(data);
            natureAdapter.setNewData(data);
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Converts the dp value to pixels each time an item is measured, using height scaling for top
     * and width scaling for the sides. No bottom offset is set, so the gap between two rows comes
     * from the lower row's top offset alone.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = PixelUtils.dpToPxHeight(space);
            outRect.left = PixelUtils.dpToPxWidth(space);
            outRect.right = PixelUtils.dpToPxWidth(space);
        }
    }

    /**
     * The back icon closes this screen through NavigationUtil, casting the context to the Activity
     * it belongs to.
     */
    @OnClick({R.id.iv_my_production_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_my_production_back:
                NavigationUtil.pop(((Activity) getContext()));
                break;
        }
    }
}
