/*
 * Full-screen white search page for panoramas. Text submitted in MSearchView is sent as the title
 * of a JSON POST to qj_api, along with the stored token header. The reply is parsed on the app
 * thread pool, and mList is refilled on the UI thread, which switches between the result list and
 * the empty message. Clearing the search empties the list, and cancelling closes the dialog.
 * Tapping a result opens PanoramaNewActivity with that result's items and then tells the listener
 * set by setOnPanormaClickListener.
 */
package com.torlanor.yunyao.ui.func;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.interf.OnMyItemClickListener;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.MSearchView;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.adapters.quanjin.QuanJinSearchAdapter;
import com.torlanor.yunyao.model.net.request.QuanJinRequest;
import com.torlanor.yunyao.model.net.response.PanoramaModal;
import com.torlanor.yunyao.model.net.response.PanoramaResponse;
import com.torlanor.yunyao.pages.xinshixiang.panorama.PanoramaNewActivity;

import java.util.ArrayList;
import java.util.List;

public class QuanJinSearchDialog extends BaseDialogFragment {

    MSearchView svQuanjing;

    TextView tvQuanjinSearchEmpty;
    RecyclerView rvQuanjinSearch;
    QuanJinSearchAdapter adapter;

    /**
     * The same list object is given to the adapter, so it must only be changed in place, on the UI
     * thread, and followed by notifyDataSetChanged.
     */
    List<PanoramaModal> mList = new ArrayList<>();

    /**
     * Optional; when set, it is called after navigation for the tapped result.
     */
    private OnMyItemClickListener<PanoramaModal> myOnItemClickListener;

    public QuanJinSearchDialog() {
        // Required empty public constructor
    }

    public static QuanJinSearchDialog newInstance() {
        QuanJinSearchDialog fragment = new QuanJinSearchDialog();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, before the dialog is built, so the no-title light theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_quanjin_search, container, false);
        initView(v);
        initListener();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
                int color = ContextCompat.getColor(getContext(), R.color.white);
                window.setBackgroundDrawable(new ColorDrawable(color));
                // Dimming is cleared because the window is already opaque white.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                // This call replaces the flags set on the line above, so only the light-status-bar
                // flag stays in effect.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not draw the status
                // bar colour set next.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);


            }
        }
    }

    private void initView(View v) {
        svQuanjing = v.findViewById(R.id.sv_quanjing);
        rvQuanjinSearch = v.findViewById(R.id.rv_quanjin_search);
        tvQuanjinSearchEmpty = v.findViewById(R.id.tv_quanjin_search_empty);
        // Opens the keyboard on the search field as soon as the view is built.
        svQuanjing.showKeyboard();
        adapter = new QuanJinSearchAdapter(R.layout.item_quanjin_search, mList);
        rvQuanjinSearch.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // The divider between rows is drawn with the line_color_1 colour resource.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.color.line_color_1));
        rvQuanjinSearch.addItemDecoration(dividerItemDecoration);

    }

    private void initListener() {
        svQuanjing.setOnSearchListener(new MSearchView.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                searchNow(content);
            }

            @Override
            public void onClear() {
                mList.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
        adapter.setMyOnItemClickListener((modal) -> {
            // The cast needs getItems to return an ArrayList of Parcelable items; any other list
            // type throws ClassCastException here.
            List<PanoramaModal.ItemsDTO> items = modal.getItems();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            bundle.putParcelableArrayList(PanoramaNewActivity.TAG, (ArrayList<? extends Parcelable>) items);

            NavigationUtil.push(getActivity(), PanoramaNewActivity.class, bundle);
            // Navigation happens first, and the listener is told only if one has been set.
            if (myOnItemClickListener != null) {
                myOnItemClickListener.onItemClick(modal);
            }

        });

    }

    private void searchNow(String text) {
        searchQuanJin(text);
    }


    /**
     * Can be called directly; each call shows the HUD and sends a new request, and a later reply
     * overwrites the list shown.
     */
    public void searchQuanJin(String text) {
        QuanJinRequest quanJinRequest = new QuanJinRequest();
        quanJinRequest.setTitle(text);
        showLoading();
        // The token is read from preferences, and an empty string is sent when none has been
        // stored.
        String header = (String) PreferencesUtil.get("x-gistack-token", "");
        PostRequest<String> params = OkGo.<String>post(AppConfig.Api.qj_api)
                .headers("x-gistack-token", header)
                .tag(this)
            .upJson(new Gson().toJson(quanJinRequest));
        params.execute(new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> response) {
                hideLoading();
                // The body is parsed on the app thread pool, and the adapter's list and the views
                // are updated back on the UI thread through the list view, so an answer that comes
                // after the dialog has closed is dropped.
                LWApplication.getInstance().threadPool.execute(() -> {
                    PanoramaResponse response1 = MyJsonUtils.parseObject(response.body(), PanoramaResponse.class);
                    List<PanoramaModal> list = response1.getList();
                    rvQuanjinSearch.post(new Runnable() {
                        @Override
                        public void run() {
                            mList.clear();
                            mList.addAll(list);

                            // Example: zero results show the empty message and hide the list,
                            // while one or more results do the opposite.
                            tvQuanjinSearchEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                            rvQuanjinSearch.setVisibility(!mList.isEmpty() ? View.VISIBLE : View.GONE);

                            adapter.notifyDataSetChanged();
                        }
                    });

                });

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish also runs after a failed request, so the HUD is closed on errors too;
                // an extra hide after success does no harm.
                hideLoading();
            }

        });
    }

    /**
     * Only one listener is held, and a new call replaces the earlier one.
     */
    public void setOnPanormaClickListener(OnMyItemClickListener<PanoramaModal> myItemClickListener) {
        this.myOnItemClickListener = myItemClickListener;

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Any stale transaction holding this fragment is removed before showing, and any
            // exception is swallowed, which leaves the dialog unshown.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
        }

    }
}
