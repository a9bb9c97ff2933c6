/*
 * Shows a popup with a vertical list of StatusBean items, picked either one at a time or several
 * at once depending on the constructor flag. The constructor stores its arguments and then builds
 * the list. Building the list relies on the base constructor having already inflated the layout
 * and bound rvMulti through onCreateContentView. Each selection change the adapter reports is
 * passed on as a list to the listener given to setListener, if there is one.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.StatusBean;
import com.torlanor.yunyao.model.adapters.MultiConfigAdapter;
import com.torlanor.yunyao.model.adapters.PopSelectAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MultiSelectPop extends BasePopupWindow {

    /**
     * This field has no initializer, so a value bound while the base constructor runs is not
     * overwritten when the field initializers run afterwards.
     */
    @BindView(R.id.rv_multi)
    MaxHeightRecyclerView rvMulti;
    private Context context;
    private List<StatusBean> statusBeanList;
    private MultiSelectListener listener;
    private boolean isMultiChoice = false;


    public MultiSelectPop(Context context, List<StatusBean> statusBeanList, boolean isMultiChoice) {
        super(context);
        this.context = context;
        this.statusBeanList = statusBeanList;
        this.isMultiChoice = isMultiChoice;
        initView();
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.multi_choice_beizhu);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setListener(MultiSelectListener listener) {
        this.listener = listener;
    }

    private void initView() {
        rvMulti.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        PopSelectAdapter popSelectAdapter;
        // The flag only picks the adapter's ConfigType; the item layout and the data are the same
        // in both modes.
        if (isMultiChoice) {
            popSelectAdapter = new PopSelectAdapter(R.layout.item_multi_choice, statusBeanList, MultiConfigAdapter.ConfigType.MULTI);
        } else {
            popSelectAdapter = new PopSelectAdapter(R.layout.item_multi_choice, statusBeanList, MultiConfigAdapter.ConfigType.SINGLE);
        }
        rvMulti.setAdapter(popSelectAdapter);
        // The listener field is read at click time, so setListener may be called after
        // construction; while no listener is set, selections are dropped.
        popSelectAdapter.setListener(list -> {
            if (listener != null) listener.onItemClick(list);
        });
    }

    public interface MultiSelectListener {
        void onItemClick(List<StatusBean> list);
    }
}
