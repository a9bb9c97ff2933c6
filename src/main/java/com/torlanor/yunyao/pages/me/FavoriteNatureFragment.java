/*
 * Shows the user's favorite items in a vertical list and lets each row be sent back as a favorite
 * request or shared. onCreateView inflates and binds the layout, wraps an empty list in the
 * adapter, and asks the presenter for the first page only when a login exists. Results arrive
 * through refreshData, which either replaces or extends the adapter's rows. Sharing an "image" row
 * downloads it with Glide, decodes it to a Bitmap and shows a popup; any other type shares its
 * "media" text directly.
 */
package com.torlanor.yunyao.pages.me;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.views.WxSharePop;
import com.torlanor.yunyao.model.adapters.FavoriteListAdapter;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.FavoriteNaturePresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FavoriteNatureFragment extends BaseFragment<FavoriteNaturePresenter> {
    private static final String TAG = FavoriteNatureFragment.class.getSimpleName();
    @BindView(R.id.recycler_nature)
    RecyclerView recyclerNature;
    private FavoriteListAdapter natureAdapter;
    /**
     * Rows are Gson LinkedTreeMap objects, so each field is read by string key and cast where it
     * is used; this list is handed to the adapter when the adapter is built.
     */
    private ArrayList<LinkedTreeMap> listData;
    private int pageNo = 1;
    boolean isAppend = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root view's own layout params are not applied; the fragment
        // framework attaches the returned root itself.
        View inflate = inflater.inflate(R.layout.frag_favorite_nature, null);
        ButterKnife.bind(this, inflate);
        listData = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        natureAdapter = new FavoriteListAdapter(getContext(), R.layout.item_favorite, listData);
        recyclerNature.setAdapter(natureAdapter);
        recyclerNature.setLayoutManager(layoutManager);
        recyclerNature.addItemDecoration(new BeautyNatureActivity.SpacesItemDecoration(8));
        // The listener receives the ID of the tapped child view and that row's map; IDs other than
        // the two cases below are ignored.
        natureAdapter.setMyOnItemClickListener((id, data) -> {
            switch (id) {
                case R.id.item_fav:// 收藏
                    // The row's "id" value must be a String, or this cast throws
                    // ClassCastException.
                    mPresent.postFavorite((String) data.get("id"));
                    break;
                case R.id.item_share:// 分享
                    showWXSharePop(data);
                    break;
            }
        });
        // With no login no request is made, and the list stays empty.
        if (isLogin()) {//判断是否有登录
            mPresent.getNatureData(1, false);
        }
        return inflate;
    }

    @Override
    protected FavoriteNaturePresenter createPresent() {
        return new FavoriteNaturePresenter();
    }

    //分享到微信
    public void showWXSharePop(LinkedTreeMap data) {
        // A missing "type" key throws NullPointerException here; every value other than "image"
        // takes the text branch.
        if (data.get("type").equals("image")) {
            String media = (String) data.get("media");
            // The download address is the configured base plus the row's "media" path, and Glide
            // passes the downloaded file to onResourceReady.
            Glide.with(this).asFile().load(AppConfig.Api.nature_image_url + media).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    try {
                        Uri parse = Uri.fromFile(resource);
                        // Decodes the file through the content resolver from a file Uri; a read
                        // failure surfaces as IOException.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), parse);
                        // Kind 1 carries the bitmap and no text, unlike kind 2 in the text branch.
                        WxSharePop weChatShare = new WxSharePop(getContext(), 1, bitmap, null);
                        getActivity().runOnUiThread(() -> {
                            weChatShare.setAdjustInputMethod(true)
                                    .setAdjustInputMode(1048576)
                                    .setBackground(0)
                                    .setPopupGravity(Gravity.BOTTOM)
                                    .showPopupWindow();
                        });
                    } catch (IOException e) {
                        // onResourceReady cannot declare IOException, so it goes through
                        // sneakyThrow and escapes as the original checked exception.
                        throw sneakyThrow(e);
                    }
                }

                // Rethrows a checked exception without declaring it
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    // T is inferred as RuntimeException at the call site and the cast is erased,
                    // so the original Throwable is thrown unchanged; the method never actually
                    // returns.
                    throw (T) thrown;
                }
            });
        } else {
            String msg = (String) data.get("media");
            // The "media" value itself is the message, so nothing is downloaded and the popup is
            // shown at once.
            WxSharePop weChatShare = new WxSharePop(getContext(), 2, null, msg);
            weChatShare.setAdjustInputMethod(true)
                    .setAdjustInputMode(1048576)
                    .setBackground(0)
                    .setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();
        }
    }

    /**
     * isAppend true adds rows after the existing ones, false replaces them; e.g. 10 rows plus an
     * appended page of 10 gives 20, while a replacing page of 10 leaves 10.
     */
    public void refreshData(ArrayList<LinkedTreeMap> data, boolean isAppend) {
        if (isAppend)
            natureAdapter.addData(data);
        else
            natureAdapter.setNewData(data);
    }
}
