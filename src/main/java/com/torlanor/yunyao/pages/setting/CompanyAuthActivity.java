/*
 * Lets the user choose an organisation from a list loaded from the server, then send a join
 * request with a message. selectOrg fetches the list through the presenter, parses it with Gson
 * and stores the chosen id in orgId. submit requires that id before it calls create_auth, and it
 * closes the screen when the response reports success. Both requests show the loading indicator
 * before they start.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.SelectOrgPop;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.ListOrgResp;
import com.torlanor.yunyao.model.SendCodeResp;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.CompanyAuthPresenter;

import okhttp3.Call;

/**
 * 单位认证: the signed-in, identity-verified user picks an organisation and applies to join it.
 * Opened from SettingActivity and PersonSettingFragment.
 */
public class CompanyAuthActivity extends BaseActivity<CompanyAuthPresenter> {

    private TextView tvOrg;
    private EditText etMessage;
    /**
     * Null until an organisation is picked in the popup. submit refuses to send while it is null.
     */
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_auth);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        tvOrg = findViewById(R.id.tv_company_org);
        etMessage = findViewById(R.id.et_company_message);
        tvOrg.setOnClickListener(v -> selectOrg());
        findViewById(R.id.btn_company_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected CompanyAuthPresenter createPresent() {
        return new CompanyAuthPresenter();
    }

    /**
     * Lists the organisations in the same popup as the register page.
     */
    private void selectOrg() {
        showLoading();
        // Each tap fetches the list again and builds a new popup from the response.
        mPresent.get_org_list(new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showErrorInfo(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                ListOrgResp listOrgResp = new Gson().fromJson(response, ListOrgResp.class);
                SelectOrgPop selectOrgPop = new SelectOrgPop(CompanyAuthActivity.this, listOrgResp.getContent());
                // Picking an entry updates both the label and orgId, so the name shown and the id
                // sent stay in step. Picking again overwrites both.
                selectOrgPop.setClickSucess(org -> {
                    tvOrg.setText(org.getName());
                    orgId = org.getId();
                });
                selectOrgPop.setPopupGravity(Gravity.BOTTOM).showPopupWindow();
            }
        });
    }

    private void submit() {
        if (orgId == null) {
            showErrorInfo(getString(R.string.company_auth_select_org));
            return;
        }
        showLoading();
        // The message is trimmed, so input made only of whitespace goes up as an empty string.
        mPresent.create_auth(orgId, etMessage.getText().toString().trim(), new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showErrorInfo(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                SendCodeResp resp = new Gson().fromJson(response, SendCodeResp.class);
                // On success the activity ends. On failure the server's detail text is shown and
                // the form stays open for another try.
                if (resp.isSucceed()) {
                    showSuccessInfo(getString(R.string.company_auth_done));
                    finish();
                } else {
                    showErrorInfo(resp.getDetail());
                }
            }
        });
    }
}
