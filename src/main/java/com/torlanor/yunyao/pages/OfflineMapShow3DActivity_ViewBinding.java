/*
 * Connects OfflineMapShow3DActivity to its layout: the constructor looks up the three view fields
 * and the back button by id, and unbind clears them again. Back button clicks go through a
 * debouncing listener to the activity's onViewClicked.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.SceneView;
import com.torlanor.yunyao.R;

public class OfflineMapShow3DActivity_ViewBinding implements Unbinder {
    private OfflineMapShow3DActivity target;

    private View view7f0a03b3;

    public OfflineMapShow3DActivity_ViewBinding(OfflineMapShow3DActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public OfflineMapShow3DActivity_ViewBinding(final OfflineMapShow3DActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout change fails here rather than later.
        target.sceneView = Utils.findRequiredViewAsType(source, R.id.layer_sceneView, "field 'sceneView'", SceneView.class);
        target.tv_offline_map_name = Utils.findRequiredViewAsType(source, R.id.tv_offline_map_name, "field 'tv_offline_map_name'", TextView.class);
        target.img_layermap_test = Utils.findRequiredViewAsType(source, R.id.img_layermap_test, "field 'img_layermap_test'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_offline_map_back, "method 'onViewClicked'");
        // Kept so unbind can remove the click listener.
        view7f0a03b3 = view;
        // Repeated clicks that arrive before the first is handled are dropped, so a double tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        OfflineMapShow3DActivity target = this.target;
        // A second unbind throws, because the first clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sceneView = null;
        target.tv_offline_map_name = null;
        target.img_layermap_test = null;

        view7f0a03b3.setOnClickListener(null);
        view7f0a03b3 = null;
    }
}
