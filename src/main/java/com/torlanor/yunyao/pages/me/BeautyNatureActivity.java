/*
 * Shows a paged, pull-to-refresh list of BeautyNatureBean items and lets the user like, favourite
 * or share each one. onCreate builds the adapter over an empty list, wires the refresh and
 * load-more gestures to the presenter's getNatureData, and requests page 1. The presenter answers
 * through refreshData, whose append flag decides whether rows are added or replaced. pageNo is
 * shared state between the two listeners: a refresh resets it to 1, and a load-more advances it
 * before requesting. Sharing goes through showWXSharePop, which for images downloads the file
 * first and opens the popup only once it is ready.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.wxshare.WXShare;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.model.BeautyNatureBean;
import com.torlanor.yunyao.model.adapters.NatureAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.BeautyNaturePresenter;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

public class BeautyNatureActivity extends BaseActivity<BeautyNaturePresenter> {
    private static final String TAG = BeautyNatureActivity.class.getSimpleName();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_nature)
    RecyclerView recyclerNature;
        private NatureAdapter natureAdapter;
        private ArrayList<BeautyNatureBean> listData;
    private int limit = 10;
        /**
         * Next page to request; starts at 1 to match the initial getNatureData(1, false) call at
         * the end of onCreate.
         */
        private int pageNo = 1;
    private WXShare wxShare;
    boolean isAppend = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_nature);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this,true);
                // Created before the adapter so the adapter starts with a non-null, empty list.
                listData = new ArrayList<>();
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                natureAdapter = new NatureAdapter(BeautyNatureActivity.this, R.layout.item_beautifulhunan, listData);
                recyclerNature.setAdapter(natureAdapter);


        recyclerNature.setLayoutManager(layoutManager);
        // Each row gets 8 dp of padding on its top, left and right and none at the bottom, so the
        // gap between two rows comes only from the lower row's top offset.
        recyclerNature.addItemDecoration(new SpacesItemDecoration(8));

        // A refresh starts over at page 1 with append false, so refreshData replaces the rows. A
        // load-more increments pageNo before the call, so two load-mores after a refresh request
        // page 3 with append true.
        refreshLayout.setOnRefreshListener(v ->
        {pageNo = 1;isAppend = false;mPresent.getNatureData(pageNo, false);})
                .setOnLoadMoreListener(v ->
        {pageNo++;isAppend = true;mPresent.getNatureData(pageNo, true);});
                natureAdapter.setMyOnItemClickListener((viewId, item) ->
                {
                    // With no stored token the empty default comes back, and like or favourite
                    // taps then return without calling the presenter; share needs no token.
                    String token = (String) PreferencesUtil.get("x-gistack-token", "");
                    // Ids other than the three below fall through and do nothing.
                    switch (viewId) {
                        case R.id.item_like:
                            if (token.isEmpty()) {
                                return;
                            }
                            mPresent.postLike(item.getId());
                            break;
                        case R.id.item_fav:
                            if (token.isEmpty()) {
                                return;
                            }
                            mPresent.postFavorite(item.getId());
                            break;
                        case R.id.item_share:
                            showWXSharePop(item);
                            break;
                    }
                });
                // The first load behaves like a refresh: page 1 in replace mode. pageNo already
                // holds 1, so the first load-more asks for page 2.
                mPresent.getNatureData(1, false);
            }

            /**
             * Image items are fetched as a local file through Glide and decoded to a Bitmap for
             * popup mode 1. Any other type opens popup mode 2 at once, passing getMedia() instead
             * of a bitmap, while images use getRealMedia().
             */
            public void showWXSharePop(BeautyNatureBean item){

       // getType() must not return null, since equals is called on it.
       if(item.getType().equals("image")){
           Glide.with(this).asFile().load(item.getRealMedia())
                   .into(new SimpleTarget<File>() {
                       // Lets the checked IOException from getBitmap leave onResourceReady, which
                       // cannot declare it.
                       @SneakyThrows
                       @Override
                       public void onResourceReady(File resource, Transition<? super File> transition) {
                           Uri uri = Uri.fromFile(resource);
               Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
               WxSharePop wxShareImagePop = new WxSharePop(getContext(), 1, bitmap,null);
               // Posts the popup to the UI thread before showing it from the bottom of the screen.
               BeautyNatureActivity.this.runOnUiThread(() -> wxShareImagePop.setAdjustInputMethod(true).setAdjustInputMode(1048576).setBackground(0).setPopupGravity(Gravity.BOTTOM).showPopupWindow());
                       }
                   });



       }
       else {
           WxSharePop wxShareVoicePop = new WxSharePop(this, 2,  null,item.getMedia());
           wxShareVoicePop.setAdjustInputMethod(true).setAdjustInputMode(1048576).setBackground(0).setPopupGravity(Gravity.BOTTOM).showPopupWindow();

       }
                  }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
            protected BeautyNaturePresenter createPresent() {
                return new BeautyNaturePresenter();
            }

            /*
             * 用于刷新数据列表
             */
            public void refreshData(ArrayList<BeautyNatureBean> listData, boolean append) {
                // Each branch closes the indicator its own gesture started. Append adds rows after
                // the existing ones and ends load-more; replace swaps the whole list and ends the
                // refresh.
                if (append) {
                    natureAdapter.addData(listData);
                    refreshLayout.finishLoadMore();
                } else {
                    natureAdapter.setNewData(listData);
                    refreshLayout.finishRefresh();
                }
            }
            @OnClick({R.id.iv_beautifulHunan_back})
            public void onViewClicked(View view) {
                switch (view.getId()) {
                    case R.id.iv_beautifulHunan_back:
                        NavigationUtil.pop(((Activity) getContext()));
                        break;
                }
            }
            private String getVideoId(String url) {
                return url.substring(43, url.length() - 7);
            }

            /**
             * Public and static so FavoriteMarkFragment can reuse the same spacing.
             */
            public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
                private int space;

                public SpacesItemDecoration(int space) {
                    this.space = space;
                }

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // space is converted separately for height and width through PixelUtils; the
                    // bottom offset stays 0.
                    outRect.top = PixelUtils.dpToPxHeight(space);
                    outRect.left = PixelUtils.dpToPxWidth(space);
                    outRect.right = PixelUtils.dpToPxWidth(space);
                }
            }
        }
