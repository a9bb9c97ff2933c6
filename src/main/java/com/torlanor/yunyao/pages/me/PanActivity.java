/*
 * Shows pan usage and a price list of pan plans. onCreate builds the price list with an empty
 * adapter, asks the presenter for prices, puts a default text in the usage field and then tries to
 * replace that text with figures from the locally stored User. refreshData later fills the price
 * list. The text links open CompanyProfileActivity or PanFileManageActivity, and the back icon
 * pops the screen.
 */
package com.torlanor.yunyao.pages.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;
import com.torlanor.yunyao.model.PanPrice;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.adapters.PanPriceAdapter;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.PanPresenter;
import com.torlanor.yunyao.pages.setting.CompanyProfileActivity;

import io.objectbox.query.Query;

import java.util.List;

public class PanActivity extends BaseActivity<PanPresenter> {

    @BindView(R.id.tv_wangPan_agreement)
    TextView tvWangPanAgreement;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;
    @BindView(R.id.rv_wangPan_price)
    MaxHeightRecyclerView rvWangPanPrice;
    @BindView(R.id.tv_pan_space)
    TextView tvPanSpace;
    private PanPriceAdapter priceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangpan);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        priceAdapter = new PanPriceAdapter(R.layout.item_wangpan_price, null);
        rvWangPanPrice.setLayoutManager(manager);
        rvWangPanPrice.setAdapter(priceAdapter);
        mPresent.getWangPanList();
        // This resource text stays visible unless loadFromDB finds a user with pan data.
        tvPanSpace.setText(getString(R.string.pan_use_space));
        loadFromDB();
    }

    private void loadFromDB() {
        // The query can be null, and with no stored users the list is empty; both cases keep the
        // default text. Only the first user found is shown.
        Query<User> query = DBUtil.getInstance().buildQuery(User.class);
        if (query != null) {
            List<User> list = query.find();
            if (!list.isEmpty()) {
                setViews(list.get(0));
            }
        }
    }

    private void setViews(User user) {
        User.Pan pan = user.getPan();
        if (pan != null) {
            // Example: used 2, unit "GB", capacity 10 gives "已用2GB/共10GB"; the one unit is applied
            // to both figures.
            tvPanSpace.setText("已用" + pan.getUsed() + pan.getUnit() + "/共" + pan.getCapacity() + pan.getUnit());
        }
    }

    @Override
    protected PanPresenter createPresent() {
        return new PanPresenter();
    }

    /**
     * Replaces all rows in the price list with the given plans.
     */
    public void refreshData(List<PanPrice.DataBean.PanBean> panBeanList) {
        priceAdapter.setNewData(panBeanList);
    }

    @OnClick({R.id.tv_wangPan_agreement, R.id.tv_privacy_policy, R.id.iv_back, R.id.tv_file_manage, R.id.tv_pan_space})
    public void onClick(View view) {
        switch (view.getId()) {
            // The agreement and privacy links both open CompanyProfileActivity.
            case R.id.tv_wangPan_agreement:
                NavigationUtil.push(this, CompanyProfileActivity.class);
                break;
            case R.id.tv_privacy_policy:
                NavigationUtil.push(this, CompanyProfileActivity.class);
                break;
            case R.id.iv_back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.tv_file_manage:
                NavigationUtil.push(this, PanFileManageActivity.class);
                break;
        }
    }


}
