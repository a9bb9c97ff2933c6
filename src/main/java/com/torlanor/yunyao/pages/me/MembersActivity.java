/*
 * Shows the membership screen: a four-column grid of privileges and a vertical pay list, both
 * filled from one VIPInfo. onCreate sets the layout, binds the views, asks the presenter for the
 * VIP info and builds both adapters with no data. refreshData later pushes
 * vipInfo.getFunc().getUser() into the grid and vipInfo.getSet() into the pay list. The three text
 * links all open CompanyProfileActivity, and the back icon pops the screen.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.model.VIPInfo;
import com.torlanor.yunyao.model.adapters.PrivilegeAdapter;
import com.torlanor.yunyao.model.adapters.VIPPayAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.MemberPresenter;
import com.torlanor.yunyao.pages.setting.CompanyProfileActivity;

public class MembersActivity extends BaseActivity<MemberPresenter> {

    @BindView(R.id.tv_detailDesc)
    TextView tvDetailDesc;
    @BindView(R.id.recy_privilege)
    RecyclerView recyPrivilege;
    @BindView(R.id.recy_vip_pay)
    RecyclerView recyVipPay;
    private PrivilegeAdapter privilegeAdapter;
    private VIPPayAdapter vipPayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        setAndroidNativeLightStatusBar(this, true);
        // Binding has to follow setContentView, because it searches the window for the annotated
        // IDs.
        ButterKnife.bind(this);
        mPresent.getVIPInfo();
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyPrivilege.setLayoutManager(manager);
        // A null list leaves the grid empty until refreshData supplies items.
        privilegeAdapter = new PrivilegeAdapter(R.layout.item_vip_privilege, null);
        recyPrivilege.setAdapter(privilegeAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        vipPayAdapter = new VIPPayAdapter(R.layout.item_vip_pay, null);
        recyVipPay.setLayoutManager(linearLayoutManager);
        recyVipPay.setAdapter(vipPayAdapter);
    }

    @Override
    protected MemberPresenter createPresent() {
        return new MemberPresenter();
    }

    /**
     * vipInfo and its getFunc() result must be non-null, or this throws NullPointerException.
     */
    public void refreshData(VIPInfo vipInfo) {
        privilegeAdapter.setNewData(vipInfo.getFunc().getUser());
        vipPayAdapter.setNewData(vipInfo.getSet());
    }

    @OnClick({R.id.iv_back, R.id.tv_members_vip, R.id.tv_members_privacy, R.id.tv_members_auto})
    public void onViewClicked(View view) {
        // Only the four IDs listed in @OnClick reach this switch.
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.tv_members_vip:
                NavigationUtil.push(this, CompanyProfileActivity.class);
                break;
            case R.id.tv_members_privacy:
                NavigationUtil.push(this, CompanyProfileActivity.class);
                break;
            case R.id.tv_members_auto:
                NavigationUtil.push(this, CompanyProfileActivity.class);
                break;
        }
    }
}
