/*
 * Connects the views of PanoramaNewActivity's layout to its @BindView fields and clears them again
 * on unbind. The constructor does every lookup at once, and each lookup throws if its id is
 * missing from the layout or the view has an unexpected type. No click listeners are set up here;
 * the activity adds its own in initListener. unbind works once, and a second call fails with
 * IllegalStateException.
 */
package com.torlanor.yunyao.pages.xinshixiang.panorama;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;

public class PanoramaNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any later call fail at the guard.
   */
  private PanoramaNewActivity target;

  public PanoramaNewActivity_ViewBinding(PanoramaNewActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be inflated into
    // the activity when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PanoramaNewActivity_ViewBinding(PanoramaNewActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the view is missing or has
    // the wrong type.
    target.wvPanorama = Utils.findRequiredViewAsType(source, R.id.wv_panorama, "field 'wvPanorama'", WebView.class);
    target.rvPanorama = Utils.findRequiredViewAsType(source, R.id.rv_panorama, "field 'rvPanorama'", RecyclerView.class);
    target.flPanorama = Utils.findRequiredViewAsType(source, R.id.fl_panorama, "field 'flPanorama'", FrameLayout.class);
    target.flPanoramaVr = Utils.findRequiredViewAsType(source, R.id.fl_panorama_vr, "field 'flPanoramaVr'", FrameLayout.class);
    target.vpPanorama = Utils.findRequiredViewAsType(source, R.id.vp_panorama, "field 'vpPanorama'", ViewPager2.class);
    target.flPanoramaImg = Utils.findRequiredViewAsType(source, R.id.fl_panorama_img, "field 'flPanoramaImg'", FrameLayout.class);
    target.tvTitlePanorama = Utils.findRequiredViewAsType(source, R.id.tv_title_panorama, "field 'tvTitlePanorama'", WhiteBackBtnCommonHeaderView.class);
    target.tvPanorama1 = Utils.findRequiredViewAsType(source, R.id.tv_panorama_1, "field 'tvPanorama1'", TextView.class);
    target.tvPanoramaPeopo = Utils.findRequiredViewAsType(source, R.id.tv_panorama_peopo, "field 'tvPanoramaPeopo'", TextView.class);
    target.tvPanorama2 = Utils.findRequiredViewAsType(source, R.id.tv_panorama_2, "field 'tvPanorama2'", TextView.class);
    target.tvPanoramaTime = Utils.findRequiredViewAsType(source, R.id.tv_panorama_time, "field 'tvPanoramaTime'", TextView.class);
    target.tvPanorama3 = Utils.findRequiredViewAsType(source, R.id.tv_panorama_3, "field 'tvPanorama3'", TextView.class);
    target.tvPanoramaLongitude = Utils.findRequiredViewAsType(source, R.id.tv_panorama_longitude, "field 'tvPanoramaLongitude'", TextView.class);
    target.tvPanorama4 = Utils.findRequiredViewAsType(source, R.id.tv_panorama_4, "field 'tvPanorama4'", TextView.class);
    target.tvPanoramaLatitude = Utils.findRequiredViewAsType(source, R.id.tv_panorama_latitude, "field 'tvPanoramaLatitude'", TextView.class);
    target.lnPanoramaInfo = Utils.findRequiredViewAsType(source, R.id.ln_panorama_info, "field 'lnPanoramaInfo'", LinearLayout.class);
    target.ivPanoramaMore = Utils.findRequiredViewAsType(source, R.id.iv_panorama_more, "field 'ivPanoramaMore'", ImageButton.class);
    target.ivPanoramaTl = Utils.findRequiredViewAsType(source, R.id.iv_panorama_tl, "field 'ivPanoramaTl'", ImageButton.class);
    target.flPanoramaPic = Utils.findRequiredViewAsType(source, R.id.fl_panorama_pic, "field 'flPanoramaPic'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PanoramaNewActivity target = this.target;
    // The target is checked and cleared before any field is nulled, so a repeat call fails at once
    // and leaves nothing half cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so code that runs after unbind must
    // not touch them.
    target.wvPanorama = null;
    target.rvPanorama = null;
    target.flPanorama = null;
    target.flPanoramaVr = null;
    target.vpPanorama = null;
    target.flPanoramaImg = null;
    target.tvTitlePanorama = null;
    target.tvPanorama1 = null;
    target.tvPanoramaPeopo = null;
    target.tvPanorama2 = null;
    target.tvPanoramaTime = null;
    target.tvPanorama3 = null;
    target.tvPanoramaLongitude = null;
    target.tvPanorama4 = null;
    target.tvPanoramaLatitude = null;
    target.lnPanoramaInfo = null;
    target.ivPanoramaMore = null;
    target.ivPanoramaTl = null;
    target.flPanoramaPic = null;
  }
}
