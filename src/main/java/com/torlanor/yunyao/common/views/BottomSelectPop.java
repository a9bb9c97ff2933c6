/*
 * A bottom popup listing KeyValueBean options in a RecyclerView. onCreateContentView inflates the
 * layout, binds the list and cancel row, and installs a BottomSelectAdapter whose item clicks go
 * to the ClickSucess listener before the popup closes. The constructor hands the given list to
 * that adapter, and the cancel row just dismisses.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.adapters.BottomSelectAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class BottomSelectPop extends BasePopupWindow {

    Context context;
    @BindView(R.id.rv)
    RecyclerView rv;
    List<KeyValueBean> selects;
    private BottomSelectAdapter bottomSelectAdapter;


    private ClickSucess clickSucess;

    public BottomSelectPop(Context context, List<KeyValueBean> selects) {
        super(context);
        this.context = context;
        this.selects = selects;
        // bottomSelectAdapter is only assigned in onCreateContentView, so this line needs that
        // method to have run during super(context).
        bottomSelectAdapter.setNewData(selects);
    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }


    @Override
    public View onCreateContentView() {
        View v = createPopupById(R.layout.popup_bottom_select);
        ButterKnife.bind(this, v);
        // Created with no data; the list arrives from the constructor through setNewData.
        bottomSelectAdapter = new BottomSelectAdapter(R.layout.item_bottom_select,null);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(bottomSelectAdapter);

        bottomSelectAdapter.setMyOnItemClickListener(new BottomSelectAdapter.MyOnItemClickListener() {
            @Override
            public void click(KeyValueBean keyValueBean) {

                if (clickSucess != null) {
                    clickSucess.OnClickSucess(keyValueBean);
                }

                // Dismisses after every item tap, with or without a listener, so each selection
                // closes the popup.
                dismiss();
            }
        });
        return v;
    }



    @OnClick(R.id.rl_cancel)
    public void onViewClicked() {
        dismiss();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Receives the KeyValueBean of the tapped row.
     */
    public interface ClickSucess{
        void OnClickSucess(KeyValueBean keyValueBean);
    }

    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
}
