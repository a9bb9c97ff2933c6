/*
 * Binds Main2Activity's layout views to the activity's fields and routes their clicks to the
 * activity's two handlers. The constructor looks up each view by id and casts it to the field's
 * type. For clickable views it installs a debouncing listener that forwards to onViewClicked or
 * onSheetViewClicked, and it keeps its own reference to each of those views. unbind reverses this:
 * it nulls the activity's fields, detaches each listener and drops its references, and it can
 * succeed only once per binding.
 */
package com.torlanor.yunyao.pages.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.SingleClickButton;
import com.torlanor.yunyao.ui.SelectView;

public class Main2Activity_ViewBinding implements Unbinder {
	/**
	 * The activity being bound. It is set in the constructor and cleared in unbind, and a null
	 * value marks the binding as already released.
	 */
	private Main2Activity target;

	/**
	 * This field and the ones below hold each view that got a click listener, including views with
	 * no matching activity field, so unbind can still reach them to detach the listener.
	 */
	private View view7f0a0428;

	private View view7f0a0429;

	private View view7f0a0822;

	private View view7f0a0823;

	private View view7f0a0824;

	private View view7f0a0821;

	private View view7f0a0820;

	private View view7f0a05af;

	private View view7f0a049a;

	private View view7f0a05ac;

	private View view7f0a0819;

	private View view7f0a0817;

	private View view7f0a0818;

	private View view7f0a081e;

	private View view7f0a081f;

	private View view7f0a081d;

	private View view7f0a0825;

	private View view7f0a081a;

