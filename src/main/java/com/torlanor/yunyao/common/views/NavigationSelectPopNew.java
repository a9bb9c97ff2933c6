/*
 * Same item-picking popup as NavigationSelectPop, but without a loading spinner or a stored
 * location: the label is set once, in the constructor. onCreateContentView, which the base
 * constructor must already have run, binds the views and installs an empty BottomSelectAdapter
 * that the constructor then fills with the given list. A tapped item goes to the
 * NavigationSelectPop.ClickSucess callback, if one is set, and the popup closes; the cancel row
 * only closes it.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.adapters.BottomSelectAdapter;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class NavigationSelectPopNew extends BasePopupWindow {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    private BottomSelectAdapter bottomSelectAdapter;
    Context context;
    ArrayList<KeyValueBean> selects;


    /**
     * Typed with NavigationSelectPop's callback interface rather than the one nested here, so
     * callers pass the same listener type to both popups.
     */
    private NavigationSelectPop.ClickSucess clickSucess;

    public NavigationSelectPopNew(Context context, ArrayList<KeyValueBean> selects, String location) {
        super(context);
        this.context = context;
        this.selects = selects;
        bottomSelectAdapter.setNewData(selects);
        tvLocation.setText(location);

    }

    public void setClickSucess(NavigationSelectPop.ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_navigation_select);
        ButterKnife.bind(this, view);
        bottomSelectAdapter = new BottomSelectAdapter(R.layout.item_bottom_select, null);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(bottomSelectAdapter);
        bottomSelectAdapter.setMyOnItemClickListener(bean -> {
            if (clickSucess != null) {
                clickSucess.OnClickSucess(bean);
            }

            dismiss();
        });
        return view;
    }


    @OnClick(R.id.rl_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    public interface ClickSucess {
        void OnClickSucess(KeyValueBean object);

    }
}
