/*
 * Serves as a tool menu hosted by MainActivity. Each tapped entry either starts an action on
 * MainActivity, opens another screen, or toggles a track switch broadcast over EventBus. All
 * clicks reach menuSelect, which picks a branch by view id. Two marking entries run only after a
 * login check succeeds.
 */
package com.torlanor.yunyao.pages.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.model.events.TrackChangeEvent;
import com.torlanor.yunyao.pages.GaussXYDealActivity;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.setting.RtkSettingActivity;

import org.greenrobot.eventbus.EventBus;

public class ToolsNavigationViewFragment extends Fragment {

    @BindView(R.id.tl_ceju)
    LinearLayout tl_ceju;

    @BindView(R.id.tl_cemian)
    LinearLayout tl_cemian;

    @BindView(R.id.tl_biaodian)
    LinearLayout tl_biaodian;

    @BindView(R.id.tl_biaomian)
    LinearLayout tl_biaomian;

    @BindView(R.id.tl_weizhi)
    LinearLayout tl_weizhi;

    @BindView(R.id.tl_zuji)
    LinearLayout tl_zuji;

    @BindView(R.id.item_zuji_btn)
    AppCompatImageButton item_zuji_btn;

    @BindView(R.id.tl_gaojingdu)
    LinearLayout tl_gaojingdu;

    /**
     * Read from the "from" argument in onCreate when arguments exist; stays null otherwise.
     */
    private String mFrom;

    /**
     * Casts the host, so the fragment must sit in a MainActivity for the menu actions to work.
     */
    private MainActivity mainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFrom = getArguments().getString("from");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.tl_ceju, R.id.tl_cemian, R.id.tl_biaodian, R.id.tl_biaomian, R.id.tl_weizhi, R.id.tl_zuji, R.id.cl_item_zuji_btn, R.id.tl_gaojingdu, R.id.item_zuji_btn})
    public void menuSelect(View v) {
        // Three ids share the track branch, so tapping the row, its button or the button's
        // container has the same effect.
        switch (v.getId()) {
            case R.id.item_zuji_btn:
            case R.id.tl_zuji:
            case R.id.cl_item_zuji_btn:
                // Flips the button's selected state and posts the new value. A button not yet
                // selected becomes selected and sends TrackChangeEvent(true); the next tap sends
                // false.
                item_zuji_btn.setSelected(!item_zuji_btn.isSelected());
                EventBus.getDefault().post(new TrackChangeEvent(item_zuji_btn.isSelected()));
                break;
            case R.id.tl_ceju:
                // closeDrawersByUser runs before ceju; the cemian branch below follows the same
                // order.
                mainActivity().closeDrawersByUser();
                mainActivity().ceju();
                break;
            case R.id.tl_cemian:
                mainActivity().closeDrawersByUser();
                mainActivity().cemian();
                break;
            case R.id.tl_biaodian:
                // markPoint only runs from onSuccess after the login check; onFails is empty, so
                // without a login nothing else happens in this fragment.
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        // Here markPoint runs before the drawer closes, the reverse of the ceju
                        // and cemian branches.
                        mainActivity().markPoint();
                        mainActivity().closeDrawersByUser();
                    }

                    @Override
                    public void onFails() {
                    }
                }).judgeAndGotoLogin(getContext());

                break;
            case R.id.tl_biaomian:
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        mainActivity().markPolygon();
                        mainActivity().closeDrawersByUser();
                    }

                    @Override
                    public void onFails() {
                    }
                }).judgeAndGotoLogin(getContext());

                break;
            case R.id.tl_weizhi:
                // Opens a separate screen through NavigationUtil and then closes the drawer; the
                // tl_gaojingdu branch does the same for RtkSettingActivity.
                NavigationUtil.push(getContext(), GaussXYDealActivity.class);
                mainActivity().closeDrawersByUser();
                break;
            case R.id.tl_gaojingdu:
                NavigationUtil.push(getContext(), RtkSettingActivity.class);
                mainActivity().closeDrawersByUser();
                break;
        }
    }

    private void changeMode(Boolean b) {
    }
}