	/**
	 * Binds against the window's decor view, so the activity's content view must already be set;
	 * otherwise the required lookups find nothing and fail.
	 */
	public Main2Activity_ViewBinding(Main2Activity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Every lookup here is required: Utils throws an IllegalStateException naming the field or
	 * method from the description string when an id is missing from source, and castView fails
	 * likewise when the view has another type. A failure partway leaves the earlier fields already
	 * assigned.
	 */
	public Main2Activity_ViewBinding(final Main2Activity target, View source) {
		this.target = target;

		target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
		target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
		target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
		target.newGuide = Utils.findRequiredViewAsType(source, R.id.newGuide, "field 'newGuide'", FrameLayout.class);
		target.rv_draw_header = Utils.findRequiredViewAsType(source, R.id.rv_draw_header, "field 'rv_draw_header'", RelativeLayout.class);
		// Clickable views are first looked up as plain Views, so the same object can be cast into
		// the activity field and also kept in a local field for later listener removal.
		View view = Utils.findRequiredView(source, R.id.iv_draw_back, "field 'iv_draw_back' and method 'onViewClicked'");
		target.iv_draw_back = Utils.castView(view, R.id.iv_draw_back, "field 'iv_draw_back'", ImageView.class);
		view7f0a0428 = view;
		// DebouncingOnClickListener ignores further clicks on any view using it until the main
		// thread runs the re-enable step it posts, so a quick double tap reaches onViewClicked
		// once. p0 is the tapped view, which lets the handler tell iv_draw_back from
		// iv_draw_chexiao.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// iv_draw_chexiao also routes to onViewClicked, so both drawer images share one handler.
		view = Utils.findRequiredView(source, R.id.iv_draw_chexiao, "field 'iv_draw_chexiao' and method 'onViewClicked'");
		target.iv_draw_chexiao = Utils.castView(view, R.id.iv_draw_chexiao, "field 'iv_draw_chexiao'", ImageView.class);
		view7f0a0429 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Views without a click method are fetched and cast in one call.
		target.tv_dwar_type = Utils.findRequiredViewAsType(source, R.id.tv_dwar_type, "field 'tv_dwar_type'", TextView.class);
		target.btvMain = Utils.findRequiredViewAsType(source, R.id.btv_main, "field 'btvMain'", BottomNavigationView.class);
		target.nsvSheet = Utils.findRequiredViewAsType(source, R.id.nsv_sheet, "field 'nsvSheet'", NestedScrollView.class);
		target.flSheetTool = Utils.findRequiredViewAsType(source, R.id.fl_sheet_tool, "field 'flSheetTool'", LinearLayout.class);
		// From here on, each clickable view, whatever its type, forwards to onSheetViewClicked,
		// which must tell them apart by the view passed in.
		view = Utils.findRequiredView(source, R.id.sv_sheet_take_photo, "field 'svSheetTakePhoto' and method 'onSheetViewClicked'");
		target.svSheetTakePhoto = Utils.castView(view, R.id.sv_sheet_take_photo, "field 'svSheetTakePhoto'", SelectView.class);
		view7f0a0822 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_sheet_tool, "field 'svSheetTool' and method 'onSheetViewClicked'");
		target.svSheetTool = Utils.castView(view, R.id.sv_sheet_tool, "field 'svSheetTool'", SelectView.class);
		view7f0a0823 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_sheet_vedio, "field 'svSheetVedio' and method 'onSheetViewClicked'");
		target.svSheetVedio = Utils.castView(view, R.id.sv_sheet_vedio, "field 'svSheetVedio'", SelectView.class);
		view7f0a0824 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_sheet_share, "field 'svSheetShare' and method 'onSheetViewClicked'");
		target.svSheetShare = Utils.castView(view, R.id.sv_sheet_share, "field 'svSheetShare'", SelectView.class);
		view7f0a0821 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_sheet_scince, "field 'svSheetScince' and method 'onSheetViewClicked'");
		target.svSheetScince = Utils.castView(view, R.id.sv_sheet_scince, "field 'svSheetScince'", SelectView.class);
		view7f0a0820 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		target.tvSheetSearchText = Utils.findRequiredViewAsType(source, R.id.tv_sheet_search_text, "field 'tvSheetSearchText'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ln_sheet_search, "field 'lnSheetSearch' and method 'onSheetViewClicked'");
		target.lnSheetSearch = Utils.castView(view, R.id.ln_sheet_search, "field 'lnSheetSearch'", LinearLayout.class);
		view7f0a05af = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		target.lnMainSearchSv = Utils.findRequiredViewAsType(source, R.id.ln_main_search_sv, "field 'lnMainSearchSv'", LinearLayout.class);
		target.lnRightBtn = Utils.findRequiredViewAsType(source, R.id.ln_right_btn, "field 'lnRightBtn'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onSheetViewClicked'");
		target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
		view7f0a049a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		// ivSearch has no click method, unlike ivSearchClear above, so this binding handles no
		// taps on it.
		target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.ln_right_tool, "field 'lnRightTool' and method 'onSheetViewClicked'");
		target.lnRightTool = Utils.castView(view, R.id.ln_right_tool, "field 'lnRightTool'", LinearLayout.class);
		view7f0a05ac = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		target.ivNews = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'ivNews'", ImageView.class);
		// tbMain2d is bound as a SingleClickButton, so the layout view must be that type or the
		// cast fails.
		target.tbMain2d = Utils.findRequiredViewAsType(source, R.id.tb_main_2d, "field 'tbMain2d'", SingleClickButton.class);
		// The next views are bound only for clicks: the activity gets no field for them, and the
		// local fields are the only references kept.
		view = Utils.findRequiredView(source, R.id.sv_main_tucen, "method 'onSheetViewClicked'");
		view7f0a0819 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_main_duibi, "method 'onSheetViewClicked'");
		view7f0a0817 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_main_search, "method 'onSheetViewClicked'");
		view7f0a0818 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_sheet_guangpu, "method 'onSheetViewClicked'");
		view7f0a081e = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_sheet_jubao, "method 'onSheetViewClicked'");
		view7f0a081f = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_sheet_3d, "method 'onSheetViewClicked'");
		view7f0a081d = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_white_model, "method 'onSheetViewClicked'");
		view7f0a0825 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.sv_orbit_forecast, "method 'onSheetViewClicked'");
		view7f0a081a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSheetViewClicked(p0);
			}
		});
	}

	/**
	 * Releases the binding. A second call throws because target is already null. After this
	 * returns, every bound field of the activity is null, so code that still reads those fields
	 * must run earlier or check for null.
	 */
	@Override
	public void unbind() {
		Main2Activity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before any other work, so a repeated call fails at the check above even if a
		// later step here throws.
		this.target = null;

		// Resets each of the 25 activity fields that the constructor assigned.
		target.drawer = null;
		target.container = null;
		target.navigationView = null;
		target.newGuide = null;
		target.rv_draw_header = null;
		target.iv_draw_back = null;
		target.iv_draw_chexiao = null;
		target.tv_dwar_type = null;
		target.btvMain = null;
		target.nsvSheet = null;
		target.flSheetTool = null;
		target.svSheetTakePhoto = null;
		target.svSheetTool = null;
		target.svSheetVedio = null;
		target.svSheetShare = null;
		target.svSheetScince = null;
		target.tvSheetSearchText = null;
		target.lnSheetSearch = null;
		target.lnMainSearchSv = null;
		target.lnRightBtn = null;
		target.ivSearchClear = null;
		target.ivSearch = null;
		target.lnRightTool = null;
		target.ivNews = null;
		target.tbMain2d = null;

		// Each listener captures target, so it is detached before its view reference is dropped;
		// clicks then no longer reach the activity after unbind. All 18 listener views are handled
		// in the same order the constructor bound them.
		view7f0a0428.setOnClickListener(null);
		view7f0a0428 = null;
		view7f0a0429.setOnClickListener(null);
		view7f0a0429 = null;
		view7f0a0822.setOnClickListener(null);
		view7f0a0822 = null;
		view7f0a0823.setOnClickListener(null);
		view7f0a0823 = null;
		view7f0a0824.setOnClickListener(null);
		view7f0a0824 = null;
		view7f0a0821.setOnClickListener(null);
		view7f0a0821 = null;
		view7f0a0820.setOnClickListener(null);
		view7f0a0820 = null;
		view7f0a05af.setOnClickListener(null);
		view7f0a05af = null;
		view7f0a049a.setOnClickListener(null);
		view7f0a049a = null;
		view7f0a05ac.setOnClickListener(null);
		view7f0a05ac = null;
		view7f0a0819.setOnClickListener(null);
		view7f0a0819 = null;
		view7f0a0817.setOnClickListener(null);
		view7f0a0817 = null;
		view7f0a0818.setOnClickListener(null);
		view7f0a0818 = null;
		view7f0a081e.setOnClickListener(null);
		view7f0a081e = null;
		view7f0a081f.setOnClickListener(null);
		view7f0a081f = null;
		view7f0a081d.setOnClickListener(null);
		view7f0a081d = null;
		view7f0a0825.setOnClickListener(null);
		view7f0a0825 = null;
		// The last of the 18 clickable views. Any clickable view added to the constructor needs a
		// matching pair of lines here.
		view7f0a081a.setOnClickListener(null);
		view7f0a081a = null;
	}
}
