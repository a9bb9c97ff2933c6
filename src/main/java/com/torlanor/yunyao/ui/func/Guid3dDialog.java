/*
 * Full-screen, half-transparent guide that pages through five gesture pictures in a
 * ConvenientBanner and shows the matching hint from guideText below them. A tap on the picture or
 * on the hint moves to the next page without animation and updates the hint. A tap on the last
 * page stores false under the key given by setKey through SPUtils and closes the dialog.
 * onPageSelected keeps the hint in step when the user swipes instead of tapping.
 */
package com.torlanor.yunyao.ui.func;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.luck.picture.lib.tools.SPUtils;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.adapters.quanjin.QuanJinSearchAdapter;
import com.torlanor.yunyao.ui.LocalImageHolderView;

import java.util.ArrayList;
import java.util.List;

public class Guid3dDialog extends BaseDialogFragment {

    ConvenientBanner cb3d;
    /**
     * Drawable ids of the guide pages, appended in initView; the index of each page is also the
     * index of its hint in guideText.
     */
    private List<Integer> localImages = new ArrayList<>();
    TextView tvGuideContent;
    String key;
    QuanJinSearchAdapter adapter;
    /**
     * One hint per page index; both arrays hold five entries, so adding a page without a hint
     * makes setCurrentText throw ArrayIndexOutOfBoundsException.
     */
    private String[] guideText = {
            "双指平行上滑，切换3D视角",
            "双指平行下滑，切换俯瞰视角",
            "两指外滑，放大地图",
            "两指内滑，缩小地图",
            "两指旋转，切换地图角度",
    };
    FrameLayout clGuide3d;

    public Guid3dDialog() {
        // Required empty public constructor
    }

    public static Guid3dDialog newInstance() {
        Guid3dDialog fragment = new Guid3dDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_guid_3d, container, false);
        initView(v);
        initListener();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT in both directions, with the half-transparent colour also used for the
            // status bar, lets the guide cover the whole screen over the content beneath.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
                int color = ContextCompat.getColor(getContext(), R.color.transform_half);
                window.setBackgroundDrawable(new ColorDrawable(color));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(color);
            }
        }
    }

    private void initView(View v) {
        cb3d = v.findViewById(R.id.cb_3d);
        tvGuideContent = v.findViewById(R.id.tv_guide_content);
        clGuide3d = v.findViewById(R.id.cl_guide_3d);
        localImages.add(R.drawable.icon_guide_3d_1);
        localImages.add(R.drawable.icon_guide_3d_2);
        localImages.add(R.drawable.icon_guide_3d_3);
        localImages.add(R.drawable.icon_guide_3d_4);
        localImages.add(R.drawable.icon_guide_3d_5);
        // Each page is inflated from item_guide_3d and bound through LocalImageHolderView with one
        // id from localImages.
        cb3d.setPages(new CBViewHolderCreator() {
            @Override
            public LocalImageHolderView createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_guide_3d;
            }
        }, localImages).setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the hint matched to the page when the page is changed by swiping.
                setCurrentText(position);

            }

        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores the position argument and reads the banner's current item; for example,
                // on index 1 a tap moves to index 2 and shows guideText[2].
                int currentItem = cb3d.getCurrentItem();
                // With five pages, index 4 is the last one, so a tap there saves false under key
                // and closes instead of advancing.
                if (currentItem == localImages.size() - 1) {
                    SPUtils.getInstance().put(key, false);
                    dismiss();
                } else {
                    currentItem++;
                    // Moves without smooth scrolling, and the hint is set directly right after.
                    cb3d.setCurrentItem(currentItem, false);
                    setCurrentText(currentItem);
                }
            }
        });
    }

    /**
     * position must lie in 0..4 to index guideText.
     */
    private void setCurrentText(int position) {
        String text = guideText[position];
        tvGuideContent.setText(text);
    }

    private void initListener() {
        tvGuideContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint text follows the same rules as tapping a picture: advance, or
                // on the last page save the flag and close.
                int currentItem = cb3d.getCurrentItem();
                if (currentItem == localImages.size() - 1) {
                    SPUtils.getInstance().put(key, false);
                    dismiss();
                } else {
                    currentItem++;
                    cb3d.setCurrentItem(currentItem, false);
                    setCurrentText(currentItem);
                }
            }
        });

    }

    /**
     * Must be set before the user reaches the last page, because it names the preference written
     * there.
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the banner reference once the fragment is destroyed.
        cb3d = null;
    }
}
