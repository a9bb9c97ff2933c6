/*
 * Popup listing KeyValueBean choices under a location label, with a spinning loading icon that
 * keeps turning until update is called. The base constructor must run onCreateContentView first,
 * which inflates the layout, binds the views, attaches an empty adapter and starts the spin; this
 * constructor's body then fills the adapter and the label. Tapping an item reports it to the
 * ClickSucess callback, if set, and closes the popup, while the cancel row only closes it. To end
 * the loading state, call setLocation and then update.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.adapters.BottomSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class NavigationSelectPop extends BasePopupWindow {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    private BottomSelectAdapter bottomSelectAdapter;
    Context context;
    List<KeyValueBean> selects;
    private String location;
    private ClickSucess clickSucess;
    @BindView(R.id.loading)
    ImageView loading;
    private Animation rotateAnimation;
    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation()
    {
        return location;
    }

    public NavigationSelectPop(Context context, List<KeyValueBean> selects, String location) {
        super(context);
        this.context = context;
        this.selects = selects;
        this.location=location;
        // The adapter and tvLocation exist here only because the content view was built during
        // super(context); otherwise these calls would throw NullPointerException.
        bottomSelectAdapter.setNewData(selects);
        tvLocation.setText(location);

    }

   @Override
   public void update()
    {

        // The animation is cleared only when one is attached. The spinner is then hidden and the
        // label is refreshed from the stored location, so setLocation must come before update to
        // show a new value.
        if( loading.getAnimation()!=null)
        {
            loading.clearAnimation();
        }
        loading.setVisibility(View.GONE);
        tvLocation.setText(location);

    }

    public void setClickSucess(ClickSucess clickSucess) {
        this.clickSucess = clickSucess;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_navigation_select);
        ButterKnife.bind(this, view);
        bottomSelectAdapter = new BottomSelectAdapter(R.layout.item_bottom_select, null);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(bottomSelectAdapter);
        bottomSelectAdapter.setMyOnItemClickListener(new BottomSelectAdapter.MyOnItemClickListener() {
            @Override
            public void click(KeyValueBean bean) {
                // The null check lets items be tapped before setClickSucess is called; the popup
                // closes either way.
                if (clickSucess != null) {
                    clickSucess.OnClickSucess(bean);
                }

                dismiss();
            }
        });
        rotateAnimation = AnimationUtils.loadAnimation(LWApplication.getInstance().getApplicationContext(), R.anim.rotate_loading);
        loading.startAnimation(rotateAnimation);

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
