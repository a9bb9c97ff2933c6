/*
 * Runs a three-step overlay guide on top of MainActivity. On each step, the title image is
 * positioned horizontally at the x position of the matching MainActivity button and given a top
 * margin of 10 plus the status bar height. The title and description drawables are swapped for the
 * step. Tapping the content advances the step; after the third step, page goes back to 1 and a
 * NewGuideEvent(0) is posted.
 */
package com.torlanor.yunyao.pages.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.model.events.NewGuideEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class GuideFragment extends BaseFragment {
    @BindView(R.id.guide_title)
    ImageView guideTitle;
    @BindView(R.id.guide_content)
    ImageView guideContent;
    @BindView(R.id.fl_guide)
    FrameLayout flGuide;

    @BindView(R.id.btn_share)
    RelativeLayout btnShare;
    @BindView(R.id.btn_duiwu)
    RelativeLayout btnDuiwu;
    @BindView(R.id.pop_more)
    RelativeLayout popMore;
    @BindView(R.id.btn_luzhi)
    RelativeLayout btnLuzhi;
    @BindView(R.id.btn_juanlian)
    RelativeLayout btnJuanlian;

    /**
     * page is 1-based and selects the step. Setting it before onCreateView chooses the starting
     * step, and it must stay within 1..3 because btnViews is indexed by page - 1.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private int page = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Three button ids, one per step, matching the wrap after step 3 in onViewClicked.
     */
    private static final int[] btnViews = {R.id.btn_gongju, R.id.btn_tuceng, R.id.btn_duoshixiang};
    ///引导标题图
    private static final int[] titleImages = {R.drawable.guide_tool, R.drawable.guide_service, R.drawable.guide_multi,
            R.drawable.guide_record, R.drawable.guide_swipe, R.drawable.guide_team};
    ///引导描述图
    private static final int[] descImages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,
            R.drawable.guide_4, R.drawable.guide_5, R.drawable.guide_6};
    private MainActivity mainActivity;

    public GuideFragment() {
    }

    /**
     * The no-argument constructor leaves mainActivity null; onCreate then fills it by casting
     * getActivity, so the host must be a MainActivity.
     */
    public GuideFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(guideTitle.getLayoutParams());
        // 0 means no position is known, so it falls back to 156 dp. onViewClicked uses the same
        // fallback.
        int viewX = mainActivity.getViewPositionX(btnViews[page - 1]);
        if (viewX == 0) {
            viewX = PixelUtils.dpToPxWidth(156);
        }

        guideTitle.setLayoutParams(setMargins(layoutParams, viewX, 10));
        // The "more" popup is hidden on every layout pass, including when the guide wraps back to
        // step 1.
        popMore.setVisibility(View.GONE);

        setPageContent();
    }

    /**
     * 设置介绍内容
     */
    private void setPageContent() {
        // The guard keeps page - 1 within the description array; the same index is then used for
        // the title images.
        if (page <= descImages.length) {
            guideContent.setBackground(getResources().getDrawable(descImages[page - 1]));
            guideTitle.setBackground(getResources().getDrawable(titleImages[page - 1]));
        }
    }

    @OnClick(R.id.guide_content)
    public void onViewClicked() {
        // For example, tapping on step 3 makes page 4, which is above 3, so page resets to 1, the
        // layout is redone and NewGuideEvent(0) is posted. Tapping on step 1 makes page 2, and the
        // title moves to the x of btnViews[1].
        page++;
        if (page > 3) {
            page = 1;
            initViews();
            EventBus.getDefault().post(new NewGuideEvent(0));
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(guideTitle.getLayoutParams());
        int viewX = mainActivity.getViewPositionX(btnViews[page - 1]);
        if (viewX == 0) {
            viewX = PixelUtils.dpToPxWidth(156);
        }
        guideTitle.setLayoutParams(setMargins(layoutParams, viewX, 10));
        setPageContent();
    }

    /**
     * Changes and returns the params passed in, keeping the right and bottom margins. With a 24 px
     * status bar, a top of 10 becomes a top margin of 34.
     */
    private FrameLayout.LayoutParams setMargins(FrameLayout.LayoutParams layoutParams, int left, int top) {
        layoutParams.setMargins(left, top + getStatusBarHeight(mainActivity.getContext()), layoutParams.rightMargin, layoutParams.bottomMargin);
        return layoutParams;
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
