/*
 * ButterKnife binding for YYRegionView. The constructor finds each of the six annotated views by
 * id in the source view and writes it into the popup's field, throwing if one is missing or of the
 * wrong type. unbind nulls those fields and the stored target, so a second call throws.
 */
package com.torlanor.yunyao.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;

public class YYRegionView_ViewBinding implements Unbinder {
    private YYRegionView target;

    public YYRegionView_ViewBinding(YYRegionView target, View source) {
        this.target = target;

        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tvStreet'", TextView.class);
        target.tvVillage = Utils.findRequiredViewAsType(source, R.id.tv_village, "field 'tvVillage'", TextView.class);
        target.tvListHeader = Utils.findRequiredViewAsType(source, R.id.tv_list_header, "field 'tvListHeader'", TextView.class);
        // The recycler is cast to MaxHeightRecyclerView, so the layout must declare that class or
        // a subclass at this id.
        target.recyRegion = Utils.findRequiredViewAsType(source, R.id.recy_region, "field 'recyRegion'", MaxHeightRecyclerView.class);
    }

    @Override
    public void unbind() {
        YYRegionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCity = null;
        target.tvArea = null;
        target.tvStreet = null;
        target.tvVillage = null;
        target.tvListHeader = null;
        target.recyRegion = null;
    }
}
