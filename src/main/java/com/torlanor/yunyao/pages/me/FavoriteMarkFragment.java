/*
 * Lists the user's favourited marks and lets each one be removed. onCreateView inflates the
 * layout, builds the adapter with no initial data, and asks the presenter for page 1 only when
 * isLogin() holds. The presenter replies through refreshData. The adapter's click callback sends
 * an HTTP DELETE for the mark's id with the stored token and, on success, reloads page 1 in
 * replace mode, so the list is rebuilt rather than edited in place.
 */
package com.torlanor.yunyao.pages.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.adapters.FavoriteMarkListAdapter;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.FavoriteMarkPresenter;

import java.util.List;

public class FavoriteMarkFragment extends BaseFragment<FavoriteMarkPresenter> {

    private static final String TAG = FavoriteMarkFragment.class.getSimpleName();
    @BindView(R.id.recycler_mark)
    RecyclerView recyclerMark;

    private int pageNo = 1;
    private FavoriteMarkListAdapter markAdapter;
    private List<DataItem> dataItemList;
    boolean isAppend = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View chat_view = inflater.inflate(R.layout.frag_favorite_mark, null);
        ButterKnife.bind(this, chat_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        markAdapter = new FavoriteMarkListAdapter(R.layout.item_fav_mark, null);
        markAdapter.setOnMyItemClickListner(new FavoriteMarkListAdapter.OnMyItemClickListner() {
            @Override
            public void click(int position, LinkedTreeMap markItem) {
                String token = (String) PreferencesUtil.get("x-gistack-token", "");
                // The id is read from the raw Gson map and cast to String; the cast throws if the
                // map holds a non-string value, since Gson maps JSON numbers to Double. An id
                // "abc" gives the path no_map_favorite + "/abc".
                String markId = (String) markItem.get("id");
                OkGo.<String>delete(AppConfig.Api.no_map_favorite + "/" + markId)
                        .headers("x-gistack-token", token)
                        .tag(this)
                        .execute(new MyOkgoStringCallback() {
                            @Override
                            protected void onMySuccess(Response<String> response) {
                                // Reloads from page 1 in replace mode, because removing one mark
                                // shifts every later item.
                                mPresent.getNatureData(1, false);
                            }
                        });


            }
        });
        recyclerMark.setAdapter(markAdapter);
        recyclerMark.setLayoutManager(layoutManager);
        // Reuses BeautyNatureActivity's 8 dp top, left and right spacing.
        recyclerMark.addItemDecoration(new BeautyNatureActivity.SpacesItemDecoration(8));
        // When not logged in, the list stays empty; nothing shown here loads it later.
        if (isLogin()) {
            mPresent.getNatureData(1, false);
        }
        return chat_view;
    }

    @Override
    protected FavoriteMarkPresenter createPresent() {
        return new FavoriteMarkPresenter();
    }

    /**
     * isAppend true adds the items after the current rows; false replaces all rows with the given
     * list.
     */
    public void refreshData(List<LinkedTreeMap> dataItems, boolean isAppend) {

        if (isAppend) {
            markAdapter.addData(dataItems);
        } else {
            markAdapter.setNewData(dataItems);
        }
    }


}
