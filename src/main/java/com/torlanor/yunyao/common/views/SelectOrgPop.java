/*
 * Shows a popup list of organizations that the user can filter by typing a name and pick from by
 * tapping. The full list given to the constructor stays in content. Each text change builds a new
 * filtered list for the adapter, so content itself is not changed here. A tapped item goes to the
 * ClickSucess callback when one is set, and the popup then closes.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.ListOrgResp;
import com.torlanor.yunyao.model.adapters.OrgSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SelectOrgPop extends BasePopupWindow {
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;
    @BindView(R.id.rv_org)
    RecyclerView rvOrg;
    private OrgSelectAdapter orgSelectAdapter;
    List<ListOrgResp.ContentBean> content;
    @BindView(R.id.et_org_name)
    EditText etOrgName;
    private ClickSucess clickSucess;

    public SelectOrgPop(Context context, List<ListOrgResp.ContentBean> content) {
        super(context);
        this.content = content;
        // orgSelectAdapter is assigned only in onCreateContentView, so this line relies on that
        // method having already run inside super(context).
        orgSelectAdapter.setNewData(content);
    }

    @OnClick(R.id.rl_close)
    public void onViewClicked() {
        dismiss();
    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }

    @Override
    public View onCreateContentView() {
        View createPopupById = createPopupById(R.layout.popup_select_org);
        ButterKnife.bind(this, createPopupById);
        // Created with no data; rows arrive through setNewData in the constructor and on each
        // filter change.
        orgSelectAdapter = new OrgSelectAdapter(R.layout.item_org_select,null);
        rvOrg.setLayoutManager(new LinearLayoutManager(getContext()));
        rvOrg.setAdapter(orgSelectAdapter);
        orgSelectAdapter.setMyOnItemClickListener(new OrgSelectAdapter.MyOnItemClickListener() {
            @Override
            public void click(ListOrgResp.ContentBean contentBean) {
                if(clickSucess != null){
                    clickSucess.OnClickSucess(contentBean);
                }
                // Closes after every pick, with or without a listener.
                dismiss();
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so surrounding spaces do not affect the match; typing " ta " filters the
                // same as "ta".
                String orgName = etOrgName.getText().toString()
                        .trim();
                orgOnchanged(orgName);
            }
        };
        etOrgName.addTextChangedListener(textWatcher);
        return createPopupById;
    }

    private void orgOnchanged(String s) {
        ArrayList<ListOrgResp.ContentBean> list = new ArrayList<>();
        for ( int i = 0 ; i < content.size() ; i++){
            // Case-sensitive substring match, so an empty query keeps every item; with names Alpha
            // and Beta, typing ta leaves only Beta.
            if( content.get(i).getName().contains(s)){
                list.add(content.get(i));
            }
        }
        orgSelectAdapter.setNewData(list);
    }
    /**
     * Receives the organization the user tapped.
     */
    public interface ClickSucess{
        void OnClickSucess(ListOrgResp.ContentBean contentBean);
    }
}
